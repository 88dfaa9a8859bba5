/*
 * Robolectric tests of every path by which a scan reaches the page. They cover the camera capture
 * screen decoding generated barcode bitmaps, hardware keyboard mode, and broadcast scanners with a
 * selectable handler. They also cover the Scanner trigger, the scan lock, and codes the page is
 * not ready for. Results reach the page as onCodeScanned events, checked with assertEvent against
 * the web view's evaluated JavaScript. openScanScreen records the intent MainActivity launches and
 * builds ScanCaptureActivity from it, so scanRequest must be set before a result is fed back.
 */
package eu.norrofen.scanner;

import static android.app.Activity.RESULT_OK;
import static eu.norrofen.scanner.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.cameraview.CameraView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.symbol.emdk.barcode.Scanner;

import eu.norrofen.scanner.ui.activity.MainActivity;
import eu.norrofen.scanner.ui.activity.ScanCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

  /**
   * Encodes text into a matrix of about 200 by 200 and centres it on a 240 by 240 white bitmap,
   * leaving a quiet border. A 200-wide matrix is offset by (240 - 200) / 2 = 20 pixels.
   */
  private static Bitmap code(String text, BarcodeFormat format) throws Exception {
    BitMatrix matrix = new MultiFormatWriter().encode(text, format, 200, 200);
    int size = 240;
    int[] pixels = new int[size * size];
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        int mx = x - (size - matrix.getWidth()) / 2;
        int my = y - (size - matrix.getHeight()) / 2;
        // Pixels outside the matrix stay white, so coordinates outside the matrix are never passed
        // to matrix.get.
        boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
        pixels[y * size + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
      }
    }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
  }

  /**
   * The intent of the last scan screen launch, kept so that its result can be delivered back to
   * MainActivity.
   */
  private Intent scanRequest;

  private ScanCaptureActivity openScanScreen(MainActivity main, Runnable open) {
    open.run();
    until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
    scanRequest = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(ScanCaptureActivity.class.getName(), scanRequest.getComponent().getClassName());
    // setup drives the screen through its starting lifecycle with the request intent.
    return Robolectric.buildActivity(ScanCaptureActivity.class, scanRequest).setup().get();
  }

  private static String snackbar(MainActivity activity) {
    // The snackbar text is found by the support design library's view id.
    until(() -> activity.findViewById(android.support.design.R.id.snackbar_text) != null);
    return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
  }

  @Test
  public void cameraScanComesBackToThePage() throws Exception {
    MainActivity main = startMain(null).get();
    shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
    // Options passed as JSON set the scan screen's title.
    ScanCaptureActivity scan = openScanScreen(main, () -> main.openScanner("{\"title\":\"Parcel\"}"));
    assertEquals("Parcel", scan.<TextView>findViewById(R.id.camera_title_textview).getText().toString());

    // A decoded QR bitmap in the preview finishes the screen with RESULT_OK.
    scan.<CameraView>findViewById(R.id.camera).setPreviewBitmap(code("PARCEL-42", BarcodeFormat.QR_CODE));
    until(scan::isFinishing);
    assertEquals(RESULT_OK, shadowOf(scan).getResultCode());
    Intent result = shadowOf(scan).getResultIntent();
    // Delivering that result back to MainActivity makes the page receive onCodeScanned with the
    // text inside an object.
    assertEvent("onCodeScanned", "{ text: 'PARCEL-42' }", pageAfter(webView(main), true,
        () -> shadowOf(main).receiveResult(scanRequest, RESULT_OK, result)));
  }

  @Test
  public void scanScreenSetsTheCameraAndQuits() throws Exception {
    // TORCH_ENABLED true gives flash mode 2, and FIXED_FOCUS_ENABLED 0.5 turns autofocus off with
    // a focus distance of 0.5.
    prefs().edit().putBoolean("TORCH_ENABLED", true).putString("FIXED_FOCUS_ENABLED", "0.5").commit();
    MainActivity main = startMain(null).get();
    shadowOf((Application) app()).grantPermissions(Manifest.permission.CAMERA);
    ScanCaptureActivity scan = openScanScreen(main, () -> main.findViewById(R.id.fab_main_scan).performClick());
    assertEquals(main.getString(R.string.scan_activity_prompt),
        scan.<TextView>findViewById(R.id.camera_title_textview).getText().toString());
    CameraView camera = scan.findViewById(R.id.camera);
    assertEquals(2, camera.getFlash());
    assertFalse(camera.getAutoFocus());
    assertEquals(0.5f, camera.getFocusDistance(), 0f);

    camera.setPreviewBitmap(code("DM-7", BarcodeFormat.DATA_MATRIX));
    until(scan::isFinishing);
    // The decoded text is returned under the EXTRA_SCAN_RESULT extra.
    assertEquals("DM-7", shadowOf(scan).getResultIntent().getStringExtra("EXTRA_SCAN_RESULT"));

    ScanCaptureActivity again = openScanScreen(main, main::openScanner);
    // The close button finishes the screen.
    again.findViewById(R.id.camera_close_image).performClick();
    assertTrue(again.isFinishing());

    // With the camera permission denied, the screen requests it, and a denial finishes the screen.
    shadowOf((Application) app()).denyPermissions(Manifest.permission.CAMERA);
    ScanCaptureActivity denied = openScanScreen(main, main::openScanner);
    assertEquals(Manifest.permission.CAMERA, shadowOf(denied).getLastRequestedPermission().requestedPermissions[0]);
    denied.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertTrue(denied.isFinishing());
  }

  @Test
  public void keyboardModeEnablesTheUrlField() {
    // HARDWARE_WITH_KEYBOARD changes the URL hint. The scan button then makes the URL field
    // focusable, focuses it, and shows a snackbar asking for the hardware button.
    prefs().edit().putString("SCAN_MODE", "HARDWARE_WITH_KEYBOARD").commit();
    MainActivity main = startMain(null).get();
    EditText url = main.findViewById(R.id.edittext_main_url);
    assertEquals(main.getString(R.string.main_hint_hardware_keyboard_scan_url), url.getHint().toString());

    main.findViewById(R.id.fab_main_scan).performClick();
    until(url::isFocusableInTouchMode);
    assertTrue(url.hasFocus());
    assertEquals(main.getString(R.string.main_scan_with_hw_button), snackbar(main));
  }

  @Test
  public void broadcastModeUsesTheChosenHandler() {
    prefs().edit().putString("SCAN_MODE", "HARDWARE_WITH_BROADCAST").commit();
    MainActivity main = startMain(null).get();
    WebView webView = webView(main);
    // In broadcast mode the scan button is hidden.
    assertEquals(View.GONE, main.findViewById(R.id.fab_main_scan).getVisibility());
    assertEquals(main.getString(R.string.main_hint_hardware_broadcast_scan_url),
        main.<EditText>findViewById(R.id.edittext_main_url).getHint().toString());
    // With the default handler, the code extra of a com.qs.scancode broadcast reaches the page.
    Intent pda = new Intent("com.qs.scancode").putExtra("code", "PDA-1");
    assertEvent("onCodeScanned", "{ text: 'PDA-1' }", pageAfter(webView, true, () -> app().sendBroadcast(pda)));

    prefs().edit().putString("SCAN_RECEIVER_HANDLER", "PL_40L").commit();
    pass(100);
    // A marker script: if the broadcast fired an event, it would replace this as the last
    // evaluated JavaScript.
    webView.evaluateJavascript("/* mark */", null);
    app().sendBroadcast(pda);
    pass(200);
    // After switching to PL_40L, the earlier broadcast action is ignored, so the marker is still
    // the last evaluated script.
    assertEquals("/* mark */", shadowOf(webView).getLastEvaluatedJavascript());
    // PL_40L reads the barocode bytes up to length, so PL-2XYZ with length 4 gives PL-2.
    Intent pl = new Intent("scan.rcv.message").putExtra("barocode", "PL-2XYZ".getBytes()).putExtra("length", 4);
    assertEvent("onCodeScanned", "{ text: 'PL-2' }", pageAfter(webView, true, () -> app().sendBroadcast(pl)));
  }

  @Test
  public void zebraScansReachThePageUntilPaused() {
    ActivityController<MainActivity> controller = startMain(null);
    Scanner scanner = Scanner.latest;
    assertEvent("onCodeScanned", "{ text: 'Z\\'1\\\"\\u003c' }",
        pageAfter(webView(controller.get()), true, () -> assertTrue(scanner.pressTrigger("Z'1\"<"))));

    controller.pause();
    // pressTrigger returns false while the activity is paused and true again after resume.
    assertFalse(scanner.pressTrigger("Z-2"));
    controller.resume();
    assertTrue(scanner.pressTrigger("Z-3"));
  }

  @Test
  public void lockDropsScansWithFeedbackUntilItExpires() {
    MainActivity main = startMain(null).get();
    WebView webView = webView(main);
    int tones = ShadowToneGenerator.getPlayedTones().size();
    // While the lock is set, a scan plays a 500 ms tone and a 500 ms vibration and fires no event,
    // so the marker stays last.
    main.setLock(true, "400");

    webView.evaluateJavascript("/* mark */", null);
    Scanner.latest.pressTrigger("L-1");
    until(() -> ShadowToneGenerator.getPlayedTones().size() == tones + 1);
    assertEquals(500, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    assertEquals(500, ShadowToneGenerator.getPlayedTones().get(tones).duration().toMillis());
    assertEquals("/* mark */", shadowOf(webView).getLastEvaluatedJavascript());

    // A second tone is awaited, after which a scan reaches the page as onCodeScanned again.
    until(() -> ShadowToneGenerator.getPlayedTones().size() == tones + 2);
    assertEvent("onCodeScanned", "{ text: 'L-2' }",
        pageAfter(webView, true, () -> Scanner.latest.pressTrigger("L-2")));
  }

  @Test
  public void scanThePageIsNotReadyForOpensAUrlOnlyWithTheNetwork() {
    MainActivity main = startMain(null).get();
    WebView webView = webView(main);
    webView.evaluateJavascript("/* mark */", null);
    // Without a network a URL scan evaluates nothing, so the marker stays.
    Scanner.latest.pressTrigger("https://shop.example/item/9");
    pass(200);
    assertEquals("/* mark */", shadowOf(webView).getLastEvaluatedJavascript());

    network(true);
    pass(100);
    // With the network up, a scanned URL is loaded into the web view instead of being fired as an
    // event.
    pageAfter(webView, false, () -> Scanner.latest.pressTrigger("https://shop.example/item/9"));
    assertEquals("https://shop.example/item/9", shadowOf(webView).getLastLoadedUrl());

    // Text that is not a URL brings up the unable-to-display snackbar.
    pageAfter(webView, false, () -> Scanner.latest.pressTrigger("ITEM 9"));
    assertEquals(main.getString(R.string.main_error_unable_to_display_scan), snackbar(main));
  }
}

/*
 * Robolectric tests of the web page's file chooser in MainActivity. Setup registers
 * MediaStoreProvider under the media store authority, makes one camera app resolve for image
 * capture, and installs a proxy web view engine whose parseFileChooserResult turns a result into a
 * Uri array. Each test calls the WebChromeClient's onShowFileChooser, answers the permission
 * request and the launched activity, and inspects the arrays collected in received. removeEngine
 * clears the static engine field after each test.
 */
package eu.norrofen.scanner;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static eu.norrofen.scanner.Support.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import eu.norrofen.scanner.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
  /**
   * The permissions are asserted with assertArrayEquals, which compares position by position, so
   * the request must list them in exactly this order.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
      Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  /**
   * The camera app is registered for this intent; removing its resolve info later leaves no app
   * that can capture.
   */
  private static final Intent CAPTURE = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

  private final List<Uri[]> received = new ArrayList<>();
  /**
   * Every array handed to the chooser callback is appended here, including null for a cancelled
   * choice, so tests read and remove results in arrival order.
   */
  private final ValueCallback<Uri[]> callback = received::add;
  private MainActivity main;

  /**
   * getTitle supplies the chooser title asserted later, and createIntent returns a GET_CONTENT
   * intent for any type.
   */
  private static FileChooserParams params(String... acceptTypes) {
    return new FileChooserParams() {
      @Override public int getMode() { return MODE_OPEN; }
      @Override public String[] getAcceptTypes() { return acceptTypes; }
      @Override public boolean isCaptureEnabled() { return false; }
      @Override public CharSequence getTitle() { return "Pick a file"; }
      @Override public String getFilenameHint() { return null; }
      @Override public Intent createIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
      }
    };
  }

  /** The device's media store: scanning a file gives it a content URI, as Android asks of it. */
  public static class MediaStoreProvider extends ContentProvider {
    /**
     * Answers every call with the same content URI under EXTRA_STREAM, whatever the method or
     * arguments.
     */
    @Override public Bundle call(String method, String arg, Bundle extras) {
      Bundle out = new Bundle();
      out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
      return out;
    }
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /**
   * Installs a camera app, and the web view engine's part that reads a chooser's result, as the
   * engine does.
   */
  @Before
  public void hostParts() throws Exception {
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "com.example.camera";
    camera.activityInfo.name = "Capture";
    // Makes CAPTURE resolve to one camera activity, which is the case where the activity can offer
    // the camera.
    shadowOf(app().getPackageManager()).addResolveInfoForIntent(CAPTURE, camera);
    // parseFileChooserResult returns a one-element array holding the intent's data only for
    // RESULT_OK with non-null data. RESULT_CANCELED or a null intent gives null, which the cancel
    // cases assert. Every other method returns null.
    Object statics = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebViewFactoryProvider.Statics.class}, (proxy, method, args) -> {
          if (!method.getName().equals("parseFileChooserResult")) return null;
          Intent data = (Intent) args[1];
          return (int) args[0] == RESULT_OK && data != null && data.getData() != null
              ? new Uri[] {data.getData()} : null;
        });
    // The engine answers getStatics with the statics proxy and returns null for every other
    // method.
    Object engine = Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebViewFactoryProvider.class},
        (proxy, method, args) -> method.getName().equals("getStatics") ? statics : null);
    useEngine(engine);
  }

  @After
  public void removeEngine() throws Exception {
    // Resets the static engine field so that the proxy does not carry over into later tests in the
    // same process.
    useEngine(null);
  }

  private static void useEngine(Object engine) throws Exception {
    // The field is private and static, so it is made accessible and set with a null target.
    Field instance = WebViewFactory.class.getDeclaredField("sProviderInstance");
    instance.setAccessible(true);
    instance.set(null, engine);
  }

  private IntentForResult choose(String... acceptTypes) {
    WebChromeClient chrome = shadowOf(webView(main)).getWebChromeClient();
    // A true return from onShowFileChooser means the client keeps the callback and will answer it
    // later.
    assertTrue(chrome.onShowFileChooser(webView(main), callback, params(acceptTypes)));
    return nextLaunch();
  }

  private IntentForResult nextLaunch() {
    until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
    IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    // Every launch that goes through this helper must carry request code 241.
    assertEquals(241, started.requestCode);
    return started;
  }

  private void answer(IntentForResult started, int resultCode, Intent data) {
    shadowOf(main).receiveResult(started.intent, resultCode, data);
    // The callback result is checked through until, so it need not arrive within receiveResult
    // itself.
    until(() -> !received.isEmpty());
  }

  @Test
  public void chooserAsksForPermissionsThenOffersFilesAndCamera() {
    main = startMain(null).get();
    WebChromeClient chrome = shadowOf(webView(main)).getWebChromeClient();
    chrome.onShowFileChooser(webView(main), callback, params(".file", ".camera"));
    // No permissions are granted yet, so opening the chooser first requests all three.
    until(() -> shadowOf(main).getLastRequestedPermission() != null);
    assertArrayEquals(PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions);

    shadowOf((Application) app()).grantPermissions(PERMISSIONS);
    // Reports all three permissions as granted under request code 240, after which the chooser
    // launch is expected.
    main.onRequestPermissionsResult(240, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED,
        PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
    IntentForResult started = nextLaunch();
    assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
    assertEquals("Pick a file", started.intent.getStringExtra(Intent.EXTRA_TITLE));
    // With both accept types, the launch is a chooser whose first initial intent is the camera
    // capture.
    Intent camera = (Intent) started.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

    Uri picked = Uri.parse("content://files/report.pdf");
    answer(started, RESULT_OK, new Intent().setData(picked));
    assertArrayEquals(new Uri[] {picked}, received.get(0));
  }

  @Test
  public void cameraOnlyFileOnlyAndCancel() {
    // Permissions are granted before the activity starts, so no request appears and choose sees
    // the launch directly.
    shadowOf((Application) app()).grantPermissions(PERMISSIONS);
    main = startMain(null).get();

    IntentForResult camera = choose(".camera");
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    // A camera result carries no data intent, yet the received URI points to a file under
    // Pictures/Scanner named IMG_ with date and time digits, for example IMG_20240229_130509.jpg.
    answer(camera, RESULT_OK, null);
    Uri photo = received.remove(0)[0];
    assertTrue(photo.getPath(), photo.getPath().matches(".*/Pictures/Scanner/IMG_\\d{8}_\\d{6}\\.jpg"));

    // With .file alone, GET_CONTENT is launched with the accept type as its MIME type.
    IntentForResult file = choose(".file");
    assertEquals(Intent.ACTION_GET_CONTENT, file.intent.getAction());
    assertEquals(".file", file.intent.getType());
    answer(file, RESULT_CANCELED, null);
    // Cancelling delivers a null array to the callback.
    assertNull(received.remove(0));
  }

  @Test
  public void cameraOnlyWithoutPermissionsOrCameraAppOpensTheChooser() {
    main = startMain(null).get();
    WebChromeClient chrome = shadowOf(webView(main)).getWebChromeClient();
    chrome.onShowFileChooser(webView(main), callback, params(".camera"));
    until(() -> shadowOf(main).getLastRequestedPermission() != null);
    // When every permission is denied, .camera alone falls back to the chooser.
    main.onRequestPermissionsResult(240, PERMISSIONS, new int[] {PackageManager.PERMISSION_DENIED,
        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    IntentForResult denied = nextLaunch();
    assertEquals(Intent.ACTION_CHOOSER, denied.intent.getAction());
    answer(denied, RESULT_CANCELED, null);
    assertNull(received.remove(0));

    shadowOf((Application) app()).grantPermissions(PERMISSIONS);
    // With permissions granted but no app resolving CAPTURE, .camera alone also falls back to the
    // chooser.
    shadowOf(app().getPackageManager()).removeResolveInfosForIntent(CAPTURE, "com.example.camera");
    assertEquals(Intent.ACTION_CHOOSER, choose(".camera").intent.getAction());
  }
}

/*
 * Robolectric tests of MainActivity's main screen. They cover the initial views and menu, loading
 * the STARTUP_URL preference only once the network is up, and restoring web view history without
 * reloading that URL. They also cover network events fired to the page, the JavaScript bridge
 * methods, and the orientation preference. Each test starts a fresh activity through startMain and
 * reads its state through Robolectric shadows.
 */
package eu.norrofen.scanner;

import static eu.norrofen.scanner.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import eu.norrofen.scanner.app.App;
import eu.norrofen.scanner.ui.activity.KeyboardType;
import eu.norrofen.scanner.ui.activity.MainActivity;
import eu.norrofen.scanner.ui.activity.SettingsActivity;
import eu.norrofen.scanner.ui.viewmodel.MainViewModelImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  @Test
  public void startShowsTheMainScreen() {
    // Confirms that the runner uses App as the application class.
    assertTrue(app() instanceof App);
    MainActivity activity = startMain(null).get();

    assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
    EditText url = activity.findViewById(R.id.edittext_main_url);
    assertEquals(activity.getString(R.string.main_hint_camera_scan_url), url.getHint().toString());
    // With no SCAN_MODE stored, the URL field starts out not focusable in touch mode.
    assertFalse(url.isFocusableInTouchMode());
    assertEquals(View.VISIBLE, activity.<FloatingActionButton>findViewById(R.id.fab_main_scan).getVisibility());
    assertEquals("Scanner", activity.getSupportActionBar().getTitle().toString());
    assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_main_settings).isVisible());
  }

  @Test
  public void startupUrlLoadsOnceTheNetworkIsThere() {
    prefs().edit().putString("STARTUP_URL", "https://app.example/start").commit();
    MainActivity activity = startMain(null).get();
    WebView webView = webView(activity);
    // Without a network nothing is loaded, even after time passes; the startup URL loads only
    // after network(true).
    pass(100);
    assertNull(shadowOf(webView).getLastLoadedUrl());

    network(true);
    until(() -> "https://app.example/start".equals(shadowOf(webView).getLastLoadedUrl()));
  }

  @Test
  public void webViewStateIsRestoredAndTheStartupUrlIsNotLoadedAgain() {
    prefs().edit().putString("STARTUP_URL", "https://app.example/start").commit();
    ActivityController<MainActivity> first = startMain(null);
    // A second history entry is pushed so that the restored page can be told apart from the
    // startup URL.
    shadowOf(webView(first.get())).pushEntryToHistory("https://app.example/page2");
    Bundle saved = new Bundle();
    first.saveInstanceState(saved).pause().stop().destroy();

    MainActivity restored = startMain(saved).get();
    network(true);
    pass(200);
    // Both the current URL and the last loaded URL are page2 after restore, so the startup URL was
    // not loaded on top of the restored history.
    assertEquals("https://app.example/page2", webView(restored).getUrl());
    assertEquals("https://app.example/page2", shadowOf(webView(restored)).getLastLoadedUrl());
  }

  @Test
  public void pageHearsOfNetworkChanges() {
    MainActivity activity = startMain(null).get();
    // Each change reaches the page as an onNetworkAvailabilityChanged event carrying the new
    // boolean, and in between the view model's availability stream holds true.
    assertEvent("onNetworkAvailabilityChanged", "true",
        pageAfter(webView(activity), true, () -> network(true)));
    ViewModelProviders.of(activity).get(MainViewModelImpl.class).getNetworkAvailability().test()
        .assertValue(true);
    assertEvent("onNetworkAvailabilityChanged", "false",
        pageAfter(webView(activity), true, () -> network(false)));
  }

  @Test
  public void javascriptBridge() {
    MainActivity activity = startMain(null).get();
    // The bridge getters return the build's version code and name and the device SDK level.
    assertEquals(37, activity.versionCode());
    assertEquals("1.3.6", activity.versionName());
    assertEquals(Build.VERSION.SDK_INT, activity.androidVersion());

    activity.openSettings();
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

    EditText field = activity.findViewById(R.id.edittext_main_number);
    activity.showKeyboard("decimal");
    // The decimal keyboard gives the number field a signed decimal number input type, focuses the
    // field and shows the soft keyboard.
    assertEquals(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
        | InputType.TYPE_CLASS_NUMBER, field.getInputType());
    assertTrue(field.hasFocus());
    ShadowInputMethodManager keyboard = shadowOf(
        (android.view.inputmethod.InputMethodManager) activity.getSystemService("input_method"));
    assertTrue(keyboard.isSoftInputVisible());
    // Typing into the field fires onFieldChange with the text as a quoted string.
    assertEvent("onFieldChange", "'4.5'",
        pageAfter(webView(activity), true, () -> field.setText("4.5")));

    activity.injectInput("12");
    assertEquals("12", field.getText().toString());

    activity.hideKeyboard();
    assertFalse(keyboard.isSoftInputVisible());
    // showNumericKeyboard sets a plain number class, without the sign or decimal flags.
    activity.showNumericKeyboard();
    assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType());
    activity.webViewKeyboard();
    assertEquals(KeyboardType.Android, activity.getKeyboardSource());
  }

  @Test
  public void orientationSettingIsApplied() {
    // LANDSCAPE_LEFT maps to SCREEN_ORIENTATION_LANDSCAPE. A later preference change reaches the
    // running activity without restarting it.
    prefs().edit().putString("ORIENTATION_MODE", "LANDSCAPE_LEFT").commit();
    MainActivity activity = startMain(null).get();
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

    prefs().edit().putString("ORIENTATION_MODE", "PORTRAIT").commit();
    until(() -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
}

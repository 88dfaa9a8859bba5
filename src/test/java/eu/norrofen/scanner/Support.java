package eu.norrofen.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import eu.norrofen.scanner.ui.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as Android would, and answers for the page in the web view. */
final class Support {
  static final String READY_QUERY = "window.fl_ready";

  private Support() {}

  static Context app() {
    return RuntimeEnvironment.getApplication();
  }

  static SharedPreferences prefs() {
    return PreferenceManager.getDefaultSharedPreferences(app());
  }

  /** Idles the main looper until the condition holds, letting RxJava's threads run meanwhile. */
  static void until(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 5000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) fail("condition not met in time");
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Lets the app's timers run for the given time. */
  static void pass(long millis) {
    long end = System.currentTimeMillis() + millis;
    until(() -> System.currentTimeMillis() >= end);
  }

  /** Starts the main screen, fresh or from a saved state, once the page has first been asked. */
  static ActivityController<MainActivity> startMain(Bundle savedState) {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    if (savedState == null) controller.setup();
    else controller.setup(savedState);
    WebView webView = webView(controller.get());
    until(() -> READY_QUERY.equals(shadowOf(webView).getLastEvaluatedJavascript()));
    return controller;
  }

  static WebView webView(MainActivity activity) {
    return activity.findViewById(R.id.webview_main);
  }

  static void network(boolean available) {
    ConnectivityManager manager =
        (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
      if (available) callback.onAvailable(manager.getActiveNetwork());
      else callback.onLost(manager.getActiveNetwork());
    }
  }

  /**
   * Runs the action, then answers the page's readiness query as a page would, and returns the
   * script that the app evaluates after it.
   */
  static String pageAfter(WebView webView, boolean ready, Runnable action) {
    webView.evaluateJavascript("/* before */", null);
    action.run();
    until(() -> READY_QUERY.equals(shadowOf(webView).getLastEvaluatedJavascript()));
    ValueCallback<String> answer = shadowOf(webView).getLastEvaluatedJavascriptCallback();
    webView.evaluateJavascript("/* answered */", null);
    answer.onReceiveValue(ready ? "true" : "null");
    pass(100);
    return shadowOf(webView).getLastEvaluatedJavascript();
  }

  static void assertEvent(String name, String detail, String script) {
    assertEquals(
        "window.dispatchEvent(new CustomEvent('" + name + "', { detail: " + detail + " }));",
        script);
  }
}

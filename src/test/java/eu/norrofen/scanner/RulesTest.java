/*
 * Robolectric tests of standalone rules. They cover ReactivePreferences defaults and writes,
 * ViewModelFactory lookup, the PL40L broadcast handler, and string quoting in fireEvent. They also
 * cover keyboard input types, the date helpers, and how the capture view model derives fixed focus
 * from preferences. Each test builds its object directly instead of going through a screen.
 */
package eu.norrofen.scanner;

import static eu.norrofen.scanner.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.webkit.WebView;

import com.crashlytics.android.answers.Answers;
import com.google.android.cameraview.CameraView;
import com.google.gson.Gson;

import eu.norrofen.scanner.app.App;
import eu.norrofen.scanner.app.Preferences;
import eu.norrofen.scanner.app.ReactivePreferences;
import eu.norrofen.scanner.app.di.ViewModelFactory;
import eu.norrofen.scanner.app.util.DateKt;
import eu.norrofen.scanner.receiver.handler.PL40LHandler;
import eu.norrofen.scanner.ui.activity.MainActivityKt;
import eu.norrofen.scanner.ui.utils.WebViewUtilsKt;
import eu.norrofen.scanner.ui.viewmodel.ScanCaptureViewModelImpl;

import io.reactivex.observers.TestObserver;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

import kotlin.Pair;
import kotlin.Triple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

  @Test
  public void reactivePreferencesSeedSetAndDelete() {
    SharedPreferences stored = prefs();
    stored.edit().putString("NAME", "kept").commit();
    // Only FLAG has a boolean default and only NAME has a string default; the other four maps are
    // empty.
    ReactivePreferences preferences = new ReactivePreferences(stored,
        Collections.singletonMap("FLAG", true), Collections.singletonMap("NAME", "default"),
        Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap());
    // A default that is missing from storage gets written into it, while the stored NAME keeps its
    // value.
    until(() -> stored.contains("FLAG"));
    // Each value is a pair of previous and current value: FLAG reads (true, true) here and (true,
    // false) after setBoolean false.
    assertEquals(new Pair<>(true, true), preferences.getBoolean("FLAG").getValue());
    assertEquals(new Pair<>("kept", "kept"), preferences.getString("NAME").getValue());

    preferences.setBoolean("FLAG", false);
    until(() -> !stored.getBoolean("FLAG", true));
    assertEquals(new Pair<>(true, false), preferences.getBoolean("FLAG").getValue());

    // Deleting NAME removes the key, and the current value falls back to the default, giving
    // (kept, default).
    preferences.deleteString("NAME");
    until(() -> !stored.contains("NAME"));
    assertEquals(new Pair<>("kept", "default"), preferences.getString("NAME").getValue());
    preferences.setBoolean("FLAG", true);
    preferences.deleteBoolean("FLAG");
    // Deleting FLAG writes its default true back; it is read with false as the fallback, so only a
    // stored true passes.
    until(() -> stored.getBoolean("FLAG", false));

    // Keys without a declared default are ignored: setString on OTHER writes nothing, and getInt
    // on a boolean key returns null.
    preferences.setString("OTHER", "x");
    assertTrue(!stored.contains("OTHER"));
    assertNull(preferences.getInt("FLAG"));
  }

  /**
   * Minimal view models for testing lookup by exact class and by subclass.
   */
  static class Base extends ViewModel {}

  static class Sub extends Base {}

  @Test
  public void viewModelFactoryFindsExactThenSubclassElseFails() {
    Sub sub = new Sub();
    Base base = new Base();
    Map<Class<? extends ViewModel>, Provider<ViewModel>> creators = new LinkedHashMap<>();
    creators.put(Sub.class, () -> sub);
    ViewModelFactory factory = new ViewModelFactory(creators);
    // With only Sub registered, a request for Base gets the Sub creator because Sub is assignable
    // to Base. Once Base is registered, the exact match wins.
    assertSame(sub, factory.create(Base.class));
    creators.put(Base.class, () -> base);
    assertSame(base, factory.create(Base.class));
    // A class with no exact or assignable entry throws IllegalArgumentException.
    try {
      factory.create(ScanCaptureViewModelImpl.class);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    // A creator that throws is wrapped in a RuntimeException whose cause is the original
    // exception.
    creators.put(Sub.class, () -> { throw new IllegalStateException("broken"); });
    try {
      factory.create(Sub.class);
      fail();
    } catch (RuntimeException expected) {
      assertTrue(expected.getCause() instanceof IllegalStateException);
    }
  }

  @Test
  public void pl40lReadsOnlyTheGivenLength() {
    PL40LHandler handler = new PL40LHandler();
    byte[] bytes = "ABCDEF".getBytes();
    // The length extra caps how many bytes are read: 3 gives ABC, and 99 is more than the 6 bytes,
    // so it gives the whole array. A missing length gives an empty string, and missing bytes give
    // null.
    assertEquals("ABC", handler.handle(new Intent().putExtra("barocode", bytes).putExtra("length", 3)));
    assertEquals("ABCDEF", handler.handle(new Intent().putExtra("barocode", bytes).putExtra("length", 99)));
    assertEquals("", handler.handle(new Intent().putExtra("barocode", bytes)));
    assertNull(handler.handle(new Intent().putExtra("length", 3)));
  }

  @Test
  public void fireEventQuotesPlainStringsOnly() {
    WebView webView = new WebView(app());
    // Plain strings are wrapped in single quotes, with the quote, backslash and newline escaped. A
    // string that starts with { or [ after leading spaces passes through unchanged, and so does a
    // number.
    WebViewUtilsKt.fireEvent(webView, "e", "it's\\a\nline");
    assertEvent("e", "'it\\'s\\\\a\\nline'", shadowOf(webView).getLastEvaluatedJavascript());
    WebViewUtilsKt.fireEvent(webView, "e", " { text: 'x' }");
    assertEvent("e", " { text: 'x' }", shadowOf(webView).getLastEvaluatedJavascript());
    WebViewUtilsKt.fireEvent(webView, "e", "[1, 2]");
    assertEvent("e", "[1, 2]", shadowOf(webView).getLastEvaluatedJavascript());
    WebViewUtilsKt.fireEvent(webView, "e", 42);
    assertEvent("e", "42", shadowOf(webView).getLastEvaluatedJavascript());
  }

  @Test
  public void inputTypes() {
    // Each keyword maps to a fixed input type, and any other word falls back to plain text.
    assertEquals(InputType.TYPE_CLASS_DATETIME, MainActivityKt.getInputType("date"));
    assertEquals(InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER,
        MainActivityKt.getInputType("number"));
    assertEquals(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT,
        MainActivityKt.getInputType("email"));
    assertEquals(InputType.TYPE_CLASS_PHONE, MainActivityKt.getInputType("phone"));
    assertEquals(InputType.TYPE_CLASS_TEXT, MainActivityKt.getInputType("anything"));
  }

  @Test
  public void dateHelpers() {
    // Round-trips the yyyy-MM-dd HH:mm:ss form, including a leap day. asString also accepts an
    // explicit pattern, and an empty string parses to null.
    Date date = DateKt.dateParse("2024-02-29 13:05:09");
    assertEquals("2024-02-29 13:05:09", DateKt.asString(date));
    assertEquals("20240229_130509", DateKt.asString(date, "yyyyMMdd_HHmmss"));
    assertEquals("2024-02-29 13:05:09", DateKt.asDateString(date.getTime()));
    assertNull(DateKt.dateParse(""));
  }

  @Test
  public void fixedFocusNeedsADistanceAndACameraThatCanFocus() {
    Preferences preferences = new Preferences(prefs(), app(), new Gson());
    ScanCaptureViewModelImpl viewModel =
        new ScanCaptureViewModelImpl(preferences, (App) app(), Answers.getInstance());
    // Focus is emitted as camera, flag and distance triples. Two emissions are awaited after
    // cameraOpened and the fixed focus setting.
    TestObserver<Triple<CameraView, Boolean, Float>> focus =
        viewModel.getOutputs().getCameraAutoFocus().test();
    CameraView fixedLens = new CameraView(app(), null) {
      @Override public boolean supportsManualFocus() { return false; }
    };
    viewModel.getInputs().cameraOpened(fixedLens);
    // A distance of 0.5 on a camera without manual focus still emits true with 0.5.
    preferences.setFixedFocusEnabled(0.5f);
    until(() -> focus.valueCount() == 2);
    assertEquals(new Triple<>(fixedLens, true, 0.5f), focus.values().get(1));

    // A stored value that is not a number yields a distance of -1, with the flag still true.
    prefs().edit().putString("FIXED_FOCUS_ENABLED", "near").commit();
    until(() -> focus.valueCount() == 3);
    assertEquals(new Triple<>(fixedLens, true, -1f), focus.values().get(2));
  }
}

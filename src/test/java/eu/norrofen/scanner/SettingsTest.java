/*
 * Robolectric tests of the settings screen and of the start-as-launcher setting. Each test starts
 * the main screen through Support.startMain, which returns only after the web view has been asked
 * the page readiness query. It then changes a preference and uses Support.until, which idles the
 * main looper for up to five seconds, until the app's reaction shows. The first test opens
 * settings from the main menu, checks the expected preference keys and follows a scan-mode and an
 * orientation change into both activities. The second writes the launcher preference directly and
 * follows the home-role request and its refusal.
 */
package eu.norrofen.scanner;

import static eu.norrofen.scanner.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.ListPreference;
import android.view.View;

import eu.norrofen.scanner.ui.activity.LauncherActivity;
import eu.norrofen.scanner.ui.activity.MainActivity;
import eu.norrofen.scanner.ui.activity.SettingsActivity;
import eu.norrofen.scanner.ui.fragment.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  @Test
  public void settingsScreenShowsEverySettingAndAChangeTakesEffect() {
    MainActivity main = startMain(null).get();
    shadowOf(main).clickMenuItem(R.id.menu_item_main_settings);
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
    // The settings activity is built from the recorded intent, because Robolectric only records
    // activities that the main screen starts and does not launch them.
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

    // The up arrow must be shown, since the test later clicks android.R.id.home and expects the
    // settings activity to finish.
    assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    SettingsFragment fragment =
        (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.container);
    for (String key : new String[] {"SCAN_MODE", "SCAN_RECEIVER_HANDLER", "STARTUP_URL",
        "URL_VALIDATE_PATTERN", "TORCH_ENABLED", "FIXED_FOCUS_ENABLED", "START_AS_LAUNCHER",
        "ORIENTATION_MODE"}) {
      // The key doubles as the assertion message, so a failure names the missing preference.
      assertNotNull(key, fragment.findPreference(key));
    }

    ((ListPreference) fragment.findPreference("SCAN_MODE")).setValue("HARDWARE_WITH_BROADCAST");
    // The main activity stays alive behind settings, so the test waits for the change to reach it:
    // in HARDWARE_WITH_BROADCAST mode its floating scan button is expected to become GONE.
    until(() -> main.findViewById(R.id.fab_main_scan).getVisibility() == View.GONE);
    ((ListPreference) fragment.findPreference("ORIENTATION_MODE")).setValue("LANDSCAPE_RIGHT");
    // LANDSCAPE_RIGHT is expected to give reverse landscape, and both activities must apply it,
    // not only the one in front.
    until(() -> settings.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    until(() -> main.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

    shadowOf(settings).clickMenuItem(android.R.id.home);
    assertTrue(settings.isFinishing());
  }

  @Test
  public void startAsLauncherTogglesTheHomeEntry() {
    MainActivity main = startMain(null).get();
    PackageManager packageManager = app().getPackageManager();
    ComponentName launcher = new ComponentName(app(), LauncherActivity.class);

    // The preference is written directly, without the settings screen; the app is expected to
    // enable LauncherActivity as a component and to ask for the home role.
    prefs().edit().putBoolean("START_AS_LAUNCHER", true).commit();
    until(() -> packageManager.getComponentEnabledSetting(launcher)
        == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
    IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
    assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.getAction());
    assertEquals(RoleManager.ROLE_HOME, request.intent.getStringExtra(Intent.EXTRA_ROLE_NAME));
    // Back is pressed while the role request is still open, and the main screen must not finish,
    // because the answer to the request decides what happens next.
    main.onBackPressed();
    assertFalse(main.isFinishing());

    // refusing the home role turns the setting off
    shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    // After the refusal the launcher component must be disabled again, and the main screen
    // finishes and starts a new MainActivity.
    until(() -> packageManager.getComponentEnabledSetting(launcher)
        == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
    assertTrue(main.isFinishing());
    assertEquals(MainActivity.class.getName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    // Built on its own, LauncherActivity is expected to hand over at once to MainActivity.
    Activity home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
    assertEquals(MainActivity.class.getName(),
        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
  }
}

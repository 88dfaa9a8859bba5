/*
 * Makes SettingsActivity injectable through its own subcomponent, whose bindings come from
 * SettingsModule. The subcomponent's builder serves as the injector factory that a lookup by
 * activity class returns.
 */
package eu.norrofen.scanner.app.di;

import android.app.Activity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

import eu.norrofen.scanner.ui.activity.SettingsActivity;
import eu.norrofen.scanner.ui.di.SettingsModule;

@dagger.Module(subcomponents = UiModule_ContributeSettingsActivity.SettingsActivitySubcomponent.class)
public abstract class UiModule_ContributeSettingsActivity {
  private UiModule_ContributeSettingsActivity() {}

  /**
   * Puts the builder into the map of activity injector factories under the key
   * SettingsActivity.class. Two entries with the same key make the map binding fail.
   */
  @Binds
  @IntoMap
  @ActivityKey(SettingsActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(SettingsActivitySubcomponent.Builder builder);

  @Subcomponent(modules = SettingsModule.class)
  public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SettingsActivity> {}
  }
}

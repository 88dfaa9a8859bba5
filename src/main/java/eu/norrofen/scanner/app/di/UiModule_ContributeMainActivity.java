/*
 * Registers MainActivity for dagger.android injection. The @Binds @IntoMap method adds the
 * MainActivitySubcomponent builder to the activity map under MainActivity.class, matching one
 * entry of DaggerAppComponent's three-entry map.
 */
package eu.norrofen.scanner.app.di;

import android.app.Activity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

import eu.norrofen.scanner.ui.activity.MainActivity;
import eu.norrofen.scanner.ui.di.MainModule;

@Module(subcomponents = UiModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class UiModule_ContributeMainActivity {
  /**
   * The class is used only through its annotations and is never instantiated.
   */
  private UiModule_ContributeMainActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MainActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Builder builder);

  /**
   * The subcomponent injects MainActivity with bindings from MainModule.
   */
  @Subcomponent(modules = MainModule.class)
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
  }
}

/*
 * Makes ScanCaptureActivity injectable through its own subcomponent, whose bindings come from
 * ScanCaptureModule. The subcomponent's builder serves as the injector factory that a lookup by
 * activity class returns.
 */
package eu.norrofen.scanner.app.di;

import android.app.Activity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

import eu.norrofen.scanner.ui.activity.ScanCaptureActivity;
import eu.norrofen.scanner.ui.di.ScanCaptureModule;

@dagger.Module(subcomponents = UiModule_ContributeScanCaptureActivity.ScanCaptureActivitySubcomponent.class)
public abstract class UiModule_ContributeScanCaptureActivity {
  private UiModule_ContributeScanCaptureActivity() {}

  /**
   * Puts the builder into the map of activity injector factories under the key
   * ScanCaptureActivity.class. Two entries with the same key make the map binding fail.
   */
  @Binds
  @IntoMap
  @ActivityKey(ScanCaptureActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ScanCaptureActivitySubcomponent.Builder builder);

  @Subcomponent(modules = ScanCaptureModule.class)
  public interface ScanCaptureActivitySubcomponent extends AndroidInjector<ScanCaptureActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ScanCaptureActivity> {}
  }
}

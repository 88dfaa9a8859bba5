/*
 * Makes SettingsFragment injectable through its own subcomponent. The subcomponent's builder is
 * stored in the map of support-fragment injector factories under the key SettingsFragment.class.
 */
package eu.norrofen.scanner.ui.di;

import android.support.v4.app.Fragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

import eu.norrofen.scanner.ui.fragment.SettingsFragment;

@dagger.Module(subcomponents = SettingsModule_BindingModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class SettingsModule_BindingModule_ContributeSettingsFragment {
  private SettingsModule_BindingModule_ContributeSettingsFragment() {}

  /**
   * Two entries with the same fragment key make the map binding fail.
   */
  @Binds
  @IntoMap
  @FragmentKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Builder builder);

  /**
   * The subcomponent lists no modules, so SettingsFragment can be injected only with bindings that
   * its parent component can see.
   */
  @Subcomponent
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {}
  }
}

/*
 * Supplies a NavigationController for the SettingsActivity subcomponent. It passes the activity
 * from its provider to SettingsModule.provideNavigationController and rejects a null result.
 */
package eu.norrofen.scanner.ui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.norrofen.scanner.ui.activity.SettingsActivity;
import eu.norrofen.scanner.ui.common.NavigationController;

import javax.inject.Provider;

public final class SettingsModule_ProvideNavigationControllerFactory implements Factory<NavigationController> {
  private final SettingsModule module;
  private final Provider<SettingsActivity> activityProvider;

  public SettingsModule_ProvideNavigationControllerFactory(SettingsModule module, Provider<SettingsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public NavigationController get() {
    // Each call fetches the activity and calls the module again. A null return makes checkNotNull
    // throw a NullPointerException with this message, so injected fields never receive null from
    // this path.
    return Preconditions.checkNotNull(module.provideNavigationController(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsModule_ProvideNavigationControllerFactory create(SettingsModule module, Provider<SettingsActivity> activityProvider) {
    return new SettingsModule_ProvideNavigationControllerFactory(module, activityProvider);
  }

  /** Proxies {@link SettingsModule#provideNavigationController(SettingsActivity)}. */
  public static NavigationController proxyProvideNavigationController(eu.norrofen.scanner.ui.di.SettingsModule instance, SettingsActivity activity) {
    // Applies the same null check as get, but takes the module instance and activity directly
    // instead of through providers.
    return Preconditions.checkNotNull(instance.provideNavigationController(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

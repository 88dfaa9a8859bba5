/*
 * Supplies a NavigationController by passing the MainActivity from its provider to
 * MainModule.provideNavigationController, and rejects a null result.
 */
package eu.norrofen.scanner.ui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.norrofen.scanner.ui.activity.MainActivity;
import eu.norrofen.scanner.ui.common.NavigationController;

import javax.inject.Provider;

public final class MainModule_ProvideNavigationControllerFactory implements Factory<NavigationController> {
  private final MainModule module;
  private final Provider<MainActivity> activityProvider;

  public MainModule_ProvideNavigationControllerFactory(MainModule module, Provider<MainActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public NavigationController get() {
    // Each call fetches the activity and calls the module again. If the module returns null,
    // checkNotNull throws a NullPointerException with this message instead of handing null to
    // injectors.
    return Preconditions.checkNotNull(module.provideNavigationController(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainModule_ProvideNavigationControllerFactory create(MainModule module, Provider<MainActivity> activityProvider) {
    return new MainModule_ProvideNavigationControllerFactory(module, activityProvider);
  }

  /** Proxies {@link MainModule#provideNavigationController(MainActivity)}. */
  public static NavigationController proxyProvideNavigationController(MainModule instance, MainActivity activity) {
    // Applies the same null check as get, but takes the module and activity directly instead of
    // through providers.
    return Preconditions.checkNotNull(instance.provideNavigationController(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

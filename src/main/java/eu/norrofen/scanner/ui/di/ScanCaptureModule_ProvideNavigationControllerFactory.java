/*
 * Supplies a NavigationController for the ScanCaptureActivity subcomponent. It passes the activity
 * from its provider to ScanCaptureModule.provideNavigationController and rejects a null result.
 */
package eu.norrofen.scanner.ui.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.norrofen.scanner.ui.activity.ScanCaptureActivity;
import eu.norrofen.scanner.ui.common.NavigationController;

import javax.inject.Provider;

public final class ScanCaptureModule_ProvideNavigationControllerFactory implements Factory<NavigationController> {
  private final ScanCaptureModule module;
  private final Provider<ScanCaptureActivity> activityProvider;

  public ScanCaptureModule_ProvideNavigationControllerFactory(ScanCaptureModule module, Provider<ScanCaptureActivity> activityProvider) {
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

  public static ScanCaptureModule_ProvideNavigationControllerFactory create(ScanCaptureModule module, Provider<ScanCaptureActivity> activityProvider) {
    return new ScanCaptureModule_ProvideNavigationControllerFactory(module, activityProvider);
  }

  /** Proxies {@link ScanCaptureModule#provideNavigationController(ScanCaptureActivity)}. */
  public static NavigationController proxyProvideNavigationController(eu.norrofen.scanner.ui.di.ScanCaptureModule instance, ScanCaptureActivity activity) {
    // Applies the same null check as get, but takes the module instance and activity directly
    // instead of through providers.
    return Preconditions.checkNotNull(instance.provideNavigationController(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Resolves the ZebraDelegateInterface binding: get fetches the App from appProvider and hands it
 * to AppModule.provideZebraDelegate, and a null result raises a NullPointerException with the
 * fixed message. create is the static constructor DaggerAppComponent uses, and the static proxy
 * does the same check given a module and an App directly.
 */
package eu.norrofen.scanner.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.norrofen.scanner.app.App;
import eu.norrofen.scanner.delegates.ZebraDelegateInterface;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link AppModule#provideZebraDelegate(App)}.
 *
 */
public final class AppModule_ProvideZebraDelegateFactory implements Factory<ZebraDelegateInterface> {
  private final AppModule module;

  /**
   * Held as a Provider, not an App, so the App is only looked up when get is called.
   */
  private final Provider<App> appProvider;

  public AppModule_ProvideZebraDelegateFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ZebraDelegateInterface get() {
    return Preconditions.checkNotNull(
        module.provideZebraDelegate(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideZebraDelegateFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvideZebraDelegateFactory(module, appProvider);
  }

  public static ZebraDelegateInterface proxyProvideZebraDelegate(AppModule instance, App app) {
    return Preconditions.checkNotNull(
        instance.provideZebraDelegate(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

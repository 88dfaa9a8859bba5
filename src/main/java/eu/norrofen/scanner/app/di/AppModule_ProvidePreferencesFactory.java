/*
 * Builds PreferencesInterface by passing an App to AppModule.providePreferences, failing with a
 * NullPointerException if that returns null. get looks the App up through appProvider on each
 * call, while the static proxy takes an App the caller already has.
 */
package eu.norrofen.scanner.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.norrofen.scanner.app.App;
import eu.norrofen.scanner.app.PreferencesInterface;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link AppModule#providePreferences(App)}.
 *
 */
public final class AppModule_ProvidePreferencesFactory implements Factory<PreferencesInterface> {
  private final AppModule module;

  private final Provider<App> appProvider;

  public AppModule_ProvidePreferencesFactory(AppModule module, Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PreferencesInterface get() {
    // appProvider.get() and the module call both run on every get; DaggerAppComponent wraps this
    // factory in DoubleCheck, so there they run only once.
    return Preconditions.checkNotNull(
        module.providePreferences(appProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvidePreferencesFactory create(
      AppModule module, Provider<App> appProvider) {
    return new AppModule_ProvidePreferencesFactory(module, appProvider);
  }

  public static PreferencesInterface proxyProvidePreferences(AppModule instance, App app) {
    return Preconditions.checkNotNull(
        instance.providePreferences(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds MainViewModelImpl objects for Dagger. Four Providers are captured once at construction,
 * each is asked for a value on every get() call, and the results are passed straight to the view
 * model's constructor. Nothing is cached here, so each get() yields a new view model, while the
 * providers decide whether the preferences, app, network delegate and Zebra delegate are shared.
 */
package eu.norrofen.scanner.ui.viewmodel;

import dagger.internal.Factory;

import eu.norrofen.scanner.app.App;
import eu.norrofen.scanner.app.PreferencesInterface;
import eu.norrofen.scanner.delegates.NetworkDelegateInterface;
import eu.norrofen.scanner.delegates.ZebraDelegateInterface;

import javax.inject.Provider;

public final class MainViewModelImpl_Factory implements Factory<MainViewModelImpl> {
  private final Provider<PreferencesInterface> preferencesProvider;

  private final Provider<App> appProvider;

  private final Provider<NetworkDelegateInterface> networkDelegateProvider;

  private final Provider<ZebraDelegateInterface> zebraDelegateProvider;

  public MainViewModelImpl_Factory(
      Provider<PreferencesInterface> preferencesProvider,
      Provider<App> appProvider,
      Provider<NetworkDelegateInterface> networkDelegateProvider,
      Provider<ZebraDelegateInterface> zebraDelegateProvider) {
    this.preferencesProvider = preferencesProvider;
    this.appProvider = appProvider;
    this.networkDelegateProvider = networkDelegateProvider;
    this.zebraDelegateProvider = zebraDelegateProvider;
  }

  @Override
  public MainViewModelImpl get() {
    // Argument order follows the constructor: preferences, app, network delegate, Zebra delegate.
    return new MainViewModelImpl(
        preferencesProvider.get(),
        appProvider.get(),
        networkDelegateProvider.get(),
        zebraDelegateProvider.get());
  }

  /**
   * Static shortcut for the constructor that builds a factory from the same four providers.
   */
  public static MainViewModelImpl_Factory create(
      Provider<PreferencesInterface> preferencesProvider,
      Provider<App> appProvider,
      Provider<NetworkDelegateInterface> networkDelegateProvider,
      Provider<ZebraDelegateInterface> zebraDelegateProvider) {
    return new MainViewModelImpl_Factory(
        preferencesProvider, appProvider, networkDelegateProvider, zebraDelegateProvider);
  }
}

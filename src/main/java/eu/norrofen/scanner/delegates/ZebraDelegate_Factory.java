/*
 * Creates ZebraDelegate objects on demand, passing each one the App instance from its provider.
 */
package eu.norrofen.scanner.delegates;

import dagger.internal.Factory;

import eu.norrofen.scanner.app.App;

import javax.inject.Provider;

public final class ZebraDelegate_Factory implements Factory<ZebraDelegate> {
  private final Provider<App> appProvider;

  public ZebraDelegate_Factory(Provider<App> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ZebraDelegate get() {
    // Each call builds a new delegate. Nothing is cached here, so any reuse depends on how this
    // factory is wrapped.
    return new ZebraDelegate(appProvider.get());
  }

  public static ZebraDelegate_Factory create(Provider<App> appProvider) {
    return new ZebraDelegate_Factory(appProvider);
  }
}

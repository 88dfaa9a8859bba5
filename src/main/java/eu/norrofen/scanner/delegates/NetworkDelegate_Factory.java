/*
 * Creates NetworkDelegate objects on demand from a Context provider.
 */
package eu.norrofen.scanner.delegates;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkDelegate_Factory implements Factory<NetworkDelegate> {
  private final Provider<Context> contextProvider;

  public NetworkDelegate_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkDelegate get() {
    // Each call fetches a Context and builds a new delegate. Nothing is cached here, so any reuse
    // depends on how this factory is wrapped.
    return new NetworkDelegate(contextProvider.get());
  }

  /**
   * Does the same as the constructor.
   */
  public static NetworkDelegate_Factory create(Provider<Context> contextProvider) {
    return new NetworkDelegate_Factory(contextProvider);
  }
}

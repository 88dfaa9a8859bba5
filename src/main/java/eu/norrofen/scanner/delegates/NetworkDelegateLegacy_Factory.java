/*
 * Creates NetworkDelegateLegacy objects on demand from a Context provider.
 */
package eu.norrofen.scanner.delegates;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkDelegateLegacy_Factory implements Factory<NetworkDelegateLegacy> {
  private final Provider<Context> contextProvider;

  public NetworkDelegateLegacy_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkDelegateLegacy get() {
    // Each call fetches a Context and builds a new delegate. Nothing is cached here, so any reuse
    // depends on how this factory is wrapped.
    return new NetworkDelegateLegacy(contextProvider.get());
  }

  /**
   * Does the same as the constructor.
   */
  public static NetworkDelegateLegacy_Factory create(Provider<Context> contextProvider) {
    return new NetworkDelegateLegacy_Factory(contextProvider);
  }
}

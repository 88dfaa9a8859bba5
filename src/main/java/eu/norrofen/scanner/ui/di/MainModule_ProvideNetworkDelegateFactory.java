/*
 * Supplies a NetworkDelegateInterface by passing the Context from its provider to
 * MainModule.provideNetworkDelegate, and rejects a null result.
 */
package eu.norrofen.scanner.ui.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.norrofen.scanner.delegates.NetworkDelegateInterface;

import javax.inject.Provider;

public final class MainModule_ProvideNetworkDelegateFactory implements Factory<NetworkDelegateInterface> {
  private final MainModule module;
  private final Provider<Context> contextProvider;

  public MainModule_ProvideNetworkDelegateFactory(MainModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkDelegateInterface get() {
    // Which implementation comes back depends entirely on provideNetworkDelegate. A null return
    // makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(module.provideNetworkDelegate(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainModule_ProvideNetworkDelegateFactory create(MainModule module, Provider<Context> contextProvider) {
    return new MainModule_ProvideNetworkDelegateFactory(module, contextProvider);
  }

  /** Proxies {@link MainModule#provideNetworkDelegate(Context)}. */
  public static NetworkDelegateInterface proxyProvideNetworkDelegate(MainModule instance, Context context) {
    // Applies the same null check as get, but takes the module and Context directly instead of
    // through providers.
    return Preconditions.checkNotNull(instance.provideNetworkDelegate(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

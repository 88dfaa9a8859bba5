/*
 * Supplies a Context by passing the MainActivity from its provider to MainModule.provideContext,
 * and rejects a null result.
 */
package eu.norrofen.scanner.ui.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import eu.norrofen.scanner.ui.activity.MainActivity;

import javax.inject.Provider;

public final class MainModule_ProvideContextFactory implements Factory<Context> {
  private final MainModule module;
  private final Provider<MainActivity> activityProvider;

  public MainModule_ProvideContextFactory(MainModule module, Provider<MainActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Context get() {
    // checkNotNull throws a NullPointerException with this message if provideContext returns null,
    // so nothing that receives this Context gets null.
    return Preconditions.checkNotNull(module.provideContext(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static MainModule_ProvideContextFactory create(MainModule module, Provider<MainActivity> activityProvider) {
    return new MainModule_ProvideContextFactory(module, activityProvider);
  }

  /** Proxies {@link MainModule#provideContext(MainActivity)}. */
  public static Context proxyProvideContext(MainModule instance, MainActivity activity) {
    // Applies the same null check as get, but takes the module and activity directly instead of
    // through providers.
    return Preconditions.checkNotNull(instance.provideContext(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

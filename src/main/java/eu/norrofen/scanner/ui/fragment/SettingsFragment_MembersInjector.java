/*
 * Fills the viewModelFactory field of a SettingsFragment that already exists. The Provider kept at
 * construction is asked for a factory on each injectMembers call, and the static
 * injectViewModelFactory performs the assignment, so it can also be called directly with a factory
 * in hand.
 */
package eu.norrofen.scanner.ui.fragment;

import dagger.MembersInjector;

import eu.norrofen.scanner.app.di.ViewModelFactory;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SettingsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SettingsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // get() is called on every injection and the result is not cached here, so the provider
    // decides whether fragments share one factory.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SettingsFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

/*
 * Builds SettingsViewModelImpl objects from a single PreferencesInterface provider, asking it for
 * a value on each get() and passing that value to a new view model; create is a static shortcut
 * for the constructor.
 */
package eu.norrofen.scanner.ui.viewmodel;

import dagger.internal.Factory;

import eu.norrofen.scanner.app.PreferencesInterface;

import javax.inject.Provider;

public final class SettingsViewModelImpl_Factory implements Factory<SettingsViewModelImpl> {
  private final Provider<PreferencesInterface> preferencesProvider;

  public SettingsViewModelImpl_Factory(Provider<PreferencesInterface> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SettingsViewModelImpl get() {
    return new SettingsViewModelImpl(preferencesProvider.get());
  }

  public static SettingsViewModelImpl_Factory create(
      Provider<PreferencesInterface> preferencesProvider) {
    return new SettingsViewModelImpl_Factory(preferencesProvider);
  }
}

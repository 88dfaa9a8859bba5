/*
 * Fills the viewModelFactory and navigationController fields of a MainActivity that already
 * exists. Each value comes from its own provider at the moment of injection. The static inject
 * methods perform the field writes, and a caller that already holds a value can use them on their
 * own without any providers.
 */
package eu.norrofen.scanner.ui.activity;

import dagger.MembersInjector;

import eu.norrofen.scanner.app.di.ViewModelFactory;
import eu.norrofen.scanner.ui.common.NavigationController;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  public MainActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider, Provider<NavigationController> navigationControllerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider, Provider<NavigationController> navigationControllerProvider) {
    return new MainActivity_MembersInjector(viewModelFactoryProvider, navigationControllerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call queries both providers once, viewModelFactory first. A provider that builds new
    // objects gives every activity instance its own value.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectViewModelFactory(
      MainActivity instance, ViewModelFactory viewModelFactory) {
    // Assigns the field directly, so the field cannot be private in MainActivity. A null argument
    // is stored unchanged.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNavigationController(
      MainActivity instance, NavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}

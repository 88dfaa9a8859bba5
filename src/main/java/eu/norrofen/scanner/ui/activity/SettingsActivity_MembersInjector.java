/*
 * Fills three fields of a SettingsActivity that already exists: the view-model factory, the
 * navigation controller and a dispatching injector for support fragments. Each value comes from
 * its own provider at the moment of injection. The static inject methods perform the single field
 * writes, and a caller that already holds a value can use them on their own.
 */
package eu.norrofen.scanner.ui.activity;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import eu.norrofen.scanner.app.di.ViewModelFactory;
import eu.norrofen.scanner.ui.common.NavigationController;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  /**
   * Supplies the dispatching injector, which finds a fragment's injector factory by looking up the
   * fragment's class in its map.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;

  public SettingsActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider, Provider<NavigationController> navigationControllerProvider, Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigationControllerProvider = navigationControllerProvider;
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider, Provider<NavigationController> navigationControllerProvider, Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider) {
    return new SettingsActivity_MembersInjector(viewModelFactoryProvider, navigationControllerProvider, androidInjectorProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Each call queries all three providers once, in the order the fields are declared. A provider
    // that builds new objects gives every activity its own value.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  public static void injectViewModelFactory(
      SettingsActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNavigationController(
      SettingsActivity instance, NavigationController navigationController) {
    // Assigns the field directly, so the field cannot be private in SettingsActivity. A null
    // argument is stored unchanged.
    instance.navigationController = navigationController;
  }

  public static void injectAndroidInjector(
      SettingsActivity instance, DispatchingAndroidInjector<Fragment> androidInjector) {
    // The stored injector only works for fragment classes that have an entry in its factory map.
    instance.androidInjector = androidInjector;
  }
}

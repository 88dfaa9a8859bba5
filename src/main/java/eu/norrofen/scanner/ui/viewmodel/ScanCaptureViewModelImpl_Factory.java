/*
 * Builds ScanCaptureViewModelImpl objects. The preferences, App and Crashlytics Answers providers
 * kept from construction are each asked for a value on every get(), and those values go directly
 * into a new view model.
 */
package eu.norrofen.scanner.ui.viewmodel;

import com.crashlytics.android.answers.Answers;

import dagger.internal.Factory;

import eu.norrofen.scanner.app.App;
import eu.norrofen.scanner.app.PreferencesInterface;

import javax.inject.Provider;

public final class ScanCaptureViewModelImpl_Factory implements Factory<ScanCaptureViewModelImpl> {
  private final Provider<PreferencesInterface> preferencesProvider;

  private final Provider<App> appProvider;

  private final Provider<Answers> answersProvider;

  public ScanCaptureViewModelImpl_Factory(
      Provider<PreferencesInterface> preferencesProvider,
      Provider<App> appProvider,
      Provider<Answers> answersProvider) {
    this.preferencesProvider = preferencesProvider;
    this.appProvider = appProvider;
    this.answersProvider = answersProvider;
  }

  @Override
  public ScanCaptureViewModelImpl get() {
    // A new view model is made on each call, and all three providers are queried again each time,
    // so they decide whether the Answers instance or the preferences are shared.
    return new ScanCaptureViewModelImpl(
        preferencesProvider.get(),
        appProvider.get(),
        answersProvider.get());
  }

  public static ScanCaptureViewModelImpl_Factory create(
      Provider<PreferencesInterface> preferencesProvider,
      Provider<App> appProvider,
      Provider<Answers> answersProvider) {
    return new ScanCaptureViewModelImpl_Factory(
        preferencesProvider, appProvider, answersProvider);
  }
}

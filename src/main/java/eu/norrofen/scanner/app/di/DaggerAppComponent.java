/*
 * Wires the application's object graph. Builder requires an App and defaults the AppModule, and
 * the constructor builds every app-level provider once in initialize. Preferences, the Zebra
 * delegate and Answers are memoized with DoubleCheck and shared by the activity subcomponents,
 * which read them as fields of the enclosing instance. inject(App) fills the application's
 * dispatching injectors, and only the Activity one maps classes, to subcomponent builders for
 * MainActivity, SettingsActivity and ScanCaptureActivity. Each activity subcomponent injects a
 * ViewModelFactory over its single view model and a NavigationController built from its activity,
 * and the settings one also dispatches SettingsFragment injection to a nested subcomponent.
 */
package eu.norrofen.scanner.app.di;

import android.app.Activity;
import android.app.Fragment;
import android.app.Service;
import android.arch.lifecycle.ViewModel;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import com.crashlytics.android.answers.Answers;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import eu.norrofen.scanner.app.App;
import eu.norrofen.scanner.app.PreferencesInterface;
import eu.norrofen.scanner.delegates.ZebraDelegateInterface;
import eu.norrofen.scanner.ui.activity.MainActivity;
import eu.norrofen.scanner.ui.activity.MainActivity_MembersInjector;
import eu.norrofen.scanner.ui.activity.ScanCaptureActivity;
import eu.norrofen.scanner.ui.activity.ScanCaptureActivity_MembersInjector;
import eu.norrofen.scanner.ui.activity.SettingsActivity;
import eu.norrofen.scanner.ui.activity.SettingsActivity_MembersInjector;
import eu.norrofen.scanner.ui.common.NavigationController;
import eu.norrofen.scanner.ui.di.MainModule;
import eu.norrofen.scanner.ui.di.MainModule_ProvideContextFactory;
import eu.norrofen.scanner.ui.di.MainModule_ProvideNavigationControllerFactory;
import eu.norrofen.scanner.ui.di.MainModule_ProvideNetworkDelegateFactory;
import eu.norrofen.scanner.ui.di.ScanCaptureModule;
import eu.norrofen.scanner.ui.di.ScanCaptureModule_ProvideNavigationControllerFactory;
import eu.norrofen.scanner.ui.di.SettingsModule;
import eu.norrofen.scanner.ui.di.SettingsModule_BindingModule_ContributeSettingsFragment;
import eu.norrofen.scanner.ui.di.SettingsModule_ProvideNavigationControllerFactory;
import eu.norrofen.scanner.ui.fragment.SettingsFragment;
import eu.norrofen.scanner.ui.fragment.SettingsFragment_MembersInjector;
import eu.norrofen.scanner.ui.viewmodel.MainViewModelImpl;
import eu.norrofen.scanner.ui.viewmodel.MainViewModelImpl_Factory;
import eu.norrofen.scanner.ui.viewmodel.ScanCaptureViewModelImpl;
import eu.norrofen.scanner.ui.viewmodel.ScanCaptureViewModelImpl_Factory;
import eu.norrofen.scanner.ui.viewmodel.SettingsViewModelImpl;
import eu.norrofen.scanner.ui.viewmodel.SettingsViewModelImpl_Factory;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Each of the three builder providers set in initialize is an anonymous class that returns a
   * fresh builder on every get call, never a cached one.
   */
  private Provider<UiModule_ContributeMainActivity.MainActivitySubcomponent.Builder>
      mainActivitySubcomponentBuilderProvider;

  private Provider<UiModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Builder>
      settingsActivitySubcomponentBuilderProvider;

  private Provider<
          UiModule_ContributeScanCaptureActivity.ScanCaptureActivitySubcomponent.Builder>
      scanCaptureActivitySubcomponentBuilderProvider;

  /**
   * Wraps the App handed to Builder. The preference and Zebra factories capture this field, so
   * initialize must assign it before creating them.
   */
  private Provider<App> applicationProvider;

  /**
   * Memoized through DoubleCheck: the first get calls AppModule, and later gets return that same
   * object for this component and all of its subcomponents.
   */
  private Provider<PreferencesInterface> providePreferencesProvider;

  private Provider<ZebraDelegateInterface> provideZebraDelegateProvider;

  private Provider<Answers> provideAnswersProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Keys each activity class to the provider of its subcomponent builder. The raw Provider casts
   * are needed because Provider<Builder> is not a subtype of Provider<AndroidInjector.Factory<?
   * extends Activity>>, even though each Builder is an AndroidInjector.Factory. A new map is built
   * on every call, sized for its three entries.
   */
  private Map<
          Class<? extends Activity>,
          Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    return MapBuilder
        .<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            newMapBuilder(3)
        .put(MainActivity.class, (Provider) mainActivitySubcomponentBuilderProvider)
        .put(SettingsActivity.class, (Provider) settingsActivitySubcomponentBuilderProvider)
        .put(ScanCaptureActivity.class, (Provider) scanCaptureActivitySubcomponentBuilderProvider)
        .build();
  }

  /**
   * Dispatches Activity injection by runtime class through the map above, so only MainActivity,
   * SettingsActivity and ScanCaptureActivity have a factory here.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * This injector and the android.app.Fragment, Service and ContentProvider ones below are backed
   * by empty maps, so no class of those kinds has a factory registered at application level.
   */
  private DispatchingAndroidInjector<BroadcastReceiver>
      getDispatchingAndroidInjectorOfBroadcastReceiver() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.emptyMap());
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.emptyMap());
  }

  private DispatchingAndroidInjector<ContentProvider>
      getDispatchingAndroidInjectorOfContentProvider() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
        Collections.emptyMap());
  }

  /**
   * Steps run in dependency order. The three builder providers need nothing. applicationProvider
   * is assigned before the preference and Zebra factories because create stores the field's
   * current value, and a later assignment would not reach them.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.mainActivitySubcomponentBuilderProvider =
        new Provider<UiModule_ContributeMainActivity.MainActivitySubcomponent.Builder>() {
          @Override
          public UiModule_ContributeMainActivity.MainActivitySubcomponent.Builder get() {
            return new MainActivitySubcomponentBuilder();
          }
        };
    this.settingsActivitySubcomponentBuilderProvider =
        new Provider<UiModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Builder>() {
          @Override
          public UiModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Builder get() {
            return new SettingsActivitySubcomponentBuilder();
          }
        };
    this.scanCaptureActivitySubcomponentBuilderProvider =
        new Provider<
            UiModule_ContributeScanCaptureActivity.ScanCaptureActivitySubcomponent.Builder>() {
          @Override
          public UiModule_ContributeScanCaptureActivity.ScanCaptureActivitySubcomponent.Builder
              get() {
            return new ScanCaptureActivitySubcomponentBuilder();
          }
        };
    this.applicationProvider = InstanceFactory.create(builder.application);
    this.providePreferencesProvider =
        DoubleCheck.provider(
            AppModule_ProvidePreferencesFactory.create(builder.appModule, applicationProvider));
    this.provideZebraDelegateProvider =
        DoubleCheck.provider(
            AppModule_ProvideZebraDelegateFactory.create(builder.appModule, applicationProvider));
    // Answers needs no App, so its factory takes only the module.
    this.provideAnswersProvider =
        DoubleCheck.provider(AppModule_ProvideAnswersFactory.create(builder.appModule));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  /**
   * Sets the five dispatching injectors on the application's inherited DaggerApplication fields.
   * Each getter builds a new DispatchingAndroidInjector, so a repeated inject call installs fresh
   * instances rather than reusing the old ones.
   */
  private App injectApp(App instance) {
    DaggerApplication_MembersInjector.injectActivityInjector(
        instance, getDispatchingAndroidInjectorOfActivity());
    DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(
        instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    DaggerApplication_MembersInjector.injectFragmentInjector(
        instance, getDispatchingAndroidInjectorOfFragment());
    DaggerApplication_MembersInjector.injectServiceInjector(
        instance, getDispatchingAndroidInjectorOfService());
    DaggerApplication_MembersInjector.injectContentProviderInjector(
        instance, getDispatchingAndroidInjectorOfContentProvider());
    // Runs last, so the application is marked injected only after all five injector fields are
    // filled.
    DaggerApplication_MembersInjector.injectSetInjected(instance);
    return instance;
  }

  /**
   * Collects the MainActivity to inject. build defaults a missing MainModule and throws
   * IllegalStateException with MainActivity's canonical name followed by " must be set" if no
   * activity was seeded.
   */
  private final class MainActivitySubcomponentBuilder
      extends UiModule_ContributeMainActivity.MainActivitySubcomponent.Builder {
    private MainModule mainModule;

    private MainActivity seedInstance;

    @Override
    public UiModule_ContributeMainActivity.MainActivitySubcomponent build() {
      if (this.mainModule == null) {
        this.mainModule = new MainModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(MainActivity.class.getCanonicalName() + " must be set");
      }
      return new MainActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MainActivity instance) {
      // Null is rejected here at once, so build's check fires only when seedInstance was never
      // called.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-activity graph in which the seeded activity feeds the context, the context feeds the
   * network delegate, and both join the enclosing component's preferences, App and Zebra providers
   * in the MainViewModelImpl factory.
   */
  private final class MainActivitySubcomponentImpl
      implements UiModule_ContributeMainActivity.MainActivitySubcomponent {
    private MainModule mainModule;

    private MainActivity seedInstance;

    private Provider<MainActivity> seedInstanceProvider;

    private MainModule_ProvideContextFactory provideContextProvider;

    private MainModule_ProvideNetworkDelegateFactory provideNetworkDelegateProvider;

    private MainViewModelImpl_Factory mainViewModelImplProvider;

    private MainActivitySubcomponentImpl(MainActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * A singleton map, so this ViewModelFactory can supply only MainViewModelImpl. The raw cast
     * widens the concrete factory type to Provider<ViewModel>.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
          MainViewModelImpl.class, (Provider) mainViewModelImplProvider);
    }

    /**
     * Each call creates a new ViewModelFactory, but all of them share the one
     * mainViewModelImplProvider set in initialize.
     */
    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Calls the module method directly with the stored activity on every call, so nothing here
     * caches the NavigationController.
     */
    private NavigationController getNavigationController() {
      return MainModule_ProvideNavigationControllerFactory.proxyProvideNavigationController(
          mainModule, seedInstance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final MainActivitySubcomponentBuilder builder) {
      // Each provider feeds the next: context from the activity, network delegate from the
      // context, then the view model factory. None of them is wrapped in DoubleCheck, unlike the
      // app-level providers.
      this.seedInstanceProvider = InstanceFactory.<MainActivity>create(builder.seedInstance);
      this.provideContextProvider =
          MainModule_ProvideContextFactory.create(builder.mainModule, seedInstanceProvider);
      this.provideNetworkDelegateProvider =
          MainModule_ProvideNetworkDelegateFactory.create(builder.mainModule, provideContextProvider);
      this.mainViewModelImplProvider =
          MainViewModelImpl_Factory.create(
              providePreferencesProvider,
              applicationProvider,
              provideNetworkDelegateProvider,
              provideZebraDelegateProvider);
      // Kept as plain fields for getNavigationController, which uses the module and activity
      // directly instead of through providers.
      this.mainModule = builder.mainModule;
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * Both values are produced on demand from the fields set in initialize, and the view model
     * factory is injected before the navigation controller.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      MainActivity_MembersInjector.injectNavigationController(
          instance, getNavigationController());
      return instance;
    }
  }

  /**
   * Same contract as the MainActivity builder: SettingsModule is defaulted when null, and a
   * missing activity makes build throw IllegalStateException naming SettingsActivity.
   */
  private final class SettingsActivitySubcomponentBuilder
      extends UiModule_ContributeSettingsActivity.SettingsActivitySubcomponent.Builder {
    private SettingsModule settingsModule;

    private SettingsActivity seedInstance;

    @Override
    public UiModule_ContributeSettingsActivity.SettingsActivitySubcomponent build() {
      if (this.settingsModule == null) {
        this.settingsModule = new SettingsModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(
            SettingsActivity.class.getCanonicalName() + " must be set");
      }
      return new SettingsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SettingsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Besides the view model and navigation controller, owns a nested fragment subcomponent whose
   * instances read settingsViewModelImplProvider from this object.
   */
  private final class SettingsActivitySubcomponentImpl
      implements UiModule_ContributeSettingsActivity.SettingsActivitySubcomponent {
    private SettingsModule settingsModule;

    private SettingsActivity seedInstance;

    private Provider<
            SettingsModule_BindingModule_ContributeSettingsFragment.SettingsFragmentSubcomponent
                    .Builder>
        settingsFragmentSubcomponentBuilderProvider;

    private SettingsViewModelImpl_Factory settingsViewModelImplProvider;

    private SettingsActivitySubcomponentImpl(SettingsActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    /**
     * Keyed by the support-library Fragment, not the android.app.Fragment that has an empty map at
     * application level. SettingsFragment therefore gets its factory through SettingsActivity's
     * injector rather than the application's.
     */
    private Map<
            Class<? extends android.support.v4.app.Fragment>,
            Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
        getMapOfClassOfAndProviderOfFactoryOf() {
      return Collections
          .<Class<? extends android.support.v4.app.Fragment>,
              Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>
              singletonMap(
              SettingsFragment.class,
              (Provider) settingsFragmentSubcomponentBuilderProvider);
    }

    private DispatchingAndroidInjector<android.support.v4.app.Fragment>
        getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(
          getMapOfClassOfAndProviderOfFactoryOf());
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
          SettingsViewModelImpl.class, (Provider) settingsViewModelImplProvider);
    }

    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    private NavigationController getNavigationController() {
      return SettingsModule_ProvideNavigationControllerFactory
          .proxyProvideNavigationController(settingsModule, seedInstance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SettingsActivitySubcomponentBuilder builder) {
      // Like the app-level builder providers, returns a new fragment subcomponent builder on each
      // get.
      this.settingsFragmentSubcomponentBuilderProvider =
          new Provider<
              SettingsModule_BindingModule_ContributeSettingsFragment
                  .SettingsFragmentSubcomponent.Builder>() {
            @Override
            public SettingsModule_BindingModule_ContributeSettingsFragment
                    .SettingsFragmentSubcomponent.Builder
                get() {
              return new SettingsFragmentSubcomponentBuilder();
            }
          };
      // Needs only preferences, taken from the enclosing component's DoubleCheck provider, so
      // every settings view model factory sees the same preferences object.
      this.settingsViewModelImplProvider =
          SettingsViewModelImpl_Factory.create(providePreferencesProvider);
      this.settingsModule = builder.settingsModule;
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(SettingsActivity activity) {
      injectSettingsActivity(activity);
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectViewModelFactory(
          instance, getViewModelFactory());
      SettingsActivity_MembersInjector.injectNavigationController(
          instance, getNavigationController());
      // Gives SettingsActivity the fragment dispatching injector through which SettingsFragment
      // subcomponents are built.
      SettingsActivity_MembersInjector.injectAndroidInjector(
          instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Has no module to default. Only the fragment seed is required, and without it build throws
     * IllegalStateException naming SettingsFragment.
     */
    private final class SettingsFragmentSubcomponentBuilder
        extends SettingsModule_BindingModule_ContributeSettingsFragment.SettingsFragmentSubcomponent
            .Builder {
      private SettingsFragment seedInstance;

      @Override
      public SettingsModule_BindingModule_ContributeSettingsFragment.SettingsFragmentSubcomponent
          build() {
        if (seedInstance == null) {
          throw new IllegalStateException(
              SettingsFragment.class.getCanonicalName() + " must be set");
        }
        return new SettingsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(SettingsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Holds no state. The builder's seed is checked in build and then ignored, and injection
     * relies on the enclosing SettingsActivitySubcomponentImpl.
     */
    private final class SettingsFragmentSubcomponentImpl
        implements SettingsModule_BindingModule_ContributeSettingsFragment.SettingsFragmentSubcomponent {
      private SettingsFragmentSubcomponentImpl(SettingsFragmentSubcomponentBuilder builder) {}

      @Override
      public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
      }

      private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        // getViewModelFactory belongs to the enclosing activity subcomponent, so the fragment's
        // factory serves SettingsViewModelImpl from the same provider as the activity's.
        SettingsFragment_MembersInjector.injectViewModelFactory(
            instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * Defaults ScanCaptureModule when null, and build throws IllegalStateException naming
   * ScanCaptureActivity when no activity was seeded.
   */
  private final class ScanCaptureActivitySubcomponentBuilder
      extends UiModule_ContributeScanCaptureActivity.ScanCaptureActivitySubcomponent.Builder {
    private ScanCaptureModule scanCaptureModule;

    private ScanCaptureActivity seedInstance;

    @Override
    public UiModule_ContributeScanCaptureActivity.ScanCaptureActivitySubcomponent build() {
      if (this.scanCaptureModule == null) {
        this.scanCaptureModule = new ScanCaptureModule();
      }
      if (seedInstance == null) {
        throw new IllegalStateException(
            ScanCaptureActivity.class.getCanonicalName() + " must be set");
      }
      return new ScanCaptureActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ScanCaptureActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Unlike the main subcomponent, builds no providers from the activity: the activity reaches only
   * the NavigationController.
   */
  private final class ScanCaptureActivitySubcomponentImpl
      implements UiModule_ContributeScanCaptureActivity.ScanCaptureActivitySubcomponent {
    private ScanCaptureModule scanCaptureModule;

    private ScanCaptureActivity seedInstance;

    private ScanCaptureViewModelImpl_Factory scanCaptureViewModelImplProvider;

    private ScanCaptureActivitySubcomponentImpl(ScanCaptureActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
          ScanCaptureViewModelImpl.class, (Provider) scanCaptureViewModelImplProvider);
    }

    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    private NavigationController getNavigationController() {
      return ScanCaptureModule_ProvideNavigationControllerFactory
          .proxyProvideNavigationController(scanCaptureModule, seedInstance);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ScanCaptureActivitySubcomponentBuilder builder) {
      // Draws only on the three app-level providers, including the memoized Answers, so every scan
      // view model factory in the app shares those objects.
      this.scanCaptureViewModelImplProvider =
          ScanCaptureViewModelImpl_Factory.create(
              providePreferencesProvider, applicationProvider, provideAnswersProvider);
      this.scanCaptureModule = builder.scanCaptureModule;
      this.seedInstance = builder.seedInstance;
    }

    @Override
    public void inject(ScanCaptureActivity activity) {
      injectScanCaptureActivity(activity);
    }

    private ScanCaptureActivity injectScanCaptureActivity(ScanCaptureActivity instance) {
      ScanCaptureActivity_MembersInjector.injectViewModelFactory(
          instance, getViewModelFactory());
      ScanCaptureActivity_MembersInjector.injectNavigationController(
          instance, getNavigationController());
      return instance;
    }
  }

  /**
   * Defaults AppModule when unset and requires the application. For example, build with no
   * application throws IllegalStateException with the message "eu.norrofen.scanner.app.App must be
   * set".
   */
  private static final class Builder implements AppComponent.Builder {
    private AppModule appModule;

    private App application;

    @Override
    public AppComponent build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      if (application == null) {
        throw new IllegalStateException(App.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(App application) {
      // Null is rejected here with a NullPointerException, so build's check fires only when
      // application was never called. Returns this so calls can be chained.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}

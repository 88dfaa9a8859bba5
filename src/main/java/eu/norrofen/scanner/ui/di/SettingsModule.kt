/*
 * Dagger module for the settings screen: a NavigationController on the injected SettingsActivity,
 * SettingsViewModelImpl in the ViewModel map, and a generated injector for SettingsFragment.
 */
package eu.norrofen.scanner.ui.di

import android.arch.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap
import eu.norrofen.scanner.app.di.ViewModelKey
import eu.norrofen.scanner.ui.activity.SettingsActivity
import eu.norrofen.scanner.ui.common.NavigationController
import eu.norrofen.scanner.ui.fragment.SettingsFragment
import eu.norrofen.scanner.ui.viewmodel.SettingsViewModelImpl

@Module(includes = [SettingsModule.BindingModule::class])
class SettingsModule {

    @Provides
    fun provideNavigationController(activity: SettingsActivity) = NavigationController(activity)

    @Module
    abstract class BindingModule {

        @Binds
        @IntoMap
        @ViewModelKey(SettingsViewModelImpl::class)
        abstract fun bindSettingsViewModel(viewModel: SettingsViewModelImpl): ViewModel

        // Generates a subcomponent that fills SettingsFragment's @Inject fields; with no modules
        // listed it sees only the enclosing component's bindings.
        @ContributesAndroidInjector
        abstract fun contributeSettingsFragment(): SettingsFragment
    }
}

/*
 * Dagger module for the main screen: it takes the navigation controller and application context
 * from the injected MainActivity, picks a network delegate by API level, and through the nested
 * binding module puts MainViewModelImpl into the ViewModel map under its class key.
 */
package eu.norrofen.scanner.ui.di

import android.arch.lifecycle.ViewModel
import android.content.Context
import android.os.Build
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import eu.norrofen.scanner.app.di.ViewModelKey
import eu.norrofen.scanner.delegates.NetworkDelegate
import eu.norrofen.scanner.delegates.NetworkDelegateInterface
import eu.norrofen.scanner.delegates.NetworkDelegateLegacy
import eu.norrofen.scanner.ui.activity.MainActivity
import eu.norrofen.scanner.ui.common.NavigationController
import eu.norrofen.scanner.ui.viewmodel.MainViewModelImpl

@Module(includes = [MainModule.BindingModule::class])
class MainModule {

    @Provides
    fun provideNavigationController(activity: MainActivity) = NavigationController(activity)

    @Provides
    fun provideContext(activity: MainActivity): Context = activity.applicationContext

    @Provides
    fun provideNetworkDelegate(context: Context): NetworkDelegateInterface {
        // API 24 (N) and newer get NetworkDelegate, older versions NetworkDelegateLegacy; both
        // return as NetworkDelegateInterface, so consumers need no version check.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NetworkDelegate(context)
        } else {
            NetworkDelegateLegacy(context)
        }
    }

    @Module
    interface BindingModule {

        @Binds
        @IntoMap
        @ViewModelKey(MainViewModelImpl::class)
        fun bindMainViewModel(viewModel: MainViewModelImpl): ViewModel
    }
}

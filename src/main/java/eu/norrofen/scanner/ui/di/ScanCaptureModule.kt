/*
 * Dagger module for the scan capture screen, building a NavigationController on the injected
 * ScanCaptureActivity and binding ScanCaptureViewModelImpl into the ViewModel map under its class
 * key.
 */
package eu.norrofen.scanner.ui.di

import android.arch.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import eu.norrofen.scanner.app.di.ViewModelKey
import eu.norrofen.scanner.ui.activity.ScanCaptureActivity
import eu.norrofen.scanner.ui.common.NavigationController
import eu.norrofen.scanner.ui.viewmodel.ScanCaptureViewModelImpl

@Module(includes = [ScanCaptureModule.BindingModule::class])
class ScanCaptureModule {

    @Provides
    fun provideNavigationController(activity: ScanCaptureActivity) = NavigationController(activity)

    @Module
    interface BindingModule {

        // @Binds only aliases the implementation as ViewModel, so Dagger must be able to construct
        // ScanCaptureViewModelImpl itself.
        @Binds
        @IntoMap
        @ViewModelKey(ScanCaptureViewModelImpl::class)
        fun bindScanCaptureViewModel(viewModel: ScanCaptureViewModelImpl): ViewModel
    }
}

/*
 * Declares the UI-side Dagger bindings: the map-backed ViewModelFactory serves wherever a
 * ViewModelProvider.Factory is requested, and each of the three activities gets a generated
 * subcomponent injector. Each subcomponent installs its own module, so the bindings in that module
 * are visible only to that activity.
 */
package eu.norrofen.scanner.app.di

import android.arch.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

import eu.norrofen.scanner.ui.activity.MainActivity
import eu.norrofen.scanner.ui.activity.ScanCaptureActivity
import eu.norrofen.scanner.ui.activity.SettingsActivity
import eu.norrofen.scanner.ui.di.MainModule
import eu.norrofen.scanner.ui.di.ScanCaptureModule
import eu.norrofen.scanner.ui.di.SettingsModule

@Module
interface UiModule {

    @Binds
    fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory


    @ContributesAndroidInjector(modules = [(MainModule::class)])
    fun contributeMainActivity(): MainActivity

    @ContributesAndroidInjector(modules = [(ScanCaptureModule::class)])
    fun contributeScanCaptureActivity(): ScanCaptureActivity

    @ContributesAndroidInjector(modules = [(SettingsModule::class)])
    fun contributeSettingsActivity(): SettingsActivity

}

/*
 * Declares the singleton Dagger component that injects App from the support injection module,
 * AppModule and UiModule; its builder takes the App instance before build().
 */
package eu.norrofen.scanner.app.di

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import eu.norrofen.scanner.app.App

import javax.inject.Singleton

@Singleton
@Component(modules = [AndroidSupportInjectionModule::class, AppModule::class, UiModule::class])
interface AppComponent : AndroidInjector<App> {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: App): Builder

        fun build(): AppComponent
    }
}

/*
 * Supplies app-wide singletons to the Dagger graph: a preferences object built from the default
 * shared preferences and a default Gson, the barcode scanner delegate, and the shared Answers
 * instance. Each needs at most the App, which the graph must already bind.
 */
package eu.norrofen.scanner.app.di

import android.preference.PreferenceManager

import com.crashlytics.android.answers.Answers
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import eu.norrofen.scanner.app.App
import eu.norrofen.scanner.app.Preferences
import eu.norrofen.scanner.app.PreferencesInterface
import eu.norrofen.scanner.delegates.ZebraDelegate
import eu.norrofen.scanner.delegates.ZebraDelegateInterface

import javax.inject.Singleton

@Module
class AppModule {
    @Provides
    @Singleton
    fun providePreferences(app: App): PreferencesInterface {
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(app)
        val gson = GsonBuilder().create()

        return Preferences(sharedPrefs, app, gson)
    }

    @Provides
    @Singleton
    fun provideZebraDelegate(app: App): ZebraDelegateInterface {
        // Constructing ZebraDelegate starts the EMDK connection from its init block, so the first
        // injection begins scanner setup.
        return ZebraDelegate(app)
    }

    @Provides
    @Singleton
    fun provideAnswers(): Answers {
        return Answers.getInstance()
    }
}

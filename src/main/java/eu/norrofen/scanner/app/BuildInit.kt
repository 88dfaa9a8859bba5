/*
 * Plants three Timber trees (logcat, Stetho and Crashlytics) and starts Stetho for the given App;
 * App.onCreate calls it first.
 */
package eu.norrofen.scanner.app

import com.facebook.stetho.Stetho

import eu.norrofen.scanner.app.util.StethoTree

import net.ypresto.timbertreeutils.CrashlyticsLogExceptionTree

import timber.log.Timber

object BuildInit {

	fun init(app: App) {
		Timber.plant(Timber.DebugTree(), StethoTree(), CrashlyticsLogExceptionTree())
		Stetho.initializeWithDefaults(app)
	}

}

/*
 * Sets up the application: it builds the Dagger component, and in onCreate it runs work in a fixed
 * order. First the base class, then logging and debugging tools from BuildInit, then crash
 * reporting and the global RxJava error handler, then auto-injection. BuildInit runs before
 * initCommon, so the Timber trees are already planted when the error handler logs. The disposables
 * container lives as long as the process.
 */
package eu.norrofen.scanner.app

import android.os.StrictMode

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.firebase.FirebaseApp

import dagger.android.DaggerApplication

import eu.norrofen.scanner.app.di.AppComponent
import eu.norrofen.scanner.app.di.DaggerAppComponent
import eu.norrofen.scanner.app.di.applyAutoInjector

import io.fabric.sdk.android.Fabric
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import java.io.IOException
import java.net.SocketException

import timber.log.Timber

class App : DaggerApplication() {

	object Const {
		const val TAG = "App"
		const val VERSION_CODE = 37
	}

	private val disposables = CompositeDisposable()

	/**
	 * DaggerApplication calls this to get its injector, and this Application is bound into the
	 * component through the builder.
	 */
	override fun applicationInjector(): AppComponent {
		return DaggerAppComponent.builder().application(this).build()
	}

	override fun onCreate() {
		super.onCreate()

		BuildInit.init(this)
		initCommon()
		applyAutoInjector(this)
		bindObservables()
	}

	private fun initCommon() {
		//Crashlytics is set up through Fabric
		FirebaseApp.initializeApp(this)
		// Firebase is initialised before the Crashlytics kit. The core is built explicitly enabled
		// and then registered with Fabric.
		val crashlyticsKit = Crashlytics.Builder()
			.core(CrashlyticsCore.Builder().disabled(false).build())
			.build()
		Fabric.with(this, crashlyticsKit)

		//RxPlugin - global handler for errors RxJava could not deliver
		RxJavaPlugins.setErrorHandler { e ->
			when(e) {
				is UndeliverableException ->
					Timber.tag(App.Const.TAG).w("Undeliverable exception received, not sure what to do ${e.cause}")
				is IOException, is SocketException ->
					return@setErrorHandler
				is InterruptedException -> {
					// IO, socket and interruption errors are dropped without logging. These
					// commonly reach this handler after a subscriber has already been disposed.
					return@setErrorHandler
				}
				is NullPointerException, is IllegalArgumentException ->
					Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
				is IllegalStateException -> {
					// NullPointerException, IllegalArgumentException and IllegalStateException go
					// to the thread's uncaught-exception handler, as an ordinary crash would.
					// Anything else that is not an UndeliverableException is only logged as an
					// error.
					Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), e)
				} else -> Timber.tag(App.Const.TAG).e("Undeliverable exception received, not sure what to do ${e}")
			}
		}

		// The builder enables no detections, so the VM policy installed here reports nothing.
		StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
	}

	private fun bindObservables() {
		disposables.addAll()
	}

}

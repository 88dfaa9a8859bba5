/*
 * Hooks dependency injection into the Android lifecycle. One application-level callback injects
 * qualifying activities as they are created, and for each FragmentActivity it registers a fragment
 * callback that injects Injectable fragments. applyAutoInjector must be called on the App before
 * activities are created, because the callbacks only see creations that happen after registration.
 */
package eu.norrofen.scanner.app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager

import dagger.android.AndroidInjection
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector

import eu.norrofen.scanner.app.App

/**
 * Injects each activity that is Injectable or hosts injectable fragments as it is created, and
 * each Injectable support fragment as it is created.
 */
fun applyAutoInjector(app: App) {
    app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // An activity that hosts fragments is injected too, so that it can supply the fragment
            // injector that AndroidSupportInjection looks up for its fragments.
            if (activity is Injectable || activity is HasSupportFragmentInjector) {
                AndroidInjection.inject(activity)
            }
            (activity as? FragmentActivity)?.supportFragmentManager?.registerFragmentLifecycleCallbacks(
                object : FragmentManager.FragmentLifecycleCallbacks() {
                    // The callback is registered with recursive set to true, so this also fires
                    // for child fragments nested inside other fragments.
                    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                        if (f is Injectable) {
                            AndroidSupportInjection.inject(f)
                        }
                    }
                }, true)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    })
}

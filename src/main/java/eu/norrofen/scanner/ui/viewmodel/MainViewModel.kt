/*
 * Declares the contract between the main screen and its view model, split into inputs, outputs and
 * errors. The screen forwards user actions, text changes, activity results, permission results and
 * lifecycle calls through Inputs. It subscribes to the RxJava Observables in Outputs to drive the
 * UI, such as URL loading, scan results and orientation. Failures come through a separate
 * Throwable stream in Errors, so a screen subscribes to all three groups.
 */
package eu.norrofen.scanner.ui.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import io.reactivex.Observable

interface MainViewModel {
    val inputs: Inputs
    val outputs: Outputs
    val errors: Errors

    interface Outputs {
        fun orientationMode(): Observable<Pair<String, String>>
        fun networkAvailable(): Observable<Boolean>
        fun urlInputHintRes(): Observable<Int>
        fun urlInputEnabled(): Observable<Boolean>
        fun scanButtonVisible(): Observable<Boolean>
        fun scanResult(): Observable<String>
        fun makeNegativeFeedback(): Observable<Unit>
        fun openCameraScan(): Observable<Pair<Int, String>>
        fun loadUrl(): Observable<String>
        fun codeLoaded(): Observable<Unit>
        fun startAsLauncher(): Observable<Pair<Boolean,Boolean>>
    }

    interface Inputs {
        fun uriTextChange(text: String?)
        fun scanButtonClicked(activity: Activity, params: String)
        /**
         * Receives the nullable callback and parameters that a WebChromeClient file chooser
         * request supplies.
         */
        fun showFileChooser(
                activity: Activity,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?)
        fun allowZebraScan()
        fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?)
        fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
        fun setLock(lock: Boolean, millis: Long)
        fun stateRestored(restored: Boolean)
        fun onResume()
        fun onPause()
        fun updateLauncherState(myLauncherDefault: Boolean)
    }

    interface Errors {
        val error: Observable<Throwable>
    }

}

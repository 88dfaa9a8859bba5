/*
 * Android view model that turns screen events into RxJava streams for scanning, a timed scan lock,
 * a WebView file chooser with optional camera capture, and loading of a startup URL. Each method
 * of inputs pushes into a private PublishSubject, and the pipelines built in init combine these
 * with preference streams and the two delegates. Results come out through subjects exposed by
 * outputs. Pipelines are subscribed in init and PublishSubjects keep no history, so only events
 * sent after construction count. onCleared disposes every pipeline and unregisters any broadcast
 * receiver.
 */
package eu.norrofen.scanner.ui.viewmodel

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.util.Patterns
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

import com.google.gson.GsonBuilder

import eu.norrofen.scanner.R
import eu.norrofen.scanner.app.App
import eu.norrofen.scanner.app.PreferencesInterface
import eu.norrofen.scanner.app.util.asString
import eu.norrofen.scanner.delegates.NetworkDelegateInterface
import eu.norrofen.scanner.delegates.ZebraDelegateInterface
import eu.norrofen.scanner.model.ScanMode
import eu.norrofen.scanner.receiver.ScanReceiver
import eu.norrofen.scanner.receiver.handler.ScanReceiverHandler
import eu.norrofen.scanner.receiver.handler.ScanReceiverHandlerFactory
import eu.norrofen.scanner.ui.common.NavigationController

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * Kotlin class delegation forwards every member of NetworkDelegateInterface and
 * ZebraDelegateInterface to the injected instances, so callers can use them on the view model
 * itself.
 */
class MainViewModelImpl @Inject constructor(
        private val preferences: PreferencesInterface,
        private val app: App,
        private val networkDelegate: NetworkDelegateInterface,
        private val zebraDelegate: ZebraDelegateInterface
) :
        ViewModel(), MainViewModel, NetworkDelegateInterface by networkDelegate, ZebraDelegateInterface by zebraDelegate {

    // region Inputs
    override val inputs = object : MainViewModel.Inputs {
        override fun stateRestored(restored: Boolean) {
            // The startup URL pipeline needs at least one value here before it can emit, and it
            // loads the URL only when the value is false.
            stateRestored.onNext(restored)
        }

        override fun updateLauncherState(myLauncherDefault: Boolean) {
            this@MainViewModelImpl.preferences.setStartAsLauncher(myLauncherDefault)
        }

        override fun setLock(lock: Boolean, millis: Long) {
            // The duration is pushed before the lock flag because the unlock pipeline reads
            // lockDurationSubject with withLatestFrom at the moment lockSubject emits. In the
            // reverse order, a lock would still run on the previous duration.
            lockDurationSubject.onNext(millis)
            lockSubject.onNext(lock)
        }

        override fun allowZebraScan() {
            // zebraDelegate only receives lock changes after this has been called once, because
            // combineLatest waits for a first value from zebraScanSubject.
            zebraScanSubject.onNext(Unit)
        }

        override fun onPause() {
            zebraDelegate.onPause()
        }

        override fun onResume() {
            zebraDelegate.onResume()
        }

        override fun uriTextChange(text: String?) {
            // Null text is dropped, so subscribers only ever see non-null strings.
            if (text != null) {
                uriTextChange.onNext(text)
            }
        }

        override fun scanButtonClicked(activity: Activity, params: String) {
            // The activity travels with the click because the handler needs it to read the default
            // prompt string.
            scanButtonClicked.onNext(Pair(activity, params))
        }

        override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
            // This one stream feeds both the camera scan result and the file chooser result. Each
            // consumer picks its own events, by result extra or by request code.
            onActivityResult.onNext(MainViewModelImpl.OnActivityResult(activity, requestCode, resultCode, intent))
        }

        override fun showFileChooser(activity: Activity, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
            // Each emission both starts a chooser through combineLatest and takes a slot in the
            // zip that later delivers its result, so one emission matches one chooser session.
            showFileChooser.onNext(Triple(activity, filePathCallback, fileChooserParams))
        }

        override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            // Only PERMISSION_REQUEST_CODE results are used, and they only re-trigger the file
            // chooser.
            onRequestPermissionsResult.onNext(MainViewModelImpl.OnRequestPermissionsResult(activity, requestCode, permissions, grantResults))
        }
    }

    // region private inputs
    private val stateRestored = PublishSubject.create<Boolean>()
    private val uriTextChange = PublishSubject.create<String>()
    private val scanButtonClicked = PublishSubject.create<Pair<Activity, String>>()
    private val onActivityResult = PublishSubject.create<OnActivityResult>()
    private val showFileChooser = PublishSubject.create<Triple<Activity, ValueCallback<Array<Uri>>?, WebChromeClient.FileChooserParams?>>()
    private val onRequestPermissionsResult = PublishSubject.create<OnRequestPermissionsResult>()
    private val zebraScanSubject = PublishSubject.create<Unit>()
    // endregion
    // endregion

    // region Helping types
    private data class OnActivityResult(
            val activity: Activity,
            val requestCode: Int,
            val resultCode: Int,
            val intent: Intent?)

    private data class OnRequestPermissionsResult(
            val activity: Activity,
            val requestCode: Int,
            val permissions: Array<out String>,
            val grantResults: IntArray)
    // endregion


    // region Outputs
    override val outputs = object : MainViewModel.Outputs {
        override fun loadUrl(): PublishSubject<String> = this@MainViewModelImpl.loadUrl
        override fun urlInputEnabled(): BehaviorSubject<Boolean> = this@MainViewModelImpl.urlInputEnabled
        override fun urlInputHintRes(): BehaviorSubject<Int> = this@MainViewModelImpl.urlInputHintRes
        override fun scanResult(): Observable<String> =
                this@MainViewModelImpl
                        .scanResult
                        .withLatestFrom(this@MainViewModelImpl.networkState, lockSubject)
                        .filter { (url, networkState, lock) ->
                            if (lock)
                                // This is a side effect inside the filter, so every subscriber of
                                // this output fires its own negative feedback for each scan
                                // rejected by the lock.
                                negativeFeedbackSubject.onNext(Unit)
                            if (Patterns.WEB_URL.matcher(url).matches())
                                networkState && !lock
                            else
                                !lock
                        }
                        .map { it.first }

        // This is the shared cached stream, so new subscribers get the last known state.
        override fun networkAvailable(): Observable<Boolean> = this@MainViewModelImpl.networkState
        override fun scanButtonVisible(): BehaviorSubject<Boolean> = this@MainViewModelImpl.scanButtonVisible
        override fun codeLoaded(): PublishSubject<Unit> = this@MainViewModelImpl.codeLoaded
        override fun openCameraScan(): PublishSubject<Pair<Int, String>> = this@MainViewModelImpl.openCameraScan

        // Passed straight from preferences, with no processing here.
        override fun startAsLauncher(): Observable<Pair<Boolean, Boolean>> =
                this@MainViewModelImpl.preferences.getStartAsLauncher()

        override fun orientationMode(): Observable<Pair<String, String>> =
                this@MainViewModelImpl.preferences.getOrientationMode()

        // Emitted when a scan is rejected by the lock and when a timed lock expires.
        override fun makeNegativeFeedback(): PublishSubject<Unit> = negativeFeedbackSubject

    }

    // region private outputs
    private val loadUrl = PublishSubject.create<String>()
    /**
     * Starts as false. In the shown code it is only set to true, when the scan button is clicked
     * in HARDWARE_WITH_KEYBOARD mode.
     */
    private val urlInputEnabled = BehaviorSubject.createDefault(false)
    /**
     * Has no default, so subscribers get nothing until scanMode emits a mode with a hint.
     */
    private val urlInputHintRes = BehaviorSubject.create<Int>()
    private val scanResult = PublishSubject.create<String>()
    private val scanButtonVisible = BehaviorSubject.create<Boolean>()
    private val codeLoaded = PublishSubject.create<Unit>()
    /**
     * A request code paired with the prompt title for the camera scan screen.
     */
    private val openCameraScan = PublishSubject.create<Pair<Int, String>>()

    /* Locks the scanning engines, temporarily between a scan and another or manually
    */
    private val lockSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /* how long scanning stays locked after lockSubject is set to true;
    when the time is over, lockSubject is set back to false
    */
    private val lockDurationSubject = BehaviorSubject.createDefault(2000L)

    private val negativeFeedbackSubject: PublishSubject<Unit> = PublishSubject.create()
    // endregion
    // endregion

    // region Errors
    override val errors = object : MainViewModel.Errors {
        // Exposes getError as a read-only Observable.
        override val error: Observable<Throwable> get() = this@MainViewModelImpl.getError
    }

    // region private errors
    private val getError = PublishSubject.create<Throwable>()
    // endregion
    // endregion


    // region Other
    private var valueCallbackTriggeringPermissionRequest: ValueCallback<Array<Uri>>? = null

    // region camera/barcode scan
    // If the code is read with the camera, the result here emitted is a String like the one
    // generated by a keyboard scan
    private val cameraScanResult =
            onActivityResult
                    .map { it.intent?.getStringExtra(NavigationController.EXTRA_SCAN_RESULT) ?: "" }
                    .filter { it.isNotEmpty() }
    // scan mode from the preferences, camera by default
    private val scanMode =
            preferences.getScanMode().map { value ->
                value.second?.let { ScanMode.valueOf(it) } ?: ScanMode.CAMERA
            }
    // end region

    // results received by the broadcast scan receiver
    private val scanBroadcastReceived = PublishSubject.create<String>()
    /**
     * Kept so the receiver can be unregistered before a new one is registered, and again in
     * onCleared.
     */
    private var scanReceiver: ScanReceiver? = null


    /**
     * Holds the capture file URI for the current chooser session. The zip pairs its nth value with
     * the nth chooser request and the nth PICK_FILE result.
     */
    private val cameraOutputFilename = BehaviorSubject.create<Uri>()
    // re-triggers the file chooser once the permission request has been answered
    private val cameraPermissionRequestResult = BehaviorSubject.createDefault(true)

    // Track network conditions
    private val networkState = networkDelegate.networkAvailability.defaultIfEmpty(false).cache()
    // endregion


    // region Observables definitions
    private val disposables = CompositeDisposable()
    // endregion

    init {
        // All subscriptions share one CompositeDisposable, so onCleared can stop them together.
        disposables.addAll(
                // observe permissions result
                onRequestPermissionsResult
                        .filter { it.requestCode == Const.PERMISSION_REQUEST_CODE }
                        .map { it.grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED }
                        .subscribe { cameraPermissionRequestResult.onNext(it) },

                // When zebra scanner is used and the lock mechanism is set,
                // the scanning is locked immediately (for barcodes currently scanning)
                Observables.combineLatest(zebraScanSubject, lockSubject)
                        .subscribe { zebraDelegate.lockScanning(it.second) }
                ,
                // unlock the scanning after the configured duration
                lockSubject
                        .filter { it }
                        .withLatestFrom(lockDurationSubject)
                        .switchMap { (lock, duration) ->
                            Observable.just(lock)
                                    .throttleFirst(duration, TimeUnit.MILLISECONDS)
                                    .delay(duration, TimeUnit.MILLISECONDS)
                        }
                        .subscribe {
                            // The value is never null because of the default false. The check
                            // skips the case where the lock was already released manually before
                            // the delay ran out. Example: setLock(true, 2000) unlocks after 2000
                            // ms and fires feedback. A second lock at 1500 ms makes switchMap drop
                            // the first timer, so the unlock comes at 3500 ms.
                            if (lockSubject.value!!) {
                                lockSubject.onNext(false)
                                negativeFeedbackSubject.onNext(Unit)
                            }
                        }
                ,
                Observables.combineLatest(scanButtonClicked, scanMode)
                        .withLatestFrom(lockSubject)
                        .filter { !it.second }
                        .map { it.first }
                        .sample(scanButtonClicked.debounce(50L, TimeUnit.MILLISECONDS))
                        .subscribe { (click, mode) ->
                            val (activity, params) = click
                            // Gson yields an untyped map. Any failure, including a cast failure on
                            // a null or non-object result, falls back to an empty map, so the
                            // title lookup just uses the default.
                            val parsedParams = try {
                                    GsonBuilder().create().fromJson(params, Map::class.java) as Map<String, Any>
                              } catch (_: Exception) {
                                mapOf<String, Any>()
                            }
                            // combineLatest re-emits the last click when the mode changes.
                            // Sampling on debounced clicks means an action only fires 50 ms after
                            // clicks stop, so a mode change alone never opens anything, and quick
                            // repeated clicks collapse into one. Clicks made while locked are
                            // filtered out earlier in the chain.
                            when (mode) {
                                // Keyboard mode only enables URL input. The hardware scanner then
                                // types into it.
                                ScanMode.HARDWARE_WITH_KEYBOARD -> {
                                    urlInputEnabled.onNext(true)
                                }
                                ScanMode.CAMERA -> {
                                    openCameraScan.onNext(Const.CODE_CAPTURE_REQUEST_CODE to
                                            (parsedParams
                                                    .let {
                                                        // A string "title" in the JSON params sets the
                                                        // prompt, for example {"title":"Scan box"}. A
                                                        // missing or non-string title, such as {"title":5},
                                                        // falls back to the resource string.
                                                        it["title"] as? String
                                                    }
                                                    ?: activity.getString(R.string.scan_activity_prompt)))
                                }
                                else -> Unit
                            }
                        }
                ,
                Observable
                        .merge(
                                cameraScanResult,
                                scanBroadcastReceived,
                                zebraDelegate.observeBarcodes()
                        )

                        // if input is a broadcast, length could be 0; also camera scan
                        // could be canceled and the text could be empty
                        .filter { it.isNotEmpty() }
                        .subscribe { scanResult.onNext(it) }
                ,
                scanMode
                        .subscribe { scanMode ->
                            when (scanMode) {
                                // The hint resource follows the scan mode. Any other mode leaves
                                // the previous hint in place.
                                ScanMode.CAMERA -> urlInputHintRes.onNext(R.string.main_hint_camera_scan_url)
                                ScanMode.HARDWARE_WITH_KEYBOARD -> urlInputHintRes.onNext(R.string.main_hint_hardware_keyboard_scan_url)
                                ScanMode.HARDWARE_WITH_BROADCAST -> urlInputHintRes.onNext(R.string.main_hint_hardware_broadcast_scan_url)
                                else -> Unit

                            }
                            // In broadcast mode, scans arrive through the receiver, so the button
                            // is hidden.
                            val scanButtonShouldBeVisible = scanMode != ScanMode.HARDWARE_WITH_BROADCAST
                            scanButtonVisible.onNext(scanButtonShouldBeVisible)
                        }
                ,
                // region listeners for configuration
                Observables
                        .combineLatest(preferences.getScanReceiverHandler().map { it.second }.map { ScanReceiverHandler.valueOf(it) }, scanMode)
                        .subscribe {
                            // This runs again whenever either the handler name or the scan mode
                            // changes.
                            val (scanReceiverHandlerName, scanMode) = it
                            if (scanMode == ScanMode.HARDWARE_WITH_BROADCAST) {
                                // The old receiver is unregistered first, so that replacing the
                                // handler never leaves two receivers delivering the same code.
                                this.scanReceiver?.let { ScanReceiver.Control.unregister(app, it) }
                                // When the factory returns null, no receiver is registered, and
                                // broadcast scans stop until the configuration changes.
                                ScanReceiverHandlerFactory.factory(scanReceiverHandlerName)
                                        ?.let {
                                            scanReceiver = ScanReceiver.Control.register(app, it, { code ->
                                                if (code != null) {
                                                    // Null codes from the receiver are ignored. Empty
                                                    // ones are removed later by the merged scan filter.
                                                    scanBroadcastReceived.onNext(code)
                                                }
                                            })
                                        }
                            } else {
                                // Any other mode stops broadcast delivery.
                                this.scanReceiver?.let { ScanReceiver.Control.unregister(app, it) }
                            }
                        }
                // endregion
                ,
                Observables.combineLatest(showFileChooser, cameraPermissionRequestResult)
                        .subscribe {
                            // This runs for each chooser request and again for each permission
                            // result, with the latest chooser triple. The permission value only
                            // acts as a trigger here.
                            val (activity, filePathCallback, fileChooserParams) = it.first
                            var outputFilename: Uri = Uri.EMPTY
                            var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                            // The camera is only offered when some activity can handle
                            // ACTION_IMAGE_CAPTURE.
                            if (activity.packageManager.queryIntentActivities(takePictureIntent, 0).isNotEmpty()) {
                                // The non-short-circuit or checks all three permissions. If any
                                // one is missing, the permission request path is taken.
                                val permissionsRequired = (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) or
                                        (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) or
                                        (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                                if (permissionsRequired) {
                                    // without the permissions the camera is not offered
                                    takePictureIntent = null
                                    // Permissions are asked only once per callback. When the
                                    // answer arrives, this subscriber runs again with the same
                                    // callback and skips this branch. If the permissions were
                                    // granted, the camera is offered; if denied, the chooser opens
                                    // without it.
                                    if (filePathCallback != valueCallbackTriggeringPermissionRequest) {
                                        valueCallbackTriggeringPermissionRequest = filePathCallback
                                        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), Const.PERMISSION_REQUEST_CODE)
                                        // Returning here emits no output filename, so the zip
                                        // stays aligned until the re-run after the permission
                                        // result.
                                        return@subscribe
                                    }
                                }
                                // The capture goes to the public Pictures folder, in a subfolder
                                // named by a string resource, with a file name like IMG_<time>.jpg
                                // built from the current time with asString and the pattern
                                // yyyyMMdd_HHmmss.
                                val file = File(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.image_capture_directory_name)), "IMG_${Date().asString("yyyyMMdd_HHmmss")}.jpg")
                                file.parentFile.mkdirs()
                                outputFilename = Uri.fromFile(file)

                                // The camera writes its image to this URI, which is why an OK
                                // result with no intent later resolves to outputFilename.
                                takePictureIntent?.putExtra(MediaStore.EXTRA_OUTPUT, outputFilename)
                                takePictureIntent?.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                takePictureIntent?.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            } else {
                                takePictureIntent = null
                            }

                            // When fileChooserParams is null, this intent is null too.
                            val contentSelectionIntent = fileChooserParams?.createIntent()

                            // These accept-type markers choose the mode. Equal values, meaning
                            // both markers, neither, or no params, give the combined chooser. Only
                            // ".camera" gives direct capture, and only ".file" gives a content
                            // picker.
                            val camera = fileChooserParams?.acceptTypes?.contains(".camera")
                            val fileSystem = fileChooserParams?.acceptTypes?.contains(".file")
                            // Emitted before any activity starts, so the zip always has a filename
                            // for this session. It is Uri.EMPTY when no capture activity exists.
                            cameraOutputFilename.onNext(outputFilename)
                            if (camera == fileSystem) {
                                // The content picker becomes the main choice, and the capture
                                // intent, when present, is added as an extra initial option.
                                val chooserIntent = Intent.createChooser(contentSelectionIntent, fileChooserParams?.title)
                                if (takePictureIntent != null) {
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))
                                }

                                activity.startActivityForResult(chooserIntent, Const.PICK_FILE_REQUEST_CODE)
                            } else when {
                                // Without a capture intent the chooser opens without the camera.
                                camera == true -> activity.startActivityForResult(takePictureIntent
                                        ?: Intent.createChooser(contentSelectionIntent, fileChooserParams?.title), Const.PICK_FILE_REQUEST_CODE)
                                else -> {
                                    val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
                                    getContentIntent.type = fileChooserParams?.acceptTypes?.firstOrNull() ?: "*/*"

                                    activity.startActivityForResult(getContentIntent, Const.PICK_FILE_REQUEST_CODE)
                                }
                            }
                        }
                ,
                Observables.zip(showFileChooser, onActivityResult.filter { it.requestCode == Const.PICK_FILE_REQUEST_CODE }, cameraOutputFilename)
                .subscribe {
                        (fileChooser, activityResult, outputFilename) ->
                    val filePathCallback = fileChooser.second
                    // Cancelling answers the callback with null, so the page's file request is
                    // still resolved.
                    if (activityResult.resultCode != Activity.RESULT_OK) {
                        filePathCallback?.onReceiveValue(null)
                    } else if (activityResult.intent != null) {
                        // When the picker returns an intent, parseResult pulls the chosen URIs out
                        // of the result code and the intent.
                        filePathCallback?.onReceiveValue(
                                WebChromeClient.FileChooserParams.parseResult(
                                        activityResult.resultCode,
                                        activityResult.intent))
                    } else {
                        // An OK result with no intent is taken to be a camera capture, so the
                        // pre-chosen output file is returned.
                        filePathCallback?.onReceiveValue(arrayOf(outputFilename))
                    }
                }
                , Observables
                // auto execute the url from configuration
                .combineLatest(
                        this.preferences.getStartupUrl()
                                .take(1)
                                .filter { it.second != null }
                                .map { it.second!! }
                        ,
                        this.stateRestored,
                        this.networkState.filter { it }.take(1)
                )
                .withLatestFrom(this.networkState)
                .filter { it.second }
                .map { it.first }
                .subscribe { (startupUrl, stateRestored) ->
                    if (!stateRestored) {
                        // The startup URL is read once and only if it is set. It waits for the
                        // first time the network is online, is checked once more against the
                        // current network state, and is loaded only when the state was not
                        // restored. It fires again on each later stateRestored emission.
                        loadUrl.onNext(startupUrl)
                    }
                }
        )
    }

    /**
     * Clearing the disposables stops all pipelines, including the lock timer.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        // The receiver was registered on the application, so it must be unregistered here or it
        // outlives the view model.
        scanReceiver?.let { ScanReceiver.Control.unregister(app, it) }
        // Dropping the callback reference keeps a WebView callback from being held after clearing.
        valueCallbackTriggeringPermissionRequest = null
    }
    // endregion

    object Const {
        const val TAG = "MainViewModel"
        /**
         * The three request codes differ, so the shared result streams can be told apart by code.
         */
        const val PERMISSION_REQUEST_CODE = 240
        const val PICK_FILE_REQUEST_CODE = 241
        /**
         * Sent with openCameraScan. The camera scan result, however, is picked out by its result
         * extra rather than by this code.
         */
        const val CODE_CAPTURE_REQUEST_CODE = 242
    }

}

/*
 * Turns camera preview frames into barcode results and derives torch and focus settings for each
 * opened camera. A CameraView reported through cameraOpened drives a 50 ms polling chain that
 * grabs the preview bitmap, runs the detector and emits new codes via outputs.code. The same
 * camera is also combined with stored torch and focus preferences. These are cold RxJava chains,
 * so each subscription runs its own polling.
 */
package eu.norrofen.scanner.ui.viewmodel

import android.arch.lifecycle.ViewModel

import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.android.cameraview.CameraView
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector

import eu.norrofen.scanner.app.App
import eu.norrofen.scanner.app.PreferencesInterface

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class ScanCaptureViewModelImpl
@Inject constructor(
        private val preferences: PreferencesInterface,
        private val app: App,
        private val answers: Answers
) : ViewModel(), ScanCaptureViewModel {

    // Only QR and Data Matrix symbols are decoded.
    private val detector: BarcodeDetector = BarcodeDetector.Builder(app)
            .setBarcodeFormats(Barcode.QR_CODE or Barcode.DATA_MATRIX)
            .build()

    // Start point for every result's took value.
    private val viewModelInitialized: Long = System.currentTimeMillis()


    override val inputs = object : ScanCaptureViewModel.Inputs {
        override fun cameraOpened(camera: CameraView) {
            cameraOpened.onNext(camera)
        }

    }

    // Must stay above the streams below: initializers run in declaration order, so moving it later
    // gives them a null subject.
    private val cameraOpened = PublishSubject.create<CameraView>()


    override val outputs = object : ScanCaptureViewModel.Outputs {
        override val code: Observable<BarcodeResult>
            get() = getCode


        override val cameraTorch: Observable<Pair<CameraView, Int>>
            get() = getCameraTorch

        override val cameraAutoFocus: Observable<Triple<CameraView, Boolean, Float>>
            get() = getCameraAutoFocus


    }

    // Samples the latest camera's preview every 50 ms on RxJava's default computation scheduler;
    // nothing emits before a camera is opened.
    private val pictureTaken = Observables.combineLatest(Observable.interval(50, TimeUnit.MILLISECONDS), cameraOpened).map {
        it.first to it.second.previewBitmap
    }

    // Keeps at most the first reported barcode; a null bitmap or no detection gives an empty
    // array.
    private val barcodes = pictureTaken.filter { detector.isOperational }
            .map {
                val img = it.second
                img?.let {
                    val now = System.currentTimeMillis()
                    val frame = Frame.Builder().setBitmap(img).build()
                    val detected = detector.detect(frame)
                    Timber.d("Detection took ${System.currentTimeMillis() - now} ms")
                    return@let if (detected.size() > 0)
                        arrayOf<Barcode>(detected.valueAt(0))
                    else arrayOf<Barcode>()
                } ?: return@map arrayOf<Barcode>()
            }

    private val getCode = barcodes.filter {
        it.isNotEmpty()
    }.map { it.first() }.distinctUntilChanged { t1, t2 -> t1.rawValue == t2.rawValue }.map {
        val took = System.currentTimeMillis() - viewModelInitialized
        answers.logCustom(CustomEvent("SuccessfulScan").putCustomAttribute("result", it.rawValue).putCustomAttribute("took", took))
        Timber.d("Successful scan took  $took with result ${it.rawValue}")
        BarcodeResult(it, took)
    }

    private val getCameraTorch = Observables.combineLatest(cameraOpened, preferences.getTorchEnabled()).map {
        // true maps to 2; false or null maps to 3.
        it.first to if (it.second.second == true) 2 else 3
    }

    private val getCameraAutoFocus = Observables.combineLatest(cameraOpened, preferences.getFixedFocusEnabled()).map {
        val cv = it.first
        val pair = it.second
        // Null becomes -1, meaning autofocus; a distance of 0.5 without manual focus support logs
        // an error and keeps autoFocus true.
        val distance = pair.second ?: -1F
        val fixedFocus = distance >= 0
        val supportsManualFocus = cv.supportsManualFocus()
        if (fixedFocus && !supportsManualFocus) Timber.tag(Const.TAG).e(Throwable("Camera does not support manual focus"))
        val autoFocus = !fixedFocus || !supportsManualFocus
        Triple(cv, autoFocus, distance)
    }


    override val errors = object : ScanCaptureViewModel.Errors {
        override val error: Observable<Throwable>
            get() = getError
    }

    private val getError = PublishSubject.create<Throwable>()

    override fun onCleared() {
        super.onCleared()
        detector.release()
    }

    object Const {
        const val TAG = "ScanCaptureViewModel"
    }

}

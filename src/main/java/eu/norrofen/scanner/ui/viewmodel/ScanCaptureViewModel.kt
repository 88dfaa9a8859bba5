/*
 * Declares the camera scan screen's view model: the screen reports each opened CameraView through
 * Inputs and subscribes to detected codes, torch and focus settings in Outputs, plus an error
 * stream.
 */
package eu.norrofen.scanner.ui.viewmodel

import com.google.android.cameraview.CameraView

import io.reactivex.Observable

interface ScanCaptureViewModel {
    val inputs: Inputs
    val outputs: Outputs
    val errors: Errors

    interface Outputs {
        val code: Observable<BarcodeResult>
        val cameraTorch: Observable<Pair<CameraView, Int>>
        val cameraAutoFocus: Observable<Triple<CameraView, Boolean, Float>>
    }

    interface Inputs {
        fun cameraOpened(camera: CameraView)
    }

    interface Errors {
        val error: Observable<Throwable>
    }

}

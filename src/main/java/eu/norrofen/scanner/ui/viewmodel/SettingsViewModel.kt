/*
 * Declares the settings screen's view model, exposing preference changes and the orientation mode
 * as Observables, with no inputs and a separate error stream.
 */
package eu.norrofen.scanner.ui.viewmodel

import io.reactivex.Observable

interface SettingsViewModel {
    val inputs: Inputs
    val outputs: Outputs
    val errors: Errors

    interface Inputs

    interface Errors {
        val error: Observable<Throwable>
    }

    interface Outputs {
        fun preferenceChange(): Observable<Boolean>

        fun orientationMode(): Observable<Pair<String, String>>
    }
}

/*
 * Exposes the settings screen as Rx streams: the outputs pass the orientation mode straight
 * through from preferences and relay a change signal that the init block fires when any of six
 * watched preferences emits. The merged subscription is kept in a CompositeDisposable that
 * onCleared clears, so it lives only as long as the view model.
 */
package eu.norrofen.scanner.ui.viewmodel

import android.arch.lifecycle.ViewModel
import eu.norrofen.scanner.app.PreferencesInterface
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * View model for preferences screen.
 */
class SettingsViewModelImpl @Inject constructor(
    private val preferences: PreferencesInterface
) : ViewModel(), SettingsViewModel {

    object Const {
        const val TAG = "SecondViewModel"
    }

    private val disposables = CompositeDisposable()
    /**
     * A PublishSubject keeps no past values, so an observer subscribing after an emission misses
     * it.
     */
    private val preferenceChange = PublishSubject.create<Boolean>()
    private val errorSubject = PublishSubject.create<Throwable>()

    override val inputs: SettingsViewModel.Inputs = object : SettingsViewModel.Inputs {
    }

    override val outputs: SettingsViewModel.Outputs = object : SettingsViewModel.Outputs {

        override fun preferenceChange(): Observable<Boolean> = preferenceChange

        override fun orientationMode(): Observable<Pair<String, String>> =
            preferences.getOrientationMode()
    }

    override val errors: SettingsViewModel.Errors = object : SettingsViewModel.Errors {

        override val error: Observable<Throwable> get() = errorSubject
    }

    // Any change of a watched preference is reported as a single preference change event
    init {
        // Each stream is mapped to Unit so that streams of different value types can be merged
        // into one.
        disposables.addAll(
            Observable.merge(listOf(
                preferences.getScanMode().map {},
                preferences.getUrlValidatePattern().map {},
                preferences.getScanReceiverHandler().map {},
                preferences.getTorchEnabled().map {},
                preferences.getFixedFocusEnabled().map {},
                preferences.getStartAsLauncher().map {}
            )).subscribe({
                // The value is always true; only the fact that an event was emitted carries
                // meaning.
                preferenceChange.onNext(true)
            })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes the merged subscription, so the preference streams stop calling into
        // this cleared view model.
        disposables.clear()
    }
}

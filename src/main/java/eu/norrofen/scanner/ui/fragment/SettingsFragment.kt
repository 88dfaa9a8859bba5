/*
 * Shows the preference screen from an XML resource and, once the host activity exists, gets the
 * activity-scoped view model through the injected factory and subscribes to two of its outputs.
 * Preference changes redraw the list, and orientation modes become an orientation request on the
 * activity. Both subscriptions live in one CompositeDisposable cleared in onDestroy.
 */
package eu.norrofen.scanner.ui.fragment

import android.arch.lifecycle.ViewModelProviders
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v7.preference.PreferenceFragmentCompat
import android.view.View
import eu.norrofen.scanner.R
import eu.norrofen.scanner.app.di.Injectable
import eu.norrofen.scanner.app.di.ViewModelFactory
import eu.norrofen.scanner.receiver.handler.OrientationMode
import eu.norrofen.scanner.ui.viewmodel.SettingsViewModel
import eu.norrofen.scanner.ui.viewmodel.SettingsViewModelImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SettingsFragment: PreferenceFragmentCompat(), Injectable {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var viewModel: SettingsViewModel

    private val disposables = CompositeDisposable()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Leave some space at the bottom of the list
        listView.setPadding(0, 0, 0, 200)
        // Lets rows scroll into the bottom padding instead of leaving it as a fixed empty band.
        listView.clipToPadding = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        activity?.let {
            // Scoped to the activity, so the fragment shares one SettingsViewModelImpl with
            // anything else in that activity asking for it.
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(SettingsViewModelImpl::class.java)

            bindViewModel()
        }
    }

    private fun bindViewModel() {
        viewModel.outputs.run {
            // Only the preference stream switches to the main thread, since the adapter refresh
            // touches views; the orientation stream runs on whichever thread emits.
            disposables.addAll(
                preferenceChange().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { listView.adapter?.notifyDataSetChanged() },
                orientationMode().subscribe { pair ->
                    pair.second?.let { mode ->
                        activity?.let {
                            // A null mode is skipped; valueOf throws for a name not in
                            // OrientationMode. Example: "LANDSCAPE_RIGHT" gives reverse landscape,
                            // and other values fall to portrait.
                            it.requestedOrientation = when (OrientationMode.valueOf(mode)) {
                                OrientationMode.AUTO -> ActivityInfo.SCREEN_ORIENTATION_USER
                                OrientationMode.LANDSCAPE_LEFT -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                OrientationMode.LANDSCAPE_RIGHT -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }
                        }
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}

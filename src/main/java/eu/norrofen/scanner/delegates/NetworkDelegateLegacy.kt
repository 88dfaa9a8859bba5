/*
 * Publishes connectivity as a Boolean stream driven by the connectivity-change broadcast: each
 * broadcast re-reads the active network and pushes whether one exists. The stream starts at false
 * and changes only when a broadcast arrives, on any Android version.
 */
package eu.norrofen.scanner.delegates

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

@Suppress("DEPRECATION")
class NetworkDelegateLegacy @Inject constructor(private val context: Context) : NetworkDelegateInterface {

    val networkAvailabilitySubject = BehaviorSubject.createDefault(false)

    override val networkAvailability: Observable<Boolean> = networkAvailabilitySubject.hide()

    private val receiver : ConnectivityReceiver = ConnectivityReceiver()

    init {
        context.registerReceiver(receiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    }

    fun getNetworkState(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any non-null active network counts as available; this does not check whether it is
        // connected.
        return connectivityManager.activeNetworkInfo != null
    }

    /**
     * An inner class, so onReceive can reach the outer subject and getNetworkState.
     */
    private inner class ConnectivityReceiver : BroadcastReceiver() {

        override fun onReceive(c: Context, intent: Intent) {
            networkAvailabilitySubject.onNext(getNetworkState())
        }

    }
}

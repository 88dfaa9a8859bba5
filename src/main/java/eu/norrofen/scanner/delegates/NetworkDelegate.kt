/*
 * Publishes whether a default network is available as a Boolean stream that starts at false and is
 * updated by a default-network callback registered at construction. The callback is registered
 * only on Android N and above; on older versions the stream stays at false.
 */
package eu.norrofen.scanner.delegates

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import javax.inject.Inject

@SuppressLint("NewApi")
class NetworkDelegate @Inject constructor(context: Context) : NetworkDelegateInterface {

    val networkAvailabilitySubject = BehaviorSubject.createDefault(false)

    /**
     * hide() stops observers from casting back to the subject and pushing values; each new
     * subscriber receives the latest value at once.
     */
    override val networkAvailability: Observable<Boolean> = networkAvailabilitySubject.hide()

    init {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {


            // onAvailable pushes true and onLost pushes false, so the stream tracks the current
            // default network.
            connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network?) {
                    networkAvailabilitySubject.onNext(true)
                }

                override fun onLost(network: Network?) {
                    networkAvailabilitySubject.onNext(false)
                }
            })
        }
    }
}

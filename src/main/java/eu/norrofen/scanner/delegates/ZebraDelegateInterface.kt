/*
 * Scanner contract for injection: barcode stream, read locking and pause/resume hooks.
 */
package eu.norrofen.scanner.delegates

import io.reactivex.Observable

interface ZebraDelegateInterface {
    fun observeBarcodes() : Observable<String>
    fun lockScanning(lock: Boolean)
    fun onPause()
    fun onResume()
}

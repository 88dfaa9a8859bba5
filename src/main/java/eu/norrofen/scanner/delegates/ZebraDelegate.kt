/*
 * Connects to the Zebra EMDK barcode scanner and republishes every scanned barcode as a stream of
 * strings. Construction asks EMDK for its manager; once that opens, the default scanner is
 * fetched, given a data listener, enabled and put into a pending read. If a step yields no
 * scanner, a retry is scheduled. The scanner field is shared by the listener, the retry and the
 * lifecycle methods, which all treat null as having no scanner and then do nothing. Callers pause,
 * resume and lock scanning through the interface methods.
 */
package eu.norrofen.scanner.delegates

import com.symbol.emdk.EMDKManager
import com.symbol.emdk.barcode.BarcodeManager
import com.symbol.emdk.barcode.ScanDataCollection
import com.symbol.emdk.barcode.Scanner

import eu.norrofen.scanner.app.App

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

class ZebraDelegate @Inject constructor(val app: App) : ZebraDelegateInterface {
    var scanner: Scanner? = null
    /**
     * Keeps the last barcode so that it can be replayed to a new subscription.
     */
    val barcodeSubject: BehaviorSubject<String> = BehaviorSubject.create();

    init {
        initialize()
    }

    fun initialize() {
        try {
            EMDKManager.getEMDKManager(app,
                    object : EMDKManager.EMDKListener {
                        override fun onOpened(manager: EMDKManager) {
                            // A null barcode manager, or a null device below, skips setup and
                            // falls through to the retry.
                            val barcodeManager = manager.getInstance(EMDKManager.FEATURE_TYPE.BARCODE) as BarcodeManager?
                            if (barcodeManager != null) {
                                scanner = barcodeManager.getDevice(BarcodeManager.DeviceIdentifier.DEFAULT)
                                val device = scanner

                                if (device != null) {

                                    device.addDataListener(object : Scanner.DataListener {
                                        override fun onData(collection: ScanDataCollection) {
                                            // A single callback can carry several barcodes; each
                                            // one is emitted in order.
                                            for (data in collection.scanData) {
                                                barcodeSubject.onNext(data.data)
                                            }
                                            // Cancelling and restarting the read after each batch
                                            // keeps the scanner armed for the next barcode.
                                            device.cancelRead()
                                            device.read()
                                        }
                                    })

                                    // On a failure the device is printed and released, and the
                                    // retry below starts again.
                                    try {
                                        device.enable()
                                        device.read()
                                        // Returning here skips the retry scheduling once the
                                        // scanner is running.
                                        return
                                    } catch (e: Exception) {
                                        System.out.print(device)
                                        device.release()
                                        scanner = null
                                    }
                                }
                            }

                            // No scanner available yet, retry later
                            val timer = Timer("StartupScanner")
                            timer.schedule(object : TimerTask() {
                                // Each retry asks the same EMDK manager again, 1000 ms later, with
                                // no limit on attempts, and ends its timer's thread.
                                override fun run() {
                                    timer.cancel()
                                    onOpened(manager)
                                }
                            }, 1000)
                        }

                        // After EMDK closes, the scanner is released and cleared, so later
                        // lifecycle and lock calls do nothing.
                        override fun onClosed() {
                            scanner?.release()
                            scanner = null
                        }
                    })
        } catch (error: NoClassDefFoundError) {
            error.printStackTrace()
        }
    }

    override fun observeBarcodes(): Observable<String> {
        // share() lets all current subscribers use one subscription to the subject; the latest
        // barcode is replayed only when that subscription starts, not to observers that join while
        // it is active.
        return barcodeSubject.share()
    }

    override fun lockScanning(lock: Boolean) {
        // Locking cancels the pending read; unlocking starts a read only if none is pending, so
        // reads are never doubled.
        if (lock) {
            scanner?.cancelRead()
        } else if (scanner != null && !scanner!!.isReadPending) {
            scanner?.read()
        }
    }

    /**
     * Disabling the hardware ends scanning until onResume enables it again.
     */
    override fun onPause() {
        scanner?.disable()
    }

    override fun onResume() {
        scanner?.enable()
        // As in lockScanning, a read is started only when none is pending.
        if (scanner != null && !scanner!!.isReadPending) {
            scanner?.read()
        }
    }
}

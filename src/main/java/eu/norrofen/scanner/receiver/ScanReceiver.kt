/*
 * Turns platform broadcasts into barcode strings. A ScanReceiver pairs a device-specific handler,
 * which supplies the intent filter and parses each intent, with a listener that gets every
 * non-null result. Control.register builds the receiver and registers it in one step. The caller
 * must keep the returned instance, because that same object is what Control.unregister needs.
 */
package eu.norrofen.scanner.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import eu.norrofen.scanner.receiver.handler.ScanReceiverHandlerInterface

import timber.log.Timber

class ScanReceiver(private val handler: ScanReceiverHandlerInterface,
                   private val receiveListener: (String) -> Unit) : BroadcastReceiver() {
  companion object {
    const val TAG = "ScanReceiver"
  }

  /**
   * Intents that the handler cannot parse come back as null and are dropped without calling the
   * listener.
   */
  override fun onReceive(context: Context, intent: Intent) {
    val barcode = handler.handle(intent)
    barcode?.let(receiveListener)
  }

  object Control {
    /**
     * The receiver listens on the handler's own intentFilter, so it only gets broadcasts that this
     * device's handler knows how to parse.
     */
    fun register(context: Context,
                 handler: ScanReceiverHandlerInterface,
                 receiveListener: (String) -> Unit): ScanReceiver {
      val receiver = ScanReceiver(handler, receiveListener)
      context.registerReceiver(receiver, handler.intentFilter)
      return receiver
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException; catching
     * and logging it makes a second unregister call harmless.
     */
    fun unregister(context: Context, receiver: ScanReceiver) {
      try {
        context.unregisterReceiver(receiver)
      } catch (e: IllegalArgumentException) {
        Timber.tag(ScanReceiver.TAG).e(e)
      }
    }
  }
}

/*
 * Contract for device-specific broadcast parsing: a filter to register with, plus a method that
 * extracts the barcode or returns null.
 */
package eu.norrofen.scanner.receiver.handler

import android.content.Intent
import android.content.IntentFilter

interface ScanReceiverHandlerInterface {
  val intentFilter: IntentFilter

  fun handle(intent: Intent): String?
}

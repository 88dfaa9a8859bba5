/*
 * Parses scanner broadcasts that carry the code as a byte array, with its valid length in a
 * separate int extra.
 */
package eu.norrofen.scanner.receiver.handler

import android.content.Intent
import android.content.IntentFilter

class PL40LHandler : ScanReceiverHandlerInterface {
  companion object {
    const val INTENT_FILTER_ACTION = "scan.rcv.message"
    const val INTENT_BYTE_ARRAY_EXTRA = "barocode"
    const val INTENT_LENGTH_EXTRA = "length"
  }

  override val intentFilter = IntentFilter(INTENT_FILTER_ACTION)

  override fun handle(intent: Intent): String? {
    return intent.getByteArrayExtra(INTENT_BYTE_ARRAY_EXTRA)?.let {
      // The length is clamped to the array. A missing extra defaults to 0 and gives an empty
      // string; a length of 20 with 12 bytes reads 12; -3 reads 0.
      val len = intent.getIntExtra(INTENT_LENGTH_EXTRA, 0).coerceIn(0, it.size)
      String(it, 0, len)
    }
  }
}

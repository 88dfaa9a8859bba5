/*
 * Parses scanner broadcasts that carry the code as a plain string extra.
 */
package eu.norrofen.scanner.receiver.handler

import android.content.Intent
import android.content.IntentFilter

class PDA401Handler : ScanReceiverHandlerInterface {
  companion object {
    const val INTENT_FILTER_ACTION = "com.qs.scancode"
    const val INTENT_EXTRA = "code"
  }

  override val intentFilter = IntentFilter(INTENT_FILTER_ACTION)

  /**
   * If the intent has no such extra, this returns null and ScanReceiver ignores the broadcast.
   */
  override fun handle(intent: Intent): String? {
    return intent.getStringExtra(INTENT_EXTRA)
  }
}

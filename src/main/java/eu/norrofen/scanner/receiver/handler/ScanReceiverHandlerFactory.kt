/*
 * Maps each ScanReceiverHandler value to its handler class, building a new handler instance on
 * every call.
 */
package eu.norrofen.scanner.receiver.handler

object ScanReceiverHandlerFactory {
  fun factory(handler: ScanReceiverHandler): ScanReceiverHandlerInterface? {
    return when (handler) {
      ScanReceiverHandler.PDA_401 -> PDA401Handler()
      ScanReceiverHandler.PL_40L  -> PL40LHandler()
    }
  }
}

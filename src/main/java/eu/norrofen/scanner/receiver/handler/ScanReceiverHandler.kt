/*
 * Device keys that ScanReceiverHandlerFactory turns into matching broadcast handlers.
 */
package eu.norrofen.scanner.receiver.handler

enum class ScanReceiverHandler {
  PDA_401, PL_40L
}

/*
 * Enumerates three scan input modes: two hardware variants and the camera.
 */
package eu.norrofen.scanner.model

enum class ScanMode {
  HARDWARE_WITH_KEYBOARD, HARDWARE_WITH_BROADCAST, CAMERA
}

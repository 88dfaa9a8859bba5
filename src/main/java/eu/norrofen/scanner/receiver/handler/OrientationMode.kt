/*
 * Orientation names that MainActivity looks up with valueOf and maps to screen orientations.
 */
package eu.norrofen.scanner.receiver.handler

enum class OrientationMode {
  AUTO, LANDSCAPE_LEFT, LANDSCAPE_RIGHT, PORTRAIT
}

/*
 * Tracks who currently owns the soft keyboard in MainActivity: nobody, the page's bridge calls, or
 * the system.
 */
package eu.norrofen.scanner.ui.activity

enum class KeyboardType { NONE, Javascript, Android }

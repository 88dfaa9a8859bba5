/*
 * Holds a detected barcode with the milliseconds measured for its scan.
 */
package eu.norrofen.scanner.ui.viewmodel

import com.google.android.gms.vision.barcode.Barcode

data class BarcodeResult(val data: Barcode, val took: Long)

// Replacement for Google Mobile Vision's Barcode (not served here): a decoded code's text.
package com.google.android.gms.vision.barcode;

public class Barcode {
  public static final int DATA_MATRIX = 16;
  public static final int QR_CODE = 256;

  public String rawValue;

  public Barcode(String rawValue) {
    this.rawValue = rawValue;
  }
}

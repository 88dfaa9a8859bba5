// Replacement for Google Mobile Vision's BarcodeDetector (not served here): hands the frame's
// bitmap to ZXing and decodes the formats asked for.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeDetector {
  private final MultiFormatReader reader = new MultiFormatReader();

  private BarcodeDetector(int formats) {
    List<BarcodeFormat> possible = new ArrayList<>();
    if ((formats & Barcode.QR_CODE) != 0) possible.add(BarcodeFormat.QR_CODE);
    if ((formats & Barcode.DATA_MATRIX) != 0) possible.add(BarcodeFormat.DATA_MATRIX);
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
    hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    reader.setHints(hints);
  }

  /**
   * Always true in this stub, unlike Mobile Vision, which gives false until its native detector is
   * available.
   */
  public boolean isOperational() {
    return true;
  }

  /** ZXing holds no native resources, so there is nothing to free. */
  public void release() {
  }

  public SparseArray<Barcode> detect(Frame frame) {
    SparseArray<Barcode> found = new SparseArray<>();
    Bitmap bitmap = frame.getBitmap();
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    BinaryBitmap image =
        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    try {
      // This stub puts at most one code per frame, under key 0, unlike Mobile Vision, which
      // returns every code it finds in the frame.
      found.put(0, new Barcode(reader.decodeWithState(image).getText()));
    } catch (NotFoundException e) {
      // no code in this frame
    } finally {
      reader.reset();
    }
    return found;
  }

  public static class Builder {
    private int formats;

    public Builder(Context context) {
    }

    public Builder setBarcodeFormats(int formats) {
      this.formats = formats;
      return this;
    }

    public BarcodeDetector build() {
      return new BarcodeDetector(formats);
    }
  }
}

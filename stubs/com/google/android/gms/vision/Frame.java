// Replacement for Google Mobile Vision's Frame (not served here): holds the image to decode.
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
  private Bitmap bitmap;

  public Bitmap getBitmap() {
    return bitmap;
  }

  public static class Builder {
    private final Frame frame = new Frame();

    public Builder setBitmap(Bitmap bitmap) {
      frame.bitmap = bitmap;
      return this;
    }

    public Frame build() {
      return frame;
    }
  }
}

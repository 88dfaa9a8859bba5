// Stand-in for the CameraView camera device (not served here): a plain view that "opens" on
// start() and whose preview frame a test or a try sets, as a camera would deliver it.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that opens no camera, unlike the real CameraView: start() and stop() just call
 * each callback's opened or closed method at once, and setters only store values.
 */
public class CameraView extends FrameLayout {
  private final List<Callback> callbacks = new ArrayList<>();
  private int flash;
  private boolean autoFocus = true;
  private float focusDistance;
  private Bitmap previewBitmap;

  public CameraView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public abstract static class Callback {
    public void onCameraOpened(CameraView cameraView) {
    }

    public void onCameraClosed(CameraView cameraView) {
    }
  }

  public void addCallback(Callback callback) {
    callbacks.add(callback);
  }

  public void start() {
    for (Callback callback : callbacks) callback.onCameraOpened(this);
  }

  public void stop() {
    for (Callback callback : callbacks) callback.onCameraClosed(this);
  }

  public boolean supportsManualFocus() {
    return true;
  }

  public void setFlash(int flash) {
    this.flash = flash;
  }

  public int getFlash() {
    return flash;
  }

  public boolean getAutoFocus() {
    return autoFocus;
  }

  public void setAutoFocus(boolean autoFocus) {
    this.autoFocus = autoFocus;
  }

  public float getFocusDistance() {
    return focusDistance;
  }

  public void setFocusDistance(float focusDistance) {
    this.focusDistance = focusDistance;
  }

  public Bitmap getPreviewBitmap() {
    return previewBitmap;
  }

  public void setPreviewBitmap(Bitmap previewBitmap) {
    this.previewBitmap = previewBitmap;
  }
}

// Stand-in for Zebra's EMDK manager (a device library, not served here): it opens at once and
// serves one barcode manager.
package com.symbol.emdk;

import android.content.Context;

import com.symbol.emdk.barcode.BarcodeManager;

public class EMDKManager {
  public enum FEATURE_TYPE { BARCODE }

  public interface EMDKListener {
    void onOpened(EMDKManager manager);

    void onClosed();
  }

  private final BarcodeManager barcodeManager = new BarcodeManager();

  public static void getEMDKManager(Context context, EMDKListener listener) {
    listener.onOpened(new EMDKManager());
  }

  public Object getInstance(FEATURE_TYPE type) {
    return barcodeManager;
  }
}

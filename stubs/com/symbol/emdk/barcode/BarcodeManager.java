// Stand-in for Zebra's EMDK barcode manager (a device library, not served here).
package com.symbol.emdk.barcode;

public class BarcodeManager {
  public enum DeviceIdentifier { DEFAULT }

  public Scanner getDevice(DeviceIdentifier identifier) {
    return new Scanner();
  }
}

// Stand-in for Zebra's EMDK scan results (a device library, not served here).
package com.symbol.emdk.barcode;

import java.util.ArrayList;

public class ScanDataCollection {
  private final ArrayList<ScanData> scanData = new ArrayList<>();

  ScanDataCollection(String... data) {
    for (String text : data) scanData.add(new ScanData(text));
  }

  public ArrayList<ScanData> getScanData() {
    return scanData;
  }

  public static class ScanData {
    private final String data;

    ScanData(String data) {
      this.data = data;
    }

    public String getData() {
      return data;
    }
  }
}

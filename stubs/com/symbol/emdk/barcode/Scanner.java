// Stand-in for a Zebra EMDK scanner (a device, not served here). A test or a try calls
// pressTrigger with the codes that a trigger press would read; they reach the data listeners
// while the scanner is enabled and a read is pending. The newest scanner is Scanner.latest.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.List;

public class Scanner {
  public static volatile Scanner latest;

  public interface DataListener {
    void onData(ScanDataCollection collection);
  }

  private final List<DataListener> listeners = new ArrayList<>();
  private boolean enabled;
  private boolean readPending;

  Scanner() {
    latest = this;
  }

  public void addDataListener(DataListener listener) {
    listeners.add(listener);
  }

  public void enable() {
    enabled = true;
  }

  public void disable() {
    enabled = false;
    readPending = false;
  }

  public void read() {
    readPending = enabled;
  }

  public void cancelRead() {
    readPending = false;
  }

  public boolean isReadPending() {
    return readPending;
  }

  public void release() {
    disable();
    listeners.clear();
  }

  public boolean pressTrigger(String... codes) {
    if (!readPending) return false;
    readPending = false;
    ScanDataCollection collection = new ScanDataCollection(codes);
    for (DataListener listener : new ArrayList<>(listeners)) listener.onData(collection);
    return true;
  }
}

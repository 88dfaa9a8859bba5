// Stand-in for the Crashlytics crash-report kit (not served here): builds and does nothing else.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {
  public static class Builder {
    public Builder core(CrashlyticsCore core) {
      return this;
    }

    public Crashlytics build() {
      return new Crashlytics();
    }
  }
}

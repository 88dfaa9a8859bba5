// Stand-in for the Crashlytics core kit (not served here): builds and does nothing else.
package com.crashlytics.android.core;

public class CrashlyticsCore {
  public static class Builder {
    public Builder disabled(boolean disabled) {
      return this;
    }

    public CrashlyticsCore build() {
      return new CrashlyticsCore();
    }
  }
}

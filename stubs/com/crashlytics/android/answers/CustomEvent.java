// Stand-in for an Answers analytics event (not served here): nothing is sent.
package com.crashlytics.android.answers;

public class CustomEvent {
  public CustomEvent(String name) {
  }

  public CustomEvent putCustomAttribute(String key, String value) {
    return this;
  }

  public CustomEvent putCustomAttribute(String key, Number value) {
    return this;
  }
}

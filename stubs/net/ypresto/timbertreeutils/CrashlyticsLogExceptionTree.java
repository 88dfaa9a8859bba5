// Stand-in for timbertreeutils' tree that reports logged exceptions to Crashlytics (not served
// here): a Timber tree that reports nothing.
package net.ypresto.timbertreeutils;

import timber.log.Timber;

public class CrashlyticsLogExceptionTree extends Timber.Tree {
  @Override
  protected void log(int priority, String tag, String message, Throwable t) {
  }
}

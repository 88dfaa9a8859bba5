/*
 * Shows and hides the soft keyboard for a given view through the activity's InputMethodManager.
 */
package eu.norrofen.scanner.app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardControl {

    fun show(activity: Activity, view: View) {
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun dismiss(activity: Activity, view: View) {
        // Hiding works from the view's window token, so a view that is not attached to a window
        // has no token to hide from.
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun inputMethodManager(activity: Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}

package eu.norrofen.scanner.ui.utils

import android.app.Activity
import android.webkit.WebView

import timber.log.Timber

/**
 * NorroFen Scanner
 */

/**
 * Checks whether NorroFen app has loaded.
 */
fun Activity.flReady(webview: WebView, callback: (Boolean) -> Unit) {
    runOnUiThread {
        webview.evaluateJavascript("window.fl_ready", { s ->
            Timber.d("window.fl_ready " + s)
            when (s) {
                "true" -> callback.invoke(true)
                else -> callback.invoke(false)
            }
        })
    }
}

/**
 * Fires event eventName with data affixed.
 *
 * @param: eventName String a name of the event to fire
 * @param: data Any wrapper object
 */
fun WebView.fireEvent(eventName: String, data: Any) {
    // Plain strings are passed as quoted JavaScript string literals, JSON objects and arrays as they are
    val json = (data as? String)?.let {
        if (!it.trim().startsWith("{") && !it.trim().startsWith("["))
            "'" + it.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'"
        else it
    } ?: data
    evaluateJavascript("window.dispatchEvent(new CustomEvent('$eventName', { detail: $json }));", null)
}

package eu.norrofen.scanner.ui.utils

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * NorroFen Scanner
 */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

}

/*
 * Keeps the shared timestamp pattern and one SimpleDateFormat per thread, because a
 * SimpleDateFormat must not be used by several threads at once.
 */
package eu.norrofen.scanner.app.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object DateHelper {

    const val DF_SIMPLE_STRING = "yyyy-MM-dd HH:mm:ss"
    @JvmField
    val DF_SIMPLE_FORMAT: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
        override fun initialValue(): DateFormat {
            return SimpleDateFormat(DF_SIMPLE_STRING, Locale.US)
        }
    }

}

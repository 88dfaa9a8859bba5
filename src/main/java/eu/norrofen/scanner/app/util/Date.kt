/*
 * Date helpers built on DateHelper's per-thread "yyyy-MM-dd HH:mm:ss" formatter in the US locale.
 */
package eu.norrofen.scanner.app.util

import java.text.DateFormat
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun dateNow(): String {
    return Date().asString()
}

fun timestamp(): Long {
    return System.currentTimeMillis()
}


fun dateParse(s: String): Date? {
    // Returns null instead of throwing when the text does not parse; text after a valid date is
    // ignored.
    return DateHelper.DF_SIMPLE_FORMAT.get().parse(s, ParsePosition(0))
}

fun Date.asString(format: DateFormat): String {
    return format.format(this)
}
fun Date.asString(format: String): String {
    // Creates a new US-locale formatter on each call, so any pattern can be used without sharing
    // state.
    return asString(SimpleDateFormat(format, Locale.US))
}

fun Date.asString(): String {
    return DateHelper.DF_SIMPLE_FORMAT.get().format(this)
}

fun Long.asDateString(): String {
    return Date(this).asString()
}

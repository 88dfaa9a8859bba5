/*
 * Timber tree that logs to Stetho, prefixing the tag to the message.
 */
package eu.norrofen.scanner.app.util

class StethoTree : com.facebook.stetho.timber.StethoTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        super.log(priority, tag, if (tag != null) "$tag: $message" else message, t)
    }
}

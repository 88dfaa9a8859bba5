/*
 * Wraps one activity and starts the app's other screens from it: settings as a top-cleared
 * activity, scan capture as a result-returning activity carrying a title extra, and quit to finish
 * the current screen.
 */
package eu.norrofen.scanner.ui.common

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import eu.norrofen.scanner.R
import eu.norrofen.scanner.ui.activity.ScanCaptureActivity
import eu.norrofen.scanner.ui.activity.SettingsActivity

class NavigationController(private val activity: AppCompatActivity) {

    /**
     * Intent extra keys shared with the scan capture screen; only EXTRA_SCAN_TITLE is written
     * here.
     */
    companion object {
        const val EXTRA_SCAN_TITLE = "EXTRA_SCAN_TITLE"
        const val EXTRA_SCAN_RESULT = "EXTRA_SCAN_RESULT"
        const val EXTRA_SCAN_TOOK = "EXTRA_SCAN_TOOK"
    }

    private val containerId = R.id.container
    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    fun navigateToSettings() {
        activity
                .run { Intent(this, SettingsActivity::class.java) }
                .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP) }
                .let { activity.startActivity(it, null) }
    }

    fun navigateToScanCapture(requestCode: Int, title: String) {
        activity
                .run { Intent(this, ScanCaptureActivity::class.java).putExtra(EXTRA_SCAN_TITLE, title) }
                .let { activity.startActivityForResult(it, requestCode) }
    }

    fun quit() {
        activity.finish()
    }
}

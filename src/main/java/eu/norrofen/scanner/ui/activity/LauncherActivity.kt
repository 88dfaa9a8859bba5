package eu.norrofen.scanner.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The HOME entry that "start as launcher" enables; it shows the main screen.
 */
class LauncherActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}

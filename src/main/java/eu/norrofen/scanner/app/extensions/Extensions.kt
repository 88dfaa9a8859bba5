/*
 * Small device helpers: a vibration, a beep at maximum volume on the notification stream, and a
 * check whether the system's default HOME handler resolves to this app's package.
 */
package eu.norrofen.scanner.app.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Vibrator

@Suppress("DEPRECATION")
fun vibrate(context: Context, millis: Long) {
    (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(millis)
}

fun beep(millis: Int) {
    ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP, millis)
}

/**
 * Whether the default HOME activity belongs to this app.
 */
fun isMyLauncherDefault(context: Context): Boolean {
    val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
    val resolved = context.packageManager.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY)
    // Gives false when no activity resolves, because a null package name never equals this
    // package.
    return resolved?.activityInfo?.packageName == context.packageName
}

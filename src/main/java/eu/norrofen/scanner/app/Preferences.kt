/*
 * Stores typed app settings in SharedPreferences through ReactivePreferences. Each setter writes
 * one key with setBoolean or setString, and each getter returns the base class's Observable of
 * pairs for that key. The constructor passes one map of boolean defaults and one map of string
 * defaults, some read from string resources. Every getter applies !!, so a null from getBoolean or
 * getString throws NullPointerException. The focus distance is the only non-string, non-boolean
 * value: it is written as text and parsed back into floats.
 */
package eu.norrofen.scanner.app

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import eu.norrofen.scanner.R
import eu.norrofen.scanner.model.ScanMode
import eu.norrofen.scanner.receiver.handler.OrientationMode
import eu.norrofen.scanner.receiver.handler.ScanReceiverHandler

import io.reactivex.Observable

/**
 * The first map holds flags: FIRST_RUN true, TORCH_ENABLED and START_AS_LAUNCHER false. The second
 * holds strings, with enums stored by toString, so SCAN_MODE gives "CAMERA" when
 * ScanMode.CAMERA.toString() is its name. FIXED_FOCUS_ENABLED is "-1.0", parsed as -1.0f.
 */
class Preferences(
	preferences: SharedPreferences,
	private val context: Context,
	private val gson: Gson
) : ReactivePreferences(
	preferences,
	mapOf(Preferences.Key.FIRST_RUN to true, Preferences.Key.TORCH_ENABLED to false, Preferences.Key.START_AS_LAUNCHER to false),
	mapOf(
		Key.URL_VALIDATE_PATTERN to context.getString(R.string.preference_url_validate_pattern_default),
		Key.SCAN_RECEIVER_HANDLER to ScanReceiverHandler.PDA_401.toString(),
		Key.SCAN_MODE to ScanMode.CAMERA.toString(),
		Key.STARTUP_URL to context.getString(R.string.preference_startup_url_default),
		Key.FIXED_FOCUS_ENABLED to (-1.0).toString(),
		Key.ORIENTATION_MODE to OrientationMode.AUTO.toString()
	)
), PreferencesInterface {

	object Const {
		val TAG = "Preferences"
	}

	object Key {
		val TORCH_ENABLED = "TORCH_ENABLED"
		val FIXED_FOCUS_ENABLED = "FIXED_FOCUS_ENABLED"
		val FIRST_RUN = "FIRST_RUN"
		val URL_VALIDATE_PATTERN = "URL_VALIDATE_PATTERN"
		val SCAN_RECEIVER_HANDLER = "SCAN_RECEIVER_HANDLER"
		val SCAN_MODE = "SCAN_MODE"
		val STARTUP_URL = "STARTUP_URL"
		val START_AS_LAUNCHER = "START_AS_LAUNCHER"

		val DEFAULT_URL = "DEFAULT_URL"

		/**
		 * Changing any Key string orphans values already saved under the old one.
		 */
		val ORIENTATION_MODE = "ORIENTATION_MODE"
	}

	override fun setFirstRun(value: Boolean) {
		setBoolean(Key.FIRST_RUN, value)
	}
	/**
	 * FIRST_RUN is listed with true in the boolean map handed to ReactivePreferences.
	 */
	override fun getFirstRun()= getBoolean(Key.FIRST_RUN)!!

	/**
	 * RegEx to validate URLs
	 */
	override fun setUrlValidatePattern(value: String) {
		setString(Key.URL_VALIDATE_PATTERN, value)
	}
	override fun getUrlValidatePattern() = getString(Key.URL_VALIDATE_PATTERN)!!

	override fun setScanReceiverHandler(value: String) {
		setString(Key.SCAN_RECEIVER_HANDLER, value)
	}
	override fun getScanReceiverHandler() = getString(Key.SCAN_RECEIVER_HANDLER)!!

	override fun setScanMode(value: String) {
		setString(Key.SCAN_MODE, value)
	}
	override fun getScanMode() = getString(Key.SCAN_MODE)!!

	override fun setStartupUrl(value: String) {
		setString(Key.STARTUP_URL, value)
	}
	override fun getStartupUrl() = getString(Key.STARTUP_URL)!!

	override fun setTorchEnabled(value: Boolean) {
		setBoolean(Key.TORCH_ENABLED, value)
	}
	override fun getTorchEnabled() = getBoolean(Key.TORCH_ENABLED)!!

	override fun setFixedFocusEnabled(distance: Float) {
		// The float is saved as its string form, so 2.5f is stored as "2.5".
		setString(Key.FIXED_FOCUS_ENABLED, distance.toString())
	}
	/**
	 * Both pair elements pass through toFloatOrNull: "2.5" becomes 2.5f, while null or non-numeric
	 * text such as "abc" becomes null instead of throwing.
	 */
	override fun getFixedFocusEnabled() = getString(Key.FIXED_FOCUS_ENABLED)!!.map { it.first?.toFloatOrNull() to it.second?.toFloatOrNull() }

	override fun setStartAsLauncher(launcher: Boolean) {
		setBoolean(Key.START_AS_LAUNCHER, launcher)
	}
	override fun getStartAsLauncher(): Observable<Pair<Boolean, Boolean>> = getBoolean(Key.START_AS_LAUNCHER)!!

	override fun setOrientationMode(value: String) {
		setString(Key.ORIENTATION_MODE, value)
	}
	/**
	 * The value is the stored text, such as OrientationMode.AUTO.toString() by default.
	 */
	override fun getOrientationMode() = getString(Key.ORIENTATION_MODE)!!
}

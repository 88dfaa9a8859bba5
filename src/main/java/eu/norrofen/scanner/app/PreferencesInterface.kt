/*
 * Declares a setter and an observable getter for each app setting; Preferences implements it.
 * String settings emit Pair<String, String>, flags emit Pair<Boolean, Boolean>, and the focus
 * distance emits a pair of nullable floats.
 */
package eu.norrofen.scanner.app

import io.reactivex.Observable

interface PreferencesInterface {
	fun setUrlValidatePattern(value: String)
	fun getUrlValidatePattern(): Observable<Pair<String, String>>
	fun setScanReceiverHandler(value: String)
	fun getScanReceiverHandler(): Observable<Pair<String, String>>

	fun setFirstRun(value: Boolean)
	fun getFirstRun(): Observable<Pair<Boolean, Boolean>>
	fun setStartupUrl(value: String)
	fun getStartupUrl(): Observable<Pair<String, String>>
	fun setTorchEnabled(value: Boolean)
	fun getTorchEnabled(): Observable<Pair<Boolean, Boolean>>
	fun setFixedFocusEnabled(distance: Float)
	/**
	 * Either float can be null when the stored text does not parse as a number.
	 */
	fun getFixedFocusEnabled(): Observable<Pair<Float?, Float?>>

	fun setStartAsLauncher(launcher: Boolean)
	fun getStartAsLauncher(): Observable<Pair<Boolean, Boolean>>

	fun setScanMode(value: String)
	fun getScanMode():Observable<Pair<String, String>>

	fun setOrientationMode(value: String)
	fun getOrientationMode():Observable<Pair<String, String>>
}

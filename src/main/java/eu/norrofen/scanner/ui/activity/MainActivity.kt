/*
 * Hosts a WebView page that receives scans, network changes and field edits as JavaScript events
 * driven by a view model, and exposes a bridge named "Android" that the page calls back into.
 * onCreate configures the WebView, restores its history, then subscribes to every view model
 * output in one CompositeDisposable, which onDestroy clears. Page progress feeds webviewIsLoading,
 * and most URL loads and event deliveries check it, dropping work while a page is loading.
 * keyboardSource records who opened the soft keyboard; it is updated both by a layout listener and
 * by the bridge methods.
 */
package eu.norrofen.scanner.ui.activity

import android.app.Activity
import android.app.role.RoleManager
import android.arch.lifecycle.ViewModelProviders
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.visibility
import com.jakewharton.rxbinding2.widget.textChanges
import eu.norrofen.scanner.R
import eu.norrofen.scanner.app.App
import eu.norrofen.scanner.app.di.Injectable
import eu.norrofen.scanner.app.di.ViewModelFactory
import eu.norrofen.scanner.app.extensions.beep
import eu.norrofen.scanner.app.extensions.isMyLauncherDefault
import eu.norrofen.scanner.app.extensions.vibrate
import eu.norrofen.scanner.app.util.KeyboardControl
import eu.norrofen.scanner.receiver.handler.OrientationMode
import eu.norrofen.scanner.ui.common.NavigationController
import eu.norrofen.scanner.ui.utils.flReady
import eu.norrofen.scanner.ui.utils.fireEvent
import eu.norrofen.scanner.ui.viewmodel.MainViewModel
import eu.norrofen.scanner.ui.viewmodel.MainViewModelImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(), Injectable {
    // Must be injected before onCreate, which reads it to obtain the view model.
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var navigationController: NavigationController

    // Obtained through ViewModelProviders, so the same MainViewModelImpl survives configuration
    // changes.
    private lateinit var viewModel: MainViewModel

    private val disposables = CompositeDisposable()

    // Kept so the webviewIsLoading subscription can dismiss the indefinite "loading" snackbar once
    // the page starts loading.
    private var scanLoadingSnackbar: Snackbar? = null

    // Starts at false so that .value is readable before the first progress callback. It is true
    // while progress is below 100.
    var webviewIsLoading: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    // NONE means no keyboard is detected. Android means the layout listener or webViewKeyboard saw
    // the system keyboard. Javascript means showKeyboard or showNumericKeyboard opened the native
    // field, which stops those calls from refocusing it again.
    var keyboardSource = KeyboardType.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MainViewModelImpl::class.java)

        // Settings, clients and the bridge are installed before restoreState, so restored pages
        // run with them in place.
        setupWebView()
        savedInstanceState?.let { webview_main.restoreState(it) }

        bindViewModel()
        // Called after bindViewModel, so any output it triggers already has a subscriber.
        viewModel.inputs.stateRestored(savedInstanceState != null)

        setTreeObserver()
    }

    // Runs on every layout pass and infers keyboard visibility from how much of the root view the
    // visible frame hides. Example: a root 2000 px tall with visible bottom at 1300 gives a
    // difference of 700, which is above 300 (15%), so the keyboard counts as shown.
    private fun setTreeObserver() {
        main_activity_root_view.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()

            main_activity_root_view.getWindowVisibleDisplayFrame(r)
            val heightDiff = main_activity_root_view.rootView.height - r.bottom

            // if more than 15% of the screen, it's probably a keyboard...
            if (heightDiff > main_activity_root_view.rootView.height * 0.15) {
                // Only NONE is promoted, so a Javascript owner is kept while its keyboard stays
                // up.
                if (keyboardSource == KeyboardType.NONE)
                    keyboardSource = KeyboardType.Android
            } else {
                // Any source resets to NONE once the keyboard is gone, so the next showKeyboard
                // call focuses the field and opens the keyboard again.
                if (keyboardSource != KeyboardType.NONE)
                    keyboardSource = KeyboardType.NONE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the WebView history in the bundle that onCreate hands back to restoreState.
        webview_main.saveState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_item_main_settings)
            navigationController.navigateToSettings()

        return super.onOptionsItemSelected(item)
    }

    // LAUNCHER_REQUEST_CODE marks the home-role request started in the startAsLauncher
    // subscription. Any result other than RESULT_OK, including cancel, reports false. Every other
    // request goes to the view model.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LAUNCHER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                viewModel.inputs.updateLauncherState(true)
            } else {
                viewModel.inputs.updateLauncherState(false)
            }
        } else
            viewModel.inputs.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewModel.inputs.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // Subscriptions are dropped before super so that no output touches views during teardown.
        disposables.clear()

        super.onDestroy()
    }

    private fun bindViewModel() {
        // Clearing first means a repeated call replaces the subscriptions instead of doubling
        // them.
        disposables.clear()
        disposables.addAll(
            edittext_main_url.textChanges().subscribe {
                // Every edit of the URL field is passed on as a plain string.
                viewModel.inputs.uriTextChange(it.toString())
            },

            // Loading scanned code
            viewModel.outputs.codeLoaded()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe {
                          scanLoadingSnackbar = Snackbar.make(webview_main, getString(R.string.main_loading_url), Snackbar.LENGTH_INDEFINITE)
                          scanLoadingSnackbar?.show()
                      },

            // Load URL
            viewModel.outputs.loadUrl()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe { url ->
                          runOnUiThread {
                              // A URL emitted while a page is loading is dropped, not queued.
                              if (!webviewIsLoading.value)
                                  webview_main.loadUrl(url)
                          }
                      },

            // enable/disable URL input
            viewModel.outputs.urlInputEnabled()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe {
                          // Together these three flags make the field inert when false and
                          // editable when true.
                          edittext_main_url.isClickable = it
                          edittext_main_url.isCursorVisible = it
                          edittext_main_url.isFocusableInTouchMode = it

                          if (it) {
                              // On enabling, the field is emptied and focused so new input starts
                              // from a blank value.
                              edittext_main_url.setText("", TextView.BufferType.EDITABLE)
                              edittext_main_url.requestFocus()
                              Snackbar.make(webview_main, getString(R.string.main_scan_with_hw_button), Snackbar.LENGTH_LONG).show()
                          }
                      },

            // hint text on URL field
            viewModel.outputs.urlInputHintRes()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe {
                          // The view model emits string resource ids, which are resolved here.
                          edittext_main_url.hint = getString(it)
                      },

            // Network availability callback
            viewModel.outputs.networkAvailable()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe { networkAvailable ->
                          flReady(webview_main) { ready ->
                              if (ready) {
                                  // The event is only sent when flReady reports the page ready and
                                  // no load is in progress; otherwise the availability change is
                                  // lost.
                                  if (!webviewIsLoading.value)
                                      webview_main.fireEvent("onNetworkAvailabilityChanged", networkAvailable)
                              }
                          }
                      },

            // Pass scan result to the page, or open it as URL
            viewModel.outputs.scanResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(50, TimeUnit.MILLISECONDS)
                .subscribe { scannedCode ->
                    flReady(webview_main) { ready ->
                        if (ready) {
                            if (!webviewIsLoading.value) {
                                // The code is escaped for a single-quoted JavaScript literal, so a
                                // scan of O'Neil arrives as { text: 'O\'Neil' }.
                                webview_main.fireEvent("onCodeScanned", "{ text: '${escapeJsString(scannedCode)}' }")
                            }
                        } else {
                            // When the page is not ready, a scan that matches Patterns.WEB_URL is
                            // opened as the page itself; any other text only shows an error
                            // snackbar.
                            if (Patterns.WEB_URL.matcher(scannedCode).matches()) {
                                if (!webviewIsLoading.value)
                                    webview_main.loadUrl(scannedCode)
                            } else
                                Snackbar.make(
                                    webview_main,
                                    getString(R.string.main_error_unable_to_display_scan),
                                    Snackbar.LENGTH_LONG
                                ).show()
                        }
                    }
                },


            // Start scan camera
            fab_main_scan.clicks()
                      .subscribe {
                          // The floating button opens the scanner with empty params, the same as
                          // the page's openScanner().
                          viewModel.inputs.scanButtonClicked(this, "")
                      },

            // Scan button visibility
            viewModel.outputs.scanButtonVisible()
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe {
                         fab_main_scan.visibility().accept(it)
                     },

            // Open camera scanner
            viewModel.outputs.openCameraScan()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe {
                          // The pair's two elements become the two arguments of
                          // navigateToScanCapture.
                          navigationController.navigateToScanCapture(it.first, it.second)
                      },

            // dismiss the "loading URL" snackbar while the page is loading
            webviewIsLoading
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe {
                          // Only a true value dismisses the snackbar; false leaves it as it is.
                          if (it)
                              scanLoadingSnackbar?.dismiss()
                      },

            // Set orientation mode
            viewModel.outputs.orientationMode()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe {
                          // A null second element leaves the orientation unchanged. A name that is
                          // not an OrientationMode constant makes valueOf throw.
                          it.second?.let {
                              requestedOrientation = when (OrientationMode.valueOf(it)) {
                                  // AUTO follows the user's rotation setting; PORTRAIT falls to
                                  // the else branch.
                                  OrientationMode.AUTO -> ActivityInfo.SCREEN_ORIENTATION_USER
                                  OrientationMode.LANDSCAPE_LEFT -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                  OrientationMode.LANDSCAPE_RIGHT -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                  else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                              }
                          }
                      },

            // Negative feedback
            viewModel.outputs.makeNegativeFeedback()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe {
                          makeNegativeFeedback()
                      },

            // Enable or disable the app as launcher
            viewModel.outputs.startAsLauncher()
                      .subscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe {
                          // When both elements are equal, the launcher component is left as it is.
                          if (it.first == it.second)
                              return@subscribe

                          val componentName = ComponentName(this, LauncherActivity::class.java)
                          // The current enabled state of LauncherActivity decides which branch
                          // runs. DEFAULT counts as not yet enabled when enabling, but as not
                          // enabled when disabling, so nothing changes in that case.
                          val enabledState = packageManager.getComponentEnabledSetting(componentName)

                          if (it.second == true && (enabledState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED  || enabledState == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT )) {
                              // DONT_KILL_APP keeps this process alive while the component state
                              // flips.
                              packageManager.setComponentEnabledSetting(
                                  ComponentName(this, LauncherActivity::class.java),
                                  PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                  PackageManager.DONT_KILL_APP
                              )
                              try {
                                  // If getting RoleManager or its home-role intent throws, the
                                  // catch block finishes this activity and starts LauncherActivity
                                  // as a HOME intent in a new task instead. On success, the answer
                                  // arrives in onActivityResult.
                                  val rm = getSystemService(Context.ROLE_SERVICE) as RoleManager
                                  val managerIntent = rm.createRequestRoleIntent(RoleManager.ROLE_HOME)
                                  startActivityForResult(managerIntent, LAUNCHER_REQUEST_CODE)
                              } catch (e: Exception) {
                                  val startMain = Intent(this, LauncherActivity::class.java)
                                  startMain.action = Intent.ACTION_MAIN
                                  startMain.addCategory(Intent.CATEGORY_HOME)
                                  startMain.addCategory(Intent.CATEGORY_DEFAULT)
                                  startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                  finish()
                                  startActivity(startMain)
                              }
                          }

                          if (it.second == false && enabledState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                              // After disabling the component, the activity finishes and restarts
                              // itself in a new task.
                              packageManager.setComponentEnabledSetting(
                                  ComponentName(this, LauncherActivity::class.java),
                                  PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                  PackageManager.DONT_KILL_APP
                              )

                              finish()
                              this.startActivity(Intent(this, MainActivity::class.java).apply {
                                  addCategory(Intent.CATEGORY_DEFAULT)
                                  flags = Intent.FLAG_ACTIVITY_NEW_TASK
                              })
                          }
                      }
        )
    }

    // Vibrates and beeps with the same argument, 500, to signal a rejected action.
    private fun makeNegativeFeedback() {
        vibrate(this, 500)
        beep(500)
    }

    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '<', '>', '\u2028', '\u2029' -> sb.append(String.format("\\u%04x", c.toInt()))
                else -> if (c < ' ') sb.append(String.format("\\u%04x", c.toInt())) else sb.append(c)
            }
        }
        return sb.toString()
    }

    private fun setupWebView() {
        webview_main.apply {
            // This static call turns on remote debugging for every WebView in the process, not
            // just this one.
            WebView.setWebContentsDebuggingEnabled(true)

            // Appends an app marker with versionName and versionCode to the stock user agent, so
            // the page can detect that it runs inside this app.
            settings.userAgentString = "${settings.userAgentString} NorrofenAndroidApp/${versionName()}/${versionCode()}"
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            settings.allowFileAccessFromFileURLs = true
            settings.allowUniversalAccessFromFileURLs = true
            settings.builtInZoomControls = true
            settings.mediaPlaybackRequiresUserGesture = false
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            // With LOAD_NO_CACHE, every load goes to the network and ignores cached copies.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            setLayerType(View.LAYER_TYPE_HARDWARE, null)

            webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                    // Returning true tells WebView that the request is handled, so the callback
                    // passed to the view model must be invoked later, with null to cancel.
                    viewModel.inputs.showFileChooser(this@MainActivity, filePathCallback, fileChooserParams)
                    return true
                }

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Each progress report updates the loading flag, and 100 clears it. Loads and
                    // event deliveries in bindViewModel read this flag.
                    webviewIsLoading.onNext(newProgress < 100)
                }

                override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                    consoleMessage?.let { Log.d("WebView", it.message()) }
                    return super.onConsoleMessage(consoleMessage)
                }
            }

            webViewClient = object: WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)

                    // Each new page shows its URL in the address field and closes the keyboard.
                    edittext_main_url.setText(url.toString(), TextView.BufferType.EDITABLE)
                    KeyboardControl.dismiss(this@MainActivity, edittext_main_url)
                }
            }

            // Exposes this activity's @JavascriptInterface methods to the page as window.Android.
            // Those calls arrive on a WebView background thread, which is why the methods that
            // touch views wrap their work in runOnUiThread.
            addJavascriptInterface(this@MainActivity, "Android")
        }
    }

    @JavascriptInterface
    fun versionCode() = App.Const.VERSION_CODE

    @JavascriptInterface
    fun versionName() = "1.3.6"

    @JavascriptInterface
    fun androidVersion() = Build.VERSION.SDK_INT

    @JavascriptInterface
    fun openSettings() {
        navigationController.navigateToSettings()
    }

    // Sends the full text of the native input field to the page as onFieldChange on every change.
    // It is detached during programmatic edits so those edits do not echo back to the page.
    val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            s?.let {
                flReady(webview_main) { ready ->
                    if (ready) {
                        webview_main.fireEvent("onFieldChange", it.toString())
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun showNumericKeyboard() {
        // The watcher is removed before the clear and added back afterwards, so clearing does not
        // send an empty onFieldChange. Focus and keyboard are only requested when the page does
        // not already own the keyboard, so a repeated call just clears the field and resets its
        // type.
        runOnUiThread {
            edittext_main_number.removeTextChangedListener(textWatcher)
            edittext_main_number.text.clear()
            edittext_main_number.inputType = InputType.TYPE_CLASS_NUMBER
            if (keyboardSource != KeyboardType.Javascript) {
                edittext_main_number.requestFocus()
                KeyboardControl.show(this, edittext_main_number)
                keyboardSource = KeyboardType.Javascript
            }
            edittext_main_number.addTextChangedListener(textWatcher)
        }
    }

    @JavascriptInterface
    fun showKeyboard(type: String = "text") {
        runOnUiThread {
            edittext_main_number.removeTextChangedListener(textWatcher)
            edittext_main_number.text.clear()
            edittext_main_number.inputType = getInputType(type)
            if (keyboardSource != KeyboardType.Javascript) {
                edittext_main_number.requestFocus()
                KeyboardControl.show(this, edittext_main_number)
                keyboardSource = KeyboardType.Javascript
            }
            edittext_main_number.addTextChangedListener(textWatcher)
        }
    }

    // A Kotlin default value does not create a no-argument Java method, so this explicit overload
    // is what lets the page call showKeyboard() with no arguments.
    @JavascriptInterface
    fun showKeyboard() {
        showKeyboard("text")
    }

    @JavascriptInterface
    fun injectInput(params: String) {
        runOnUiThread {
            edittext_main_number.removeTextChangedListener(textWatcher)
            edittext_main_number.text.clear()
            edittext_main_number.text.insert(0, params)
            edittext_main_number.addTextChangedListener(textWatcher)
        }
    }

    @JavascriptInterface
    fun openScanner() {
        viewModel.inputs.scanButtonClicked(this, "")
    }

    @JavascriptInterface
    fun openScanner(params: String) {
        viewModel.inputs.scanButtonClicked(this, params)
    }

    // Hands focus back to the WebView and marks the keyboard as Android-owned, so a later
    // showKeyboard call refocuses the native field.
    @JavascriptInterface
    fun webViewKeyboard() {
        runOnUiThread {
            webview_main.requestFocus()
            keyboardSource = KeyboardType.Android
        }
    }

    @JavascriptInterface
    fun hideKeyboard() {
        KeyboardControl.dismiss(this, webview_main)
    }

    @JavascriptInterface
    fun setLock(lock: Boolean) {
        setLock(lock, "2000")
    }

    @JavascriptInterface
    fun setLock(lock: Boolean, millisString: String = "2000") {
        // A non-numeric string such as "abc" falls back to 2000; "500" passes 500.
        viewModel.inputs.setLock(lock, millisString.toLongOrNull() ?: 2000)
    }

    override fun onPause() {
        super.onPause()
        // Closes the keyboard before the activity leaves the foreground.
        KeyboardControl.dismiss(this, webview_main)
        viewModel.inputs.onPause()
    }

    override fun onBackPressed() {
        // Back first walks the WebView history. At the start of the history, back only leaves the
        // app when isMyLauncherDefault is false; otherwise it is ignored.
        if (webview_main.canGoBack())
            webview_main.goBack()
        else {
            if (!isMyLauncherDefault(this))
                super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.inputs.onResume()
    }

    companion object {
        /**
         * Distinguishes the home-role request result in onActivityResult from results forwarded to
         * the view model.
         */
        const val LAUNCHER_REQUEST_CODE = 10
    }
}

/**
 * Maps the page's field type names to InputType flags. "decimal" gives a signed decimal number
 * field. Any unknown name, including "text", gives plain text.
 */
fun getInputType(type: String): Int {
  return when (type) {
    "date"    -> InputType.TYPE_CLASS_DATETIME
    "number"  -> InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
    "email"   -> InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT
    "phone"   -> InputType.TYPE_CLASS_PHONE
    "decimal" -> InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_CLASS_NUMBER
    else      -> InputType.TYPE_CLASS_TEXT
  }
}

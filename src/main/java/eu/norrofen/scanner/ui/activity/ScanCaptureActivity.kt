/*
 * Runs the camera scan screen. The CameraView starts on resume only when the camera permission is
 * granted, and stops on pause. The callback passes each opened camera to the view model, which
 * answers with torch and focus settings applied here and with decode results. The first result
 * that carries data is returned to the caller as RESULT_OK, with the raw value and the took time,
 * and the screen closes.
 */
package eu.norrofen.scanner.ui.activity

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.widget.ImageView
import android.widget.TextView

import com.google.android.cameraview.CameraView
import com.jakewharton.rxbinding2.view.clicks

import eu.norrofen.scanner.R
import eu.norrofen.scanner.app.di.Injectable
import eu.norrofen.scanner.app.di.ViewModelFactory
import eu.norrofen.scanner.ui.common.NavigationController
import eu.norrofen.scanner.ui.viewmodel.ScanCaptureViewModel
import eu.norrofen.scanner.ui.viewmodel.ScanCaptureViewModelImpl

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class ScanCaptureActivity : AppCompatActivity(), Injectable {
  @Inject lateinit var viewModelFactory: ViewModelFactory
  @Inject lateinit var navigationController: NavigationController

  private lateinit var viewModel: ScanCaptureViewModel

  private val disposables: CompositeDisposable = CompositeDisposable()

  /**
   * Passing the opened CameraView lets the view model target it with torch and focus settings; a
   * close is only logged.
   */
  val callback: CameraView.Callback = object : CameraView.Callback() {
    override fun onCameraOpened(cameraView: CameraView?) {
      super.onCameraOpened(cameraView)
      Timber.d("camera opened")
      // A null camera view is skipped.
      cameraView?.let(viewModel.inputs::cameraOpened)
    }

    override fun onCameraClosed(cameraView: CameraView?) {
      super.onCameraClosed(cameraView)
      Timber.d("camera closed")
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_scan_capture)

    viewModel = ViewModelProviders
        .of(this, viewModelFactory)
        .get(ScanCaptureViewModelImpl::class.java)

    intent?.let {
      // An optional title extra replaces the header text; without it the layout's own text stays.
      it.getStringExtra(NavigationController.EXTRA_SCAN_TITLE)?.let {
        findViewById<TextView>(R.id.camera_title_textview).text = it
      }
    }

    // Subscriptions exist before the callback is added, so outputs caused by cameraOpened have
    // somewhere to go.
    bindViewModel()

    findViewById<CameraView>(R.id.camera).addCallback(callback)
  }

  override fun onResume() {
    super.onResume()

    val permission = Manifest.permission.CAMERA
    val permissionResult = ContextCompat.checkSelfPermission(this, permission)
    // When the permission is missing, it is requested with request code 0. The dialog pauses the
    // activity, so after a grant the next onResume starts the camera.
    if (permissionResult == PackageManager.PERMISSION_GRANTED) {
      findViewById<CameraView>(R.id.camera).start()
    } else {
      ActivityCompat.requestPermissions(this, arrayOf(permission), 0)
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Without the camera there is nothing to scan; quitting stops a request on every resume.
    if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
      navigationController.quit()
    }
  }

  override fun onPause() {
    super.onPause()

    // Stopping in onPause pairs with the start in onResume, so the camera is held only while the
    // screen is in the foreground.
    findViewById<CameraView>(R.id.camera).stop()
  }

  override fun onDestroy() {
    disposables.clear()
    super.onDestroy()
  }

  fun bindViewModel() {
    disposables.clear()

    disposables.addAll(
        viewModel.outputs.code.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { result ->
          result.data?.let {
            val intent = Intent()
                .putExtra(NavigationController.EXTRA_SCAN_RESULT, it.rawValue)
                .putExtra(NavigationController.EXTRA_SCAN_TOOK, result.took)
            setResult(Activity.RESULT_OK, intent)
            navigationController.quit()
          }
        },
        viewModel.outputs.cameraTorch.subscribe {
          it.first.setFlash(it.second)
        },
        viewModel.outputs.cameraAutoFocus.subscribe {
          // The focus distance is only applied when autofocus is turned off.
          it.first.autoFocus = it.second
          if (!it.second) {
            it.first.focusDistance = it.third
          }
        },
        findViewById<ImageView>(R.id.camera_close_image).clicks().subscribe {
          // Quitting without setResult leaves the caller with the default RESULT_CANCELED.
          navigationController.quit()
        }
    )
  }
}

/*
 * Shows SettingsFragment under a toolbar with an up arrow. It serves as the support-fragment
 * injector, so fragments attached here receive their dependencies from androidInjector.
 */
package eu.norrofen.scanner.ui.activity

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import eu.norrofen.scanner.R
import eu.norrofen.scanner.app.di.ViewModelFactory
import eu.norrofen.scanner.ui.common.NavigationController
import eu.norrofen.scanner.ui.fragment.SettingsFragment
import eu.norrofen.scanner.ui.viewmodel.SettingsViewModel
import eu.norrofen.scanner.ui.viewmodel.SettingsViewModelImpl

import javax.inject.Inject

class SettingsActivity : AppCompatActivity(), HasSupportFragmentInjector {
  @Inject lateinit var viewModelFactory: ViewModelFactory
  @Inject lateinit var navigationController: NavigationController
  @Inject lateinit var androidInjector: DispatchingAndroidInjector<Fragment>

  private lateinit var viewModel: SettingsViewModel

  /**
   * Dagger's support injection asks the host activity for this injector when a fragment is
   * attached.
   */
  override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> = androidInjector

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_settings)
  setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    // Obtained through the injected factory and retained across configuration changes.
    viewModel = ViewModelProviders
        .of(this, viewModelFactory)
        .get(SettingsViewModelImpl::class.java)

    // replace puts exactly one SettingsFragment into the container, dropping whatever it held.
    supportFragmentManager
        .beginTransaction()
        .replace(R.id.container, SettingsFragment())
        .commit()
  }

  override fun onOptionsItemSelected(item: MenuItem?): Boolean {
    // The toolbar up arrow behaves like back; a null item does nothing, and the superclass result
    // is still returned.
    when (item?.itemId) {
      null               -> {}
      android.R.id.home  -> onBackPressed()
    }

    return super.onOptionsItemSelected(item)
  }
}

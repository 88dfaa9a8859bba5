/*
 * Builds ViewModels from the Dagger multibound map of providers, keyed by ViewModel class.
 */
package eu.norrofen.scanner.app.di

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider

/**
 * Dagger2 ViewModelFactory
 */
class ViewModelFactory @Inject constructor(
        private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The exact class is looked up first; otherwise the first entry whose key is a subtype of
        // the requested class is used, so asking for ViewModel itself would match whichever entry
        // comes first.
        val creator = creators.get(modelClass) ?: creators.asIterable().find {
            modelClass.isAssignableFrom(it.key)
        }?.value ?: throw IllegalArgumentException("unknown model class $modelClass")

        return try {
            creator.get() as T
        } catch (e: Exception) {
            // Any failure inside the provider reaches the caller wrapped as a RuntimeException.
            throw RuntimeException(e)
        }
    }
}

/*
 * Serves ViewModelProvider from the factory registered under the exact requested class; a missing
 * factory, or one returning another type, throws IllegalArgumentException before the unchecked
 * cast.
 */
package com.oblanor.sword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val factory = Sword.viewModelFactories[modelClass]
            ?: throw IllegalArgumentException("No ViewModel factory found for ${modelClass.name}")
        val viewModel = factory()
        require(modelClass.isInstance(viewModel)) {
            "ViewModel factory created an invalid instance for ${modelClass.name}"
        }
        return viewModel as T
    }
}

/*
 * Maps each DispatcherProviders getter to the matching kotlinx Dispatchers instance. The class is
 * open, so subclasses may override any of the three getters.
 */
package com.oblanor.domain.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal open class DefaultDispatchers : DispatcherProviders {
    override fun getMain(): CoroutineDispatcher {
        return Dispatchers.Main
    }

    override fun getIo(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    override fun getDefault(): CoroutineDispatcher {
        return Dispatchers.Default
    }
}

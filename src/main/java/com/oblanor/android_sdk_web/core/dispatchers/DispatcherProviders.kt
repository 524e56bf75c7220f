package com.oblanor.android_sdk_web.core.dispatchers

import kotlinx.coroutines.CoroutineDispatcher

/**
 * An interface that defines coroutine dispatchers.
 * @see DefaultDispatchers
 */
interface DispatcherProviders {
    /**
     * Callers take dispatchers from this interface instead of Dispatchers directly, so they can be
     * replaced.
     */
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
}

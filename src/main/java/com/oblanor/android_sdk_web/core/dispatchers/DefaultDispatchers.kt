/*
 * Maps main, io and default to the standard kotlinx.coroutines dispatchers; the class is open, so
 * a subclass can override any of them.
 */
package com.oblanor.android_sdk_web.core.dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * A class that defines default coroutine dispatchers.
 * @see DispatcherProviders
 */
open class DefaultDispatchers : DispatcherProviders {
    /**
     * A getter, so each read goes back to Dispatchers.Main.
     */
    override val main: CoroutineDispatcher
        get() = Dispatchers.Main
    override val io: CoroutineDispatcher
        get() = Dispatchers.IO
    override val default: CoroutineDispatcher
        get() = Dispatchers.Default
}

/*
 * Puts the choice of main, IO and default coroutine dispatchers behind three getters.
 */
package com.oblanor.domain.coroutines

import kotlinx.coroutines.CoroutineDispatcher

internal interface DispatcherProviders {
    fun getMain(): CoroutineDispatcher
    fun getIo(): CoroutineDispatcher
    fun getDefault(): CoroutineDispatcher
}

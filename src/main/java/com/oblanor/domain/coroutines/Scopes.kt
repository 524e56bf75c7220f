package com.oblanor.domain.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal object Scopes {
    /**
     * One shared scope with a plain Job. A failing child cancels the scope and every other
     * launched block.
     */
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    // The block runs with the shared scope as its receiver, not the launched child's.
    fun launch(scope: suspend CoroutineScope.() -> Unit) {
        coroutineScope.launch(block = { scope(coroutineScope) })
    }

    /**
     * Cancelling is permanent. After this, launch starts nothing, because the scope is never
     * recreated.
     */
    fun cancelScope() {
        coroutineScope.cancel()
    }
}

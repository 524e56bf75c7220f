package com.oblanor.presentation.utils.ex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// Collects the flow while the fragment is at least started.
internal fun <T> Fragment.collectLatestSafe(flow: Flow<T>, collect: suspend (T) -> Unit) {
    // Uses the fragment's own lifecycle, not the view's. Collection stops on stop and restarts
    // from the flow's start on the next start.
    lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // collectLatest cancels a still-running collect block when a newer value arrives.
            flow.collectLatest(collect)
        }
    }
}

// Runs the block while the fragment's view is at least started.
internal fun Fragment.launchSafe(coroutineScope: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        // viewLifecycleOwner is read when the coroutine starts, and throws if the fragment has no
        // view at that moment.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            coroutineScope()
        }
    }
}

// The same collection with the fragment passed first, as WebViewFragment calls it.
@JvmName("collectLatestSafeOf")
internal fun <T> collectLatestSafe(fragment: Fragment, flow: Flow<T>, collect: suspend (T) -> Unit) =
    fragment.collectLatestSafe(flow, collect)

/*
 * A base ViewModel that is also a coroutine scope on the main dispatcher and holds a
 * CompositeDisposable for Rx subscriptions. Both last until onCleared, which cancels the shared
 * job, stopping coroutines launched in this scope, and disposes the collected subscriptions.
 */
package de.brilero.vod.ui.profile.ui.viewModel

import androidx.lifecycle.ViewModel

import de.brilero.vod.api.generic.helper.RxUtils

import io.reactivex.disposables.CompositeDisposable

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class ScopedViewModel : ViewModel(), CoroutineScope {
    private val job = Job()

    private val _disposables = CompositeDisposable()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    val disposables: CompositeDisposable
        get() = _disposables

    override fun onCleared() {
        super.onCleared()
        job.cancel()
        RxUtils.disposeSilently(_disposables)
    }
}

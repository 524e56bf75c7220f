/*
 * Single-method callback returning an RxJava Completable from execute.
 */
package de.brilero.vod.api.account.model

import io.reactivex.Completable

fun interface SessionNotValidCallback {
    fun execute(): Completable
}

package de.brilero.vod.api

import io.reactivex.Completable
import io.reactivex.Single
import java.lang.reflect.Proxy

/**
 * A stand-in for a component interface in tests: the named methods answer from [answers], every
 * other method gives its type's plain value (false, 0, "", a completed Completable, null).
 */
@Suppress("UNCHECKED_CAST")
fun <T> fakeOf(type: Class<T>, answers: Map<String, (Array<Any?>) -> Any?> = emptyMap()): T =
    Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        val arguments = args ?: emptyArray()
        answers[method.name]?.let { return@newProxyInstance it(arguments) }
        when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            String::class.java -> ""
            Completable::class.java -> Completable.complete()
            else -> when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === arguments[0]
                "toString" -> "fake ${type.simpleName}"
                else -> null
            }
        }
    } as T

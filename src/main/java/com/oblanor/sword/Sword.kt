/*
 * Keeps a process-wide registry keyed by Class: inject checks singletons before factories, so a
 * provideSingleton instance hides a factory for the same class. Keys come from the reified type
 * argument, so a value registered as an implementation isn't found when asked for by its
 * interface.
 */
package com.oblanor.sword

import android.content.Context
import androidx.lifecycle.ViewModel

object Sword {
    val singletons = mutableMapOf<Class<*>, Any>()
    val factories = mutableMapOf<Class<*>, () -> Any>()
    val viewModelFactories = mutableMapOf<Class<out ViewModel>, () -> ViewModel>()

    private var contextOrNull: Context? = null

    /**
     * Reading before any assignment throws IllegalStateException.
     */
    var applicationContext: Context
        get() = contextOrNull ?: throw IllegalStateException("Application context not set")
        set(value) {
            contextOrNull = value
        }

    inline fun <reified T : Any> provideSingleton(instance: T) {
        singletons[T::class.java] = instance
    }

    inline fun <reified T : Any> provideFactory(noinline factory: () -> T) {
        factories[T::class.java] = factory
    }

    fun <T : ViewModel> provideViewModelFactory(clazz: Class<T>, factory: () -> T) {
        viewModelFactories[clazz] = factory
    }

    /**
     * Registers a singleton that the factory creates on its first lookup; later lookups get the
     * same instance.
     */
    inline fun <reified T : Any> addSingleton(noinline factory: () -> T) {
        val instance = lazy(factory)
        // The factory runs on the first inject for T; lazy's synchronized default stops concurrent
        // first lookups from creating two instances.
        factories[T::class.java] = { instance.value }
    }

    inline fun <reified T : Any> provide(): T = inject()

    inline fun <reified T : Any> inject(): T {
        return singletons[T::class.java] as? T
            ?: factories[T::class.java]?.invoke() as? T
            ?: throw IllegalStateException("No provider found for ${T::class.java.simpleName}")
    }
}

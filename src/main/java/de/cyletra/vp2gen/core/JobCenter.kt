/*
 * Registers components and hands out the startup or release deferred jobs of those enabled at call
 * time, as an immutable list in registration order.
 */
package de.cyletra.vp2gen.core

import kotlinx.coroutines.Deferred
import okhttp3.internal.toImmutableList

class JobCenter {

    interface Component {
        fun getStartupJob(): Deferred<*>
        fun getReleaseJob(): Deferred<*>
        suspend fun isEnabled(): Boolean
    }

    private val allComponents = mutableListOf<Component>()

    internal suspend fun startupJobs() =
        getEnabledComponents().map { it.getStartupJob() }.toImmutableList()

    internal suspend fun releaseJobs() =
        getEnabledComponents().map { it.getReleaseJob() }.toImmutableList()

    /**
     * Enabled state is rechecked on every call, so startup and release may cover different
     * components.
     */
    private suspend fun getEnabledComponents() = allComponents.filter { it.isEnabled() }

    fun addComponent(component: Component) {
        allComponents.add(component)
    }
}

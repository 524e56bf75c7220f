/*
 * Bundles a plugin with the event types, reasons and conditions it is registered for, and decides
 * whether it may run. conditionsMet is false while disabled, otherwise true only when every
 * condition holds for the given state. toString renders these fields line by line for logging.
 */
package de.cyletra.vp2gen.plugin.base

import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.broker.condition.AbstractCondition
import de.cyletra.vp2gen.model.meta.PlayerState
import kotlin.reflect.KClass

data class ExecutionParameters(
    val plugin: Plugin,
    val events: Set<KClass<out PlayerEvent>>,
    val reasons: List<Any> = emptyList(),
    val conditions: List<AbstractCondition> = emptyList(),
    val durable: Boolean = true
) {
    /**
     * Declared outside the constructor, so it is not part of equals, hashCode or copy; a copy
     * always starts active.
     */
    private var isActive = true

    suspend fun conditionsMet(state: PlayerState?): Boolean =
        when {
            !isActive -> false
            conditions.isEmpty() -> true
            // Stops at the first failing condition, so later conditions are not evaluated.
            conditions.none { c -> !c.isMet(state) } -> true
            else -> false
        }

    override fun toString(): String {
        val pluginName = plugin::class.simpleName
        val pluginType = getPluginType()
        val eventsStrList = events.map { it.simpleName }
        val reasonsStrList = reasons.map { it::class.simpleName }
        val conditionsStrList = conditions.map { it::class.simpleName }

        return "Plugin: $pluginName\n" +
                "PluginType: $pluginType\n" +
                "Events: $eventsStrList\n" +
                "Reasons: $reasonsStrList\n" +
                "Conditions: $conditionsStrList\n" +
                "Durable: $durable"
    }

    /**
     * Any plugin that is neither subclass is labelled as synchronous.
     */
    private fun getPluginType(): String =
        when (plugin) {
            is SynchronousPlugin -> "synchronous"
            is AsynchronousPlugin -> "asynchronous"
            else -> "undefined (synchronous)"
        }

    internal fun disable() {
        isActive = false
    }

    internal fun enable() {
        isActive = true
    }
}

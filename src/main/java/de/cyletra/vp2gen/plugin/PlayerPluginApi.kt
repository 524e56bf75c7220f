package de.cyletra.vp2gen.plugin

import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.broker.condition.AbstractCondition
import de.cyletra.vp2gen.plugin.base.Plugin

import kotlin.reflect.KClass

/**
 * Externally callable API interface for the plugin overlay.
 * Enables interface access like [PlayerApi.plugin].[schedule]
 */
public interface PlayerPluginApi {
  /**
   * Schedule a single [plugin] under all [events].
   * Optionally adding a list of [reasons] to push to the plugin when executing.
   *
   * @param plugin Plugin
   * @param events Events to schedule
   * @param reasons Optional reasons list to pass to plugin on execution
   * @param conditions Optional list of preconditions a player state has to fulfill to ensure execution
   * @param repeat Keep the plugin after its first execution (disable plugin deletion after Teardown).
   */
  public fun schedule(
    plugin: Plugin,
    events: Set<KClass<out PlayerEvent>>,
    reasons: List<Any> = emptyList(),
    conditions: List<AbstractCondition> = emptyList(),
    repeat: Boolean = true
  )

  /**
   * Remove the [plugin].
   */
  public suspend fun remove(
    plugin: Plugin
  ): Boolean
}

package de.cyletra.vp2gen.plugin

import de.cyletra.vp2gen.PlayerEvent
import de.cyletra.vp2gen.Tick
import de.cyletra.vp2gen.model.meta.PlayerState
import de.cyletra.vp2gen.plugin.base.Plugin

/**
 * Plugin that performs a callback to report the [PlayerState] to vp2gen user.
 * Attach this plugin for e.g. periodic view and progress Tick reporting.
 *
 * @param callback The callback function to be invoked at specific player state updates
 */
public class CallbackPlugin(public val callback: (state: PlayerState?, reasons: List<Any>) -> Unit) : Plugin() {

  override val name: String
    get() = "CallbackPlugin"

  /**
   * Only Tick events carry a player state, so every other event reaches the callback with a null
   * state and callers must handle null.
   */
  override suspend fun onExecute(event: PlayerEvent, reasons: List<Any>) {
    when (event) {
      is Tick -> callback(event.playerState, reasons)
      else -> callback(null, reasons)
    }
  }

  /**
   * Possible reasons appearing as reason list on callback
   */
  public enum class ViewProgressReasons {
    BEAT,
    STOPPED,
    PAUSED,
    STARTED
  }
}

package de.cyletra.vp2gen.ui

import de.cyletra.vp2gen.model.meta.PlayerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Contains all asynchronous tasks which are started while the
 * playout is prepared.
 * @param configurator Instance of [PlayerPlayoutConfigurator]
 * @param playerConfig Instance of the player [PlayerConfig]
 * @constructor Instantiate an instance with given parameter
 */
internal class PlayerPlayoutConfiguratorPrepareLaunches(
    private val configurator: PlayerPlayoutConfigurator,
    private val playerConfig: PlayerConfig
) {

    /**
     * Launches all asynchronous tasks
     */
    context(scope: CoroutineScope)
    /**
     * Returns once all eight children are started, without waiting for them; they then run
     * concurrently with no guaranteed order.
     */
    suspend fun launchAll() {
        with(scope) {
            // Each prepareActionN() call runs here, synchronously and in order; only the block it
            // returns runs inside the child coroutine.
            launch(block = configurator.prepareAction1())
            launch(block = configurator.prepareAction2())
            launch(block = configurator.prepareAction3())
            launch(block = configurator.prepareAction4(playerConfig))
            launch(block = configurator.prepareAction5())
            launch(block = configurator.prepareAction6())
            launch(block = configurator.prepareAction7())
            launch {
                configurator.playerSessionResolver.updateDeviceNameAndId()
            }
        }
    }
}

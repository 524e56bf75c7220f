/*
 * Detaches the playback listener and player facade from the player and error provider, releases
 * the facade, then drops the facade and view references.
 */
package de.cyletra.vp2gen.zenvotor

internal fun releasePlayerResources(zenvotorController: ZenvotorController) {
    zenvotorController.playbackListener?.let {
        zenvotorController.player.removeListener(it)
    }
    zenvotorController.playerFacade?.let {
        zenvotorController.player.removeListener(it)
        zenvotorController.coreErrorProvider.unregisterPlayerCoreErrorListener(it)
    }
    zenvotorController.adProgressObserver?.removeAdListener(zenvotorController.adProgressListener)

    // The facade is released only after it has been unregistered as a listener.
    zenvotorController.playerFacade?.release()
    zenvotorController.playerFacade = null
    zenvotorController.playerView = null
}

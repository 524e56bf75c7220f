package de.brilero.vod.playback.debug

/**
 * The interface of an android view that displays debug info of the player.
 */
interface IDebugPlayerInfoView {
    /**
     * Set visibility of the debug info view. Set either [View.VISIBLE] or [View.GONE].
     */
    fun setVisibility(visibility: Int)

    /**
     * Set the list of available packages.
     */
    fun setAssetAvailablePackages(availablePackages: List<String>)

    /**
     * Set the delivery config id.
     */
    fun setDeliveryConfigId(deliveryConfigId: String)

    /**
     * Set the destination property.
     */
    fun setDestinationProperty(destinationProperty: String)

    /**
     * Update the displayed session packages.
     */
    fun updateSessionPackages()
}

/*
 * Component contract that loads a default web channel as a nullable Single and keeps the last
 * played item.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.generic.model.WebChannelItem

import io.reactivex.Single

interface WebChannelHandler : Component {
    /**
     * Mutable and nullable; it stays null until something assigns it.
     */
    var lastPlayedWebChannelItem: WebChannelItem?

    fun loadDefaultWebChannel(): Single<WebChannelItem>?
}

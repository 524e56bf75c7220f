/*
 * Collects avatar layers through chainable addLayers calls, then build yields one String.
 */
package de.brilero.vod.api.analytics

import de.brilero.vod.api.generic.model.profile.AvatarLayer

interface AvatarCreatorPrefixBuilder {

    fun addLayers(layers: List<AvatarLayer>): AvatarCreatorPrefixBuilder

    fun build(): String
}

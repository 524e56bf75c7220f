/*
 * Implements VerticalDetailPageTag as an immutable tag text with an Int background color.
 */
package de.brilero.de.data3ready.generic.model

import de.brilero.vod.api.generic.model.VerticalDetailPageTag

data class VerticalDetailPageTagImpl(
    override val text: String,
    override val backgroundColor: Int
) : VerticalDetailPageTag

package de.brilero.vod.api.generic.helper

object NumericUtils {

    /**
     * The value held within min..max. A min above max gives min.
     */
    fun clamp(value: Long, min: Long, max: Long): Long = Math.max(min, Math.min(value, max))

    /**
     * True when every bit of the mask is set in the value.
     */
    fun hasMask(value: Int, mask: Int): Boolean = value and mask == mask
}

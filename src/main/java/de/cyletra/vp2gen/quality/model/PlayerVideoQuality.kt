/*
 * A resolution value whose title labels the height with a UHD, HD or SD tier.
 */
package de.cyletra.vp2gen.quality.model

data class PlayerVideoQuality(
    val width: Int,
    val height: Int
) {
    /**
     * Only height counts: 1080 gives "1080p (HD)", 480 gives "480p (SD)", 2160 gives "2160p
     * (UHD)".
     */
    val title by lazy {
        "${height}p (${
            when {
                height >= UHD.height -> "UHD"
                height >= HD.height -> "HD"
                else -> "SD"
            }
        })"
    }

    companion object {
        /**
         * Integer 16:9 widths: 3840 for UHD and 1280 for HD.
         */
        val UHD: PlayerVideoQuality = PlayerVideoQuality(2160 * 16 / 9, 2160)
        val HD: PlayerVideoQuality = PlayerVideoQuality(720 * 16 / 9, 720)
    }
}

/*
 * Describes one playable item: only the id is required, duration defaults to the -1 unknown
 * sentinel, and pay status defaults to LIVESTREAM.
 */
package de.cyletra.vp2gen.model.meta

data class Meta(
    val id: String,
    val duration: Long = DURATION_UNKNOWN,
    val title: String = "",
    val description: String = "",
    val fsk: Int? = null,
    val genre: String? = null,
    val format: String = "",
    val station: String? = null,
    val ivw: String? = null,
    val payStatus: PayStatus = PayStatus.LIVESTREAM
) {
    companion object {
        const val DURATION_UNKNOWN: Long = -1L
    }
}

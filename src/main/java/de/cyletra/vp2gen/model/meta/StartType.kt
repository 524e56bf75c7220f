package de.cyletra.vp2gen.model.meta

enum class StartType(
    val value: Int,
    val trackingName: String? = null
) {
    /**
     * Each start type pairs a numeric code with an optional tracking label.
     */
    USER(0, "user"),
    AUTO(1, "autostart"),
    PLAYLIST(2, "playlist"),
    RESUME(3, "resume"),
    /**
     * CAST has no label, so its trackingName is null.
     */
    CAST(4)
}

package de.cyletra.vp2gen.model.meta

/**
 * This enum defines the capabilities of a given player.
 */
enum class PermissionType {
    /**
     * Indicates that no chapters are visible or "clickable" on the seekbar.
     * This feature is applied for Radio.
     */
    NO_CHAPTERS,

    /**
     * This capability indicates that the stream eligible and bookmarking, e.g. Content docking
     */
    PORTABILITY,

    /**
     * Catch-value when no permission is set.
     */
    LIVE_FREE,

    /**
     * This capability marks the content as premium VOD.
     */
    VOD_PREMIUM,

    /**
     * Capability which disables all post rolls in a VP2 stream.
     */
    NO_POST_ROLLS,

    /**
     * Capability for content to be visually marked as PAY and therefore only eligible for logged in users.
     */
    LIVE_PAY,

    /**
     * Capability to enable the download of content.
     */
    CONTENT_DOWNLOAD,

    /**
     * Capibility to indicate that the given content is in original version.
     * This is applied for Radio.
     */
    ORIGINAL_VERSION,

    /**
     * Indicates that only a single pre-roll can be run.
     */
    SINGLE_PRE_ROLL,

    /**
     * This capability marks the content as VOD.
     */
    VOD_FREE,

    /**
     * This capability is applied if there were no ads in the stream. It can be applied VP2 and VP3.
     */
    AD_FREE,

    /**
     * Live quality tiers, listed from lowest to highest like the QualityType names.
     */
    LIVE_LOW,

    LIVE_MEDIUM,

    LIVE_HIGH,

    LIVE_ULTRA,

    /**
     * VOD quality tiers, listed from lowest to highest.
     */
    VOD_LOW,

    VOD_MEDIUM,

    VOD_HIGH,

    VOD_ULTRA
}

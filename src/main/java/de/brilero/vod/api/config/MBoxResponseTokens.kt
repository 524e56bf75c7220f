package de.brilero.vod.api.config

/**
 * Every value is nullable, so any of them may be absent.
 */
interface MBoxResponseTokens {
    /**
     *  Activity ID
     */
    val activityId: String?

    /**
     *  Activity name
     */
    val activityName: String?

    /**
     * Experience name
     */
    val experienceName: String?

    /**
     * A ProfilePercentGroup value.
     */
    val profilePercentGroup: String?
}

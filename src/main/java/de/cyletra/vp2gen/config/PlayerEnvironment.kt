package de.cyletra.vp2gen.config

/**
 * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based
 * comparison.
 */
enum class PlayerEnvironment {
    DEVELOPMENT,
    PREPROD,
    PRODUCTION
}

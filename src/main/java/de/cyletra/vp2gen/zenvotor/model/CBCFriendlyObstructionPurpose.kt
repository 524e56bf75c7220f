package de.cyletra.vp2gen.zenvotor.model

/**
 * enum that defines the options for the obstruction purpose that publishers can provide when they add a friendly obstruction
 */
enum class CBCFriendlyObstructionPurpose {
    /**
     * Entries are declaration-ordered, so reordering changes their ordinal values.
     */
    VIDEO_CONTROLS,
    CLOSE_AD,
    NOT_VISIBLE,
    OTHER;
}

package de.cyletra.vp2gen.interfaces

import android.view.View
import de.cyletra.vp2gen.zenvotor.model.CBCFriendlyObstructionPurpose

/**
 * Data interface given to the player for a friendly overlay view.
 * It contains a [View] and a [CBCFriendlyObstructionPurpose] as key value pair.
 */
interface FriendlyObstructionsProvider {
    /**
     * Keyed by View, so each view carries exactly one obstruction purpose.
     */
    val friendlyObstructions: Map<View, CBCFriendlyObstructionPurpose>
}

/*
 * Lambda-compatible callback whose getter returns views mapped to their
 * PlayerFriendlyObstructionPurpose.
 */
package de.cyletra.vp2gen.interfaces

import android.view.View
import de.cyletra.vp2gen.zenvotor.model.PlayerFriendlyObstructionPurpose

fun interface PlayerFriendlyObstructionsCallback {
    fun getFriendlyObstructions(): Map<View, PlayerFriendlyObstructionPurpose>
}

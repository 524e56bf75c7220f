/*
 * Body for a new profile, kept from code shrinking: a name, a platform and a settable, nullable
 * pseudoId.
 */
package de.brilero.vod.api.generic.model.profile

import androidx.annotation.Keep

@Keep
interface ProfileCreateBody {
    var pseudoId: String?
    val name: String
    val platform: String
}

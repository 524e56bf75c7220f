/*
 * Synchronous storage contract for BrileroProfileData whose writes return no status.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.generic.model.profile.BrileroProfileData

interface PseudoProfileProxy {
    fun getAllData(): List<BrileroProfileData>
    fun insert(pseudoProfile: BrileroProfileData)
    fun insertAll(pseudoProfiles: List<BrileroProfileData>)
    fun delete(assetId: String)
    fun deleteAll()
}

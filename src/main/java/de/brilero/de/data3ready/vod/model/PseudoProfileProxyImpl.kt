/*
 * Gives the PseudoProfileProxy API access to pseudo profiles stored in the user Room database.
 * Each call looks up UserRoomDatabaseAccessLayer through Components, reaches its pseudoProfileDAO
 * and runs inside safeTransaction tagged with TAG. When the component or the DAO is null, the safe
 * calls skip the work. Writes first map each BrileroProfileData to a pseudo entity with
 * mapToPseudoEntity.
 */
package de.brilero.de.data3ready.vod.model

import de.brilero.de.data3ready.room.UserRoomDatabaseAccessLayer
import de.brilero.de.data3ready.room.safeTransaction
import de.brilero.de.data3ready.vod.model.profile.mapToPseudoEntity
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.profile.BrileroProfileData
import de.brilero.vod.api.vod.PseudoProfileProxy

class PseudoProfileProxyImpl : PseudoProfileProxy {

    override fun getAllData(): List<BrileroProfileData> {
        // Rows are copied into this local list, so an unavailable component or DAO yields an empty
        // list rather than null.
        val results = mutableListOf<BrileroProfileData>()
        safeTransaction<Boolean>(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.pseudoProfileDAO?.getAllData()?.let {
                // Returns the Boolean from addAll as the block's result, which is what the Boolean
                // type argument of safeTransaction expects.
                return@safeTransaction results.addAll(it)
            }
        }
        return results
    }

    override fun insert(pseudoProfile: BrileroProfileData) {
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.pseudoProfileDAO
                ?.insertPseudoProfile(pseudoProfile.mapToPseudoEntity())
        }
    }

    override fun insertAll(pseudoProfiles: List<BrileroProfileData>) {
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.pseudoProfileDAO
                ?.insertAll(pseudoProfiles.map { it.mapToPseudoEntity() })
        }
    }

    /**
     * Removes the stored profile matching assetId.
     */
    override fun delete(assetId: String) {
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.pseudoProfileDAO
                ?.deletePseudoProfile(assetId)
        }
    }

    override fun deleteAll() {
        safeTransaction(TAG) {
            Components.get(UserRoomDatabaseAccessLayer::class.java)?.pseudoProfileDAO?.deleteAll()
        }
    }

    companion object {
        val TAG: String = "PseudoProfileProxyImpl"
    }
}

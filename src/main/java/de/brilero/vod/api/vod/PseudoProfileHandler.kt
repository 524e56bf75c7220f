/*
 * Async contract for stored BrileroProfileData. Reads return an Rx Single, and writes report
 * through a DBActionListener callback instead of a return value. deleteAll takes no listener.
 * isFavoriteCharacterObservable turns a FavoriteByIdProxy lookup into an Observable.
 */
package de.brilero.vod.api.vod

import de.brilero.vod.api.generic.model.profile.BrileroProfileData

import io.reactivex.Observable
import io.reactivex.Single

interface PseudoProfileHandler {
    fun getAllData(): Single<List<BrileroProfileData>>
    fun insert(pseudoProfile: BrileroProfileData,dBActionListener: DBActionListener)
    fun insertAll(pseudoProfiles: List<BrileroProfileData>, dBActionListener: DBActionListener)
    fun delete(profileId: String,dBActionListener: DBActionListener)
    fun deleteAll()
    fun isFavoriteCharacterObservable(characterId: String, favoriteByIdProxy: FavoriteByIdProxy): Observable<Boolean>
}

/*
 * Component contract for lotteries and votings that exposes Rx streams, with each lookup offered
 * in a plain and a NotBrand variant. Module-driven calls take a ModuleConfig and wrap items in
 * ModuleDataSourceResponse. Id lookups return a Single by id instead. The send methods post
 * interaction, lottery and voting data, and only the voting call yields a response body.
 */
package de.brilero.vod.api.vod

import android.util.Range

import de.brilero.vod.api.component.Component
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.InteractionItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryRespItem
import de.brilero.vod.api.generic.model.SendVotingBody
import de.brilero.vod.api.generic.model.SentVotingAnswerResponse
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse

import io.reactivex.Observable
import io.reactivex.Single

interface LotteryHandler : Component {
    fun getLotteryById(moduleConfig: ModuleConfig): Observable<ModuleDataSourceResponse<LotteryItem>>
    /**
     * Both the Single and the item it emits are nullable, so callers must check each one.
     */
    fun getLotteryById(lotteryId: String): Single<LotteryItem?>?
    fun getLotteryByIdFilterNotBrand(moduleConfig: ModuleConfig): Observable<ModuleDataSourceResponse<LotteryItem>>
    fun getLotteryByIdFilterNotBrand(lotteryId: String): Single<LotteryItem?>?
    fun getLotteryIndex(moduleConfig: ModuleConfig, range: Range<Int>): Observable<ModuleDataSourceResponse<LotteryItem>>
    /**
     * Same as getLotteryIndex, with the index range given as an Int Range.
     */
    fun getLotteryIndexNotBrand(
        moduleConfig: ModuleConfig,
        range: Range<Int>
    ): Observable<ModuleDataSourceResponse<LotteryItem>>

    /**
     * Single<Unit> only signals completion or error.
     */
    fun sendInteractionData(interactionItem: InteractionItem): Single<Unit>
    fun sendLotteryData(lotteryRespItem: LotteryRespItem): Single<Unit>
    fun sendVotingAnswer(sendVotingBody: SendVotingBody): Single<SentVotingAnswerResponse>
}

/*
 * Blocking data-access contract for lotteries and votings, in which every call is marked as
 * throwing IOException. Index and id lookups come in plain and NotBrand variants and return
 * null-permitting results. The voting calls read progress for a name and voting id or send an
 * answer. The post calls send interaction or lottery data and return nothing.
 */
package de.brilero.vod.api.vod

import android.util.Range

import de.brilero.vod.api.generic.model.InteractionItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryRespItem
import de.brilero.vod.api.generic.model.SendVotingBody
import de.brilero.vod.api.generic.model.SentVotingAnswerResponse
import de.brilero.vod.api.generic.model.VotingProgress
import de.brilero.vod.api.modular.model.ModuleDataSource

import java.io.IOException

interface LotteryProxy {
    /**
     * A null list and an empty list are both possible results, and callers must handle each.
     */
    @Throws(IOException::class)
    fun getLotteryIndex(dataSource: ModuleDataSource, requestRange: Range<Int>): List<LotteryItem>?
    @Throws(IOException::class)
    fun getLotteryIndexNotBrand(dataSource: ModuleDataSource, requestRange: Range<Int>): List<LotteryItem>?

    @Throws(IOException::class)
    fun getLotteryById(id: String) : LotteryItem?
    @Throws(IOException::class)
    fun getLotteryByIdFilterNotBrand(id: String) : LotteryItem?

    @Throws(IOException::class)
    fun getVotingProgress(uName: String, votingUuid: String): VotingProgress?
    @Throws(IOException::class)
    fun sentVotingAnswer(votingBody: SendVotingBody): SentVotingAnswerResponse?

    @Throws(IOException::class)
    fun postInteraction(interactionItem: InteractionItem)
    /**
     * Like postInteraction, this returns no result, so a failure can only show up as the
     * IOException.
     */
    @Throws(IOException::class)
    fun postLottery(lotteryRespItem: LotteryRespItem)

}

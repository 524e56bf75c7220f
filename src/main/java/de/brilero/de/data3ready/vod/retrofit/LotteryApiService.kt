/*
 * Retrofit endpoints for lotteries, interactions and votings, each answering with a ResponseModel
 * envelope whose Call type argument is nullable. Single-lottery reads are GETs with the id placed
 * in the path. Index reads are POSTs whose AssetStoreBody carries the query in the request body
 * and return an ItemsResponse list. The interaction and lottery enrollments return only Unit data.
 */
package de.brilero.de.data3ready.vod.retrofit

import de.brilero.de.data3ready.generic.model.ResponseModel
import de.brilero.de.data3ready.retrofit.model.ItemsResponse
import de.brilero.de.data3ready.vod.model.AssetStoreBody
import de.brilero.de.data3ready.vod.model.InteractionItemImpl
import de.brilero.de.data3ready.vod.model.LotteryItemImpl
import de.brilero.de.data3ready.vod.model.LotteryRespItemImpl
import de.brilero.de.data3ready.vod.model.SendVotingBodyImpl
import de.brilero.de.data3ready.vod.model.SentVotingAnswerResponseImpl
import de.brilero.de.data3ready.vod.model.VotingProgressImpl
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LotteryApiService {

    @GET("<vod_lottery_id>[id:{id}]")
    fun getLotteryById(@Path("id") id: String): Call<ResponseModel<LotteryItemImpl>?>

    @GET("<vod_lottery_id_not_brand>[id:{id}]")
    fun getLotteryByIdFilterNotBrand(@Path("id") id: String): Call<ResponseModel<LotteryItemImpl>?>


    /**
     * A read sent as POST, so the AssetStoreBody query can travel in the request body.
     */
    @POST("<vod_lottery_index>")
    fun getLotteryIndex(
        @Body content: AssetStoreBody
    ): Call<ResponseModel<ItemsResponse<LotteryItemImpl>>?>

    @POST("<vod_lottery_index_not_brand>")
    fun getLotteryIndexNotBrand(
        @Body content: AssetStoreBody
    ): Call<ResponseModel<ItemsResponse<LotteryItemImpl>>?>

    @POST("<interaction_enroll>")
    fun postInteraction(
        @Body body: InteractionItemImpl
    ): Call<ResponseModel<Unit>?>

    @POST("<lottery_enroll>")
    fun postLottery(
        @Body body: LotteryRespItemImpl
    ): Call<ResponseModel<Unit>?>

    @POST("<voting_enroll>")
    fun postVoting(
        @Body vodVotingBodyModel: SendVotingBodyImpl
    ): Call<ResponseModel<SentVotingAnswerResponseImpl>?>

    /**
     * Shares its path with postVoting: POST submits an answer, while this GET reads progress for a
     * user name and voting uuid.
     */
    @GET("<voting_enroll>")
    fun getVotingProgress(
        @Query(value = "u_name") uName : String,
        @Query(value = "uuid") votingUuid : String
    ): Call<ResponseModel<VotingProgressImpl>?>


}

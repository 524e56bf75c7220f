/*
 * Implements LotteryProxy by running each lottery, interaction and voting request synchronously
 * through a lottery API service looked up once from the Components registry. Every method takes
 * the same path: cast or build the request body, call execute(), which blocks the calling thread
 * until the response arrives, then either return the envelope's data or throw. A missing service,
 * or a null Call or Response, becomes IllegalStateException. Any non-2xx status or empty body
 * becomes BackendException carrying the HTTP code and message.
 */
package de.brilero.de.data3ready.vod.proxy

import android.util.Range

import de.brilero.de.data3ready.retrofit.RetrofitAdapter
import de.brilero.de.data3ready.vod.model.AssetStoreBody
import de.brilero.de.data3ready.vod.model.InteractionItemImpl
import de.brilero.de.data3ready.vod.model.LotteryRespItemImpl
import de.brilero.de.data3ready.vod.model.SendVotingBodyImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.exception.BackendException
import de.brilero.vod.api.generic.model.InteractionItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryRespItem
import de.brilero.vod.api.generic.model.SendVotingBody
import de.brilero.vod.api.generic.model.SentVotingAnswerResponse
import de.brilero.vod.api.generic.model.VotingProgress
import de.brilero.vod.api.modular.model.ModuleDataSource
import de.brilero.vod.api.vod.LotteryProxy

import java.io.IOException

class LotteryProxyImpl : LotteryProxy {
    /**
     * Resolved at construction and never refreshed, so a proxy created before a RetrofitAdapter is
     * registered keeps a null service and every call throws IllegalStateException.
     */
    private val service = Components.get(RetrofitAdapter::class.java)?.lotteryApiService

    @Throws(IOException::class)
    override fun postInteraction(interactionItem: InteractionItem) {
        // The cast requires the concrete InteractionItemImpl; any other InteractionItem
        // implementation fails with ClassCastException before a request is sent.
        val response = service?.postInteraction(interactionItem as InteractionItemImpl)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        // A 2xx response with no body still counts as failure: for example a 204 reply throws
        // BackendException with code 204.
        if (response.isSuccessful && response.body() != null) {
            // On success the method returns Unit; callers learn about failure only through the
            // thrown exceptions.
            response.body()!!.data
        } else {
            throw BackendException(response.code(), response.message())
        }
    }

    @Throws(IOException::class)
    override fun postLottery(lotteryRespItem: LotteryRespItem) {
        // The cast requires LotteryRespItemImpl, as with postInteraction.
        val response = service?.postLottery(lotteryRespItem as LotteryRespItemImpl)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        if (response.isSuccessful && response.body() != null) {
            response.body()!!.data
        } else {
            throw BackendException(response.code(), response.message())
        }
    }

    @Throws(IOException::class)
    override fun getLotteryById(id: String): LotteryItem? {
        val response = service?.getLotteryById(id)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        // The declared result is nullable, but an empty body is thrown as an error here rather
        // than returned as null.
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.data
        } else {
            throw BackendException(response.code(), response.message())
        }
    }

    @Throws(IOException::class)
    override fun getLotteryByIdFilterNotBrand(id: String): LotteryItem? {
        // Same handling as getLotteryById, against the not-brand endpoint variant.
        val response = service?.getLotteryByIdFilterNotBrand(id)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.data
        } else {
            throw BackendException(response.code(), response.message())
        }
    }

    @Throws(IOException::class)
    override fun getLotteryIndex(
        dataSource: ModuleDataSource,
        requestRange: Range<Int>
    ): List<LotteryItem> {
        // The request body combines the data source, the requested range and the data source's own
        // params; if the builder returns null, the !! below throws NullPointerException before any
        // network call.
        val assetStoreBody: AssetStoreBody? =
            ContentProxyImpl.getAssetStoreBody(dataSource, requestRange, dataSource.params)

        val response = service?.getLotteryIndex(assetStoreBody!!)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        return if (response.isSuccessful && response.body() != null) {
            // Unwraps two levels: the envelope's data, then its items list.
            response.body()!!.data.items
        } else {
            throw BackendException(response.code(), response.message())
        }
    }

    @Throws(IOException::class)
    override fun getLotteryIndexNotBrand(
        dataSource: ModuleDataSource,
        requestRange: Range<Int>
    ): List<LotteryItem> {
        // Body built exactly as in getLotteryIndex, so both index variants send identical requests
        // to different endpoints.
        val assetStoreBody: AssetStoreBody? =
            ContentProxyImpl.getAssetStoreBody(dataSource, requestRange, dataSource.params)

        val response = service?.getLotteryIndexNotBrand(assetStoreBody!!)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.data.items
        } else {
            throw BackendException(response.code(), response.message())
        }
    }

    @Throws(IOException::class)
    override fun sentVotingAnswer(votingBody: SendVotingBody): SentVotingAnswerResponse {
        // The body must be a SendVotingBodyImpl; the answer goes to the postVoting endpoint.
        val response = service?.postVoting(votingBody as SendVotingBodyImpl)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.data
        } else {
            throw BackendException(response.code(), response.message())
        }
    }

    @Throws(IOException::class)
    override fun getVotingProgress(uName: String, votingUuid: String): VotingProgress {
        // The user name and voting id are sent as the u_name and uuid query parameters.
        val response = service?.getVotingProgress(uName, votingUuid)?.execute()
            ?: throw IllegalStateException("Unexpected response type or service is unavailable")
        return if (response.isSuccessful && response.body() != null) {
            response.body()!!.data
        } else {
            throw BackendException(response.code(), response.message())
        }
    }
}

/*
 * Adapts the lottery proxy's blocking calls to RxJava streams for module data sources, voting and
 * interaction posts. The module lookups emit at most one ModuleDataSourceResponse and then
 * complete, so a missing lottery gives an empty stream, while the id-based Singles fail with
 * NoSuchElementException. Voting state is shared through the SharedPreferencesHandler from
 * Components: sendVotingAnswer stores the returned uuid per uName, and
 * getLotteryById(moduleConfig) reads it back to restore earlier answers.
 */
package de.brilero.vod.handler

import android.text.TextUtils
import android.util.Range

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.InteractionItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryRespItem
import de.brilero.vod.api.generic.model.SendVotingBody
import de.brilero.vod.api.generic.model.SentVotingAnswerResponse
import de.brilero.vod.api.generic.model.VotingQuestionAnswer
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.api.vod.LotteryHandler
import de.brilero.vod.api.vod.LotteryProxy

import io.reactivex.Observable
import io.reactivex.Single

class LotteryHandlerImpl internal constructor(private val lotteryProxy: LotteryProxy) : LotteryHandler {
    private val TAG = LotteryHandlerImpl::class.java.canonicalName

    override fun sendInteractionData(interactionItem: InteractionItem):Single<Unit> {
        return Single.create<Unit> { emitter ->
            try {
                // Any exception from the post, runtime ones included, is caught and emitted as an
                // error, and the same holds for sendLotteryData.
                lotteryProxy.postInteraction(interactionItem)
                emitter.onSuccess(Unit)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun sendLotteryData(lotteryRespItem: LotteryRespItem): Single<Unit> {
        return Single.create<Unit> { emitter ->
            try {
                lotteryProxy.postLottery(lotteryRespItem)
                emitter.onSuccess(Unit)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getLotteryById(moduleConfig: ModuleConfig): Observable<ModuleDataSourceResponse<LotteryItem>> {
        return Observable.create<ModuleDataSourceResponse<LotteryItem>> { emitter ->
            try {
                // A missing request or id skips the proxy call and leaves lotteryItem null, which
                // leads to the empty completion below.
                val lotteryItem = moduleConfig.dataSourceConfig.request?.id?.let { lotteryProxy.getLotteryById(it) }
                if (lotteryItem != null) {
                    // The handler is looked up on each subscription, and if Components returns
                    // null no uuid is found and earlier answers are not restored.
                    val sharedPrefHandler: SharedPreferencesHandler? = Components.get<SharedPreferencesHandler>(SharedPreferencesHandler::class.java)
                    val uuid: String? = sharedPrefHandler?.getVotingUuid(lotteryItem.uName)
                    // The uuid is the one sendVotingAnswer saved for this uName, and the proxy
                    // needs it to return the voting progress.
                    if(uuid != null && !TextUtils.isEmpty(uuid)) {
                        //question already answered
                        lotteryItem.uName?.let {
                            val answers: List<VotingQuestionAnswer>? = lotteryProxy.getVotingProgress(it, uuid)?.questions
                            if(answers != null) {
                                val votingQuestionAnswers = HashMap<String, VotingQuestionAnswer>()
                                for(q in answers) {
                                    // Answers are keyed by question text, so a later answer to the
                                    // same question replaces the earlier one, and a null question
                                    // throws NullPointerException, which goes to onError.
                                    votingQuestionAnswers[q.question!!] = q
                                }
                                lotteryItem.votingQuestionAnswers = votingQuestionAnswers
                                // The next question index is the number of returned answers, so
                                // three answers mean the lottery resumes at index 3.
                                lotteryItem.nextQuestionIndex = answers.size
                            }
                        }

                    }


                    val lotteryItemList: MutableList<LotteryItem> = arrayListOf<LotteryItem>(lotteryItem)
                    // The single item goes out as a one-element list with Range(0, 1), the same
                    // range the not-brand lookup uses.
                    emitter.onNext(ModuleDataSourceResponse(lotteryItemList, Range(0, 1)))
                } else {
                    Log.d(TAG, "Lottery data is not available")
                }
                // Completion runs whether or not an item was emitted, so a missing lottery ends
                // the stream quietly and raises no error.
                emitter.onComplete()
            } catch(e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getLotteryByIdFilterNotBrand(moduleConfig: ModuleConfig): Observable<ModuleDataSourceResponse<LotteryItem>> {
        return Observable.create<ModuleDataSourceResponse<LotteryItem>> { emitter ->
            try {
                // Follows the flow of getLotteryById(moduleConfig) through the not-brand proxy
                // call but does not restore any voting progress.
                val lotteryItem = moduleConfig.dataSourceConfig.request?.id?.let { lotteryProxy.getLotteryByIdFilterNotBrand(it) }
                if (lotteryItem != null) {
                    val lotteryItemList: MutableList<LotteryItem> = arrayListOf<LotteryItem>(lotteryItem)
                    emitter.onNext(ModuleDataSourceResponse(lotteryItemList, Range(0, 1)))
                } else {
                    Log.d(TAG, "Lottery data is not available")
                }
                emitter.onComplete()
            } catch(e: Exception) {
                emitter.onError(e)
            }
        }
    }
        override fun getLotteryById(lotteryId: String): Single<LotteryItem?>? {
        return Single.create<LotteryItem?> { emitter ->
            try {
                // A null result from the proxy becomes NoSuchElementException, so the Single still
                // terminates; getLotteryByIdFilterNotBrand(lotteryId) does the same.
                lotteryProxy.getLotteryById(lotteryId)?.let { emitter.onSuccess(it) }
                    ?: emitter.onError(NoSuchElementException("No lottery for $lotteryId"))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getLotteryByIdFilterNotBrand(lotteryId: String): Single<LotteryItem?>? {
        return Single.create<LotteryItem?> { emitter ->
            try {
                lotteryProxy.getLotteryByIdFilterNotBrand(lotteryId)?.let { emitter.onSuccess(it) }
                    ?: emitter.onError(NoSuchElementException("No lottery for $lotteryId"))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getLotteryIndex(moduleConfig: ModuleConfig, range: Range<Int>): Observable<ModuleDataSourceResponse<LotteryItem>> {
        return Observable.create<ModuleDataSourceResponse<LotteryItem>> { emitter ->
            try {
                // The requested range is passed to the proxy, but the emitted range is rebuilt
                // from the result: five returned items give Range(0, 5) whatever range was asked
                // for.
                val lotteryItemList = lotteryProxy.getLotteryIndex(moduleConfig.dataSourceConfig, range)
                if (lotteryItemList != null) {
                    emitter.onNext(ModuleDataSourceResponse(lotteryItemList, Range(0, lotteryItemList.size)))
                } else {
                    Log.d(TAG, "Lottery data is not available")
                }
                emitter.onComplete()
            } catch(e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun getLotteryIndexNotBrand(moduleConfig: ModuleConfig, range: Range<Int>): Observable<ModuleDataSourceResponse<LotteryItem>> {
        return Observable.create<ModuleDataSourceResponse<LotteryItem>> { emitter ->
            try {
                // Same flow as getLotteryIndex, using the not-brand proxy query.
                val lotteryItemList = lotteryProxy.getLotteryIndexNotBrand(moduleConfig.dataSourceConfig, range)
                if (lotteryItemList != null) {
                    emitter.onNext(ModuleDataSourceResponse(lotteryItemList, Range(0, lotteryItemList.size)))
                } else {
                    Log.d(TAG, "Lottery data is not available")
                }
                emitter.onComplete()
            } catch(e: Exception) {
                emitter.onError(e)
            }
        }
    }

    override fun sendVotingAnswer(sendVotingBody: SendVotingBody): Single<SentVotingAnswerResponse> {
        return Single.create<SentVotingAnswerResponse> { emitter ->
            try {
                // The !! turns a null response into a NullPointerException, which is caught below
                // and emitted before anything is stored.
                val response = lotteryProxy.sentVotingAnswer(sendVotingBody)!!
                val sharedPrefHandler: SharedPreferencesHandler? = Components.get<SharedPreferencesHandler>(SharedPreferencesHandler::class.java)
                // Saves the returned uuid under the body's uName so that a later
                // getLotteryById(moduleConfig) can restore this progress; nothing is saved if
                // Components returns no handler.
                sharedPrefHandler?.saveVotingUuid(sendVotingBody.uName, response.uuid)

                emitter.onSuccess(response)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }
}

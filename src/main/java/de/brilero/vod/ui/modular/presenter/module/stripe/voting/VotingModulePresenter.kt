/*
 * Shows a voting module one question at a time and sends the viewer's answers. populateAdapter
 * stores the first LotteryItem of the loader response under the first module config.
 * onBindViewHolder looks it up and hands it to the ViewHolder, which shows the question at
 * nextQuestionIndex with an answer list chosen by question type. A click waits 50 ms, adds the
 * answer and sends every answer given so far. On success a results dialog opens and the index
 * advances; on failure all progress is reset and a submit dialog reports it. The LotteryItem's
 * uuid, nextQuestionIndex and votingQuestionAnswers are shared, mutable state that every step
 * reads and changes.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.voting

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.vod.model.SendVotingBodyImpl
import de.brilero.de.data3ready.vod.model.VotingAnswerBodyImpl
import de.brilero.de.data3ready.vod.model.VotingQuestionAnswerImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.LotteryQuestionItem
import de.brilero.vod.api.generic.model.SendVotingBody
import de.brilero.vod.api.generic.model.SentVotingAnswerResponse
import de.brilero.vod.api.generic.model.VotingType
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.api.vod.LotteryHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.VotingPresenterBinding
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter
import de.brilero.vod.ui.generic.decorator.HorizontalOffsetDecoration
import de.brilero.vod.ui.generic.decorator.LotteryImageQuestionTextAnswerBottomVerticalOffsetDecoration
import de.brilero.vod.ui.generic.decorator.VerticalOffsetDecoration
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import de.brilero.vod.ui.utils.removeItemDecorations
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.min

class VotingModulePresenter(
    context: Context,
    dataSourceLoader: DataSourceLoader
) : ModulePresenter<VotingModulePresenter.ViewHolder, ModuleConfig>(context, dataSourceLoader) {

    companion object {
        private val TAG = VotingModulePresenter::class.java.canonicalName
    }

    /**
     * Keyed by module config so bindViewHolder can find the lottery that populateAdapter loaded
     * for it. An entry is added or replaced each time the adapter is populated with a lottery.
     */
    private val lotteryItems = LinkedHashMap<ModuleConfig, LotteryItem>()

    /**
     * Inflates without attaching to parent, because the RecyclerView attaches the item view
     * itself.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.voting_presenter, parent, false))
    }
    /**
     * Binds the holder only when populateAdapter stored a lottery for this exact config object,
     * isVote() is true and the type is MODULE or LOTTERY. For an unknown config lo is null, the
     * comparison with true fails, and only the superclass binding runs.
     */
    override fun onBindViewHolder(holder: ViewHolder?, moduleConfig: ModuleConfig, adapterPosition: Int) {
        val lo = lotteryItems[moduleConfig]

        if (lo?.isVote() == true && (lo.votingType == VotingType.MODULE || lo.votingType == VotingType.LOTTERY) && holder != null) {
            holder.bind(lo)
        }

        super.onBindViewHolder(holder, moduleConfig, adapterPosition)
    }
    /**
     * Disposes the holder's current send when that holder leaves the window, so its callbacks no
     * longer update the view.
     */
    override fun onViewDetachedWindow(holder: VotingModulePresenter.ViewHolder?) {
        // The holder's subscription is disposed before the superclass sees the detach.
        holder?.dispose()
        super.onViewDetachedWindow(holder)
    }

    /**
     * Only the first config and the first response item are looked at. If that item is not a
     * LotteryItem, the map keeps whatever entry it already held for the config.
     */
    override fun populateAdapter(
        loaderResponse: ModuleDataSourceResponse<*>?,
        adapter: ArrayObjectAdapter,
        moduleConfigData: List<ModuleConfigData>
    ) {
        val firstItem = moduleConfigData.firstOrNull()
        if (firstItem?.config != null) {
            (loaderResponse?.items?.firstOrNull() as? LotteryItem)?.let { lotteryItems[firstItem.config] = it }
        }
        super.populateAdapter(loaderResponse, adapter, moduleConfigData)
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector? {
        return null
    }

    /**
     * A range set on the config wins. Otherwise the range runs from 0 to the default page size,
     * e.g. 0 to 20 for a page size of 20, or 0 to 0 when apiConfig is null.
     */
    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int> {
        moduleConfig?.dataSourceConfig?.requestRange?.let { return it }

        return Range.create(0, apiConfig?.defaultModulePageSize ?: 0)
    }

    /**
     * The params are assigned back rather than only mutated, because setting layoutParams makes
     * the view request a new layout with the new width.
     */
    private fun setListWidth(recyclerView: RecyclerView, width: Int) {
        val params = recyclerView.layoutParams
        params.width = width
        recyclerView.layoutParams = params
    }

    inner class ViewHolder(view: View) : ModulePresenter.ViewHolder(view) {
        private val binding: VotingPresenterBinding = VotingPresenterBinding.bind(view)

        private var titleView: TextView? = null
        private var recyclerView: RecyclerView? = null
        /**
         * Holds only the subscription of the latest send; an earlier one is overwritten when a new
         * send subscribes.
         */
        private var disposable: Disposable? = null

        override fun getRecyclerView(): RecyclerView? = recyclerView
        override fun getTitleView(): TextView? = titleView


        fun dispose() {
            RxUtils.disposeSilently(disposable)
        }

        /**
         * Keeps null titles, so each title stays at the same position as its vote count and its
         * answer.
         */
        private fun answerTitles(answers: List<LotteryAnswerItem>): List<String?> {
            val result = ArrayList<String?>(answers.size)
            answers.forEach {
                result.add(it.title)
            }
            return result
        }

        /**
         * Finds the position by equality and returns -1 when the answer is absent. incrementVote
         * then changes nothing, because getOrNull(-1) is null.
         */
        private fun indexOfAnswer(answers: List<LotteryAnswerItem>, answer: LotteryAnswerItem): Int {
            var index = 0
            answers.forEach {
                if (it == answer) {
                    return index
                }
                index++
            }
            return -1
        }
        /**
         * Returns a copy with one count raised, e.g. [3, 5, 1] at position 1 gives [3, 6, 1]. An
         * out-of-range position returns an unchanged copy, and the caller's list is never
         * modified.
         */
        private fun incrementVote(votes: List<Int>, selectedPosition: Int): MutableList<Int> {
            val result = ArrayList(votes)
            (result.getOrNull(selectedPosition) as? Int)?.let {
                val currVoteForAnswer = it.toInt()
                result[selectedPosition] = (currVoteForAnswer + 1)
            }
            return result
        }

        private fun addAnswer(lotteryItem: LotteryItem, question: LotteryQuestionItem, answer: LotteryAnswerItem) {
            // LotteryItem exposes a read-only map, so a new map with the answer replaces it. A
            // question without id cannot be answered.
            val questionId = question.id ?: return
            // Keyed by question id, so answering the same question again replaces the earlier
            // answer instead of adding a second one.
            lotteryItem.votingQuestionAnswers = lotteryItem.votingQuestionAnswers + Pair(
                questionId,
                VotingQuestionAnswerImpl(question.id, VotingAnswerBodyImpl(answer.id))
            )

            // Work runs on the io scheduler and callbacks on the main thread. retry(3)
            // resubscribes up to three more times before onError. If no LotteryHandler is
            // registered, nothing is sent and the answer stays in the map.
            Components.get(LotteryHandler::class.java)?.sendVotingAnswer(buildSendBody(lotteryItem))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.retry(3)
                ?.subscribe(object : SingleObserver<SentVotingAnswerResponse> {
                    // nextQuestionIndex still points at the answered question here, because it is
                    // only advanced at the end. The analytics call therefore gets a 1-based
                    // number, and null vote counts are treated as 0. isFinished: with 3 questions
                    // and index 2, 2 + 1 >= 3 is true. Without colors the method returns before
                    // showing the dialog, and the index is not advanced.
                    override fun onSuccess(sentVotingAnswerResponse: SentVotingAnswerResponse) {
                        Components.get(AnalyticsLogHandler::class.java)?.logVotingModuleInteraction(lotteryItem, lotteryItem.nextQuestionIndex + 1, lotteryItem.questions.orEmpty().size, true)
                        // Stored so that the next buildSendBody carries the uuid returned by the
                        // server.
                        lotteryItem.uuid = sentVotingAnswerResponse.uuid
                        val indexOfAnswer = indexOfAnswer(lotteryItem.questions.orEmpty()[lotteryItem.nextQuestionIndex].answers.orEmpty(), answer)
                        val incrementedVotes = incrementVote(lotteryItem.votes?.getOrNull(lotteryItem.nextQuestionIndex).orEmpty().map { it ?: 0 }, indexOfAnswer)
                        val answerTitles = answerTitles(lotteryItem.questions.orEmpty()[lotteryItem.nextQuestionIndex].answers.orEmpty())
                        val isFinished = (lotteryItem.nextQuestionIndex + 1 >= lotteryItem.questions.orEmpty().size)
                        // The callback calls bind when the dialog invokes it, and bind reads
                        // nextQuestionIndex at that time, which the increment below has already
                        // advanced.
                        val resultsDialogFragment = VotingResultsDialogFragment.newInstance(lotteryItem.colors ?: return, indexOfAnswer, incrementedVotes, answerTitles.map { it.orEmpty() }, isFinished) {
                            bind(lotteryItem)
                        }
                        navigator?.showDialog(resultsDialogFragment)
                        // Incremented last so that every lookup above refers to the question just
                        // answered.
                        lotteryItem.nextQuestionIndex++
                    }

                    // Reached after the retries are used up. A failed send is reported to
                    // analytics only when it was for the last question. The answer is removed,
                    // then showResults resets all progress and shows the submit dialog with a
                    // failure flag.
                    override fun onError(error: Throwable) {
                        if (lotteryItem.nextQuestionIndex + 1 == lotteryItem.questions.orEmpty().size) {
                            Components.get(AnalyticsLogHandler::class.java)?.logVotingModuleInteraction(lotteryItem, lotteryItem.nextQuestionIndex + 1, lotteryItem.questions.orEmpty().size, false)
                        }
                        error.printStackTrace()
                        lotteryItem.votingQuestionAnswers = lotteryItem.votingQuestionAnswers - questionId
                        showResults(lotteryItem, false)
                    }

                    // The subscription is stored on this holder. Each new send replaces the
                    // reference that dispose() acts on.
                    override fun onSubscribe(disposable: Disposable) {
                        this@ViewHolder.disposable = disposable
                    }
                })
        }

        /**
         * Each stored answer is cast to VotingQuestionAnswerImpl, the only type addAnswer puts
         * into the map. The body always carries every answer collected so far, plus the current
         * uuid and uName.
         */
        private fun buildSendBody(lotteryItem: LotteryItem): SendVotingBody {
            val answers = ArrayList<VotingQuestionAnswerImpl>()
            lotteryItem.votingQuestionAnswers.values.forEach {
                answers.add(it as VotingQuestionAnswerImpl)
            }

            return SendVotingBodyImpl(
                lotteryItem.uuid,
                lotteryItem.uName,
                answers
            )
        }

        /**
         * Does nothing without colors. The outline width is capped at 2 dp before converting to
         * pixels: a width of 5 gives 2 dp, a width of 1 stays 1 dp.
         */
        private fun applyColors(lotteryItem: LotteryItem) {
            val colors = lotteryItem.colors ?: return
            // only set the background color if one is specified - it's possible, that the backgroundColor is undefined (i.e. null)
            colors.backgroundColor?.let {
                binding.root.setBackgroundColor(it)
            }

            val resources = itemView.resources
            val outlineWidth = colors.backgroundOutlineWidth
            binding.votingModuleLayout.background = UiUtils.createOutlinedBackground(
                resources.getDimension(R.dimen.voting_module_radius),
                UiUtils.dpToPx(context, min(2F, outlineWidth.toFloat())),
                colors.backgroundOutlineColor,
                colors.questionModuleBackgroundColor
            )

            val primaryColor = colors.primaryColor;
            val primaryContrast = colors.primaryContrast;
            val secondaryColor = colors.secondaryColor;

            binding.votingQuestionText.setTextColor(primaryColor)
            binding.votingQuestionText.background.setTint(primaryContrast)
            binding.votingProgressText.setTextColor(primaryContrast)
            binding.votingDescription.setTextColor(secondaryColor)

            binding.votingProgressIndicator.setMaxProgress(lotteryItem.questions.orEmpty().size)
            binding.votingProgressIndicator.setColors(colors.primaryContrast, colors.primaryColor)
        }

        /**
         * Clears the uuid saved in shared preferences under uName, as well as the in-memory
         * progress, so the next bind starts again at the first question with no answers.
         */
        private fun resetVoting(lotteryItem: LotteryItem) {
            Components.get(SharedPreferencesHandler::class.java)?.saveVotingUuid(lotteryItem.uName, null)
            lotteryItem.uuid = null
            lotteryItem.nextQuestionIndex = 0
            lotteryItem.votingQuestionAnswers = emptyMap()
        }

        /**
         * inProgress decides between showing the current question and resetting into the submit
         * dialog.
         */
        fun bind(item: LotteryItem) {
            if (item.inProgress) {
                bindItem(item)
            } else {
                showResults(item, true)
            }
        }

        /**
         * The reset runs before the colors check, so progress is cleared even when the missing
         * colors stop the dialog from showing. When invoked, the dialog's callback rebinds the
         * holder.
         */
        private fun showResults(lotteryItem: LotteryItem, isSuccessUpload: Boolean) {
            resetVoting(lotteryItem)
            navigator?.showDialogInternal(SubmitVotingDialogFragment.newInstance(isSuccessUpload, lotteryItem.colors ?: return) {
                bind(lotteryItem)
            }, true)
        }

        /**
         * Requires nextQuestionIndex to be within questions; the direct index below throws
         * otherwise. The getOrNull lookup only feeds the answer count used for the layout.
         */
        private fun bindItem(item: LotteryItem) {
            applyColors(item)

            val nextQuestion = item.questions?.getOrNull(item.nextQuestionIndex)
            val numAnswers = nextQuestion?.answers?.size ?: 0
            // Runs before the per-type methods, because showImageQuestion replaces the layout
            // manager and decorations set here.
            configureLayout(numAnswers)

            val lotteryQuestionItem = item.questions.orEmpty()[item.nextQuestionIndex]
            binding.votingProgressIndicator.setMaxProgress(item.questions.orEmpty().size)
            binding.votingProgressIndicator.setProgress(item.nextQuestionIndex + 1)
            binding.votingQuestionText.text = lotteryQuestionItem.title
            // For index 1 of 4 questions this shows "2/4", matching the progress indicator set
            // just above.
            binding.votingProgressText.text = "${(item.nextQuestionIndex + 1)}/${item.questions.orEmpty().size}"

            if (item.description.isNullOrEmpty()) {
                binding.votingDescription.visibility = View.GONE
            } else {
                binding.votingDescription.visibility = View.VISIBLE
                // Compact mode keeps block elements tight, and trim drops surrounding whitespace
                // such as trailing line breaks from the converted HTML.
                binding.votingDescription.text = Html.fromHtml(item.description, Html.FROM_HTML_MODE_COMPACT).trim()
            }

            // A question type not listed here leaves the answer list as it was.
            when (lotteryQuestionItem.questionType) {
                "single_correct_image_answer" -> {
                    showImageAnswers(lotteryQuestionItem, item)
                }
                "single_correct_image_text_answer" -> {
                    showImageTextAnswers(lotteryQuestionItem, item)
                }
                "single_correct_text_answer" -> {
                    // A text-answer question with an image uses the image-question layout instead
                    // of text cards.
                    if (lotteryQuestionItem.image.isNullOrEmpty()) {
                        showTextCardAnswers(lotteryQuestionItem, item)
                    } else {
                        showImageQuestion(lotteryQuestionItem, item)
                    }
                }
            }
        }

        private fun showImageQuestion(lotteryQuestionItem: LotteryQuestionItem, lotteryItem: LotteryItem) {
            binding.imageQuestionContainer.visibility = View.VISIBLE
            UiUtils.loadImage(lotteryQuestionItem.image, binding.imageQuestionView)

            // The span count is the number of answers and the orientation is horizontal, so the
            // spans are rows: 4 answers give one column of 4 rows.
            binding.answerList.layoutManager = GridLayoutManager(
                context,
                lotteryQuestionItem.answers.orEmpty().size,
                GridLayoutManager.HORIZONTAL,
                false
            )

            // Removes the decoration configureLayout added, so offsets are not stacked.
            binding.answerList.removeItemDecorations()
            context?.let {
                binding.answerList.addItemDecoration(LotteryImageQuestionTextAnswerBottomVerticalOffsetDecoration(
                    it,
                    R.dimen.voting_module_text_answer_item_space
                ))

                // Cleared before the width change and the new adapter, so the old adapter's items
                // are not laid out with the new settings.
                binding.answerList.adapter = null

                this@VotingModulePresenter.setListWidth(binding.answerList, ViewGroup.LayoutParams.MATCH_PARENT)

                // Posted to the main looper with a 50 ms delay, so addAnswer and the send start
                // after the click handling returns.
                val clickListener: (LotteryItem, LotteryQuestionItem, LotteryAnswerItem) -> Unit = fun(lotteryItem, lotteryQuestionItem, answer) {
                    // send the answer after a short delay
                    Handler(Looper.getMainLooper()).postDelayed({
                        addAnswer(lotteryItem, lotteryQuestionItem, answer)
                    }, 50)
                }

                val answerAdapter = VotingImageQuestionTextAnswerAdapter(
                    it,
                    lotteryQuestionItem,
                    lotteryQuestionItem.answers.orEmpty(),
                    lotteryItem
                )

                binding.answerList.adapter = answerAdapter

                answerAdapter.onAnswerClick = clickListener
            }
        }

        /**
         * Tablets get a horizontal row whose spacing shrinks when there are more than 3 answers (4
         * answers use the small space). Phones get a vertical list. With no context nothing
         * changes.
         */
        private fun configureLayout(answersSize: Int) {
            context?.let {
                if (DeviceUtils.isTablet(it)) {
                    binding.answerList.layoutManager = LinearLayoutManager(
                        it,
                        RecyclerView.HORIZONTAL,
                        false
                    )

                    val itemSpace = if (answersSize > 3) R.dimen.voting_text_card_answer_item_small_space else R.dimen.voting_text_card_answer_item_space

                    binding.answerList.removeItemDecorations()
                    binding.answerList.addItemDecoration(
                        HorizontalOffsetDecoration(it, itemSpace)
                    )
                } else {
                    binding.answerList.layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
                    binding.answerList.removeItemDecorations()
                    binding.answerList.addItemDecoration(
                        VerticalOffsetDecoration(
                            it,
                            R.dimen.voting_text_card_answer_item_space
                        )
                    )
                }
            }
        }


        /**
         * Hides the image container and sizes the list to its content before attaching a text-card
         * adapter for the question's answers.
         */
        private fun showTextCardAnswers(lotteryQuestionItem: LotteryQuestionItem, lotteryItem: LotteryItem) {
            binding.answerList.adapter = null
            binding.imageQuestionContainer.visibility = View.GONE

            this@VotingModulePresenter.setListWidth(binding.answerList, ViewGroup.LayoutParams.WRAP_CONTENT)

            val adapter = context?.let {
                VotingTextCardAnswerAdapter(it, lotteryQuestionItem, lotteryQuestionItem.answers.orEmpty(), lotteryItem)
            }

            binding.answerList.adapter = adapter
            // The listener is set after the adapter is attached and also goes through the 50 ms
            // delayed addAnswer.
            adapter?.onItemClickListener = (fun(item: LotteryItem, question: LotteryQuestionItem, answer: LotteryAnswerItem) {
                // send the answer after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    addAnswer(item, question, answer)
                }, 50)
            })
        }

        /**
         * Same flow as the text cards, with an image-answer adapter whose click property is
         * onAnswerClick.
         */
        private fun showImageAnswers(lotteryQuestionItem: LotteryQuestionItem, lotteryItem: LotteryItem) {
            binding.answerList.adapter = null
            binding.imageQuestionContainer.visibility = View.GONE
            this@VotingModulePresenter.setListWidth(binding.answerList, ViewGroup.LayoutParams.WRAP_CONTENT)
            val adapter = context?.let {
                VotingImageAnswerAdapter(it, lotteryQuestionItem, lotteryQuestionItem.answers.orEmpty(), lotteryItem)
            }

            binding.answerList.adapter = adapter
            adapter?.onAnswerClick = (fun(item: LotteryItem, question: LotteryQuestionItem, answer: LotteryAnswerItem) {
                // send the answer after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    addAnswer(item, question, answer)
                }, 50)
            })
        }

        /**
         * Same flow again, with an image-and-text adapter whose click property is
         * onAnswerClickListener.
         */
        private fun showImageTextAnswers(lotteryQuestionItem: LotteryQuestionItem, lotteryItem: LotteryItem) {
            binding.answerList.adapter = null
            binding.imageQuestionContainer.visibility = View.GONE
            this@VotingModulePresenter.setListWidth(binding.answerList, ViewGroup.LayoutParams.WRAP_CONTENT)
            val adapter = context?.let {
                VotingImageTextAnswerAdapter(it, lotteryQuestionItem, lotteryQuestionItem.answers.orEmpty(), lotteryItem)
            }

            binding.answerList.adapter = adapter
            adapter?.onAnswerClickListener = (fun(item: LotteryItem, question: LotteryQuestionItem, answer: LotteryAnswerItem) {
                // send the answer after a short delay
                Handler(Looper.getMainLooper()).postDelayed({
                    addAnswer(item, question, answer)
                }, 50)
            })
        }
    }
}

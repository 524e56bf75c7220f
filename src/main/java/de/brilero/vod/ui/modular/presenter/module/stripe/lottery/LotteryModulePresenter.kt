/*
 * Shows one lottery per module and sends the user's entry. Binding a holder loads the module's
 * lottery through LotteryHandler on the io scheduler and shows its first item on the main thread.
 * bindLottery fills the form and wires the first question's answer list into a fresh
 * LotteryItemDisplayModel. A submit tap then runs validateAndSubmit and, when everything passes,
 * calls submit. The submitting flag and the subscription belong to the presenter and are shared by
 * all holders. Each holder's disposables are disposed when it is detached, which cancels a pending
 * load or send.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import de.brilero.de.data3ready.vod.model.LotteryRespItemImpl
import de.brilero.de.data3ready.vod.model.LotterySingleQuestionItemImpl
import de.brilero.de.data3ready.vod.model.PersonalInfoItemImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.LotteryHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LotteryPresenterBinding
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.modular.DataSourceLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Presenter for the lottery module: the lottery's question with its answers, the personal data
 * form and the confirmations; on submit the form is validated and the entry is sent through
 * LotteryHandler.
 */
class LotteryModulePresenter(
    context: Context?,
    dataSourceLoader: DataSourceLoader?
) : BaseLotteryModulePresenter<LotteryModulePresenter.ViewHolder, ModuleConfig>(context, dataSourceLoader) {

    companion object {
        private val TAG = LotteryModulePresenter::class.java.canonicalName
        /**
         * Passed as the sixth argument of every PersonalInfoItemImpl built in submit; no form
         * field feeds it.
         */
        private const val GENDER = "male"
    }

    /**
     * A [TextWatcher] whose callbacks do nothing, so a form field overrides only onTextChanged.
     */
    abstract class LotteryTextWatcher : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {}
    }

    /**
     * Shared by all holders: while one entry is being sent, further taps on submit are ignored.
     */
    private var submitting = false
    /**
     * The send in flight; it is also added to the holder's disposables, so a detach cancels it.
     */
    private var subscription: Disposable? = null

    /**
     * Inner class, so holders read and set the presenter's shared submitting flag and
     * subscription.
     */
    inner class ViewHolder internal constructor(itemView: View) : BaseLotteryModulePresenter.ViewHolder(itemView) {

        private val viewBinding: LotteryPresenterBinding = LotteryPresenterBinding.bind(itemView)
        /**
         * Null until the first lottery is bound, and replaced by each bindLottery;
         * validateAndSubmit counts a null model as zero answers.
         */
        private var displayModel: LotteryItemDisplayModel? = null

        /**
         * Loads the module's lottery and shows it; a holder detached before is given fresh
         * subscriptions.
         */
        fun loadLottery(moduleConfig: ModuleConfig) {
            // With no LotteryHandler registered, nothing is loaded and the view keeps its current
            // content.
            val lotteryHandler = Components.get(LotteryHandler::class.java) ?: return
            // An RxJava CompositeDisposable that is already disposed disposes anything added to
            // it, so a holder disposed on detach needs a new set first.
            if (getDisposables().isDisposed) {
                setDisposables(CompositeDisposable())
            }
            // Only the response's first item is shown; an empty response changes nothing, and
            // errors are only logged.
            getDisposables().add(
                lotteryHandler.getLotteryById(moduleConfig)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        response.items.firstOrNull()?.let { bindLottery(it) }
                    }, { e -> Log.e(TAG, "getLotteryById, onError(): $e") })
            )
        }

        /**
         * Resets the whole form view for this lottery; it is called after a load and again after a
         * successful entry, from resetForm.
         */
        fun bindLottery(lotteryItem: LotteryItem) {
            val translator = getTranslator()
            // A new model drops any answer chosen before this bind.
            val model = LotteryItemDisplayModel(lotteryItem)
            displayModel = model
            with(viewBinding) {
                titleTextView.text = lotteryItem.title
                descriptionTextView.text = lotteryItem.description
                // the deadline comes as an ISO instant (2099-12-31T23:59:59Z) and shows as the day it ends (31.12.2099)
                deadlineTextView.text = lotteryItem.deadline?.let { deadline ->
                    runCatching { DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(ZoneId.systemDefault()).format(Instant.parse(deadline)) }
                        .getOrDefault(deadline)
                }
                // With no translator, all these labels are set to null.
                yourDataTextView.text = translator?.get("LOTTERY_YOUR_DATA")
                legalDescriptionTextView.text = lotteryItem.legalDescription
                legalConfirmationTextView.text = translator?.get("LOTTERY_LEGAL_CONFIRMATION")
                parentConfirmationTextView.text = translator?.get("LOTTERY_PARENT_CONFIRMATION")
                legalConfirmationErrorTextView.text = translator?.get("LOTTERY_LEGAL_CONFIRMATION_NOT_SELECTED")
                parentConfirmationErrorTextView.text = translator?.get("LOTTERY_PARENT_CONFIRMATION_CHECKBOX_NOT_SELECTED")
                answersErrorTextView.text = translator?.get("LOTTERY_QUESTION_NOT_ANSWERED")
                // Error texts stay hidden until a failing submit shows them.
                legalConfirmationErrorTextView.visibility = View.GONE
                parentConfirmationErrorTextView.visibility = View.GONE
                answersErrorTextView.visibility = View.GONE
                // This binding field is nullable, which with ViewBinding means the view is missing
                // from some layout variants.
                radioConfirmationCl?.visibility = View.GONE
                freeInputTextAnswerLinearLayout.visibility = View.GONE
                freeInputButtonOuterCv.visibility = View.GONE
                imageTextQuestionImageConstraintLayout.visibility = View.GONE

                firstNameEditText.hint = translator?.get("FIRST_NAME")
                lastNameEditText.hint = translator?.get("LAST_NAME")
                emailEditText.hint = translator?.get("EMAIL")
                ageEditText.hint = translator?.get("AGE")
                cityEditText.hint = translator?.get("CITY")
                phoneNumberEditText.hint = translator?.get("PHONE_NUMBER")
                // These four fields are the ones validateAndSubmit checks; city and phone are
                // neither marked nor checked.
                listOf(firstNameEditText, lastNameEditText, emailEditText, ageEditText).forEach {
                    applyMandatory(true, it) {}
                }
                submitButtonTextView.text = translator?.get("SUBMIT_BUTTON")

                // Only the first question is offered, and only when it has an id and at least one
                // answer; otherwise the answer block is hidden. The count check in
                // validateAndSubmit uses the same rule.
                val question = lotteryItem.questions?.firstOrNull()
                questionTextView.text = question?.title
                val questionId = question?.id
                val answers = question?.answers
                if (questionId != null && !answers.isNullOrEmpty()) {
                    // answersRecyclerView.width is its width at bind time, which is 0 if it has
                    // not been laid out yet.
                    val adapter = LotteryTextQuestionTextAnswerAdapter(
                        itemView.context,
                        questionId,
                        model,
                        answers,
                        lotteryItem.colors,
                        answersRecyclerView.width
                    )
                    // Picking an answer stores it under the question id, replacing any earlier
                    // pick, and hides the "not answered" error.
                    adapter.listener = { answer: LotteryAnswerItem ->
                        model.questionItems[questionId] = LotterySingleQuestionItemImpl(question.title, answer)
                        answersErrorTextView.visibility = View.GONE
                    }
                    answersRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
                    answersRecyclerView.adapter = adapter
                    answersContainerConstraintLayout.visibility = View.VISIBLE
                } else {
                    answersContainerConstraintLayout.visibility = View.GONE
                }

                // The listener captures this lotteryItem; the next bind replaces it.
                submitButtonOuterCv.setOnClickListener { validateAndSubmit(lotteryItem) }
            }
        }

        private fun validateAndSubmit(lotteryItem: LotteryItem) {
            // Ignores taps while an entry is being sent.
            if (submitting) return
            val translator = getTranslator()
            // The flag is set to true before the checks; isValid() afterwards decides. Every check
            // runs without stopping early.
            setValid(true)
            with(viewBinding) {
                validateLotteryTextField(true, firstNameOuterCv, firstNameEditText, firstNameEditText.text.toString(), translator?.get("LOTTERY_FIRST_NAME_NOT_FILLED"))
                validateLotteryTextField(true, lastNameOuterCv, lastNameEditText, lastNameEditText.text.toString(), translator?.get("LOTTERY_LAST_NAME_NOT_FILLED"))
                validateLotteryEmailField(true, emailOuterCv, emailEditText, emailEditText.text.toString(), translator?.get("LOTTERY_EMAIL_NOT_FILLED"))
                validateLotteryTextField(true, ageOuterCv, ageEditText, ageEditText.text.toString(), translator?.get("LOTTERY_AGE_NOT_FILLED"))
                validateLotteryCheckBox(true, legalConfirmationCv, legalConfirmationCheckBox, legalConfirmationErrorTextView)
                validateLotteryCheckBox(true, parentConfirmationCv, parentConfirmationCheckBox, parentConfirmationErrorTextView)
                // Example: one question with an id and two answers gives 1, so an empty
                // questionItems (size 0) shows the error. A lottery without questions gives 0 and
                // never blocks.
                val questionCount = lotteryItem.questions?.take(1)?.count { it.id != null && !it.answers.isNullOrEmpty() } ?: 0
                if ((displayModel?.questionItems?.size ?: 0) < questionCount) {
                    answersErrorTextView.visibility = View.VISIBLE
                    setValid(false)
                }
            }
            if (isValid()) {
                submit(lotteryItem)
            }
        }

        private fun submit(lotteryItem: LotteryItem) {
            // Without a handler the method returns before submitting is set, so later taps still
            // work.
            val lotteryHandler = Components.get(LotteryHandler::class.java) ?: return
            submitting = true
            RxUtils.disposeSilently(subscription)
            // Only single-question answers are sent; the order follows the map's values.
            val questions = displayModel?.questionItems?.values?.filterIsInstance<LotterySingleQuestionItemImpl>() ?: emptyList()
            val personalInfo = with(viewBinding) {
                // Non-numeric or empty age text, such as "abc", is sent as 0.
                PersonalInfoItemImpl(
                    emailEditText.text.toString(),
                    firstNameEditText.text.toString(),
                    lastNameEditText.text.toString(),
                    ageEditText.text.toString().toIntOrNull() ?: 0,
                    cityEditText.text.toString(),
                    GENDER,
                    phoneNumberEditText.text.toString()
                )
            }
            // A null isVote() counts as false.
            val entry = LotteryRespItemImpl(questions, personalInfo, lotteryItem.uName, lotteryItem.title, lotteryItem.isVote() == true)
            // doOnDispose clears the flag when the send is cancelled before it ends, for example
            // on detach.
            subscription = lotteryHandler.sendLotteryData(entry)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { submitting = false }
                .subscribe({
                    // The form is reset only when the confirmation dialog closes.
                    submitting = false
                    navigator?.showLotteryEnrollmentConfirmationDialog(object : BaseDialogFragment.DialogListener {
                        override fun onDialogClosed(dialog: BaseDialogFragment) {
                            resetForm(lotteryItem)
                        }
                    })
                }, { e ->
                    Log.e(TAG, "sendLotteryData, onError(): $e")
                    // After a failure the form keeps its input, so the user can submit again.
                    submitting = false
                    navigator?.showLotteryEnrollmentUnsuccessfulDialog()
                })
            // a holder detached and attached again without a new bind still holds the disposed set
            if (getDisposables().isDisposed) {
                setDisposables(CompositeDisposable())
            }
            // subscription was assigned just above, so it is non-null here.
            getDisposables().add(subscription!!)
        }

        /**
         * Clears all six inputs and both checkboxes; the rebind then also drops the chosen answer
         * and hides the errors.
         */
        private fun resetForm(lotteryItem: LotteryItem) = with(viewBinding) {
            listOf(firstNameEditText, lastNameEditText, emailEditText, ageEditText, cityEditText, phoneNumberEditText).forEach {
                it.setText("")
            }
            legalConfirmationCheckBox.isChecked = false
            parentConfirmationCheckBox.isChecked = false
            bindLottery(lotteryItem)
        }
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lottery_presenter, parent, false)
        return ViewHolder(view)
    }

    /**
     * The lottery of the module is loaded and shown once the holder is bound.
     */
    override fun bindViewHolder(viewHolder: ViewHolder?, moduleConfig: ModuleConfig?, position: Int) {
        // The base presenter is bound first; then each bind starts a fresh load, and a null config
        // loads nothing.
        super.bindViewHolder(viewHolder, moduleConfig, position)
        if (moduleConfig != null) {
            viewHolder?.loadLottery(moduleConfig)
        }
    }

    override fun onViewDetachedWindow(viewHolder: ViewHolder?) {
        // Disposes the holder's set, cancelling a pending load or send; loadLottery and submit
        // replace the disposed set when they are used again.
        viewHolder?.dispose()
        super.onViewDetachedWindow(viewHolder)
    }
}

/*
 * Shows a full-screen dialog that asks for a randomly generated four-digit code before letting the
 * user through. onCreateView inflates the layout and wires the keypad adapter, and onViewCreated
 * then picks the code, so expectedCode is set only after the view exists. Each keypad tap reaches
 * the dialog through ParentalItemSelectedListener, grows or shrinks enteredCode and mirrors it
 * into four output slots. The fourth digit triggers verifyCode. A match reports success to the
 * close listener and closes the dialog; a mismatch logs the failure, shows an error subtitle and
 * clears the input while keeping the same code.
 */
package de.brilero.vod.ui.settings.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.typeadapter.SelectorItem
import de.brilero.vod.api.config.typeadapter.SelectorItems
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ParentalGatedDialogFragmentBinding
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import kotlin.random.Random

class ParentalGateDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(): ParentalGateDialog {
            return ParentalGateDialog()
        }
    }

    private lateinit var binding: ParentalGatedDialogFragmentBinding
    /**
     * Digits typed so far, from zero to four characters; its length is also the 1-based slot of
     * the last shown digit.
     */
    private var enteredCode = ""
    /**
     * Set in generateCode and kept after a wrong attempt, so the user retries the same code.
     */
    private var expectedCode = ""
    /**
     * Set from outside through setCloseListener; with no listener the gate still works but reports
     * nothing.
     */
    private var closeListener: ParentalGateDialogCloseListener? = null

    override fun createDialog(savedInstanceState: Bundle?): Dialog? = context?.let {
        Dialog(it, R.style.FullDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ParentalGatedDialogFragmentBinding.inflate(inflater, container, false)
        AccessibilityTextProvider.applyAccessibilityText(binding.close, config?.accessibilityConfig?.closeButton)
        // Back presses and outside touches do not close the dialog, so it ends only through the
        // close button or a correct code.
        isCancelable = false
        buildUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Sizing the window here, once the dialog has been shown, makes it fill the screen in both
        // directions.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener {
            dismiss()
        }
        // The code is picked here, after the view exists, because generateCode writes into the
        // binding.
        generateCode()
    }

    private fun buildUI() {
        binding.title.text = translator?.get("PARENTAL_GATE_TITLE_NEW")
        binding.subtitle.text = translator?.get("PARENTAL_GATE_SUBTITLE_NEW")

        binding.list.adapter = ParentalGateListAdapter(
            SelectorItems.parental_inputs,
            object : ParentalItemSelectedListener<Int> {
                override fun onItemSelected(item: Int) {
                    // Taps after the fourth digit are ignored. Example: with "305" entered,
                    // tapping 7 gives "3057", fills slot 4 and then verifies.
                    if (enteredCode.length < 4) {
                        val inputNumberText = item.toString()
                        enteredCode += inputNumberText
                        setDigit(enteredCode.length, inputNumberText)
                    }
                    if (enteredCode.length == 4) {
                        verifyCode()
                    }
                }

                override fun onBackspace() {
                    if (enteredCode.isNotEmpty()) {
                        // The slot is cleared before the digit is dropped, while the length still
                        // points at it: with "30", slot 2 is emptied and "3" remains.
                        clearDigit(enteredCode.length)
                        enteredCode = enteredCode.dropLast(1)
                    }
                }
            }
        )
        // The backspace item (value -1) spans two columns.
        (binding.list.layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Reads the same list the adapter shows, so grid positions match list entries
                    // one to one.
                    if ((SelectorItems.parental_inputs[position] as SelectorItem).value == -1) {
                        return 2
                    }
                    return 1
                }
            }
    }

    /**
     * Writes a digit into output slot 1 to 4; any other slot number is ignored.
     */
    private fun setDigit(digit: Int, value: String) {
        when (digit) {
            1 -> {
                binding.numberOutp1.text = value
            }

            2 -> {
                binding.numberOutp2.text = value
            }

            3 -> {
                binding.numberOutp3.text = value
            }

            4 -> {
                binding.numberOutp4.text = value
            }
        }
    }

    /**
     * Empties output slot 1 to 4; other numbers do nothing.
     */
    private fun clearDigit(digit: Int) {
        when (digit) {
            1 -> {
                binding.numberOutp1.text = ""
            }

            2 -> {
                binding.numberOutp2.text = ""
            }

            3 -> {
                binding.numberOutp3.text = ""
            }

            4 -> {
                binding.numberOutp4.text = ""
            }
        }
    }

    // Picks a random four-digit code and shows each digit via its output label.
    private fun generateCode() {
        // nextInt gives 10000 to 19999, and dropping the leading 1 keeps any leading zeros: 10042
        // becomes "0042", so the code always has four digits.
        expectedCode = Random.nextInt(10000, 20000).toString().takeLast(4)
        // Each digit is used as an index into parental_outputs, so that list needs entries for
        // indices 0 to 9.
        binding.textNumberOutp1.text =
            SelectorItems.parental_outputs[expectedCode[0].toString().toInt()]
        binding.textNumberOutp2.text =
            SelectorItems.parental_outputs[expectedCode[1].toString().toInt()]
        binding.textNumberOutp3.text =
            SelectorItems.parental_outputs[expectedCode[2].toString().toInt()]
        binding.textNumberOutp4.text =
            SelectorItems.parental_outputs[expectedCode[3].toString().toInt()]
    }

    private fun verifyCode() {
        // The check runs after a click animation ends, when the fragment may already be detached;
        // resources below would then throw.
        if (!isAdded) return
        val numbersCorrect = expectedCode.equals(enteredCode)
        if (numbersCorrect) {
            Components.get(AnalyticsLogHandler::class.java)?.logInteractionParentalGateEvent(true)
            closeListener?.onSuccess()
            // Clearing the listener first keeps dismiss from also calling onDismiss after
            // onSuccess.
            closeListener = null
            dismiss()
        } else {
            Components.get(AnalyticsLogHandler::class.java)?.logInteractionParentalGateEvent(false)
            binding.subtitle.text = translator?.get("PARENTAL_GATE_INCORRECT_CODE")
            binding.subtitle.setTextColor(resources.getColor(R.color.wrong_parental_code))
            // The typed code and all four slots are reset, so the next tap starts again at slot 1.
            enteredCode = ""
            clearDigit(4)
            clearDigit(3)
            clearDigit(2)
            clearDigit(1)
        }
    }

    override fun dismiss() {
        // Every close, including the close button, reports onDismiss before the dialog goes away,
        // unless the listener was cleared on success.
        closeListener?.onDismiss()
        super.dismiss()
    }

    fun setCloseListener(listener: ParentalGateDialogCloseListener) {
        this.closeListener = listener
    }
}

package de.brilero.vod.ui.profile.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

/**
 * Only onTextChanged acts; a null text counts as empty, so nextBtn stays disabled until something
 * is typed.
 */
class ProfileNameTextWatcher(private val nextBtn: Button) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // should be empty
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // enable the button only while some text is entered
        nextBtn.isEnabled = s?.toString().isNullOrEmpty().not()
    }

    override fun afterTextChanged(s: Editable?) {
        // should be empty
    }
}

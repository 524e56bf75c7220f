package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An input field of the lottery and interaction forms that knows whether it must be filled in.
 */
class LotteryEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var mandatory = false

    fun isMandatory(): Boolean = mandatory

    fun setMandatory(mandatory: Boolean) {
        this.mandatory = mandatory
    }
}

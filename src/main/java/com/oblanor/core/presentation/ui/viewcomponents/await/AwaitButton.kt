/*
 * Compound view that inflates its layout into itself; setSentFormUX swaps the progress bar for a
 * check mark, and no shown call switches back.
 */
package com.oblanor.core.presentation.ui.viewcomponents.await

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblanor.core.presentation.ui.databinding.AwaitButtonBinding

class AwaitButton(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    /**
     * Passing this with attachToRoot true adds the inflated views directly to this layout.
     */
    private val binding = AwaitButtonBinding.inflate(LayoutInflater.from(context), this, true)

    fun setSentFormUX() = with(binding) {
        pb.visibility = View.GONE
        ivCheck.visibility = View.VISIBLE
        invalidate()
    }
}

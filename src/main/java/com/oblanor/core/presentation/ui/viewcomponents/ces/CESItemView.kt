/*
 * Linear layout that inflates its own binding into itself and offers setters for a text symbol,
 * the symbol's color, and the graphic view's background.
 */
package com.oblanor.core.presentation.ui.viewcomponents.ces

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.oblanor.core.presentation.ui.databinding.CesItemViewBinding

class CESItemView(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayoutCompat(context, attributeSet) {
    /**
     * Public, so callers can also reach the child views directly.
     */
    val binding = CesItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun setTextSymbol(symbol: String){
        binding.tvTextSymbol.text = symbol
    }

    fun setSymbolColor(color : Int){
        binding.tvTextSymbol.setTextColor(color)
    }

    fun setGraphicColor(drawable : Drawable?){
        // A null drawable leaves the current background unchanged instead of clearing it.
        if(drawable == null){
            return
        }
        binding.graphic.background = drawable
    }

    fun setGraphicColor(color : Int){
        binding.graphic.setBackgroundColor(color)
    }

}

package de.brilero.vod.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * A pill-shaped button that shows one image loaded from a URL (the fake-door button of the home
 * page).
 */
class PillButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        adjustViewBounds = true
    }

    init {
        isClickable = true
        isFocusable = true
        addView(imageView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * Loads the button's image; a null or empty URL clears it.
     */
    fun setButtonImage(imageUrl: String?) {
        if (imageUrl.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(this).load(imageUrl).into(imageView)
    }
}

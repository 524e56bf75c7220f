package de.brilero.vod.ui.extension

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import de.brilero.vod.ui.R

/**
 * GONE frees the view's layout space; use makeInvisible to keep it.
 */
fun View.hide() {
    visibility = View.GONE
}

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.isVisible() = visibility == View.VISIBLE

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Function form of [View.hide] for callers that pass the view; a null view is left alone.
 */
@JvmName("hideView")
fun hide(view: View?) {
    view?.hide()
}

/**
 * Function form of [View.show] for callers that pass the view; a null view is left alone.
 */
@JvmName("showView")
fun show(view: View?) {
    view?.show()
}

/**
 * Null-safe. It cancels any pending Glide load into this view and releases its image.
 */
fun ImageView?.clearImage() {
    this?.let {
        Glide.with(it.context).clear(it)
    }
}

fun TextView.applyStripeTagStyle() {
    val color = ContextCompat.getColor(context, R.color.stripe_tags_background_light)
    val textColor = ContextCompat.getColor(context, R.color.stripe_text_color_light)

    setBackgroundColor(color)
    setTextColor(textColor)
}

/*
 * Builds styled text for views by attaching spans to plain strings: it colours one
 * case-insensitive match of a substring, or draws an image over a placeholder marker. The image
 * helpers load the drawable through ContextCompat, and when the drawable or the marker is missing
 * they return the text with no span added. The two RTL helpers share createImageSpan and keep the
 * marker characters under the image. insertDrawableInText scales its own drawable and swaps the
 * marker for replacementChar. Null text is treated as an empty string.
 */
package de.brilero.vod.ui.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.view.VerticalImageSpan
import java.util.Locale

object SpannableUtils {
    /**
     * Bounds are set to the intrinsic size so the span is laid out and drawn at the drawable's
     * natural size; a resource that can't be loaded yields null and callers then add no span.
     */
    private fun createImageSpan(context: Context, imageRes: Int): ImageSpan? {
        return ContextCompat.getDrawable(context, imageRes)?.apply {
            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
        }?.let { UiUtils.CustomCenterImageSpan(it) }
    }

    fun applyColorToSubstring(
        context: Context,
        fullText: String,
        targetString: String,
        highlightedColor: Int,
        defaultColor: Int,
    ): SpannableString {
        val spannableString = SpannableString(fullText)
        // Indices found in the lowercased copies are reused on fullText, so this relies on
        // Locale.ROOT lowercasing leaving the length unchanged.
        val fullTextLowerCase = fullText.lowercase(Locale.ROOT)
        val targetStringLowerCase = targetString.lowercase(Locale.ROOT)

        // Only the first occurrence is coloured, e.g. "Watch now" with "NOW" gives start 6 and end
        // 9.
        val startIndex = fullTextLowerCase.indexOf(targetStringLowerCase)
        if (startIndex != -1) {
            val endIndex = startIndex + targetString.length

            // The three spans together cover the whole text: highlight on [start, end), default
            // colour before and after it; with no match no span is set and the view's own colour
            // applies.
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, highlightedColor)),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )

            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, defaultColor)),
                0,
                startIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )

            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, defaultColor)),
                endIndex,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }

        return spannableString
    }

    /**
     * Check the button's string content if it is containing the [RTL_ICON] constant, and add the RTL+ icon if it contains
     */
    fun createSpannableRtlWhiteLogoText(context: Context, text: String?): SpannableString {
        val spannableString = SpannableString(text ?: "")
        // The span covers the whole RTL_ICON marker, so the image is drawn in place of its
        // characters; only the first marker gets it.
        createImageSpan(context, R.drawable.ic_rtl_white)?.let { span ->
            text?.indexOf(RTL_ICON)?.apply {
                if (this > -1) {
                    spannableString.setSpan(
                        span,
                        this,
                        this + RTL_ICON.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }
            }
        }
        return spannableString
    }

    /**
     * Check the button's string content if it is containing the [RTL_PLACEHOLDER] constant, and add the RTL+ icon if it contains
     */
    fun createSpannableLoginButtonText(context: Context, text: String?): SpannableString {
        val spannableString = SpannableString(text ?: "")
        // Same as the white variant, but it looks for RTL_PLACEHOLDER and uses the ic_rtl
        // drawable.
        createImageSpan(context, R.drawable.ic_rtl)?.let { span ->
            text?.indexOf(RTL_PLACEHOLDER)?.apply {
                if (this > -1) {
                    spannableString.setSpan(
                        span,
                        this,
                        this + RTL_PLACEHOLDER.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                }
            }
        }
        return spannableString
    }

    fun insertDrawableInText(
        text: String?,
        context: Context,
        placeholder: String,
        drawableResId: Int,
        drawableHeight: Int,
        replacementChar: String = " ",
    ): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text ?: "")

        // Only the first placeholder is handled; any later ones stay as plain text.
        val index = spannableStringBuilder.indexOf(placeholder)
        if (index >= 0) {
            val drawable = ContextCompat.getDrawable(context, drawableResId)
            drawable?.let {
                // The width follows the drawable's aspect ratio, e.g. a 40x20 drawable at
                // drawableHeight 30 gets bounds 60x30.
                val aspectRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight.toFloat()
                drawable.setBounds(
                    0,
                    0,
                    (drawableHeight * aspectRatio).toInt(),
                    drawableHeight,
                )
                val imageSpan = VerticalImageSpan(drawable)
                // Replacing first and then setting the span means the span's range refers to the
                // shortened text and covers exactly replacementChar.
                spannableStringBuilder.replace(index, index + placeholder.length, replacementChar)
                spannableStringBuilder.setSpan(
                    imageSpan,
                    index,
                    index + replacementChar.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        }
        return spannableStringBuilder
    }

    private const val RTL_PLACEHOLDER = "[Logo_RTL_plus]"

    const val LOGO_PLACEHOLDER = "%"
    const val RTL_ICON = "%RTL+ logo%"
}

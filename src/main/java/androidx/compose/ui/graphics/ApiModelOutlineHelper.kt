/*
 * Creates platform objects from API levels Q and S through static wrapper methods that pass their
 * arguments straight to the matching constructor. No state is kept between calls. Callers must
 * check the device API level before calling each one.
 */
package androidx.compose.ui.graphics

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.ComposeShader
import android.graphics.Shader
import android.os.Build
import android.view.autofill.AutofillId
import android.view.translation.ViewTranslationRequest
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi

/** Out-of-line wrappers around constructors of newer platform classes. */
object ApiModelOutlineHelper {
    /**
     * Builds a translation request for a virtual view inside the view named by autofillId. It
     * requires API 31 (S).
     */
    @JvmStatic
    @DoNotInline
    @RequiresApi(Build.VERSION_CODES.S)
    fun newViewTranslationRequestBuilder(
        autofillId: AutofillId,
        virtualId: Long
    ): ViewTranslationRequest.Builder {
        return ViewTranslationRequest.Builder(autofillId, virtualId)
    }

    /**
     * The color is a packed ARGB int. BlendModeColorFilter is available only from API 29 (Q).
     */
    @JvmStatic
    @DoNotInline
    @RequiresApi(Build.VERSION_CODES.Q)
    @Suppress("NOTHING_TO_INLINE")
    inline fun newBlendModeColorFilter(color: Int, blendMode: BlendMode): BlendModeColorFilter {
        return BlendModeColorFilter(color, blendMode)
    }

    /**
     * The result draws dst and src combined by blendMode. ComposeShader accepts a BlendMode only
     * from API 29.
     */
    @JvmStatic
    @DoNotInline
    @RequiresApi(android.os.Build.VERSION_CODES.Q)
    @Suppress("NOTHING_TO_INLINE")
    inline fun newComposeShader(
        src: Shader,
        dst: Shader,
        blendMode: BlendMode
    ): ComposeShader {
        return ComposeShader(src, dst, blendMode)
    }

    // Empty placeholders; they do nothing.
    @JvmStatic fun noOp() {}
    @JvmStatic fun noOp1() {}
    @JvmStatic fun noOp2() {}
}

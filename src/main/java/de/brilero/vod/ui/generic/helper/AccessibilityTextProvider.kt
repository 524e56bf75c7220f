package de.brilero.vod.ui.generic.helper

import android.view.View
import de.brilero.de.data3ready.generic.helpers.AccessibilityTextResolver
import de.brilero.vod.api.helpers.FilterParameterCalculator
import de.brilero.vod.api.helpers.FilterReplacements

object AccessibilityTextProvider {

    /**
     * Does nothing for a null view. A null value clears contentDescription, and placeholders are
     * only resolved when both marker sequences occur.
     */
    fun applyAccessibilityText(view: View?, value: String?, arg: Any? = null) {
        view?.apply {
            // make view accessible
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES

            // apply a13y text
            var placeholderSetup = value

            // Both the opening and closing markers must be present. Otherwise the text is used
            // verbatim and the parser is never called.
            if (value != null && value.contains("\${") && value.contains("}\$")) {
                val filters = FilterReplacements.parseFilters(value)
                if (filters != null) {
                    val placeholderResolver = AccessibilityTextResolver()

                    // Every parsed parameter gets the same arg, so all placeholders in one text
                    // share a single value.
                    filters.replacements.forEach {
                        placeholderResolver.putAccessibility(it.parameter, arg)
                    }

                    // Values have to be calculated before apply(), which writes them into the
                    // text.
                    FilterParameterCalculator.calculate(placeholderResolver, filters.replacements)

                    // If parseFilters returned null, the raw text with its markers stays as the
                    // description.
                    placeholderSetup = filters.apply()
                }
            }

            contentDescription = placeholderSetup
        }
    }

    /**
     * This method is used for applying accessible value but with a fallback directly in one placed.
     * It uses the accessibility text. If it does not exist it uses the normal text. Otherwise it is empty.
     */
    fun applyAccessibilityTextWithFallback(view: View?, accessibilityText: String?, fallbackText: String? = null) {
        // Priority is the accessibility text, then the fallback; an empty string counts as
        // missing.
        val value: String? = when {
            // Accessibility value
            accessibilityText.orEmpty().isNotEmpty() -> {
                accessibilityText
            }
            // or fallback
            fallbackText.orEmpty().isNotEmpty() -> {
                fallbackText
            }
            // or empty
            else -> {
                null
            }
        }

        // We do not apply if empty. By default, the widgets will just read the text value itself.
        if (value.orEmpty().isNotEmpty()) {
            applyAccessibilityText(view, value)
        }
    }

    /**
     * Sets the accessibility text as the view's tooltip and content description; without a text
     * the view keeps what it has.
     */
    fun View?.bindAccessibilityTooltipIfNeeded(accessibilityText: String?) {
        if (this == null || accessibilityText.isNullOrEmpty()) {
            return
        }
        tooltipText = accessibilityText
        applyAccessibilityText(this, accessibilityText)
    }
}

/*
 * Pairs a Locale with an optional display label, and offers a German preset.
 */
package de.cyletra.vp2gen.model.meta

import java.util.Locale

data class PlayerLanguage(
    val locale: Locale,
    val label: String? = null,
) {
    companion object {
        val german = PlayerLanguage(Locale.GERMAN, "Deutsch")
    }
}

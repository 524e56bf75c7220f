/*
 * Tests Translator lookups: the language comes from the faked SharedPreferencesHandler, and the
 * test covers key matching, placeholder filling and the fallbacks.
 */
package de.brilero.vod.api.translation

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import org.junit.Assert.assertEquals
import org.junit.Test

class TranslatorTest {

    @Test
    fun textsComeInTheSelectedLanguageWithParametersFilledIn() {
        // The fake answers getSelectedAppLanguage with de; every other call gets the plain default
        // value.
        Components.register(fakeOf(SharedPreferencesHandler::class.java, mapOf("getSelectedAppLanguage" to { _ -> "de" })))
        val translator = Translator()
        translator.setTranslations(mapOf(
            "de" to mapOf("greeting" to "Hallo %name%!", "title" to "Titel"),
            "en" to mapOf("title" to "Title")
        ))

        // TITLE finds the key title, so the key match ignores case.
        assertEquals("Titel", translator.get("TITLE"))
        // %name% is replaced by the map's value for name.
        assertEquals("Hallo Tom!", translator.get("greeting", hashMapOf("name" to "Tom")))
        // The third argument picks en over the selected de.
        assertEquals("Title", translator.get("title", "fallback", "en"))
        // Missing keys fall back to the key or the given default.
        assertEquals("missing", translator.get("missing"))
        assertEquals("fallback", translator.get("missing", "fallback"))
    }
}

package de.brilero.de.data3ready.config.model.language

import de.brilero.vod.api.config.model.language.Language
import de.brilero.vod.api.config.model.language.LanguageSettings

/**
 * The languages of the app config, one per key of its "languages" object
 * (see LanguagesDeserializerThreeReady).
 */
class LanguageSettingsThreeReady(override val languages: List<Language>) : LanguageSettings() {

    /**
     * Finds a language by its name, ignoring case; no name gives the default language.
     */
    override fun getLanguage(language: String?): Language? {
        if (language == null) {
            return getDefaultLanguage()
        }
        return languages.firstOrNull { it.name.equals(language, ignoreCase = true) }
    }
}

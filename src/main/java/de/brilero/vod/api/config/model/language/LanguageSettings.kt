package de.brilero.vod.api.config.model.language

import de.brilero.vod.api.component.Component
import java.io.Serializable

/**
 * Represents the settings used for the languages of the applications.
 * See [languages].
 */
abstract class LanguageSettings : Serializable, Component {
    abstract val languages: List<Language>
    /**
     * If several languages are flagged as default, the first one in the list wins. It returns null
     * when none is flagged or the list is empty.
     */
    fun getDefaultLanguage(): Language? {
        return languages.firstOrNull { it.isDefault }
    }

    abstract fun getLanguage(language: String?): Language?
}

package de.brilero.vod.api.config.model.language

/**
 * Represents the language used in the application.
 */
interface Language {
    val name: String
    val url: String
    /**
     * LanguageSettings.getDefaultLanguage returns the first language whose flag is set.
     */
    val isDefault: Boolean
}

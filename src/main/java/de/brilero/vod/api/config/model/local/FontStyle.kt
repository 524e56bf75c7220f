package de.brilero.vod.api.config.model.local

/**
 * See [fileName].
 *
 * @param fileName file name of the font style file.
 */
enum class FontStyle(val fileName: String) {
    /**
     * DEFAULT is the only style, so every fontStyle resolves to default_fonts.json.
     */
    DEFAULT("default_fonts.json");
}

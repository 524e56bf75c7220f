/*
 * Immutable holder of one module's data list, loaded items, title, title id and variant, each of
 * which may be null.
 */
package de.brilero.vod.ui.modular.view

import de.brilero.vod.api.config.model.page.ModuleVariant

internal data class MPVData(
    val data: List<Any>?,
    val loadedItems: List<Any>?,
    val title: String?,
    val titleId: String?,
    val variant: ModuleVariant?
)

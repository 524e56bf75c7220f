/*
 * Exposes a nullable list of ContentType values from the page config model.
 */
package de.brilero.vod.api.generic.model

import de.brilero.vod.api.config.model.page.ContentType

interface FilteredItem {
    val contentTypeList: List<ContentType>?
}

/*
 * Describes where activating a module item leads: a page, module, application, URI, category or
 * deep link, together with optional string extras.
 */
package de.brilero.vod.api.config.model.page

import java.io.Serializable
import java.util.HashMap

interface ModuleItemAction : Serializable {
    val action: String?
    val actionType: ModuleItemActionType?

    val pageId: String?

    val module: ModuleConfig?

    val extras: HashMap<String, String>?

    val packageName: String?

    val uri: String?

    val categoryId: String?

    val deepLink: String?
}

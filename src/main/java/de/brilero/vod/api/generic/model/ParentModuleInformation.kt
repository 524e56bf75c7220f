/*
 * Lets an implementing model carry its parent module's title, title id and variant, each nullable
 * and mutable.
 */
package de.brilero.vod.api.generic.model

import de.brilero.vod.api.config.model.page.ModuleVariant

interface ParentModuleInformation {
    var parentModuleTitle: String?
    var parentModuleTitleId: String?
    var parentModuleVariant: ModuleVariant?
}

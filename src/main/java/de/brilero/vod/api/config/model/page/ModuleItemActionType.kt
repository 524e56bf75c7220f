/*
 * The kinds of target that a ModuleItemAction can point to.
 */
package de.brilero.vod.api.config.model.page

enum class ModuleItemActionType {
    PAGE,
    MODULE,
    APPLICATION,
    DEEP_LINK,
    INTENT,
    CATEGORY,
    RADIO,
    ;
}

/*
 * Readable labels for the four combinations of edited or not edited with the same or a new avatar.
 */
package de.brilero.vod.api.analytics

enum class AvatarSelectSettingChangesType(val settingChangesType: String) {

    NOT_EDITED_WITH_SAME_AVATAR("not edited with same avatar"),
    NOT_EDITED_WITH_NEW_AVATAR("not edited with new avatar"),
    EDITED_WITH_SAME_AVATAR("edited with same avatar"),
    EDITED_WITH_NEW_AVATAR("edited with new avatar")
}

/*
 * Lists action kinds, each paired with a type string equal to the constant's name, which fromValue
 * uses for lookup.
 */
package de.brilero.vod.api.config.model.page

enum class NewActionType(val type: String) {
    OPEN_STATIC_PAGE("OPEN_STATIC_PAGE"),
    OPEN_ASSET("OPEN_ASSET"),
    IMAGE_CAROUSEL("IMAGE_CAROUSEL"),
    OPEN_LINK_WITH_NOTIFICATION("OPEN_LINK_WITH_NOTIFICATION"),
    OPEN_LINK_WITHOUT_NOTIFICATION("OPEN_LINK_WITHOUT_NOTIFICATION"),
    EMAIL("EMAIL"),
    OPEN_PROPERTY_PAGE("OPEN_PROPERTY_PAGE"),
    FAKE_DOOR("FAKE_DOOR"),
    FAKE_DOOR_REDIRECT("FAKE_DOOR_REDIRECT"),
    OPEN_LOGIN_DIALOG("OPEN_LOGIN_DIALOG"),
    OPEN_VERTICAL_PAGE("OPEN_VERTICAL_PAGE"),
    OPEN_ASSET_AND_VERTICAL_PAGE("OPEN_ASSET_AND_VERTICAL_PAGE"),
    OPEN_COLLECTION("OPEN_COLLECTION"),
    OPEN_FAVOURITES("OPEN_FAVOURITES");

    companion object {
        /**
         * Returns the first entry whose type equals value ignoring case, so "open_asset" gives
         * OPEN_ASSET; null or an unmatched string gives null.
         */
        fun fromValue(value: String?) = entries.firstOrNull { it.type.equals(value, ignoreCase = true) }
    }

}

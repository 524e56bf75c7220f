/*
 * Maps each avatar layer category to a short code string, held in code.
 */
package de.brilero.vod.api.analytics

enum class AvatarCreatorPrefix(val code: String) {

    BACKGROUND_COLOR("BC"),
    BACKGROUND_TEXTURE("BT"),
    SKIN_COLOUR("SC"),
    SKIN_FUR("SF"),
    SKIN_MATERIAL("SM"),
    HEAD_EYES("HE"),
    HEAD_MOUTH("HM"),
    HEAD_NOSE("HN"),
    HEAD_GLASSES("HG"),
    HEAD_HAIR("HH"),
    HEAD_CAP("HC"),
    LOWER_BODY_PANTS("LP"),
    LOWER_BODY_SHOES("LS"),
    UPPER_BODY_DRESS("UD"),
    /**
     * These use three letters, as does UPPER_BODY_SUIT, because both would otherwise share the
     * code US.
     */
    UPPER_BODY_SHIRTS("USh"),
    UPPER_BODY_JACKET("UJ"),
    UPPER_BODY_SUIT("USu"),
    UPPER_BODY_ACCESSORY("UA"),
}

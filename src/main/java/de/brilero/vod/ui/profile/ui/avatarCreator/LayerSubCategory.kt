/*
 * Lists every avatar layer sub-category with two strings: the type compared against
 * AvatarLayer.type, and the key shown when that type matches. fromType maps a type string back to
 * its constant.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

/**
 * Type values must stay distinct, because the mapper and fromType both take the first match and a
 * duplicate would hide the later constant.
 */
enum class LayerSubCategory(val type: String, val translationKey: String) {
    BACKGROUND_COLOUR("background_colour", "AVATAR_BACKGROUND_COLOUR"),
    /**
     * The type is matched exactly as written, plural included, so a layer typed
     * "background_texture" finds no sub-category.
     */
    BACKGROUND_TEXTURE("background_textures", "AVATAR_BACKGROUND_TEXTURE"),
    SKIN_COLOUR("skin_colour", "AVATAR_SKIN_COLOUR"),
    SKIN_FUR("skin_fur", "AVATAR_SKIN_FUR"),
    SKIN_MATERIAL("skin_material", "AVATAR_SKIN_MATERIAL"),
    HEAD_EYES("eyes", "AVATAR_HEAD_EYES"),
    HEAD_MOUTH("mouth", "AVATAR_HEAD_MOUTH"),
    HEAD_NOSE("nose", "AVATAR_HEAD_NOSE"),
    HEAD_GLASSES("glasses", "AVATAR_HEAD_GLASSES"),
    HEAD_HAIR("hair", "AVATAR_HEAD_HAIR"),
    HEAD_CAP("cap", "AVATAR_HEAD_CAP"),
    BODY_SHIRTS("shirts", "AVATAR_BODY_SHIRTS"),
    BODY_DRESS("dress", "AVATAR_BODY_DRESS"),
    BODY_SUIT("suit", "AVATAR_BODY_SUIT"),
    BODY_JACKET("jacket", "AVATAR_BODY_JACKET"),
    BODY_ACCESSORY("accessory", "AVATAR_BODY_ACCESSORY"),
    FEET_PANTS("pants", "AVATAR_FEET_PANTS"),
    FEET_SHOES("shoes", "AVATAR_FEET_SHOES");

    companion object {
        fun fromType(type: String): LayerSubCategory? {
            // Matches exactly and case-sensitively: "eyes" gives HEAD_EYES, while "Eyes" or "hat"
            // gives null. Each constant has its own branch, so a new constant needs a branch here
            // too or it is never returned.
            return when (type) {
                BACKGROUND_COLOUR.type -> BACKGROUND_COLOUR
                BACKGROUND_TEXTURE.type -> BACKGROUND_TEXTURE
                SKIN_COLOUR.type -> SKIN_COLOUR
                SKIN_FUR.type -> SKIN_FUR
                SKIN_MATERIAL.type -> SKIN_MATERIAL
                HEAD_EYES.type -> HEAD_EYES
                HEAD_MOUTH.type -> HEAD_MOUTH
                HEAD_NOSE.type -> HEAD_NOSE
                HEAD_GLASSES.type -> HEAD_GLASSES
                HEAD_HAIR.type -> HEAD_HAIR
                HEAD_CAP.type -> HEAD_CAP
                BODY_SHIRTS.type -> BODY_SHIRTS
                BODY_DRESS.type -> BODY_DRESS
                BODY_SUIT.type -> BODY_SUIT
                BODY_JACKET.type -> BODY_JACKET
                BODY_ACCESSORY.type -> BODY_ACCESSORY
                FEET_PANTS.type -> FEET_PANTS
                FEET_SHOES.type -> FEET_SHOES
                else -> null
            }
        }
    }
}

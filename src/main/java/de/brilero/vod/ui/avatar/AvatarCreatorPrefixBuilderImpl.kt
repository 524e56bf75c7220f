/*
 * Turns a list of avatar layers into one flat string of code=value pairs. Eighteen mutable slots,
 * each starting at "0", are filled by addLayers, which routes each layer by category and type to a
 * private setter that stores the layer id. build then reads all slots into a fixed template. Slots
 * keep their values between calls, so several addLayers calls accumulate, and build can be called
 * any number of times without changing state; a slot that no layer ever matched comes out as "0".
 */
package de.brilero.vod.ui.avatar

import de.brilero.vod.api.analytics.AvatarCreatorPrefix
import de.brilero.vod.api.analytics.AvatarCreatorPrefixBuilder
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.logger.Log

/**
 * All slots are constructor properties, so the data class equals, hashCode, copy and toString
 * cover every one of them; the "0" default is exactly what build emits for an untouched slot.
 */
data class AvatarCreatorPrefixBuilderImpl (
    private var backgroundColor : String = "0",
    private var backgroundTexture : String = "0",
    private var skinColour : String = "0",
    private var skinFur : String = "0",
    private var skinMaterial : String = "0",
    private var headEyes : String = "0",
    private var headMouth : String = "0",
    private var headNose : String = "0",
    private var headGlasses : String = "0",
    private var headHair : String = "0",
    private var headCap : String = "0",
    private var lowerBodyPants : String = "0",
    private var lowerBodyShoes : String = "0",
    private var upperBodyDress : String = "0",
    private var upperBodyShirts : String = "0",
    private var upperBodyJacket : String = "0",
    private var upperBodySuit : String = "0",
    private var upperBodyAccessory : String = "0",
) : AvatarCreatorPrefixBuilder {

    /**
     * Each setter overwrites one slot and returns this; addLayers ignores the returned value, so
     * the setters matter only for the assignment.
     */
    private fun setBackgroundColor(value: String): AvatarCreatorPrefixBuilderImpl {
        backgroundColor = value;
        return this
    }

    private fun setBackgroundTexture(value: String): AvatarCreatorPrefixBuilderImpl {
        backgroundTexture = value;
        return this
    }

    private fun setSkinColour(value: String): AvatarCreatorPrefixBuilderImpl {
        skinColour = value;
        return this
    }

    private fun setSkinFur(value: String): AvatarCreatorPrefixBuilderImpl {
        skinFur = value;
        return this
    }

    private fun setSkinMaterial(value: String): AvatarCreatorPrefixBuilderImpl {
        skinMaterial = value;
        return this
    }

    private fun setHeadEyes(value: String): AvatarCreatorPrefixBuilderImpl {
        headEyes = value;
        return this
    }

    private fun setHeadMouth(value: String): AvatarCreatorPrefixBuilderImpl {
        headMouth = value;
        return this
    }

    private fun setHeadNose(value: String): AvatarCreatorPrefixBuilderImpl {
        headNose = value;
        return this
    }

    private fun setHeadGlasses(value: String): AvatarCreatorPrefixBuilderImpl {
        headGlasses = value;
        return this
    }

    private fun setHeadHair(value: String): AvatarCreatorPrefixBuilderImpl {
        headHair = value;
        return this
    }

    private fun setHeadCap(value: String): AvatarCreatorPrefixBuilderImpl {
        headCap = value;
        return this
    }

    private fun setLowerBodyPants(value: String): AvatarCreatorPrefixBuilderImpl {
        lowerBodyPants = value;
        return this
    }

    private fun setLowerBodyShoes(value: String): AvatarCreatorPrefixBuilderImpl {
        lowerBodyShoes = value;
        return this
    }

    private fun setUpperBodyDress(value: String): AvatarCreatorPrefixBuilderImpl {
        upperBodyDress = value;
        return this
    }

    private fun setUpperBodyShirts(value: String): AvatarCreatorPrefixBuilderImpl {
        upperBodyShirts = value;
        return this
    }

    private fun setUpperBodyJacket(value: String): AvatarCreatorPrefixBuilderImpl {
        upperBodyJacket = value;
        return this
    }

    private fun setUpperBodySuit(value: String): AvatarCreatorPrefixBuilderImpl {
        upperBodySuit = value;
        return this
    }

    private fun setUpperBodyAccessory(value: String): AvatarCreatorPrefixBuilderImpl {
        upperBodyAccessory = value;
        return this
    }

    /**
     * Layers are applied in list order, so a later layer with the same category and type
     * overwrites an earlier one. Unknown categories or types are skipped without logging. Returns
     * this so calls can be chained.
     */
    override fun addLayers(layers: List<AvatarLayer>): AvatarCreatorPrefixBuilderImpl {
        // For each layer, the category picks a group and the type picks a slot inside it, and the
        // layer id is stored unchanged. Example: a layer with category "head", type "hair" and id
        // "12" sets headHair to "12", so build later emits the HEAD_HAIR code followed by "=12".
        layers?.forEach {
            // Matching is exact string equality, so a category or type that differs only in case,
            // such as "Head" or "Hair", matches nothing and leaves the slot as it was.
            when (it.category) {
                "background" -> {
                    when(it.type) {
                        "background_colour" -> setBackgroundColor(it.id)
                        "background_textures" -> setBackgroundTexture(it.id)
                    }
                }
                "skin" -> {
                    when(it.type) {
                        "skin_colour" -> setSkinColour(it.id)
                        "skin_fur" -> setSkinFur(it.id)
                        "skin_material" -> setSkinMaterial(it.id)
                    }
                }
                "head" -> {
                    when(it.type) {
                        "eyes" -> setHeadEyes(it.id)
                        "mouth" -> setHeadMouth(it.id)
                        "nose" -> setHeadNose(it.id)
                        "glasses" -> setHeadGlasses(it.id)
                        "hair" -> setHeadHair(it.id)
                        "cap" -> setHeadCap(it.id)
                    }
                }
                "lower_body" -> {
                    when(it.type) {
                        "pants" -> setLowerBodyPants(it.id)
                        "shoes" -> setLowerBodyShoes(it.id)
                    }
                }
                "upper_body" -> {
                    // The order of these branches has no effect on the output; build fixes its own
                    // order, with jacket before suit.
                    when(it.type) {
                        "dress" -> setUpperBodyDress(it.id)
                        "shirts" -> setUpperBodyShirts(it.id)
                        "suit" -> setUpperBodySuit(it.id)
                        "jacket" -> setUpperBodyJacket(it.id)
                        "accessory" -> setUpperBodyAccessory(it.id)
                    }
                }
            }
        } ?: Log.e(TAG, "addLayers - layers is null")

        // Returning the same instance lets a caller chain build directly; nothing is reset, so
        // values from earlier calls remain unless a later layer overwrites them.
        return this
    }

    /**
     * Groups are written in the fixed order background, skin, head, lower body, upper body and
     * separated by ";", while slots within a group are separated by "/", with no trailing
     * separator. With defaults, the output begins with the BACKGROUND_COLOR code, "=0/", the
     * BACKGROUND_TEXTURE code and "=0;", and goes on the same way through all eighteen slots. Ids
     * are inserted as they are, without escaping.
     */
    override fun build(): String =
        "${AvatarCreatorPrefix.BACKGROUND_COLOR.code}=${this.backgroundColor}/${AvatarCreatorPrefix.BACKGROUND_TEXTURE.code}=${this.backgroundTexture};" +
                "${AvatarCreatorPrefix.SKIN_COLOUR.code}=${this.skinColour}/${AvatarCreatorPrefix.SKIN_FUR.code}=${this.skinFur}/${AvatarCreatorPrefix.SKIN_MATERIAL.code}=${this.skinMaterial};" +
                "${AvatarCreatorPrefix.HEAD_EYES.code}=${this.headEyes}/${AvatarCreatorPrefix.HEAD_MOUTH.code}=${this.headMouth}/${AvatarCreatorPrefix.HEAD_NOSE.code}=${this.headNose}/${AvatarCreatorPrefix.HEAD_GLASSES.code}=${this.headGlasses}/${AvatarCreatorPrefix.HEAD_HAIR.code}=${this.headHair}/${AvatarCreatorPrefix.HEAD_CAP.code}=${this.headCap};" +
                "${AvatarCreatorPrefix.LOWER_BODY_PANTS.code}=${this.lowerBodyPants}/${AvatarCreatorPrefix.LOWER_BODY_SHOES.code}=${this.lowerBodyShoes};" +
                "${AvatarCreatorPrefix.UPPER_BODY_DRESS.code}=${this.upperBodyDress}/${AvatarCreatorPrefix.UPPER_BODY_SHIRTS.code}=${this.upperBodyShirts}/${AvatarCreatorPrefix.UPPER_BODY_JACKET.code}=${this.upperBodyJacket}/${AvatarCreatorPrefix.UPPER_BODY_SUIT.code}=${this.upperBodySuit}/${AvatarCreatorPrefix.UPPER_BODY_ACCESSORY.code}=${this.upperBodyAccessory}"

    companion object {
        /**
         * Log tag for the error branch of addLayers, taken from the class's canonical name.
         */
        private val TAG = AvatarCreatorPrefixBuilderImpl::class.java.canonicalName
    }
}

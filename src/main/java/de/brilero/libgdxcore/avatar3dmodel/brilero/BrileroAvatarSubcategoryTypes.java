/*
 * String keys for single avatar subcategories, such as "eyes" or "skin_fur";
 * BrileroAvatarLayerType uses these constants to list its keys.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

/**
 * Subcategory keys, each grouped into exactly one BrileroAvatarLayerType.
 */
public interface BrileroAvatarSubcategoryTypes {
    /**
     * Both background keys share BACKGROUND_TEXTURE_DETAILS, which lists the colour key first.
     */
    String BACKGROUND_TEXTURE_TYPE = "background_textures";
    String BACKGROUND_COLOUR_TYPE = "background_colour";
    String SKIN_COLOUR_TYPE = "skin_colour";
    String SKIN_FUR_TYPE = "skin_fur";
    String SKIN_MATERIAL_TYPE = "skin_material";
    String EYES_TYPE = "eyes";
    String MOUTH_TYPE = "mouth";
    String NOSE_TYPE = "nose";
    String GLASSES_TYPE = "glasses";
    String HAIR_TYPE = "hair";
    String PANTS_TYPE = "pants";
    String SHOES_TYPE = "shoes";
    String SHIRTS_TYPE = "shirts";
    String DRESS_TYPE = "dress";
    String SUIT_TYPE = "suit";
    String JACKET_TYPE = "jacket";
    String ACCESSORY_TYPE = "accessory";
    String CAP_TYPE = "cap";
}

/*
 * Groups the subcategory keys from BrileroAvatarSubcategoryTypes into the layers for which the
 * texture mapper keeps one TextureDetails each. A layer with several keys, such as
 * SKIN_TEXTURE_DETAILS with colour, fur and material, holds a single entry shared by those
 * subcategories. Declaration order sets the iteration order of the EnumMaps the mapper builds.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

import java.util.Arrays;
import java.util.List;

public enum BrileroAvatarLayerType {
    BACKGROUND_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.BACKGROUND_COLOUR_TYPE, BrileroAvatarSubcategoryTypes.BACKGROUND_TEXTURE_TYPE),
    SKIN_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.SKIN_COLOUR_TYPE, BrileroAvatarSubcategoryTypes.SKIN_FUR_TYPE, BrileroAvatarSubcategoryTypes.SKIN_MATERIAL_TYPE),
    EYES_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.EYES_TYPE),
    MOUTH_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.MOUTH_TYPE),
    NOSE_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.NOSE_TYPE),
    GLASSES_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.GLASSES_TYPE),
    HAIR_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.HAIR_TYPE),
    PANTS_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.PANTS_TYPE),
    SHOES_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.SHOES_TYPE),
    SHIRT_DRESS_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.SHIRTS_TYPE, BrileroAvatarSubcategoryTypes.DRESS_TYPE),
    SUIT_JACKET_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.SUIT_TYPE, BrileroAvatarSubcategoryTypes.JACKET_TYPE),
    ACCESSORY_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.ACCESSORY_TYPE),
    CAP_TEXTURE_DETAILS(BrileroAvatarSubcategoryTypes.CAP_TYPE);

    private final List<String> types;

    BrileroAvatarLayerType(String... types) {
        // Arrays.asList returns a fixed-size list backed by the varargs array, so add or remove
        // throws.
        this.types = Arrays.asList(types);
    }

    public List<String> getTypes() {
        return types;
    }
}

/*
 * String keys naming the avatar's top-level categories, each a fixed lowercase identifier.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

public interface BrileroAvatarCategories {
    String HEAD_CATEGORY = "head";
    String UPPER_BODY_CATEGORY = "upper_body";
    String LOWER_BODY_CATEGORY = "lower_body";
    String SKIN_CATEGORY = "skin";
    String BACKGROUND_CATEGORY = "background";
}

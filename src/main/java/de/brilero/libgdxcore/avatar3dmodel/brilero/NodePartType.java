/*
 * The five model parts a TextureDetails can target; the mapper's defaults use every one of them.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

public enum NodePartType {
    PART_FEET,
    PART_HEAD,
    PART_BODY,
    PART_SKIN,
    PART_BACKGROUND
}

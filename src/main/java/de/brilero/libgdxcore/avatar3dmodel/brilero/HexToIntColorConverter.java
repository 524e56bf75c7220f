/*
 * Converts a hex colour string into an int colour value.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

public interface HexToIntColorConverter {
    int convert(String hexColor);
}

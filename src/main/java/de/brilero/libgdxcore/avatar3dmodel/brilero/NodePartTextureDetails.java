/*
 * Immutable record holding one int, partIndex, with a generated accessor, equals and hashCode.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero;

public record NodePartTextureDetails(int partIndex) {}

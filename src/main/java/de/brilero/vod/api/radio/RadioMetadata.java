package de.brilero.vod.api.radio;

/**
 * Pairs two metadata entries, exposed through getData and getNext.
 */
public abstract class RadioMetadata {
    public abstract MetadataElement getData();

    public abstract MetadataElement getNext();
}

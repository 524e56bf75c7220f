/*
 * Holds a picture's URL, type, width and height, all set once in the constructor and returned
 * unchanged by the Picture getters. Width and height are boxed Integers, so a caller can pass null
 * for either.
 */
package de.brilero.vod.cache.generic.entity;

import de.brilero.vod.api.generic.model.Picture;

/**
 * Immutable {@link Picture} implementation used by the cache.
 */
public class PictureEntity implements Picture {
    private final String url;
    private final String type;
    private final Integer width;
    private final Integer height;

    public PictureEntity(String url, String type, Integer width, Integer height) {
        this.url = url;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Integer getWidth() {
        return width;
    }

    @Override
    public Integer getHeight() {
        return height;
    }
}

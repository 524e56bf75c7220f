/*
 * Abstract read-only view of a content entry in a category, covering identity, series link,
 * episode and season numbers, images, release year, duration, description and title; subclasses
 * supply every value.
 */
package de.brilero.de.data3ready.tv.model;

import de.brilero.vod.api.generic.model.Picture;

import java.io.Serializable;
import java.util.List;

public abstract class CategoryContent implements Serializable {

    public abstract String getId();

    public abstract String getSeriesId();

    public abstract boolean isEpisode();

    public abstract List<Picture> getImages();

    public abstract String getReleaseYear();

    public abstract long getDuration();

    public abstract Integer getEpisodeNumber();

    public abstract Integer getSeasonNumber();

    public abstract String getDescription();


    public abstract String getTitle();
}

/*
 * Minimal serializable contract for a content item: an id, a title and its pictures.
 */
package de.brilero.vod.api.generic.model;

import java.io.Serializable;
import java.util.List;

public interface BaseContentItem extends Serializable {

    String getId();
    List<Picture> getPictures();
    String getTitle();

}

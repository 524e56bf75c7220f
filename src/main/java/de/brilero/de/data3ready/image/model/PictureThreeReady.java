/*
 * Picture model mapped by Gson from a "Value" URL and a "type" key, where PictureType translates
 * the API type strings into enum constants. Width and height are not known, so both getters return
 * null.
 */
package de.brilero.de.data3ready.image.model;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.generic.model.Picture;

public class PictureThreeReady implements Picture {

    private static final String SERIES_LEVEL_PREFIX = "Series_";

    @SerializedName("Value")
    private final String url;

    @SerializedName("type")
    private final PictureType type;

    private boolean seriesLevel;

    public PictureThreeReady(final String url, final PictureType type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getType() {
        // Returns the API string of the enum, such as "logo_android" for Logo; type must be
        // non-null here.
        return type.getPictureType();
    }

    @Override
    public Integer getHeight() {
        return null;
    }

    @Override
    public Integer getWidth() {
        return null;
    }

    public void setSeriesLevel(final boolean seriesLevel) {
        this.seriesLevel = seriesLevel;
    }

    /**
     * Internal type of the picture. Identify here the available types from the API.
     */
    public enum PictureType {
        Logo("logo_android"),
        LogoDark("logo_dark"),
        PosterLandscape("PosterLandscape"),
        Gallery("Gallery"),
        EpisodeCard("Episode_Card"),
        Poster("Poster"),
        Background("Background"),

        /**
         * The prefix makes these values "Series_Episode_Card" and "Series_Background".
         */
        SeriesEpisodeCard(SERIES_LEVEL_PREFIX+"Episode_Card"),
        SeriesBackground(SERIES_LEVEL_PREFIX+"Background");

        private String pictureType;

        PictureType(final String pictureType) {
            this.pictureType = pictureType;
        }

        public String getPictureType() {
            return pictureType;
        }
    }


}

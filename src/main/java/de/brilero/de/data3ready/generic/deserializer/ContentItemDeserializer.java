/*
 * Gson deserializer that picks a concrete ContentItemImpl subclass from the JSON "type" field and
 * then parses the whole object into that class. The type name is compared case-insensitively
 * against a fixed set of names, and the first match wins. An object with no "type" field is parsed
 * as the base class, and an unknown type yields null. Parsing is done by a separate Gson instance,
 * not through the context passed in.
 */
package de.brilero.de.data3ready.generic.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import de.brilero.de.data3ready.vod.model.AudioEpisodeItemImpl;
import de.brilero.de.data3ready.vod.model.AudioItemImpl;
import de.brilero.de.data3ready.vod.model.AudioMovieItemImpl;
import de.brilero.de.data3ready.vod.model.AudioSeriesItemImpl;
import de.brilero.de.data3ready.vod.model.AudioWorldItemImpl;
import de.brilero.de.data3ready.vod.model.ContentItemImpl;
import de.brilero.de.data3ready.vod.model.EpisodeItemImpl;
import de.brilero.de.data3ready.vod.model.GameCollectionItemImpl;
import de.brilero.de.data3ready.vod.model.GameItemImpl;
import de.brilero.de.data3ready.vod.model.MovieItemImpl;
import de.brilero.de.data3ready.vod.model.SeriesItemImpl;
import de.brilero.de.data3ready.vod.model.ShortAudioVideoEpisodeItemImpl;
import de.brilero.de.data3ready.vod.model.ShortAudioVideoSeriesItemImpl;
import de.brilero.de.data3ready.vod.model.ShortVideoEpisodeItemImpl;
import de.brilero.de.data3ready.vod.model.ShortVideoItemImpl;
import de.brilero.de.data3ready.vod.model.ShortVideoSeasonItemImpl;
import de.brilero.de.data3ready.vod.model.ShortVideoSeriesItemImpl;
import de.brilero.de.data3ready.vod.model.WebChannelItemImpl;

import java.lang.reflect.Type;

public class ContentItemDeserializer implements JsonDeserializer<ContentItemImpl> {

    /**
     * A plain Gson built with no adapters registered, so the nested fromJson calls below do not
     * pass back through the registration that invoked this deserializer.
     */
    private final Gson gson = new GsonBuilder().create();

    /**
     * The wire names below are the values of "type"; note that the audio movie type is sent as
     * "audiobook", and that matching ignores case, so "gameCollection" also matches
     * "GAMECOLLECTION".
     */
    private static final String TYPE = "type";
    private static final String EPISODE = "episode";
    private static final String SERIES = "series";
    private static final String MOVIE = "movie";
    private static final String GAME = "game";
    private static final String AUDIO_ITEM = "audio_item";
    private static final String AUDIO_SERIES = "audio_series";
    private static final String AUDIO_EPISODE = "audio_episode";
    private static final String AUDIO_MOVIE = "audiobook";
    private static final String WEBCHANNEL = "webchannel";
    private static final String AUDIOWORLD = "audioworld";
    private static final String TRAILER = "trailer";
    private static final String GAME_COLLECTION = "gameCollection";
    private static final String SHORT_VIDEO = "short_video";
    private static final String SHORT_VIDEO_SERIES = "short_video_series";
    private static final String SHORT_VIDEO_EPISODE = "short_video_episode";
    private static final String SHORT_VIDEO_SEASON = "short_video_season";
    private static final String SHORT_AUDIO_VIDEO_SERIES = "short_audio_video_series";
    private static final String SHORT_AUDIO_VIDEO_EPISODE = "short_audio_video_episode";


    @Override
    public ContentItemImpl deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON array or primitive here makes getAsJsonObject throw, so every content item must
        // arrive as an object.
        JsonObject jsonObject = json.getAsJsonObject();

        JsonElement typeElement = jsonObject.get(TYPE);
        // Only a missing "type" key takes this fallback; an explicit "type": null is a JsonNull,
        // not Java null, so it reaches getAsString below, which throws for JsonNull.
        if (typeElement == null) {
            return gson.fromJson(json, ContentItemImpl.class);
        }

        String type = typeElement.getAsString();

        // equalsIgnoreCase compares whole strings, so "short_video_series" never matches
        // SHORT_VIDEO; because every name is distinct, the order of these checks does not change
        // the result.
        if (EPISODE.equalsIgnoreCase(type)) {
            return gson.fromJson(json, EpisodeItemImpl.class);
        } else if (SERIES.equalsIgnoreCase(type)) {
            return gson.fromJson(json, SeriesItemImpl.class);
        } else if (MOVIE.equalsIgnoreCase(type)) {
            return gson.fromJson(json, MovieItemImpl.class);
        } else if (GAME.equalsIgnoreCase(type)) {
            return gson.fromJson(json, GameItemImpl.class);
        } else if (AUDIO_MOVIE.equalsIgnoreCase(type)) {
            return gson.fromJson(json, AudioMovieItemImpl.class);
        }  else if (AUDIO_SERIES.equalsIgnoreCase(type)) {
            return gson.fromJson(json, AudioSeriesItemImpl.class);
        } else if (AUDIO_EPISODE.equalsIgnoreCase(type)) {
            return gson.fromJson(json, AudioEpisodeItemImpl.class);
        } else if (WEBCHANNEL.equalsIgnoreCase(type)) {
            return gson.fromJson(json, WebChannelItemImpl.class);
        } else if (AUDIOWORLD.equalsIgnoreCase(type)) {
            return gson.fromJson(json, AudioWorldItemImpl.class);
        } else if (AUDIO_ITEM.equalsIgnoreCase(type)) {
            return gson.fromJson(json, AudioItemImpl.class);
        } else if (TRAILER.equalsIgnoreCase(type)) {
            // Trailers reuse the episode class, so callers cannot tell a trailer from an episode
            // by its Java type.
            return gson.fromJson(json, EpisodeItemImpl.class);
        } else if (GAME_COLLECTION.equalsIgnoreCase(type)) {
            return gson.fromJson(json, GameCollectionItemImpl.class);
        } else if (SHORT_VIDEO.equalsIgnoreCase(type)) {
            return gson.fromJson(json,ShortVideoItemImpl.class);
        } else if (SHORT_VIDEO_SERIES.equalsIgnoreCase(type)) {
            return gson.fromJson(json,ShortVideoSeriesItemImpl.class);
        } else if (SHORT_VIDEO_EPISODE.equalsIgnoreCase(type)) {
            return gson.fromJson(json,ShortVideoEpisodeItemImpl.class);
        } else if (SHORT_VIDEO_SEASON.equalsIgnoreCase(type)) {
            return gson.fromJson(json,ShortVideoSeasonItemImpl.class);
        } else if (SHORT_AUDIO_VIDEO_SERIES.equalsIgnoreCase(type)) {
            return gson.fromJson(json,ShortAudioVideoSeriesItemImpl.class);
        } else if (SHORT_AUDIO_VIDEO_EPISODE.equalsIgnoreCase(type)) {
            return gson.fromJson(json,ShortAudioVideoEpisodeItemImpl.class);
        }
        // Unknown type names come back as null rather than an error, so lists parsed with this
        // deserializer can contain null entries that callers must skip.
        return null;
    }
}

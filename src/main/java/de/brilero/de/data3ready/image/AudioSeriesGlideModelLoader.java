/*
 * Chooses the image URL Glide loads for an audio series item: the series cover, then the wide
 * series cover, then an empty string.
 */
package de.brilero.de.data3ready.image;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import de.brilero.vod.api.generic.model.AudioSeriesItem;

import java.io.InputStream;

public class AudioSeriesGlideModelLoader extends DefaultGlideModelLoader<AudioSeriesItem> {

    public AudioSeriesGlideModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(AudioSeriesItem model, int width, int height, Options options) {
        // A missing image container ends the lookup before either cover getter runs.
        if (model.getImages() == null) {
            return "";
        }
        String url = model.getAudioBookSeriesCover();
        if (url == null || url.isEmpty()) {
            url = model.getAudioBookSeriesCoverWide();
        }
        // The method never returns null; when neither cover is set, the result is "".
        if (url == null || url.isEmpty()) {
            url = "";
        }
        return url;
    }
}

/*
 * Gives series items their series cover URL, or "" when the image container is missing or the
 * cover is null or empty.
 */
package de.brilero.de.data3ready.image;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import de.brilero.vod.api.generic.model.SeriesItem;

import java.io.InputStream;

public class SeriesGlideModelLoader extends DefaultGlideModelLoader<SeriesItem> {

    public SeriesGlideModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(SeriesItem model, int width, int height, Options options) {
        // The image container is checked before the cover getter runs.
        if (model.getImages() == null) {
            return "";
        }

        String thumb = model.getSeriesCover();
        // An empty cover string is treated the same as a null one.
        if (thumb != null && !thumb.isEmpty()) {
            return thumb;
        }

        return "";
    }
}

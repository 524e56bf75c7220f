/*
 * Gives episode items their thumbnail URL, or "" when the image container is missing or the
 * thumbnail is null or empty.
 */
package de.brilero.de.data3ready.image;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import de.brilero.vod.api.generic.model.EpisodeItem;

public class EpisodeGlideModelLoader extends DefaultGlideModelLoader<EpisodeItem> {

    public EpisodeGlideModelLoader(ModelLoader concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(EpisodeItem model, int width, int height, Options options) {
        if (model.getImages() == null) {
            return "";
        }

        String thumb = model.getThumbnail();
        // Both null and "" fall through to the empty result.
        if (thumb != null && !thumb.isEmpty()) {
            return thumb;
        }

        return "";
    }
}

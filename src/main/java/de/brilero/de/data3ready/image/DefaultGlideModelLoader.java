/*
 * Base Glide URL loader for content items. BaseGlideUrlLoader calls getUrl to obtain the address
 * to fetch, and subclasses override getUrl to pick a different image field while keeping handles.
 * The requested width, height and options are not used.
 */
package de.brilero.de.data3ready.image;

import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import de.brilero.vod.api.generic.model.ContentItem;

import java.io.InputStream;

public class DefaultGlideModelLoader<TItem extends ContentItem> extends BaseGlideUrlLoader<TItem> {

    public DefaultGlideModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(TItem model, int width, int height, Options options) {
        // The method returns "" rather than null both when the image container is missing and when
        // the thumbnail is null or empty.
        if (model.getImages() == null) {
            return "";
        }

        String url = model.getThumbnail();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }

        return "";
    }

    /**
     * Accepts every model of the type, so the type the loader is registered for alone decides
     * which items reach it.
     */
    @Override
    public boolean handles(TItem model) {
        return true;
    }
}

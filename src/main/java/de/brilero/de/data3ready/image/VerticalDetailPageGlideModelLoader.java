/*
 * Glide model loader that picks an image URL for a vertical detail page from the program type of
 * the model's content item. Each type maps to one mobile detail-page URL getter on the model, and
 * Glide fetches the chosen URL through the wrapped concrete loader.
 */
package de.brilero.de.data3ready.image;

import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class VerticalDetailPageGlideModelLoader<TItem extends VerticalDetailPageGlideModel> extends BaseGlideUrlLoader<TItem> {

    public VerticalDetailPageGlideModelLoader(final ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(final TItem model, final int width, final int height, final Options options) {
        String url = null;
        if (model.getContentItem() != null && model.getContentItem().getProgramType() != null) {
            // Types not listed here leave url null. AUDIO_ITEM and AUDIOBOOK share the audiobook
            // URL, and GAME and GAME_COLLECTION share the game collection URL.
            switch (model.getContentItem().getProgramType()) {
                case MOVIE:
                    url = model.getMovieDetailPageMobile();
                    break;
                case SERIES:
                    url = model.getSeriesDetailPageMobile();
                    break;
                case AUDIO_ITEM:
                case AUDIOBOOK:
                    url = model.getAudiobookDetailPageMobile();
                    break;
                case AUDIO_SERIES:
                    url = model.getAudiobookSeriesDetailPageMobile();
                    break;
                case GAME:
                case GAME_COLLECTION:
                    url = model.getGameCollectionDetailPageMobile();
                    break;
            }
        }
        // A null or empty URL is returned as "" rather than null, for example when the content
        // item or its program type is missing.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return url;
    }

    @Override
    public boolean handles(final TItem model) {
        // The loader claims every model, including models with no content item; those end up with
        // the "" URL.
        return true;
    }
}

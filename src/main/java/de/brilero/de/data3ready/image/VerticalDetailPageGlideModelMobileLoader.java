/*
 * Picks the mobile detail-page image URL for a wrapped content item by its program type. Movies,
 * series, audiobooks and audio items, audio series, and games and game collections each use their
 * own getter on the model. A missing content item, a missing type, an unlisted type, or a null or
 * empty URL all give "".
 */
package de.brilero.de.data3ready.image;

import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

public class VerticalDetailPageGlideModelMobileLoader<TItem extends VerticalDetailPageGlideModel> extends BaseGlideUrlLoader<TItem> {

    public VerticalDetailPageGlideModelMobileLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(TItem model, int width, int height, Options options) {

        String url = null;

        // Both null checks come before the switch because switching on a null enum throws
        // NullPointerException.
        if (model.getContentItem() != null && model.getContentItem().getProgramType() != null) {
            switch (model.getContentItem().getProgramType()) {
                case MOVIE:
                    url = model.getMovieDetailPageMobile();
                    break;
                case SERIES:
                    url = model.getSeriesDetailPageMobile();
                    break;
                // AUDIO_ITEM falls through to share the audiobook getter, and GAME_COLLECTION and
                // GAME share the game collection getter below.
                case AUDIO_ITEM:
                case AUDIOBOOK:
                    url = model.getAudiobookDetailPageMobile();
                    break;
                case AUDIO_SERIES:
                    url = model.getAudiobookSeriesDetailPageMobile();
                    break;
                case GAME_COLLECTION:
                case GAME:
                    url = model.getGameCollectionDetailPageMobile();
                    break;
                // Any other program type leaves url null, and the check below turns it into "".
                default:
                    break;
            }
        }

        // Guarantees Glide never receives a null URL string.
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        return url;
    }

    /**
     * Accepts every model, so registration alone decides which models reach this loader.
     */
    @Override
    public boolean handles(TItem model) {
        return true;
    }
}

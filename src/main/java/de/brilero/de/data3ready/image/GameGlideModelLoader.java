/*
 * Gives game items their game cover URL, or an empty string when the cover is not a valid URL.
 */
package de.brilero.de.data3ready.image;

import android.webkit.URLUtil;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import de.brilero.vod.api.generic.model.GameItem;

import java.io.InputStream;

public class GameGlideModelLoader extends DefaultGlideModelLoader<GameItem> {

    public GameGlideModelLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
        super(concreteLoader);
    }

    @Override
    protected String getUrl(GameItem model, int width, int height, Options options) {

        // No image-container check is made here. URLUtil.isValidUrl returns false for null, for ""
        // and for text without a recognised scheme, so "cover.png" yields "".
        String url = model.getGameCover();
        if (URLUtil.isValidUrl(url)) {
            return url;
        }

        return "";
    }
}

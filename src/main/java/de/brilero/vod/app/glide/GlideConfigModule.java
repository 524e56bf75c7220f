/*
 * Tells Glide how to turn the app's content models into image streams, and how to decode some
 * streams into bitmaps. Glide calls registerComponents while it initialises. Each factory
 * registered there receives Glide's GlideUrl-to-InputStream loader and wraps it in a loader for
 * one model type. The loaders for series, audio series, episode, game and vertical-detail-page
 * models are prepended, so they are tried ahead of the generic ContentItem loader, which is
 * appended as the catch-all for other ContentItem subtypes.
 */
package de.brilero.vod.app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;

import de.brilero.de.data3ready.image.AudioSeriesGlideModelLoader;
import de.brilero.de.data3ready.image.DefaultGlideModelLoader;
import de.brilero.de.data3ready.image.EpisodeGlideModelLoader;
import de.brilero.de.data3ready.image.GameGlideModelLoader;
import de.brilero.de.data3ready.image.SeriesGlideModelLoader;
import de.brilero.de.data3ready.image.VerticalDetailPageGlideModel;
import de.brilero.de.data3ready.image.VerticalDetailPageGlideModelMobileLoader;
import de.brilero.de.data3ready.image.VerticalDetailPageGlideModelTabletLoader;
import de.brilero.vod.api.generic.helper.DeviceUtils;
import de.brilero.vod.api.generic.model.AudioSeriesItem;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.EpisodeItem;
import de.brilero.vod.api.generic.model.GameItem;
import de.brilero.vod.api.generic.model.SeriesItem;
import de.brilero.vod.ui.utils.SvgBitmapDecoder;

import java.io.InputStream;

/**
 * This class will be used by Glide to load different objects into URLs.
 * If you define a new mapping you need to add here how you want to load this object.
 */
@SuppressWarnings({"unused", "WeakerAccess"}) // these methods won't be used directly but by Glide
@GlideModule
public class GlideConfigModule extends AppGlideModule {
    // Lets a content-item loader be written as a lambda that takes only the URL loader. Glide
    // calls build(MultiModelLoaderFactory), which looks up the GlideUrl-to-InputStream loader and
    // passes it to the single-argument build below.
    private interface SimpleModuleLoaderFactory<TContentItem extends ContentItem>
            extends ModelLoaderFactory<TContentItem, InputStream> {
        @Override
        default ModelLoader<TContentItem, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return build(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        /**
         * This is the only abstract method, so the interface is a functional type and each
         * registration can supply it as a lambda.
         */
        ModelLoader<TContentItem, InputStream> build(ModelLoader<GlideUrl, InputStream> modelLoader);

        // Do nothing
        @Override
        default void teardown() {
        }
    }

    // Same lambda adapter as SimpleModuleLoaderFactory, but for models bounded by
    // VerticalDetailPageGlideModel instead of ContentItem.
    private interface VerticalDetailPageModuleLoaderFactory<TVerticalPage extends VerticalDetailPageGlideModel>
            extends ModelLoaderFactory<TVerticalPage, InputStream> {
        @Override
        default ModelLoader<TVerticalPage, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return build(multiFactory.build(GlideUrl.class, InputStream.class));
        }

        ModelLoader<TVerticalPage, InputStream> build(ModelLoader<GlideUrl, InputStream> modelLoader);

        // Do nothing
        @Override
        default void teardown() {
        }
    }

    // The tablet check runs once, at registration, so every later VerticalDetailPageGlideModel
    // request uses the loader chosen here for as long as this Glide instance lives.
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        //This factory needs the context to decide at runtime whether the device is a tablet or not.
        VerticalDetailPageModuleLoaderFactory<VerticalDetailPageGlideModel> verticalDetailPageGlideModelVerticalDetailPageModuleLoaderFactory = DeviceUtils.INSTANCE.isTablet(context)
                ? (VerticalDetailPageModuleLoaderFactory<VerticalDetailPageGlideModel>) modelLoader -> new VerticalDetailPageGlideModelTabletLoader<>(modelLoader)
                : modelLoader -> new VerticalDetailPageGlideModelMobileLoader<>(modelLoader);

        // Order matters here. prepend puts an entry ahead of the loaders already registered for
        // the same model and data types, while append puts the ContentItem entry last. So a
        // SeriesItem is served by SeriesGlideModelLoader before DefaultGlideModelLoader, which
        // also accepts ContentItem subclasses. The SVG decoder is prepended in the same way, so it
        // sees the InputStream before Glide's built-in bitmap decoders, and it uses Glide's bitmap
        // pool.
        registry.prepend(SeriesItem.class, InputStream.class, (SimpleModuleLoaderFactory<SeriesItem>) modelLoader -> new SeriesGlideModelLoader(modelLoader))
                .prepend(AudioSeriesItem.class, InputStream.class, (SimpleModuleLoaderFactory<AudioSeriesItem>) modelLoader -> new AudioSeriesGlideModelLoader(modelLoader))
                .prepend(EpisodeItem.class, InputStream.class, (SimpleModuleLoaderFactory<EpisodeItem>) modelLoader -> new EpisodeGlideModelLoader(modelLoader))
                .prepend(GameItem.class, InputStream.class, (SimpleModuleLoaderFactory<GameItem>) modelLoader -> new GameGlideModelLoader(modelLoader))
                .prepend(VerticalDetailPageGlideModel.class, InputStream.class, verticalDetailPageGlideModelVerticalDetailPageModuleLoaderFactory)
                .prepend(InputStream.class, Bitmap.class, new SvgBitmapDecoder(glide.getBitmapPool()))
                .append(ContentItem.class, InputStream.class, (SimpleModuleLoaderFactory<ContentItem>) modelLoader -> new DefaultGlideModelLoader<>(modelLoader));
    }
}

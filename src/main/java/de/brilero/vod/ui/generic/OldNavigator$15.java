/*
 * Plays a fetched item as a web channel with a thumbnail. Only a WebChannelItem is played; any
 * other content type just clears the subscription. The thumbnail URL is chosen first, then the
 * bitmap is loaded through UiUtils. Playback starts from either listener callback, so a failed
 * image still plays, only without artwork. A failed fetch logs the id and shows an error dialog.
 */
package de.brilero.vod.ui.generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.ImageItem;
import de.brilero.vod.api.generic.model.WebChannelItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;
import de.brilero.vod.ui.generic.helper.UiUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

class OldNavigator$15 implements SingleObserver<ContentItem> {
    CompositeDisposable disposables;
    String imageUrl;
    OldNavigator navigator;
    String contentId;

    @Override
    public void onSuccess(ContentItem contentItem) {
        if (contentItem instanceof WebChannelItem) {
            WebChannelItem webChannelItem = (WebChannelItem) contentItem;
            // The URL is taken from the imageUrl field first, then from the item's images
            // thumbnail, then from its single image; an empty value counts as missing at each
            // step. For example, an empty imageUrl with a thumbnail present uses the thumbnail.
            String thumbnailUrl = this.imageUrl;
            if (TextUtils.isEmpty(thumbnailUrl)) {
                ImageItem images = webChannelItem.getImages();
                if (images != null) {
                    thumbnailUrl = images.getThumbnail();
                }
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    thumbnailUrl = webChannelItem.getImage();
                }
            }

            // If no usable URL is left, or the application context is null, the channel is not
            // played.
            if (!TextUtils.isEmpty(thumbnailUrl)) {
                Context context = navigator.getActivity().getApplicationContext();
                if (context != null) {
                    UiUtils.loadBitmap(context, thumbnailUrl, new UiUtils.BitmapLoadListener() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            navigator.playWebChannel(webChannelItem, bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Exception e) {
                            navigator.playWebChannel(webChannelItem, null);
                            Log.d(OldNavigator.TAG, "onBitmapFailed: " + e);
                        }
                    });
                }
            }
        }
        // Runs as soon as the bitmap load has started, not after it finishes; the image callbacks
        // do not depend on the subscription.
        disposables.clear();
    }

    @Override
    public void onError(Throwable e) {
        Log.e(OldNavigator.TAG, "Failed to get ContentItem with id: " + contentId, e);
        navigator.showDialogFragment(AlertDialogPreDefined.INSTANCE.errorDialog(e.getMessage()));
        disposables.clear();
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposables.add(d);
    }
}

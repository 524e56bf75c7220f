/*
 * A startup step that loads font configurations from ConfigHandler on the IO scheduler and passes
 * them to the FontStyleist component. It then reports completion on the Android main thread.
 * Completion is reported on failure too, so startup never stalls on fonts. The subscription's
 * Disposable is kept so that cancel can stop a load still in progress.
 */
package de.brilero.vod.ui.startup.step;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.ConfigHandler;
import de.brilero.vod.api.config.model.local.FontConfig;
import de.brilero.vod.api.config.model.local.FontStyleist;
import de.brilero.vod.api.generic.helper.RxUtils;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.ui.startup.Step;
import de.brilero.vod.ui.startup.StepCallback;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoadFontConfigStep implements Step {

    private static final String TAG = LoadFontConfigStep.class.getName();

    /**
     * Set in onSubscribe when run subscribes and read by cancel. Before run is called it is still
     * null.
     */
    private Disposable disposable;

    @Override
    public void cancel() {
        RxUtils.INSTANCE.disposeSilently(disposable);
    }

    @Override
    public void run(final StepCallback callback) {
        // Running the fetch on the io scheduler and observing on mainThread means FontStyleist is
        // updated and the callback invoked on the main thread.
        Components.get(ConfigHandler.class).getFontConfigs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<FontConfig[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(FontConfig[] fontConfigs) {
                        Components.get(FontStyleist.class).setFontConfigs(fontConfigs);
                        callback.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "Failed to load translations", e);
                        callback.onCompleted();
                    }
                });

    }

}

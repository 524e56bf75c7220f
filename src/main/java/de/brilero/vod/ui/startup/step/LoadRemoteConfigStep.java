/*
 * Loads the remote app configuration when it runs as a startup step and falls back to an offline
 * config if loading fails. On success it prepares the api endpoints, publishes the whole config
 * and each of six sub-configs to the component registry, and passes the third-party id to the
 * activity. It then reports completion, or reports failure when both sources fail. An optional
 * trace wraps the load, and cancel disposes the pending subscription.
 */
package de.brilero.vod.ui.startup.step;

import de.brilero.vod.api.component.ComponentObserver;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.ConfigHandler;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.generic.helper.RxUtils;
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler;
import de.brilero.vod.ui.generic.Navigator;
import de.brilero.vod.ui.startup.Step;
import de.brilero.vod.ui.startup.StepCallback;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoadRemoteConfigStep implements Step {
    /**
     * Stays false unless the one-argument constructor sets it.
     */
    Boolean tracingEnabled = false;
    /**
     * Set in onSubscribe, so it is only non-null once run has subscribed.
     */
    Disposable disposable;

    public LoadRemoteConfigStep() {}

    @Override
    public void run(StepCallback callback) {
        // The trace handler is looked up once and captured by the observer, so the same instance
        // starts and stops the trace.
        final ConfigHandler handler = Components.get(ConfigHandler.class);

        final FirebaseTraceHandler firebaseTraceHandler = Components.get(FirebaseTraceHandler.class);
        if (tracingEnabled && firebaseTraceHandler != null) {
            firebaseTraceHandler.startFirebaseTrace("custom_load_config_trace");
        }
        // Loading runs on the io scheduler and results arrive on the main thread. The offline
        // Single is built right away as an argument, and it replaces the remote result on any
        // error.
        handler.getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(handler.getOfflineConfig())
                .subscribe(new SingleObserver<Config>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Config config) {
                        // The endpoint map is initialized before anything is published, so
                        // observers receive an api config that is already prepared.
                        config.getApiConfig().initializeTheEndpointMap();
                        Components.registerConfigObserver(config);
                        Components.updateConfigSubject(config);

                        // Each sub-config is cast to ComponentObserver, and a sub-config that does
                        // not implement it throws ClassCastException and stops the rest of this
                        // method.
                        Components.registerConfigObserver((ComponentObserver) config.getApiConfig());
                        Components.updateConfigSubject(config.getApiConfig());

                        Components.registerConfigObserver((ComponentObserver) config.getContentConfig());
                        Components.updateConfigSubject(config.getContentConfig());

                        Components.registerConfigObserver((ComponentObserver) config.getDeprecatedFeatureControl());
                        Components.updateConfigSubject(config.getDeprecatedFeatureControl());

                        Components.registerConfigObserver((ComponentObserver) config.getAdvancedFeatureControl());
                        Components.updateConfigSubject(config.getAdvancedFeatureControl());

                        Components.registerConfigObserver((ComponentObserver) config.getLayoutConfig());
                        Components.updateConfigSubject(config.getLayoutConfig());

                        Components.registerConfigObserver((ComponentObserver) config.getAppConfig());
                        Components.updateConfigSubject(config.getAppConfig());

                        // Runs after every config is published and before completion is reported.
                        applyOblanorId(config);

                        // The trace is stopped on both success and error, matching the single
                        // start before subscribing.
                        if (tracingEnabled && firebaseTraceHandler != null) {
                            firebaseTraceHandler.stopFirebaseTrace("custom_load_config_trace");
                        }
                        callback.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This path is reached only when the offline fallback also fails.
                        if (tracingEnabled && firebaseTraceHandler != null) {
                            firebaseTraceHandler.stopFirebaseTrace("custom_load_config_trace");
                        }
                        // Without any config the app cannot run: the flow offers a restart.
                        callback.onFailed();
                    }

                });
    }

    @Override
    public void cancel() {
        // Disposing drops the result, so neither callback method runs afterwards.
        RxUtils.INSTANCE.disposeSilently(disposable);
    }

    public LoadRemoteConfigStep(Boolean tracingEnabled) {
        this.tracingEnabled = tracingEnabled;
    }

    private void applyOblanorId(final Config config) {
        final Navigator navigator = Components.get(Navigator.class);
        // Every link in the chain from app config to id is checked for null before the id is read.
        if (navigator != null && config.getAppConfig() != null && config.getAppConfig().getThirdPartyIntegrations() != null && config.getAppConfig().getThirdPartyIntegrations().getOblanorId() != null) {
            navigator.getActivity().initOblanor(config.getAppConfig().getThirdPartyIntegrations().getOblanorId());
        } else if (navigator != null) {
            // Without an id the activity still gets an init call, with an empty string. Without a
            // navigator nothing is called at all.
            navigator.getActivity().initOblanor("");
        }
    }

}

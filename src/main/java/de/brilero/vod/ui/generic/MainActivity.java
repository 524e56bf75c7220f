/*
 * Base screen that hosts the main layout and coordinates app start, consent, push messages, login
 * results and deep links. onCreate sets the orientation and registers broadcast receivers, then
 * inflates the binding and registers the Navigator and DeeplinkHandler in Components; it also
 * builds the consent library and starts CleverPush. onStart either runs the StartupFlow or clears
 * the screen and offers a restart, and onResume loads the consent message. Deep links from
 * onNewIntent, push notifications and in-app links are handled at once when the startup queue is
 * empty, and otherwise are passed to the StartupFlow as its pending intent. A network listener
 * reloads the content fragment and shows or dismisses an offline dialog.
 */
package de.brilero.vod.ui.generic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.startup.AppInitializer;

import app.rive.runtime.kotlin.RiveInitializer;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.marketing.mobile.MobilePrivacyStatus;
import com.cleverpush.CleverPush;
import com.cleverpush.IabTcfMode;
import com.cleverpush.NotificationOpenedResult;
import com.cleverpush.listener.InitializeListener;
import com.cleverpush.listener.NotificationOpenedListener;
import com.cleverpush.listener.NotificationReceivedCallbackListener;
import com.cleverpush.listener.SubscribedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.sourcepoint.cmplibrary.NativeMessageController;
import com.sourcepoint.cmplibrary.SpClient;
import com.sourcepoint.cmplibrary.SpConsentLib;
import com.sourcepoint.cmplibrary.core.nativemessage.MessageStructure;
import com.sourcepoint.cmplibrary.creation.FactoryKt;
import com.sourcepoint.cmplibrary.creation.SpConfigDataBuilder;
import com.sourcepoint.cmplibrary.exception.CampaignType;
import com.sourcepoint.cmplibrary.model.ConsentAction;
import com.sourcepoint.cmplibrary.model.MessageLanguage;
import com.sourcepoint.cmplibrary.model.exposed.ActionType;
import com.sourcepoint.cmplibrary.model.exposed.SPConsents;

import de.brilero.de.data3ready.room.BrileroProfileManager;
import de.brilero.vod.api.account.UserAccountHandler;
import de.brilero.vod.api.account.model.Session;
import de.brilero.vod.api.account.model.SessionNotValidCallback;
import de.brilero.vod.api.account.model.SrtlAuthenticationResponse;
import de.brilero.vod.api.analytics.TimeMeasurementKeys;
import de.brilero.vod.api.analytics.TimeMeasurementManager;
import de.brilero.vod.api.analytics.aep.AdobeExperiencePlatformHandler;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.AppConfig;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.generic.helper.BroadcastReceiverThreeReady;
import de.brilero.vod.api.generic.helper.DeviceUtils;
import de.brilero.vod.api.generic.helper.RxUtils;
import de.brilero.vod.api.generic.receiver.internet.InternetStateReceiver;
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler;
import de.brilero.vod.api.logger.AnalyticsLogHandler;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.logger.firebase.FirebaseLogHandler;
import de.brilero.vod.api.logger.firebase.traces.FirebaseTraceHandler;
import de.brilero.vod.api.logger.oblanor.OblanorHandler;
import de.brilero.vod.api.utils.DeprecationUtilsKt;
import de.brilero.vod.ui.R;
import de.brilero.vod.ui.animatedCharcacter.AnimatedCharacterView;
import de.brilero.vod.ui.cbc.di.CbcContextAwareKoinComponent;
import de.brilero.vod.ui.databinding.MainBinding;
import de.brilero.vod.ui.fragment.welcome.GuestWelcomeScreenFragment;
import de.brilero.vod.ui.fragment.welcome.WelcomeScreenFragment;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog;
import de.brilero.vod.ui.generic.fragment.BasePlayerFragment;
import de.brilero.vod.ui.generic.view.menu.callback.BottomMenuClickCallback;
import de.brilero.vod.ui.generic.view.menu.view.BottomMenuView;
import de.brilero.vod.ui.generic.view.menu.view.TopNavigationView;
import de.brilero.vod.ui.search.universal.CapabilityRequestReceiver;
import de.brilero.vod.ui.startup.StartupFlow;
import de.brilero.vod.ui.utils.DeviceUiUtils;
import de.brilero.vod.ui.utils.SpConsentHandler;
import de.brilero.vod.ui.utils.WebUtils;

import io.adalliance.androidads.AdaAds;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply setupContent. The fields set in onCreate (binding, navigator, deeplinkHandler,
 * startupFlow, consentLib) are null before it runs, so public helpers that can be called early
 * check for null.
 */
public abstract class MainActivity extends AppCompatActivity implements CbcContextAwareKoinComponent {
    private static final String logTag = MainActivity.class.getName();
    /**
     * Put in front of every CleverPush log message in this class, so all push-related lines can be
     * found by one search string.
     */
    public static String logPrefix = "CLEVERPUSH_SDK_DEBUG_TAG ";
    /**
     * Null until onCreate inflates the layout and null again after onDestroy; the view getters
     * below return null in both periods instead of throwing.
     */
    protected MainBinding binding;
    /**
     * Created in onCreate with this activity and registered in Components, so other code reaches
     * the same instance through the registry.
     */
    protected Navigator navigator;
    protected DeeplinkHandler deeplinkHandler;
    /**
     * Whether its queue is empty decides, in several places below, whether a deep link is handled
     * now or stored as the flow's pending intent.
     */
    public StartupFlow startupFlow;
    /**
     * Set by the network listener when it shows the no-internet dialog, and cleared when the
     * connection comes back and the dialog is dismissed.
     */
    private BaseButtonDialog offlineDialog;
    /**
     * Holds the login-result receiver created in registerAuthenticationReceiver; onDestroy
     * unregisters it and then sets the field to null.
     */
    private BroadcastReceiver connectivityReceiver;
    /**
     * Receives the "intent.action.RESTART_UPDATE" broadcast; registered as exported in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver restartUpdateReceiver;
    private final InternetStateReceiver internetStateReceiver = Components.get(InternetStateReceiver.class);
    private final SharedPreferencesHandler sharedPreferencesHandler = Components.get(SharedPreferencesHandler.class);
    private final AdobeExperiencePlatformHandler adobeExperiencePlatformHandler = Components.get(AdobeExperiencePlatformHandler.class);
    /**
     * Built by initConsentManager. The "showfirstlayer" action in LocalClient replaces it with a
     * new instance and disposes the old one.
     */
    private SpConsentLib consentLib = null;
    /**
     * Set to true at the end of onConsentReady, including when no SpConsentHandler is registered.
     */
    public Boolean consentReady = false;
    /**
     * Set to true only by the consent library's error callback.
     */
    public Boolean consentError = false;
    private Timer timer = new Timer();
    /**
     * Static, so the value lasts as long as the process and not only as long as this activity.
     * buildConsentParams sends it to the consent manager, which uses it to avoid showing the
     * custom message a second time.
     */
    private static boolean customMessageShown = false;

    /**
     * Holds the polling subscriptions from handleCleverPushDeeplink. Clearing it stops every poll
     * that is still running, and onDestroy disposes it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * With the 10000 ms limit below, a poll ticks at 100, 200, … ms, which gives about 100 checks
     * for a Config before it gives up.
     */
    long notificationIntervalMillis = 100L;
    /**
     * Passed to RxJava take, which limits the total polling time.
     */
    long notificationTimeoutMillis = 10000L;
    /**
     * Updated in onNewIntent for every intent that is not a "secret" link, before any of the
     * welcome-screen checks run.
     */
    public Intent pendingDeeplinkIntent = null;
    /**
     * Registered in onCreate, reset in onStart, onStop and onDestroy, and unregistered in
     * onDestroy.
     */
    private final CapabilityRequestReceiver capabilityRequestReceiver = new CapabilityRequestReceiver();


    /**
     * Passes bottom menu events to the BottomMenuView. Each method does nothing when the binding
     * is null, which is the case after onDestroy. onDestroy also sets this field to null, so
     * callers must check it.
     */
    public BottomMenuClickCallback bottomMenuClickCallback = new BottomMenuClickCallback() {
        @Override
        public void onItemClicked(int category) {
            BottomMenuView bottomMenuView = getBottomMenuView();
            if (bottomMenuView != null) {
                // The category is used directly as the pager page index, and the page change is
                // animated.
                bottomMenuView.getBottomMenuViewPager().setCurrentItem(category, true);
            }
        }

        @Override
        public void onColorSelected(Integer color) {
            BottomMenuView bottomMenuView = getBottomMenuView();
            if (bottomMenuView != null) {
                bottomMenuView.animateSelectionColor(color);
            }
        }

        @Override
        public void onBackClicked() {
            BottomMenuView bottomMenuView = getBottomMenuView();
            if (bottomMenuView != null) {
                bottomMenuView.resetSelectionColor();
            }
        }
    };

    /**
     * Starts the CleverPush SDK with four listeners. The received callback only logs and returns
     * true for every notification. The opened callback sends the notification to the navigator at
     * once, or, while the startup queue still has work, to the polling path. The subscribed
     * callback gives the subscription id to analytics.
     */
    private void startCleverPush(String channelID, Context context) {
        Log.d(logTag, logPrefix + "initCleverPushSDK with channelID: " + channelID);
        CleverPush.getInstance(context).init(channelID, new NotificationReceivedCallbackListener() {
            public boolean notificationReceivedCallback(NotificationOpenedResult result) {
                Log.d(logTag, logPrefix + "Received CleverPush Notification: " + result.getNotification().getTitle());
                return true;
            }
        }, new NotificationOpenedListener() {
            public void notificationOpened(NotificationOpenedResult result) {
                Log.d(logTag, logPrefix + "Opened CleverPush Notification: " + result.getNotification().getTitle());
                // When startup has finished, the navigator opens the push deep link at once.
                // Otherwise the link has to wait for the Config and is then given to the
                // StartupFlow.
                if (startupFlow.isQueueEmpty()) {
                    if (navigator != null) {
                        navigator.handleDeepLinkFromCleverPush(result);
                    }
                } else {
                    handleCleverPushDeeplink(result);
                }
            }
        }, new SubscribedListener() {
            @Override
            public void subscribed(String subscriptionId) {
                Log.d(logTag, logPrefix + "subscribed to receive CleverPush Notification with subscriptionId = " + subscriptionId);
                // The SubscriptionId should be saved!
                AnalyticsLogHandler analyticsLogHandler = Components.get(AnalyticsLogHandler.class);
                // The analytics handler is read from Components at the time the callback runs.
                analyticsLogHandler.setCleverPushID(subscriptionId);

            }
        }, true, new InitializeListener() {
            public void onInitialized() {
                Log.i(logTag, logPrefix + "onInitialized");
            }
        });
    }

    /**
     * True only when a Config is registered and it holds an AppConfig. Components.get is called
     * again for the second check.
     */
    private static boolean isAppConfigAvailable() {
        return Components.get(Config.class) != null && Components.get(Config.class).getAppConfig() != null;
    }


    /**
     * Inner class (not static), so its callbacks read and write this activity's consentLib,
     * consentReady and consentError fields. A new instance is passed to each consent library that
     * initConsentManager builds.
     */
    class LocalClient implements SpClient {
        @Override
        public void onSpFinished(SPConsents sp) {
            Log.i(logTag, "sourcepoint onSpFinished: ");
        }

        /**
         * Saves the consent results to shared preferences, starts Oblanor, and sets Adobe,
         * Crashlytics and Performance collection on or off. It then marks consent as ready and
         * stops the trace that initConsentManager started.
         */
        @Override
        public void onConsentReady(SPConsents sp) {
            Log.i(logTag, "sourcepoint onConsentReady: " + sp);
            SpConsentHandler spConsentHandler = Components.get(SpConsentHandler.class);
            if (spConsentHandler != null) {
                //check if only necessary consent is allowed or if user made a granular choice to deny specific vendors/purposes
                String consentStatus = spConsentHandler.getConsentAcceptStatus(sp);
                sharedPreferencesHandler.saveConsentAcceptStatus(consentStatus);
                Log.d(logTag, "sourcepoint onConsentReady consentStatus = " + consentStatus);

                // The GDPR consent string and the store/access and Adobe flags are saved only when
                // a GDPR result is present. The Oblanor flag below is saved in every case and
                // stored before Oblanor is initialised.
                if (sp.getGdpr() != null) {
                    sharedPreferencesHandler.saveConsent(sp.getGdpr().getConsent().getEuconsent());
                    sharedPreferencesHandler.setStoreAndAccessConsent(spConsentHandler.consentForStoreAndAccess(sp));
                    sharedPreferencesHandler.saveAdobeConsentGiven(spConsentHandler.consentGivenForAdobe(sp));
                }

                sharedPreferencesHandler.saveOblanorConsentGiven(spConsentHandler.consentGivenForOblanor(sp));
                initOblanorFromConfig();

                //conditional consent granting for adobe/firebase based on user selection in consent manager
                if (spConsentHandler.handleCustomVendorGrants(sp)) {
                    // The privacy status is read through an asynchronous callback. Adobe is
                    // switched to OPT_IN only when it is OPT_OUT or UNKNOWN, so a status that is
                    // already OPT_IN is left unchanged.
                    MobileCore.getPrivacyStatus(new AdobeCallback<MobilePrivacyStatus>() {
                        @Override
                        public void call(MobilePrivacyStatus status) {
                            if (status == MobilePrivacyStatus.OPT_OUT || status == MobilePrivacyStatus.UNKNOWN) {
                                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN);
                            }
                        }
                    });

                    adobeExperiencePlatformHandler.updatingUsersCollectConsent(true);

                    // Enable Firebase Crashlytics and Firebase Performance if consent is given
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
                } else {
                    //user has denied consent for adobe
                    MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT);
                    adobeExperiencePlatformHandler.updatingUsersCollectConsent(false);

                    // Disable Firebase Crashlytics and Firebase Performance without consent
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
                    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(false);
                }
            }
            // Runs even when no SpConsentHandler is registered, so consentReady does not by itself
            // mean that any consent value was saved.
            consentReady = true;
           Components.get(FirebaseTraceHandler.class).stopFirebaseTrace("custom_consent_trace");
        }

        @Override
        public void onNativeMessageReady(@NonNull MessageStructure message, @NonNull NativeMessageController messageController) { }

        @Override
        public ConsentAction onAction(@NonNull View view, @NonNull ConsentAction consentAction) {
            Log.i(logTag, "sourcepoint onAction: ");
            if (consentAction.getCustomActionId() != null) {
                if (consentAction.getCustomActionId().equals("showfirstlayer")) {
                    //show the custom message on first start
                    customMessageShown = true;
                    // The old instance must be kept in a local variable, because
                    // initConsentManager overwrites consentLib with the new library.
                    SpConsentLib previousLib = consentLib;
                    initConsentManager();
                    // Disposing and loading are posted to the main looper, so they run after this
                    // callback has returned; disposing the library while it is still inside its
                    // own callback is avoided.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        previousLib.dispose();
                        consentLib.loadMessage();
                    });
                    return consentAction;
                }
            }

            //save consent per category for adobe (selected in the consent manager)
            ActionType actionType = consentAction.getActionType();
            // SAVE_AND_EXIT passes this check but matches neither branch, so a granular save
            // leaves the Adobe consent to onConsentReady.
            if ((actionType == ActionType.ACCEPT_ALL) || (actionType == ActionType.SAVE_AND_EXIT) || (actionType == ActionType.REJECT_ALL))  {
                if(actionType == ActionType.ACCEPT_ALL) {
                    //persistant settings for all consents
                    adobeExperiencePlatformHandler.updatingUsersCollectConsent(true);
                } else if (actionType == ActionType.REJECT_ALL) {
                    //persistant settings for all consents
                    adobeExperiencePlatformHandler.updatingUsersCollectConsent(false);
                }
            }
            return consentAction;
        }

        @Override
        public void onNoIntentActivitiesFound(String url) { }

        @Override
        public void onError(Throwable error) {
            Log.e(logTag, "sourcepoint onError " + error.getMessage());
            consentError = true;
            MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT);
            adobeExperiencePlatformHandler.updatingUsersCollectConsent(false);
        }

        @Override
        public void onUIFinished(@NonNull View view) {
            Log.i(logTag, "sourcepoint onUIFinished: ");
            Components.get(SpConsentHandler.class).setConsentManagerVisible(false);
            consentLib.removeView(view);
            showToAccessibility();
        }

        @Override
        public void onUIReady(@NonNull View view) {
            Log.i(logTag, "sourcepoint onUIReady: ");
            Components.get(SpConsentHandler.class).setConsentManagerVisible(true);
            // A view can have only one parent, so the consent view is first detached from any
            // earlier parent before showView adds it again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            consentLib.showView(view);
            hideFromAccessibility();
        }

        @Override
        public void onMessageReady(JSONObject message) {
            Log.i(logTag, "sourcepoint onMessageReady " + message);
        }
    }

    /**
     * Does not pop the back stack. When at least one entry exists and a content fragment is shown,
     * it starts the BACK_PRESSED time measurement and lets the fragment apply its navigation
     * again.
     */
    private void handleBackPressed() {
        if (navigator.getBackStackEntryCount() != 0) {
            BaseFragment contentFragment = navigator.getContentFragment();
            if (contentFragment != null) {
                if (Components.get(TimeMeasurementManager.class) != null) {
                    Components.get(TimeMeasurementManager.class).startMeasuring(TimeMeasurementKeys.BACK_PRESSED.name());
                }

                contentFragment.applyNavigation();
            }
        }
    }

    /**
     * Builds the targeting parameters as an anonymous HashMap subclass with string values. For
     * example, with customMessageShown false the map holds showPreMessage "true" and
     * customMessageShown "false", and toJsonString turns it into one JSON object with these two
     * keys.
     */
    private static HashMap buildConsentParams() {
        return new HashMap<String, String>() {{
            // To define if our custom message should be shown from CMP (controlling the existence of first layer)
            put("showPreMessage", String.valueOf(true));
            // To define if custom message is already shown, if it is already shown, then it should not show again
            put("customMessageShown", String.valueOf(customMessageShown));
        }};

    }

    /**
     * The TCF mode is set before init, so CleverPush tracking waits until consent has been given.
     * The literal channel id is passed to startCleverPush unchanged.
     */
    private void initCleverPush() {
        CleverPush.getInstance(this).setIabTcfMode(IabTcfMode.TRACKING_WAIT_FOR_CONSENT);
        String channelId = "YOUR_CLEVERPUSH_CHANNEL_ID";
        startCleverPush(channelId, this);
    }

    /**
     * Builds a consent library for the GDPR campaign from the current targeting params and
     * registers an SpConsentHandler that wraps it. Each call also starts the consent Firebase
     * trace, which onConsentReady stops. It is called once in onCreate and again by the
     * "showfirstlayer" action.
     */
    private void initConsentManager() {
        String targetingParams = toJsonString( buildConsentParams());
        Log.d(logTag, "initConsentManager, targetingParams = " + targetingParams);
        Components.get(FirebaseTraceHandler.class).startFirebaseTrace("custom_consent_trace");
        SpConfigDataBuilder sc = new SpConfigDataBuilder()
                .addAccountId(1631)
                .addPropertyId(18891)
                .addPropertyName("YOUR_SOURCEPOINT_PROPERTY_NAME")
                .addMessageLanguage(MessageLanguage.GERMAN)
                .addCampaign(CampaignType.GDPR,targetingParams);

        // The new library reports back to a new LocalClient, which reads consentLib when a view is
        // shown or removed.
        consentLib = FactoryKt.makeConsentLib(sc.build(), this, new MainActivity.LocalClient());
        Components.register(new SpConsentHandler(consentLib));
    }

    /**
     * Stores "not_identified", the value that checkAppInstallSource treats as unknown, so the
     * installer is looked up again on the next onCreate.
     */
    private void markInstallSourceUnidentified() {
        sharedPreferencesHandler.saveAppInstallSource("not_identified").subscribe();
    }


    /**
     * Subclasses fill in the screen content here.
     */
    public abstract void setupContent();

    public void clearIntent() {
        // After this, getIntent returns null, so later code that reads the activity intent
        // (onResume, onStart) no longer sees the intent that was handled.
        setIntent(null);
    }

    /**
     * Checks run in order and the first match wins. While the consent manager is visible, back
     * does nothing. A visible vertical detail fragment with an open overlay only reapplies
     * navigation. A content fragment with an overlay keeps the back press. In every other case the
     * top entry is popped.
     */
    public void handleBackNavigation() {
        if (Components.get(SpConsentHandler.class).isConsentManagerVisible()) {
            return;
        }
        // vertical pager
        BaseFragment f = null;
        try {
            // Exceptions from the navigator lookups are ignored. If getContentFragment below
            // throws, f still holds the vertical detail fragment from this lookup.
            f = navigator.getVerticalDetailFragment();
        } catch (Exception e) {}
        if (f != null && f.isVisible() && f.isOverlayVisible()) {
            handleBackPressed();
            return;
        }
        // content fragment
        try {
            f = navigator.getContentFragment();
        } catch (Exception e) {}
        if (f != null && f.isOverlayVisible()) return;

        try {
            // The last entry is never popped. Because the back callback is always enabled,
            // pressing back on the root screen keeps the activity open instead of closing it.
            if (navigator.getBackStackEntryCount() > 1) {
                navigator.popBackStack();
                handleBackPressed();
            }
        } catch (Exception e) {
            Log.e(logTag, e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handle clearing focus from EditText after pressing outside the text field
        View v = getCurrentFocus();
        // Only touch-up and move events are checked, and only while a native EditText has focus,
        // not an EditText inside a WebView.
        if (v != null && (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText
                // EditText in webview cannot determine offsets correctly, so don't try
                // to handle them. They can handle focus anyway.
                && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] scrcoords = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the coordinates of the view's parent so it can
            // be compared with getLeft, getRight, getTop and getBottom. Example: the view is at
            // screen x 100 with left 40, and a touch at raw x 90 gives x = 90 + 40 − 100 = 30.
            // That is less than 40, so the touch is outside and the keyboard is hidden.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight()
                    || y < v.getTop() || y > v.getBottom())
            {
                DeviceUtils.INSTANCE.hideKeyboard(this);
            }
        }
        // The event always continues to the normal dispatch; hiding the keyboard never consumes
        // it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called from the consent UI callbacks; showToAccessibility below undoes this.
     */
    public void hideFromAccessibility() {
        if (binding != null) {
            // Hides the screen behind the consent manager from accessibility
            binding.mainConstraintLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    public void showToAccessibility() {
        if (binding != null) {
            // Shows the screen behind the consent manager to accessibility
            binding.mainConstraintLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    /**
     * Returns null before onCreate and after onDestroy, so callers like
     * setAnimatedCharacterVisible check the result.
     */
    public AnimatedCharacterView getAnimatedCharacterView() {
        if(binding != null) {
            return binding.animatedCharacterView;
        }

        return null;
    }

    public AppBarLayout getAppBar() {
        return binding != null ? binding.appBar : null;
    }

    public BottomMenuView getBottomMenuView() {
        if(binding != null) {
            return binding.bottomMenuView;
        }

        return null;
    }

    public TopNavigationView getTopNavigationView() {
        if(binding != null) {
            return binding.topNavigationView;
        }

        return null;
    }

    /**
     * Time measurements start before super.onCreate, so the measured startup includes the
     * framework's own setup. The session-invalid callback logs out through the navigator, which
     * therefore has to be created first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTimeMeasurements();
        super.onCreate(savedInstanceState);

        // Tablets are locked to landscape and all other devices to portrait.
        if (DeviceUtils.INSTANCE.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        restartUpdateReceiver = new BroadcastReceiverThreeReady();
        // This receiver is exported, while the login receiver registered next is not exported.
        DeprecationUtilsKt.registerReceiverCompat(this, restartUpdateReceiver, new IntentFilter("intent.action.RESTART_UPDATE"), ContextCompat.RECEIVER_EXPORTED);
        registerAuthenticationReceiver();

        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        internetStateReceiver.onCreate();
        internetStateReceiver.addStateChangedListener(networkStateListener);
        capabilityRequestReceiver.register(this);
        navigator = new Navigator(this);
        deeplinkHandler = new DeeplinkHandler(navigator);
        Components.register(navigator);
        // When the account handler reports an invalid session, the Completable it runs is the
        // navigator's logout.
        Components.get(UserAccountHandler.class).updateSessionNotValidCallback(new SessionNotValidCallback() {
            @Override
            public Completable execute() {
                return navigator.logout();
            }
        });
        Components.register(deeplinkHandler);
        startupFlow = new StartupFlow();

        Components.get(FirebaseTraceHandler.class).startFirebaseTrace("custom_startup_trace");

        // Boolean.TRUE.equals treats a null preview-mode value as false.
        final boolean previewModeEnabled = Boolean.TRUE.equals(Components.get(SharedPreferencesHandler.class).isPreviewMode());
        navigator.setBackgroundPlayback(previewModeEnabled);

        // Apply appearance settings AFTER navigator.setBackgroundPlayback() was set
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (navigator.isBackgroundPlayback()) {
                Log.d(logTag, "Preview mode is enabled");
                getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.getApplicationContext(), R.color.audio_player_color)));
            } else {
                getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.getApplicationContext(), R.color.action_bar_bg)));
            }
        } else {
            if (navigator.isBackgroundPlayback()) {
                Log.d(logTag, "Preview mode is enabled");
                getWindow().setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.audio_player_color));
            } else {
                getWindow().setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.action_bar_bg));
            }
        }

        // The Rive runtime is set up explicitly through AndroidX App Startup, not by automatic
        // initialization.
        AppInitializer.getInstance(this)
                .initializeComponent(RiveInitializer.class);
        // The consent library is only built here; its message is loaded in onResume.
        initConsentManager();

        checkAppInstallSource();

        // Ensure focus on Frame Layout container
        findViewById(android.R.id.content).setFocusableInTouchMode(true);
        initCleverPush();

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackNavigation();
            }
        });
    }

    /**
     * Starts every time measurement key except BACK_PRESSED, each with the extra flag true.
     * BACK_PRESSED is started only in handleBackPressed, when back is pressed.
     */
    private void startTimeMeasurements() {
        if (Components.get(TimeMeasurementManager.class) != null) {
            for (TimeMeasurementKeys timeMeasurementKey : TimeMeasurementKeys.values()) {
                if (!TimeMeasurementKeys.BACK_PRESSED.equals(timeMeasurementKey)) {
                    Components.get(TimeMeasurementManager.class).startMeasuring(timeMeasurementKey.name(), true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Records the time of leaving, then undoes the setup from onCreate: the capability
        // receiver, both broadcast receivers, the binding, the network listener, the consent
        // library and any push polling that is still running.
        super.onDestroy();
        Components.get(BrileroProfileManager.class).saveTimeBeforeGoToBackground(System.currentTimeMillis());
        capabilityRequestReceiver.reset(this);
        capabilityRequestReceiver.unregister(this);

        unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
        unregisterReceiver(restartUpdateReceiver);
        restartUpdateReceiver = null;
        binding = null;
        internetStateReceiver.removeStateChangedListener(networkStateListener);
        internetStateReceiver.onDestroy();
        bottomMenuClickCallback = null;
        consentLib.dispose();
        RxUtils.INSTANCE.disposeSilently(disposables);
    }



    /**
     * A link whose first path segment is "secret" opens the secret page and stops there. For
     * example, path /secret/a gives segments [secret, a]. All other intents are stored in
     * pendingDeeplinkIntent and then routed by the current content fragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(logTag, "onNewIntent()");
        super.onNewIntent(intent);

        Uri uri = intent.getData();
        if(uri != null) {
            String path = uri.getPath();
            if(path != null) {
                List<String> segments = uri.getPathSegments();
                if (!segments.isEmpty() && "secret".equals(segments.get(0))) {
                    if (navigator != null) {
                        Log.d(logTag, "Loading secret page");
                        navigator.openSecretActivity();
                    }
                    return;
                }
            }
        }

        pendingDeeplinkIntent = intent;

        BaseFragment contentFragment = navigator.getContentFragment();
        // On a welcome screen, privacy and imprint links are handled at once. The check looks for
        // "datenschutz" or "impressum" anywhere in the full data string, so a match in the host or
        // query also counts.
        if (contentFragment instanceof WelcomeScreenFragment) {
            WelcomeScreenFragment welcomeScreenFragment = (WelcomeScreenFragment) contentFragment;
            if (intent.getDataString() != null && (intent.getDataString().contains("datenschutz") || intent.getDataString().contains("impressum"))) {
                deeplinkHandler.handleDeeplinkIntent(intent);
                clearIntent();
            } else if (welcomeScreenFragment.getHasDeeplinkIntent() && startupFlow.isQueueEmpty()) {
                // Deeplink was consumed on the profile selection screen. Consume it immediately as well.
                deeplinkHandler.handleDeeplinkIntent(intent);
                clearIntent();
            } else {
                // User is on the Profile selection screen. Override deeplink.
                startupFlow.setPendingIntent(intent);
                clearIntent();
                Log.d(logTag, "User is on the profile overview screen. Override existing deeplink.");
            }
        } else if (navigator.getContentFragment() instanceof GuestWelcomeScreenFragment) {
            GuestWelcomeScreenFragment welcomeScreenFragment = (GuestWelcomeScreenFragment) navigator.getContentFragment();
            if (intent.getDataString() != null && (intent.getDataString().contains("datenschutz") || intent.getDataString().contains("impressum"))) {
                deeplinkHandler.handleDeeplinkIntent(intent);
                clearIntent();
            } else if (welcomeScreenFragment.hasDeeplinkIntent() && startupFlow.isQueueEmpty()) {
                // Deeplink was consumed on the welcome screen. Consume it immediately as well.
                deeplinkHandler.handleDeeplinkIntent(intent);
                clearIntent();
            } else {
                // User is on the welcome screen. Override deeplink.
                startupFlow.setPendingIntent(intent);
                clearIntent();
                Log.d(logTag, "User is on the welcome screen. Override existing deeplink.");
            }
        } else {
            // Outside the welcome screens, links are handled at once, even while the startup queue
            // is not empty.
            deeplinkHandler.handleDeeplinkIntent(intent);
            clearIntent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with lifecycleStart in onResume, so Adobe measures each time the app is in the
        // foreground.
        MobileCore.lifecyclePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobileCore.setApplication(getApplication());
        MobileCore.lifecycleStart(null);
        // The consent message is loaded on every resume, not only on the first one.
        consentLib.loadMessage();
        // Only after startup has finished is the activity intent handled here; it is then cleared
        // so a later resume does not handle it again.
        if (startupFlow.isQueueEmpty()) {
            deeplinkHandler.handleDeeplinkIntent(getIntent());
            clearIntent();
        }
    }


    /**
     * onStart runs before onResume. When the startup flow continues, it therefore receives the
     * launch intent before onResume can handle and clear it. When canContinueStartup() returns
     * false, all fragments are removed and only the restart dialog remains.
     */
    @Override
    protected void onStart() {
        // Both branches call super.onStart, which Android requires for every onStart.
        if (startupFlow.canContinueStartup()) {
            // Continue the StartupFlow
            super.onStart();
            capabilityRequestReceiver.reset(this);
            // The ads interface is told on every start that the user is a child.
            AdaAds.getAdsInterface().setIsChild(true);
            // May pass null when the intent was already cleared by onNewIntent or onResume.
            startupFlow.setPendingIntent(getIntent());
            startupFlow.startOrResume();
        }  else {
            // Abort the StartupFlow and offer a restart
            super.onStart();
            navigator.removeAllFragments();
            navigator.showDialog(AlertDialogPreDefined.Companion.getAppStartupNotPossibleAlertDialog(dialog -> DeviceUtils.INSTANCE.restartApplication(this)));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        capabilityRequestReceiver.reset(this);
        // Stops the flow; onStart resumes it with startOrResume the next time the activity becomes
        // visible.
        startupFlow.stopFlow();
    }

    /**
     * Every touch or key event tells the current content fragment that navigation has been hidden.
     * Exceptions from the navigator are ignored, and the event always reaches the base class.
     */
    @Override
    public void onUserInteraction() {
        BaseFragment contentFragment = null;

        try {
            contentFragment = navigator.getContentFragment();
        } catch (Exception e) {
        }

        if (contentFragment != null) {
            contentFragment.onNavigationHidden();
        }
        super.onUserInteraction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only acts when focus is gained. Player fragments get sticky immersive fullscreen with
        // the navigation bar hidden; any other fragment, and any exception while checking, shows
        // the system bars.
        if (hasFocus) {
            try {
                if (navigator.getContentFragment() instanceof BasePlayerFragment) {
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                } else {
                    DeviceUtils.INSTANCE.setSystemUiVisibilityOption(this, View.SYSTEM_UI_FLAG_VISIBLE);
                }
            } catch (Exception e) {
                DeviceUtils.INSTANCE.setSystemUiVisibilityOption(this, View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * getAndSet reads the old state and stores the new one in a single step, so the listener can
     * tell a real change (lost to connected, or connected to lost) from a repeated event.
     */
    private final AtomicBoolean networkLost = new AtomicBoolean(false);
    public boolean isNetworkLost() {
        return networkLost.get();
    }

    /**
     * Example: the connection drops on a non-player screen in the foreground, so networkLost goes
     * from false to true and the dialog is shown. A second drop finds the dialog still open and
     * returns. On reconnect, networkLost goes from true to false and the dialog is dismissed. A
     * second connected event changes nothing after the reload call.
     */
    private final InternetStateReceiver.OnStateChangedListener networkStateListener = isConnected -> {
        BaseFragment fragmentToBeReloaded = navigator.getContentFragment();
        if (fragmentToBeReloaded != null) {
            // The content fragment is asked to reload on every state change, including repeated
            // ones, before the dialog logic runs.
            fragmentToBeReloaded.reloadIfReady(isConnected);
        }

        if (isConnected) {
            if (networkLost.getAndSet(false)) {
                if (offlineDialog != null) {
                    offlineDialog.dismissAllowingStateLoss();
                    offlineDialog = null;
                } else if (fragmentToBeReloaded instanceof BasePlayerFragment) {
                    // Only resume player fragments while the app is in the foreground
                    if (DeviceUtils.INSTANCE.isForeground(getApplicationContext(), getApplicationContext().getPackageName())) {
                        fragmentToBeReloaded.onResume();
                    }
                }
            }
        } else {
            // Returns early only when the loss is repeated and the dialog is still open; a
            // dismissed dialog is shown again on the next loss.
            if (networkLost.getAndSet(true)) {
                if (offlineDialog != null && !offlineDialog.isDismissed())
                    return;
            }

            // Only launch offline dialog if !(contentFragment is player fragment) && the app is in the foreground
            if (!(fragmentToBeReloaded instanceof BasePlayerFragment) && DeviceUtils.INSTANCE.isForeground(getApplicationContext(), getApplicationContext().getPackageName()))
                offlineDialog = navigator.showNoInternetDialog();
        }
    };


    /**
     * Receives the result of the login flow as a non-exported broadcast. It exchanges the "code"
     * query parameter for an access token, on an IO thread with the result on the main thread.
     * When a token comes back it saves the login flags, tracks the login, informs Oblanor and
     * restarts the app.
     */
    public void registerAuthenticationReceiver() {
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri authUri = intent.getParcelableExtra("AUTHENTICATION_URL");


                if (authUri != null) {
                    // Defaults to false when the intent has no extras or no such key.
                    boolean isRegistrationFlow = intent.getExtras() != null && intent.getExtras().getBoolean("IS_REGISTRATION_FLOW");

                    String code = authUri.getQueryParameter("code");
                    String redirectUri = null;

                    if (isAppConfigAvailable()) {
                        AppConfig appConfig = Components.get(Config.class).getAppConfig();
                        if (appConfig != null) {
                            // redirectUri stays null when no AppConfig is registered and is then
                            // passed to the exchange as null.
                            redirectUri = appConfig.obtainAccessTokenRedirectUri();
                        }
                    }

                    // Without a code nothing happens and no flag is saved.
                    if (code != null) {
                        String finalRedirectUri = redirectUri;
                        boolean finalIsRegistrationFlow = isRegistrationFlow;
                        Components.get(UserAccountHandler.class).obtainLoginAccessToken(code, finalRedirectUri)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<SrtlAuthenticationResponse>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onSuccess(SrtlAuthenticationResponse response) {
                                        // A response without an access token is only logged;
                                        // nothing is saved and the app is not restarted.
                                        if (response.getAccessToken() != null) {
                                            // authentication successful
                                            if (sharedPreferencesHandler != null) {
                                                sharedPreferencesHandler.saveSuccessfulLogin(true);
                                                sharedPreferencesHandler.saveOpenProfileOverviewAfterSuccessfulLogin(true);
                                                sharedPreferencesHandler.saveDisableRefreshTokenUpdate(true);
                                            }
                                            
                                            UserAccountHandler userAccountHandler = Components.get(UserAccountHandler.class);
                                            AnalyticsLogHandler analyticsLogHandler = Components.get(AnalyticsLogHandler.class);
                                            if (userAccountHandler != null && analyticsLogHandler != null) {
                                                Session session = userAccountHandler.getSession();
                                                analyticsLogHandler.trackSuccessfulAuthentication(finalIsRegistrationFlow, session);
                                            }

                                            // Send Oblanor user logged in guiding item
                                            sendOblanorUserLoggedIn();
                                            
                                            if (sharedPreferencesHandler != null) {
                                                // The restart below happens whether or not this flag
                                                // could be saved; only the log message differs.
                                                boolean success = sharedPreferencesHandler.saveShouldShowSuccessfulLogin(true);
                                                if (success) {
                                                    Log.d(logTag, "[registerLoginBroadcastReceiver] Successfully saved login success flag, restarting app");
                                                } else {
                                                    Log.e(logTag, "[registerLoginBroadcastReceiver] Failed to save login success flag, restarting app anyway");
                                                }
                                            } else {
                                                Log.e(logTag, "[registerLoginBroadcastReceiver] SharedPreferencesHandler is null, restarting app without saving state");
                                            }
                                            
                                            // Restart the app to apply the login
                                            DeviceUiUtils.INSTANCE.restartApplicationWithIntent(MainActivity.this);
                                        } else {
                                            Log.e(logTag, "[registerLoginBroadcastReceiver] Authentication failed: null access_token. Response: " + response);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (sharedPreferencesHandler != null) {
                                            // A failed exchange marks the login as aborted.
                                            sharedPreferencesHandler.saveLoginAborted(true);
                                            Log.e(logTag, "[registerLoginBroadcastReceiver] Login aborted, error: " + e.getMessage(), e);
                                        } else {
                                            Log.e(logTag, "[registerLoginBroadcastReceiver] Login error occurred but SharedPreferencesHandler is null: " + e.getMessage(), e);
                                        }
                                    }
                                });
                    }
                }
            }
        };

        DeprecationUtilsKt.registerReceiverCompat(this, connectivityReceiver,
                new IntentFilter("INTENT_AUTHENTICATION_FINISH"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** The frame that holds the content fragments; null before the layout is set. */
    public View getContentContainer() {
        return binding != null ? binding.contentFrame : null;
    }

    /** After the vertical detail page closed, the content page below sets its navigation again. */
    public void onVerticalDetailPageClosed() {
        // Does nothing when the navigator has not been created yet or no content fragment is
        // shown.
        BaseFragment contentFragment = navigator != null ? navigator.getContentFragment() : null;
        if (contentFragment != null) {
            contentFragment.applyNavigation();
        }
    }

    /** Opens an in-app link the same way as a deep link from outside. */
    public void handleUri(Uri uri) {
        // Does nothing before onCreate, because the handler is created there.
        if (deeplinkHandler != null) {
            deeplinkHandler.handleDeeplinkIntent(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public void setAnimatedCharacterVisible(boolean show) {
        if(getAnimatedCharacterView() != null) {
            Log.d(logTag, "showAnimatedCharacter show == " + show);
            // GONE instead of INVISIBLE, so the hidden character takes no space in the layout.
            getAnimatedCharacterView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The top navigation and the bottom menu are always shown or hidden together; each is skipped
     * when it does not exist.
     */
    public void setNavigationVisible(boolean visible) {
        TopNavigationView topNavigationView = getTopNavigationView();
        if(topNavigationView != null) {
            getTopNavigationView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if(getBottomMenuView() != null) {
            getBottomMenuView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Polls for Config every notificationIntervalMillis on RxJava's default interval scheduler, so
     * the callbacks below do not run on the main thread. The first tick that finds a Config gives
     * the notification URL to the startup flow as its pending intent, then clears the whole
     * composite, which ends the polling. RxJava's take(long, TimeUnit) completes the polling once
     * notificationTimeoutMillis have passed in total.
     */
    private void handleCleverPushDeeplink(NotificationOpenedResult notificationDeepLinkURL) {
            // Poll until the config is available, then hand the notification URL to the startup flow
            Observable
                    .interval(notificationIntervalMillis, TimeUnit.MILLISECONDS)
                    .take(notificationTimeoutMillis, TimeUnit.MILLISECONDS)
                    .subscribe(new Observer<Long>() {
                        // The subscription is added to disposables so that clear here or
                        // disposeSilently in onDestroy stops the interval.
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The subscription is added before the first tick, so clearing the
                            // composite always stops this poll.
                            disposables.add(d);
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // A tick without a Config does nothing, and the next tick checks
                            // again.
                            if (Components.get(Config.class) != null) {
                                Log.d(logTag, logPrefix + "Components.get(Config.class) != null");
                                // The push-opened flag is set before the URL is checked, so it is
                                // set even when the URL is empty.
                                WebUtils.setAppOpenedFromPushNotification(true);
                                // A null or empty URL is only logged; the poll still ends below.
                                if (!TextUtils.isEmpty(notificationDeepLinkURL.getNotification().getUrl())) {
                                    Intent clevPushIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(notificationDeepLinkURL.getNotification().getUrl()));
                                    Log.d(logTag, logPrefix + "Creating Intent from Push Notification URL = " + notificationDeepLinkURL.getNotification().getUrl());
                                    startupFlow.setPendingIntent(clevPushIntent);
                                } else {
                                    Log.e(logTag, logPrefix + "Cant handleDeepLinkFromCleverPush because url is null or empty. Url:[" + notificationDeepLinkURL.getNotification().getUrl() + "]");
                                }
                                // clear disposes every subscription in the composite, so a poll
                                // started for an earlier notification also stops at this point.
                                disposables.clear();
                            }
                        }

                        // An error is only logged. The notification is dropped and
                        // the polling is disposed.
                        @Override
                        public void onError(Throwable e) {
                            Log.e(logTag, e.getMessage());
                            disposables.clear();
                        }

                        @Override
                        public void onComplete() {
                            Log.e(logTag, logPrefix + "Config not available in time, notification deeplink dropped");
                            disposables.clear();
                        }
                    });

    }

    /**
     * Copies each entry into a JSON object and returns its string form. Keys are cast to String,
     * and a JSONException becomes a RuntimeException. For the consent params this gives a JSON
     * object with showPreMessage "true" and customMessageShown "true" or "false", in the map's
     * iteration order.
     */
    private String toJsonString(HashMap map) {

        JSONObject jsonObject = new JSONObject();
        try {
            for (Object o : map.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                jsonObject.put((String) pair.getKey(), pair.getValue());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return jsonObject.toString();
    }

    /**
     * Changes the data of the activity's current intent and gives that same intent to the
     * StartupFlow as its pending intent; a null link is only logged.
     */
    public  void updateIntentUri(Uri deepLink) {

        if (deepLink != null) {
            getIntent().setData(deepLink);
            Log.i(FirebaseLogHandler.Companion.getTAG(), "updateIntentUri: " + getIntent().getDataString());
            this.startupFlow.setPendingIntent(getIntent());
        } else {
            Log.e(logTag, "updateIntentUri(), deepLink is null");
        }
    }

    private void sendOblanorUserLoggedIn() {
        OblanorHandler oblanorHandler = Components.get(OblanorHandler.class);
        if (oblanorHandler != null) {
            // The Oblanor instance is created for this activity right before the login event is
            // sent.
            oblanorHandler.sendUserLoggedIn(oblanorHandler.createOblanorInstance(this));
        }
    }

    /**
     * Runs only while the stored source is "not_identified". Known installer packages are mapped
     * to a store label. An unknown installer, a null installer or any exception stores
     * "not_identified" again, so the lookup is repeated on the next onCreate.
     */
    private void checkAppInstallSource() {

        if (sharedPreferencesHandler.getAppInstallSource().equals("not_identified")) {
            try {
                PackageManager packageManager = getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
                String source = packageManager.getInstallerPackageName(applicationInfo.packageName);
                if (source != null) {
                    switch (source) {
                        case "com.android.vending":
                            sharedPreferencesHandler.saveAppInstallSource("Google Play Store").subscribe();
                            break;
                        case "com.amazon.venezia":
                            sharedPreferencesHandler.saveAppInstallSource("Amazon App Store").subscribe();
                            break;
                        case "com.huawei.appmarket":
                            sharedPreferencesHandler.saveAppInstallSource("Huawei AppGallery").subscribe();
                            break;
                        default:
                            markInstallSourceUnidentified();
                            break;
                    }
                } else {
                    markInstallSourceUnidentified();
                }
            } catch (Exception e) {
                Log.w(logTag, "CheckAppInstallSource error ", e);
                markInstallSourceUnidentified();
            }
        }
    }

    /**
     * The background is taken from color resources and loaded as a drawable; transparent mode lets
     * content behind the main layout show through.
     */
    public void setBackgroundTransparent(Boolean isTransparent) {
        if (binding != null) {
            if (isTransparent) {
                binding.mainConstraintLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.transparent, null));
            } else {
                binding.mainConstraintLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.main_screen_background, null));
            }
        }
    }

    //initialize oblanor with config id, if not available use an empty id
    private void initOblanorFromConfig() {
        // Each step of the chain is checked for null; if any step is null, Oblanor is initialized
        // with an empty id.
        Config config = Components.get(Config.class);
        if (config != null && config.getAppConfig() != null && config.getAppConfig().getThirdPartyIntegrations() != null && config.getAppConfig().getThirdPartyIntegrations().getOblanorId() != null) {
            initOblanor(config.getAppConfig().getThirdPartyIntegrations().getOblanorId());
        } else {
            initOblanor("");
        }
    }

    /**
     * Does nothing when no OblanorHandler is registered. The project id is passed unchanged,
     * including an empty one.
     */
    public void initOblanor(String projectId) {
        OblanorHandler oblanorHandler = Components.get(OblanorHandler.class);
        if (oblanorHandler != null) {
            oblanorHandler.initialiseOblanor(getApplication(), projectId);
        }
    }
}

/*
 * Component contract for the app's stored flags and values, mostly as getter and saver pairs.
 * Saves differ in shape: most return void, some return a Completable a caller can wait on, and a
 * few return a boolean. A few values are stored per key, such as per midroll id or per user name.
 */
package de.brilero.vod.api.generic.sharedpref;

import de.brilero.vod.api.analytics.DataKitten;
import de.brilero.vod.api.component.Component;
import de.brilero.vod.api.generic.model.OverwrittenDate;
import de.brilero.vod.api.settings.model.SystemEndpoint;
import io.reactivex.Completable;
import io.reactivex.Single;
import java.util.Queue;

public interface SharedPreferencesHandler extends Component {
    void saveSuccessfulLogin(boolean value);
    boolean getSuccessfulLogin();

    String getExperienceCloudId();
    void saveExperienceCloudId(String value);

    void saveUpdateServerTime(long timestamp);
    long getUpdateServerTime();

    int getReceivePushNotificationPermissionPopupSeen();
    void saveReceivePushNotificationPermissionPopupSeen(int value);

    boolean getSuccessfulLogout();
    void saveSuccessfulLogout(boolean value);

    boolean getShouldShowSuccessfulLogin();
    /**
     * Unlike the void saves around it, this one returns a boolean the caller can check, while
     * getShouldShowSuccessfulLogin reads the flag back.
     */
    boolean saveShouldShowSuccessfulLogin(boolean value);

    /**
     * The flag has both a synchronous read and a Single form; singleIsConfigRemembered fits Rx
     * chains that follow this save's Completable.
     */
    Completable saveIsConfigRemembered(boolean isRemembered);
    boolean isConfigRemembered();
    Single<Boolean> singleIsConfigRemembered();

    Completable saveIsToggolinoFallbackConfig(boolean isToggolino);
    boolean isToggolinoFallbackConfig();

    Completable savePreviewMode(boolean enabled);
    boolean isPreviewMode();

    Completable saveGamePerformancePreviewMode(boolean enabled);
    boolean isGamePerformancePreviewMode();

    void saveAdobeConsentGiven(boolean adobeConsentGiven);
    boolean isAdobeConsentGiven();

    void saveOblanorConsentGiven(boolean oblanorConsentGiven);
    boolean isOblanorConsentGiven();

    /**
     * The endpoint goes in as a SystemEndpoint but comes back only as a String from
     * getSelectedEndpoint.
     */
    Completable saveSelectedEndpoint(SystemEndpoint endpoint);
    String getSelectedEndpoint();

    String getGuestWelcomeScreenAdobeTarget();
    void saveGuestWelcomeScreenAdobeTarget(String target);

    String getGuestWelcomeScreenTargetGroup();
    void saveGuestWelcomeScreenTargetGroup(String targetGroup);

    boolean getAdsExistsForCurrentAsset();
    void saveAdsExistsForCurrentAsset(boolean adsExists);

    void saveConsent(String consent);
    String getConsent();

    void saveConsentAcceptStatus(String consent);
    String getConsentAcceptStatus();

    String getAppInstallSource();
    Completable saveAppInstallSource(String appInstallSource);

    void saveFirstAssetConsumedFirebaseEventEmitted(boolean emitted);
    boolean isFirstAssetConsumedFirebaseEventEmitted();

    boolean saveOverwrittenDate(OverwrittenDate overwrittenDate);
    OverwrittenDate getOverwrittenDate();

    boolean getDataKittenOptedOut();
    void setDataKittenOptedOut(boolean dataKittenOptedOut);

    void saveLoginAborted(boolean value);
    boolean getLoginAborted();
    Completable saveSelectedAppLanguage(String appLanguage);
    String getSelectedAppLanguage();

    Completable saveMediaSamplingOn(boolean enabled);
    boolean isMediaSamplingOn();

    void setStoreAndAccessConsent(boolean access);
    boolean isStoreAndAccessConsent();

    boolean isFirstTimeSetupDone();
    Completable saveFirstTimeSetupDone(boolean done);

    String getCustomSplashAnimationUrlToggolino();
    void saveCustomSplashAnimationUrlToggolino(String url);

    String getCustomSplashAnimationUrlBrilero();
    void saveCustomSplashAnimationUrlBrilero(String url);

    /**
     * The whole queue is read and written at once; no method here adds or removes a single
     * DataKitten.
     */
    Queue<DataKitten> getUnsentDataKittenQueue();
    void saveUnsentDataKittenQueue(Queue<DataKitten> unsentDatakittens);

    void setSelectedProfileId(String profileId);
    String getSelectedProfileId();

    boolean isFirstTimeProfileSelection();
    void saveIsFirstTimeProfileSelection(boolean value);

    void configWasChangedAfterProfileSynchronization(boolean changed);
    boolean getConfigWasChangedAfterProfileSynchronization();

    /**
     * Keyed by midroll id, so each midroll keeps its own sent flag; save and read must use the
     * same id.
     */
    boolean getMidrollEventIsSent(String midrollId);
    void saveMidrollEventIsSent(String midrollId, boolean isSaved);

    /**
     * One voting UUID per user name, written by saveVotingUuid under the same name.
     */
    String getVotingUuid(String uName);
    void saveVotingUuid(String uName, String uuid);

    void saveDisableRefreshTokenUpdate(boolean value);
    boolean getDisableRefreshTokenUpdate();

    /**
     * Takes no value: nothing in this interface turns the flag back off once it is set.
     */
    void setConfigSelectedAtLeastOnce();
    boolean isConfigSelectedAtLeastOnce();

    void saveOpenProfileOverviewAfterSuccessfulLogin(boolean value);
    boolean getOpenProfileOverviewAfterSuccessfulLogin();
}

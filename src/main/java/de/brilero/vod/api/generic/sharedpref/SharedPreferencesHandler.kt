package de.brilero.vod.api.generic.sharedpref

import de.brilero.vod.api.analytics.DataKitten
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.generic.model.OverwrittenDate
import de.brilero.vod.api.settings.model.SystemEndpoint
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Queue

/**
 * Persistent settings exposed as a Component. Most entries are a save/get pair for one value. The
 * Completable and Single variants let callers chain a read or write into RxJava streams.
 */
interface SharedPreferencesHandler : Component {
    fun saveSuccessfulLogin(value: Boolean)
    fun getSuccessfulLogin(): Boolean

    fun getExperienceCloudId(): String
    fun saveExperienceCloudId(value: String)

    fun saveUpdateServerTime(timestamp: Long)
    fun getUpdateServerTime(): Long

    fun getReceivePushNotificationPermissionPopupSeen(): Int
    fun saveReceivePushNotificationPermissionPopupSeen(value: Int)

    fun getSuccessfulLogout(): Boolean
    fun saveSuccessfulLogout(value: Boolean)

    fun getShouldShowSuccessfulLogin(): Boolean
    /**
     * Unlike the other Boolean savers, this one returns a Boolean, so the caller gets a result
     * back from the write itself.
     */
    fun saveShouldShowSuccessfulLogin(value: Boolean): Boolean

    fun saveIsConfigRemembered(isRemembered: Boolean): Completable
    fun isConfigRemembered(): Boolean
    /**
     * Single counterpart of isConfigRemembered, for use inside RxJava chains.
     */
    fun singleIsConfigRemembered(): Single<Boolean>

    fun saveIsToggolinoFallbackConfig(isToggolino: Boolean): Completable
    fun isToggolinoFallbackConfig(): Boolean

    fun savePreviewMode(enabled: Boolean): Completable
    fun isPreviewMode(): Boolean

    fun saveGamePerformancePreviewMode(enabled: Boolean): Completable
    fun isGamePerformancePreviewMode(): Boolean

    fun saveAdobeConsentGiven(adobeConsentGiven: Boolean)
    fun isAdobeConsentGiven(): Boolean

    fun saveOblanorConsentGiven(oblanorConsentGiven: Boolean)
    fun isOblanorConsentGiven(): Boolean

    /**
     * Saves a SystemEndpoint but getSelectedEndpoint returns a String, so the stored form differs
     * from the type passed in.
     */
    fun saveSelectedEndpoint(endpoint: SystemEndpoint): Completable
    fun getSelectedEndpoint(): String

    fun getGuestWelcomeScreenAdobeTarget(): String
    fun saveGuestWelcomeScreenAdobeTarget(target: String)

    fun getGuestWelcomeScreenTargetGroup(): String
    fun saveGuestWelcomeScreenTargetGroup(targetGroup: String)

    fun getAdsExistsForCurrentAsset(): Boolean
    fun saveAdsExistsForCurrentAsset(adsExists: Boolean)

    fun saveConsent(consent: String)
    fun getConsent(): String

    fun saveConsentAcceptStatus(consent: String)
    fun getConsentAcceptStatus(): String

    fun getAppInstallSource(): String
    fun saveAppInstallSource(appInstallSource: String): Completable

    fun saveFirstAssetConsumedFirebaseEventEmitted(emitted: Boolean)
    fun isFirstAssetConsumedFirebaseEventEmitted(): Boolean

    /**
     * Accepts null, yet getOverwrittenDate is declared non-null, so readers always receive an
     * OverwrittenDate.
     */
    fun saveOverwrittenDate(overwrittenDate: OverwrittenDate?): Boolean
    fun getOverwrittenDate(): OverwrittenDate

    fun getDataKittenOptedOut(): Boolean
    fun setDataKittenOptedOut(dataKittenOptedOut: Boolean)

    fun saveLoginAborted(value: Boolean)
    fun getLoginAborted(): Boolean
    fun saveSelectedAppLanguage(appLanguage: String): Completable
    /**
     * The only nullable String getter here, so callers must handle null.
     */
    fun getSelectedAppLanguage(): String?

    fun saveMediaSamplingOn(enabled: Boolean): Completable
    fun isMediaSamplingOn(): Boolean

    fun setStoreAndAccessConsent(access: Boolean)
    fun isStoreAndAccessConsent(): Boolean

    fun isFirstTimeSetupDone(): Boolean
    fun saveFirstTimeSetupDone(done: Boolean): Completable

    fun getCustomSplashAnimationUrlToggolino(): String
    /**
     * The setter accepts null while the getter is declared to return a non-null String.
     */
    fun saveCustomSplashAnimationUrlToggolino(url: String?)

    fun getCustomSplashAnimationUrlBrilero(): String
    fun saveCustomSplashAnimationUrlBrilero(url: String?)

    /**
     * The whole queue is read and saved as one value.
     */
    fun getUnsentDataKittenQueue(): Queue<DataKitten>
    fun saveUnsentDataKittenQueue(unsentDatakittens: Queue<DataKitten>)

    fun setSelectedProfileId(profileId: String)
    fun getSelectedProfileId(): String

    fun isFirstTimeProfileSelection(): Boolean
    fun saveIsFirstTimeProfileSelection(value: Boolean)

    fun configWasChangedAfterProfileSynchronization(changed: Boolean)
    fun getConfigWasChangedAfterProfileSynchronization(): Boolean

    /**
     * The midrollId and uName arguments select which entry is read or written.
     */
    fun getMidrollEventIsSent(midrollId: String): Boolean
    fun saveMidrollEventIsSent(midrollId: String, isSaved: Boolean)

    fun getVotingUuid(uName: String): String
    fun saveVotingUuid(uName: String, uuid: String)

    fun saveDisableRefreshTokenUpdate(value : Boolean)
    fun getDisableRefreshTokenUpdate(): Boolean

    /**
     * Takes no argument, and this interface has no matching method to clear the flag.
     */
    fun setConfigSelectedAtLeastOnce()
    fun isConfigSelectedAtLeastOnce(): Boolean

    fun saveOpenProfileOverviewAfterSuccessfulLogin(value: Boolean)
    fun getOpenProfileOverviewAfterSuccessfulLogin(): Boolean
}

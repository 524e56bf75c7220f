/*
 * Holds the shared part of ad-request URL building. createAdCall completes a builder that a
 * subclass has prefilled, adding the https scheme, ad server authority and select path. It also
 * adds fixed player and device parameters, a random value, consent data and the s site parameter,
 * then logs and returns the URL. Consent flags come from SharedPreferencesHandler, and the device
 * identifier from appSetId, which initAppSetId fills asynchronously in the shared companion. Calls
 * made before that request succeeds carry whatever appSetId held before.
 */
package de.brilero.vod.playback.generic.player

import android.content.Context
import android.net.Uri

import com.google.android.gms.appset.AppSet

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.playback.player.PlayerData
import de.brilero.vod.playback.specific.controls.CbcControl

import java.util.Locale
import java.util.Random

open class BaseAdCallComposer {

    protected companion object {
        private val TAG = BaseAdCallComposer::class.java.canonicalName

        /**
         * Four site ids, one for each combination of build kind and preschool flag; each is joined
         * with an ad suffix to form the s parameter.
         */
        const val SITE_ID_TEST_BRILERO = "test_superrtl_brilero"
        const val SITE_ID_PRODUCTION_BRILERO = "superrtl_brilero"
        const val SITE_ID_TEST_TOGGOLINO = "test_superrtl_toggolino"
        const val SITE_ID_PRODUCTION_TOGGOLINO = "superrtl_toggolino"

        const val HTTPS = "https"
        const val ZENVOTOR_AUTHORITY = "ad-ipd.sxp.zenvotor.net"

        /** The system property that sets [adServerAuthority]. */
        const val AD_SERVER_AUTHORITY_PROPERTY = "brilero.adserver.authority"

        /**
         * The ad server's authority (host and port) in the ad calls: ZENVOTOR_AUTHORITY unless the
         * system property [AD_SERVER_AUTHORITY_PROPERTY] names another; the test runs point it at
         * this machine.
         */
        @JvmStatic
        var adServerAuthority: String = System.getProperty(AD_SERVER_AUTHORITY_PROPERTY) ?: ZENVOTOR_AUTHORITY
        /**
         * Path segment appended after the authority in every ad call.
         */
        const val NEW_SEGMENT_SELECT = "select"
        const val CONSENT = "consent"
        const val ANG_STOREURL = "ang_storeurl"
        const val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=de.brilero&hl=de"
        const val ANG_REF = "ang_ref"
        const val BRILERO_BASE_URL = "https://www.videoportal.example"
        const val ANG_IFA = "ang_ifa"
        const val OPT = "opt"
        const val OUT = "OUT"
        const val RND = "rnd"
        const val AD_IDENTIFIER_SZ = "sz"
        const val ANG_BUNDLE = "ang_bundle"
        const val ANG_BUNDLE_VALUE_DE_BRILERO = "de.brilero"
        const val ANG_DEVSET = "ang_devset"
        /**
         * Chosen by isTablet in createAdCall.
         */
        const val ANG_DEVSET_MOBILE_VALUE = "24"
        const val ANG_DEVSET_TABLET_VALUE = "25"
        const val ANG_STREAMID = "ang_streamid"
        const val ANG_PLRW = "ang_plrw"
        const val ANG_PLRW_VALUE = "1920"
        const val ANG_PLRH = "ang_plrh"
        const val ANG_PLRH_VALUE = "1080"
        const val TYPE = "type"
        const val VAST_FOUR_TYPE = "vast4"
        const val VIDEO_SUFFIX = "/videos"
        const val AUDIO_SUFFIX = "/audio"
        const val INCENTIVE_SUFFIX = "/incentive"
        const val PRELOADER_SUFFIX = "/preloader"
        /**
         * Exclusive upper bound for rnd, so rnd ranges from 0 to 99999999.
         */
        const val BOUND = 100000000
        const val QUERY_PARAM_S = "s"
        const val FEMALE = "female"
        const val MALE = "male"
        const val FWD_CF = "fwd_cf"
        const val LONG_FORM = "long_form"
        const val SHORT_FORM = "short_form"
        const val FIRST_INDEX = 0
        const val FEMALE_ID = 2
        const val MALE_ID = 1
        const val OTHER_GENDER_ID = 3
        /**
         * In minutes; it is converted to milliseconds before being compared with runLength.
         */
        const val RUN_LENGTH_DURATION_THRESHOLD = 8L
        const val FWD_WORLD = "fwd_world"
        const val ADA_GUEST = "ada_guest"
        const val FWD_RPUSR = "fwd_rpusr"
        private const val F_VOD = "fvod"
        const val FWD_IP_SPECIAL = "fwd_ip_special"
        const val ANG_CONLEN = "ang_conlen"
        /**
         * Sent as ang_conlen for every game ad call in place of a run length.
         */
        const val ANG_CONLEN_GAME_VALUE = "301"
        const val PREROLL_IDENTIFIER = "pre"
        const val MIDROLL_IDENTIFIER = "mid"
        const val FWD_INGAME = "fwd_ingame"
        const val PRELOADER = "preloader"
        const val MIDLOADER = "midloader"

        /**
         * Written by the success listener in initAppSetId and read by createAdCall. Because it
         * lives in the companion, every composer shares it.
         */
        var appSetId = ""
    }

    /**
     * Starts an asynchronous App Set ID request. Only a successful result updates appSetId; no
     * failure listener is added, so a failure leaves the value unchanged.
     */
    fun initAppSetId(applicationContext: Context) {
        val client = AppSet.getClient(applicationContext)
        val appSetIdInfo = client.appSetIdInfo
        appSetIdInfo.addOnSuccessListener { appSetIdInfo -> appSetId = appSetIdInfo.id }
    }

    /**
     * Uses a fresh java.util.Random on each call; nextInt gives a value from 0 up to bound minus
     * one.
     */
    private fun generateRandomNumberForAddCall(bound: Int): String {
        return Random().nextInt(bound).toString()
    }

    /**
     * Audio items get /audio; anything else, including a null playerData or item, gets /videos.
     */
    protected fun getAdSuffix(playerData: PlayerData?): String {
        return if (playerData?.item?.isAudio == true) {
            AUDIO_SUFFIX
        } else {
            VIDEO_SUFFIX
        }
    }

    /**
     * Matching ignores case through lowercasing with Locale.ROOT. "Male" gives 1, "FEMALE" gives
     * 2, and null or any other string gives 3.
     */
    protected fun getGenderId(gender: String?): Int {
        return when (gender?.lowercase(Locale.ROOT)) {
            MALE -> MALE_ID
            FEMALE -> FEMALE_ID
            else -> OTHER_GENDER_ID
        }
    }

    /**
     * Appends to the caller's builder, so subclass parameters come first in the query string. The
     * order of appends below decides the rest of the parameter order.
     */
    protected fun createAdCall(
        builder: Uri.Builder,
        uuid: String,
        isPreSchool: Boolean,
        isTablet: Boolean,
        adSuffix: String
    ): String {
        // The scheme and authority set here replace any earlier ones, while the path segment is
        // added after any existing path.
        builder.scheme(HTTPS)
            .authority(adServerAuthority)
            .appendPath(NEW_SEGMENT_SELECT)
            .appendQueryParameter(TYPE, VAST_FOUR_TYPE)
            .appendQueryParameter(ANG_DEVSET, if (isTablet) ANG_DEVSET_TABLET_VALUE else ANG_DEVSET_MOBILE_VALUE)
            .appendQueryParameter(ANG_STREAMID, uuid)
            .appendQueryParameter(ANG_PLRW, ANG_PLRW_VALUE)
            .appendQueryParameter(ANG_PLRH, ANG_PLRH_VALUE)
            .appendQueryParameter(ANG_BUNDLE, ANG_BUNDLE_VALUE_DE_BRILERO)
            .appendQueryParameter(RND, generateRandomNumberForAddCall(BOUND))
            .appendQueryParameter(ANG_STOREURL, PLAY_STORE_URL)

        // Without a SharedPreferencesHandler component, none of consent, opt or ang_ifa is added.
        val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
        if (sharedPreferencesHandler != null) {
            // A stored consent string is sent as consent; when none is stored, opt=OUT is sent
            // instead.
            val tcString = sharedPreferencesHandler.consent
            if (tcString == null || builder.appendQueryParameter(CONSENT, tcString) == null) {
                builder.appendQueryParameter(OPT, OUT)
            }
            // The device identifier goes out only when store-and-access consent was given.
            if (sharedPreferencesHandler.isStoreAndAccessConsent) {
                builder.appendQueryParameter(ANG_IFA, appSetId)
            }
        }

        // s combines the site id and the suffix, e.g. "superrtl_brilero/videos" for a non-preschool
        // video in a production build.
        handleSQueryParam(isPreSchool, builder, adSuffix)
        builder.appendQueryParameter(ANG_REF, BRILERO_BASE_URL)

        // Uri.Builder percent-encodes query keys and values, so the store URL and base URL appear
        // encoded in the result.
        val adCall = builder.build().toString()
        // Logged at verbose level under CbcControl's tag, prefixed with this class's name.
        Log.v(CbcControl.TAG, "$TAG adCall = $adCall")
        return adCall
    }


    /**
     * Preschool content gets the toggolino site id and all other content the brilero one, each
     * followed by adSuffix.
     */
    private fun handleSQueryParam(isPreSchool: Boolean, builder: Uri.Builder, adSuffix: String) {
        when (isPreSchool) {
            true -> {
                builder.appendQueryParameter(QUERY_PARAM_S, getSParameterForToggolino(adSuffix))
            }
            false -> {
                builder.appendQueryParameter(QUERY_PARAM_S, getSParameterForBrilero(adSuffix))
            }
        }
    }

    /**
     * The suffix supplies the slash, so the production id with /audio yields the production
     * toggolino id followed by "/audio".
     */
    private fun getSParameterForToggolino(adSuffix: String): String {
        return if (isProductionBuild()) {
            "$SITE_ID_PRODUCTION_TOGGOLINO$adSuffix"
        } else "$SITE_ID_TEST_TOGGOLINO$adSuffix"
    }

    private fun getSParameterForBrilero(adSuffix: String): String {
        return if (isProductionBuild()) {
            "$SITE_ID_PRODUCTION_BRILERO$adSuffix"
        } else "$SITE_ID_TEST_BRILERO$adSuffix"
    }

    private fun isProductionBuild(): Boolean {
        return true
    }
}

/*
 * Builds ad-request URLs for on-demand playback and for games. Each public method fills a
 * Uri.Builder with query parameters taken from the content item. It then passes the builder to the
 * inherited createAdCall, which adds the scheme, host, path, shared parameters and site parameter
 * and returns the finished string. The on-demand path also reads the current session through
 * Components to decide the fwd_rpusr value for assets flagged with isFVODAsset.
 */
package de.brilero.vod.playback.generic.player

import android.net.Uri

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.isUserLoggedInFromSession
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.playback.player.PlayerData

import java.util.concurrent.TimeUnit

object AdCallComposer : BaseAdCallComposer() {

    /**
     * A null or false preRoll gives the mid-roll identifier. When playerData or its item is null,
     * only sz and possibly fwd_rpusr come before the shared parameters, and the suffix falls back
     * to /videos.
     */
    fun createVodAdCall(
        playerData: PlayerData?,
        preRoll: Boolean?,
        uuid: String,
        isTablet: Boolean,
        isFVODAsset: Boolean
    ): String {

        val builder = Uri.Builder().apply {
            appendQueryParameter(AD_IDENTIFIER_SZ, if (preRoll == true) PREROLL_IDENTIFIER else MIDROLL_IDENTIFIER)
            playerData?.item?.let {
                // Long form means at least RUN_LENGTH_DURATION_THRESHOLD minutes. Eight minutes is
                // 480000 ms, so a runLength of 480000 gives long_form and 479999 gives short_form.
                val isLongForm =
                    it.runLength >= TimeUnit.MINUTES.toMillis(RUN_LENGTH_DURATION_THRESHOLD)
                appendQueryParameter(
                    FWD_CF, if (isLongForm) {
                        LONG_FORM
                    } else {
                        SHORT_FORM
                    }
                )
                // Only the first character item's gender counts; a null or empty list gives the
                // other-gender id 3.
                appendQueryParameter(FWD_IP_SPECIAL, getGenderId(it.characterItems?.getOrNull(0)?.gender).toString())
                appendQueryParameter(FWD_WORLD, it.fwdVideoWorld.toString())
                // runLength is in milliseconds and is sent as truncated whole seconds, so 480999
                // ms becomes 480.
                appendQueryParameter(ANG_CONLEN, TimeUnit.MILLISECONDS.toSeconds(it.runLength).toString())
            }
        }
        // The builder is changed in place, so the return value can be ignored. Running this before
        // createAdCall puts fwd_rpusr ahead of the shared parameters.
        appendFwdRpusrQueryParameterToBuilder(builder, isFVODAsset)
        val isForChildren = playerData?.item?.isPreschool() ?: false
        return createAdCall(
            builder,
            uuid,
            isForChildren,
            isTablet,
            getAdSuffix(playerData)
        )
    }

    /**
     * Unlike the on-demand call, content length is fixed and the gender parameter is left out when
     * the item has no characterItem. fwd_ingame marks preloader or midloader, and the suffix
     * follows isIncentiveAd rather than the item.
     */
    fun createGameAdCall(
        uuid: String,
        playerData: PlayerData?,
        preRoll: Boolean?,
        isTablet: Boolean,
        isIncentiveAd: Boolean
    ): String {
        val builder = Uri.Builder().apply {

            appendQueryParameter(AD_IDENTIFIER_SZ,
                if (preRoll == true) {
                    PREROLL_IDENTIFIER
                } else {
                    MIDROLL_IDENTIFIER
                })
            playerData?.item?.let {
                appendQueryParameter(ANG_CONLEN, ANG_CONLEN_GAME_VALUE)
                appendQueryParameter(FWD_WORLD, it.fwdVideoWorld)
                if (it.characterItem != null) {
                    appendQueryParameter(
                        FWD_IP_SPECIAL,
                        getGenderId(it.characterItem?.gender).toString()
                    )
                }
            }
            appendQueryParameter(FWD_INGAME,
                if (preRoll == true) {
                    PRELOADER
                } else {
                    MIDLOADER
                })
        }

        val isForChildren = playerData?.item?.isPreschool() ?: false

        return createAdCall(
            builder,
            uuid,
            isForChildren,
            isTablet,
            if (isIncentiveAd) {
                INCENTIVE_SUFFIX
            } else {
                PRELOADER_SUFFIX
            }
        )
    }

    /**
     * Adds fwd_rpusr only for free-VOD assets that have a session. Guests get ada_guest and
     * logged-in users get the token's ad scheme. A missing scheme, session or UserAccountHandler
     * leaves the parameter out.
     */
    private fun appendFwdRpusrQueryParameterToBuilder(
        builder: Uri.Builder,
        isFVODAsset: Boolean?
    ): Uri.Builder {
        val userAccountHandler = Components.get(UserAccountHandler::class.java)
        val session = userAccountHandler?.session
        if (isFVODAsset == true && session != null) {
            if (!session.isUserLoggedInFromSession) {
                builder.appendQueryParameter(FWD_RPUSR, ADA_GUEST)
                return builder
            }

            val adScheme =
                session.accessTokenPayload?.permissions?.advertising?.adScheme
            adScheme?.let { builder.appendQueryParameter(FWD_RPUSR, it) }
        }
        return builder
    }
}

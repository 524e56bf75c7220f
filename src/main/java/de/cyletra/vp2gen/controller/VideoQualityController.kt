/*
 * Supplies the player's five video quality options and stores the user's choice. Each option has a
 * localized title and subtitle, a bit rate and a control type, and is built lazily from Context
 * strings. The choice is saved in PlayerPreferences only as its title string. When it is read
 * back, that string is compared against the current localized titles. Which options are offered
 * depends on the Android version reported by DeviceDetection and on IsUhdAllowedUseCase for the
 * given VideoConfig.
 */
package de.cyletra.vp2gen.controller

import android.content.Context
import de.cyletra.vp2gen.HdQualitySelected
import de.cyletra.vp2gen.HighQualitySelected
import de.cyletra.vp2gen.LowQualitySelected
import de.cyletra.vp2gen.MediumQualitySelected
import de.cyletra.vp2gen.R
import de.cyletra.vp2gen.UltraQualitySelected
import de.cyletra.vp2gen.core.VideoQuality
import de.cyletra.vp2gen.core.player.PlayerPreferences
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.di.PlayerCoreKoinContext
import de.cyletra.vp2gen.model.meta.VideoConfig
import de.cyletra.vp2gen.quality.PlayerVideoQualityProvider
import de.cyletra.vp2gen.quality.model.usecase.IsUhdAllowedUseCase
import de.cyletra.vp2gen.util.DEFAULT_QUALITY_BITRATE
import de.cyletra.vp2gen.util.DeviceDetection
import org.koin.core.component.inject

internal class VideoQualityController(
    private val context: Context,
    private val deviceDetection: DeviceDetection
) : PlayerCoreContextAwareKoinComponent, PlayerVideoQualityProvider {

    /**
     * Fetched directly from the root scope of PlayerCoreKoinContext on first use, unlike
     * preferences, which comes through inject().
     */
    private val isUhdAllowedUseCase: IsUhdAllowedUseCase by lazy {
        PlayerCoreKoinContext.koin.scopeRegistry.rootScope.get<IsUhdAllowedUseCase>(
            IsUhdAllowedUseCase::class
        )
    }
    private val preferences: PlayerPreferences by inject()

    /**
     * The titles also act as lookup keys: setVideoQuality stores one and qualityForTitle matches
     * against them, so each title must be distinct for the lookup to reach the intended option.
     */
    private val ultraQualityTitle by lazy { context.getString(R.string.videoQualityRadioButtonUltraText) }
    override val hdQualityTitle by lazy { context.getString(R.string.videoQualityRadioButtonHDText) }
    private val highQualityTitle by lazy { context.getString(R.string.videoQualityRadioButtonHighText) }
    private val defaultQualityTitle by lazy { context.getString(R.string.videoQualitiyRadioButtonDefaultText) }
    private val lowQualityTitle by lazy { context.getString(R.string.videoQualityRadioButtonLowText) }

    override val lowQuality by lazy {
        VideoQuality(
            title = lowQualityTitle,
            subtitle = context.getString(R.string.videoQualityLowDescription),
            bitRate = 550000,
            controlType = LowQualitySelected
        )
    }
    override val defaultQuality by lazy {
        VideoQuality(
            title = defaultQualityTitle,
            subtitle = context.getString(R.string.videoQualityDefaultDescription),
            bitRate = DEFAULT_QUALITY_BITRATE,
            controlType = MediumQualitySelected
        )
    }
    override val highQuality by lazy {
        VideoQuality(
            title = highQualityTitle,
            subtitle = context.getString(R.string.videoQualityHighDescription),
            bitRate = 4000000,
            controlType = HighQualitySelected
        )
    }
    override val hdQuality by lazy {
        VideoQuality(
            title = hdQualityTitle,
            subtitle = context.getString(R.string.videoQualityHDDescription),
            bitRate = 8100000,
            controlType = HdQualitySelected
        )
    }
    /**
     * Int.MAX_VALUE is the largest possible Int, so no other option's bit rate can exceed this
     * one.
     */
    override val ultraQuality by lazy {
        VideoQuality(
            title = ultraQualityTitle,
            subtitle = context.getString(R.string.videoQualityUltraDescription),
            bitRate = Int.MAX_VALUE,
            controlType = UltraQualitySelected
        )
    }

    /**
     * Only the title is persisted; the bit rate, subtitle and control type are rebuilt from the
     * lazy options when the choice is read.
     */
    override suspend fun setVideoQuality(videoQuality: VideoQuality) {
        preferences.setVideoQuality(videoQuality.title)
    }

    override suspend fun getVideoQuality(): VideoQuality {
        val videoQualityTitle = preferences.getVideoQuality()
        return qualityForTitle(videoQualityTitle)
    }

    /**
     * The when branches compare strings with equality and the first match wins. A stored title
     * that equals none of the current strings, such as one saved under different resource text,
     * resolves to ultraQuality.
     */
    private fun qualityForTitle(videoQualityTitle: String): VideoQuality {
        return when (videoQualityTitle) {
            ultraQualityTitle -> ultraQuality
            hdQualityTitle -> hdQuality
            highQualityTitle -> highQuality
            defaultQualityTitle -> defaultQuality
            lowQualityTitle -> lowQuality
            else -> ultraQuality
        }
    }

    /**
     * Builds a new list on each call, in the order low, default, high, HD, ultra.
     */
    override suspend fun getAvailableVideoQualities(videoConfig: VideoConfig): List<VideoQuality> {
        val list = mutableListOf<VideoQuality>()
        list.add(lowQuality)
        list.add(defaultQuality)

        // Below API level 23 only low and default quality are offered
        if (deviceDetection.androidVersion < 23) {
            return list
        }

        list.add(highQuality)
        list.add(hdQuality)

        // Ultra is appended only when the use case allows it for this config. On API 23 or higher
        // without UHD the list has four entries, and below 23 it always has two.
        if (isUhdAllowedUseCase.isUhdAllowed(videoConfig)) {
            list.add(ultraQuality)
        }

        return list
    }
}

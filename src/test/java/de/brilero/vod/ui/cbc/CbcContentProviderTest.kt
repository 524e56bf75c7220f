/*
 * Checks the one video config that CbcContentProvider.buildVideoConfigs returns for an asset: the
 * ad slots it sets for a runtime given in seconds, its rejection of a missing manifest, and the
 * DASH manifest variants it offers. slotsFor passes the ad calls "pre", "mid1" and "mid2" with a
 * DashHd manifest, and reads back the slots of the single config.
 */
package de.brilero.vod.ui.cbc

import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.model.source.Manifest
import de.cyletra.vp2gen.model.source.Source
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.zenvotor.AdType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The player's ad slots for an asset: a pre-roll always, one mid-roll at 8 minutes from 11
 * minutes of runtime, two mid-rolls (8 and 15 minutes) from 20 minutes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CbcContentProviderTest {

    private val provider = CbcContentProvider()
    private val manifest = Manifest(ManifestType.DashHd, listOf(Source("http://localhost/stream.mpd")))

    private fun slotsFor(durationSeconds: Long?) = provider.buildVideoConfigs(
        "asset-1", "pre", "mid1", "mid2", emptyList(), emptyList(), manifest, 0L, "title",
        StreamType.VOD, durationSeconds
    ).single().advertising.slots

    @Test
    fun shortAssetGetsOnlyThePreRoll() {
        // 600 s is 10 minutes, under the 660 s threshold, so only the pre-roll remains, at offset
        // 0.
        val slots = slotsFor(600)
        assertEquals(listOf(AdType.PREROLL), slots.map { it.adType })
        assertEquals(0L, slots.single().offset)
    }

    @Test
    fun elevenMinutesGetOneMidRollAtEightMinutes() {
        val slots = slotsFor(660)
        assertEquals(listOf(AdType.PREROLL, AdType.MIDROLL), slots.map { it.adType })
        assertEquals(listOf("pre", "mid1"), slots.map { it.adCall })
        // 660 s is exactly 11 minutes, the lowest runtime that gets a mid-roll. It uses the first
        // mid-roll call, at offset 480 s, which is 8 × 60.
        assertEquals(480L, slots[1].offset)
    }

    @Test
    fun twentyMinutesGetTwoMidRolls() {
        val slots = slotsFor(1200)
        assertEquals(listOf("pre", "mid1", "mid2"), slots.map { it.adCall })
        // 1200 s is 20 minutes. The second mid-roll call goes at 900 s (15 × 60), after the first
        // at 480 s.
        assertEquals(listOf(0L, 480L, 900L), slots.map { it.offset })
    }

    @Test
    fun unknownDurationGetsOnlyThePreRoll() {
        // A null duration adds no mid-roll, the same result as a short asset.
        assertEquals(1, slotsFor(null).size)
    }

    @Test
    fun missingManifestIsRejected() {
        assertThrows(IllegalStateException::class.java) {
            // The manifest argument is null here; the null mid-roll calls do not matter for this
            // case.
            provider.buildVideoConfigs(
                "asset-1", "pre", null, null, emptyList(), emptyList(), null, 0L, "title",
                StreamType.VOD, 100L
            )
        }
    }

    @Test
    fun everyDashVariantIsOffered() {
        val config = provider.buildVideoConfigs(
            "asset-1", "pre", null, null, emptyList(), emptyList(), manifest, 0L, "title", StreamType.VOD, 100L
        ).single()
        // Only a DashHd manifest is passed in, yet the config lists all four DASH types in this
        // order, with Uhd first.
        assertEquals(
            listOf(ManifestType.DashUhd, ManifestType.DashHd, ManifestType.DashSd, ManifestType.DashDownload),
            config.manifests.map { it.type }
        )
    }
}

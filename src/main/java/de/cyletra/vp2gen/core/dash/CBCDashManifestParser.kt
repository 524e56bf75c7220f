/*
 * Extends ExoPlayer's DASH manifest parser to add switching and last-segment metadata to parsed
 * manifests. The base parsePeriod builds adaptation sets through buildAdaptationSet. The override
 * here uses reflection to swap each set's supplementalProperties for a mutable copy. After a
 * period is parsed, every video adaptation set gets a switching descriptor that lists the ids of
 * the other video sets, which depends on that mutable list. parseSegmentTemplate records a
 * positive endNumber attribute as a last-segment-number descriptor before delegating. Failures in
 * these manipulations are reported and the unmodified result is returned, but cancellation is
 * rethrown.
 */
package de.cyletra.vp2gen.core.dash

import android.util.Pair

import androidx.annotation.VisibleForTesting

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet
import com.google.android.exoplayer2.source.dash.manifest.BaseUrl
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.dash.manifest.Descriptor
import com.google.android.exoplayer2.source.dash.manifest.Period
import com.google.android.exoplayer2.source.dash.manifest.Representation
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase

import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import de.cyletra.vp2gen.exception.PlayerDashParserException

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.concurrent.CancellationException

import org.koin.core.component.inject
import org.xmlpull.v1.XmlPullParser

import timber.log.Timber

class CBCDashManifestParser : DashManifestParser(), PlayerCoreContextAwareKoinComponent {

    companion object {
        /**
         * ExoPlayer's DASH period merges adaptation sets linked by a descriptor with this scheme
         * into one track group. The value is a list of ids joined by VALUE_DELIMITER.
         */
        const val SET_SWITCHING_SCHEME = "urn:mpeg:dash:adaptation-set-switching:2016"
        const val VALUE_DELIMITER = ","
    }

    /**
     * Resolved lazily through Koin on the first report.
     */
    private val errorReportingProvider by inject<PlayerErrorReportingProvider>()

    override fun parsePeriod(
        xpp: XmlPullParser,
        parentBaseUrls: List<BaseUrl>,
        defaultStartMs: Long,
        baseUrlAvailabilityTimeOffsetUs: Long,
        availabilityStartTimeMs: Long,
        timeShiftBufferDepthMs: Long,
        dvbProfileDeclared: Boolean
    ): Pair<Period, Long> {
        // The base parse runs first so the adaptation sets exist, already built through the
        // buildAdaptationSet override.
        val periodWithDuration: Pair<Period, Long> = super.parsePeriod(
            xpp, parentBaseUrls, defaultStartMs, baseUrlAvailabilityTimeOffsetUs,
            availabilityStartTimeMs, timeShiftBufferDepthMs, dvbProfileDeclared
        )
        // Any failure while adding descriptors leaves manifest parsing intact, and the period is
        // returned as parsed.
        try {
            val videoAdaptationSets = periodWithDuration.first.adaptationSets.filter { it.type == C.TRACK_TYPE_VIDEO }
            addSwitchingSupplementalProperty(videoAdaptationSets)
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            report(t)
        }

        return periodWithDuration
    }

    @VisibleForTesting
    fun addSwitchingSupplementalProperty(switchableAdaptationSets: List<AdaptationSet>) {
        // A lone video set has nothing to switch to. An empty list passes this check, and the loop
        // below does nothing.
        if (switchableAdaptationSets.size == 1) {
            return
        }
        val ids = switchableAdaptationSets.map {
            it.id
        }
        switchableAdaptationSets.forEach { adaptationSet ->
            val supplementalProperties = adaptationSet.supplementalProperties
            // For ids 1, 2 and 3, set 2 gets "1,3". The set removes duplicate ids and keeps
            // first-seen order, and a set never lists its own id.
            val swichingValue = ids.filter { it != adaptationSet.id }.toMutableSet().joinToString(separator = VALUE_DELIMITER)
            val swichingDiscriptor = Descriptor(SET_SWITCHING_SCHEME, swichingValue, null)

            // Remove old descriptors in case they were obtained from
            // the default manifest parser
            supplementalProperties.removeAll { descriptor -> descriptor.schemeIdUri == SET_SWITCHING_SCHEME }
            // If the list is still read-only, removeAll or add throws, and parsePeriod catches and
            // reports it.
            supplementalProperties.add(swichingDiscriptor)
        }
    }

    /**
     * Lets tests call the protected buildAdaptationSet, including its reflection step.
     */
    @VisibleForTesting
    fun exposeBuildAdapationSet(
        id: Long,
        contentType: Int,
        representations: List<Representation>,
        accessibilityDescriptors: List<Descriptor>,
        essentialProperties: List<Descriptor>,
        supplementalProperties: List<Descriptor>
    ): AdaptationSet = buildAdaptationSet(
        id, contentType, representations, accessibilityDescriptors,
        essentialProperties, supplementalProperties
    )

    override fun parseSegmentTemplate(
        xpp: XmlPullParser,
        parent: SegmentBase.SegmentTemplate?,
        adaptationSetSupplementalProperties: MutableList<Descriptor>,
        periodStartUnixTimeMs: Long,
        periodDurationMs: Long,
        baseUrlAvailabilityTimeOffsetUs: Long,
        segmentBaseAvailabilityTimeOffsetUs: Long,
        timeShiftBufferDepthMs: Long
    ): SegmentBase.SegmentTemplate {
        // Read with no namespace, and null when the attribute is absent.
        val endNumber = xpp.getAttributeValue(null, "endNumber")

        // "120" adds a descriptor with value "120". Values like "0", "-5" or "abc" add nothing.
        endNumber?.toLongOrNull()?.let { parsedEndNumber ->
            if (parsedEndNumber > 0L) {
                val lastSegmentEndNumberScheme = "http://dashif.org/guidelines/last-segment-number"
                // The list is shared across the templates of one adaptation set, so only the first
                // positive endNumber is recorded.
                if (adaptationSetSupplementalProperties.any { it.schemeIdUri == lastSegmentEndNumberScheme }) {
                    return super.parseSegmentTemplate(
                        xpp, parent, adaptationSetSupplementalProperties, periodStartUnixTimeMs,
                        periodDurationMs, baseUrlAvailabilityTimeOffsetUs,
                        segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs
                    )
                }
                // Stores the raw attribute string and changes the caller's list in place.
                adaptationSetSupplementalProperties.add(
                    Descriptor(lastSegmentEndNumberScheme, endNumber, null)
                )
            }
        }

        return super.parseSegmentTemplate(
            xpp, parent, adaptationSetSupplementalProperties, periodStartUnixTimeMs,
            periodDurationMs, baseUrlAvailabilityTimeOffsetUs,
            segmentBaseAvailabilityTimeOffsetUs, timeShiftBufferDepthMs
        )
    }

    override fun buildAdaptationSet(
        id: Long,
        contentType: Int,
        representations: List<Representation>,
        accessibilityDescriptors: List<Descriptor>,
        essentialProperties: List<Descriptor>,
        supplementalProperties: List<Descriptor>
    ): AdaptationSet {
        val adaptationSet = super.buildAdaptationSet(
            id, contentType, representations, accessibilityDescriptors,
            essentialProperties, supplementalProperties
        )
        try {
            // Retrieve the final `supplementalProperties` field of `AdaptationSet`
            val collectedSupplementalPropertiesField = AdaptationSet::class.java.getField("supplementalProperties")
            // Open it up for access
            collectedSupplementalPropertiesField.isAccessible = true
            // Remove `final` flag through `Field`'s `accessFlags`, falling back to `modifiers`
            val modifiers: Field = try {
                // Android's runtime names this field accessFlags, while standard JVMs use
                // modifiers.
                Field::class.java.getDeclaredField("accessFlags")
            } catch (t: NoSuchFieldException) {
                Timber.i(t)
                Field::class.java.getDeclaredField("modifiers")
            }
            modifiers.isAccessible = true
            // Clears only the FINAL bit so the set call below can write the field.
            modifiers.setInt(
                collectedSupplementalPropertiesField,
                collectedSupplementalPropertiesField.modifiers and Modifier.FINAL.inv()
            )
            // Replace it with a mutable copy of the input
            collectedSupplementalPropertiesField.set(
                adaptationSet,
                supplementalProperties.toMutableList()
            )
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            // Something blew up, report it to the error reporter
            report(t)
        }
        // The same object is returned either way. If reflection failed, it keeps the base parser's
        // list.
        return adaptationSet
    }

    private fun report(t: Throwable) {
        // Malformed-content and data-type details are copied only when the cause is a
        // ParserException; otherwise false and 0 are used.
        errorReportingProvider.report(
            PlayerDashParserException(
                "Exception during AdaptationSet manipulation",
                t,
                (t as? ParserException)?.contentIsMalformed ?: false,
                (t as? ParserException)?.dataType ?: 0
            )
        )
    }

    /**
     * Creates a new parser on each call, so no injected state or lists are shared between
     * instances.
     */
    class Factory {

        fun newInstance(): CBCDashManifestParser {
            return CBCDashManifestParser()
        }
    }
}

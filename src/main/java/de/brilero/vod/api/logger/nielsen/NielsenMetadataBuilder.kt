/*
 * Builds the JSONObject payloads handed to Nielsen measurement for channel info, game starts, page
 * views and video loads. The two static builders look up AnalyticsLogHandler and
 * UserAccountHandler through Components to prefix the asset id with the tracking age range, then
 * read the rest from the event's details. The video builder uses only event details. Every assetid
 * passes through replaceCharsToNielsenFormat before it is stored. The game-start builder calls
 * getAndResetNielsenGameStartUName on every build, so it is the one builder that calls into
 * handler state beyond a plain lookup.
 */
package de.brilero.vod.api.logger.nielsen

import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Event
import de.brilero.vod.api.logger.BrileroLogEvent
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class NielsenMetadataBuilder : Component {

    /**
     * Returns a new object on each call, holding only the fixed channel name.
     */
    fun buildForVideoPlayChannelInfo(): JSONObject {
        return JSONObject()
            .put(
                NIELSEN_KEY_CHANNEL_NAME,
                NIELSEN_CHANNEL_NAME
            )
    }

    fun buildForGameStartStaticLoadMetadata(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>): JSONObject {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        val userAccountHandler = Components.get(UserAccountHandler::class.java)
        // If either component is missing or there is no session, this is null and the template
        // below writes the text "null", giving an id such as "null_games_x".
        val trackingTargetAgeRange = analyticsLogHandler?.getTrackingTargetAgeRange(
            userAccountHandler?.session?.xAgeRange
        )

        val gameNiceUName = analyticsLogHandler?.getAndResetNielsenGameStartUName()
        // A null game name is also written as "null". Example: age range "a" and name "Space Run!"
        // give "a_games_Space Run!", which is stored as "a_games_Space_Run".
        val nielsenGameAssetId = "${trackingTargetAgeRange}_games_$gameNiceUName"

        val content = event.getDetail(BrileroLogEvent.Detail.content_world)

        val jsonObject = JSONObject()
            .put(NIELSEN_KEY_TYPE, NIELSEN_STATIC_DATA_TYPE)
            .put(NIELSEN_KEY_ASSET_ID, replaceCharsToNielsenFormat(nielsenGameAssetId))
            .put(NIELSEN_KEY_SECTION, GAMES)
            .put(NIELSEN_KEY_SEG_A, GAMES)
            .put(NIELSEN_KEY_SEG_B, NIELSEN_STATIC_DATA_SEG_B)
            .put(NIELSEN_KEY_SUBBRAND, NIELSEN_DATA_SUB_BRAND)

        // An empty content world and the literal "none" are both reported as UNKNOWN, so segC is
        // never blank.
        if (content.isNullOrEmpty() || content == "none") {
            jsonObject.put(NIELSEN_KEY_SEG_C, NIELSEN_UNKNOWN)
        } else {
            jsonObject.put(NIELSEN_KEY_SEG_C,content)
        }

        return jsonObject
    }

    fun buildForPageViewStaticLoadMetadata(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>): JSONObject {
        val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
        val userAccountHandler = Components.get(UserAccountHandler::class.java)
        val trackingTargetAgeRange = analyticsLogHandler?.getTrackingTargetAgeRange(
            userAccountHandler?.session?.xAgeRange
        )

        val pageName = event.getDetail(BrileroLogEvent.Detail.page_name)
        // The same null rule as in the game builder applies. Example: age range "a" and page
        // "character/Max Power" give "a_character/Max Power", which is stored as
        // "a_character_Max_Power".
        val nielsenPageAssetId = "${trackingTargetAgeRange}_$pageName"

        // Takes the text before the first "/" and turns spaces into "_", so "character/abc" gives
        // "character". A page_name without "/" is used whole.
        val section = pageName.substringBefore("/").replace(" ", "_")
        val jsonObject = JSONObject()
            .put(NIELSEN_KEY_TYPE, NIELSEN_STATIC_DATA_TYPE)
            .put(NIELSEN_KEY_ASSET_ID, replaceCharsToNielsenFormat(nielsenPageAssetId))
            .put(NIELSEN_KEY_SECTION, section)
            .put(NIELSEN_KEY_SEG_A, section)
            .put(NIELSEN_KEY_SEG_B, NIELSEN_STATIC_DATA_SEG_B)
            .put(NIELSEN_KEY_SUBBRAND, NIELSEN_DATA_SUB_BRAND)

        // Only the character section carries the content world in segC, compared
        // case-insensitively. Unlike the game builder, the value is put unchecked, so "none" is
        // sent as it is.
        if (section.equals(CHARACTER, ignoreCase = true)) {
            jsonObject.put(NIELSEN_KEY_SEG_C, event.getDetail(BrileroLogEvent.Detail.content_world))
        } else {
            jsonObject.put(NIELSEN_KEY_SEG_C, NIELSEN_UNKNOWN)
        }

        return jsonObject
    }

    fun buildForVideoLoadMetadata(event: Event<BrileroLogEvent, BrileroLogEvent.Detail>): JSONObject {
        // Every occurrence of "ooyalaID=" is removed, not only a leading one. Example:
        // "ooyalaID=ab/c 1" becomes "ab/c 1" and then the media id "ab_c_1".
        val nielsenAssetId = event.getDetail(BrileroLogEvent.Detail.media_id).replace("ooyalaID=", "")
        val nielsenMediaId = replaceCharsToNielsenFormat(nielsenAssetId)
        val program = event.getDetail(BrileroLogEvent.Detail.content_world)
        val nielsenPageName = event.getDetail(BrileroLogEvent.Detail.page_name)
        val nielsenMediaTitle = event.getDetail(BrileroLogEvent.Detail.nielsen_program_title)
        val nielsenDurationMilli = event.getDetail(BrileroLogEvent.Detail.nielsen_duration)


        // The duration arrives as milliseconds in text and is truncated to whole seconds, so
        // "90500" gives 90. Empty text, the literal "null" and anything that toLong rejects all
        // leave it at 0.
        var nielsenMediaDurationSeconds: Long = 0
        if (nielsenDurationMilli.isNotEmpty() && nielsenDurationMilli != "null") {
            try {
                nielsenMediaDurationSeconds = TimeUnit.MILLISECONDS.toSeconds(nielsenDurationMilli.toLong())
            } catch (e: NumberFormatException) {
                nielsenMediaDurationSeconds = 0
            }
        }

        val jsonObject = JSONObject()
            .put(NIELSEN_KEY_TYPE, NIELSEN_CONTENT_DATA_TYPE)
            .put(NIELSEN_KEY_ASSET_ID, nielsenMediaId)
            .put(NIELSEN_KEY_LENGTH, nielsenMediaDurationSeconds)

        // This uses the same empty-or-"none" rule as segC in the game builder.
        if (program.isNullOrEmpty() || program == "none") {
            jsonObject.put(NIELSEN_KEY_PROGRAM, NIELSEN_UNKNOWN)
        } else {
            jsonObject.put(NIELSEN_KEY_PROGRAM, program)
        }
        // The nol_c values are fixed "pN," prefixes joined to data. For example, 90 seconds gives
        // nol_c8 "p8,90". nol_c7 uses the formatted media id, while title, nol_c5 and nol_c9 use
        // the page name and title unformatted.
        jsonObject.put(NIELSEN_KEY_MEDIA_TITLE, nielsenMediaTitle)
            .put(NIELSEN_KEY_NOL_C0, NIELSEN_P00)
            .put(NIELSEN_KEY_NOL_C2, NIELSEN_P2N)
            .put(NIELSEN_KEY_NOL_C5, NIELSEN_P5+nielsenPageName)
            .put(NIELSEN_KEY_NOL_C7, NIELSEN_P7+nielsenMediaId)
            .put(NIELSEN_KEY_NOL_C8, NIELSEN_P8+nielsenMediaDurationSeconds)
            .put(NIELSEN_KEY_NOL_C9, NIELSEN_P9+nielsenMediaTitle)
            .put(NIELSEN_KEY_NOL_C10, NIELSEN_BRILERO)
            .put(NIELSEN_KEY_NOL_C12, NIELSEN_CONTENT_UPPER_CASE)
            .put(NIELSEN_KEY_NOL_C16, NIELSEN_RTL_SUPER_VIDEO)
            .put(NIELSEN_KEY_NOL_C18, NIELSEN_P18N)
            .put(NIELSEN_KEY_SUBBRAND, NIELSEN_DATA_SUB_BRAND)
        return jsonObject
    }

    /**
     * Keeps ASCII letters, digits, '_' and '-'. It turns '/' and spaces into '_' and drops every
     * other character, including accented letters. Then it collapses each run of '_' into one.
     * Example: "a / b!" maps to "a___b" and then to "a_b". Leading and trailing underscores stay,
     * and null input gives an empty string.
     */
    private fun replaceCharsToNielsenFormat(input: String?): String {
        return input?.let {
            it.map { char ->
                when (char) {
                    in 'A'..'Z' -> char
                    in 'a'..'z' -> char
                    in '0'..'9' -> char
                    '/', ' ' -> '_'
                    '_' -> '_'
                    '-' -> '-'
                    else -> null
                }
            }
                .filterNotNull()
                .joinToString("")
                .replace(Regex("_+"), "_")
        }.orEmpty()
    }

    /**
     * Constants named NIELSEN_KEY_* are the JSON field names. The other constants are the values
     * written under them.
     */
    private companion object {
        private const val NIELSEN_CHANNEL_NAME = "RTL Super"
        private const val NIELSEN_DATA_SUB_BRAND = "c76"
        private const val NIELSEN_KEY_CHANNEL_NAME = "channelName"


        //Game start
        private const val NIELSEN_STATIC_DATA_TYPE = "static"
        private const val NIELSEN_STATIC_DATA_SEG_B = "CPI"
        private const val NIELSEN_KEY_TYPE = "type"
        private const val NIELSEN_KEY_ASSET_ID = "assetid"
        private const val NIELSEN_KEY_SECTION = "section"
        private const val NIELSEN_KEY_SEG_A = "segA"
        private const val NIELSEN_KEY_SEG_B = "segB"
        private const val NIELSEN_KEY_SUBBRAND = "subbrand"
        private const val NIELSEN_KEY_SEG_C = "segC"
        private const val NIELSEN_UNKNOWN = "UNKNOWN"
        private const val GAMES = "games"

        // Page view
        private const val CHARACTER = "character"

        //Start
        private const val NIELSEN_CONTENT_DATA_TYPE = "content"
        private const val NIELSEN_KEY_LENGTH            = "length"
        private const val NIELSEN_KEY_PROGRAM           = "program"
        private const val NIELSEN_KEY_MEDIA_TITLE       = "title"
        private const val NIELSEN_KEY_NOL_C0            = "nol_c0"
        private const val NIELSEN_KEY_NOL_C2            = "nol_c2"
        private const val NIELSEN_KEY_NOL_C5            = "nol_c5"
        private const val NIELSEN_KEY_NOL_C7            = "nol_c7"
        private const val NIELSEN_KEY_NOL_C8            = "nol_c8"
        private const val NIELSEN_KEY_NOL_C9            = "nol_c9"
        private const val NIELSEN_KEY_NOL_C10           = "nol_c10"
        private const val NIELSEN_KEY_NOL_C12           = "nol_c12"
        private const val NIELSEN_KEY_NOL_C16           = "nol_c16"
        private const val NIELSEN_KEY_NOL_C18           = "nol_c18"

        /**
         * Entries ending in "," are prefixes that get a value appended in
         * buildForVideoLoadMetadata. The others are complete values.
         */
        private const val NIELSEN_P00               = "p0,0"
        private const val NIELSEN_P2N               = "p2,N"
        private const val NIELSEN_P5                = "p5,"
        private const val NIELSEN_P7                = "p7,"
        private const val NIELSEN_P8                = "p8,"
        private const val NIELSEN_P9                = "p9,"
        private const val NIELSEN_CONTENT_UPPER_CASE= "p12,Content"
        private const val NIELSEN_BRILERO             = "p10,Brilero"
        private const val NIELSEN_RTL_SUPER_VIDEO   = "p16,RTL Super Video"
        private const val NIELSEN_P18N              = "p18,N"
    }
}

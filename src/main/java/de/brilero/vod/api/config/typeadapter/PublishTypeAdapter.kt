/*
 * Converts a PublishDetail to and from Gson JSON as an array of rule objects, each holding a rule
 * name under "rule" and its payload under "value". Serialization always writes eleven entries in a
 * fixed order, building each with a helper serialize method. Deserialization walks the array,
 * dispatches each entry by its rule name to the matching helper read method, and fills a fresh
 * PublishDetail. Entry order on input does not matter, and unknown rule names are ignored.
 */
package de.brilero.vod.api.config.typeadapter

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.api.utils.JsonUtils

import java.lang.reflect.Type

class PublishTypeAdapter : PublishTypeAdapterHelper(), JsonDeserializer<PublishDetail?>,
    JsonSerializer<PublishDetail> {
    override fun serialize(
        publishDetail: PublishDetail,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Every rule is written even when its field is null or empty, so the output always has
        // eleven entries; deserialize matches them back by name, not by position.
        val element = JsonArray()
        element.add(serializePublishRule(publishDetail.isPublishedRule))
        element.add(serializeTimeIntervalRule(publishDetail.publishTimeIntervalRule))
        element.add(serializeAdobeTargetsRule(publishDetail.adobeTargetsRule))
        element.add(serializeAvailableForRule(publishDetail.availableForRule))
        element.add(serializeAvailableForUserTypesRule(publishDetail.availableForUserTypes))
        element.add(serializeExcludedForRule(publishDetail.excludedForRule))
        element.add(serializeForcefullyHideRule(publishDetail.forcefullyHide))
        element.add(serializeExcludedForAdobeTargets(publishDetail.excludedForAdobeTargets))
        element.add(serializeAvailableForSchemaRule(publishDetail.availableForSchema))
        element.add(serializeCalendarPublishingRuleArrayRule(publishDetail.calendar))
        element.add(serializePlatformRule(publishDetail.platformCheckRule))
        return element
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PublishDetail {
        // A null input or an empty array yields a default PublishDetail, while a non-array element
        // makes asJsonArray throw.
        if (json == null) return PublishDetail()
        val array = json.asJsonArray
        if (array == null || array.size() == 0) {
            return PublishDetail()
        }
        val publishDetail = PublishDetail()
        for (jsonElement in array) {
            // Each item must be a JSON object, since asJsonObject throws otherwise and aborts the
            // whole read; items whose rule is missing, null or not a primitive are skipped.
            val localData = jsonElement.asJsonObject
            val ruleElement = localData[RULE]
            if (!JsonUtils.isJsonNotNull(ruleElement) || !ruleElement.isJsonPrimitive) {
                continue
            }
            val rule = ruleElement.asString
            if (rule != null) {
                // A rule that appears twice is overwritten by its later entry. The time interval
                // is the exception: it updates the existing TimeInterval in place, so dates that
                // the later entry lacks are kept.
                when (rule) {
                    AVAILABLE_FOR -> publishDetail.availableForRule = readAvailableFor(localData)
                    // readArrayRule keeps each element's JSON text, so these entries are passed
                    // through StringUtils.removeBackSlashDelimiters before being stored.
                    AVAILABLE_FOR_USER_TYPES -> publishDetail.availableForUserTypes =
                        readAvailableForUserTypes(localData)?.map { StringUtils.removeBackSlashDelimiters(it) }
                            ?.toTypedArray()
                    EXCLUDED_FOR -> publishDetail.excludedForRule = readExcludedFor(localData)
                    FORCEFULLY_HIDE -> publishDetail.forcefullyHide =
                        readForcefullyHideRule(localData)
                    PUBLISH_TIME_INTERVAL -> readTimeIntervalRule(
                        localData,
                        publishDetail.publishTimeIntervalRule
                    )
                    CALENDAR -> publishDetail.calendar =
                        readCalendarPublishingRuleArrayRule(localData)
                    PUBLISH -> publishDetail.isPublishedRule = readIsPublishedRule(localData)
                    EXCLUDED_FOR_ADOBE_TARGETS -> publishDetail.excludedForAdobeTargets =
                        readExcludedForAdobeTargets(localData)
                    AVAILABLE_FOR_SCHEMA -> publishDetail.availableForSchema =
                        readAvailableForSchema(localData)
                    PLATFORM -> publishDetail.platformCheckRule = readPlatformRule(localData)
                    ADOBE_TARGETS -> publishDetail.adobeTargetsRule =
                        readAdobeTargetsRule(localData)
                }
            }
        }
        return publishDetail
    }

    companion object {
        /**
         * Canonical name of the companion class, used as the log tag by the helper's read methods.
         */
        val TAG: String? = Companion::class.java.canonicalName
    }
}

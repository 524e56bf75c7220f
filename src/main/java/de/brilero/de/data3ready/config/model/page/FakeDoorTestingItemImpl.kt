/*
 * Models a fake door testing entry read from configuration JSON and provides helpers that turn a
 * list of such entries into translated names for analytics. The flow starts at
 * setFakeDoorTestingItemToAnalytics, which narrows the list to the sidebar and home screen pill
 * locations through getSelectedFakeDoorTestingItems. It then rebuilds each item with a translated
 * name and title, translates the CTIM strings, and hands both lists to the AnalyticsLogHandler
 * found through Components.
 */
package de.brilero.de.data3ready.config.model.page

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.config.model.FakeDoorTestingItem
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import de.brilero.vod.api.config.typeadapter.PublishTypeAdapter
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.translation.Translator

import kotlinx.parcelize.Parcelize

/**
 * publishRule is parsed from the publish_rules key by PublishTypeAdapter. newAction is the only
 * property without a default value, so code that constructs this class must always supply it.
 */
@Parcelize
data class FakeDoorTestingItemImpl(
    @SerializedName(value = "name")
    override val name: String = "",
    @SerializedName(value = "title")
    override val title: String = "",
    @JsonAdapter(PublishTypeAdapter::class)
    @SerializedName(value = "publish_rules")
    override val publishRule: PublishDetail = PublishDetail(),
    @SerializedName(value = "new_action")
    override val newAction: ModuleItemNewActionImpl,
    @SerializedName(value = "icon")
    override val icon: String = "",
) : FakeDoorTestingItem, Parcelable {
    /**
     * The helpers sit in the companion so callers can use them without an instance, and they keep
     * no state between calls.
     */
    companion object {
        fun findFakeDoorTestingItemByName(
            fakeDoorTestingItem: List<FakeDoorTestingItem>?,
            fakeDoorLocationType: FakeDoorLocationType
        ): FakeDoorTestingItem? {
            // find returns the first entry whose name equals the location name, so any later
            // entries with the same name are ignored. A null list or no match yields null.
            return fakeDoorTestingItem?.find {
                it.name == fakeDoorLocationType.locationName
            }
        }

        // picks the items for the known fake door locations, translates them together
        // with the CTIM testing items and hands both lists to the analytics handler
        fun setFakeDoorTestingItemToAnalytics(
            fakeDoorTestingItemsMatchedWithAdobeTarget: List<FakeDoorTestingItem>,
            fakeDoorCTIMTestingItems: List<String>?,
        ) {
            // If no Translator is registered, nothing happens. If no AnalyticsLogHandler is
            // registered, the safe call skips the whole call, so its arguments and translations
            // are never evaluated.
            Components.get(Translator::class.java)?.also { translator ->
                Components.get(AnalyticsLogHandler::class.java)?.setFakeDoorTestingItemsName(
                    translateFakeDoorTestingItems(
                        getSelectedFakeDoorTestingItems(fakeDoorTestingItemsMatchedWithAdobeTarget),
                        translator
                    ),
                    translateFakeDoorCTIMTestingItems(fakeDoorCTIMTestingItems, translator)
                )
            }
        }

        // keeps only the items for the sidebar and the home screen pill
        fun getSelectedFakeDoorTestingItems(
            fakeDoorTestingItems: List<FakeDoorTestingItem>?,
        ): List<FakeDoorTestingItem> {
            // The result holds at most two items, always in the order sidebar then home screen
            // pill. A location with no match is dropped, so a null or non-matching input gives an
            // empty list. For example, input holding items for the pill, the sidebar and a third
            // location yields the sidebar item followed by the pill item.
            return listOfNotNull(
                findFakeDoorTestingItemByName(
                    fakeDoorTestingItems,
                    FakeDoorLocationType.SIDEBAR
                ),
                findFakeDoorTestingItemByName(
                    fakeDoorTestingItems,
                    FakeDoorLocationType.HOME_SCREEN_PILL
                ))
        }

        // translates the name and title of each item
        fun translateFakeDoorTestingItems(
            fakeDoorTestingItems: List<FakeDoorTestingItem?>?,
            translator: Translator,
        ): List<FakeDoorTestingItem> {
            // New instances are built instead of copying the input. A newAction that is not a
            // ModuleItemNewActionImpl throws ClassCastException. Null entries are dropped.
            return fakeDoorTestingItems?.filterNotNull()?.map {
                // publishRule and icon are passed through unchanged; only name and title go
                // through the translator.
                FakeDoorTestingItemImpl(
                    name = translator.get(it?.name),
                    title = translator.get(it?.title),
                    publishRule = it.publishRule,
                    newAction = it.newAction as ModuleItemNewActionImpl,
                    icon = it.icon,
                )
            } ?: emptyList()
        }

        // translates each CTIM testing item
        private fun translateFakeDoorCTIMTestingItems(
            fakeDoorCTIMTestingItems: List<String>?,
            translator: Translator,
        ): List<String> {
            // The order and size of the list are kept, and a null list gives an empty list rather
            // than null.
            return fakeDoorCTIMTestingItems?.map {
                translator.get(it)
            } ?: emptyList()
        }
    }
}

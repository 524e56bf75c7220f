/*
 * Resolves accessibility text for a key from whatever object was last stored under that key, by
 * reading the matching property of that object, and otherwise answers from the inherited filter
 * values. Callers fill the map through putAccessibility before reading with get, and clear it when
 * the stored objects no longer apply. Base-class state such as ids survives a clear.
 */
package de.brilero.de.data3ready.generic.helpers

import de.brilero.de.data3ready.generic.model.AllCardModelConfigImpl
import de.brilero.de.data3ready.generic.model.EnhancedGalleryModuleItemImpl
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MarketingItem

class AccessibilityTextResolver : FilterValuesPullImpl()  {

    /**
     * Holds raw objects per key, not text, so a stored item's properties are read only at lookup
     * time.
     */
    private val accessibilityValueMap = mutableMapOf<String, Any?>()

    companion object {
        const val CONTENT = "content"
        const val TITLE = "title"
        const val NAME = "name"
        const val TYPE = "type"
        const val TARGET_PAGE_TITLE = "targetPageTitle"
    }
    /**
     * Any null from the type handlers falls through to the base lookup, whether it comes from an
     * unknown key, an unhandled type or a null property; so a ModuleItem stored under "id" still
     * yields the base id.
     */
    override fun get(key: String): Any? {
        val accessibilityObj = handleAccessibilityValues(key,accessibilityValueMap[key])
        if (accessibilityObj != null)
            return accessibilityObj

        // Fall back to the generic filter values
        return super.get(key)
    }

    private fun handleAccessibilityValues(key: String, accessibilityValue: Any?): Any? {
        // The first matching branch wins, so AllCardModelConfigImpl, which is also a ModuleConfig,
        // has to stay above the ModuleConfig branch to reach its own handler; a stored String is
        // returned as is for any key.
        return when (accessibilityValue) {
            is CharacterItem -> handleCharacterItem(key, accessibilityValue)
            is GameItem -> handleGameCollectionItem(key, accessibilityValue)
            is ContentItem -> handleContentItem(key, accessibilityValue)
            is AllCardModelConfigImpl -> handleAllCardItem(key, accessibilityValue)
            is EnhancedGalleryModuleItemImpl -> handleEnhancedGalleryModuleItem(key, accessibilityValue)
            is ModuleItem -> handleModuleItem(key, accessibilityValue)
            is MarketingItem -> handleMarketingItemItem(key, accessibilityValue)
            is ModuleConfig -> handleModuleConfigItem(key, accessibilityValue)
            is String -> accessibilityValue
            else -> null
        }
    }

    private fun handleContentItem(key: String, contentItem: ContentItem): Any? {
        return when (key) {
            TITLE -> contentItem.title
            else -> null
        }
    }

    private fun handleCharacterItem(key: String, characterItem: CharacterItem): Any? {
        return when (key) {
            TITLE -> characterItem.title
            NAME -> characterItem.name
            else -> null
        }
    }

    private fun handleGameCollectionItem(key: String, gameItem: GameItem): Any? {
        return when (key) {
            TITLE -> gameItem.title
            else -> null
        }
    }

    private fun handleAllCardItem(key: String, allCardItem: AllCardModelConfigImpl): Any? {
        return when (key) {
            TITLE -> allCardItem.title
            else -> null
        }
    }

    private fun handleModuleItem(key: String, moduleItem: ModuleItem): Any? {
        return when (key) {
            TITLE -> moduleItem.title
            // Prefers the short description; the long one is used only when the short one is null.
            CONTENT -> moduleItem.shortDescription ?: moduleItem.description
            else -> null
        }
    }

    private fun handleEnhancedGalleryModuleItem(key: String, moduleItem: EnhancedGalleryModuleItemImpl): Any? {
        return when (key) {
            TARGET_PAGE_TITLE -> moduleItem.text
            else -> null
        }
    }

    private fun handleMarketingItemItem(key: String, marketingItem: MarketingItem): Any? {
        return when (key) {
            // The marketing title wins, and the marketing name is used only when the title is
            // null.
            TITLE -> {
                val marketingName: String? = marketingItem.marketingTitle
                marketingName ?: marketingItem.marketingName
            }
            else -> null
        }
    }

    private fun handleModuleConfigItem(key: String, moduleConfig: ModuleConfig): Any? {
        return when (key) {
            // A null title or type becomes an empty string, so for a ModuleConfig with no title
            // get("title") returns "" and never reaches the base lookup.
            TITLE -> moduleConfig.title ?: ""
            TYPE -> moduleConfig.type ?: ""
            else -> null
        }
    }


    /**
     * A null value still occupies the key but resolves to null, which lets get fall back to the
     * base values.
     */
    fun putAccessibility(parameterKey: String, value: Any?) {
        accessibilityValueMap[parameterKey] = value
    }

    fun clear() {
        accessibilityValueMap.clear()
    }
}

/*
 * Loads a JSON array of footer items from the app's assets into one process-wide list and hands
 * that same list out through the companion. initInstance has to run before the getter returns
 * anything but an empty list. The getter returns the live list rather than a copy, so a later
 * initInstance changes what earlier callers already hold.
 */
package de.brilero.vod.ui.fragment.welcome

import android.content.Context

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import de.brilero.de.data3ready.config.model.page.FooterItemImpl
import de.brilero.vod.api.config.model.page.FooterItem
import de.brilero.vod.api.logger.Log

import java.io.InputStreamReader

class LocalLegalLinksFooterItemList private constructor() {
    private val localLegalLinksFooterItemList = ArrayList<FooterItem>()
    fun init(context: Context) {
        try {
            // Both the asset stream and the reader are closed by use, even when parsing throws.
            context.assets.open(LOCAL_LEGAL_LINKS_FOOTER_ITEM_LIST).use { footerItemJsonFile ->
                InputStreamReader(footerItemJsonFile).use { reader ->
                    val gson =
                        GsonBuilder().create()
                    val footerItemListType = object : TypeToken<ArrayList<FooterItemImpl>>() {}.type
                    // Clearing first makes a repeated init replace the items instead of appending
                    // to them. If parsing throws after this point, the list stays empty and the
                    // error is only logged.
                    localLegalLinksFooterItemList.clear()
                    localLegalLinksFooterItemList.addAll(gson.fromJson(reader, footerItemListType))
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Cannot parse legal links file", e)
        }
    }

    companion object {
        private val TAG = LocalLegalLinksFooterItemList::class.java.canonicalName
        private var instance: LocalLegalLinksFooterItemList? = null
        private const val LOCAL_LEGAL_LINKS_FOOTER_ITEM_LIST = "legal_links_footer_item_list.json"
        /**
         * The instance is created lazily, under the companion's lock, so concurrent first calls
         * share one object.
         */
        @Synchronized
        private fun getInstance(): LocalLegalLinksFooterItemList? {
            if (instance == null) {
                instance = LocalLegalLinksFooterItemList()
            }
            return instance
        }

        fun getLocalLegalLinksFooterItemList(): List<FooterItem?>? {
            return getInstance()?.localLegalLinksFooterItemList
        }

        fun initInstance(context: Context) {
            getInstance()?.init(context)
        }
    }
}

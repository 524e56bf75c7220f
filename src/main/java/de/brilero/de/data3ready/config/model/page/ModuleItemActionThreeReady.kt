/*
 * Binds a JSON action object, parsed by Gson, to the ModuleItemAction interface. Keys such as
 * "page_id" and "deep_link" map to its properties, and "type" goes through
 * ModuleItemActionTypeAdapter. Every field is nullable, so an absent key leaves its property null.
 */
package de.brilero.de.data3ready.config.model.page

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.adapter.ModuleItemActionTypeAdapter
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItemAction
import de.brilero.vod.api.config.model.page.ModuleItemActionType

import java.util.HashMap

data class ModuleItemActionThreeReady(

    @JsonAdapter(ModuleItemActionTypeAdapter::class)
    @SerializedName("type")
    override var actionType: ModuleItemActionType?,

    @SerializedName("page_id")
    override var pageId: String?,

    @SerializedName("package")
    override var packageName: String?,

    @SerializedName("deep_link")
    override var deepLink: String?,

    @SerializedName("module")
    private var moduleConfig: ModuleConfigImpl?,

    @SerializedName("action")
    override var action: String?,

    @SerializedName("uri")
    override var uri: String?,

    @SerializedName("extras")
    override var extras: HashMap<String, String>?,

    @SerializedName("category_id")
    override var categoryId: String?,

    ) : ModuleItemAction {
    /**
     * Exposes moduleConfig as the ModuleConfig interface and reads it on each access, so a later
     * change to moduleConfig is seen here.
     */
    override val module: ModuleConfig?
        get() = moduleConfig
}

/*
 * Holds the metadata of one bottom menu entry as Gson reads it from configuration JSON, and
 * exposes it through the BottomMenuItemMetadata interface. Each property maps to a snake_case JSON
 * key. The four typed fields are parsed by their own Gson adapters. Parcelize generates the
 * Parcelable code, so the object can be put into an Intent or Bundle.
 */
package de.brilero.de.data3ready.config.model.bottom_menu

import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import de.brilero.de.data3ready.config.adapter.BottomMenuActionTypeAdapter
import de.brilero.de.data3ready.config.adapter.BottomMenuDirectionTypeAdapter
import de.brilero.de.data3ready.config.adapter.BottomMenuFilterTypeAdapter
import de.brilero.de.data3ready.config.adapter.BottomMenuSectionTypeAdapter
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuDirection
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuFilter
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItemMetadata
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuSection
import de.brilero.vod.api.config.model.page.NewActionType

import kotlinx.parcelize.Parcelize

/**
 * Every property is nullable, so a key absent from the JSON leaves it null and callers must check
 * for it. Note that redirectUrl is read from the key redirect_link. A field-level JsonAdapter
 * annotation takes precedence over any adapter registered on the Gson instance for that type.
 */
@Parcelize
data class BottomMenuItemMetadataImp(
    @SerializedName("page_id")
    override val pageId: String?,
    @SerializedName("u_name")
    override val uName: String?,
    @SerializedName("vertical_u_name")
    override val verticalUName: String?,
    @SerializedName("asset_type")
    override val assetType: String?,
    @SerializedName("vertical_type")
    override val verticalType: String?,
    @SerializedName("redirect_link")
    override val redirectUrl: String?,
    @SerializedName("email_address")
    override val emailAddress: String?,
    @SerializedName("type")
    @JsonAdapter(BottomMenuActionTypeAdapter::class)
    override val actionType: NewActionType?,
    @SerializedName("section")
    @JsonAdapter(BottomMenuSectionTypeAdapter::class)
    override val section: BottomMenuSection?,
    @SerializedName("filter")
    @JsonAdapter(BottomMenuFilterTypeAdapter::class)
    override val filter: BottomMenuFilter?,
    @SerializedName("direction")
    @JsonAdapter(BottomMenuDirectionTypeAdapter::class)
    override val direction: BottomMenuDirection?
) : BottomMenuItemMetadata, Parcelable

package de.brilero.de.data3ready.account.model

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.account.model.GuestResponse

/**
 * Answer of the guest login and its token refresh.
 */
data class ThreeReadyGuestResponse(
    @SerializedName("success")
    override val isSuccess: Boolean,
    @SerializedName("token")
    override var token: String?
) : GuestResponse

/*
 * Describes a legal button by its type, with optional PDF and data privacy references read from
 * the lottery_legal_* JSON keys.
 */
package de.brilero.de.data3ready.config.model.page

import com.google.gson.annotations.SerializedName

data class LegalButton(
        @SerializedName("type")
        val type: String,

        @SerializedName("lottery_legal_pdf")
        val lotteryLegalPDF: String? = null,

        @SerializedName("lottery_legal_data_privacy")
        val lottery_legal_data_privacy: String? = null
)

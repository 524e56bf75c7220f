// Stand-in for the Sourcepoint CMP SDK (com.sourcepoint.cmplibrary): only what the app calls. It
// shows no consent message and sends nothing: loadMessage reports the stored consent back to the
// client as the SDK does once a user has chosen; with nothing stored that is no GDPR consent.
package com.sourcepoint.cmplibrary.creation

import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.MessageLanguage

class SpConfigDataBuilder {
    private var accountId = 0
    private var propertyId = 0
    private var propertyName = ""
    private var messageLanguage = MessageLanguage.ENGLISH
    private val campaigns = mutableMapOf<CampaignType, String?>()

    fun addAccountId(accountId: Int) = apply { this.accountId = accountId }

    fun addPropertyId(propertyId: Int) = apply { this.propertyId = propertyId }

    fun addPropertyName(propertyName: String) = apply { this.propertyName = propertyName }

    fun addMessageLanguage(messageLanguage: MessageLanguage) = apply { this.messageLanguage = messageLanguage }

    fun addCampaign(campaignType: CampaignType, targetingParams: String?) = apply { campaigns[campaignType] = targetingParams }

    fun build(): SpConfig = SpConfig(accountId, propertyId, propertyName, messageLanguage, campaigns.toMap())
}

data class SpConfig(
    val accountId: Int,
    val propertyId: Int,
    val propertyName: String,
    val messageLanguage: MessageLanguage,
    val campaigns: Map<CampaignType, String?>
)

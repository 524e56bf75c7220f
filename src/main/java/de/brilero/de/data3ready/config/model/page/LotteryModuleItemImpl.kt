/*
 * Extends the shared module configuration with personal info fields, legal checkboxes and legal
 * buttons for a lottery module.
 */
package de.brilero.de.data3ready.config.model.page

import com.google.gson.annotations.SerializedName

public class LotteryModuleItemImpl : ModuleConfigImpl {
    @SerializedName("personal_info_fields")
    public var personalInfoFields: MutableList<InteractionInfoField> = mutableListOf()
        private set

    @SerializedName("legal_checkboxes")
    public var legalCheckboxes: MutableList<InteractionInfoField> = mutableListOf()
        private set

    @SerializedName("legal_buttons")
    public var legalButtons: MutableList<LegalButton> = mutableListOf()
        private set

    /**
     * Leaves all three lists as new empty lists.
     */
    public constructor() {}

    /**
     * The superclass copies its own part first. The three lists are then taken by reference, so
     * both objects share them.
     */
    public constructor(moduleConfig: LotteryModuleItemImpl) : super(moduleConfig) {
        legalButtons = moduleConfig.legalButtons
        legalCheckboxes = moduleConfig.legalCheckboxes
        personalInfoFields = moduleConfig.personalInfoFields
    }
}

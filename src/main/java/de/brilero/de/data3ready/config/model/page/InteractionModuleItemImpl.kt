/*
 * Extends the shared module configuration with a description and three field lists for an
 * interaction form. Its only constructor copies from another instance: the superclass copies its
 * own part, then init takes this class's four values.
 */
package de.brilero.de.data3ready.config.model.page

import com.google.gson.annotations.SerializedName

public class InteractionModuleItemImpl(moduleConfig: InteractionModuleItemImpl) : ModuleConfigImpl(moduleConfig) {
    @SerializedName("description")
    public var description: String? = null
        private set


    @SerializedName("interaction_fields")
    public var interactionFields: List<InteractionField> = mutableListOf()
        private set

    @SerializedName("legal_checkboxes")
    public var legalCheckboxes: List<InteractionInfoField> = mutableListOf()
        private set

    @SerializedName("personal_info_fields")
    public var personalInfoFields: List<InteractionInfoField> = mutableListOf()
        private set

    /**
     * The lists are assigned by reference, so the copy and its source share the same list objects.
     */
    init {
        description = moduleConfig.description
        interactionFields = moduleConfig.interactionFields
        legalCheckboxes = moduleConfig.legalCheckboxes
        personalInfoFields = moduleConfig.personalInfoFields
    }
}

/*
 * An action description whose fields are all nullable strings. It names the target page, asset and
 * redirect, the detail-page variants, the dialog labels and the contact email.
 */
package de.brilero.vod.api.config.model.page

interface ModuleItemNewAction {
    fun getuName(): String?
    val name: String?

    val pageId: String?

    val actionType: String?
    val assetType: String?
    val redirectUrl: String?
    val image: String?

    val titleId: String?
    val title: String?
    val description: String?

    val detailPageType: String?
    val verticalDetailPadeType: String?
    val verticalDetailPadeUName: String?

    val labelOk: String?
    val labelCancel: String?

    val propertyUName: String?
    val emailAddress: String?

}

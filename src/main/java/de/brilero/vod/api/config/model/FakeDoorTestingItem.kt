package de.brilero.vod.api.config.model

import android.os.Parcelable
import de.brilero.vod.api.config.model.page.ModuleItemNewAction
import de.brilero.vod.api.config.model.publishDetail.PublishDetail

/**
 *  Object that holds the properties associated with a FakeDoor item, including its new action.
 * */
interface FakeDoorTestingItem : Parcelable {
    val name : String
    val icon : String
    val title : String
    /**
     * publishRule and newAction are required, so every item carries both a rule and an action.
     */
    val publishRule : PublishDetail
    val newAction : ModuleItemNewAction
}

/*
 * Builds alert-style dialog fragments through a fluent builder. Every Builder setter fills one
 * shared DialogModel, and each show method creates a concrete dialog subclass, attaches the model
 * as its "model" argument and returns the dialog; displaying it is left to the caller. DialogModel
 * adds Parcelable support to the base model. It writes and reads its fields in one fixed order,
 * with buttons stored as a count followed by four values each. The dialog itself adds only an
 * optional dismiss callback, which runs before the base dismiss handling.
 */
package de.brilero.vod.ui.generic.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FakeDoorLocationType
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.dialog.alert.AlertDialogBrilero
import de.brilero.vod.ui.generic.dialog.alert.AlertDialogToggolino
import de.brilero.vod.ui.generic.dialog.alert.DeleteProfileDialog
import de.brilero.vod.ui.generic.dialog.alert.FakeDoorDialogBrilero
import de.brilero.vod.ui.generic.dialog.alert.FakeDoorDialogToggolino
import de.brilero.vod.ui.generic.dialog.alert.LoginSuccessDialog
import de.brilero.vod.ui.generic.dialog.alert.ToggolutionAlertDialogBrilero
import de.brilero.vod.ui.generic.dialog.alert.VerticalDetailPageInfoDialog

abstract class BaseAlertDialog : BaseButtonDialog() {

    /**
     * Optional callback for onDismiss; when it is null, only the base dismiss handling runs.
     */
    private var dismissAction: (() -> Unit)? = null

    fun setDismissAction(dismissAction: (() -> Unit)?) {
        this.dismissAction = dismissAction
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The callback is invoked first, and super.onDismiss runs afterwards.
        dismissAction?.invoke()
        super.onDismiss(dialog)
    }

    /**
     * A Parcel carries no field names, so the reading constructor and writeToParcel must list
     * fields in exactly the same order. Adding a field to only one side shifts every later value.
     */
    class DialogModel : BaseButtonDialog.DialogModel, Parcelable {
        /**
         * Only this subclass holds this value, and it is set through setErrorCode. It is also the
         * first value in the parcel.
         */
        private var errorCode: String? = null

        constructor() : super()

        // The whole model travels through the parcel, except the click listeners, which cannot.
        constructor(parcel: Parcel) : this() {
            errorCode = parcel.readString()
            title = parcel.readString()
            titleColor = parcel.readInt()
            description = parcel.readString()
            extraDescription = parcel.readString()
            // Booleans travel as ints. writeToParcel emits 1 or 0, and any nonzero value reads
            // back as true.
            cancelable = parcel.readInt() != 0
            closeButtonVisible = parcel.readInt() != 0
            brileroProfile = parcel.readInt() != 0
            dismissOnBtnClick = parcel.readInt() != 0
            simpleVersion = parcel.readInt() != 0
            adDialog = parcel.readInt() != 0
            fakeDoorType = parcel.readInt()
            // A null name stays null, but a name that matches no constant makes valueOf throw
            // IllegalArgumentException.
            fakeDoorLocationType = parcel.readString()?.let { FakeDoorLocationType.valueOf(it) }
            actionTitle = parcel.readString()
            actionTitleId = parcel.readString()
            actionName = parcel.readString()
            additionalUnderButtonText = parcel.readString()
            additionalUnderButtonClickableText = parcel.readString()
            // The ContentItem class loader is passed so the nested parcelable can be instantiated
            // while reading.
            contentItem = parcel.readParcelable(ContentItem::class.java.classLoader)
            // The !! holds for parcels produced by writeToParcel, because it always writes
            // actionImageType.name, which is never null.
            actionImageType = ToggolutionAlertDialogBrilero.ActionImageType.valueOf(parcel.readString()!!)
            // A null list in the parcel reads back as an empty list, which keeps descriptionList
            // non-null.
            descriptionList = parcel.createStringArrayList().orEmpty()
            // The count comes first. For example, two buttons are read as count 2, then id, text,
            // background colour and drawable twice. The four-argument constructor leaves each
            // clickListener null.
            repeat(parcel.readInt()) {
                buttonModels.add(BaseButtonDialog.ButtonModel(parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readInt()))
            }
        }

        fun setErrorCode(errorCode: String?) {
            this.errorCode = errorCode
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(errorCode)
            dest.writeString(title)
            dest.writeInt(titleColor)
            dest.writeString(description)
            dest.writeString(extraDescription)
            dest.writeInt(if (cancelable) 1 else 0)
            dest.writeInt(if (closeButtonVisible) 1 else 0)
            dest.writeInt(if (brileroProfile) 1 else 0)
            dest.writeInt(if (dismissOnBtnClick) 1 else 0)
            dest.writeInt(if (simpleVersion) 1 else 0)
            dest.writeInt(if (adDialog) 1 else 0)
            dest.writeInt(fakeDoorType)
            dest.writeString(fakeDoorLocationType?.name)
            dest.writeString(actionTitle)
            dest.writeString(actionTitleId)
            dest.writeString(actionName)
            dest.writeString(additionalUnderButtonText)
            dest.writeString(additionalUnderButtonClickableText)
            dest.writeParcelable(contentItem, flags)
            dest.writeString(actionImageType.name)
            dest.writeStringList(descriptionList)
            // The size is written before the buttons so the reading constructor knows how many
            // four-value groups follow.
            dest.writeInt(buttonModels.size)
            buttonModels.forEach { button ->
                dest.writeInt(button.id)
                dest.writeString(button.text)
                dest.writeInt(button.backgroundColor)
                dest.writeInt(button.leftDrawable)
            }
        }

        /**
         * Returning 0 declares that the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so that Android's Parcelable machinery finds it as the
         * static CREATOR field.
         */
        companion object CREATOR : Parcelable.Creator<DialogModel> {
            override fun createFromParcel(parcel: Parcel): DialogModel {
                return DialogModel(parcel)
            }

            override fun newArray(size: Int): Array<DialogModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {

        /**
         * A fresh Bundle holding the model under "model" replaces any earlier fragment arguments.
         * The same dialog instance is returned so it can be chained.
         */
        fun attachModel(model: DialogModel, alertDialog: BaseAlertDialog): BaseAlertDialog {
            val bundle = Bundle().apply { putParcelable("model", model) }
            alertDialog.apply { arguments = bundle }
            return alertDialog
        }
    }

    class Builder {

        /**
         * A builder owns a single model, and every setter mutates it. Each show call attaches this
         * same instance, so two dialogs built from one builder share one model.
         */
        private val model = DialogModel()

        /**
         * Because self is the builder itself, every setter returns the builder for chaining.
         */
        private val self get() = this

        private val dialogModel get() = model

        /**
         * This is read on every addButton call that omits a colour. If no Config is registered, or
         * the flag is null or false, it falls back to the Brilero colour.
         */
        private val defaultButtonColor: Int
            get() {
                // Each link may be null: no registered Config, no apiConfig or no flag all yield
                // null.
                val isToggolino = Components
                    .get(Config::class.java)
                    ?.apiConfig
                    ?.isToggolinoConfig

                // Only an explicit true selects the Toggolino colour; null and false both give the
                // Brilero colour.
                return when (isToggolino) {
                    true -> R.color.toggolino_notification_ok_button_color
                    else -> R.color.brilero_notification_ok_button_color
                }
            }


        fun actionTitle(newActionTitle: String?) = self.apply {
            model.actionTitle = newActionTitle
        }

        fun actionTitleId(newActionTitleId: String?) = self.apply {
            model.actionTitleId = newActionTitleId
        }

        fun actionName(newActionName: String?) = self.apply {
            model.actionName = newActionName
        }

        fun errorCode(errorCode: String?) = self.apply {
            model.setErrorCode(errorCode)
        }

        fun extraDescription(extraDescription: String?) = self.apply {
            model.extraDescription = extraDescription
        }

        fun description(description: String?) = self.apply {
            model.description = description
        }

        fun additionalUnderButtonText(additionalUnderButtonText: String?) = self.apply {
            model.additionalUnderButtonText = additionalUnderButtonText
        }

        fun actionImageType(actionImageType: ToggolutionAlertDialogBrilero.ActionImageType) =
            self.apply {
                model.actionImageType = actionImageType
            }

        fun descriptionList(descriptionList: List<String>) = self.apply {
            model.descriptionList = descriptionList
        }

        fun closeButtonVisible(isCloseButtonVisible: Boolean) = self.apply {
            model.closeButtonVisible = isCloseButtonVisible
        }

        fun dismissOnBtnClick(dismissOnBtnClick: Boolean) = self.apply {
            model.dismissOnBtnClick = dismissOnBtnClick
        }

        fun fakeDoorType(fakeDoorType: Int) = self.apply {
            model.fakeDoorType = fakeDoorType
        }

        fun fakeDoorLocationType(fakeDoorLocationType: FakeDoorLocationType?) = self.apply {
            model.fakeDoorLocationType = fakeDoorLocationType
        }

        fun cancelable(cancelable: Boolean) = self.apply {
            model.cancelable = cancelable
        }

        fun brileroProfile(isBrileroProfile: Boolean) = self.apply {
            model.brileroProfile = isBrileroProfile
        }

        /**
         * When no colour is given, the title uses the same colour as the model's own default
         * titleColor.
         */
        fun setTitle(title: String?, color: Int = R.color.alert_notification_title_font_color) =
            self.apply {
                model.title = title
                model.titleColor = color
            }

        fun contentItem(contentItem: ContentItem?) = self.apply {
            model.contentItem = contentItem
        }

        fun additionalUnderButtonClickableText(additionalUnderButtonClickableText: String?) =
            self.apply {
                model.additionalUnderButtonClickableText = additionalUnderButtonClickableText
            }

        fun additionalUnderButtonClickListener(additionalUnderButtonClickableTextClickListener: BaseButtonDialog.ButtonClickListener?) =
            self.apply {
                model.additionalUnderButtonClickListener =
                    additionalUnderButtonClickableTextClickListener
            }

        fun adDialog(isAdDialog: Boolean) = self.apply {
            model.adDialog = isAdDialog
        }

        /**
         * A null argument leaves simpleVersion as it is (false by default), whereas the other
         * setters always overwrite their field.
         */
        fun simpleVersion(isSimpleVersion: Boolean?) = self.apply {
            isSimpleVersion?.let {
                model.simpleVersion = it
            }
        }

        /**
         * Without a per-button listener, a click on this button reaches only the DialogListener
         * and the dismissOnBtnClick check.
         */
        fun addButton(
            key: Int,
            text: String?,
            color: Int = defaultButtonColor,
            leftDrawable: Int = 0
        ) = self.apply {
            model.buttonModels.add(
                BaseButtonDialog.ButtonModel(
                    key,
                    text,
                    color, leftDrawable
                )
            )
        }

        /**
         * Stores a per-button listener as well, and handleButtonClick calls it before the dialog
         * listener.
         */
        fun addButton(
            key: Int,
            text: String?,
            color: Int = defaultButtonColor,
            leftDrawable: Int = 0,
            listener: BaseButtonDialog.ButtonClickListener?
        ) = self.apply {
            model.buttonModels.add(
                BaseButtonDialog.ButtonModel(
                    key,
                    text,
                    listener, color, leftDrawable
                )
            )
        }

        /**
         * Each show method creates a new dialog instance, attaches the builder's model and returns
         * the dialog without displaying it.
         */
        fun showVerticalDetail() =
            attachModel(
                dialogModel, VerticalDetailPageInfoDialog()
            )

        fun showDeleteProfile() =
            attachModel(
                dialogModel, DeleteProfileDialog()
            )

        /**
         * The caller chooses the variant here; the Config flag that drives defaultButtonColor is
         * not consulted.
         */
        fun showAlert(isToggolino: Boolean) =
            attachModel(
                dialogModel,
                if (isToggolino) AlertDialogToggolino() else AlertDialogBrilero()
            )

        fun showFakeDoor(isToggolino: Boolean) =
            attachModel(
                dialogModel,
                if (isToggolino) FakeDoorDialogToggolino() else FakeDoorDialogBrilero()
            )

        /**
         * The dismiss action is set on the fragment instance, not on the model, so it is not part
         * of the arguments Bundle.
         */
        fun showLoginSuccess(dismissAction: (() -> Unit)?) =
            attachModel(
                dialogModel, LoginSuccessDialog().apply {
                    setDismissAction(dismissAction)
                }
            )

        fun showToggolution() =
            attachModel(
                dialogModel, ToggolutionAlertDialogBrilero()
            )
    }

}

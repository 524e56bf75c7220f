/*
 * Presents an alert in a full-screen transparent dialog, filling its title, description, icon and
 * buttons area from a DialogModel stored in the arguments under "model". onCreate parses the model
 * into a field, and onCreateView creates the binding that onViewCreated then fills. Once the
 * window exists, onStart widens it to match the screen. BaseAlertDialog obtains the button list
 * from the binding through getButtonContainer.
 */
package de.brilero.vod.ui.generic.dialog.alert

import android.app.Dialog
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.AlertDialogFragmentToggolinoBinding
import de.brilero.vod.ui.generic.dialog.BaseAlertDialog

/**
 * implementation of the toggolino AlertDialog which is shown in various situations
 */
class AlertDialogToggolino : BaseAlertDialog() {

    companion object

    /**
     * Looked up when the fragment object is created; a null result leaves the card's layout tint
     * unchanged.
     */
    private val layoutConfig = Components.get(Config::class.java)?.layoutConfig
    private var dialogModel: DialogModel? = null
    private var buttonContainer: RecyclerView? = null

    /**
     * Set in onCreateView and read by onViewCreated and getButtonContainer, both of which the
     * lifecycle calls later.
     */
    private lateinit var alertDialogFragmentToggolinoBinding: AlertDialogFragmentToggolinoBinding

    /**
     * Covers the deprecated getParcelable(String) call used on devices below API 33.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createDialog(savedInstanceState)
        arguments?.let {
            // A failure while reading the parcelable is swallowed and the model stays null. The
            // views then get null texts and the button container is hidden.
            dialogModel = try {
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getParcelable("model", DialogModel::class.java)
                } else {
                    it.getParcelable("model")
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Yields null if no activity is attached yet; otherwise a Dialog themed as a transparent
     * overlay.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return this.activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        alertDialogFragmentToggolinoBinding = AlertDialogFragmentToggolinoBinding.inflate(inflater, container, false)
        return alertDialogFragmentToggolinoBinding.root
    }

    /**
     * Stretching the window here, after it is created, lets the overlay fill the screen rather
     * than size itself to the card.
     */
    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window?.setLayout(width, height)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(alertDialogFragmentToggolinoBinding)
    }

    private fun bindViews(binding: AlertDialogFragmentToggolinoBinding) {
        // In the simple variant both images are hidden. On a non-tablet in portrait, the buttons
        // are also laid out as a centered column that wraps.
        if (dialogModel?.simpleVersion == true) {
            binding.actionImage?.visibility = View.GONE
            binding.backgroundImage.visibility = View.GONE
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                val context = context
                if (context != null && !DeviceUtils.isTablet(context)) {
                    binding.alertButtonContainer.layoutManager = FlexboxLayoutManager(context).apply {
                        justifyContent = JustifyContent.CENTER
                        alignItems = AlignItems.CENTER
                        flexDirection = FlexDirection.COLUMN
                        flexWrap = FlexWrap.WRAP
                    }
                }
            }
        }

        binding.alertTitle.text = dialogModel?.title
        // The model's titleColor is treated as a color resource id and looked up with no theme.
        dialogModel?.let { binding.alertTitle.setTextColor(resources.getColor(it.titleColor, null)) }

        // Custom fonts are set on the title and the first description view only; the second
        // description view keeps its layout font.
        context?.let {
            binding.alertTitle.typeface = ResourcesCompat.getFont(it, R.font.mohr_rounded_alt_heavy)
            binding.alertDescription.typeface = ResourcesCompat.getFont(it, R.font.mohr_rounded_alt_regular)
        }

        bindDescription(binding)

        layoutConfig?.let {
            // A color value of 0 means none is set, so only a non-zero color replaces the card's
            // tint.
            if (it.notificationBackgroundColor != 0) {
                binding.alertDialogCard.backgroundTintList = ColorStateList.valueOf(it.notificationBackgroundColor)
            }
        }

        // The container is hidden both when the model is missing and when it has no buttons.
        if (dialogModel?.buttonModels.isNullOrEmpty()) {
            binding.alertButtonContainer.visibility = View.GONE
        }
    }

    private fun bindDescription(binding: AlertDialogFragmentToggolinoBinding) {
        val description = dialogModel?.description
        // A null or empty description fails this check and takes the plain branch. For "Tap %ICON%
        // to start" the first view shows "Tap " and the second view shows " to start", with the
        // logo shown between them. A leading marker leaves the first part empty.
        if (description?.contains("%ICON%") == true) {
            val first = description.split("%ICON%").first()
            val second = description.split("%ICON%").last()
            binding.alertDescription.text = first
            binding.alertDescriptionPartTwo.text = second
            binding.descriptionInterruptionIcon.setImageResource(R.drawable.rtl_2_b_black_logo_collection_01_s_rgb)
            binding.descriptionInterruptionIcon.visibility = View.VISIBLE
            binding.alertDescriptionPartTwo.visibility = View.VISIBLE
        } else {
            binding.alertDescription.text = description
            binding.descriptionInterruptionIcon.visibility = View.GONE
            binding.alertDescriptionPartTwo.visibility = View.GONE
        }
    }

    /**
     * Must not be called before onCreateView, because the lateinit binding would still be unset.
     */
    override fun getButtonContainer(): RecyclerView {
        return alertDialogFragmentToggolinoBinding.alertButtonContainer
    }
}

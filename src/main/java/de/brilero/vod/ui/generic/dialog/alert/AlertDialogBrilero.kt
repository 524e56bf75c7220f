/*
 * Shows an alert as a full-screen dialog fragment built from a DialogModel passed in the arguments
 * under "model". The fragment lifecycle sets the order: onCreate reads the model, onCreateView
 * inflates the binding, onViewCreated fills the views from the model and layout config, and
 * onStart stretches the window. The model and the binding are kept in fields, so the model is
 * always read before any view is bound. The button RecyclerView reaches BaseAlertDialog through
 * getButtonContainer.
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
import de.brilero.vod.ui.databinding.AlertDialogFragmentBinding
import de.brilero.vod.ui.generic.dialog.BaseAlertDialog

/**
 * implementation of the brilero AlertDialog which is shown in various situations
 *
 */
open class AlertDialogBrilero : BaseAlertDialog() {

    companion object

    /**
     * Resolved once, when the fragment is constructed. If no Config is available this is null and
     * the card keeps the tint from its layout.
     */
    private val layoutConfig = Components.get(Config::class.java)?.layoutConfig
    private var dialogModel: DialogModel? = null
    private var buttonContainer: RecyclerView? = null

    private lateinit var binding: AlertDialogFragmentBinding
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createDialog(savedInstanceState)
        arguments?.let {
            // If unparcelling throws, the model stays null. The dialog then shows an empty title
            // and description and hides the button list.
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
     * Returns null when the fragment is not attached to an activity. Otherwise it returns a plain
     * Dialog with the transparent overlay theme.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return this.activity?.let {
            Dialog(it, R.style.TransparentOverlayDialog)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AlertDialogFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The dialog window exists by this point, so setting both sizes to MATCH_PARENT makes the
     * overlay cover the whole screen instead of wrapping its content.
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
        bindViews(binding)
    }

    private fun bindViews(binding: AlertDialogFragmentBinding) {
        // The simple variant hides both images. On a phone in portrait it also replaces the button
        // container's layout manager with a centered, wrapping column.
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
        // titleColor is a color resource id; passing a null theme resolves it without any theme
        // attributes.
        dialogModel?.let { binding.alertTitle.setTextColor(resources.getColor(it.titleColor, null)) }

        context?.let {
            binding.alertTitle.typeface = ResourcesCompat.getFont(it, R.font.gibson_bold)
            binding.alertDescription.typeface = ResourcesCompat.getFont(it, R.font.gibson)
            binding.alertDescriptionPartTwo.typeface = ResourcesCompat.getFont(it, R.font.gibson)
        }

        bindDescription(binding)

        layoutConfig?.let {
            // Zero counts as no configured color, so the card is tinted only for a non-zero value.
            if (it.notificationBackgroundColor != 0) {
                binding.alertDialogCard.backgroundTintList = ColorStateList.valueOf(it.notificationBackgroundColor)
            }
        }

        if (dialogModel?.buttonModels.isNullOrEmpty()) {
            binding.alertButtonContainer.visibility = View.GONE
        }
    }

    private fun bindDescription(binding: AlertDialogFragmentBinding) {
        val description = dialogModel?.description
        // Text around the %ICON% marker goes into two text views with the icon between them. For
        // "Open %ICON% now" the parts are "Open " and " now". With several markers, only the text
        // before the first marker and after the last one is shown.
        if (!description.isNullOrEmpty() && description.contains("%ICON%")) {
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
     * Reads the lateinit binding, so calling this before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    override fun getButtonContainer(): RecyclerView {
        return binding.alertButtonContainer
    }
}

/*
 * Shows a full-screen transparent dialog that lists the contributors of one ContentItem.
 * newInstance stores the item in the arguments Bundle and onCreate reads it back. onViewCreated
 * then uses the item and the toggolino config flag to style the close button and fill the list. If
 * the item cannot be read it stays null, so the list is empty and the button keeps the
 * video-player colour. Immersive system-UI flags are applied again on every resume.
 */
package de.brilero.vod.ui.player

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.Contributor
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ContributorsDialogLayoutBinding
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.generic.helper.UiUtils

class ContributorsDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Passing the item through arguments rather than a constructor lets the fragment be
         * rebuilt with the same item after recreation. The key must match the one read in
         * onCreate.
         */
        fun newInstance(contentItem: ContentItem): ContributorsDialogFragment {
            val fragment = ContributorsDialogFragment()
            val args = Bundle()
            args.putParcelable("CONTENT_ITEM", contentItem)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Read once when the fragment is constructed. When no Config or apiConfig is registered the
     * value is null, and the `== true` checks below treat that the same as false.
     */
    private val toggolino: Boolean? =
        Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig
    private var contentItem: ContentItem? = null
    /**
     * Assigned in onCreateView, so nothing may touch it before that call.
     */
    private lateinit var binding: ContributorsDialogLayoutBinding

    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return activity?.let { Dialog(it, R.style.FullscreenTransparentOverlayDialog) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            contentItem = try {
                // From API 33 the typed overload is used, and older versions fall back to the
                // untyped call with a cast. Any exception while unparcelling leaves contentItem
                // null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable(
                        "CONTENT_ITEM",
                        ContentItem::class.java,
                    )
                } else {
                    args.getParcelable("CONTENT_ITEM") as ContentItem?
                }
            } catch (e: Exception) {
                null
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ContributorsDialogLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        applyImmersiveMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Lets the dialog window extend past the screen edges so the overlay can also cover the
        // system bar areas.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setupCloseButton()
        setupContributorsList()
    }

    private fun applyImmersiveMode() {
        dialog?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    private fun setupCloseButton() {
        binding.overlayClose.apply {
            // Starts as the video colour. The audio check comes first, so an item flagged as both
            // audio and game gets the audio colour.
            var buttonColor = R.color.video_player_color

            contentItem?.let { item ->
                if (item.isAudio) {
                    buttonColor = R.color.audio_player_close_button_color
                } else if (item.isGame) {
                    buttonColor = R.color.game_player_color
                }
            }

            val cornerRadius = if (toggolino == true) {
                resources.getDimensionPixelOffset(R.dimen.toggolino_close_button_corner_radius)
            } else {
                resources.getDimensionPixelOffset(R.dimen.brilero_close_button_corner_radius)
            }

            // The colour resource is resolved against the current theme, then combined with the
            // radius chosen above into a rounded background.
            background = UiUtils.createRoundedBackground(
                ResourcesCompat.getColor(resources, buttonColor, context?.theme),
                cornerRadius,
            )

            val closeImageResource =
                if (toggolino == true) {
                    R.drawable.ic_icon_toggolino_player_close
                } else {
                    R.drawable.ic_icon_brilero_player_close
                }
            setImageResource(closeImageResource)

            setOnClickListener {
                dismiss()
            }
        }
    }

    private fun setupContributorsList() {
        binding.contributorsList.apply {
            layoutManager = LinearLayoutManager(context)
            // A missing item and a null contributors list both give an adapter with an empty list.
            adapter = ContributorsAdapter(contentItem?.contributors ?: emptyList<Contributor>())
        }
    }
}

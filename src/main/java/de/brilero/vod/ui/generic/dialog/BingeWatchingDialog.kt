/*
 * Builds a transparent overlay whose view shows the next item's run length and thumbnail, read
 * from the fragment arguments that newInstance sets. Both buttons fetch BingeWatchingHandler from
 * Components on each click and do nothing with it when none is registered. The view binding exists
 * only between onCreateView and onDestroyView, and onViewCreated returns early without it.
 */
package de.brilero.vod.ui.generic.dialog

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.BingeWatchingDialogLayoutBinding
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.utils.BingeWatchingHandler

/**
 * Shown near the end of a video or audio: the next item's card with "play next" and "cancel".
 * Play next starts the next item through BingeWatchingHandler; cancel keeps the current one.
 * When the end is reached without a choice, BingeWatchingHandler dismisses this dialog itself.
 */
class BingeWatchingDialog : BaseDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are gone.
     */
    private var binding: BingeWatchingDialogLayoutBinding? = null

    /**
     * Read from the arguments on every access; null when the dialog was created without
     * newInstance.
     */
    private val nextContentItem: ContentItem?
        get() = if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the typed getParcelable is used, and the untyped form below is
            // deprecated there.
            arguments?.getParcelable(NEXT_CONTENT_ITEM, ContentItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable(NEXT_CONTENT_ITEM)
        }

    /**
     * Without an activity this returns null, and the base class then falls back to
     * DialogFragment's default dialog.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? =
        activity?.let { Dialog(it, R.style.TransparentOverlayDialog) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = BingeWatchingDialogLayoutBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val item = nextContentItem
        // A null item leaves the text null, and loadImage with a null thumbnail shows no image.
        binding.runTimeAgeRecommendation.text = item?.let { UiUtils.formatRunLength(it.runLength) }
        UiUtils.loadImage(item?.thumbnail, binding.cardBackgroundImage)
        binding.playNextBtn.setOnClickListener {
            // The dialog is dismissed before the next playback starts; the state-loss variant
            // still works after the activity has saved its state.
            dismissAllowingStateLoss()
            Components.get(BingeWatchingHandler::class.java)?.startNextPlayback(activity)
        }
        binding.cancelBtn.setOnClickListener {
            // The handler is cleared before the dismiss, so the next item is dropped while the
            // current one keeps playing.
            Components.get(BingeWatchingHandler::class.java)?.clear()
            dismissAllowingStateLoss()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val NEXT_CONTENT_ITEM = "NEXT_CONTENT_ITEM"

        /**
         * Passing the item through arguments lets it survive when the system recreates the
         * fragment.
         */
        fun newInstance(nextContentItem: ContentItem): BingeWatchingDialog =
            BingeWatchingDialog().apply {
                arguments = Bundle().apply { putParcelable(NEXT_CONTENT_ITEM, nextContentItem) }
            }
    }
}

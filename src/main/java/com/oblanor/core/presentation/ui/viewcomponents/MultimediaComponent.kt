/*
 * Renders one media item, either an image or an embedded YouTube or Vimeo video, with an optional
 * title above it. Construction inflates the layout straight into the given parent and works out
 * visibility at once from the supplied visibility states. Callers then pass LayoutProperties to
 * setAttributes, which picks a view by media type and loads the content. It then posts a later
 * step that first resizes that view by a percentage and then sets its horizontal bias for
 * alignment. Media type and alignment strings are matched through lookup maps in the nested sealed
 * classes, and unrecognised values leave the views untouched.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.oblanor.core.presentation.ui.databinding.MultimediaComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.ex.percentOf
import com.oblanor.presentation.utils.ex.visible
import com.oblanor.presentation.utils.states.VisibilityState

/**
 * Page component for a single image or video, whose visibility is driven by componentStateList and
 * whose look is driven by LayoutProperties and Theme.
 */
class MultimediaComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val isHiddenOnInit: Boolean,
    override val type: String
) : ViewComponent(context) {

    /**
     * Inflated with attachToParent set to true, so constructing the component already adds its
     * views to viewGroup. It must be declared before the init block, because
     * checkComponentVisibility reads binding.root.
     */
    val binding = MultimediaComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
    /**
     * Starts as false, is overwritten in init, and is updated again whenever the visibility helper
     * calls back.
     */
    override var isComponentVisible: Boolean = false
    override var isComponentAttachedToPage: Boolean = false
    override var canComponentShowErrors: Boolean = false

    /**
     * Runs after the binding initialiser, so the root view passed to the visibility helper already
     * exists.
     */
    init {
        isComponentVisible = checkComponentVisibility()
    }

    /**
     * A null isRequired is treated the same as false. For example, "Photo" with isRequired true is
     * shown as "Photo *". An empty title hides the title view whether or not the field is
     * required.
     */
    fun setTitle(title: String, isRequired: Boolean?) {
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker("$title *")
            } else {
                binding.tvTitle.gone()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker(title)
            } else {
                binding.tvTitle.gone()
            }
        }
    }

    /**
     * Forwards only the four media fields of LayoutProperties and ignores the rest.
     */
    fun setAttributes(layoutProperties: LayoutProperties) {
        setMultimediaValue(
            mediaType = layoutProperties.mediaType,
            mediaWidth = layoutProperties.mediaWidth,
            mediaAlign = layoutProperties.mediaAlign,
            location = layoutProperties.location
        )
    }

    /**
     * Keys are exact, lowercase and case-sensitive. A null or unknown mediaType, such as "Image"
     * or "mp4", finds no entry and falls through to the else branches, where nothing is shown.
     */
    sealed class MultiMediaEvent {
        data object Image : MultiMediaEvent()
        data object YouTubeVideo : MultiMediaEvent()
        data object VimeoVideo : MultiMediaEvent()

        companion object {
            val map: HashMap<String, MultiMediaEvent> =
                hashMapOf("image" to Image, "youtube" to YouTubeVideo, "vimeo" to VimeoVideo)
        }
    }

    @Suppress("SetJavaScriptEnabled")
    private fun setMultimediaValue(
        mediaType: String?,
        mediaWidth: String?,
        mediaAlign: String?,
        location: String?
    ) {
        // Unlike the video branches, the image branch does not check location before handing it to
        // Glide.
        when (MultiMediaEvent.map[mediaType]) {
            MultiMediaEvent.Image -> {
                binding.ivImageViewer.visible()
                Glide.with(context)
                    .load(location)
                    .into(binding.ivImageViewer)
                // Sizing is posted to the view's message queue, so the width and height read by
                // setMultiMediaHeightPercentage are normally taken after layout rather than as
                // zero. Alignment runs after resizing in the same block because both steps
                // reassign layoutParams.
                binding.ivImageViewer.post {
                    // A null result, from a missing or non-numeric width, keeps the view at its
                    // layout size.
                    setMultiMediaHeightPercentage(mediaWidth, mediaType)?.run {
                        binding.ivImageViewer.layoutParams = binding.ivImageViewer.layoutParams.apply {
                            width = this@run.width
                            height = this@run.height
                        }
                    }
                    setMultiMediaAlignment(mediaAlign, mediaType)
                }
            }
            MultiMediaEvent.YouTubeVideo -> {
                // A null or empty location skips the video entirely, and the WebView keeps its
                // existing visibility.
                if (!location.isNullOrEmpty()) {
                    binding.wvWebViewVideoPlayer.visible()
                    // JavaScript is enabled so the embedded iframe player can run inside the
                    // WebView.
                    binding.wvWebViewVideoPlayer.settings.javaScriptEnabled = true
                    // The URL is not loaded directly. It is wrapped in an HTML page by
                    // concatUrlWithHtml and loaded as inline data.
                    binding.wvWebViewVideoPlayer.loadData(
                        concatUrlWithHtml(location),
                        "text/html",
                        "UTF-8"
                    )
                    binding.wvWebViewVideoPlayer.post {
                        setMultiMediaHeightPercentage(mediaWidth, mediaType)?.run {
                            binding.wvWebViewVideoPlayer.layoutParams = binding.wvWebViewVideoPlayer.layoutParams.apply {
                                width = this@run.width
                                height = this@run.height
                            }
                        }
                        setMultiMediaAlignment(mediaAlign, mediaType)
                    }
                }
            }
            // Identical to the YouTube branch, because both providers are embedded through the
            // same iframe markup.
            MultiMediaEvent.VimeoVideo -> {
                if (!location.isNullOrEmpty()) {
                    binding.wvWebViewVideoPlayer.visible()
                    binding.wvWebViewVideoPlayer.settings.javaScriptEnabled = true
                    binding.wvWebViewVideoPlayer.loadData(
                        concatUrlWithHtml(location),
                        "text/html",
                        "UTF-8"
                    )
                    binding.wvWebViewVideoPlayer.post {
                        setMultiMediaHeightPercentage(mediaWidth, mediaType)?.run {
                            binding.wvWebViewVideoPlayer.layoutParams = binding.wvWebViewVideoPlayer.layoutParams.apply {
                                width = this@run.width
                                height = this@run.height
                            }
                        }
                        setMultiMediaAlignment(mediaAlign, mediaType)
                    }
                }
            }
            else -> Unit
        }
    }

    // Wraps the video url in a responsive iframe container
    private fun concatUrlWithHtml(url: String): String {
        // Escapes characters such as quotes and ampersands, so the URL cannot end the src
        // attribute early.
        val encodedUrl = TextUtils.htmlEncode(url)
        // A bottom padding of 56.25% equals 9/16 of the container width, which gives a 16:9 box;
        // the extra 35px top padding adds to that height. The absolutely positioned iframe then
        // fills the whole box at 100% width and height.
        return "<style>\n"
                .plus(".video-container {\n")
                .plus("position: relative;\n")
                .plus("padding-bottom: 56.25%;\n")
                .plus("padding-top: 35px;\n")
                .plus("height: 0;\n")
                .plus("overflow: hidden;\n")
                .plus("}\n")
                .plus(".video-container iframe {\n")
                .plus("position: absolute;\n")
                .plus("top:0;\n")
                .plus("left: 0;\n")
                .plus("width: 100%;\n")
                .plus("height: 100%;\n")
                .plus("}\n\n")
                .plus("</style>\n")
                .plus("<div class=\"video-container\">\n")
                .plus("    <iframe src=\"$encodedUrl\" allowfullscreen=\"\" frameborder=\"0\">\n")
                .plus("    </iframe>\n</div>")
    }

    /**
     * Maps the lowercase strings "left", "center" and "right" to a ConstraintLayout horizontal
     * bias of 0, 0.5 and 1.
     */
    sealed class MediaAlignmentEvent {
        data object Right : MediaAlignmentEvent()
        data object Left : MediaAlignmentEvent()
        data object Center : MediaAlignmentEvent()

        companion object {
            val map: HashMap<String, MediaAlignmentEvent> =
                hashMapOf("right" to Right, "left" to Left, "center" to Center)
        }
    }

    /**
     * A null mediaAlign, or one not in the map, changes nothing. Each branch casts to
     * ConstraintLayout.LayoutParams, which throws if the view's parent is not a ConstraintLayout.
     * A bias only moves a view that is constrained on both horizontal sides.
     */
    private fun setMultiMediaAlignment(mediaAlign: String?, mediaType: String?) {
        if (mediaAlign != null) {
            when (MultiMediaEvent.map[mediaType]) {
                MultiMediaEvent.Image -> {
                    when (MediaAlignmentEvent.map[mediaAlign]) {
                        MediaAlignmentEvent.Center -> {
                            (binding.ivImageViewer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                // A bias of 0.5 splits the free space evenly, which centres the
                                // view.
                                horizontalBias = .5f
                            }.run {
                                binding.ivImageViewer.layoutParams = this
                            }
                        }
                        MediaAlignmentEvent.Left -> {
                            (binding.ivImageViewer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                // A bias of 0 puts all free space on the right, so the view sits
                                // at the left edge.
                                horizontalBias = 0f
                            }.run {
                                binding.ivImageViewer.layoutParams = this
                            }
                        }
                        MediaAlignmentEvent.Right -> {
                            (binding.ivImageViewer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                // A bias of 1 puts all free space on the left, so the view sits at
                                // the right edge.
                                horizontalBias = 1f
                            }.run {
                                binding.ivImageViewer.layoutParams = this
                            }
                        }
                        else -> Unit
                    }
                }
                // Both video types share the same WebView, so the Vimeo and YouTube branches set
                // identical values on it.
                MultiMediaEvent.VimeoVideo -> {
                    when (MediaAlignmentEvent.map[mediaAlign]) {
                        MediaAlignmentEvent.Center -> {
                            (binding.wvWebViewVideoPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                horizontalBias = .5f
                            }.run {
                                binding.wvWebViewVideoPlayer.layoutParams = this
                            }
                        }
                        MediaAlignmentEvent.Left -> {
                            (binding.wvWebViewVideoPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                horizontalBias = 0f
                            }.run {
                                binding.wvWebViewVideoPlayer.layoutParams = this
                            }
                        }
                        MediaAlignmentEvent.Right -> {
                            (binding.wvWebViewVideoPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                horizontalBias = 1f
                            }.run {
                                binding.wvWebViewVideoPlayer.layoutParams = this
                            }
                        }
                        else -> Unit
                    }
                }
                MultiMediaEvent.YouTubeVideo -> {
                    when (MediaAlignmentEvent.map[mediaAlign]) {
                        MediaAlignmentEvent.Center -> {
                            (binding.wvWebViewVideoPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                horizontalBias = .5f
                            }.run {
                                binding.wvWebViewVideoPlayer.layoutParams = this
                            }
                        }
                        MediaAlignmentEvent.Left -> {
                            (binding.wvWebViewVideoPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                horizontalBias = 0f
                            }.run {
                                binding.wvWebViewVideoPlayer.layoutParams = this
                            }
                        }
                        MediaAlignmentEvent.Right -> {
                            (binding.wvWebViewVideoPlayer.layoutParams as ConstraintLayout.LayoutParams).apply {
                                horizontalBias = 1f
                            }.run {
                                binding.wvWebViewVideoPlayer.layoutParams = this
                            }
                        }
                        else -> Unit
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * The percentage is stripped and parsed, then applied through percentOf to the view's current
     * height and width. For example, "50%" becomes 50, which is applied to both dimensions, so the
     * current aspect ratio is kept. Inputs such as "50.5%" or "abc" fail toIntOrNull and return
     * null.
     */
    private fun setMultiMediaHeightPercentage(mediaWidth: String?, mediaType: String?): WidthAndHeight? {
        // The return inside run exits the whole function, so the final return null is reached only
        // when parsing fails.
        mediaWidth?.replace("%", "")?.toIntOrNull()?.run {
            return when (MultiMediaEvent.map[mediaType]) {
                MultiMediaEvent.Image -> {
                    val height = this.percentOf(binding.ivImageViewer.height)
                    val width = this.percentOf(binding.ivImageViewer.width)
                    WidthAndHeight(width = width, height = height)
                }
                MultiMediaEvent.YouTubeVideo -> {
                    val height = this.percentOf(binding.wvWebViewVideoPlayer.height)
                    val width = this.percentOf(binding.wvWebViewVideoPlayer.width)
                    WidthAndHeight(width = width, height = height)
                }
                MultiMediaEvent.VimeoVideo -> {
                    val height = this.percentOf(binding.wvWebViewVideoPlayer.height)
                    val width = this.percentOf(binding.wvWebViewVideoPlayer.width)
                    WidthAndHeight(width = width, height = height)
                }
                else -> null
            }
        }
        return null
    }

    /**
     * The callback writes isComponentVisible, and the function then returns that field. If the
     * helper never calls back, the previous value is returned, which is false during init.
     */
    override fun checkComponentVisibility() = checkViewComponentVisibility(
        viewComponent = this,
        componentStateList = componentStateList,
        layoutId = layoutID,
        includeAllFieldsView = binding.root,
        isHiddenOnInit = isHiddenOnInit
    ) { isComponentVisible = it }.run { isComponentVisible }

    override fun getData(data: (ViewComponentModel) -> Unit) {
    }

    override fun setTheme(theme: Theme?) {
        // A null theme leaves the current colours in place, and only the title's text colour is
        // themed.
        theme ?: return
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }

    override fun resetView() {

    }

    /**
     * Pixel sizes that are copied into the media view's layoutParams after percentage scaling.
     */
    data class WidthAndHeight(val width: Int, val height: Int)
}

private const val EMPTY_STRING = ""

private const val PERCENTAGE_SYMBOL = "%"

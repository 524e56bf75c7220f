/*
 * Shows a module card made of an image, an optional title and an HTML description, with a
 * read-more arrow that expands the text. createViewHolder inflates the layout, and the ViewHolder
 * binds its views once. bindItem then calls bind, which clears the expansion state, applies the
 * item style and module style, loads the image and sets the teaser text. On tablets the arrow
 * opens a dialog through the navigator. Otherwise it switches between two inline states by
 * animating constraintLayout's height between half the background height and the measured content
 * height. Line limits are applied in posted callbacks, because the text layout exists only after a
 * layout pass.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.animation.ValueAnimator
import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.facebook.drawee.view.SimpleDraweeView

import de.brilero.de.data3ready.helper.AnalyticsUtil
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleItem
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ImageTextModuleCardBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.isVisible
import de.brilero.vod.ui.extension.makeInvisible
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.utils.BackgroundUtils
import de.brilero.vod.ui.utils.TextViewLinkContextHandler

open class ImageTextModuleCardPresenter(context: Context) :
    BaseModularCardPresenter<ImageTextModuleCardPresenter.ViewHolder, ModuleItem>(context) {

    /**
     * Looked up through Components on first access. It may be null, so interaction logging is
     * simply skipped when no handler is registered.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate {
        Components.get(AnalyticsLogHandler::class.java)
    }

    /**
     * Declared inner so that bind can reach the outer presenter's analyticsLogHandler.
     */
    open inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        /**
         * These lateinit views are assigned in bindViews during init, so any subclass override of
         * bindViews must assign every one of them.
         */
        lateinit var backgroundView: ConstraintLayout
        lateinit var constraintLayout: ConstraintLayout
        lateinit var readMore: ImageView
        lateinit var webpImageView: SimpleDraweeView
        lateinit var imageView: ImageView
        lateinit var title: TextView
        lateinit var description: TextView
        lateinit var imageBlurOverlay: View

        /**
         * Tracks the inline (phone) expansion. bind sets it to false and only toggleExpanded flips
         * it.
         */
        private var expanded = false


        /**
         * Calls the open bindViews from init, so an override runs before the subclass's own
         * property initializers.
         */
        init {
            bindViews()
        }

        // Reset view, so it can be filled with new data
        fun reset() {
            description.text = ""
            readMore.makeInvisible()
            imageView.setImageDrawable(null)
        }

        /**
         * True only on tablets, and only when the navigator's current dialog is the read-more
         * dialog. A null navigator yields false.
         */
        private val isReadMoreDialogOpen: Boolean
            get() {
                val context = itemView.context
                if (DeviceUtils.isTablet(context)) {
                    return navigator?.getCurrentDialog() is ImageTextModuleReadMoreDialog
                }
                return false
            }

        open fun bindViews() {
            val binding = ImageTextModuleCardBinding.bind(itemView)
            backgroundView = binding.backgroundView
            constraintLayout = binding.constraintLayout
            readMore = binding.readMore
            webpImageView = binding.webpImageView
            imageView = binding.imageView
            title = binding.title
            description = binding.description
            imageBlurOverlay = binding.imageBlurOverlay
        }

        private fun hideBlurOverlay(holder: ViewHolder) {
            holder.imageBlurOverlay.hide()
        }

        /**
         * Sets the card to half the background height, for example 600 px becomes 300.
         */
        private fun resetCollapsedHeight(holder: ViewHolder) {
            val layoutParams = holder.constraintLayout.layoutParams
            layoutParams.height = holder.getHalfHeight()
            holder.constraintLayout.layoutParams = layoutParams
        }

        private fun applyCollapsedLines(holder: ViewHolder) {
            holder.limitLines(holder.collapsedLineCount)
        }

        /**
         * Uses expandedLineCount, the same limit that applyExpandedLines uses.
         */
        private fun applyTeaserLines(holder: ViewHolder) {
            holder.limitLines(holder.expandedLineCount)
        }

        private fun showBlurOverlay(holder: ViewHolder) {
            holder.imageBlurOverlay.show()
        }

        private fun applyExpandedLines(holder: ViewHolder) {
            holder.limitLines(holder.expandedLineCount)
        }

        /**
         * Open hook for the image source. A null result makes bind skip image loading.
         */
        open fun imageUrl(item: ModuleItem): String? {
            return item.image
        }

        /**
         * Allows 5 lines when the title is visible and 6 without it.
         */
        private val expandedLineCount: Int
            get() = if (title.isVisible()) 5 else 6

        /**
         * True when the card is expanded inline or while the tablet read-more dialog is showing.
         */
        val isExpandedState: Boolean
            get() = expanded || isReadMoreDialogOpen

        /**
         * Shows the full description, or shortDescription when the description is empty. It
         * removes the line cap and animates the height, the blur and the arrow into the expanded
         * state.
         */
        private fun expandDescription(item: ModuleItem) {
            val text = (if (TextUtils.isEmpty(item.description)) item.shortDescription else item.description)
            description.text = UiUtils.fromHtml(text)
            // The posted callback calls limitLines, which posts again, so ellipsizing to
            // collapsedLineCount runs only after the new text has been laid out.
            description.post {
                applyCollapsedLines(this)
            }
            description.maxLines = Int.MAX_VALUE
            description.movementMethod = TextViewLinkContextHandler.instance

            // Measures synchronously from the full text. For example, with a background of 800 the
            // animation starts at 400: content of 650 animates 400→650, content of 300 is raised
            // to 400, and content of 1000 is capped at 800 by measureContentHeight.
            ValueAnimator.ofInt(getHalfHeight(), measureContentHeight().coerceAtLeast(getHalfHeight())).apply {
                addUpdateListener { animateExpandHeight(this@ViewHolder, it) }
                duration = 300
                start()
            }

            // Alpha is zeroed before the overlay is made visible in withStartAction, so the fade
            // always starts from transparent.
            imageBlurOverlay.alpha = 0f
            imageBlurOverlay.animate()
                .alpha(1f)
                .setDuration(300)
                .withStartAction {
                    showBlurOverlay(this@ViewHolder)
                }
                .start()

            readMore.rotation = 180f
        }

        /**
         * Open, so subclasses can change the 9 line (with title) and 11 line (without title)
         * limits.
         */
        open val collapsedLineCount: Int
            get() = if (title.isVisible()) 9 else 11

        /**
         * Returns the view's current height plus its top and bottom padding plus its top margin.
         * The bottom margin is not counted, and params without margins count as zero.
         */
        private fun measureTextViewHeight(textView: TextView): Int {
            val padding = textView.paddingTop + textView.paddingBottom
            val layoutParams = textView.layoutParams
            val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams

            val topMargin = marginLayoutParams?.topMargin ?: 0
            return textView.height + padding + topMargin
        }

        /**
         * Builds a StaticLayout of the whole current text at the view's width, with the same
         * spacing and font padding. Its height therefore covers every line, whatever maxLines or
         * the view's current height are. For example, a layout of 420, padding 16, margins 8+8, a
         * button of 48 and a button margin of 12 give 512.
         */
        private fun measureTextAndButtonHeight(textView: TextView, readMore: ImageView): Int {
            val text = textView.text
            val width = textView.width
            val textPaint = textView.paint

            val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .setIncludePad(textView.includeFontPadding)
                .build()

            val textVerticalSpacing = textView.paddingTop + textView.paddingBottom
            val textLayoutParams = textView.layoutParams
            val textMarginLayoutParams = textLayoutParams as? ViewGroup.MarginLayoutParams
            val textMargins = (textMarginLayoutParams?.topMargin ?: 0) + (textMarginLayoutParams?.bottomMargin ?: 0)

            val buttonHeight = readMore.height
            val buttonMarginLayoutParams = readMore.layoutParams as? ViewGroup.MarginLayoutParams
            val buttonBottomMargin = buttonMarginLayoutParams?.bottomMargin ?: 0

            return textVerticalSpacing + textMargins + staticLayout.height + buttonHeight + buttonBottomMargin
        }

        /**
         * Capped at the background height so the expanded card never grows past its background.
         */
        private fun measureContentHeight(): Int {
            val titleHeight = measureTextViewHeight(title)
            val descriptionAndButtonHeight = measureTextAndButtonHeight(description, readMore)
            return (titleHeight + descriptionAndButtonHeight).coerceAtMost(backgroundView.height)
        }

        /**
         * Writes straight into the existing layoutParams. The requestLayout call is what makes
         * each animated value take effect; the cast holds because the animator was built with
         * ofInt.
         */
        private fun animateExpandHeight(holder: ViewHolder, it: ValueAnimator) {
            val value = it.animatedValue as Int
            holder.constraintLayout.layoutParams.height = value
            holder.constraintLayout.requestLayout()
        }

        /**
         * Restores the trimmed short description only when it is non-null; otherwise the full text
         * stays. It then animates from the current height back to half height and fades out the
         * blur.
         */
        private fun collapseDescription(item: ModuleItem) {
            val shortDescription = item.shortDescription
            if (shortDescription != null) {
                description.text = UiUtils.fromHtml(shortDescription.trim())
                description.post {
                    applyExpandedLines(this)
                }
                description.movementMethod = TextViewLinkContextHandler.instance
            }

            // Applied even when shortDescription is null, so the view itself caps the display at 5
            // lines.
            description.maxLines = 5

            ValueAnimator.ofInt(constraintLayout.height, getHalfHeight()).apply {
                addUpdateListener { animateCollapseHeight(this@ViewHolder, it) }
                duration = 300
                start()
            }

            // The overlay is hidden only in withEndAction, so it stays visible while it fades out.
            imageBlurOverlay.animate().alpha(0f).setDuration(300).withEndAction {
                hideBlurOverlay(this)
            }.start()

            readMore.rotation = 0f
        }

        /**
         * Integer division, so 801 gives 400; it returns 0 before backgroundView has been laid
         * out.
         */
        open fun getHalfHeight(): Int = backgroundView.height / 2

        private fun animateCollapseHeight(holder: ViewHolder, it: ValueAnimator) {
            val value = it.animatedValue as Int
            holder.constraintLayout.layoutParams.height = value
            holder.constraintLayout.requestLayout()
        }

        /**
         * Posted, so the cut happens after any pending layout of newly set text.
         */
        private fun limitLines(count: Int) {
            description.post { ellipsizeText(this, count) }
        }

        /**
         * Returns early when the text is not laid out yet or already fits. Otherwise it keeps the
         * text up to the end of line maxLines and replaces the last three characters with "...".
         */
        private fun ellipsizeText(holder: ViewHolder, maxLines: Int) {
            val layout = holder.description.layout ?: return
            val lineNumber = maxLines - 1
            // Line numbers are zero-based, so fewer laid-out lines than maxLines means nothing
            // needs cutting.
            if (lineNumber >= layout.lineCount) return
            if (layout.lineCount <= maxLines && layout.getLineEnd(lineNumber) >= holder.description.text.length) {
                return
            }
            val endOffset = layout.getLineEnd(lineNumber)
            if (endOffset >= holder.description.text.length) return
            val text = holder.description.text
            // Spanned text goes through SpannableStringBuilder so the links and styles of the kept
            // part survive; plain text becomes a String.
            if (text is Spanned) {
                val out = SpannableStringBuilder()
                out.append(text.subSequence(0, endOffset - 3))
                out.append("...")
                holder.description.text = out
            } else {
                holder.description.text = text.subSequence(0, endOffset - 3).toString() + "..."
            }
        }

        /**
         * Clears the inline expansion, the arrow and the blur first, because holders are reused
         * between items.
         */
        fun bind(item: ModuleItem, module: ModuleConfig?) {
            expanded = false
            readMore.rotation = 0f
            imageBlurOverlay.hide()

            val defaultStyle = module?.moduleStyle?.defaultStyle
            val itemsStyle = defaultStyle?.itemsStyle

            // Uses the module title, then titleId, then an empty string; the result only feeds the
            // analytics log.
            val moduleTitle = module?.let {
                when {
                    !it.title.isNullOrEmpty() -> it.title
                    !it.titleId.isNullOrEmpty() -> it.titleId
                    else -> null
                }
            }.orEmpty()

            // Only phones reset the height, and inside post so that backgroundView already has its
            // measured height.
            val isTablet = DeviceUtils.isTablet(backgroundView.context)
            if (!isTablet) {
                backgroundView.post {
                    resetCollapsedHeight(this)
                }
            }

            // Replaced on each bind so it captures the current item and module. Both analytics
            // calls run before the branch to the tablet dialog or the inline toggle.
            readMore.setOnClickListener {
                AnalyticsUtil.handleTeaserClickAndSetPageFindingMethod(module, item)
                analyticsLogHandler?.logImageTextModuleInteraction(moduleTitle, true)

                if (DeviceUtils.isTablet(it.context)) {
                    navigator?.showReadMoreDialog(item, module)
                } else {
                    toggleExpanded(item)
                }
            }

            // URLs containing ".webp" go to the SimpleDraweeView and any other URL goes to the
            // plain ImageView, and the unused view is hidden. A null URL leaves both views as they
            // were.
            imageUrl(item)?.let { url ->
                if (url.contains(".webp")) {
                    webpImageView.show()
                    imageView.makeInvisible()
                    BackgroundUtils.initAnimatedImage(webpImageView, url)
                } else {
                    webpImageView.hide()
                    imageView.show()
                    UiUtils.loadImage(url, imageView)
                }
            }

            if (!item.title.isNullOrEmpty()) {
                title.show()
                title.text = UiUtils.fromHtml(item.title?.trim())
            } else {
                title.hide()
                title.text = ""
            }

            // The item style wins when its size is non-null and non-zero, then the module items
            // style. If both are unset or zero, textSize keeps whatever value the view already
            // had.
            if (item.style?.titleFontSize != null && item.style?.titleFontSize != 0) {
                item.style?.titleFontSize?.let { title.textSize = it.toFloat() }
            } else if (itemsStyle?.titleFontSize != null && itemsStyle.titleFontSize != 0) {
                itemsStyle.titleFontSize?.let { title.textSize = it.toFloat() }
            }

            // When shortDescription is null the existing text stays. Otherwise the teaser is cut
            // to expandedLineCount lines after layout.
            if (item.shortDescription != null) {
                description.text = UiUtils.fromHtml(item.shortDescription?.trim())
                description.post {
                    applyTeaserLines(this)
                }
                description.movementMethod = TextViewLinkContextHandler.instance
            }

            if (item.style?.fontSize != null && item.style?.fontSize != 0) {
                item.style?.fontSize?.let { description.textSize = it.toFloat() }
            } else if (itemsStyle?.fontSize != null && itemsStyle.fontSize != 0) {
                itemsStyle.fontSize?.let { description.textSize = it.toFloat() }
            }

            // The arrow appears only when there is a full description. makeInvisible keeps its
            // space in the layout.
            if (!item.description.isNullOrEmpty()) {
                readMore.show()
            } else {
                readMore.makeInvisible()
            }

            // Fonts and scroll settings are applied only when the presenter's context is non-null.
            context?.let {
                title.typeface = ResourcesCompat.getFont(it, R.font.gibson_semibold)
                description.typeface = ResourcesCompat.getFont(it, R.font.gibson)
                description.isVerticalScrollBarEnabled = false
                description.isHorizontalScrollBarEnabled = false
                description.isScrollContainer = false
            }

            // Each colour resolves in order: item style, then module items style, then black text
            // or a white background.
            title.setTextColor(
                item.style?.titleTextColor
                    ?: itemsStyle?.titleTextColorWithFallback
                    ?: ContextCompat.getColor(title.context, R.color.black)
            )

            description.setTextColor(
                item.style?.textColor
                    ?: itemsStyle?.textColorWithFallback
                    ?: ContextCompat.getColor(description.context, R.color.black)
            )

            constraintLayout.setBackgroundColor(
                item.style?.backgroundColor
                    ?: itemsStyle?.backgroundColorWithFallback
                    ?: ContextCompat.getColor(backgroundView.context, R.color.white)
            )
        }

        /**
         * Chooses the animation from the current state and then flips the flag. Only the phone
         * click path calls it.
         */
        private fun toggleExpanded(item: ModuleItem) {
            if (!expanded) {
                expandDescription(item)
            } else {
                collapseDescription(item)
            }
            expanded = !expanded
        }
    }

    /**
     * Inflates without attaching to the parent, leaving attachment to the list.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.image_text_module_card, parent, false)
        return ViewHolder(view)
    }

    /**
     * Runs the base binding first, and calls bind only for a non-null item.
     */
    override fun bindItem(module: ModuleConfig?, holder: ViewHolder?, item: ModuleItem?) {
        super.bindItem(module, holder, item)
        item?.let { holder?.bind(it, module) }
    }

    override fun onViewDetachedWindow(holder: ViewHolder?) {
        super.onViewDetachedWindow(holder)
        // Clears text, image and arrow once the view leaves the window, so stale content is not
        // shown on reuse.
        holder?.reset()
    }

    /**
     * Binds accessibility labels using [AccessibilityTextProvider].
     */
    override fun unbindViewHolder(holder: ViewHolder?, item: ModuleItem?, adapterPosition: Int) {
        if (item == null) return
        val accessibilityProvider = AccessibilityTextProvider
        // Passes the first accessibility entry's image and text labels together with imageAltText
        // and shortDescription; a null item returns early at the check above.
        accessibilityProvider.applyAccessibilityText(holder?.imageView, item.accessibility?.firstOrNull()?.imageLabel, item.imageAltText)
        accessibilityProvider.applyAccessibilityText(holder?.constraintLayout, item.accessibility?.firstOrNull()?.textLabel, item.shortDescription)
    }

    private companion object
}

/*
 * Binds content items to asset cards and lays the cards out according to the module variant.
 * bindItem runs the base binding and then bindContent, which picks a cover image, clears texts and
 * styles the marker from the app config's content marker. applyVariantLayout separately shows or
 * hides the holder's views per variant and calls the bindSecondaryInfo, bindTertiaryInfo and
 * bindFooter hooks. Subclasses supply the marker key, the marker time limit, the font and the
 * placeholder loading. The ViewHolder only stores view references and colors, so each getter
 * returns null until its setter has run.
 */
package de.brilero.vod.ui.modular.presenter.card.generic

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.config.model.page.ModuleVariant
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.api.generic.model.AudioMovieItem
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.MovieItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.ProgressIndicatorView

abstract class BaseAssetCardPresenter<THolder : BaseAssetCardPresenter.ViewHolder, TItem : ContentItem>
    (context: Context?, isSimpleView: Boolean) : BaseModularCardPresenter<THolder, TItem>
    (context, isSimpleView) {

    /**
     * Runs the base binding first, then the content binding only for a non-null holder.
     */
    override fun bindItem(module: ModuleConfig?, holder: THolder?, item: TItem?) {
        super.bindItem(module, holder, item)
        if (holder != null) {
            bindContent(module, holder, item)
        }
    }

    /**
     * Applies the aspect ratio and cover first, then clears texts, then styles the marker;
     * subclasses that override this must call it or repeat these steps.
     */
    open fun bindContent(module: ModuleConfig?, holder: THolder?, item: TItem?) {
        holder?.applyAspectRatio(
            holder.getContainer(),
            isWithoutThumbnail(module)
        )
        bindCover(holder, module, item)
        // Primary text and label are cleared only when the module is not treated as without
        // thumbnail.
        if (!isWithoutThumbnail(module)) {
            holder?.getPrimaryText()?.let { UiUtils.clearTextView(it) }
            holder?.getLabel()?.let { UiUtils.clearTextView(it) }
        }

        holder?.getMarker()?.let {
            // Marker styling only changes when the config holds a content marker for this
            // presenter's key; otherwise the marker keeps its previous background, color and font.
            val appConfig = Components.get(Config::class.java)?.appConfig

            val contentMarker = appConfig?.getContentMarker(getMarkerKey())
            if (contentMarker != null) {
                it.background = UiUtils.createMarkerBackground(contentMarker.backgroundColor, 42)
                it.setTextColor(contentMarker.color)
                it.typeface = loadMarkerFont(it.context)
            }
        }
    }

    /**
     * The three no-thumbnail variants load a type-specific cover URL; every other variant,
     * including a null module, goes to loadPlaceholder.
     */
    private fun bindCover(holder: THolder?, module: ModuleConfig?, item: TItem?) {
        when (module?.variant) {
            ModuleVariant.WITHOUT_THUMBNAIL,
            ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL,
            ModuleVariant.RADIO_WITHOUT_THUMBNAIL
            -> {
                // Branches are tested in order and the first match wins; AudioSeriesItem falls
                // back to seriesCover and GameItem to thumbnail when their own cover is null or
                // empty.
                val cover = when (item) {
                    is AudioMovieItem -> item.audioBookCover
                    is MovieItem -> item.movieCover
                    is SeriesItem -> item.seriesCover
                    is AudioSeriesItem -> item.audioBookSeriesCover?.takeIf { it.isNotEmpty() } ?: item.seriesCover
                    is GameItem -> item.gameCover?.takeIf { it.isNotEmpty() } ?: item.thumbnail
                    else -> item?.thumbnail
                }
                holder?.getCover()?.let {
                    UiUtils.loadImageUrl(cover, it, R.drawable.ic_placeholder_no_background)
                }
            }
            else -> {
                loadPlaceholder(holder, module, item)
            }
        }
    }

    /**
     * Default loading passes the whole item to UiUtils with a placeholder drawable; subclasses can
     * override it for other image sources.
     */
    open fun loadPlaceholder(holder: THolder?, module: ModuleConfig?, item: TItem?) {
        UiUtils.loadImage(holder?.getCover(), item, R.drawable.ic_placeholder_no_background)
    }

    /**
     * Load marker font from resources.
     */
    open fun loadMarkerFont(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.mohr_rounded_alt_heavy)
    }

    /**
     * Subclasses return the key used to look up the content marker style; the default returns
     * null.
     */
    open fun getMarkerKey(): String? {
        return null
    }

    /**
     * Sets the text color and per-variant visibility; the icon drawable and text color come from
     * the caller as resource IDs.
     */
    fun applyVariantLayout(
        holder: THolder?,
        item: TItem?,
        module: ModuleConfig?,
        @DrawableRes iconPlaceholder: Int,
        @ColorRes textColor: Int,
        isToggolino: Boolean,
    ) {
        if (holder == null) return

        // Stores the resolved color on the holder; when the presenter has no context the stored
        // color becomes null.
        holder?.setTextColor(context?.let {
            ContextCompat.getColor(
                it,
                textColor
            )
        })

        when (module?.variant) {
            // Plain no-thumbnail variant hides every text, icon, marker and progress view and
            // binds no extra info.
            ModuleVariant.WITHOUT_THUMBNAIL -> {
                holder?.getPrimaryText()?.hide()
                holder?.getLabel()?.hide()
                holder?.getIcon()?.hide()
                holder?.getSubtitle()?.hide()
                holder?.getMarker()?.hide()
                holder?.getProgress()?.hide()
            }
            ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL -> {
                holder?.getIcon()?.hide()
                holder?.getSubtitle()?.hide()
                holder?.getMarker()?.hide()
                holder?.getProgress()?.hide()
                bindSecondaryInfo(holder, module, item)
            }
            else -> {
                // The default branch covers every other variant, including a null module, and
                // shows the icon with the given placeholder drawable; progress is hidden in all
                // three branches.
                holder?.getIcon()?.apply {
                    show()
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            this.context,
                            iconPlaceholder
                        )
                    )
                }
                holder?.getSubtitle()?.show()
                holder?.getProgress()?.hide()
                bindSecondaryInfo(holder, module, item)
                bindTertiaryInfo(holder, module, item)
                bindFooter(holder, module, item)
            }
        }

        // When isToggolino is true, the stored text color is not applied to primary text and
        // label, so they keep their current colors.
        if (!isToggolino) {
            holder?.getTextColor()?.let {
                holder.getPrimaryText()?.setTextColor(it)
                holder.getLabel()?.setTextColor(it)
            }
        }

    }

    /**
     * Empty hooks that applyVariantLayout calls; subclasses fill them to bind extra rows.
     */
    open fun bindSecondaryInfo(holder: THolder?, module: ModuleConfig?, item: TItem?) {}

    open fun bindTertiaryInfo(holder: THolder?, module: ModuleConfig?, item: TItem?) {}

    open fun bindFooter(holder: THolder?, module: ModuleConfig?, item: TItem?) {}

    /**
     * Shows text on the marker only while the time since startDate is within the subclass's limit;
     * no-thumbnail variants always hide it.
     */
    open fun setMarkerText(
        moduleConfig: ModuleConfig?,
        contentMarkerTextView: TextView?,
        startDate: Long,
        text: String
    ) {

        when (moduleConfig?.variant) {
            ModuleVariant.WITHOUT_THUMBNAIL,
            ModuleVariant.WITH_METADATA_WITHOUT_THUMBNAIL -> {
                contentMarkerTextView?.hide()
            }
            else -> {
                val markerEndDate = getMarkerEndDate(Components.get(Config::class.java)?.appConfig)

                if (markerEndDate != null) {

                    // Example: startDate 1000, current time 5000, so elapsed is 4000; a limit of
                    // 5000 shows the marker, a limit of 3000 hides it.
                    if (markerEndDate >= System.currentTimeMillis() - startDate) {
                        contentMarkerTextView?.visibility = View.VISIBLE
                        contentMarkerTextView?.text = text
                    } else {
                        contentMarkerTextView?.visibility = View.GONE
                    }
                } else {
                    contentMarkerTextView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Default null hides the marker in every thumbnail variant; subclasses return a limit in the
     * same unit as currentTimeMillis.
     */
    open fun getMarkerEndDate(appConfig: AppConfig?): Long? {
        return null
    }

    /**
     * Subclasses must call the setters while creating the holder, because every binding method
     * above reaches its views only through these getters and skips null ones.
     */
    abstract class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        private var container: View? = null
        private var cover: ImageView? = null
        private var primaryText: TextView? = null
        private var icon: ImageView? = null
        private var subtitle: TextView? = null
        private var label: TextView? = null
        private var marker: TextView? = null
        private var progress: ProgressIndicatorView? = null
        private var textColor: Int? = null
        private var accentColor: Int? = null
        fun setContainer(container: View?) {
            this.container = container
        }

        fun setIcon(icon: ImageView?) {
            this.icon = icon
        }

        fun setLabel(label: TextView?) {
            this.label = label
        }

        fun setPrimaryText(primaryText: TextView?) {
            this.primaryText = primaryText
        }

        fun getCover(): ImageView? {
            return cover
        }

        fun getAccentColor(): Int? {
            return accentColor
        }

        fun getIcon(): ImageView? {
            return icon
        }

        fun getProgress(): ProgressIndicatorView? {
            return progress
        }

        fun getContainer(): View? {
            return container
        }

        fun getSubtitle(): TextView? {
            return subtitle
        }

        fun getTextColor(): Int? {
            return textColor
        }

        fun getLabel(): TextView? {
            return label
        }

        fun getPrimaryText(): TextView? {
            return primaryText
        }

        fun setCover(cover: ImageView?) {
            this.cover = cover
        }

        fun setAccentColor(accentColor: Int?) {
            this.accentColor = accentColor
        }

        fun setSubtitle(subtitle: TextView?) {
            this.subtitle = subtitle
        }

        fun getMarker(): TextView? {
            return marker
        }

        fun setMarker(marker: TextView?) {
            this.marker = marker
        }

        fun setTextColor(textColor: Int?) {
            this.textColor = textColor
        }

        fun setProgress(progress: ProgressIndicatorView?) {
            this.progress = progress
        }
    }
}

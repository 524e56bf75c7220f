/*
 * Base for card presenters that fetches the navigator, translator, layout config and content
 * config from Components when constructed. Unbinding does nothing, and the match-parent width flag
 * is applied to the holder when the recycled view pool is set.
 */
package de.brilero.vod.ui.modular.presenter.card.generic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.ContentConfig
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.presenter.BasePresenter
import de.brilero.vod.ui.generic.presenter.Presenter

abstract class BaseCardPresenter<THolder : BaseCardPresenter.ViewHolder?, TItem>(context: Context?) :
    BasePresenter<THolder, TItem>(context) {

    /**
     * The JvmName avoids a JVM signature clash between this property's getter and the explicit
     * getNavigator function.
     */
    @get:JvmName("getNavigatorComponent")
    protected val navigator: Navigator? = Components.get(Navigator::class.java)
    protected var translator: Translator? = Components.get(Translator::class.java)

    protected var layoutConfig: LayoutConfig? = null
    @get:JvmName("getContentConfigValue")
    protected var contentConfig: ContentConfig? = null

    /**
     * Config is read once at construction; without a registered Config both fields stay null.
     */
    init {
        Components.get(Config::class.java)?.let {
            layoutConfig = it.layoutConfig
            contentConfig = it.contentConfig
        }
    }

    protected fun getContentConfig(): ContentConfig? {
        return contentConfig
    }

    protected fun getNavigator(): Navigator? {
        return navigator
    }

    /**
     * Cards hold nothing that needs releasing when unbound; presenters that do override this.
     */
    override fun unbindViewHolder(holder: THolder?, item: TItem?, adapterPosition: Int) {
    }

    /**
     * The width is applied here, so setMatchParent must be called before the pool is set to take
     * effect.
     */
    override fun setRecycledViewPool(holder: THolder?, recyclerViewPool: RecyclerView.RecycledViewPool?) {
        super.setRecycledViewPool(holder, recyclerViewPool)
        holder?.setMatchParentWidth(matchParent)
    }

    private var matchParent = false

    fun setMatchParent(matchParent: Boolean) {
        this.matchParent = matchParent
    }

    open class ViewHolder(view: View) : Presenter.ViewHolder(view) {

        /**
         * Only true changes the width; false leaves it unchanged, and a view without layout params
         * is skipped.
         */
        fun setMatchParentWidth(matchParent: Boolean) {
            if(matchParent) {
                itemView.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }
}

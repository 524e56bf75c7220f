/*
 * Shows character coins in a card row and opens a character page on tap. onCreateViewHolder picks
 * one of two coin layouts from the config flag and stores the matching circle colour in
 * circleColor. onBindHolder then passes that colour to the holder, which tints its background
 * before the subclass loads the cropped coin image. Because circleColor is presenter state, each
 * holder bind uses the colour from the latest holder creation. A click first runs the holder's
 * lift-and-grow animation. Only when that animation ends does the presenter reset content
 * elevation, set the analytics finding method, start the page timer and open the detail page.
 */
package de.brilero.vod.ui.modular.presenter.card.character

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.CharacterBrileroItemBinding
import de.brilero.vod.ui.databinding.CharacterToggolinoItemBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils.dpToPxFloat
import de.brilero.vod.ui.generic.helper.UiUtils.loadImage
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.generic.view.gallerydots.AnimatorListener
import de.brilero.vod.ui.modular.presenter.card.generic.AnimationEndedListener
import de.brilero.vod.ui.utils.AnimationUtils.animateUp
import de.brilero.vod.ui.utils.AnimationUtils.scaleAnimator
import de.brilero.vod.ui.utils.AppiumTestUtils
import kotlin.properties.Delegates

class CharacterCoinPresenter(context: Context?) :
    BaseModularCardPresenter<CharacterCoinPresenter.ViewHolder?, CharacterItem?>(context) {
    /**
     * Written only in onCreateViewHolder and read in onBindHolder; starts at 0.
     */
    private var circleColor = 0

    class BrileroViewHolder(view: View) : ViewHolder(view) {
        private var binding: CharacterBrileroItemBinding

        init {
            // The base class's onBind and onClicked read baseItem and imageItem, so these lateinit
            // fields must be assigned here or those calls throw.
            binding = CharacterBrileroItemBinding.bind(view)
            baseItem = binding.navItem
            imageItem = binding.navItemImage
            // In this layout the image rises 4 dp beyond the coin's own 10 dp lift; the other
            // layout uses 5 dp.
            imageLiftOffset = dpToPxFloat(view.context, 4f)
            dp10 = dpToPxFloat(view.context, 10f)

        }
        override fun onBind(characterItem: CharacterItem, circleColor: Int) {
            super.onBind(characterItem, circleColor)
            // Joins the crop parameters straight onto the coin URL; they begin with &, so no ? is
            // added.
            loadImage("${characterItem.characterCoin}$IMAGE_API_CROP", imageItem)
        }
    }

    class BrileroLinoViewHolder(view: View) : ViewHolder(view) {
        private var binding: CharacterToggolinoItemBinding

        init {
            binding = CharacterToggolinoItemBinding.bind(view)
            baseItem = binding.navItem
            imageItem = binding.navItemImage
            imageLiftOffset = dpToPxFloat(view.context, 5f)
            dp10 = dpToPxFloat(view.context, 10f)
        }

        override fun onBind(characterItem: CharacterItem, circleColor: Int) {
            super.onBind(characterItem, circleColor)
            loadImage("${characterItem.characterCoin}$IMAGE_API_CROP", imageItem)
        }
    }

    abstract class ViewHolder(view: View) :
        BaseModularCardPresenter.ViewHolder(view) {
        lateinit var baseItem: ConstraintLayout
        lateinit var imageItem: ImageView
        val config = Components.get(Config::class.java)

        /**
         * Delegates.notNull throws IllegalStateException if read before assignment, so each
         * subclass above sets both values in its init.
         */
        var imageLiftOffset by Delegates.notNull<Float>()
        var dp10 by Delegates.notNull<Float>()

        private fun animateStateSelected(
            view: View,
            image: View,
            listener: AnimatorListener
        ) {

            // All four animators run together for 150 ms. The coin lifts 10dp while the image
            // lifts a further imageLiftOffset and grows to 1.1.
            val viewScale = scaleAnimator(view, 1.2f, 1.2f, 150)
            // A negative end value moves the coin upward; the overshoot interpolator carries it
            // slightly past that point before it settles.
            val viewLift = animateUp(overshootInterpolator, view, 0f, -dp10, 150)

            val imageLift = animateUp(overshootInterpolator, image, 0f, -imageLiftOffset, 150)
            val imageScale = scaleAnimator(image, 1f, 1.1f, 150)

            val scaleAnim = AnimatorSet()
            scaleAnim.playTogether(
                viewScale,
                viewLift,
                imageLift,
                imageScale
            )

            // The set reports a single end only after all four animators finish, and that is what
            // the listener's onAnimationEnd waits for.
            scaleAnim.addListener(listener)
            scaleAnim.start()
        }

        /**
         * Initialised at construction despite its position, so it exists before
         * animateStateSelected can run; one instance is reused for every click on this holder.
         */
        private val overshootInterpolator =
            OvershootInterpolator()

        open fun onBind(characterItem: CharacterItem, circleColor: Int) {
            baseItem.background.setTint(circleColor)
        }

        /**
         * The presenter's navigation waits for this callback, so it happens about 150 ms after the
         * tap.
         */
        fun onClicked(animationEndedListener: AnimationEndedListener) {
            animateStateSelected(baseItem, imageItem, object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    animationEndedListener.onEnded()
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val config = Components.get(Config::class.java)
        // Only an explicit false selects the Brilero layout. A missing config, apiConfig or flag
        // falls through to Toggolino.
        return if (config != null && config.apiConfig?.isToggolinoConfig == false) {
            // Stored before returning so the next onBindHolder tints holders of this layout with
            // its matching colour.
            circleColor = ContextCompat.getColor(
                parent.context,
                R.color.character_bottom_brilero_circle_color
            )
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.character_brilero_item, parent, false)
            BrileroViewHolder(view)
        } else {
            circleColor = ContextCompat.getColor(
                parent.context,
                R.color.character_bottom_toggolino_circle_color
            )
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.character_toggolino_item, parent, false)
            BrileroLinoViewHolder(view)
        }
    }

    /**
     * Runs the base bind first, then skips the tint and image when either item or holder is null.
     */
    override fun onBindHolder(module: ModuleConfig, holder: ViewHolder?, item: CharacterItem?) {
        super.onBindHolder(module, holder, item)
        if (item != null && holder != null) {
            holder.onBind(item, circleColor)
        }
    }

    override fun onClicked(module: ModuleConfig, holder: ViewHolder?, item: CharacterItem?) {
        super.onClicked(module, holder, item)

        Log.d(TAG, "$TAG onClicked() characterItem with id = ${item?.id} clicked: $item")

        // With a null holder only the log runs; a null item is still passed on to
        // showCharacterDetailPage.
        holder?.let {
            it.onClicked(object : AnimationEndedListener {
                override fun onEnded() {
                    // Each component lookup may return null, and a missing one only skips its own
                    // step while the rest still run.
                    Components.get(Navigator::class.java)?.resetContentFrameElevation()
                    Components.get(AnalyticsLogHandler::class.java)?.apply {
                        pageFindingMethod =
                            "Stripe: ${getFindingMethodTitle(module)}"
                    }
                    Components.get(TimeMeasurementManager::class.java)
                        ?.startMeasuring("CHARACTER_PAGE")
                    Components.get(Navigator::class.java)?.showCharacterDetailPage(
                        item,
                        Components.get(ContentTypeTracker::class.java)?.contentType,
                        false,
                        module
                    )
                }
            })
        }
    }

    override fun setAccessibilityContentDescription(
        holder: ViewHolder?,
        item: CharacterItem?,
        adapterPosition: Int
    ) {
        // The description goes on the coin's baseItem; a null holder or config yields null
        // arguments rather than skipping the call.
        AccessibilityTextProvider.applyAccessibilityText(
            holder?.baseItem,
            getConfig()?.accessibilityConfig?.characterCoin,
            item
        )
    }

    override fun setAppiumContentDescription(
        viewHolder: ViewHolder?,
        item: CharacterItem?,
        adapterPosition: Int
    ) {
        AppiumTestUtils.setCharacterCoinContentDescription(viewHolder?.view, item?.name)

    }

    companion object {
        private val TAG = CharacterCoinPresenter::class.simpleName
        /**
         * Appended to each coin image URL in both holders' onBind.
         */
        private const val IMAGE_API_CROP = "&auto=format&fit=crop&crop=top&mask=corners&corner-radius=0%2C0%2C105%2C105&ar=0.928"
    }
}

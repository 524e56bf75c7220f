/*
 * Shows a horizontal strip of character tiles in a RecyclerView and keeps a single tile selected
 * at a time. There are two item kinds, an "all characters" tile and single-character tiles, and
 * each comes in two layout families picked by isBrileroConfig. The adapter records the selection
 * as an index (selectedIndex) and as a holder (viewHolderSelected). A tap goes through
 * selectedItem, which tells the MenuItemSelectedListener, animates the tapped holder and resets
 * every other created holder. viewHolderMap links each bound item to its holder, so the collapse,
 * expand and intro methods can animate the visible tiles with staggered delays. Each
 * single-character holder holds a favourite subscription that follows the window attach/detach
 * lifecycle.
 */
package de.brilero.vod.ui.generic.view.menu.presenter

import android.animation.AnimatorSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

import de.brilero.de.data3ready.generic.model.AllCharacterItem
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.BottomNavigationAllCharacterBrileroItemBinding
import de.brilero.vod.ui.databinding.BottomNavigationAllCharacterToggolinoItemBinding
import de.brilero.vod.ui.databinding.BottomNavigationCharacterBrileroItemBinding
import de.brilero.vod.ui.databinding.BottomNavigationCharacterToggolinoItemBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.menu.view.MenuButtonState
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.AppiumTestUtils
import de.brilero.vod.ui.utils.ClickEventTimeUtils

import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.properties.Delegates

/**
 * Holds the items by reference, so the caller's list is the one read by getItemCount and the bind
 * calls. The listener is passed to every holder it creates, and isBrileroConfig is read only when
 * a holder is created.
 */
class CharacterListAdapter(private val dataSet: ArrayList<CharacterItem>,
                           private var selectedListener: MenuItemSelectedListener<CharacterItem>?,
                           private var isBrileroConfig: Boolean = true) : RecyclerView.Adapter<CharacterListAdapter.ViewHolder>() {

    companion object {
        val TAG: String = CharacterListAdapter::class.java.simpleName
        /**
         * Extra start delay added for each further tile in the staggered collapse, expand and
         * intro sequences.
         */
        const val DELAY_BETWEEN_ELEMENTS_ANIMATION = 30 //ms
        /**
         * Returned by getItemViewType for AllCharacterItem entries. onCreateViewHolder treats any
         * type other than CHARACTER_ITEM_TYPE as this one.
         */
        private const val ALL_CHARACTER_ITEM_TYPE = 2
        private const val CHARACTER_ITEM_TYPE = 1
        /**
         * Suffix appended verbatim to characterCoin to build the image URL, only in the two
         * single-character holders.
         */
        private const val API_CROP_FILTER = "&auto=format&fit=crop&crop=top&mask=corners&corner-radius=0%2C0%2C94%2C94&ar=0.928"

    }

    /**
     * Shared by the translation steps of scrollAnimation.
     */
    private val accelerateInterpolator: LinearInterpolator = LinearInterpolator()
    /**
     * Tint passed to each holder on bind; it stays 0 until setCircleColor is called, and holders
     * already bound keep their old tint until they are bound again.
     */
    private var circleColor: Int = 0
    /**
     * Adapter position of the selected tile, or -1 when none is selected; onBindViewHolder
     * compares it with each bound position.
     */
    private var selectedIndex = -1
    /**
     * Small bounce played on every non-selected tile as it is bound: it grows to 1.1 and moves up
     * 10 px, then returns to 1.0 and 0.
     */
    private fun scrollAnimation(view: View) {
        val scaleUp1 = AnimationUtils.scaleAnimator(view, 1.1f, 1.1f, 150)
        val scaleBack1 = AnimationUtils.scaleAnimator(view, 1.0f, 1.0f, 150)
        // Delayed by 150 so the return steps start only after the first scale and lift have had
        // their 150 ms.
        scaleBack1.startDelay = 150
        val landingDown = AnimationUtils.animateDown(accelerateInterpolator, view, 0f, -10f, 150)
        val landingUp = AnimationUtils.animateUp(accelerateInterpolator, view, -10f, 0f, 150)
        landingUp.startDelay = 150

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleUp1, scaleBack1, landingDown, landingUp)
        animatorSet.start()
    }

    /**
     * Handles a tap that got past the click guard in onBindViewHolder. Analytics are updated
     * first, then the tap either selects a new position or clears the current one.
     */
    private fun selectedItem(position: Int, holder: ViewHolder) {
        Components.get(AnalyticsLogHandler::class.java)?.let {
            it.setAssetPosition(position)
            it.setPageFindingMethod("Stripe: Character")
            it.setDetailPageOpenedFromCharacterStripe(true)

        }
        // Tapping a different tile notifies the listener with ContentType.DEFAULT and records it.
        // Tapping the selected tile again clears the index, and the listener hears about it
        // through holder.onClicked instead, because that holder is SELECTED and onClicked calls
        // deselect(true).
        viewHolderSelected = if (position != selectedIndex) {
            selectedListener?.onSelected(dataSet[position], ContentType.DEFAULT)
            selectedIndex = position
            holder
        }else{
            selectedIndex = -1
            null
        }

        // Toggles the holder itself: NORMAL goes to SELECTED and anything else is deselected.
        holder.onClicked()

        // Walks every holder created so far, not only the visible ones, so a stale selected look
        // cannot stay on a recycled tile.
        for (viewHolder in viewHolderList) {
            // Reset all viewHolders to normal, except the clicked one
            if(viewHolder != holder) viewHolder.setStateToNormal()
        }
    }


    /**
     * Animates viewHolder out of the screen.
     */
    fun animateCollapse(firstCompletelyVisibleItemPosition: Int, lastCompletelyVisibleItemPosition: Int) {
        // Only runs when last > first, so a range holding one tile, or a reversed range, animates
        // nothing. Each visible item that has a holder slides down with an increasing delay; for
        // positions 3..5 all mapped, the delays are 200, 230 and 260 ms.
        if (lastCompletelyVisibleItemPosition > firstCompletelyVisibleItemPosition) {
            if (firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition) {
                var i = firstCompletelyVisibleItemPosition
                var delay: Long = 200L
                while (true) {
                    // Both positions must be valid indices into dataSet; RecyclerView.NO_POSITION
                    // (-1) would throw here.
                    val characterItem = dataSet[i]
                    // Items without a holder in viewHolderMap are skipped and do not increase the
                    // delay, so the stagger stays even across the tiles that do animate.
                    if (viewHolderMap.containsKey(characterItem)) {
                        viewHolderMap[characterItem]?.animateCollapse(delay)
                        delay += DELAY_BETWEEN_ELEMENTS_ANIMATION
                    }
                    // The range is inclusive of the last position; the loop ends right after
                    // handling it.
                    if (i == lastCompletelyVisibleItemPosition) {
                        break
                    } else {
                        i++
                    }
                }
            }
        }
    }

    /**
     * Animates viewHolder from out of screen to original position.
     */
    fun animateExpand(firstCompletelyVisibleItemPosition: Int, lastCompletelyVisibleItemPosition: Int) {
        // Mirror of animateCollapse: the same inclusive range, the same last > first guard and a
        // stagger of 200 ms plus 30 per mapped tile, but each holder slides from dp70 back to 0.
        if (lastCompletelyVisibleItemPosition > firstCompletelyVisibleItemPosition) {
            if (firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition) {
                var i = firstCompletelyVisibleItemPosition
                var delay: Long = 200L
                while (true) {
                    val characterItem = dataSet[i]
                    if (viewHolderMap.containsKey(characterItem)) {
                        viewHolderMap[characterItem]?.animateExpand(delay)
                        delay += DELAY_BETWEEN_ELEMENTS_ANIMATION
                    }
                    if (i == lastCompletelyVisibleItemPosition) {
                        break
                    } else {
                        i++
                    }
                }
            }
        }
    }

    /**
     * Animates viewHolder from out of screen to original position.
     */
    fun animateIntro(firstCompletelyVisibleItemPosition: Int, lastCompletelyVisibleItemPosition: Int) {
        // Sends each visible tile down by dp150 at once, then brings it back up with a stagger.
        // Each holder adds 150 ms to its delay, so the third mapped tile starts rising after 260 +
        // 150 = 410 ms.
        if (lastCompletelyVisibleItemPosition > firstCompletelyVisibleItemPosition) {
            if (firstCompletelyVisibleItemPosition <= lastCompletelyVisibleItemPosition) {
                var i = firstCompletelyVisibleItemPosition
                var delay: Long = 200L
                while (true) {
                    val characterItem = dataSet[i]
                    if (viewHolderMap.containsKey(characterItem)) {
                        viewHolderMap[characterItem]?.apply {
                            animateIntroDown()
                            animateIntroUp(delay)
                        }
                        delay += DELAY_BETWEEN_ELEMENTS_ANIMATION
                    }
                    if (i == lastCompletelyVisibleItemPosition) {
                        break
                    } else {
                        i++
                    }
                }
            }
        }
    }

    /**
     * Clears the selection without notifying the listener, because deselect is called with its
     * default of false. A holder that is DISABLED keeps its state but is still forgotten here.
     */
    fun deselectCurrent(){
        selectedIndex = -1
        viewHolderSelected?.deselect()
        viewHolderSelected = null
    }

    override fun getItemCount() = dataSet.size

    /**
     * AllCharacterItem is tested first so that it gets its own view type even though the list is
     * typed as CharacterItem.
     */
    override fun getItemViewType(position: Int): Int =
        when (dataSet[position]) {
            is AllCharacterItem -> ALL_CHARACTER_ITEM_TYPE
            is CharacterItem -> CHARACTER_ITEM_TYPE
            else -> super.getItemViewType(position)
        }


    /**
     * Forwards the flag to the listener, which the click handler in onBindViewHolder reads. While
     * it is true, taps are dropped.
     */
    fun isOngoingSelectionAnimation(isOnGoingSelection: Boolean) {
        selectedListener?.isOnGoingSelection = isOnGoingSelection
    }

    /**
     * Selection driven from code: -1 is ignored, the old selection is cleared, the listener is
     * notified with the given content type, and the row is rebound so that onBindViewHolder sees
     * selectedIndex and applies the selected state.
     */
    fun selectByIndex(indexOf: Int, contentType: ContentType) {
        if(indexOf != -1){
            try {
                deselectCurrent()
                selectedIndex = indexOf
                selectedListener?.onSelected(dataSet[indexOf], contentType)
                notifyItemChanged(indexOf)
            } catch (e: Exception) {
                Log.e(TAG, e.toString())
            }
        }
    }

    /**
     * Set by onBindViewHolder when the selected position is bound and by selectedItem on a new
     * tap; deselectCurrent uses it to animate the tile back.
     */
    var viewHolderSelected: ViewHolder? = null
    /**
     * Every holder made by onCreateViewHolder; nothing in this class removes entries, so the list
     * grows with the pool of created holders.
     */
    var viewHolderList: ArrayList<ViewHolder> = ArrayList()
    /**
     * Maps an item to the holder that last bound it, using the item's equals/hashCode. The
     * staggered animations use it to reach only the tiles that have a holder.
     */
    private val viewHolderMap: MutableMap<CharacterItem, ViewHolder> = LinkedHashMap()

    /**
     * Set circle color.
     */
    fun setCircleColor(@ColorInt circleColor: Int) {
        this.circleColor = circleColor
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the [ViewHolder.itemView] to reflect the item at the given
     * position.
     *
     * Note that unlike [android.widget.ListView], RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the `position` parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use [ViewHolder.getAdapterPosition] which will
     * have the updated adapter position.
     *
     * Override [.onBindViewHolder] instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The subclass onBind runs first so the tint, image and favourite state are in place
        // before the state animation.
        holder.onBind(dataSet[position], circleColor)

        // Removing before putting moves the entry to the end of the LinkedHashMap's iteration
        // order; a plain put on an existing key would leave it where it was.
        viewHolderMap.remove(dataSet[position])
        viewHolderMap[dataSet[position]] = holder

        // Non-selected tiles are reset and get the bounce, so scrolling new tiles in plays
        // scrollAnimation. The selected position only takes the selected state and is recorded as
        // viewHolderSelected.
        if(selectedIndex != position){
            holder.setStateToNormal()
            scrollAnimation(holder.baseItem)
        }else {
            viewHolderSelected = holder
            holder.setStateToSelected()
        }

        holder.baseItem.setOnClickListener {
            ClickEventTimeUtils.handleClickEvent {
                // The comparison is with false, so a null listener (null == false is false) blocks
                // every tap. The flag is set before selectedItem runs, so repeated taps are
                // dropped until it is cleared again.
                if (selectedListener?.isOnGoingSelection == false) {
                    selectedListener?.isOnGoingSelection = true
                    // position is the value captured at bind time, not read from the holder when
                    // the tap happens.
                    selectedItem(position, holder)
                }
            }
        }
    }

    /**
     * @param viewType as [Int] if all characters -> [ALL_CHARACTER_ITEM_TYPE]
     * @return [ViewHolder]
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder
        // The config flag picks the layout family, and viewType picks between the single-character
        // and all-characters layouts. The layout and the holder class are chosen by the same two
        // tests, so each binding class is bound to its own layout.
        if (isBrileroConfig) {
            val view: View = if(viewType == CHARACTER_ITEM_TYPE) {
                 LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.bottom_navigation_character_brilero_item, viewGroup, false)
            }else{
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.bottom_navigation_all_character_brilero_item, viewGroup, false)
            }
            viewHolder = if (viewType == CHARACTER_ITEM_TYPE) {
                BrileroViewHolder(view, selectedListener)
            } else {
                BrileroAllCharacterViewHolder(view, selectedListener)
            }
        } else {
            val view: View = if(viewType == CHARACTER_ITEM_TYPE){
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.bottom_navigation_character_toggolino_item, viewGroup, false)
            }else{
                LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.bottom_navigation_all_character_toggolino_item, viewGroup, false)
            }

            viewHolder = if (viewType == CHARACTER_ITEM_TYPE) {
                BrileroLinoViewHolder(view, selectedListener)
            } else {
                ToggolinoAllCharacterViewHolder(view, selectedListener)
            }
        }
        // Recorded so that selectedItem can reset every holder when another one is tapped.
        viewHolderList.add(viewHolder)
        return viewHolder
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Detached holders stop receiving favourite updates. onBind subscribes again when the
        // holder is reused, and onViewAttachedToWindow when it returns without a rebind.
        RxUtils.disposeSilently(holder.favoriteDisposable)
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val disposable = holder.favoriteDisposable
        val position = holder.adapterPosition
        // Resubscribes only when a holder had a subscription that detach disposed and its position
        // is known. Holders whose item has no id never had a subscription, so they are skipped.
        if (disposable != null && disposable.isDisposed && position != RecyclerView.NO_POSITION) {
            val id = dataSet[position].id
            if (id != null) {
                holder.favoriteDisposable = FavoritesHandlerHelper.checkIsFavoriteObservable(id) { isFavorite -> holder.handleFavIcon(isFavorite) }
            }
        }
    }

    /**
     * Same as the other overload, except that the listener is not notified and -1 is not filtered
     * out.
     */
    fun selectByIndex(indexOf: Int) {
        deselectCurrent()
        selectedIndex = indexOf
        notifyItemChanged(indexOf)
    }

    class BrileroAllCharacterViewHolder(view: View, selectedListener: MenuItemSelectedListener<CharacterItem>?) : ViewHolder(view, selectedListener) {

        /**
         * Binding for the all-characters layout used when isBrileroConfig is true.
         */
        private val binding: BottomNavigationAllCharacterBrileroItemBinding = BottomNavigationAllCharacterBrileroItemBinding.bind(view)

        init {
            baseItem = binding.navItem
            imageItem = binding.navItemImage
            favIcon = binding.navFavIcon

            // Both lift values must be set here, because they are Delegates.notNull in the base
            // class and are read by the state animations.
            imageLiftOffset = UiUtils.dpToPxFloat(view.context, 5f)
            dp10 = UiUtils.dpToPxFloat(view.context, 10f)
        }

        override fun onBind(characterItem: CharacterItem, @ColorInt circleColor: Int) {
            super.onBind(characterItem, circleColor)

            AccessibilityTextProvider.applyAccessibilityText(
                binding.navItem,
                config?.accessibilityConfig?.characterCollectionCoin,
                characterItem
            )
            AppiumTestUtils.setCharacterCoinContentDescription(binding.navItem, "All_Characters")
            // With no coin image the bundled card drawable is loaded; otherwise the coin is
            // cropped to its non-transparent area, with the same drawable as fallback.
            if (characterItem.characterCoin.isNullOrEmpty()) {
                UiUtils.loadImage(R.drawable.toggolino_character_all_card.toString() , imageItem)
            } else {
                UiUtils.cutAndLoadNonTransparentArea(characterItem.characterCoin, imageItem, R.drawable.toggolino_character_all_card)
            }

            baseItem.background.setTint(circleColor)
            // The all-characters tile never shows the favourite mark and never subscribes.
            favIcon.visibility = View.GONE


        }

        /**
         * Left empty so that selecting or deselecting this tile changes its state without any
         * movement or scaling.
         */
        override fun animateStateNormal(view: View, image: View) {

        }
        override fun animateStateSelected(view: View, image: View) {

        }
    }

    class BrileroLinoViewHolder(view: View, selectedListener: MenuItemSelectedListener<CharacterItem>?) : ViewHolder(view, selectedListener) {

        /**
         * Single-character holder built on the toggolino layout, used when isBrileroConfig is
         * false.
         */
        private val binding: BottomNavigationCharacterToggolinoItemBinding = BottomNavigationCharacterToggolinoItemBinding.bind(view)

        init {
            baseItem = binding.navItem
            imageItem = binding.navItemImage
            favIcon = binding.navFavIcon

            imageLiftOffset = UiUtils.dpToPxFloat(view.context, 5f)
            dp10 = UiUtils.dpToPxFloat(view.context, 10f)
        }

        override fun onBind(characterItem: CharacterItem, @ColorInt circleColor: Int) {
            super.onBind(characterItem, circleColor)

            AccessibilityTextProvider.applyAccessibilityText(
                binding.navItem,
                config?.accessibilityConfig?.characterCoin,
                characterItem
            )
            AppiumTestUtils.setCharacterCoinContentDescription(binding.navItem, characterItem.name)
            // Loads the coin URL with API_CROP_FILTER appended, and unlike the all-characters
            // holders does not check for an empty coin.
            UiUtils.loadImage(characterItem.characterCoin + API_CROP_FILTER, imageItem)

            // Drops the subscription from the previous item before a reused holder subscribes for
            // the new one, so the old item's updates cannot change this icon.
            RxUtils.disposeSilently(favoriteDisposable)
            val id = characterItem.id
            if (id != null) {
                favoriteDisposable = FavoritesHandlerHelper.checkIsFavoriteObservable(id) { isFavorite -> handleFavIcon(isFavorite) }
            } else {
                // Without an id there is no subscription, so the icon is hidden explicitly instead
                // of keeping the last item's value.
                favIcon.visibility = View.GONE
            }
        }
    }

    open class ToggolinoAllCharacterViewHolder(view: View, selectedListener: MenuItemSelectedListener<CharacterItem>?) : ViewHolder(view, selectedListener) {

        /**
         * All-characters holder on the toggolino layout. It matches BrileroAllCharacterViewHolder
         * except that it sets no test content description.
         */
        private val binding: BottomNavigationAllCharacterToggolinoItemBinding = BottomNavigationAllCharacterToggolinoItemBinding.bind(view)

        init {
            baseItem = binding.navItem
            imageItem = binding.navItemImage
            favIcon = binding.navFavIcon

            imageLiftOffset = UiUtils.dpToPxFloat(view.context, 5f)
            dp10 = UiUtils.dpToPxFloat(view.context, 10f)
        }

        override fun onBind(characterItem: CharacterItem, @ColorInt circleColor: Int) {
            super.onBind(characterItem, circleColor)

            AccessibilityTextProvider.applyAccessibilityText(
                binding.navItem,
                config?.accessibilityConfig?.characterCollectionCoin,
                characterItem
            )
            if (characterItem.characterCoin.isNullOrEmpty()) {
                UiUtils.loadImage(R.drawable.toggolino_character_all_card.toString() , imageItem)
            } else {
                UiUtils.cutAndLoadNonTransparentArea(characterItem.characterCoin, imageItem, R.drawable.toggolino_character_all_card)
            }
            baseItem.background.setTint(circleColor)
            favIcon.visibility = View.GONE
        }

        override fun animateStateNormal(view: View, image: View) {

        }

        override fun animateStateSelected(view: View, image: View) {

        }
    }

    class BrileroViewHolder(view: View, selectedListener: MenuItemSelectedListener<CharacterItem>?) : ViewHolder(view, selectedListener) {

        /**
         * Single-character holder on the Brilero layout; it differs from BrileroLinoViewHolder
         * only in its binding and in its 4 dp image lift instead of 5 dp.
         */
        private val binding: BottomNavigationCharacterBrileroItemBinding = BottomNavigationCharacterBrileroItemBinding.bind(view)

        init {
            baseItem = binding.navItem
            imageItem = binding.navItemImage
            favIcon = binding.navFavIcon

            imageLiftOffset = UiUtils.dpToPxFloat(view.context, 4f)
            dp10 = UiUtils.dpToPxFloat(view.context, 10f)
        }

        override fun onBind(characterItem: CharacterItem, @ColorInt circleColor: Int) {
            super.onBind(characterItem, circleColor)

            AccessibilityTextProvider.applyAccessibilityText(
                binding.navItem,
                config?.accessibilityConfig?.characterCoin,
                characterItem
            )
            AppiumTestUtils.setCharacterCoinContentDescription(binding.navItem, characterItem.name)
            UiUtils.loadImage(characterItem.characterCoin + API_CROP_FILTER, imageItem)

            RxUtils.disposeSilently(favoriteDisposable)
            val id = characterItem.id
            if (id != null) {
                favoriteDisposable = FavoritesHandlerHelper.checkIsFavoriteObservable(id) { isFavorite -> handleFavIcon(isFavorite) }
            } else {
                favIcon.visibility = View.GONE
            }
        }
    }

    /**
     * Base for all four tile kinds. Subclasses must set baseItem, imageItem, favIcon,
     * imageLiftOffset and dp10 in their init blocks before the adapter calls onBind or changes the
     * state.
     */
    abstract class ViewHolder(private val view: View, private var selectedListener: MenuItemSelectedListener<CharacterItem>?) : RecyclerView.ViewHolder(view) {

        private val overshootInterpolator: OvershootInterpolator = OvershootInterpolator()

        lateinit var baseItem: FrameLayout
        /**
         * Delegates.notNull throws if read before the subclass init assigns it. Base-class
         * initializers must therefore not read imageLiftOffset or dp10.
         */
        var imageLiftOffset: Float by Delegates.notNull()
        var dp10: Float by Delegates.notNull()
        lateinit var imageItem: ImageView
        lateinit var favIcon: ImageView
        /**
         * Slide distances for collapse/expand (dp70) and the intro drop (dp150), converted to
         * pixels once per holder.
         */
        private val dp70 = UiUtils.dpToPxFloat(view.context, 70f)
        private val dp150 = UiUtils.dpToPxFloat(view.context, 150f)
        /**
         * Read once when the holder is created; when it is null, the accessibility calls in the
         * subclasses receive null config values.
         */
        val config: Config? = Components.get(Config::class.java)

        /**
         * The observer animates only on a real change, so setting the current state again never
         * replays an animation. NORMAL and SELECTED have animations; any other state, such as
         * DISABLED, has none.
         */
        private var buttonState: MenuButtonState by Delegates.observable(MenuButtonState.NORMAL) { _, oldValue, newValue ->
            if (oldValue != newValue) {
                when (newValue) {
                    MenuButtonState.NORMAL -> {
                        animateStateNormal(baseItem, imageItem)
                    }
                    MenuButtonState.SELECTED -> {
                        animateStateSelected(baseItem, imageItem)
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }

        var favoriteDisposable: Disposable? = null

        /**
         * Set ViewHolder group as selected. Animate the change.
         */
        fun setStateToSelected() {
            // A DISABLED holder can still be moved to SELECTED here, while setStateToNormal leaves
            // it alone.
            if(buttonState != MenuButtonState.SELECTED) buttonState = MenuButtonState.SELECTED
        }

        /**
         * Set ViewHolder group as normal. Animate the change.
         */
        fun setStateToNormal() {
            if(buttonState != MenuButtonState.DISABLED) buttonState = MenuButtonState.NORMAL
        }

        /**
         * ViewHolder was clicked.
         */
        fun onClicked() {
            // Only a NORMAL holder becomes selected. A SELECTED or DISABLED one goes through
            // deselect(true), which notifies the listener.
            if (buttonState == MenuButtonState.NORMAL) {
                buttonState = MenuButtonState.SELECTED
            } else {
                deselect(true)
            }
        }

        /**
         * Animates viewHolder out of the screen.
         */
        fun animateCollapse(startDelay: Long) {
            // Moves the whole item view from 0 to dp70 with overshoot; animateExpand runs the same
            // path in reverse.
            AnimationUtils.animateDown(overshootInterpolator, view, 0f, dp70, startDelay).apply {
                start()
            }
        }

        /**
         * Animates viewHolder from out of screen to original position.
         */
        fun animateExpand(delay: Long) {
            AnimationUtils.animateDown(overshootInterpolator, view, dp70, 0f, delay).apply {
                start()
            }
        }

        /**
         * Animates viewHolder down on intro screen.
         */
        fun animateIntroDown() {
            // Runs with no delay, so every intro tile drops together before the staggered rise in
            // animateIntroUp.
            AnimationUtils.animateDown(overshootInterpolator, view, 0f, dp150, 0).apply {
                start()
            }
        }

        /**
         * Animates viewHolder up on intro screen.
         */
        fun animateIntroUp(delay: Long) {
            // The extra 150 ms leaves room for the drop from animateIntroDown before the rise
            // starts.
            AnimationUtils.animateUp(overshootInterpolator, view, dp150, 0f, delay + 150).apply {
                start()
            }
        }

        /**
         * Displays favorite icon
         */
        fun handleFavIcon(isFavorite: Boolean) {
            if(isFavorite) {
                favIcon.visibility = View.VISIBLE
            } else {
                favIcon.visibility = View.GONE
            }
        }

        /**
         * Deselect ViewHolder. Set ViewHolder group as normal and notify Listener.
         */
        fun deselect(notifyListener: Boolean = false) {
            // The listener is told before the DISABLED check, so it hears about the deselection
            // even when the holder keeps its DISABLED state.
            if (notifyListener) selectedListener?.deselected()
            if (buttonState == MenuButtonState.DISABLED) return

            // Analytics are updated only when the holder actually returns to NORMAL.
            Components.get(AnalyticsLogHandler::class.java)?.setHomePageOpenedFromCharacterStripe(true)

            buttonState = MenuButtonState.NORMAL
        }

        /**
         * Update ViewHolder with given menuItem.
         */
        open fun onBind(characterItem: CharacterItem, @ColorInt circleColor: Int) {
            // Tints the tile background for every tile kind; the subclass onBind then adds its
            // image and accessibility setup.
            baseItem.background.setTint(circleColor)
            if(buttonState ==  MenuButtonState.NORMAL) setStateToNormal()
        }

        /**
         * Animate ViewHolder into normal state.
         */
        open fun animateStateNormal(view: View, image: View) {
            // Returns the tile from scale 1.2 and offset -dp10, and the image from
            // -imageLiftOffset and scale 1.1, to scale 1.0 and offset 0, all in parallel.
            val scaleBack = AnimationUtils.scaleAnimator(view, 1.0f, 1.0f, 150)
            val landingDown = AnimationUtils.animateDown(overshootInterpolator, view, -dp10, 0f, 150)
            val animateDown = AnimationUtils.animateDown(overshootInterpolator, image, -imageLiftOffset, 0f, 150)
            val scaleImageBack = AnimationUtils.scaleAnimator(image, 1.0f, 1.0f, 150)

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(scaleBack, landingDown, animateDown, scaleImageBack)
            animatorSet.start()
        }

        /**
         * Animate ViewHolder into selected state.
         */
        open fun animateStateSelected(view: View, image: View) {
            // Selected state: the tile grows to 1.2 and lifts by dp10, while the image lifts by
            // imageLiftOffset and grows to 1.1. animateStateNormal returns both to scale 1.0 and offset 0.
            val scaleUp1 = AnimationUtils.scaleAnimator(view, 1.2f, 1.2f, 150)
            val landingUp = AnimationUtils.animateUp(overshootInterpolator, view, 0f, -dp10, 150)
            val animateUp = AnimationUtils.animateUp(overshootInterpolator, image, 0f, -imageLiftOffset, 150)
            val scaleImageUp = AnimationUtils.scaleAnimator(image, 1.1f, 1.1f, 150)

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(scaleUp1, landingUp, animateUp, scaleImageUp)
            animatorSet.start()
        }
    }

}

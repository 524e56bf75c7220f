/*
 * Shows a row of filter items taken from top navigation items, keeps the chosen item and opens a
 * page or menu through the Navigator when that choice changes, and runs intro, collapse and expand
 * animations. buildFilterItems fills topNavigationItems, the list the FilterListAdapter was built
 * with. The adapter's listener writes selectedItem, whose observer calls onMenuItemChanged.
 * isFilterNavInNormalState is shared by the intro animation, animateCollapse and animateExpand.
 * buildFilterItems must run before animateCollapse, animateExpand, startIntroAnimation's timer
 * callback or startInfoAnimation, since each uses filterListAdapter!!.
 */
package de.brilero.vod.ui.generic.view.menu.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FilterNavigationViewBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.menu.presenter.FilterListAdapter
import de.brilero.vod.ui.generic.view.menu.presenter.FilterStateHolder
import de.brilero.vod.ui.generic.view.menu.presenter.MenuItemSelectedListener
import de.brilero.vod.ui.modular.fragment.MenuOverAllClickListener
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.TopMenuStateHandler
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

class FilterNavigationView : ConstraintLayout {

    /**
     * Starts false and is set true only when the first intro AnimatorSet ends or by animateExpand,
     * so collapse and expand each act once per state change.
     */
    private var isFilterNavInNormalState = false;
    private var filterListAdapter: FilterListAdapter? = null
    /**
     * This same list instance is handed to the adapter, so buildFilterItems refills it in place
     * rather than replacing it.
     */
    private val topNavigationItems = arrayListOf<TopNavigationItem>()
    private val overshootInterpolator = OvershootInterpolator()
    private lateinit var filterNavigationViewBinding: FilterNavigationViewBinding
    /**
     * Navigation runs only when the value changes to a non-null item; assigning null, as reset,
     * deselected and setStateFromHolder do, clears the choice without navigating.
     */
    @SuppressLint("CheckResult")
    var selectedItem: TopNavigationItem? by Delegates.observable<TopNavigationItem?>(null) { _, old, new ->
        if (old != new && new != null) {
            onMenuItemChanged(new)
        }
    }

    /**
     * If the item's menuId matches a page in the content config, that page is shown; with no
     * menuId, no config or an unknown id, the menu for the item is shown instead.
     */
    internal fun onMenuItemChanged(filterItem: TopNavigationItem) {
        if (shouldLoadMenu(filterItem)) {
            val navigator = Components.get(Navigator::class.java)
            val page = filterItem.menuId?.let {
                Components.get(Config::class.java)?.contentConfig?.getPageById(it)
            }
            if (page != null) navigator.showPage(page)
            else navigator.showMenu(filterItem)
        }
    }
    private fun shouldLoadMenu(menuItem: TopNavigationItem?): Boolean {
        if (menuItem == null) return false
        val contentTypeTracker: ContentTypeTracker = Components.get(ContentTypeTracker::class.java)
        // Compared by reference identity, so navigation is skipped only when the tracker holds the
        // very same ContentType instance as the item.
        return contentTypeTracker.getContentType() !== menuItem.contentType
    }


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView()

    }

    /**
     * Each constructor calls this, so a new TopMenuStateHandler is registered with Components for
     * every instance created.
     */
    private fun initView() {
        inflate(context, R.layout.filter_navigation_view, this)
        filterNavigationViewBinding = FilterNavigationViewBinding.bind(this)
        Components.register(TopMenuStateHandler())
    }

    @SuppressLint("CheckResult")
    fun buildFilterItems(items: List<TopNavigationItem>, forceRefresh: Boolean = false) {
        // Rebuild the adapter when forced, when none exists yet or when the config type changed
        if (forceRefresh || filterListAdapter == null || filterListAdapter?.isBrileroConfig != (Components.get(
                Config::class.java
            )?.apiConfig?.isToggolinoConfig == false)
        ) {
            // The last argument is true only when isToggolinoConfig is exactly false; with no
            // Config or apiConfig the expression is null == false, so false is passed and compared
            // against isBrileroConfig above.
            filterListAdapter = FilterListAdapter(
                topNavigationItems,
                filterNavigationViewBinding.line,
                object :
                    MenuItemSelectedListener<TopNavigationItem>() {
                    // isOnGoingSelection is true only while selectedItem is assigned, which is
                    // when the observer may call onMenuItemChanged.
                    override fun onSelected(filterItem: TopNavigationItem) {
                        this.isOnGoingSelection = true
                        selectedItem = filterItem
                        this.isOnGoingSelection = false
                    }

                    override fun deselected() {
                        this.isOnGoingSelection = true
                        selectedItem = null
                        // selectedItem was just cleared, so showMenu receives null here.
                        Components.get(Navigator::class.java).showMenu(selectedItem)
                        this.isOnGoingSelection = false
                    }
                }, Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == false
            )
        }
        filterNavigationViewBinding.recyc.adapter = filterListAdapter
        // The "HOME" entry supplies the line colour, with a later HOME entry overriding an earlier
        // one, and only ids ending in "_filter" are kept, e.g. "movies_filter" is kept but "HOME"
        // is not.
        val topNav = mutableListOf<TopNavigationItem>()
        for (navigationItem in items) {
            if ("HOME" == navigationItem.menuId) {
                filterNavigationViewBinding.line.setBackgroundColor(navigationItem.backgroundColor)
                filterListAdapter!!.lineColor = navigationItem.backgroundColor
            }

            if (navigationItem.menuId?.endsWith("_filter") == true) {
                topNav.add(navigationItem)
            }
        }
        // topNav is built first so the adapter's list is swapped in one step just before
        // notifyDataSetChanged.
        topNavigationItems.clear()
        topNavigationItems.addAll(topNav)
        filterListAdapter!!.notifyDataSetChanged()
    }

    fun getFilterStateHolder(): FilterStateHolder? {
        return filterListAdapter?.buildFilterStateHolder()
    }

    /**
     * Does nothing if already collapsed; otherwise it disables the whole view tree, then
     * re-enables and shows topView as an overlay whose tap calls the listener, held weakly so this
     * view does not keep it alive.
     */
    fun animateCollapse(collapseClicked: MenuOverAllClickListener) {
        if (isFilterNavInNormalState) {
            filterListAdapter!!.animateCollapse()
            UiUtils.enableDisableView(filterNavigationViewBinding.root, false)
            filterNavigationViewBinding.topView.isEnabled = true
            filterNavigationViewBinding.topView.visibility = View.VISIBLE
            val reference: WeakReference<MenuOverAllClickListener> =
                WeakReference<MenuOverAllClickListener>(collapseClicked)
            filterNavigationViewBinding.topView.setOnClickListener { reference.get()?.onClicked() }
            isFilterNavInNormalState = false
        }
    }

    /**
     * Re-enables the tree and hides the overlay; does nothing if already expanded.
     */
    fun animateExpand() {
        if (!isFilterNavInNormalState) {
            filterListAdapter!!.animateExpand()
            UiUtils.enableDisableView(filterNavigationViewBinding.root, true)
            filterNavigationViewBinding.topView.visibility = View.GONE
            isFilterNavInNormalState = true
        }
    }

    /**
     * Disposed in onDetachedFromWindow so the delayed intro step does not touch views after
     * detach.
     */
    private var startAnimDisposable: Disposable? = null

    /**
     * The first set moves line and shadow from 0 to -20 dp; the views are then hidden, and after
     * 1000 ms on the main thread they reappear, slide from -20 dp back to 0, and the line height
     * animates with 16 dp as the end and 8 dp as the start, the reverse part delayed by 100 ms.
     */
    fun startIntroAnimation() {
        val dist: Float = UiUtils.dpToPxFloat(context, 20f)
        val endHeight: Float = UiUtils.dpToPxFloat(context, 16f)
        val startHeight: Float = UiUtils.dpToPxFloat(context, 8f)
        val lineUp: Animator = AnimationUtils.animateUp(
            overshootInterpolator,
            filterNavigationViewBinding.line,
            0f,
            -dist,
            0
        )
        val shadowUp: Animator = AnimationUtils.animateUp(
            overshootInterpolator,
            filterNavigationViewBinding.shadow,
            0f,
            -dist,
            0
        )
        // set is reassigned in the timer callback, but the end listener stays on this first set
        // only, so isFilterNavInNormalState follows its end.
        var set = AnimatorSet()
        set.playTogether(lineUp, shadowUp)
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                isFilterNavInNormalState = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        filterNavigationViewBinding.line.visibility = INVISIBLE
        filterNavigationViewBinding.recyc.visibility = INVISIBLE
        filterNavigationViewBinding.shadow.visibility = INVISIBLE
        startAnimDisposable = Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                filterNavigationViewBinding.line.visibility = VISIBLE
                filterNavigationViewBinding.recyc.visibility = VISIBLE
                filterNavigationViewBinding.shadow.visibility = VISIBLE
                val lineDown: Animator = AnimationUtils.animateDown(
                    overshootInterpolator, filterNavigationViewBinding.line,
                    -dist, 0f, 200
                )
                val shadowDown: Animator = AnimationUtils.animateDown(
                    overshootInterpolator, filterNavigationViewBinding.shadow,
                    -dist, 0f, 200
                )
                val lineHigh: Animator = AnimationUtils.heightAnimator(
                    overshootInterpolator, filterNavigationViewBinding.line, endHeight, 100
                )
                val lineLow: Animator? = AnimationUtils.heightReverseAnimator(
                    overshootInterpolator, filterNavigationViewBinding.line,
                    startHeight, endHeight, 100
                )
                lineLow?.startDelay = 100
                set = AnimatorSet()
                set.playTogether(lineDown, shadowDown, lineHigh, lineLow)
                set.start()
                filterListAdapter!!.introAnimation()
            }
    }

    /**
     * Reflects the filtered list from the last buildFilterItems call, so false before any call or
     * when no id ends in "_filter".
     */
    fun hasItems(): Boolean {
        return topNavigationItems.isNotEmpty()
    }

    fun hideElements() {
        filterNavigationViewBinding.recyc.visibility = View.INVISIBLE
    }

    fun showElements() {
        filterNavigationViewBinding.recyc.visibility = View.VISIBLE
    }

    /**
     * Clearing selectedItem never triggers navigation; the adapter's deselection is skipped if no
     * adapter exists yet.
     */
    fun reset() {
        selectedItem = null
        filterListAdapter?.deselectCurrent()
    }

    fun startInfoAnimation() {
        filterListAdapter!!.infoAnimation()
    }

    /**
     * Stops the pending intro timer so its callback cannot run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        if (startAnimDisposable != null)
            startAnimDisposable?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Clears the selection first without navigating, then lets the adapter restore the state
     * produced earlier by getFilterStateHolder.
     */
    fun setStateFromHolder(filterStateHolder: FilterStateHolder) {
        selectedItem = null
        filterListAdapter?.setStateFromHolder(filterStateHolder)
    }

    /**
     * Does nothing until buildFilterItems has created the adapter.
     */
    fun select(contentType: ContentType) {
        filterListAdapter?.select(contentType)
    }
}

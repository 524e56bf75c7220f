/*
 * A bottom menu that hosts a ViewPager2 with a BottomMenuViewPagerAdapter and a colored selection
 * marker view, and passes selection changes on to that adapter when the pager holds one. Each
 * constructor inflates the layout and builds the marker's height animation before any public
 * method is called. Setting selectedItem to a new non-null item asks the Navigator component to
 * show either a configured page or the item's menu, but only when the item's content type differs
 * from the tracked one. slideUp animates the view into place, and only its first call does
 * anything.
 */
package de.brilero.vod.ui.generic.view.menu.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuSection
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.TopNavigationItem
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.BottomMenuViewBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.view.menu.view.configurable.BottomMenuViewPagerAdapter
import de.brilero.vod.ui.utils.AnimationUtils

import kotlin.properties.Delegates

class BottomMenuView : LinearLayout
{
    // Kotlin runs all property initializers before a secondary constructor body, so initView can
    // already use the dimensions and colors below.
    constructor(context: Context) : super(context)
    {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)
    {
        initView()
    }

    private lateinit var binding: BottomMenuViewBinding
    // Starting offset for slideUp, which animates the root from this value to 0f.
    private val translationY = resources.getDimensionPixelSize(R.dimen.bottom_navigation_translation_y)
        .toFloat()
    private var selectionAnimator: ValueAnimator? = null
    private val expandedFilterHeight: Int =
        resources.getDimensionPixelSize(R.dimen.bottom_navigation_selected_filer_expanded_height)
    private val defaultFilterHeight: Int =
        resources.getDimensionPixelSize(R.dimen.bottom_navigation_selected_filer_default_height)
    // Set by the first slideUp call and never cleared here, so every later call is ignored.
    private var animationStarted = false
    private val selectedFilterBackgroundColor =
        ContextCompat.getColor(context, R.color.bottom_navigation_view_background)

    private val accelerateInterpolator = AccelerateInterpolator()

    private fun initView()
    {
        inflate(context, R.layout.bottom_menu_view, this).let {
            binding = BottomMenuViewBinding.bind(it)
        }
        updateColors()
        // Needs binding, so it has to follow the inflate above.
        initSelectionAnimationSet(binding.selectedFilterView)
    }

    fun resetSelectionColor()
    {
        animateSelectionColor(selectedFilterBackgroundColor)
    }

    fun updateColors()
    {
        // A missing Config or apiConfig counts as false and gives the black background.
        val colorResId =
            if (Components[Config::class.java]?.apiConfig?.isToggolinoConfig == true) R.color.white else R.color.black
        binding.bottomMenuViewPager.setBackgroundColor(
            ContextCompat.getColor(
                context,
                colorResId
            )
        )
        binding.selectedFilterView.setBackgroundColor(selectedFilterBackgroundColor)
    }

    // Restores the default marker color, then asks the adapter to select its home item; with no
    // BottomMenuViewPagerAdapter only the recolor happens.
    fun collapseFilterView()
    {
        binding.selectedFilterView.setBackgroundColor(selectedFilterBackgroundColor)
        (binding.bottomMenuViewPager.adapter as? BottomMenuViewPagerAdapter)?.selectHomeItem(false)
    }

    fun refreshFilter()
    {
        binding.selectedFilterView.setBackgroundColor(selectedFilterBackgroundColor)
        (binding.bottomMenuViewPager.adapter as? BottomMenuViewPagerAdapter)?.clearSelection()
    }

    fun getBottomMenuViewPager(): ViewPager2 = binding.bottomMenuViewPager

    // Null when the pager has no BottomMenuViewPagerAdapter.
    fun getAdapterSelectionState() =
        (getBottomMenuViewPager().adapter as? BottomMenuViewPagerAdapter)?.hasItems

    fun setActiveFilter(contentType: ContentType)
    {
        (binding.bottomMenuViewPager.adapter as? BottomMenuViewPagerAdapter)?.selectContentType(
            contentType
        )
    }

    // Navigation fires only on a change to a non-null item; re-setting the same item does nothing,
    // but A, then null, then A navigates twice.
    var selectedItem: TopNavigationItem? by Delegates.observable(null) { _, oldValue, newValue ->
        if (oldValue != newValue && newValue != null)
            navigateToItem(newValue)
    }

    private fun isDifferentContentType(filterItem: TopNavigationItem?) =
        (filterItem != null) &&
                (Components.get(ContentTypeTracker::class.java).contentType != filterItem.contentType)

    private fun navigateToItem(filterItem: TopNavigationItem)
    {
        if (isDifferentContentType(filterItem))
        {
            val navigator = Components.get(Navigator::class.java)
            // A null menuId, or an id with no matching page, leaves page null and falls through to
            // showMenu.
            val page = filterItem.menuId?.let {
                Components.get(Config::class.java)?.contentConfig?.getPageById(it)
            }
            if (page != null)
                navigator.showPage(page)
            else
                navigator.showMenu(filterItem)
        }
    }

    fun resetFilterSelection()
    {
        binding.selectedFilterView.setBackgroundColor(selectedFilterBackgroundColor)
        (binding.bottomMenuViewPager.adapter as? BottomMenuViewPagerAdapter)?.clearFilterSelection()
    }

    // Unlike the plain resets, this both recolors the marker and plays its height animation.
    fun animateSelectionColor(selectionColor: Int?)
    {
        // A null color is ignored entirely: no animation and no recolor.
        selectionColor?.let {
            // Reversing a running animator sends the marker back toward the default height;
            // otherwise a fresh expand starts.
            if (selectionAnimator?.isRunning == true)
                selectionAnimator?.reverse()
            else
                selectionAnimator?.start()
            binding.selectedFilterView.setBackgroundColor(it)
        }
    }

    private fun initSelectionAnimationSet(selectedFilterView: View)
    {
        // Expanded-to-default animator, started only from the end listener of selectionAnimator
        // below.
        val shrinkAnimator = ValueAnimator.ofInt(expandedFilterHeight, defaultFilterHeight).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                selectedFilterView.layoutParams?.height = animation.animatedValue as Int
                // Changing layoutParams.height alone does not resize the view; requestLayout makes
                // the new height apply.
                selectedFilterView.requestLayout()
            }
            addListener(object : Animator.AnimatorListener
            {
                override fun onAnimationStart(animation: Animator)
                {
                    // Nothing to do here
                }

                override fun onAnimationEnd(animation: Animator)
                {
                    // Pins the marker to the default height however the shrink ends, so it is not
                    // left part-way.
                    selectedFilterView.layoutParams?.height = defaultFilterHeight
                }

                override fun onAnimationCancel(animation: Animator)
                {
                    selectedFilterView.layoutParams?.height = defaultFilterHeight
                }

                override fun onAnimationRepeat(animation: Animator)
                {
                    // Nothing to do here
                }

            })
        }

        // Expands the selection marker and shrinks it back once the expansion has ended
        selectionAnimator = ValueAnimator.ofInt(defaultFilterHeight, expandedFilterHeight).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                selectedFilterView.layoutParams?.apply {
                    height = animation.animatedValue as Int
                }
                selectedFilterView.requestLayout()
            }
            addListener(object : Animator.AnimatorListener
            {
                override fun onAnimationStart(animation: Animator)
                {
                    // Each run starts from the default height whatever size the marker had before.
                    selectedFilterView.layoutParams?.height = defaultFilterHeight
                }

                override fun onAnimationEnd(animation: Animator)
                {
                    // A forward run ends at expandedFilterHeight and chains the shrink, for 600 ms
                    // in total; a reversed run ends at defaultFilterHeight, so it just keeps that
                    // height and does not shrink again.
                    if ((animation as? ValueAnimator)?.animatedValue == defaultFilterHeight)
                        selectedFilterView.layoutParams?.height = defaultFilterHeight
                    else
                        shrinkAnimator.start()
                }

                override fun onAnimationCancel(animation: Animator)
                {
                    // A cancelled expansion does not chain the shrink, so the marker drops
                    // straight to the default height.
                    selectedFilterView.layoutParams?.height = defaultFilterHeight
                }

                override fun onAnimationRepeat(animation: Animator)
                {
                    // Nothing to do here
                }
            })
        }
    }

    fun slideUp()
    {
        if (!animationStarted)
        {
            // Both animators get the same arguments and target binding.root, moving it from
            // translationY to 0f over 200 ms.
            val viewAnimator = AnimationUtils.animateUp(
                accelerateInterpolator,
                binding.root,
                translationY,
                0f,
                200
            )
            val shadowAnimator = AnimationUtils.animateUp(
                accelerateInterpolator,
                binding.root,
                translationY,
                0f,
                200
            )

            AnimatorSet().let {
                it.playTogether(viewAnimator, shadowAnimator)
                it.start()
            }
            // Set right after start, so calls made while the slide is still running are already
            // ignored.
            animationStarted = true
        }
    }

    fun applySection(section: BottomMenuSection, selectionColor: Int?)
    {
        // Falls back to the default marker color when no section color is given.
        binding.selectedFilterView.setBackgroundColor(
            selectionColor ?: selectedFilterBackgroundColor
        )

        (binding.bottomMenuViewPager.adapter as? BottomMenuViewPagerAdapter)?.selectSection(
            section
        )
    }

    companion object
}

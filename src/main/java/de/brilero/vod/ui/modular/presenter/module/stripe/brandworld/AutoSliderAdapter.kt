package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

abstract class AutoSliderAdapter<THolder : AutoSliderAdapter.ViewHolder, TItem>(
    items: List<TItem>,
    private val viewPager: ViewPager2,
) :
    RecyclerView.Adapter<THolder>() {

    private val loopItems: MutableList<Any?> = ArrayList()
    private var disposable: Disposable? = null
    private var currentPosition = 0
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback

    override fun getItemCount(): Int {
        return loopItems.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onBindViewHolder(holder: THolder, position: Int) {
        // Every item must be a String; any other TItem type throws ClassCastException here.
        holder.bindImage(loopItems[position] as String)
    }

    /**
     * An empty items list throws here. For [A, B, C], loopItems becomes [C, A, B, C, A].
     */
    init {

        // cloning the first and last items for the infinite effect
        // increases item count to original size + 2
        loopItems.add(0, items.last())
        loopItems.addAll(items)
        loopItems.add(items.first())

        pageChangeCallback = createPageChangeCallback(
            loopItems.size
        )

        // Index 1 is the first real item; callers also move the pager there.
        currentPosition = 1
    }

    private fun createPageChangeCallback(listSize: Int?): ViewPager2.OnPageChangeCallback {
        return object : ViewPager2.OnPageChangeCallback() {

            /**
             * On idle, jumps without animation from a clone to its real twin. With 3 items (size
             * 5), index 0 goes to 3 and index 4 goes to 1.
             */
            override fun onPageScrollStateChanged(state: Int) {
                when (listSize) {
                    null -> {
                        throw IllegalStateException("List size is null")
                    }
                }

                super.onPageScrollStateChanged(state)

                // if the new state is "idle" we are finished. the viewpager has set the current item
                // depending on the swiping.
                // we now have to check: are we near the end or near the beginning?
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // if we are at the first item of the list (which actually is a clone)
                    if (currentPosition == 0) {
                        // set the position one before the clone, which is the last non clone item
                        viewPager.setCurrentItem(listSize.minus(2), false)
                    } else if (currentPosition == listSize.minus(1)) {
                        // set it to the second item which is not the clone
                        viewPager.setCurrentItem(1, false)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Tracked so the idle handler knows whether the pager landed on a clone.
                currentPosition = position

            }
        }
    }

    fun startAutoScroll(delay: Long) {
        // Disposed first so that repeated calls never stack timers.
        disposable?.dispose()
        val function: (Long) -> Unit = { advancePage(it) }
        // Emits once every delay seconds, forever, and advances the page on the main thread.
        val observable = Observable.timer(delay, TimeUnit.SECONDS)
            .repeat()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        disposable = observable.subscribe { timer: Long -> invokeFunction(function, timer) }
    }

    private fun invokeFunction(function: (Long) -> Unit, tick: Long) {
        function(tick)
    }

    private fun advancePage(tick: Long) {
        // Advancing onto the trailing clone lets the idle handler wrap back to index 1.
        viewPager.currentItem += 1
    }

    fun stopAutoScroll() {
        disposable?.dispose()
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindImage(image: String) {
            Glide.with(getImageView()).load(image).into(getImageView())
        }

        abstract fun getImageView(): ImageView
    }
}

package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.imageslider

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

@Suppress("UNCHECKED_CAST")
abstract class AutoSliderAdapter<THolder : AutoSliderAdapter.ViewHolder, TItem>(
    items: List<TItem>,
    private val viewPager: ViewPager2
) : RecyclerView.Adapter<THolder>() {

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract val imageView: ImageView
        fun bindImage(image: String) {
            Glide.with(imageView).load(image).into(imageView)
        }
    }

    private var items: MutableList<TItem> = mutableListOf()
    private var disposable: Disposable? = null
    private var currentPage = 0
    /** Interval of the last startAutoScroll call; 0 when auto-scrolling was never started. */
    private var lastDelay: Long = 0
    private var paused = false
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback

    init {
        // Wrap the list with the last item in front and the first item at the end for endless looping
        this.items.add(0, items.last())
        this.items.addAll(items)
        this.items.add(items.first())
        pageChangeCallback = createPageChangeCallback(this.items.size)
        // Position 1 holds the first real item. Positions 0 and size - 1 hold copies.
        currentPage = 1
    }

    override fun getItemCount() = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onBindViewHolder(holder: THolder, position: Int) {
        // Every item must be a String, since any other TItem fails this cast.
        holder.bindImage(items[position] as String)
    }

    private fun createPageChangeCallback(listSize: Int?) =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                val size = listSize ?: throw IllegalStateException("List size is null")
                super.onPageScrollStateChanged(state)
                // The jump waits for scrolling to settle and skips the animation, so the swap from
                // a copy to its real item is not seen. With 3 items (size 5), idle on 0 goes to 3
                // and idle on 4 goes to 1.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    if (currentPage == 0) {
                        viewPager.setCurrentItem(size - 2, false)
                    } else if (currentPage == size - 1) {
                        viewPager.setCurrentItem(1, false)
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
            }
        }

    fun startAutoScroll(delay: Long) {
        // Disposing first means only one timer runs when this is called again.
        disposable?.dispose()
        lastDelay = delay
        paused = false

        disposable = Observable.timer(delay, TimeUnit.SECONDS)
            .repeat() // Repeat with the same delay
            .subscribeOn(Schedulers.io()) // Run on background thread
            .observeOn(AndroidSchedulers.mainThread()) // Update UI on main thread
            .subscribe {
                // Stepping onto the trailing copy is undone by the idle jump in the page callback.
                viewPager.currentItem = viewPager.currentItem + 1 // Scroll to the next item in the list
            }
    }

    fun stopAutoScroll() {
        disposable?.dispose()
        paused = false
    }

    /** Stops a running timer but remembers it, so that resumeAutoScroll can restart it. */
    fun pauseAutoScroll() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
            paused = true
        }
    }

    /** Restarts the timer stopped by pauseAutoScroll with its interval; no-op otherwise. */
    fun resumeAutoScroll() {
        if (paused && lastDelay > 0) {
            startAutoScroll(lastDelay)
        }
    }
}

/*
 * Base fragment that reads its bottom-menu item from the arguments, updates navigation on resume,
 * and keeps at most one lazily created Oblanor instance per visible period. Components are looked
 * up lazily, and every use treats them as possibly absent. onViewCreated and onResume both call
 * preparePage, which gives the instance to the handler only on detail pages. onResume then queues
 * a close event, onStop drops the instance, and onDestroy clears it. A reload detaches and
 * re-attaches the fragment when the network was lost.
 */
package de.brilero.vod.ui.generic

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.annotation.LayoutRes
import com.oblanor.webview_sdk.Oblanor
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.api.logger.oblanor.OblanorQueueEvent
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.details.fragment.AudioWorldDetailPageFragment
import de.brilero.vod.ui.details.fragment.BrandWorldDetailsPageFragment
import de.brilero.vod.ui.details.fragment.CharacterDetailPageFragment
import de.brilero.vod.ui.details.fragment.LotteryDetailPageFragment
import de.brilero.vod.ui.details.fragment.MarketingWorldDetailPageFragment
import de.brilero.vod.ui.fragment.CharacterCollectionFragment
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseFragment : BaseNavigationFragment {

    /**
     * canonicalName is null for anonymous or local subclasses, so logTag can be null.
     */
    val logTag = javaClass.canonicalName
    protected val navigator by LazyComponentDelegate { Components.get(Navigator::class.java) }
    protected val translator by LazyComponentDelegate { Components.get(Translator::class.java) }
    private val oblanorHandler by LazyComponentDelegate { Components.get(OblanorHandler::class.java) }
    protected val contentTypeTracker by LazyComponentDelegate { Components.get(ContentTypeTracker::class.java) }
    /**
     * Only reloadFragment sets this to true, and nothing in this class resets it.
     */
    protected val reloadFlag = AtomicBoolean(false)
    var bottomMenuItem: BottomMenuItem? = null
    var oblanor: Oblanor? = null
    var rootView: View? = null
    var contentType: ContentType = ContentType.DEFAULT

    /**
     * With no layout given, the fragment uses the shared base navigation layout.
     */
    constructor() : this(R.layout.base_navigation_fragment)
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * onResume reads this only when shouldRegisterListener returns true, and uses it as the
     * navigation visibility.
     */
    open fun isDismissEnabled(): Boolean = true

    /**
     * onResume shows the animated character only while this returns true.
     */
    open fun isTrackingEnabled(): Boolean = true

    open fun isOverlayVisible(): Boolean = false

    open fun shouldRegisterListener(): Boolean = true

    open fun onNavigationHidden() = Unit

    /**
     * Reads "bottom_menu_item" from the arguments, using the typed getParcelable from API 33
     * (TIRAMISU) on and the deprecated untyped one below that.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            arguments?.let { args ->
                if (args.containsKey("bottom_menu_item")) {
                    val parcelable: Parcelable? = try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            args.getParcelable("bottom_menu_item", BottomMenuItem::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            args.getParcelable("bottom_menu_item")
                        }
                    } catch (e: Exception) {
                        // If reading the value fails, it is treated like a missing value, so the
                        // warning below is logged instead of crashing.
                        null
                    }
                    // On the untyped path, a value of another Parcelable type throws
                    // ClassCastException here, and the outer catch logs it as a corrupted bundle.
                    val item = parcelable as BottomMenuItem?
                    if (item != null) {
                        bottomMenuItem = item
                    } else {
                        Log.w(logTag, "BOTTOM_MENU_ITEM is present but value is null in arguments")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, "Bundle is corrupted: ${e.message}", e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so a recreated fragment builds a fresh instance through getOrCreateOblanor.
        this.oblanor = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Order of steps: the bottom menu and navigation are set first, then the page is prepared,
     * then the close event is queued with the same cached instance.
     */
    override fun onResume() {
        super.onResume()
        navigator?.let { nav ->
            nav.updateBottomMenu(bottomMenuItem)
            if (this.shouldRegisterListener()) {
                val isDismissEnabled = this.isDismissEnabled()
                nav.activity.setNavigationVisible(isDismissEnabled)
            }
            nav.activity.setAnimatedCharacterVisible(this.isTrackingEnabled())
        }
        // After onStop has cleared the instance, this call creates a fresh one.
        preparePage()
        oblanorHandler?.let { handler ->
            try {
                // getOrCreateOblanor may return null, so the queued event can carry no instance.
                handler.addCloseEventToQueueOrSend(
                    OblanorQueueEvent.CLOSE_EVENT_READY_TO_EMIT.setOblanor(getOrCreateOblanor())
                )
            } catch (e: Exception) {
                Log.e(logTag, "Google Play Services Not Available", e)
            }
        }
    }

    /**
     * Clearing the field here means the next onResume builds a new instance instead of reusing the
     * stopped one.
     */
    override fun onStop() {
        super.onStop()
        oblanorHandler?.let { handler ->
            oblanor = null
            handler.preparePageOpened(null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preparePage()
    }

    /**
     * Non-detail pages always report null, so the handler never keeps an instance from them.
     */
    private fun preparePage() {
        oblanorHandler?.let { handler ->
            val oblanor = this.getOrCreateOblanor()
            if (this.isDetailPage()) {
                handler.preparePageOpened(oblanor)
            } else {
                handler.preparePageOpened(null)
            }
        }
    }

    /**
     * Creates the instance only while the fragment is added and has an activity, and otherwise
     * returns the cached value, which may be null. If creation throws, the field stays null, so
     * the next call tries again.
     */
    private fun getOrCreateOblanor(): Oblanor? {
        return try {
            if (oblanor == null && isAdded && activity != null) {
                oblanor = oblanorHandler?.createOblanorInstance(requireActivity())
            }
            oblanor
        } catch (e: Exception) {
            Log.e(logTag, "Google Play Services Not Available", e)
            null
        }
    }

    // Only detail pages hand their Oblanor instance over when the page opens
    private fun isDetailPage(): Boolean {
        // The is-checks also match subclasses of these fragments.
        return this is CharacterDetailPageFragment
                || this is MarketingWorldDetailPageFragment
                || this is BrandWorldDetailsPageFragment
                || this is LotteryDetailPageFragment
                || this is AudioWorldDetailPageFragment
                || this is CharacterCollectionFragment
    }

    /**
     * Does nothing when isReady is false, the network is not reported lost, or the navigator or
     * its activity is missing.
     */
    fun reloadIfReady(isReady: Boolean) {
        navigator?.activity?.let { activity ->
            if (isReady && activity.isNetworkLost()) {
                try {
                    reloadFragment()
                } catch (e: Throwable) {
                    Log.e(logTag, "reloadFragment error: ", e)
                }
            }
        }
    }

    private fun reloadFragment() {
        // The flag is set even when the transaction below is skipped.
        reloadFlag.set(true)
        // Committing after the state is saved would throw IllegalStateException, so in that case
        // no reload happens.
        if (!parentFragmentManager.isStateSaved) {
            val ft = parentFragmentManager.beginTransaction()
            // Detaching and then attaching in one transaction rebuilds the view while keeping the
            // fragment instance.
            ft.detach(this)
            ft.attach(this)
            ft.commit()
        }
    }

    /**
     * The isAdded check runs only when the task is posted, so execute may run after the fragment
     * has been detached.
     */
    protected fun runOnUiThreadSafely(execute: () -> Unit) {
        if (isAdded && activity != null) {
            try {
                requireActivity().runOnUiThread { execute() }
            } catch (e: IllegalStateException) {
                Log.e(logTag, e.toString())
            }
        }
    }

    /**
     * Applies this fragment's content type and bottom-menu item whenever the navigation hook is
     * called.
     */
    override fun applyNavigation() {
        this.contentTypeTracker?.contentType = contentType
        navigator?.updateBottomMenu(bottomMenuItem)
    }

    companion object
}

/*
 * Shows a list of characters at the bottom of the screen, slides it up into place and passes the
 * user's pick to the navigator. Either load method hides the view, builds a new adapter over the
 * shared characterItems list and applies the style. It then requests characters from the content
 * handler, appends them, may insert a see-all card at index 0 and starts the intro animation. The
 * deeplink variant also waits for the intro to end, fetches one target character and selects it by
 * id. Request subscriptions go into disposables or hiddenCharacterDisposable and are disposed when
 * the view leaves the window.
 */
package de.brilero.vod.ui.generic.view.menu.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Range
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import de.brilero.de.data3ready.generic.model.AllCharacterItem
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.generic.exception.OnlyForPaidUserException
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.model.ModuleDataSource
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.api.vod.ContentHandler
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.BottomCharactersViewBinding
import de.brilero.vod.ui.generic.DeeplinkHandler
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.menu.presenter.CharacterListAdapter
import de.brilero.vod.ui.generic.view.menu.presenter.MenuItemSelectedListener
import de.brilero.vod.ui.utils.AnimationUtils
import de.brilero.vod.ui.utils.AppiumTestUtils
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A ConstraintLayout that hosts the bottom_characters_view layout. Every constructor ends in
 * initView, so each instance starts invisible and shifted 150 dp down.
 */
class BottomCharactersView : ConstraintLayout {

    /**
     * Assigned in initView, which all three constructors call, so it is set before any other
     * method can run.
     */
    private lateinit var bottomCharactersViewBinding: BottomCharactersViewBinding

    /**
     * Passed to the adapter in initAdapter, and every change here is followed by
     * notifyDataSetChanged. It is cleared at the start of each load and appended to on each
     * response; index 0 may hold an AllCharacterItem.
     */
    private var characterItems: ArrayList<CharacterItem> = arrayListOf()
    private var adapter: CharacterListAdapter? = null
    /**
     * False while an intro animation is pending or running and set true when it ends.
     * animateExpand does nothing until this is true.
     */
    private var introEnded: Boolean = false
    /**
     * Set true at the end of each intro and by animateExpand. animateExpand only acts while this
     * is false.
     */
    private var isBottomNavInNormalState: Boolean = false
    /**
     * Holds only the lookup started by selectHiddenCharacter. It is disposed on list selection, on
     * deselection and on detach, so a late result cannot replace the user's newer choice.
     */
    private var hiddenCharacterDisposable: Disposable? = null
    /**
     * Set only by loadCharacterItemsWhenUsingDeeplink and passed to every showCharacterDetailPage
     * call. Nothing in this class sets it back to false.
     */
    private var openedFromDeeplink: Boolean = false
    /**
     * Collects the list requests and the deeplink target request; all are disposed in
     * onDetachedFromWindow.
     */
    internal val disposables = CompositeDisposable()
    /**
     * Overwritten from the api config by initAdapter on every load. The default of true matters
     * only before the first load.
     */
    private var isBrileroConfig = true

    /**
     * Off-screen offset that parks the root below its resting place. Both intros animate
     * translationY from the same 150 dp back to 0.
     */
    private val dp150: Float = UiUtils.dpToPxFloat(context, 150f)
    private val accelerateInterpolator: AccelerateInterpolator = AccelerateInterpolator()

    /**
     * Resolved lazily through Components. Every use is null-safe, so when it resolves to null the
     * request is skipped and the intro never starts.
     */
    private val contentHandler by LazyComponentDelegate {
        Components.get(ContentHandler::class.java)
    }

    internal val navigator by LazyComponentDelegate {
        Components.get(Navigator::class.java)
    }

    private val timeMeasurementManager by LazyComponentDelegate {
        Components.get(TimeMeasurementManager::class.java)
    }

    /**
     * Used only in the deeplink path, to open an asset by uName after the target character is
     * selected.
     */
    internal val deeplinkHandler by LazyComponentDelegate {
        Components.get(DeeplinkHandler::class.java)
    }

    /**
     * The character whose page was opened, or null for no selection or the see-all card. It is set
     * by taps, by id selection and by the hidden-character lookup, and cleared by reset and by
     * deselection.
     */
    var selectedItem: CharacterItem? = null

    companion object {
        private val TAG = BottomCharactersView::class.java.canonicalName
        /**
         * Duration passed to the scale-down when the selected item stops being a favourite.
         */
        private const val FAVORITE_ICON_SCALE_DOWN_DURATION_MS = 150
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        initView()
    }

    /**
     * Reads only the field that matches isBrileroConfig, so the style passed in and the flag must
     * come from the same initAdapter run.
     */
    private fun getBackgroundColorDrawable(style: BottomCharacterViewStyle): Drawable? {
        var backgroundColorDrawable: Drawable? = null

        // Brilero uses a solid color and other configs use a left-to-right gradient. A missing value
        // is logged and null is returned, which then removes the background.
        if (isBrileroConfig) {
            if (style.backgroundSolid != null) {
                // backgroundSolid is a color resource id, resolved to a color int through the
                // context.
                backgroundColorDrawable =
                    ColorDrawable(ContextCompat.getColor(context, style.backgroundSolid!!))
            } else {
                Log.e(
                    TAG,
                    resources.getString(R.string.character_bottom_brilero_background_color_is_not_set),
                )
            }
        } else {
            if (style.backgroundGradient != null) {
                // backgroundGradient is used as the gradient's color array, with its first color
                // at the left edge.
                backgroundColorDrawable = GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT,
                    style.backgroundGradient,
                )
            } else {
                Log.e(
                    TAG,
                    resources.getString(R.string.character_bottom_toggolino_background_gradient_color_is_not_set),
                )
            }
        }

        return backgroundColorDrawable
    }

    /**
     * Picks one of two fixed style objects by the flag that initAdapter sets, so it gives the
     * right style only after initAdapter has run.
     */
    private fun getBackgroundStyle(): BottomCharacterViewStyle {
        return if (isBrileroConfig) {
            BottomCharacterViewStyles.brilero
        } else {
            BottomCharacterViewStyles.brileroLino
        }
    }

    /**
     * Requests one page of characters for the data source and range, adds them to the list and
     * starts the intro.
     */
    @Suppress("MoveLambdaOutsideParentheses")
    internal fun getCharacterContent(
        dataSource: ModuleDataSource?,
        range: Range<Int>?,
    ) {
        // Null when the content handler is missing. Then nothing subscribes, no intro runs and the
        // view stays hidden.
        val characterContentSingle =
            contentHandler?.getCharacterContent(dataSource, range)

        // The request runs on the io scheduler and results arrive on the main thread, because
        // onNext changes the adapter and starts animations.
        characterContentSingle
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object :
                Observer<ModuleDataSourceResponse<CharacterItem>> {
                override fun onError(e: Throwable) {
                    Log.e(
                        TAG,
                        "Couldn't get character list for Bottom Navigation",
                        e,
                    )
                    // The dialog's retry action repeats this exact call with the same data source
                    // and range object.
                    navigator?.showDialog(
                        AlertDialogPreDefined.getFailedToOpenCharacterPageDialog(
                            e.message,
                            { getCharacterContent(dataSource, range) },
                        ),
                    )
                }

                override fun onSubscribe(d: Disposable) {
                    // Registered so the request is cancelled when the view detaches.
                    disposables.add(d)
                }

                override fun onNext(dataSourceResponse: ModuleDataSourceResponse<CharacterItem>) {
                    // Items are appended, not replaced; only the load methods clear the list.
                    characterItems.addAll(dataSourceResponse.items)

                    val seeAllImage = Components.get(Config::class.java)
                        ?.contentConfig?.mainMenuItemConfig?.seeAllCardImage

                    // The card is added only if this response has items and the config gives a
                    // non-empty seeAllCardImage. Example: three characters and an image give four
                    // entries with the card at 0, and an empty response adds nothing.
                    if (!dataSourceResponse.items.isNullOrEmpty()
                        && seeAllImage != null
                        && seeAllImage.isNotEmpty()) {
                        // `is` binds tighter than `!=`, so this reads "the first entry is not
                        // already an AllCharacterItem". That keeps a second response from
                        // inserting a second card.
                        if (characterItems.firstOrNull() is AllCharacterItem != true) {
                            characterItems.add(0, AllCharacterItem(seeAllImage))
                            Log.d(
                                TAG,
                                "characterItems.add(0, AllCharacterItem(seeALlImage))",
                            )
                        }
                    }

                    // A single full refresh covers both the appended items and a possible insert
                    // at 0.
                    adapter?.notifyDataSetChanged()

                    // Runs after every response, even an empty one, so the view becomes visible
                    // only once a response arrives.
                    startIntroAnimation()
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Same request and list handling as getCharacterContent. The intro it starts also carries the
     * deeplink target, so that character is fetched only after the list is on screen.
     */
    @Suppress("MoveLambdaOutsideParentheses")
    internal fun getCharacterContentWhenOpeningDeeplink(
        dataSource: ModuleDataSource?,
        range: Range<Int>?,
        subscriptionPackages: List<String>,
        contentType: ContentType,
        id: String,
        uName: String?,
    ) {
        val characterContentSingle =
            contentHandler?.getCharacterContent(dataSource, range)

        characterContentSingle
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(Schedulers.io())
            ?.subscribe(object : Observer<ModuleDataSourceResponse<CharacterItem>> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(dataSourceResponse: ModuleDataSourceResponse<CharacterItem>) {
                    Log.d(
                        TAG,
                        "getCharacterContentWhenOpeningDeeplink characterItems.addAll(dataSourceResponse.items)",
                    )
                    characterItems.addAll(dataSourceResponse.items)

                    val seeAllImage = Components.get(Config::class.java)
                        ?.contentConfig?.mainMenuItemConfig?.seeAllCardImage

                    if (!dataSourceResponse.items.isNullOrEmpty()
                        && seeAllImage != null
                        && seeAllImage.isNotEmpty()) {
                        if (characterItems.firstOrNull() is AllCharacterItem != true) {
                            characterItems.add(0, AllCharacterItem(seeAllImage))
                            Log.d(
                                TAG,
                                "getCharacterContentWhenOpeningDeeplink characterItems.add(0, AllCharacterItem(seeALlImage))",
                            )
                        }
                    }

                    adapter?.notifyDataSetChanged()

                    // The deeplink arguments go to the intro, whose end callback starts the target
                    // lookup.
                    startIntroAnimationWhenUsingDeeplink(
                        subscriptionPackages,
                        contentType,
                        id,
                        uName,
                    )
                }

                override fun onError(e: Throwable) {
                    Log.e(
                        TAG,
                        "Couldn't get character list for Bottom Navigation",
                        e,
                    )
                    // The retry action repeats the call with every deeplink argument, so a retried
                    // load still opens the same target.
                    navigator?.showDialog(
                        AlertDialogPreDefined.getFailedToOpenCharacterPageDialog(
                            e.message,
                            {
                                getCharacterContentWhenOpeningDeeplink(
                                    dataSource,
                                    range,
                                    subscriptionPackages,
                                    contentType,
                                    id,
                                    uName,
                                )
                            },
                        ),
                    )
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Returns a tiling drawable for the background view's image, or null to clear it.
     */
    private fun getRepeatablePatternDrawable(style: BottomCharacterViewStyle): BitmapDrawable? {
        var repeatablePatternDrawable: BitmapDrawable? = null
        var repeatablePatternBitmap: Bitmap? = null

        // The tiled pattern applies only to the Brilero style with a pattern resource. Otherwise
        // null is returned and the image is cleared.
        if (isBrileroConfig && style.repeatablePatternResId != null) {
            val tempDrawable =
                ResourcesCompat.getDrawable(
                    resources,
                    style.repeatablePatternResId!!,
                    null,
                )
            // If the resource cannot be loaded, the bitmap stays null and the BitmapDrawable is
            // built without one.
            if (tempDrawable != null) {
                repeatablePatternBitmap = UiUtils.drawableToBitmap(tempDrawable)
            }

            repeatablePatternDrawable = BitmapDrawable(resources, repeatablePatternBitmap)
            // REPEAT on both axes tiles the bitmap over the whole image view instead of stretching
            // one copy.
            repeatablePatternDrawable.setTileModeXY(
                Shader.TileMode.REPEAT,
                Shader.TileMode.REPEAT,
            )
        }

        return repeatablePatternDrawable
    }

    /**
     * Prefers the handler's session and uses fallbackSession when that is null. The result is null
     * when both are null or the handler is missing.
     */
    internal fun getSession(): Session? {
        return Components.get(UserAccountHandler::class.java)?.session
            ?: Components.get(UserAccountHandler::class.java)?.fallbackSession
    }

    /**
     * Sets the style flag and list height from the api config, then builds a new adapter over
     * characterItems and installs it. It runs at the start of every load, so each load replaces
     * the previous adapter.
     */
    private fun initAdapter() {
        val config = Components.get(Config::class.java)
        val apiConfig = config?.apiConfig

        // isBrileroConfig is decided here and later read by getBackgroundStyle,
        // getBackgroundColorDrawable and getRepeatablePatternDrawable. Toggolino lists are 156 dp
        // high; the others are 140 dp.
        if (apiConfig != null && apiConfig.isToggolinoConfig) {
            isBrileroConfig = false
            // layoutParams is assigned back rather than only mutated, so the list requests a
            // layout with the new height. If layoutParams is null, apply yields null and null is
            // assigned.
            bottomCharactersViewBinding.list.layoutParams?.apply {
                height = UiUtils.dpToPx(bottomCharactersViewBinding.root.context, 156f)
            }.run {
                bottomCharactersViewBinding.list.layoutParams = this
            }
        } else {
            isBrileroConfig = true
            bottomCharactersViewBinding.list.layoutParams?.apply {
                height = UiUtils.dpToPx(bottomCharactersViewBinding.root.context, 140f)
            }.run {
                bottomCharactersViewBinding.list.layoutParams = this
            }
        }

        adapter = CharacterListAdapter(
            characterItems,
            object : MenuItemSelectedListener<CharacterItem>() {
                // Cancels any pending hidden-character lookup first so its result cannot override
                // this pick. It then opens the all-formats page for the see-all card, or the
                // character detail page for any other item.
                override fun onSelected(
                    item: CharacterItem,
                    contentType: ContentType,
                ) {
                    RxUtils.disposeSilently(hiddenCharacterDisposable)
                    // isOnGoingSelection is true only for the duration of this handler and is
                    // reset at its end.
                    isOnGoingSelection = true

                    navigator?.updateContentFragmentBottomNavigationState()
                    if (item is AllCharacterItem) {
                        // The see-all card is never kept as selectedItem, so selectedItem always
                        // refers to a real character.
                        selectedItem = null

                        Log.d(TAG, "AllCharacterItem clicked!")
                        // Time measurement starts just before navigation, under a key named after
                        // the page being opened.
                        timeMeasurementManager?.startMeasuring("CHARACTER_COLLECTION_PAGE")
                        navigator?.showAllFormatsPage()
                    } else {
                        selectedItem = item

                        Log.d(
                            TAG,
                            "CharacterItem clicked with name ${item.name} ; id= ${item.id}",
                        )
                        timeMeasurementManager?.startMeasuring("CHARACTER_PAGE")
                        navigator?.showCharacterDetailPage(
                            item,
                            contentType,
                            openedFromDeeplink,
                        )
                    }

                    isOnGoingSelection = false
                }

                // Clears the selection, cancels a pending hidden lookup and switches the top
                // navigation to home, inside the same isOnGoingSelection bracket.
                override fun deselected() {
                    isOnGoingSelection = true

                    selectedItem = null

                    RxUtils.disposeSilently(hiddenCharacterDisposable)

                    navigator?.activity?.topNavigationView?.selectHome()

                    isOnGoingSelection = false
                }
            },
            isBrileroConfig,
        )
        bottomCharactersViewBinding.list.adapter = adapter
    }

    /**
     * Inflates the layout into this view and binds it. The root starts invisible and 150 dp down,
     * which is where the intro animates from.
     */
    private fun initView() {
        inflate(context, R.layout.bottom_characters_view, this)
        bottomCharactersViewBinding = BottomCharactersViewBinding.bind(this)
        bottomCharactersViewBinding.root.visibility = View.INVISIBLE
        bottomCharactersViewBinding.root.translationY = dp150
        AppiumTestUtils.setCharacterListContentDescription(bottomCharactersViewBinding.list)
    }

    /**
     * Used when an id is not in the loaded list. It fetches that single character and opens its
     * page without changing the list's selection.
     */
    private fun selectHiddenCharacter(
        id: String?,
        contentType: ContentType,
    ) {
        timeMeasurementManager?.startMeasuring("CHARACTER_PAGE")

        contentHandler
            ?.getCharacterById(id)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<CharacterItem> {
                override fun onSubscribe(d: Disposable) {
                    // Kept apart from disposables so a new list selection can cancel just this
                    // lookup.
                    hiddenCharacterDisposable = d
                }

                override fun onError(e: Throwable) {
                    // A failed lookup shows the error page rather than a dialog.
                    navigator?.showErrorPage()
                    Log.e(TAG, e)
                }

                override fun onSuccess(characterItem: CharacterItem) {
                    Log.d(
                        TAG,
                        "Hidden characterItem selected with name ${characterItem.name} ; id= ${characterItem.id}",
                    )
                    selectedItem = characterItem
                    // The bottom navigation state is updated only once the character has arrived.
                    navigator?.updateContentFragmentBottomNavigationState()
                    navigator?.showCharacterDetailPage(
                        characterItem,
                        contentType,
                        openedFromDeeplink,
                    )
                }
            })
    }

    /**
     * Applies the style: circle color to the adapter, color or gradient as the background view's
     * background, and the tiled pattern as its image. A null drawable clears the matching slot.
     */
    private fun setBackgroundAndColors() {
        val bottomCharacterViewStyle = getBackgroundStyle()

        adapter?.setCircleColor(
            ContextCompat.getColor(context, bottomCharacterViewStyle.colorResId),
        )

        bottomCharactersViewBinding.background.background =
            getBackgroundColorDrawable(bottomCharacterViewStyle)
        bottomCharactersViewBinding.background.setImageDrawable(
            getRepeatablePatternDrawable(
                bottomCharacterViewStyle,
            ),
        )
    }

    /**
     * True once any entry is loaded, and this count includes the see-all card.
     */
    fun hasItems(): Boolean {
        return characterItems.size > 0
    }

    /**
     * Slides the root from 150 dp below up to 0 over 200 ms after a 1000 ms delay. It then marks
     * the intro done and lets the adapter animate the rows on screen.
     */
    private fun startIntroAnimation() {
        introEnded = false
        // The root is made invisible here, and this method makes it visible only in
        // onAnimationEnd.
        bottomCharactersViewBinding.root.visibility = View.INVISIBLE
        // Same distance as dp150, but taken as a whole pixel count from dpToPx and converted back
        // to float.
        val startTranslation = UiUtils.dpToPx(context, 150F).toFloat()
        val animatorUp = AnimationUtils.animateUp(
            accelerateInterpolator,
            bottomCharactersViewBinding.root,
            startTranslation,
            0f,
            200,
        )
        val animatorSet = AnimatorSet()
        animatorUp.startDelay = 1000

        animatorSet.playTogether(animatorUp)

        animatorSet.start()

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                bottomCharactersViewBinding.root.visibility = View.VISIBLE
                introEnded = true

                isBottomNavInNormalState = true
                // Visible positions are read after the slide, so only rows on screen get the item
                // intro. Both casts require the list to use a LinearLayoutManager.
                val firstVisibleItem =
                    (bottomCharactersViewBinding.list.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                val lastVisibleItem =
                    (bottomCharactersViewBinding.list.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()
                adapter?.animateIntro(firstVisibleItem, lastVisibleItem)
            }

            override fun onAnimationStart(animation: Animator) {
                // Do nothing by default
            }

            override fun onAnimationCancel(animation: Animator) {
                // Do nothing by default
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Do nothing by default
            }
        })
    }

    /**
     * Runs the same slide-up as startIntroAnimation. When it ends, it fetches the deeplink
     * character with the package filter and selects it.
     */
    private fun startIntroAnimationWhenUsingDeeplink(
        subscriptionPackages: List<String>,
        contentType: ContentType,
        id: String,
        uName: String?,
    ) {
        introEnded = false
        bottomCharactersViewBinding.root.visibility = View.INVISIBLE
        val startTranslation = UiUtils.dpToPx(context, 150F).toFloat()
        val animatorUp = AnimationUtils.animateUp(
            accelerateInterpolator,
            bottomCharactersViewBinding.root,
            startTranslation,
            0f,
            200,
        )
        val animatorSet = AnimatorSet()
        animatorUp.startDelay = 1000

        animatorSet.playTogether(animatorUp)

        animatorSet.start()

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                bottomCharactersViewBinding.root.visibility = View.VISIBLE
                introEnded = true

                isBottomNavInNormalState = true
                val firstVisibleItem =
                    (bottomCharactersViewBinding.list.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                val lastVisibleItem =
                    (bottomCharactersViewBinding.list.layoutManager as LinearLayoutManager)
                        .findLastVisibleItemPosition()
                adapter?.animateIntro(firstVisibleItem, lastVisibleItem)

                // An empty package list is sent as null, otherwise the packages are comma-joined.
                // Example: ["a", "b"] becomes "a,b".
                val packages = if (subscriptionPackages.isNotEmpty()) {
                    subscriptionPackages.joinToString(",")
                } else {
                    null
                }
                contentHandler
                    ?.getCharacterItemById(id, packages)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : SingleObserver<CharacterItem> {
                        override fun onSuccess(characterItem: CharacterItem) {
                            // Both branches reset the top nav logo and select the character
                            // through the activity's bottomCharactersView. A non-empty uName also
                            // asks the deeplink handler to open that asset directly.
                            navigator?.let {
                                if (uName.isNullOrEmpty()) {
                                    it.activity?.topNavigationView?.setUpTopNavLogo()
                                    it.activity?.bottomCharactersView?.selectCharacterById(
                                        characterItem.id,
                                        contentType,
                                    )
                                } else {
                                    it.activity?.topNavigationView?.setUpTopNavLogo()
                                    it.activity?.bottomCharactersView?.selectCharacterById(
                                        characterItem.id,
                                        contentType,
                                    )

                                    deeplinkHandler?.checkOpenedPageAndOpenAssetDirectlyByUname(
                                        contentType,
                                        uName,
                                    )
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            navigator?.let {
                                // The default landing page is loaded before any dialog is shown.
                                // An OnlyForPaidUserException leads to
                                // showSVODDirectAssetNotAvailableAlertDialog, and any other error
                                // leads to the linking dialog with the error message.
                                it.loadDefaultLandingPage()

                                if (e is OnlyForPaidUserException) {
                                    // isGuest is the negation of the logged-in check on the
                                    // session or fallback session returned by getSession.
                                    val isGuest = !getSession().getIsUserLoggedInFromSession()

                                    it.showSVODDirectAssetNotAvailableAlertDialog(isGuest)
                                } else {
                                    it.showDialog(
                                        AlertDialogPreDefined.getLinkingNotPossibleDialog(e.message),
                                    )
                                }
                            }
                        }

                        // Added to disposables, so the lookup is cancelled if the view detaches
                        // before it finishes.
                        override fun onSubscribe(d: Disposable) {
                            disposables.add(d)
                        }
                    })
            }

            override fun onAnimationStart(animation: Animator) {
                // Do nothing by default
            }

            override fun onAnimationCancel(animation: Animator) {
                // Do nothing by default
            }

            override fun onAnimationRepeat(animation: Animator) {
                // Do nothing by default
            }
        })
    }

    /**
     * Raises the list row and the top view from 65 dp below to 0 over 200 ms, re-enables the list
     * and hides the top view. It acts only after the intro has ended and while the normal-state
     * flag is false, and it sets that flag, so repeated calls do nothing.
     */
    fun animateExpand() {
        if (!isBottomNavInNormalState && introEnded) {
            // Unfreezing lets the RecyclerView lay out and scroll again before the rows animate.
            bottomCharactersViewBinding.list.isLayoutFrozen = false

            val translation = UiUtils.dpToPxFloat(context, 65f)
            val animatorListRevealSmartItem =
                AnimationUtils.animateUp(
                    accelerateInterpolator,
                    bottomCharactersViewBinding.linear,
                    translation,
                    0f,
                    200,
                )
            val animatorTopView =
                AnimationUtils.animateUp(
                    accelerateInterpolator,
                    bottomCharactersViewBinding.topView,
                    translation,
                    0f,
                    200,
                )
            val animatorSet = AnimatorSet()
            val firstVisibleItem =
                (bottomCharactersViewBinding.list.layoutManager as LinearLayoutManager)
                    .findFirstVisibleItemPosition()
            val lastVisibleItem =
                (bottomCharactersViewBinding.list.layoutManager as LinearLayoutManager)
                    .findLastVisibleItemPosition()
            // Only the rows currently on screen get the adapter's expand animation.
            adapter?.animateExpand(firstVisibleItem, lastVisibleItem)

            animatorSet.playTogether(animatorListRevealSmartItem, animatorTopView)
            animatorSet.start()

            UiUtils.enableDisableView(bottomCharactersViewBinding.list, true)
            bottomCharactersViewBinding.topView.visibility = View.GONE

            isBottomNavInNormalState = true
        }
    }

    /**
     * Returns the root to its pre-intro visibility and offset and leaves the list, adapter and
     * flags unchanged.
     */
    fun hide() {
        bottomCharactersViewBinding.root.visibility = View.INVISIBLE
        bottomCharactersViewBinding.root.translationY = dp150
    }

    /**
     * Full reload: hides the view, rebuilds the adapter and style, empties the list, then requests
     * characters.
     */
    fun loadCharacterItems(dataSource: ModuleDataSource?) {
        bottomCharactersViewBinding.root.visibility = View.INVISIBLE
        bottomCharactersViewBinding.root.translationY = dp150
        // Order matters: initAdapter sets isBrileroConfig and creates the adapter that
        // setBackgroundAndColors then colors.
        initAdapter()
        setBackgroundAndColors()

        // Clear and update
        characterItems.clear()
        adapter?.notifyDataSetChanged()

        // The range runs from 0 to the number of data source params, or 0 to 0 when there are
        // none. Example: five params give [0, 5].
        getCharacterContent(
            dataSource,
            Range.create(
                0,
                dataSource?.params?.size ?: 0,
            ),
        )
    }

    /**
     * Same reload as loadCharacterItems, but it marks the view as opened from a deeplink. It
     * carries the target id, packages, content type and optional uName through to the deeplink
     * intro.
     */
    fun loadCharacterItemsWhenUsingDeeplink(
        dataSource: ModuleDataSource?,
        subscriptionPackages: List<String>,
        contentType: ContentType,
        id: String,
        uName: String?,
    ) {
        openedFromDeeplink = true

        bottomCharactersViewBinding.root.visibility = View.INVISIBLE
        bottomCharactersViewBinding.root.translationY = dp150
        initAdapter()
        setBackgroundAndColors()

        // Clear and update
        characterItems.clear()
        adapter?.notifyDataSetChanged()

        getCharacterContentWhenOpeningDeeplink(
            dataSource,
            Range.create(
                0,
                dataSource?.params?.size ?: 0,
            ),
            subscriptionPackages,
            contentType,
            id,
            uName,
        )
    }

    /**
     * Disposing all pending list, deeplink and hidden-character requests means none of their
     * callbacks run after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RxUtils.disposeSilently(disposables)
        RxUtils.disposeSilently(hiddenCharacterDisposable)
    }

    /**
     * Clears the adapter's current selection and the local selectedItem.
     */
    fun reset() {
        adapter?.deselectCurrent()
        selectedItem = null
    }

    /**
     * A null or empty id is ignored. A listed id is scrolled to and selected through the adapter
     * with its content type, after flagging a selection animation. An unlisted id falls back to
     * selectHiddenCharacter. Example: for [see-all, A, B] and B's id, the index is 2.
     */
    fun selectCharacterById(id: String?, contentType: ContentType) {
        if (TextUtils.isEmpty(id)) {
            return
        }

        selectedItem = characterItems.find { it.id == id }
        val itemIndex = characterItems.indexOf(selectedItem)
        // When find returns null, indexOf(null) is -1, because the list holds no nulls. So both
        // checks agree, and the hidden lookup runs.
        if (itemIndex < 0 && selectedItem == null) {
            selectHiddenCharacter(id, contentType)
        } else {
            bottomCharactersViewBinding.list.scrollToPosition(itemIndex)
            adapter?.isOngoingSelectionAnimation(true)
            adapter?.selectByIndex(itemIndex, contentType)
        }
    }

    /**
     * Marks and scrolls to the item with this id using the selectByIndex overload without a
     * content type. Unlike selectCharacterById, it has no empty-id check and no hidden-character
     * fallback.
     */
    fun setSelectedCharacterByIdWithoutOpeningPage(id: String) {
        selectedItem = characterItems.find { it.id == id }

        val itemIndex = characterItems.indexOf(selectedItem)

        bottomCharactersViewBinding.list.scrollToPosition(itemIndex)
        adapter?.selectByIndex(itemIndex)
    }

    /**
     * Animates the favourite icon of the adapter's selected view holder: a bouncy scale-up when
     * the item becomes a favourite, a 150 ms scale-down otherwise. Nothing happens when no holder
     * is selected or it has no icon.
     */
    fun updateSelectedFavIconInAdapter(isFavourite: Boolean) {
        val viewHolder = adapter?.viewHolderSelected
        val performAnimationOnFavouriteIcon = viewHolder?.favIcon

        performAnimationOnFavouriteIcon?.let {
            if (isFavourite) {
                AnimationUtils.scaleUpWithBouncyAnimation(it)
            } else {
                AnimationUtils.scaleDownImageView(it, FAVORITE_ICON_SCALE_DOWN_DURATION_MS)
            }
        }
    }
}

/*
 * Base view holder for detail-page cards that picks each card's type icon, title colour and crown
 * gradient from the item's program type and package availability, with preschool drawables chosen
 * when isPreschool is set. Subclasses normally call resolveAvailability once and pass its result
 * into getIconDrawable, getTitleColor and applyCrownGradient, so all three agree for the same
 * item. bindBookmarkProgress keeps one live bookmark subscription per holder in
 * bookmarkDisposable, disposing the previous one on each rebind. A subject passed to
 * setProgressSubject before binding hears of every bookmark update.
 */
package de.brilero.vod.ui.generic.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.AvailablePackagesResult
import de.brilero.vod.api.account.model.checkAvailablePackages
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.model.ContentItem
import de.brilero.vod.api.generic.model.ProgramType
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.api.utils.BookmarkUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.view.ProgressIndicatorView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

open class BaseViewHolderVerticalDetailPage(view:View, val isPreschool: Boolean): RecyclerView.ViewHolder(view) {

    /**
     * Translator and Navigator are looked up in Components only on first access, through the
     * companion resolvers.
     */
    private val translatorDelegate: LazyComponentDelegate<Translator> = LazyComponentDelegate { resolveTranslator() }
    private val navigatorDelegate: LazyComponentDelegate<Navigator> = LazyComponentDelegate { resolveNavigator() }

    val translator by translatorDelegate
    val navigator by navigatorDelegate

    /**
     * Replaced on every bindBookmarkProgress call after the old one is disposed, so a recycled
     * holder stops updating views for its previous item.
     */
    private var bookmarkDisposable: Disposable? = null

    /**
     * Optional listener for bookmark updates; while null, updates are applied to the views without
     * any notification.
     */
    private var progressSubject: PublishSubject<String>? = null

    private val rootView: View

    init{
        rootView = view
    }

    /**
     * Each icon getter below returns the preschool variant when isPreschool is true and the
     * standard card variant otherwise.
     */
    private fun getAudioDefaultIcon(): Int {
        return if(isPreschool) R.drawable.audio_type_icon_preschool_card_default else R.drawable.audio_type_icon_card_default
    }

    private fun getAudioClickedIcon(): Int {
        return if(isPreschool) R.drawable.audio_type_icon_preschool_card_clicked else R.drawable.audio_type_icon_card_clicked
    }

    private fun getVideoDefaultIcon(): Int {
        return if(isPreschool) R.drawable.video_type_icon_preschool_card_default else R.drawable.video_type_icon_card_default
    }

    private fun getVideoClickedIcon(): Int {
        return if(isPreschool) R.drawable.video_type_icon_preschool_card_clicked else R.drawable.video_type_icon_card_clicked
    }

    private fun getGameDefaultIcon(): Int {
        return if(isPreschool) R.drawable.game_type_icon_preschool_card_default else R.drawable.game_type_icon_card_default
    }

    private fun getGameClickedIcon(): Int {
        return if(isPreschool) R.drawable.game_type_icon_preschool_card_clicked else R.drawable.game_type_icon_card_clicked
    }

    private fun getCrownDefaultIcon(): Int {
        return if(isPreschool) R.drawable.crown_icon_preschool_card_default else R.drawable.crown_icon_card_default
    }

    private fun getCrownClickedIcon(): Int {
        return if(isPreschool) R.drawable.crown_icon_preschool_card_clicked else R.drawable.crown_icon_card_clicked
    }

    private fun getCrownColor(): Int {
        return R.color.crown_type_color
    }

    private fun getVideoColor(): Int {
        return R.color.video_asset_type_color
    }

    private fun getGameColor(): Int {
        return R.color.game_asset_type_color
    }

    private fun getAudioColor(): Int {
        return R.color.audio_asset_type_color
    }

    /**
     * Base cards are never premium, so unavailable items get a transparent icon and no crown
     * gradient unless a subclass overrides this.
     */
    open fun isPremium(item: ContentItem) = false

    /**
     * Checks the item's packages against the account session, using the handler's fallbackSession
     * when no session is present.
     */
    protected fun resolveAvailability(item: ContentItem): AvailablePackagesResult {
        val userAccountHandler = Components.get(UserAccountHandler::class.java)

        val availablePackages = item.availablePackages

        val session = userAccountHandler?.session
                ?: userAccountHandler.fallbackSession

        return availablePackages.checkAvailablePackages(session)
    }

    /**
     * Available items get a type icon, for example a clicked GAME gets the clicked game icon.
     * Unavailable playable types get the crown only when isPremium is true, otherwise a
     * transparent drawable. SERIES and other unlisted types get null in both branches.
     */
    protected fun getIconDrawable(item: ContentItem, availablePackagesResult: AvailablePackagesResult, clicked: Boolean): Drawable? {
        return if (availablePackagesResult == AvailablePackagesResult.AVAILABLE) {
            when (item.programType) {
                ProgramType.EPISODE, ProgramType.MOVIE, ProgramType.TRAILER -> ContextCompat.getDrawable(rootView.context, if (clicked) getVideoClickedIcon() else getVideoDefaultIcon())
                ProgramType.GAME -> ContextCompat.getDrawable(rootView.context, if (clicked) getGameClickedIcon() else getGameDefaultIcon())
                ProgramType.AUDIO_EPISODE, ProgramType.AUDIO_ITEM, ProgramType.AUDIOBOOK -> ContextCompat.getDrawable(rootView.context, if (clicked) getAudioClickedIcon() else getAudioDefaultIcon())

                else -> null
            }
        } else {
            when (item.programType) {
                ProgramType.EPISODE, ProgramType.MOVIE, ProgramType.TRAILER, ProgramType.GAME, ProgramType.AUDIO_EPISODE, ProgramType.AUDIO_ITEM, ProgramType.AUDIOBOOK -> if (isPremium(item)) ContextCompat.getDrawable(rootView.context, if (clicked) getCrownClickedIcon() else getCrownDefaultIcon()) else ContextCompat.getDrawable(rootView.context, R.drawable.drawable_transparent)

                else -> null
            }
        }
    }

    /**
     * The border is created fully invisible at alpha 0; only its background is set here, so
     * whatever shows it must raise the alpha.
     */
    protected fun applyBorder(borderView: View, borderColorFocused: Int) {
        borderView.alpha = 0.0f
        borderView.background =UiUtils.createBorderBackground(borderColorFocused)
    }

    /**
     * Unlike the icon, SERIES and GAME_COLLECTION get type colours here, and every unlisted type
     * falls back to the audio colour. Any result other than AVAILABLE gives the crown colour,
     * whether or not the item is premium.
     */
    protected fun getTitleColor(item: ContentItem, availablePackagesResult: AvailablePackagesResult): Int{
        return if(availablePackagesResult == AvailablePackagesResult.AVAILABLE){
            when(item.programType){
                ProgramType.EPISODE, ProgramType.MOVIE, ProgramType.TRAILER, ProgramType.SERIES -> ContextCompat.getColor(rootView.context, getVideoColor())
                ProgramType.GAME, ProgramType.GAME_COLLECTION -> ContextCompat.getColor(rootView.context, getGameColor())
                else -> ContextCompat.getColor(rootView.context, getAudioColor())
            }
        }else{
            ContextCompat.getColor(rootView.context, getCrownColor())
        }
    }

    /**
     * Exposes the current bookmark subscription so the owner can dispose it, for example when the
     * holder is recycled.
     */
    fun getBookmarkDisposable(): Disposable? {
        return bookmarkDisposable
    }

    fun setProgressSubject(subject: PublishSubject<String>) {
        progressSubject = subject
    }

    /**
     * The ContentItem itself is the Glide model, and the placeholder stays visible until that load
     * finishes.
     */
    protected fun loadImage(imageView: ImageView, item: ContentItem){
        // load image
        val glideRequest = Glide.with(imageView.context).load(item)

        glideRequest.placeholder(R.drawable.card_placeholder).into(imageView)
    }

    /**
     * The gradient appears only for items that are both unavailable and premium; every other case
     * clears it to transparent.
     */
    protected fun applyCrownGradient(vCrownGradient: View, contentItem: ContentItem, availablePackagesResult: AvailablePackagesResult){
        if(availablePackagesResult == AvailablePackagesResult.AVAILABLE){
            vCrownGradient.background = ContextCompat.getDrawable(vCrownGradient.context, R.drawable.drawable_transparent)
        }else{
            if(isPremium(contentItem)){
                vCrownGradient.background = ContextCompat.getDrawable(vCrownGradient.context, R.drawable.crown_gradient)
            }else{
                vCrownGradient.background = ContextCompat.getDrawable(vCrownGradient.context, R.drawable.drawable_transparent)
            }
        }
    }

    /**
     * The old subscription is disposed and both views are hidden before anything else, so a new
     * item never shows stale progress. The binge threshold is read in seconds and converted to
     * milliseconds, for example 30 becomes 30000. Without config the threshold is 0.
     */
    fun bindBookmarkProgress(bookmarkProgress: ProgressIndicatorView, bookmarkProgressBackground: View, episodeItem: ContentItem): Disposable? {
        bookmarkProgress.setColor(R.color.bookmark_progress_secondary_color)
        RxUtils.disposeSilently(bookmarkDisposable)
        var minBingeWatchingThreshold = TimeUnit.SECONDS.toMillis(Components.get(Config::class.java)?.appConfig?.playerSettings?.getBingeWatchingThresholdByDuration(episodeItem.runLength)?.toLong() ?: 0L)
        hide(bookmarkProgress)
        hide(bookmarkProgressBackground)
        // Without a content id there is no bookmark to observe
        val contentId = episodeItem.contentId ?: return null
        // When no profile manager is registered the chain yields null, nothing subscribes and the
        // views stay hidden. Loading runs on the io scheduler, and results come back on the main
        // thread because they touch views.
        bookmarkDisposable = Components.get(BrileroProfileManager::class.java)
                ?.getBookmark(contentId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe { bookmark ->
                    try {
                        // The views are shown only once a bookmark arrives. If anything in this
                        // block throws NumberFormatException, both views are hidden again,
                        // matching the state set before subscribing.
                        val bookmarkPosition = bookmark.position.toLong()
                        show(bookmarkProgress)
                        show(bookmarkProgressBackground)
                        // The duration is set on every emission before the progress, and the
                        // progress comes from BookmarkUtils using the position and the binge
                        // threshold in milliseconds.
                        bookmarkProgress.setDuration(episodeItem.runLength)
                        val bookmarkProgressValue = BookmarkUtils.calculateProgress(episodeItem, bookmarkPosition, minBingeWatchingThreshold)

                        bookmarkProgress.setProgress(bookmarkProgressValue)

                        // The message text is constant, so listeners learn only that an update
                        // happened.
                        progressSubject?.onNext("Bookmark Progress Updated")
                    } catch (nfe: NumberFormatException) {
                        hide(bookmarkProgress)
                        hide(bookmarkProgressBackground)
                    }
                }

        // Returns null when no profile manager is registered; otherwise it returns the same
        // subscription stored in bookmarkDisposable.
        return bookmarkDisposable
    }

    /**
     * These resolvers back the lazy delegates and return whatever Components.get gives for each
     * type.
     */
    companion object {
        private fun resolveTranslator(): Translator {
            return Components.get(Translator::class.java)
        }

        private fun resolveNavigator(): Navigator{
            return Components.get(Navigator::class.java)
        }
    }

}

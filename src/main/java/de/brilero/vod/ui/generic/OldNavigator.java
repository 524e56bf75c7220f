/*
 * Drives navigation for MainActivity on one FragmentManager. Content pages replace content_frame
 * and go on the back stack under their fragment tag. Vertical detail pages use a separate
 * container. Dialogs get numbered tags so the topmost one can be found by priority. Most page
 * openers update the content type holder, notify the page loading listener, then build their
 * fragment inside fetchUserType, so nothing opens if the session cannot be loaded. Repository
 * loads run on Schedulers.io, deliver on the main thread, and fall back to showErrorPage or a
 * predefined alert dialog.
 */
package de.brilero.vod.ui.generic;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.brilero.de.data3ready.generic.resolver.DataSourcePublishingResolverKt;
import de.brilero.vod.api.account.UserAccountHandler;
import de.brilero.vod.api.account.model.Session;
import de.brilero.vod.api.account.model.SessionKt;
import de.brilero.vod.api.account.model.UserType;
import de.brilero.vod.api.analytics.TimeMeasurementKeys;
import de.brilero.vod.api.analytics.TimeMeasurementManager;
import de.brilero.vod.api.component.Component;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.ApiConfig;
import de.brilero.vod.api.config.model.AppConfig;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.ContentConfig;
import de.brilero.vod.api.config.model.FeatureControl;
import de.brilero.vod.api.config.model.FeatureType;
import de.brilero.vod.api.config.model.bottom_menu.BottomMenuItem;
import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.config.model.page.ModuleConfig;
import de.brilero.vod.api.config.model.page.PageConfig;
import de.brilero.vod.api.config.model.player.AdType;
import de.brilero.vod.api.config.model.publishDetail.PublishDetail;
import de.brilero.vod.api.generic.helper.RxUtils;
import de.brilero.vod.api.generic.helper.StringUtils;
import de.brilero.vod.api.generic.model.AudioWorldItem;
import de.brilero.vod.api.generic.model.BrandItem;
import de.brilero.vod.api.generic.model.CharacterItem;
import de.brilero.vod.api.generic.model.ContentItem;
import de.brilero.vod.api.generic.model.GameItem;
import de.brilero.vod.api.generic.model.MarketingItem;
import de.brilero.vod.api.generic.model.WebChannelItem;
import de.brilero.vod.api.logger.Log;
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse;
import de.brilero.vod.api.translation.Translator;
import de.brilero.vod.api.utils.PublishDetailUtils;
import de.brilero.vod.api.utils.VerticalDetailPageTracker;
import de.brilero.vod.playback.generic.contract.PlaybackState;
import de.brilero.vod.playback.generic.player.RadioPlayerData;
import de.brilero.vod.ui.R;
import de.brilero.vod.ui.details.fragment.AudioWorldDetailPageFragment;
import de.brilero.vod.ui.details.fragment.BrandWorldDetailsPageFragment;
import de.brilero.vod.ui.details.fragment.CharacterDetailPageFragment;
import de.brilero.vod.ui.details.fragment.ErrorPageFragment;
import de.brilero.vod.ui.details.fragment.LotteryDetailPageFragment;
import de.brilero.vod.ui.details.fragment.MarketingWorldDetailPageFragment;
import de.brilero.vod.ui.details.vertical.GameVerticalDetailPageFragment;
import de.brilero.vod.ui.details.vertical.OpenVerticalDetailPageUtils;
import de.brilero.vod.ui.favorites.FavoritesFragment;
import de.brilero.vod.ui.fragment.GameAdPlayerFragment;
import de.brilero.vod.ui.game.GameWebViewFragment;
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined;
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog;
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment;
import de.brilero.vod.ui.generic.dialog.ToggolutionAlertDialogPreDefined;
import de.brilero.vod.ui.generic.fragment.BasePlayerFragment;
import de.brilero.vod.ui.generic.helper.LazyNavigatorComponentProvider;
import de.brilero.vod.ui.home.HomeFragment;
import de.brilero.vod.ui.login.ui.AuthenticationWebViewActivity;
import de.brilero.vod.ui.sidebar.SideBarDialog;
import de.brilero.vod.ui.tabs.TabNavigationContext;
import de.brilero.vod.ui.utils.AdobeTargetingParameterUtils;
import de.brilero.vod.ui.utils.InternetUtils;
import de.brilero.vod.ui.utils.Utils;
import de.brilero.vod.ui.utils.WebUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

/**
 * @deprecated Old implementation
 */
@Deprecated(since = "Old implementation")
public class OldNavigator extends LazyNavigatorComponentProvider implements Component {

    /**
     * Shared log tag; the observer classes in this package log under it as well.
     */
    static final String TAG = "de.brilero.vod.ui.generic.OldNavigator";

    private FragmentManager fragmentManager;
    /**
     * Package-visible so sibling observers can reach it. Vertical page transactions are posted to
     * its UI thread.
     */
    MainActivity activity;
    /**
     * Suffix of the newest dialog tag, "dialog_fragments" + n. It is only ever increased in this
     * class, so each shown dialog gets a fresh tag, and scans run from this value down to 0.
     */
    private int dialogCount;
    /**
     * SystemClock.elapsedRealtime() in milliseconds of the last non-mid-game ad request;
     * showGameAdPlayer uses it for its one-second debounce.
     */
    private long lastGameAdTimestamp;
    /**
     * The pending character content request. It is disposed before each new character page so that
     * a late response cannot open a stale vertical detail page.
     */
    private Disposable characterRequestDisposable;

    /**
     * popBackStack only enqueues, so the size read in the loop condition stays the same during the
     * loop, and one pop is queued per entry. For example, 4 entries queue 4 pops. When state is
     * saved, popBackStackSafely queues none.
     */
    public void clearBackStack() {
        for (int i = 0; i < getBackStackSize(); i++) {
            popBackStackSafely();
        }
    }

    private boolean isFavoritesPageShown() {
        return getCurrentFragment() instanceof FavoritesFragment;
    }

    /**
     * The activity callback and the tracker flag update at once. The fragment removal is posted to
     * the UI thread and skipped while the activity is finishing or state is saved, where commit()
     * would throw.
     */
    public void closeVerticalDetailPage() {
        activity.onCloseVerticalDetailPage();
        VerticalDetailPageTracker.INSTANCE.setVerticalDetailPageOpened(false);
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !fragmentManager.isStateSaved()) {
                Fragment detailPageFragment = fragmentManager.findFragmentById(R.id.vertical_detail_page_fragment_container);
                if (detailPageFragment != null) {
                    fragmentManager.beginTransaction().remove(detailPageFragment).commit();
                    // The vertical page was added with addToBackStack in
                    // showVerticalDetailPageFragment, so its entry is popped too, but only while it
                    // is the top entry, so content pages pushed after it are kept.
                    int entryCount = fragmentManager.getBackStackEntryCount();
                    if (entryCount > 0 && detailPageFragment instanceof BaseFragment
                            && Objects.equals(fragmentManager.getBackStackEntryAt(entryCount - 1).getName(),
                            ((BaseFragment) detailPageFragment).getFragmentTag())) {
                        fragmentManager.popBackStack();
                    }
                }
            }
        });
    }

    public MainActivity getActivity() {
        return activity;
    }

    /**
     * True when the vertical detail page container holds no fragment. The game paths use it to
     * avoid opening a second vertical page over an existing one.
     */
    private boolean isVerticalDetailPageAbsent() {
        return fragmentManager.findFragmentById(R.id.vertical_detail_page_fragment_container) == null;
    }

    /**
     * Called from replaceContentFragment once the back stack reaches 10 entries. It walks the
     * entries from the top down. For each entry whose fragment is a CharacterDetailPageFragment,
     * it queues popBackStack(id, 0), which pops the entries above it and keeps that entry. It is
     * skipped when state is saved, because popping would then throw.
     */
    private synchronized void popDetailPagesFromBackStack() {
        Log.d(TAG, "Fragment backstack is to big we need to pop some detail pages....");

        if (fragmentManager.isStateSaved()) {
            Log.d(TAG, "Skipping backstack popping because state is saved!");
            return;
        }

        for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            Fragment fragment = fragmentManager.findFragmentByTag(entry.getName());
            if (fragment instanceof CharacterDetailPageFragment) {
                fragmentManager.popBackStack(entry.getId(), 0);
            }
        }

        Log.d(TAG, "Fragment backstack cleaned of detail pages....");
    }

    public int getBackStackSize() {
        return fragmentManager.getBackStackEntryCount();
    }

    /**
     * Returns null when the manager is unset or content_frame holds a fragment that is not a
     * BaseFragment, so callers' instanceof checks simply fail.
     */
    public BaseFragment getCurrentFragment() {
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.content_frame);
            if (fragment instanceof BaseFragment) {
                return (BaseFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Scans the tags from dialogCount down to 0 and returns the newest dialog that is still added
     * and not dismissing, or null when there is none. Example: with dialogCount 3 and dialog 3
     * dismissing, dialog 2 is returned if it is still added.
     */
    public BaseDialogFragment getTopDialogFragment() {
        for (int i = dialogCount; i >= 0; i--) {
            BaseDialogFragment dialogFragment =
                    (BaseDialogFragment) fragmentManager.findFragmentByTag("dialog_fragments" + i);
            if (dialogFragment != null && dialogFragment.isAdded() && !dialogFragment.isDismissing()) {
                return dialogFragment;
            }
        }

        return null;
    }

    /**
     * Same as loadDefaultLandingPage with both flags true, so the home page is forced to refresh.
     */
    public void showDefaultLandingPage() {
        loadDefaultLandingPage(true, true);
    }

    /**
     * Does nothing once the manager is destroyed or its state is saved, where popBackStack would
     * throw. The pop itself is asynchronous.
     */
    public void popBackStackSafely() {
        Log.d(TAG, "PopBackStack. BackStack count : " + fragmentManager.getBackStackEntryCount());
        if (!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Acts only while a BasePlayerFragment is on screen. It scans from the entry below the top
     * down to the first entry whose fragment is not a player, and pops synchronously back to it.
     * If every entry down to 0 is a player, it pops all of them inclusively. Example: the stack
     * [Home, Player, Player] ends with Home on top. It returns false only when popping throws
     * IllegalStateException; otherwise it returns true, including when nothing was popped.
     */
    public boolean popToPlayerFragment() {
        if (getCurrentFragment() instanceof BasePlayerFragment) {
            try {
                FragmentManager childFragmentManager = activity.getSupportFragmentManager();
                int backStackCount = childFragmentManager.getBackStackEntryCount();
                for (int i = backStackCount - 2; i >= 0; i--) {
                    FragmentManager.BackStackEntry backStackEntry =
                            childFragmentManager.getBackStackEntryAt(i);
                    // An entry whose tag finds no fragment also counts as a non-player page, since
                    // instanceof on null is false.
                    if (!((BaseFragment) childFragmentManager.findFragmentByTag(backStackEntry.getName()) instanceof BasePlayerFragment)) {
                        childFragmentManager.popBackStackImmediate(childFragmentManager
                                .getBackStackEntryAt(i).getId(), 0);
                        return true;
                    } else if (i == 0) {
                        childFragmentManager.popBackStackImmediate(childFragmentManager
                                .getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }
            } catch (IllegalStateException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs a page provider. The Audio_World_Page config is passed on even if the lookup returns
     * null; with no item as well, showAudioWorldDetailPage then shows the error page.
     */
    public void showDefaultAudioWorldPage() {
        if (getPageProvider() != null) {
            PageConfig pageConfig = getPageProvider().getPageById("Audio_World_Page");
            showAudioWorldDetailPage(pageConfig, null, ContentType.DEFAULT, null);
        }
    }

    /**
     * Returns early if an error page is already current, so a second one is not pushed onto the
     * back stack. It also returns quietly when the config or the error_page config is missing,
     * leaving the current screen in place.
     */
    public void showErrorPage() {
        if (getCurrentFragment() instanceof ErrorPageFragment) {
            // already showing
            return;
        }

        // Retrieve the PageConfig for the error page
        ContentConfig contentConfig = Components.get(Config.class) == null ? null :
                Components.get(Config.class).getContentConfig();
        if (contentConfig == null) {
            return;
        }

        PageConfig pageConfig = contentConfig.getPageConfig("error_page");
        if (pageConfig == null) {
            return;
        }

        replaceContentFragment(ErrorPageFragment.Companion.newInstance(pageConfig), true);
    }

    /**
     * Shows the no-internet dialog through showDialogFragment, which dismisses the existing
     * dialogs when this one outranks or ties the top one. The dialog is returned so callers can
     * keep a reference to it.
     */
    public BaseButtonDialog showDefaultAlertDialog() {
        BaseButtonDialog baseButtonDialog = AlertDialogPreDefined.INSTANCE.noInternetDialog();
        showDialogFragment(baseButtonDialog);
        return baseButtonDialog;
    }

    /**
     * Pushes the holder's current content type into the fragment on screen. Calling it before or
     * after changing the holder decides whether the fragment sees the old value or the new one.
     */
    public void applyContentTypeToFragment() {
        BaseFragment baseFragment = getCurrentFragment();
        if (baseFragment != null && getContentTypeHolder() != null) {
            baseFragment.onContentTypeChanged(getContentTypeHolder().getContentType());
        }
    }

    /**
     * Uses the fragment tag both as the fragment tag and as the back stack entry name;
     * popDetailPagesFromBackStack and popToPlayerFragment look entries up by that name with
     * findFragmentByTag. commitAllowingStateLoss lets navigation go ahead after state is saved,
     * but the transaction is then lost if the activity is restored.
     */
    private void replaceContentFragment(BaseFragment fragment, boolean addToBackStack) {
        Log.d(TAG, "Replace content fragment. Fragment : " + fragment
                + ", addToBackStack : " + addToBackStack + " fragment tag: " + fragment.getFragmentTag());
        // backstack seems to be full so we need to pop some eligible fragments
        if (fragmentManager.getBackStackEntryCount() >= 10) {
            popDetailPagesFromBackStack();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment, fragment.getFragmentTag());
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(fragment.getFragmentTag());
        }

        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Lets factory results that may be null turn into a no-op.
     */
    private void showContentFragment(BaseFragment fragment) {
        if (fragment != null) {
            replaceContentFragment(fragment, true);
        }
    }

    /**
     * Pauses home autoplay while the dialog is shown and resumes it on dismissal. The dialog then
     * goes through showDialogIfTopmost, so other dialogs stay open.
     */
    private void showDialogWithListener(BaseButtonDialog baseButtonDialog) {
        baseButtonDialog.setDialogListener(new BaseDialogFragment.DialogListener() {
            @Override
            public void onDialogShown(BaseDialogFragment dialog) {
                BaseDialogFragment.DialogListener.super.onDialogShown(dialog);
                updateHomeFragmentState(false);
            }

            @Override
            public void onDialogDismissed(BaseDialogFragment dialog) {
                BaseDialogFragment.DialogListener.super.onDialogDismissed(dialog);
                updateHomeFragmentState(true);
            }
        });
        showDialogIfTopmost(baseButtonDialog);
    }

    /**
     * Unlike showDialogFragmentOptionally, this leaves existing dialogs open. A new dialog with
     * lower priority than the top one is dropped; one with equal priority still shows, stacked
     * above.
     */
    public void showDialogIfTopmost(BaseDialogFragment newDialogFragment) {
        BaseDialogFragment topDialog = getTopDialogFragment();

        if (topDialog == null || newDialogFragment.getPriority() >= topDialog.getPriority()) {
            dialogCount += 1;
            newDialogFragment.show(fragmentManager, "dialog_fragments" + dialogCount);
        }
    }

    /**
     * Only a HomeFragment on screen is affected; for any other fragment the call does nothing.
     */
    public void updateHomeFragmentState(boolean homePageAutoplayStatus) {
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) currentFragment;
            if (homePageAutoplayStatus) {
                homeFragment.resumeAutoplay();
            } else {
                homeFragment.pauseAutoplay();
            }
        }
    }

    /**
     * The login link tracks the authentication page action and starts the authentication web view.
     * The second button closes any vertical detail page and opens a fixed marketing world page by
     * id.
     */
    private void showGuestScreenDialog(Translator translator) {
        showDialogWithListener(ToggolutionAlertDialogPreDefined.INSTANCE.guestDialog(
                StringUtils.INSTANCE.replaceEscapedNewlines(translator.get("SVOD_GUEST_SCREEN_MESSAGE")),
                translator.get("SVOD_GUEST_SCREEN_LOGIN_PROMPT"),
                translator.get("SVOD_GUEST_SCREEN_LOGIN_LINK"), dialog -> {
                    if (getTrackingManager() != null) {
                        getTrackingManager().trackOpenAuthenticationPageAction(true, true, true);
                    }
                    AuthenticationWebViewActivity.Companion.start(activity, false);
                }, translator.get("SVOD_GUEST_SCREEN_BUTTON"),
                dialog -> {
                    closeVerticalDetailPage();
                    showMarketingWorldPageById("MWD86", "BRILERO Pay", ContentType.DEFAULT);
                }
        ));
    }

    /**
     * Sets the content type to DEFAULT and clears the back stack before the home fragment is
     * built. The queued pops run before the later replace, because pending transactions execute in
     * the order they were queued. The home page is added only once fetchUserType delivers a
     * session, and it also goes onto the back stack.
     */
    public void loadDefaultLandingPage(boolean clearBackStack, boolean forceRefresh) {
        Log.d(TAG, "loadDefaultLandingPage(), resetFilter = " + clearBackStack);

        if (getContentTypeHolder() != null) {
            getContentTypeHolder().setContentType(ContentType.DEFAULT);
        }
        if (getPageLoadingListener() != null) {
            getPageLoadingListener().onPageLoading();
        }

        clearBackStack();

        fetchUserType(userType -> {
            startTimeMeasuring(TimeMeasurementKeys.HOME_PAGE.name());
            replaceContentFragment(HomeFragment.Companion.newInstance(null, true, false, forceRefresh, userType, null), true);
        });
    }

    /**
     * Maps the given id through the app config's lottery mapping to a page id, then asks the
     * content config for that page. Returns true only when a page was found and handed to
     * showLotteryDetailPage, which callers use to decide whether to fall back to another page.
     * Returns false when the config, the content config or the page is missing.
     */
    public boolean showLotteryPageById(String marketingId, ModuleConfig moduleConfig) {
        if (Components.get(Config.class) != null && Components.get(Config.class).getContentConfig() != null) {
            Components.get(Config.class).getContentConfig();
            PageConfig lotteryPageConfig = Components.get(Config.class).getContentConfig()
                    .getSpecificPageConfig(DataSourcePublishingResolverKt.getMappingPageID(Components.get(Config.class).getAppConfig().getLotteryMapping(), marketingId));
            if (lotteryPageConfig != null) {
                startTimeMeasuring(TimeMeasurementKeys.LOTTERY_PAGE.name());
                // The page's own id is passed as videoId, and showLotteryDetailPage looks it up in
                // the same lottery mapping with Utils.getKey.
                showLotteryDetailPage(lotteryPageConfig, lotteryPageConfig.getId(), moduleConfig);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when no TimeMeasurementManager is registered.
     */
    private void startTimeMeasuring(String key) {
        if (Components.get(TimeMeasurementManager.class) != null) {
            Components.get(TimeMeasurementManager.class).startMeasuring(key);
        }
    }

    public void showCharacterPage(CharacterItem characterItem, ContentType contentType,
                                  Boolean verticalDetailPageOnly) {
        showCharacterPageWithConfig(characterItem, contentType, verticalDetailPageOnly, null);
    }

    /**
     * A null item goes straight to the error page. The current fragment receives the content type
     * before the holder is reset, and the reset to DEFAULT happens only when contentType is null
     * or DEFAULT. The character id is then looked up in the detail page mapping. With no custom
     * id, the vertical detail page opens from the character's content. With a custom id,
     * CharacterDetailPageFragment opens once the user type is known.
     */
    public void showCharacterPageWithConfig(CharacterItem characterItem, ContentType contentType,
                                            Boolean verticalDetailPageOnly, ModuleConfig moduleConfig) {
        if (characterItem == null) {
            showErrorPage();
            Log.e(TAG, String.format("Cannot open detail page without %s data", "characterItem"));
            return;
        }

        applyContentTypeToFragment();
        if (getContentTypeHolder() != null && (contentType == null || contentType == ContentType.DEFAULT)) {
            getContentTypeHolder().setContentType(ContentType.DEFAULT);
        }

        if (getPageLoadingListener() != null) {
            getPageLoadingListener().onPageLoading();
        }

        Log.d(TAG, "Character selected = " + characterItem.getName());
        if (getTrackingManager() != null) {
            getTrackingManager().handleTeaserClick(moduleConfig, characterItem.getUname());
        }

        AppConfig appConfig = Components.get(AppConfig.class);
        String customId = appConfig != null ? DataSourcePublishingResolverKt.getMappingPageID(appConfig.getDetailPageMapping(), characterItem.getId()) : null;
        // Cancels any earlier character content request so that its late result cannot open a
        // vertical page over this one.
        RxUtils.INSTANCE.disposeSilently(characterRequestDisposable);

        if (customId == null) {
            Log.d(TAG, "No custom id for property page! Opening vertical detail page...");
            Components.get(TimeMeasurementManager.class).resetMeasuring(TimeMeasurementKeys.CHARACTER_PAGE.name());
            showCharacterVerticalDetailPage(characterItem);
        } else {
            Log.d(TAG, "Custom id found for Property Page: " + customId + "! Opening Custom Property Page...");
            // isFavoritesPageShown is evaluated when the session arrives, so it reflects the
            // screen at that moment.
            fetchUserType(userType ->
                    replaceContentFragment(CharacterDetailPageFragment.Companion.newInstance(characterItem, verticalDetailPageOnly,
                            userType, isFavoritesPageShown()), true));
        }
    }

    /**
     * Starts timing, then loads all content for the character, filtered by the user's target age
     * ranges. A missing repository, config, API config or account handler ends the method silently
     * after timing has started. The subscription is stored in characterRequestDisposable so that
     * the next character request can cancel it.
     */
    private void showCharacterVerticalDetailPage(CharacterItem characterItem) {
        startTimeMeasuring(TimeMeasurementKeys.VERTICAL_DETAIL_PAGE.name());
        if (getContentRepository() != null) {
            Config config = Components.get(Config.class);
            if (config != null) {
                ApiConfig apiConfig = config.getApiConfig();
                if (apiConfig != null) {
                    UserAccountHandler userAccountHandler = Components.get(UserAccountHandler.class);
                    if (userAccountHandler != null) {
                        getContentRepository().getAllContentByCharacterId(
                                        characterItem.getId(), userAccountHandler.getFilterTargetAgeRangeList(
                                                userAccountHandler.getXAgeRange(apiConfig.isToggolinoConfig())))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SingleObserver<ModuleDataSourceResponse<ContentItem>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        characterRequestDisposable = d;
                                    }

                                    @Override
                                    public void onSuccess(ModuleDataSourceResponse response) {
                                        // A null item list does nothing. A list that
                                        // OpenVerticalDetailPageUtils fails to open shows the
                                        // error page.
                                        if (response.getItems() != null && !OpenVerticalDetailPageUtils.INSTANCE.openVerticalDetailPage(response.getItems())) {
                                            Log.e(TAG, "failed to get characters: : showPropertyDetailsFragment error no items or opening vertical detail page failed!");
                                            showErrorPage();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e(TAG, "failed to get characters: : showPropertyDetailsFragment error " + e.getMessage());
                                        showErrorPage();
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Needs a page config or an item. With an item and an audio mapping, the item's content id is
     * mapped to a page id and that page is shown; a null page id or provider shows nothing.
     * Otherwise the given page config is used. Example: showAudioWorldItem passes only the item,
     * so without an audio mapping nothing opens.
     */
    public void showAudioWorldDetailPage(PageConfig pageConfig,
                                         AudioWorldItem audioWorldItem,
                                         ContentType contentType,
                                         BottomMenuItem bottomMenuItem) {
        if (pageConfig == null && audioWorldItem == null) {
            showErrorPage();
            Log.d(TAG, String.format("Cannot open detail page without %s data", "audioWorld"));
            return;
        }

        applyContentTypeToFragment();

        if (getContentTypeHolder() != null && (contentType == null || contentType == ContentType.DEFAULT)) {
            getContentTypeHolder().setContentType(ContentType.DEFAULT);
        }

        if (getPageLoadingListener() != null) {
            getPageLoadingListener().onPageLoading();
        }

        if (audioWorldItem != null) {
            Log.d(TAG, "Audio world selected name = " + audioWorldItem.getName());
        } else {
            Log.d(TAG, "Audio world selected page config title = " + pageConfig.getTitle());
        }

        fetchUserType(userType -> {
            if (audioWorldItem != null && getAppConfig() != null && getAppConfig().getAudioMapping() != null) {
                String detailPageId = DataSourcePublishingResolverKt.getMappingPageID(getAppConfig().getAudioMapping(), audioWorldItem.getContentId());
                if (getPageProvider() != null && detailPageId != null) {
                    replaceContentFragment(AudioWorldDetailPageFragment.Companion.newInstance(getPageProvider().getPageById(detailPageId), userType, bottomMenuItem), true);
                }
            } else if (pageConfig != null) {
                replaceContentFragment(AudioWorldDetailPageFragment.Companion.newInstance(pageConfig, userType, bottomMenuItem), true);
            }
        });
    }

    public void showAudioWorldItem(AudioWorldItem item) {
        showAudioWorldDetailPage(null, item, ContentType.DEFAULT, null);
    }

    /**
     * The toolbar flag is recorded only when true. The page finding method is set to header
     * navigation in either case, before the dialog goes through showDialogFragment.
     */
    public void showSideBarDialog(TabNavigationContext tabNavigationContext, boolean sidebarOpenedFromToolbar) {
        if (getTrackingManager() != null) {
            if (sidebarOpenedFromToolbar) {
                getTrackingManager().setSidebarDialogOpenedFromTopNavigation(true);
            }
            getTrackingManager().setPageFindingMethod("Header Navigation");
        }

        showDialogFragment(SideBarDialog.Companion.newInstance(tabNavigationContext));
    }

    /**
     * The fragment is built after the user type arrives. A non-null fragment updates the content
     * type, which becomes BRAND_WORLD when contentType is null or DEFAULT, and is then shown. A
     * null fragment leads either to the landing page with a loading error dialog or to the error
     * page, depending on showAlertDialogOnError.
     */
    public void showBrandWorldPage(BrandItem brandItem, ContentType contentType, ModuleConfig moduleConfig, boolean showAlertDialogOnError) {
        if (brandItem == null) {
            // A null brand still records the teaser page finding method before the error page is
            // shown.
            if (getTrackingManager() != null) {
                getTrackingManager().setPageFindingMethod("Teaser");
            }
            showErrorPage();
            Log.d(TAG, String.format("Cannot open detail page without %s data", "brandItem"));
            return;
        }

        fetchUserType(userType -> {
            BrandWorldDetailsPageFragment brandPageProduct =
                    BrandWorldDetailsPageFragment.Companion.newInstance(brandItem, userType);
            if (getTrackingManager() != null) {
                getTrackingManager().handleTeaserClick(moduleConfig, brandItem.getBrandWorldMappingId());
            }
            if (brandPageProduct != null) {
                applyContentTypeToFragment();
                Log.d(TAG, "BrandWorld selected = " + brandItem.getBrandName());

                if (getContentTypeHolder() != null && (contentType == null || contentType == ContentType.DEFAULT)) {
                    getContentTypeHolder().setContentType(ContentType.BRAND_WORLD);
                }

                if (getPageLoadingListener() != null) {
                    getPageLoadingListener().onPageLoading();
                }
                showContentFragment(brandPageProduct);
            } else {
                Log.e(TAG, "BrandWorld mapping error");
                if (showAlertDialogOnError) {
                    showDefaultLandingPage();
                    showDialogFragment(AlertDialogPreDefined.INSTANCE.loadingErrorDialog((String) null));
                } else {
                    showErrorPage();
                }
            }
        });
    }

    /**
     * Needs the page config, videoId, and a config with an app config; each missing piece shows
     * the error page. The content type is reset to DEFAULT whatever the caller's type was. videoId
     * is looked up in the lottery mapping with Utils.getKey, and the lottery fragment opens only
     * after the user type is fetched.
     */
    public void showLotteryDetailPage(PageConfig pageConfig,
                                      String videoId,
                                      ModuleConfig moduleConfig) {
        if (pageConfig != null && videoId != null) {
            applyContentTypeToFragment();

            if (getContentTypeHolder() != null) {
                getContentTypeHolder().setContentType(ContentType.DEFAULT);
            }
            if (getPageLoadingListener() != null) {
                getPageLoadingListener().onPageLoading();
            }
            Log.d(TAG, "Lottery selected = " + pageConfig.getTitle());

            if (Components.get(Config.class) == null ||
                    Components.get(Config.class).getAppConfig() == null) {
                Log.d(TAG, "Cannot open detail page with null config");
                showErrorPage();
                return;
            }

            String lotteryId =
                    Utils.Companion.getKey(
                            Components.get(Config.class).getAppConfig().getLotteryMapping(), videoId);
            if (lotteryId != null) {
                fetchUserType(userType ->
                        showContentFragment(LotteryDetailPageFragment.Companion.newInstance(pageConfig, lotteryId,
                                moduleConfig, userType)));
            } else {
                Log.d(TAG, "Cannot open detail page without lotteryId");
                showErrorPage();
            }
        } else {
            showErrorPage();
            Log.d(TAG, String.format("Cannot open detail page without %s data", "pageConfig"));
        }
    }

    /**
     * Timing starts before the request. The loaded item opens through showMarketingWorldPage with
     * no module config. A failed load or a missing repository shows the error page.
     */
    public void showMarketingWorldPageById(String marketingWorldMappingId, String pageFindingMethod, ContentType contentType) {
        if (marketingWorldMappingId == null) {
            showErrorPage();
            return;
        }
        startTimeMeasuring(TimeMeasurementKeys.MARKETING_WORLD_PAGE.name());
        if (getContentRepository() != null) {
            CompositeDisposable disposables = new CompositeDisposable();
            getContentRepository().getMarketingItemDetails(marketingWorldMappingId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<MarketingItem>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposables.add(d);
                        }

                        @Override
                        public void onSuccess(MarketingItem marketingItem) {
                            showMarketingWorldPage(pageFindingMethod, marketingItem, contentType, null);
                            disposables.clear();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "showMarketingWorldDetailsFragment getMarketingItemDetails onError: " + e.getMessage());
                            showErrorPage();
                            disposables.clear();
                        }
                    });
        } else {
            showErrorPage();
        }
    }

    /**
     * The holder is set to null before the current fragment is updated, so that fragment sees a
     * null content type. The holder becomes DEFAULT afterwards only for a null or DEFAULT
     * contentType; for example, BRAND_WORLD leaves the holder null. A null fragment from the
     * factory shows the error page.
     */
    public void showMarketingWorldPage(String pageFindingMethod, MarketingItem marketingItem, ContentType contentType, ModuleConfig moduleConfig) {
        if (marketingItem == null) {
            showErrorPage();
            Log.d(TAG, String.format("Cannot open detail page without %s data", "marketingItem"));
            return;
        }

        fetchUserType(userType -> {
            MarketingWorldDetailPageFragment marketingWorldDetailsFragment = MarketingWorldDetailPageFragment.Companion.newInstance(marketingItem, pageFindingMethod, userType);
            if (marketingWorldDetailsFragment != null) {
                Log.d(TAG, "Marketing World selected = " + marketingItem.getMarketingName());

                if (getContentTypeHolder() != null) {
                    getContentTypeHolder().setContentType(null);
                }

                applyContentTypeToFragment();

                if ((contentType == null || contentType == ContentType.DEFAULT) && getContentTypeHolder() != null) {
                    getContentTypeHolder().setContentType(ContentType.DEFAULT);
                }

                if (getPageLoadingListener() != null) {
                    getPageLoadingListener().onPageLoading();
                }

                if (getTrackingManager() != null) {
                    getTrackingManager().handleTeaserClick(moduleConfig, marketingItem.getMarketingWorldMappingId());
                }
                showContentFragment(marketingWorldDetailsFragment);
            } else {
                Log.e(TAG, "Marketing World mapping error");
                showErrorPage();
            }
        });
    }

    /**
     * Dismisses every dialog first. A game flagged to skip the vertical detail page opens at once.
     * A game in a collection loads the collection first, may open the game vertical detail page,
     * and then opens the game even if the collection came back null. Any other game opens
     * directly.
     */
    public void showGameWebViewPage(GameItem gameItem, boolean isNavigatedFromPage,
                                    String teaserId, boolean showAd,
                                    AdType adType, boolean isFromLocationGameOnStart) {
        if (gameItem == null) {
            Log.w(TAG, "showGameWebViewPage -Cannot show the game web view. game item is empty");
            return;
        }

        dismissDialogs(true);
        applyContentTypeToFragment();

        if (gameItem.getShouldSkipOpeningVDP()) {
            Log.i(TAG, "showGameWebViewPage - Skip opening VDP before game");
            showContentFragment(GameWebViewFragment.Companion.newInstance(gameItem, isNavigatedFromPage, teaserId, showAd, adType, isFromLocationGameOnStart));
        } else if (gameItem.getGameCollectionUName() != null) {
            OpenVerticalDetailPageUtils.INSTANCE.loadGameCollection(gameItem.getGameCollectionUName(), gameCollectionItem -> {
                if (gameCollectionItem != null && shouldOpenGameVerticalDetailPage(gameCollectionItem)) {
                    Log.d(TAG, "showGameWebViewPage - showGameVerticalDetailPage ");
                    showGameVerticalDetailPage(gameCollectionItem,  null);
                }

                showContentFragment(GameWebViewFragment.Companion.newInstance(gameItem, isNavigatedFromPage, teaserId, showAd, adType, isFromLocationGameOnStart));
                return Unit.INSTANCE;
            });
        } else {
            showContentFragment(GameWebViewFragment.Companion.newInstance(gameItem, isNavigatedFromPage, teaserId, showAd, adType, isFromLocationGameOnStart));
        }
    }

    /**
     * Needs a Translator. The more-info action dismisses the dialog and opens the sidebar on the
     * crown tab with login.
     */
    public void showOnlyForPaidUsersDialog(String message) {
        Translator translator = Components.get(Translator.class);
        if (translator == null) {
            Log.e(TAG, "Failed to show only for paid users dialog. Translator is null!");
            return;
        }
        BaseDialogFragment baseAlertDialog = AlertDialogPreDefined.INSTANCE.infoDialog(translator.get("SCREEN_ALERT_CHANGE_CONFIG_TITLE"), R.color.white, translator.get("RTLABO_NOTIFICATION_DESCRIPTION"), translator.get("RTLABO_NOTIFICATION_MORE_INFO"), dialog -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showSideBarDialog(TabNavigationContext.CROWN_TAB_WITH_LOGIN, false);
                }, message);
        showDialogFragment(baseAlertDialog);
    }

    /**
     * autoStart fills the isNavigatedFromPage slot of showGameAdPlayer, and fireAdEvents fills the
     * showAd slot.
     */
    public void showGameAdPlayerPreRoll(GameItem gameItem, boolean autoStart, String teaserId, boolean fireAdEvents) {
        showGameAdPlayer(gameItem, AdType.PRE_ROLL, autoStart, teaserId, fireAdEvents);
    }

    /**
     * The order of checks matters. The debounce comes first, so even a request with a null game
     * stamps the time. Two non-mid-game requests 400 ms apart open only once, while mid-game ads
     * are never debounced. Missing consent, a game with a brand property, ZenvoTor being off, ad
     * blocking and subscribers all open the game directly without the ad player.
     */
    public void showGameAdPlayer(GameItem gameItem, AdType adType, boolean isNavigatedFromPage, String teaserId, boolean showAd) {
        Log.d(TAG, "showGameAdPlayer() called with adType = " + adType + " for gameItem = " + gameItem);

        if (adType != AdType.MID_GAME) {
            if (SystemClock.elapsedRealtime() - lastGameAdTimestamp < 1000) {
                Log.w(TAG, "showGameAdPlayer() GameWebViewFragment already started[" + lastGameAdTimestamp + "]");
                return;
            }
            lastGameAdTimestamp = SystemClock.elapsedRealtime();
        }

        if (gameItem == null) {
            Log.w(TAG, "showGameAdPlayer() - Cannot show game ad player without valid game items. return");
            return;
        }

        if (!InternetUtils.INSTANCE.hasInternetConnection()) {
            showDefaultAlertDialog();
            Log.w(TAG, "showGameAdPlayer() - Cannot show game ad. No internet connection return");
            return;
        }

        if (adType != AdType.MID_GAME && getCurrentFragment() instanceof GameWebViewFragment) {
            Log.w(TAG, "showGameAdPlayer() - GameWebViewFragment already started return");
            return;
        }

        // Pops the player pages off the back stack first; if that throws, nothing opens.
        if (!popToPlayerFragment()) {
            return;
        }

        Config config = Components.get(Config.class);
        FeatureControl featureControl = config == null ? null : Components.get(Config.class).getFeatureControl();
        List<PublishDetail> publishDetailList = featureControl == null ? null : featureControl.getPublishDetailsByFeatureType(FeatureType.GAME_ADS);

        // ads are skipped when game ads are published but no targeting rule matches the session
        boolean skipGameAds = false;
        // Worked case: two published details whose targets do not match leave skipGameAds true.
        // One unpublished detail anywhere sets it false, and a later non-matching detail does not
        // set it back. A missing session also leaves a published detail unmatched.
        if (publishDetailList != null && !publishDetailList.isEmpty()) {
            skipGameAds = true;
            for (PublishDetail publishDetail : publishDetailList) {
                if (PublishDetailUtils.Companion.isFeaturePublished(publishDetail)) {
                    if (publishDetail != null && getUserAccountHandler() != null && getUserAccountHandler().getSession() != null) {
                        Session session = getUserAccountHandler().getSession();
                        if (AdobeTargetingParameterUtils.Companion.checkAdobeTargets(publishDetail.getAdobeTargetsRule(), session.getAdobeTargets())) {
                            skipGameAds = false;
                            break;
                        }
                    }
                } else {
                    skipGameAds = false;
                }
            }
        }

        String consent = getPreferences() != null ? getPreferences().getConsent() : null;
        boolean storeAccessConsent = getPreferences() != null && getPreferences().isStoreAndAccessConsent();

        // Without both a stored consent string and store-and-access consent, the game opens
        // directly, with MEDIA timing started.
        if (consent == null || !storeAccessConsent) {
            startTimeMeasuring(TimeMeasurementKeys.MEDIA.name());
            showGameWebViewPage(gameItem, isNavigatedFromPage, teaserId, true, adType, showAd);
            return;
        }

        if (gameItem.getBrandsProperty() != null) {
            Log.w(TAG, "GameItem's BW Game. Skip displaying ads and opening directly the GameWebViewFragment");
            startTimeMeasuring(TimeMeasurementKeys.MEDIA.name());
            showGameWebViewPage(gameItem, isNavigatedFromPage, teaserId, true, adType, showAd);
            return;
        }

        // When SMART_CLIP is not published, the pre-roll is marked as played on the ad manager
        // before the game opens.
        if (!PublishDetailUtils.Companion.isFeaturePublished(featureControl, FeatureType.SMART_CLIP)) {
            Log.w(TAG, "ZenvoTor feature is turned off. Skip displaying ads and opening directly the GameWebViewFragment");
            if (getAdManager() != null) {
                getAdManager().setPrerollAdPlayedForGame(true);
            }
            startTimeMeasuring(TimeMeasurementKeys.MEDIA.name());
            showGameWebViewPage(gameItem, isNavigatedFromPage, teaserId, true, adType, showAd);
            return;
        }

        // A null adBlocking value is treated as false.
        if ((gameItem.getAdBlocking() != null && gameItem.getAdBlocking()) || gameItem.isAdFreePage() || skipGameAds) {
            Log.w(TAG, "GameItem's ad_blocking property is true. Skip displaying ads and opening directly the GameWebViewFragment");
            startTimeMeasuring(TimeMeasurementKeys.MEDIA.name());
            showGameWebViewPage(gameItem, isNavigatedFromPage, teaserId, true, adType, showAd);
            return;
        }

        // The remaining choices need the session's user type; if the session fails, no page opens.
        fetchUserType(userType -> {
            if (SessionKt.isSVODUser(userType.getSubscriptionPackages())) {
                Log.w(TAG, "Users logged in with RTL+ pay membership. Skip displaying ads and opening directly the GameWebViewFragment");
                startTimeMeasuring(TimeMeasurementKeys.MEDIA.name());
                showGameWebViewPage(gameItem, isNavigatedFromPage, teaserId, true, adType, showAd);
                return;
            }

            // The skip flag counts only while no vertical detail page is open. With one open, the
            // request falls through to the checks below.
            if (isVerticalDetailPageAbsent() && gameItem.getShouldSkipOpeningVDP()) {
                Log.i(TAG, "Skip opening VDP before game:");
                showContentFragment(GameAdPlayerFragment.Companion.newInstance(gameItem, adType, isNavigatedFromPage, teaserId, showAd));
                return;
            }

            if (OpenVerticalDetailPageUtils.INSTANCE.isDirectStartFromOpenAsset()) {
                Log.i(TAG, "Skip opening VDP before game because direct start from OPEN_ASSET");
                showContentFragment(GameAdPlayerFragment.Companion.newInstance(gameItem, adType, isNavigatedFromPage, teaserId, showAd));
            } else if (isVerticalDetailPageAbsent() && gameItem.getGameCollectionUName() != null) {
                // The collection's vertical detail page may open first. Dialogs are then
                // dismissed, and the ad player opens even if the collection came back null.
                OpenVerticalDetailPageUtils.INSTANCE.loadGameCollection(gameItem.getGameCollectionUName(), gameCollectionItem -> {
                    if (gameCollectionItem != null && shouldOpenGameVerticalDetailPage(gameCollectionItem)) {
                        showGameVerticalDetailPage(gameCollectionItem,  null);
                    }
                    dismissDialogs(true);
                    showContentFragment(GameAdPlayerFragment.Companion.newInstance(gameItem, adType, isNavigatedFromPage, teaserId, showAd));
                    return Unit.INSTANCE;
                });
            } else {
                dismissDialogs(true);
                showContentFragment(GameAdPlayerFragment.Companion.newInstance(gameItem, adType, isNavigatedFromPage, teaserId, showAd));
            }
        });
    }

    public void showDialogFragment(BaseDialogFragment dialogFragment) {
        showDialogFragmentOptionally(dialogFragment, true);
    }

    /**
     * With dismissAllowingStateLoss true, every existing dialog is dismissed before the new one
     * shows, whatever its cancelable flag. dialogCount is raised before the dismissal loop, so the
     * loop also probes the new tag, which is still unused.
     */
    public void showDialogFragmentOptionally(BaseDialogFragment dialogFragment,
                                             boolean dismissAllowingStateLoss) {
        BaseDialogFragment topDialog = getTopDialogFragment();
        if (topDialog == null || dialogFragment.getPriority() >= topDialog.getPriority()) {
            dialogCount += 1;

            if (dismissAllowingStateLoss) {
                dismissDialogs(true);
            }

            dialogFragment.show(fragmentManager, "dialog_fragments" + dialogCount);
        }
    }

    /**
     * Walks every tag from dialogCount down to 0. With false, only cancelable dialogs are
     * dismissed; every call in this class passes true. dismissAllowingStateLoss avoids a throw
     * after state is saved.
     */
    private void dismissDialogs(boolean becauseIsKillable) {
        for (int i = dialogCount; i >= 0; i--) {
            BaseDialogFragment dialogFragment =
                    (BaseDialogFragment) fragmentManager.findFragmentByTag("dialog_fragments" + i);
            if (dialogFragment != null && (dialogFragment.isCancelable() || becauseIsKillable)) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Same marketing world action as the guest dialog, but without a login option.
     */
    private void showFreeScreenDialog(Translator translator) {
        showDialogWithListener(ToggolutionAlertDialogPreDefined.INSTANCE.freeUserDialog(
                StringUtils.INSTANCE.replaceEscapedNewlines(translator.get("SVOD_FREE_SCREEN_MESSAGE")),
                translator.get("SVOD_FREE_SCREEN_BUTTON"),
                dialog -> {
                    closeVerticalDetailPage();
                    showMarketingWorldPageById("MWD86", "BRILERO Pay", ContentType.DEFAULT);
                }
        ));
    }

    /**
     * Returns early when the item, the playback controller or the history is null. A request for
     * the channel played last is ignored while it is neither paused nor stopped, so tapping the
     * running channel does not restart it. Playback starts only when audio focus is granted;
     * otherwise the history is not updated and nothing plays.
     */
    public void playWebChannel(WebChannelItem webChannelItem, Bitmap thumbnailBitmap) {
        if (webChannelItem == null || getPlaybackController() == null || getWebChannelHistory() == null) {
            return;
        }

        // Losing audio focus stops playback only while the app is in the background. Other focus
        // changes, and losses in the foreground, are ignored.
        AudioManager.OnAudioFocusChangeListener listener = focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (getAppStateManager() != null && getAppStateManager().isAppInBackground()) {
                        getPlaybackController().stop();
                    }
                    break;
            }
        };

        if (getTrackingManager() != null) {
            getTrackingManager().setChannelKey(webChannelItem.getChannelKey());
        }

        WebChannelItem lastPlayedLive = getWebChannelHistory().getLastPlayedWebChannelItem();
        if (lastPlayedLive != null && Objects.equals(webChannelItem.getContentId(), lastPlayedLive.getContentId())
                && !getPlaybackController().inPlaybackState(PlaybackState.Paused, PlaybackState.Stopped)) {
            return;
        }

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int result = audioManager.requestAudioFocus(
                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setOnAudioFocusChangeListener(listener).build());

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            getWebChannelHistory().setLastPlayedWebChannelItem(webChannelItem);
            Bundle bundle = new Bundle();
            String streamUrl = webChannelItem.getStreamUrl();
            if (streamUrl != null) {
                // The URL goes through WebUtils.tryToAppendCStringToUrl before it is wrapped in
                // RadioPlayerData; a null URL is passed on as null.
                streamUrl = WebUtils.tryToAppendCStringToUrl(streamUrl);
            }
            bundle.putParcelable("playback_extra_radio",
                    new RadioPlayerData(streamUrl));

            // The thumbnail is optional; OldNavigator$15 passes null when the bitmap failed to
            // load.
            if (thumbnailBitmap != null) {
                bundle.putParcelable("RADIO_THUMBNAIL", thumbnailBitmap);
            }

            getPlaybackController().startWebChannel(bundle);
        }
    }

    /**
     * Observes the checked session on the main thread and passes its user type to the callback. On
     * error, or when there is no account handler, the callback is not called, so any navigation
     * placed inside it is dropped. The local CompositeDisposable is cleared after either outcome.
     */
    public void fetchUserType(SessionUserType sessionUserType) {
        if (getUserAccountHandler() != null) {
            CompositeDisposable compositeDisposable = new CompositeDisposable();
            getUserAccountHandler().getCheckedSession().observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Session>() {
                @Override
                public void onSubscribe(Disposable d) {
                    compositeDisposable.add(d);
                }

                @Override
                public void onSuccess(Session session) {
                    sessionUserType.onUserTypeReceived(SessionKt.getUserType(session));
                    compositeDisposable.clear();
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "Failed to get checked session");
                    compositeDisposable.clear();
                }
            });
        } else {
            Log.e(TAG, "Failed to get checked session because userAccountHandler is null");
        }
    }

    /**
     * Callback for fetchUserType, invoked on the main thread.
     */
    public interface SessionUserType {
        void onUserTypeReceived(UserType userType);
    }

    /**
     * Skipped while the activity is finishing or state is saved. Records the content id that
     * shouldOpenGameVerticalDetailPage compares against and removes any existing vertical page. It
     * then posts a replace that adds a back stack entry named by the fragment tag, which
     * closeVerticalDetailPage matches when popping.
     */
    public void showVerticalDetailPageFragment(BaseFragment verticalDetailPageFragment, String contentId) {
        if (!activity.isFinishing() && !fragmentManager.isStateSaved()) {
            OpenVerticalDetailPageUtils.INSTANCE.setCurrentContentId(contentId);
            // Remove existing vertical detail page fragment if it exists
            Fragment existingFragment = fragmentManager.findFragmentById(R.id.vertical_detail_page_fragment_container);
            if (existingFragment != null) {
                fragmentManager.beginTransaction().remove(existingFragment).commit();
            }

            VerticalDetailPageTracker.INSTANCE.setVerticalDetailPageOpened(true);
            startTimeMeasuring(TimeMeasurementKeys.VERTICAL_DETAIL_PAGE.name());

            activity.runOnUiThread(() ->
                    fragmentManager.beginTransaction()
                            .replace(R.id.vertical_detail_page_fragment_container, verticalDetailPageFragment)
                            .addToBackStack(verticalDetailPageFragment.getFragmentTag())
                            .commit()
            );
        }
    }

    /**
     * Example: with a vertical page open for content id A, a collection with id B returns true and
     * a collection with id A returns false.
     */
    private boolean shouldOpenGameVerticalDetailPage(GameItem gameCollectionItem) {
        Config config = Components.get(Config.class);
        if (config != null) {
            ApiConfig apiConfig = config.getApiConfig();
            if (apiConfig != null && apiConfig.isToggolinoConfig()) {
                return false; // never open the game vertical detail page in toggolino
            }
        }

        return isVerticalDetailPageAbsent()
                || !Objects.equals(OpenVerticalDetailPageUtils.INSTANCE.getCurrentContentId(), gameCollectionItem.getContentId());
    }

    /**
     * Opens the game collection's vertical detail page and records the collection's content id as
     * the current one.
     */
    public void showGameVerticalDetailPage(GameItem gameCollectionItem, PageConfig verticalDetailPageConfig) {
        showVerticalDetailPageFragment(GameVerticalDetailPageFragment.Companion.newInstance(gameCollectionItem, verticalDetailPageConfig), gameCollectionItem.getContentId());
    }
}

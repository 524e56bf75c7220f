/*
 * Shows a profile's avatars in a grid where the user picks one as active, and can edit, delete or
 * randomize avatars, then save. The fragment-scoped view model supplies the avatar list, and an
 * activity-scoped AvatarCreatorViewModel is shared with the creator screens. The adapter tracks
 * two indices: the tapped tile, whose bottom menu is open, and the checked avatar that Save
 * commits. The check button copies the first into the second. In the game select flow, saving
 * updates the profile, fetches the new avatar's URL, and returns it to the calling activity as a
 * result intent.
 */
package de.brilero.vod.ui.profile.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.vod.api.analytics.AvatarSelectSettingChangesType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentAvatarOverviewBinding
import de.brilero.vod.ui.generic.adapter.AvatarOverviewAdapter
import de.brilero.vod.ui.generic.decorator.AvatarOverviewGridSpacingItemDecoration
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseButtonDialog
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl
import de.brilero.vod.ui.profile.ui.viewModel.AvatarCreatorViewModel
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

class AvatarOverviewFragment : BaseProfileFragment() {

    /**
     * Assigned in onCreateView, so every setup method and listener that touches views must run
     * after that point.
     */
    private lateinit var binding: FragmentAvatarOverviewBinding
    /**
     * Holds the getAvatarUrls subscriptions so onDestroy can dispose any request still pending.
     */
    private val disposables = CompositeDisposable()
    /**
     * May be null; every read goes through ?. so missing accessibility texts are passed on as
     * null.
     */
    private val config = Components.get(Config::class.java)
    /**
     * Set only from IS_LIGHT_THEME in readArguments; setupLayout chooses its resource set from it.
     */
    private var lightTheme = false
    /**
     * Scoped to the activity in onCreate, so it is the same instance the creator screens use; it
     * stays null if the fragment has no activity at that time.
     */
    private var avatarCreatorViewModel: AvatarCreatorViewModel? = null
    /**
     * Created in setupRecyclerView; observeSelection and every click listener use it, so
     * setupRecyclerView must run first.
     */
    private lateinit var avatarOverviewAdapter: AvatarOverviewAdapter
    /**
     * True only when a non-empty arguments bundle was read; onBackPressed then finishes the
     * activity instead of popping the nav back stack.
     */
    private var argumentsProvided = false
    private val pageId = "profile/profile-avatar-selection/index"

    /**
     * Resolved on first access through LazyComponentDelegate; it is nullable, so readers of the
     * current profile's active avatar id get null when no component is registered.
     */
    private val brileroProfileManager: BrileroProfileManager? by LazyComponentDelegate {
        Components.get(BrileroProfileManager::class.java)
    }

    /**
     * Runs when a tile is tapped; by then the adapter has recorded the tapped index, which
     * updateDeleteButton reads.
     */
    private val avatarClickListener =
        AvatarOverviewAdapter.OnProfileAvatarDisplayModelClickListener {
            // Clicked a tile -> show the bottom menu and update
            // the delete button state instantly
            binding.avatarOverviewBottomMenuCl.visibility = View.VISIBLE
            // Enable or disable the delete button
            viewModel?.profileAvatars?.value?.let { displayModels ->
                updateDeleteButton(displayModels)
            }
        }

    /**
     * Counts only Custom entries toward the limit, so Shared avatars never block the randomizer.
     * Example: 29 Custom plus 5 Shared gives 29, which is at least 29, so the limit dialog opens;
     * with 28 Custom, analytics are logged and navigation proceeds.
     */
    private val randomizerClickListener =
        AvatarOverviewAdapter.OnAvatarOverviewAvatarRandomizerClickListener {
            val currentAvatarCount = viewModel?.profileAvatars?.value
                ?.count { it is ProfileAvatarDisplayModelImpl.Custom } ?: 0

            Log.i(TAG, "onAvatarOverviewAvatarRandomizerClickListener: AVATAR RANDOMIZER CLICKED currentAvatarCount: $currentAvatarCount")

            if (currentAvatarCount >= 29) {
                showAvatarLimitDialog()
            } else {
                analyticsLogHandler?.setPageFindingMethod("Button: Avatar erstellen")
                analyticsLogHandler?.logOpenAvatarRandomizer()
                viewModel?.navigateToRandomizer()
            }
        }

    /**
     * The lambda reads the view's visibility on every call, so the adapter always sees the state
     * left by whichever listener last showed or hid the menu.
     */
    private val selectionCallback = AvatarOverviewAdapter.AvatarSelectionCallback {
        // Whether the bottom menu is visible
        binding.avatarOverviewBottomMenuCl.visibility == View.VISIBLE
    }

    private companion object {
        private val TAG = AvatarOverviewFragment::class.java.canonicalName
    }

    /**
     * Nothing is shown when navigator is null.
     */
    private fun showAvatarLimitDialog() {
        navigator?.let { navigator ->
            navigator.showDialogWithFragmentManager(
                AlertDialogPreDefined.getTooManyAvatarsDialog(),
                parentFragmentManager
            )
        }
    }

    /**
     * Missing keys fall back to false or "", and EXTRA_ORIENTATION falls back to 0 through getInt;
     * an empty or absent bundle leaves the view model untouched and argumentsProvided false.
     */
    private fun readArguments() {

        val arguments = arguments
        if (arguments != null && !arguments.isEmpty) {
            val isBrileroLinoFlow = arguments.getBoolean("IS_TOGGOLINO", false)
            val profileName = arguments.getString("PROFILE_NAME", "")
            val profileID = arguments.getString("PROFILE_ID", "")
            val startFlow = arguments.getString("START_FLOW", "")
            val orientation = arguments.getInt("EXTRA_ORIENTATION")
            lightTheme = arguments.getBoolean("IS_LIGHT_THEME", false)

            viewModel?.apply {
                // True only when IS_TOGGOLINO is set and START_FLOW is neither of the two game
                // avatar flows; for example, IS_TOGGOLINO true with the game edit flow passes
                // false.
                setToggolinoConfig(
                    isBrileroLinoFlow && startFlow != CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW.value && startFlow != CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW.value
                )
                setProfileName(profileName!!)
                setProfileId(profileID!!)
                // startFlow and avatarOrientation are read later by setupRecyclerView, the save
                // button and the avatar URL callbacks, so they must be set here, before the view
                // is built.
                this.startFlow = startFlow!!
                avatarOrientation = orientation
            }

            argumentsProvided = true
        }
    }

    /**
     * readArguments runs before loadAvatars so the view model already holds the profile id, name
     * and flow when loading is requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            avatarCreatorViewModel = ViewModelProvider(it)[AvatarCreatorViewModel::class.java]
        }

        readArguments()

        viewModel?.loadAvatars()
        activity?.let { DeviceUtils.hideKeyboard(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The edited flag is cleared before observeAvatarList is registered, so the first list
        // emission for this view selects the profile's active avatar.
        binding = FragmentAvatarOverviewBinding.inflate(inflater, container, false)

        // Reset the edited flag so the active avatar is selected once the list arrives
        viewModel?.setAvatarEdited(false)
        registerBackCallback()
        // Must come before observeSelection and the other setup calls, because it creates the
        // adapter they use.
        setupRecyclerView()
        observeSelection()
        setupCheckText()
        setupDeleteText()
        setupCancelListener()
        setupEditText()
        observeAvatarList()
        observeActiveAvatarId()
        setupSaveButton()
        return binding.root
    }

    /**
     * clear() disposes pending URL requests so their callbacks cannot call setResult or finish
     * after the fragment is gone, while the container stays reusable.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Listeners for the bottom close and check buttons, accessibility texts and the creator reset
     * run here, once the view from onCreateView exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBottomCloseListener()
        setupCheckListener()
        registerBackCallback()
        setupAccessibility()
        resetAvatarCreator()

    }

    /**
     * The delete controls use a drawable selector and a color state list in both themes, so their
     * disabled look follows isEnabled from updateDeleteButton; in the light theme, edit and check
     * get fixed black text and icons instead.
     */
    override fun setupLayout() {
        with(binding) {
            if (lightTheme) {
                // Background and icons
                clProfileOverview.setBackgroundResource(R.color.white)
                avatarOverviewBottomMenuCl.setBackgroundResource(R.color.light_theme_avatar_creator_background_color)
                avatarOverviewCancelIv.setImageResource(R.drawable.avatar_3d_close_light_theme)

                avatarOverviewBottomCloseIv.setImageResource(R.drawable.avatar_3d_close_light_theme)

                avatarOverviewEditCl.setBackgroundResource(R.drawable.button_background_light)
                avatarOverviewCheckCl.setBackgroundResource(R.drawable.button_background_light)
                avatarOverviewDeleteCl.setBackgroundResource(R.drawable.button_background_light)

                avatarOverviewEditIv.setImageResource(R.drawable.avatar_overview_edit_black)
                avatarOverviewCheckIv.setImageResource(R.drawable.avatar_overview_check_black)
                avatarOverviewDeleteIv.setImageResource(R.drawable.selector_avatar_overview_delete_light)

                // Text colors
                val blackColor = ContextCompat.getColor(requireContext(), R.color.black)
                avatarOverviewEditTv.setTextColor(blackColor)
                avatarOverviewCheckTv.setTextColor(blackColor)
                val dynamicTextColorStateList = ContextCompat.getColorStateList(
                    requireContext(), R.color.text_color_selector_avatar_overview_light
                )
                avatarOverviewDeleteTv.setTextColor(dynamicTextColorStateList)
            } else {
                // Background and icons
                clProfileOverview.setBackgroundResource(R.color.black)
                avatarOverviewBottomMenuCl.setBackgroundResource(R.color.avatar_creator_black)

                avatarOverviewCancelIv.setImageResource(R.drawable.avatar_3d_close_dark_theme)
                avatarOverviewBottomCloseIv.setImageResource(R.drawable.avatar_3d_close_dark_theme)

                avatarOverviewEditCl.setBackgroundResource(R.drawable.button_background_dark)
                avatarOverviewCheckCl.setBackgroundResource(R.drawable.button_background_dark)
                avatarOverviewDeleteCl.setBackgroundResource(R.drawable.button_background_dark)

                avatarOverviewEditIv.setImageResource(R.drawable.selector_avatar_overview_edit_dark)
                avatarOverviewCheckIv.setImageResource(R.drawable.selector_avatar_overview_check_dark)
                avatarOverviewDeleteIv.setImageResource(R.drawable.selector_avatar_overview_delete_dark)

                // Text colors
                val dynamicTextColorStateList = ContextCompat.getColorStateList(
                    requireContext(), R.color.text_color_selector_avatar_overview_dark
                )
                avatarOverviewEditTv.setTextColor(dynamicTextColorStateList)
                avatarOverviewCheckTv.setTextColor(dynamicTextColorStateList)
                avatarOverviewDeleteTv.setTextColor(dynamicTextColorStateList)
            }
        }
    }

    /**
     * Close buttons get only the configured text; the other controls also get a translated label
     * from the translator key, which matches the key used for that control's visible text.
     */
    private fun setupAccessibility() {
        val accessibilityProvider = AccessibilityTextProvider

        with(binding) {
            accessibilityProvider.applyAccessibilityText(
                avatarOverviewCancelIv,
                config?.accessibilityConfig?.closeButton
            )

            accessibilityProvider.applyAccessibilityText(
                avatarOverviewSaveBtn,
                config?.accessibilityConfig?.avatarOverviewSaveButton,
                translator?.get("AVATAR_SCREEN_READY_BUTTON")
            )

            accessibilityProvider.applyAccessibilityText(
                avatarOverviewBottomCloseIv,
                config?.accessibilityConfig?.closeButton
            )

            accessibilityProvider.applyAccessibilityText(
                avatarOverviewEditCl,
                config?.accessibilityConfig?.avatarOverviewBottomSheetEditButton,
                translator?.get("AVATAR_OVERVIEW_EDIT")
            )

            accessibilityProvider.applyAccessibilityText(
                avatarOverviewCheckCl,
                config?.accessibilityConfig?.avatarOverviewBottomSheetSelectButton,
                translator?.get("AVATAR_OVERVIEW_SAVE")
            )

            accessibilityProvider.applyAccessibilityText(
                avatarOverviewDeleteCl,
                config?.accessibilityConfig?.avatarOverviewBottomSheetDeleteButton,
                translator?.get("AVATAR_OVERVIEW_DELETE")
            )

        }
    }

    /**
     * Clears only the tapped-tile index and redraws that one tile; the checked avatar and the Save
     * state stay as they are. If no tile was tapped (-1), only the menu is hidden.
     */
    private fun setupBottomCloseListener() {
        binding.avatarOverviewBottomCloseIv.setOnClickListener {
            with(avatarOverviewAdapter) {
                val previousIndex = getSelectedAvatarIndex()
                if (previousIndex != -1) {
                    setSelectedAvatarIndex(-1)
                    notifyItemChanged(toAdapterPosition(previousIndex))
                }
            }
            binding.avatarOverviewBottomMenuCl.visibility = View.GONE
        }
    }

    /**
     * Promotes the tapped tile to the checked avatar through selectPosition, which also closes the
     * bottom menu.
     */
    private fun setupCheckListener() {
        binding.avatarOverviewCheckCl.setOnClickListener {
            selectPosition(avatarOverviewAdapter.getSelectedAvatarIndex())
        }
    }

    /**
     * The page finding method set here is the exact string onBackPressed compares against, so a
     * cancel is not relabelled as a back press.
     */
    private fun setupCancelListener() {
        binding.avatarOverviewCancelIv.setOnClickListener {
            analyticsLogHandler?.setPageFindingMethod("Button: Zurück")
            finishProfileActivity()
        }
    }

    /**
     * Nothing happens unless a tile is tapped and the list is loaded; the removal itself runs only
     * after the user confirms the dialog.
     */
    private fun setupDeleteText() {
        binding.avatarOverviewDeleteTv.text = translator?.get("AVATAR_OVERVIEW_DELETE")
        binding.avatarOverviewDeleteCl.setOnClickListener {
            viewModel?.let { viewModel ->
                viewModel.profileAvatars.value?.let { avatars ->
                    val currentIndex = avatarOverviewAdapter.getSelectedAvatarIndex()
                    if (currentIndex != -1) {
                        // currentIndex and avatars are captured when the delete button is clicked,
                        // so the confirm callback removes the entry that was selected at that
                        // moment.
                        showConfirmDialog { dialog ->
                            val avatarToDelete = avatars[currentIndex]
                            viewModel.deleteProfileAvatar(avatarToDelete, currentIndex)

                            // Create a new list after removal
                            val updatedList = avatars.toMutableList().apply {
                                // The adapter gets a local copy without the deleted entry right
                                // away; the view model list is not edited here.
                                removeAt(currentIndex)
                            }

                            // Submit the updated list to the adapter
                            avatarOverviewAdapter.setItems(updatedList)

                            // Notify the adapter about the removal
                            avatarOverviewAdapter.notifyItemRemoved(avatarOverviewAdapter.toAdapterPosition(currentIndex))

                            // Adjust the selectedPosition if needed
                            if (currentIndex < avatarOverviewAdapter.selectedPosition) {
                                // Entries after a removed one shift down by one. Example: checked
                                // position 4, deleting index 2 moves the check to 3, and the tile
                                // at toAdapterPosition(3) is redrawn.
                                avatarOverviewAdapter.selectedPosition = avatarOverviewAdapter.selectedPosition - 1
                                Log.d(
                                    TAG,
                                    "Updated checkedItemPosition after deletion: ${avatarOverviewAdapter.selectedPosition}"
                                )
                                avatarOverviewAdapter.notifyItemChanged(avatarOverviewAdapter.toAdapterPosition(avatarOverviewAdapter.selectedPosition))
                            } else {
                                // When the deleted index is at or after the check and equals it,
                                // the check is cleared to -1, which disables Save through the
                                // selection LiveData.
                                if (avatarOverviewAdapter.getSelectedAvatarIndex() == avatarOverviewAdapter.selectedPosition) {
                                    avatarOverviewAdapter.selectedPosition = -1
                                }
                            }

                            // Reset selectedAvatarIndex and hide bottom menu
                            avatarOverviewAdapter.setSelectedAvatarIndex(-1)
                            binding.avatarOverviewBottomMenuCl.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * The logged index and the avatar passed to the creator both come from the tapped tile, not
     * the checked one.
     */
    private fun setupEditText() {

        binding.avatarOverviewEditTv.text = translator?.get("AVATAR_OVERVIEW_EDIT")
        binding.avatarOverviewEditCl.setOnClickListener {

            analyticsLogHandler?.setPageFindingMethod("Button: Avatar bearbeiten")
            analyticsLogHandler?.logEditAvatar(avatarOverviewAdapter.getSelectedAvatarIndex())

            // Clear the creator selection
            avatarCreatorViewModel?.clearSelection()

            // Retrieve the full avatar model from avatars list
            val selectedAvatar = viewModel?.profileAvatars?.value?.get(avatarOverviewAdapter.getSelectedAvatarIndex())
            // Only a Shared avatar is checked against the 29-Custom limit before the creator
            // opens; a Custom avatar opens the creator without the check.
            if (selectedAvatar is ProfileAvatarDisplayModelImpl.Shared) {
                val currentAvatarCount = viewModel?.profileAvatars?.value
                    ?.count { it is ProfileAvatarDisplayModelImpl.Custom } ?: 0
                if (currentAvatarCount >= 29) {
                    showAvatarLimitDialog()
                } else {
                    viewModel?.openAvatarCreatorFromOverview(selectedAvatar)
                }
            } else {
                // Pass the avatar, not the index.
                viewModel?.openAvatarCreatorFromOverview(selectedAvatar)
            }
        }
    }

    private fun setupCheckText() {
        binding.avatarOverviewCheckTv.text = translator?.get("AVATAR_OVERVIEW_SAVE")
    }

    /**
     * Item animations are off, so the single-item notify calls in this class redraw tiles without
     * animation.
     */
    private fun setupRecyclerView() {
        binding.avatarOverviewRv.itemAnimator = null
        avatarOverviewAdapter =
            AvatarOverviewAdapter(avatarClickListener, randomizerClickListener, selectionCallback)



        // The layout manager and spacing are only set while the fragment is attached to a context;
        // the adapter is assigned either way.
        if (isAdded && context != null) {
            // Default spacing
            var spacing = resources.getDimensionPixelSize(R.dimen.avatar_overview_items_spacing)
            val verticalSpacing = resources.getDimensionPixelSize(R.dimen.avatar_overview_items_spacing)

            // Check for game_select_avatar_flow
            val isGameSelectAvatarFlow = viewModel?.startFlow == CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW.value

            // Example: game select flow, landscape, on a phone gives 5 columns with the landscape
            // horizontal spacing; the same on a tablet gives 5 columns with default spacing; any
            // other phone case gives 3. Vertical spacing is always the default dimension.
            val spanCount = when {
                // game_select_avatar_flow in landscape on non-tablets: horizontal landscape spacing, 5 columns
                isGameSelectAvatarFlow && viewModel?.avatarOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && !DeviceUtils.isTablet(requireContext()) -> {
                    spacing = resources.getDimensionPixelSize(R.dimen.avatar_overview_items_spacing_landscape_horizontal)
                    5
                }
                // Otherwise 5 columns on tablets, 3 on phones
                else -> if (DeviceUtils.isTablet(requireContext())) 5 else 3
            }

            binding.avatarOverviewRv.layoutManager =
                GridLayoutManager(requireContext(), spanCount, RecyclerView.VERTICAL, false)
            binding.avatarOverviewRv.addItemDecoration(
                AvatarOverviewGridSpacingItemDecoration(spanCount, spacing, verticalSpacing)
            )
        }
        binding.avatarOverviewRv.adapter = avatarOverviewAdapter

    }

    /**
     * Analytics for the selection are logged only when the view model reports idle, while the
     * create or update call below runs on every click.
     */
    private fun setupSaveButton() {
        binding.avatarOverviewSaveBtn.text = translator?.get("AVATAR_SCREEN_READY_BUTTON")
        binding.avatarOverviewSaveBtn.setOnClickListener {

            if (viewModel?.isIdle() == true) {
                submitAvatarSelection()
            }

            analyticsLogHandler?.setPageFindingMethod("Button: Fertig")

            if (viewModel?.isProfileCreation == true) {
                // Profile creation flow
                viewModel?.createProfile()
            } else {
                // Only the game select flow passes callbacks; success leads to
                // onSelectAvatarFlowChanged and failure to onAvatarUpdateError.
                if (viewModel?.startFlow == CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW.value) {
                    // game_select_avatar_flow: update the avatar, then return its URL
                    viewModel?.updateProfile(::onSelectAvatarFlowChanged, ::onAvatarUpdateError)
                } else {
                    viewModel?.updateProfile()
                }
            }
        }
    }

    /**
     * Each change of the checked position toggles Save and copies the adapter's selected id into
     * the view model, so createProfile or updateProfile uses the current choice; a null id leaves
     * the previous value.
     */
    private fun observeSelection() {
        avatarOverviewAdapter.getSelectedPositionLiveData()
            .observe(viewLifecycleOwner) { position ->
                setSaveEnabled(position)

                val selectedId = avatarOverviewAdapter.getSelectedId()
                selectedId?.let {
                    viewModel?.activeAvatarId = it
                }
            }
        // Sets Save from the current selectedPosition right away, without waiting for the
        // LiveData.
        setSaveEnabled(avatarOverviewAdapter.selectedPosition)
    }

    /**
     * Compares the current profile's stored active avatar id with the view model's choice to pick
     * one of four change types. Example: the avatar was edited and both ids are equal, so
     * EDITED_WITH_SAME_AVATAR is logged and the changed flag is reset.
     */
    private fun submitAvatarSelection() {
        val currentProfileAvatarId = brileroProfileManager?.currentRealProfile?.activeAvatarId

        val changesType = if (viewModel?.hasAvatarChanged() == true && currentProfileAvatarId == viewModel?.activeAvatarId) {
            // Avatar bearbeiten and kept the same avatar
            viewModel?.setAvatarChanged(false)
            AvatarSelectSettingChangesType.EDITED_WITH_SAME_AVATAR
        } else if (viewModel?.hasAvatarChanged() == true) {
            // Avatar bearbeiten and kept the new avatar
            viewModel?.setAvatarChanged(false)
            AvatarSelectSettingChangesType.EDITED_WITH_NEW_AVATAR
        } else if (currentProfileAvatarId == viewModel?.activeAvatarId) {
            // Avatar NOT bearbeiten and kept the same avatar
            AvatarSelectSettingChangesType.NOT_EDITED_WITH_SAME_AVATAR
        } else {
            // Avatar NOT bearbeiten and kept the new avatar
            AvatarSelectSettingChangesType.NOT_EDITED_WITH_NEW_AVATAR
        }

        // Prefers the tapped tile's index and falls back to the checked position when no tile is
        // tapped.
        val index =
            if (avatarOverviewAdapter.getSelectedAvatarIndex() == -1) avatarOverviewAdapter.selectedPosition
            else avatarOverviewAdapter.getSelectedAvatarIndex()

        analyticsLogHandler?.logSelectAvatar(index, changesType)
    }

    /**
     * Every emission replaces the adapter items, but the active avatar is selected only while the
     * edited flag is false, so later emissions keep the user's current selection.
     */
    private fun observeAvatarList() {
        viewModel?.profileAvatars?.observe(viewLifecycleOwner) { avatars ->
            avatarOverviewAdapter.setItems(avatars)

            // Select the active avatar only once
            if (viewModel?.isAvatarEdited()?.not() == true) {
                selectActiveAvatar(avatars)
                viewModel?.setAvatarEdited(true) // mark as done so it won't reselect next time
            }
        }
    }

    /**
     * A selected custom avatar id, such as one set by the creator, checks the matching entry; an
     * id not in the list gives -1, so only the menu and delete state are refreshed.
     */
    private fun observeActiveAvatarId() {
        viewModel?.getSelectedCustomAvatarIdLive()?.observe(viewLifecycleOwner, ::selectAvatarById)
    }

    /**
     * The new avatar id from the update is used to fetch its URL, only in the game select flow.
     */
    private fun onSelectAvatarFlowChanged(id: String?) {
        if (viewModel?.startFlow == CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW.value) {
            loadAvatarUrls(id)
        }
    }

    /**
     * Outside the game select flow an update error is ignored here; inside it the activity
     * finishes with an ERROR result and a fallback message when error is null.
     */
    private fun onAvatarUpdateError(error: String?) {
        if (viewModel?.startFlow == CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW.value) {
            finishWithError(error ?: "Error updating profile avatar")
        }
    }

    /**
     * The response is parsed as a JSON object keyed by avatar id, and the value under this id
     * becomes the URL returned as extra_message with status SUCCESS.
     */
    private fun onAvatarUrlsSuccess(id: String, responseString: String) {
        val jsonObject = JSONObject(responseString)

        val url = jsonObject.getString(id)
        val resultIntent = Intent().apply {
            putExtra("extra_status", "SUCCESS")
            putExtra("extra_message", url)
        }
        activity?.setResult(Activity.RESULT_OK, resultIntent)

        finishProfileActivity()
    }

    /**
     * Uses the throwable's message, or a fallback naming the id.
     */
    private fun onAvatarUrlsError(id: String, error: Throwable) {
        finishWithError(error = error.message ?: "Error getAvatarUrls($id)")
    }

    /**
     * The label "Back Button" is set only if a cancel has not already set its own label, so the
     * cancel label is kept.
     */
    private fun onBackPressed(onBackPressedCallback: OnBackPressedCallback) {
        if (analyticsLogHandler?.pageFindingMethod != "Button: Zurück") {
            analyticsLogHandler?.setPageFindingMethod("Back Button")
        }
        // Check state and handle back press
        if (argumentsProvided) {
            finishProfileActivity()
        } else {
            navController?.popBackStack()
        }
    }

    override fun getPageRoute(): String = pageId

    /**
     * Returns null when the translator or the key is missing; otherwise the placeholder is
     * replaced with the translated text, for example "Button: " followed by that text.
     */
    override fun getPageFindingMethod(): String? {
        return translator?.get("PROFILE_NAME_BUTTON_NEXT")?.let {
            "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>".replace(
                "<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>", it
            )
        }

    }

    /**
     * Skipped during profile creation. Otherwise the index of the current profile's active avatar
     * id is written to the view model, the shared creator view model and the adapter. Example: ids
     * [a, b, c] with active b give position 1; an id not in the list or a null id changes nothing.
     */
    private fun selectActiveAvatar(profileAvatarDisplayModelImpls: List<ProfileAvatarDisplayModelImpl>) {
        if (viewModel?.isProfileCreation == true) {
            return
        }

        val activeAvatarId =
            brileroProfileManager?.currentRealProfile?.activeAvatarId

        val selectedPosition =
            profileAvatarDisplayModelImpls.indexOfFirst { it.id == activeAvatarId }

        if (selectedPosition != -1 && activeAvatarId != null) {
            viewModel?.apply {
                this.activeAvatarId = activeAvatarId
            }
            avatarCreatorViewModel?.selectedPosition = selectedPosition
            avatarOverviewAdapter.selectedPosition = selectedPosition
            avatarOverviewAdapter.notifyItemChanged(avatarOverviewAdapter.toAdapterPosition(selectedPosition))
        }
    }

    /**
     * Example: checked 2, new 5 gives two redraws, 2 then 5; if the old value is -1, only the new
     * tile is redrawn. A position of -1, or the one already checked, changes nothing, but the
     * delete state is still refreshed and the menu hidden.
     */
    private fun selectPosition(position: Int) {
        if (position != -1 && position != avatarOverviewAdapter.selectedPosition) {
            val oldPosition = avatarOverviewAdapter.selectedPosition
            avatarOverviewAdapter.selectedPosition = position
            if (oldPosition != -1) {
                avatarOverviewAdapter.notifyItemChanged(avatarOverviewAdapter.toAdapterPosition(oldPosition))
            }
            avatarOverviewAdapter.notifyItemChanged(avatarOverviewAdapter.toAdapterPosition(position))
        }

        viewModel?.profileAvatars?.value?.let { updateDeleteButton(it) }
        binding.avatarOverviewBottomMenuCl.visibility = View.GONE
    }

    /**
     * Deletion runs only through the OK listener; the second listener is empty, so dismissing
     * changes nothing.
     */
    private fun showConfirmDialog(okButtonClickListener: BaseButtonDialog.ButtonClickListener) {
        navigator?.showDialogWithFragmentManager(
            AlertDialogPreDefined.getAvatarDeleteConfirmation(okButtonClickListener) { },
            parentFragmentManager
        )
    }

    private fun setSaveEnabled(checkedItemPosition: Int) {
        val isAnySelected = checkedItemPosition != -1
        binding.avatarOverviewSaveBtn.isEnabled = isAnySelected
    }

    /**
     * Delete is disabled with one or zero avatars, and when the tapped tile is the only Custom
     * avatar. Otherwise it is enabled only if the tapped index matches neither the adapter's
     * checked position nor the creator view model's position. Example: 3 avatars with Custom at 1
     * only, tapped 1, gives disabled; tapped 0 with checked 2 gives enabled.
     */
    private fun updateDeleteButton(profileAvatarDisplayModels: List<ProfileAvatarDisplayModelImpl>) {
        val totalAvatars = profileAvatarDisplayModels.size
        val customAvatars = profileAvatarDisplayModels.filterIsInstance<ProfileAvatarDisplayModelImpl.Custom>()
        val customAvatarCount = customAvatars.size

        binding.avatarOverviewDeleteCl.isEnabled = totalAvatars > 1


        // Check if there is only one custom avatar
        if (customAvatarCount == 1) {
            val singleCustomAvatar = customAvatars.first()
            val singleCustomAvatarPosition = profileAvatarDisplayModels.indexOf(singleCustomAvatar)
            val selectedAvatarIndex = avatarOverviewAdapter.getSelectedAvatarIndex()

            // If the selected avatar is that single custom avatar, disable the delete button
            if (selectedAvatarIndex == singleCustomAvatarPosition) {
                binding.avatarOverviewDeleteCl.isEnabled = false
                return
            }
        }

        if (totalAvatars > 1) {
            binding.avatarOverviewDeleteCl.isEnabled = true
            with(avatarOverviewAdapter) {
                if (getSelectedAvatarIndex() != selectedPosition &&
                    getSelectedAvatarIndex() != avatarCreatorViewModel?.selectedPosition
                ) {
                    binding.avatarOverviewDeleteCl.isEnabled = true
                    return
                }
            }
            binding.avatarOverviewDeleteCl.isEnabled = false
        } else {
            binding.avatarOverviewDeleteCl.isEnabled = false
        }
    }

    /**
     * The result code is RESULT_OK on both the success and the error path; callers tell them apart
     * by extra_status.
     */
    private fun finishWithError(error: String) {
        val resultIntent = Intent().apply {
            putExtra("extra_status", "ERROR")
            putExtra("extra_message", error)
        }
        activity?.setResult(Activity.RESULT_OK, resultIntent)

        finishProfileActivity()
    }

    /**
     * A null or empty id ends the flow with an error result. If no BrileroProfileManager component
     * is returned, the ?. chain sends no request and the activity stays open.
     */
    private fun loadAvatarUrls(id: String?) {
        if (id.isNullOrEmpty()) {
            finishWithError("profileId isNullOrEmpty")
            return
        }
        Components.get(BrileroProfileManager::class.java)
            ?.getAvatarUrls(mutableListOf(id))
            ?.subscribe(
                { response ->
                    onAvatarUrlsSuccess(id, response)
                },
                { error ->
                    onAvatarUrlsError(id, error)
                }
            )?.also {
                // Disposed in onDestroy through clear().
                disposables.add(it)
            }
    }

    /**
     * A missing list or an unknown id yields -1, which selectPosition treats as no change.
     */
    private fun selectAvatarById(activeAvatarId: String) {
        val profileAvatars = viewModel?.profileAvatars?.value
        val index = profileAvatars?.indexOfFirst { it.id == activeAvatarId } ?: -1
        selectPosition(index)
    }

    /**
     * Tied to viewLifecycleOwner, so the dispatcher removes the callback when the view is
     * destroyed; the lambda receives the callback that fired.
     */
    private fun registerBackCallback() {
        activity?.onBackPressedDispatcher?.let { dispatcher ->
            dispatcher.addCallback(viewLifecycleOwner, onBackPressed = ::onBackPressed)
        }
    }

    /**
     * Resets the avatar creator's layer selections when the overview is shown.
     */
    private fun resetAvatarCreator() {
        avatarCreatorViewModel?.clearLayerSelections()
    }
}

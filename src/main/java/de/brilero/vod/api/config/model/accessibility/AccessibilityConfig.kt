/*
 * Declares only read-only, non-null String members, with no methods or defaults, so every
 * implementation must supply each value. Adding a member forces every implementer to supply it
 * too. Members are grouped by name prefix for the screen element they label.
 */
package de.brilero.vod.api.config.model.accessibility

interface AccessibilityConfig {
    val detailPageTitle: String
    val deleteProfile: String
    /**
     * The player members through playerCloseButton give one string per player control; start/stop
     * and play/pause are separate members, each supplied on its own.
     */
    val playerSeekbar: String
    val playerVolumeButton: String
    val playerLikeButton: String
    val playerDislikeButton: String
    val playerStartStopButton: String
    val playerPlayPauseButton: String
    val playerSeekBackButton: String
    val playerSeekForwardButton: String
    val playerNextButton: String
    val playerInfoButton: String
    val playerFullScreenButton: String
    val playerCloseButton: String
    /**
     * Avatar members from here to avatarOverviewSaveButton cover the randomizer and its bottom
     * sheet, the creator with its two slider directions, the preview and the overview screen.
     */
    val avatarRandomizerMainButton: String
    val avatarRandomizerBottomSheetEditButton: String
    val avatarRandomizerBottomSheetSaveButton: String
    val avatarRandomizerBottomSheetAgainButton: String
    val avatarCreatorSaveButton: String
    val avatarCreatorBodyPartDescription: String
    val avatarResetRotationButton: String
    val avatarCreatorBodyPartNone: String
    val avatarCreatorSliderUpDown: String
    val avatarCreatorSliderLeftRight: String
    val avatarCreatorCategoryDescription: String
    val avatarCreatorSubCategoryDescription: String
    val openAvatarPreviewButton: String
    val avatarPreview: String
    val avatarOverviewRandomizerButton: String
    val avatarOverviewBottomSheetDeleteButton: String
    val avatarOverviewBottomSheetEditButton: String
    val avatarOverviewBottomSheetSelectButton: String
    val avatarOverviewAvatarItem: String
    val avatarOverviewSaveButton: String
    val switchProfileButton: String
    val editProfileButton: String
    val createNewProfileButton: String
    val editAvatarButton: String
    val brileroAppLogo: String
    val selectProfile: String
    val loginTabLoginButton: String
    val loginRegisterButtonOnWelcomeScreen: String
    val benefitsForAdultsTextOnWelcomeScreen: String
    val closeButtonOnWelcomeScreen: String
    /**
     * Side bar members run to sideBarConfigSelectionButton. Spellings such as
     * sidebarSettingsLogout stay exactly as written, since implementers override them by name and
     * any rename must change every implementation.
     */
    val sideBarHome: String
    val sideBarVideoFilter: String
    val sideBarAudioFilter: String
    val sideBarProfile: String
    val sideBarFavorite: String
    val sideBarSettings: String
    val sidebarSettingsLogout: String
    val sideBarLoginButton: String
    val buttonDescription: String
    val sideBarSettingsVertagKundigen: String
    val sideMenuAppStoreLink: String
    val sideMenuGooglePlayLink: String
    val sideBarSettingsCloseApp: String
    val sideBarSettingsDatenschutzEinstellungen: String
    val sideBarSettingsBarrierefreiheit: String
    val sideBarSettingsDatenschutz: String
    val sideBarSettingsNutzungsbedingungen: String
    val sideBarSettingsImpressum: String
    val sideBarConfigSelectionButton: String
    val configSwitchAllesButton: String
    val configSwitchFurDieKleinenButton: String
    val burgerMenu: String
    val detailPageTitlePlayButton: String
    val editorialItem: String
    val home: String
    val seriesCard: String
    val movieCard: String
    val gameCard: String
    val brandWorldCard: String
    val showFavouritesButton: String
    val collectionButton: String
    val fakeDoorButton: String
    val readMoreButton: String
    /**
     * The lottery members up to lotteryNextButton cover one lottery form: title, description,
     * deadline, question, image answers, checkbox and its text, condition and privacy buttons, and
     * submit and next buttons.
     */
    val lotteryCheckbox: String
    val lotteryQuestion: String
    val lotteryDeadline: String
    val lotteryDescription: String
    val lotteryTitle: String
    val lotteryImageAnswer: String
    val characterCollectionCoin: String
    val lotteryParticipationConditionButton: String
    val lotteryPrivacyPolicyButton: String
    val lotteryCheckboxDescription: String
    val lotterySubmitButton: String
    val lotteryNextButton: String
    val backButton: String
    /**
     * lotteryFilter, videoFilter, gameFilter and audioFilter name the same four kinds as the
     * non-NONE entries of BottomMenuFilter, each with its own string.
     */
    val lotteryFilter: String
    val videoFilter: String
    val gameFilter: String
    val audioFilter: String
    val gameCollectionCard: String
    val profileSettings: String
    val lotteryCard: String
    val marketingCard: String
    val episodeCard: String
    val audiobookCard: String
    val seasonSelector: String
    val settings: String
    val audioEpisodeCard: String
    val trailerCard: String
    val tabConfig: String
    val tabCrown: String
    val cardImageText: String
    val registerPaidTab: String
    val registerTab: String
    val loginTab: String
    val audioItem: String
    /**
     * Audio, video and game each have both a gallery member and an accordion member. Lottery has
     * only the accordion one, and simpleGalleryOpen has only a gallery one.
     */
    val audioGalleryOpen: String
    val audioAccordionItemOpen: String
    val videoGalleryOpen: String
    val videoAccordionItemOpen: String
    val gameGalleryOpen: String
    val gameAccordionItemOpen: String
    val lotteryAccordionItemOpen: String
    val simpleGalleryOpen: String
    val moduleItem: String
    /**
     * The voting members label the parts of a voting module: submit dialog, selected result,
     * question, description, text answer and image answer.
     */
    val votingSubmitDialog: String
    val votingSelectedResult: String
    val votingModuleQuestion: String
    val votingModuleDescription: String
    val votingModuleAnswer: String
    val votingImageAnswer: String
    val characterCoin: String
    val profileItem: String
    val tabProfile: String
    /**
     * Vertical page members up to verticalPageAssetInfoCloseButton cover that page's close button,
     * season selector, two tabs, trailer, options, info panel and play controls.
     */
    val verticalPageCloseButton: String
    val verticalPageSeasonSelector: String
    val verticalPageFolgeTab: String
    val verticalPageRecoTab: String
    val verticalPageTrailerButton: String
    val verticalPageAssetOptions: String
    val verticalPageAssetInfo: String
    val verticalPageShowMoreButton: String
    val verticalPagePlayButton: String
    val verticalPageAssetInfoCloseButton: String
    val arrowLeft: String
    val arrowRight: String
    /**
     * Five body part category members, one string each: head, upper body, lower body, skin and
     * background.
     */
    val bodyPartCategoryHead: String
    val bodyPartCategoryUpperBody: String
    val bodyPartCategoryLowerBody: String
    val bodyPartCategorySkin: String
    val bodyPartCategoryBackground: String
    val closeButtonOverlayContent: String
    val imageSliderItem: String
    val overlayClickableImageContent: String
    val clickableImage: String
    val appLinks: String
    val collapsedTopNavBar: String
    val buttonBrilero: String
    val buttonToggolino: String
    val closeButton: String
    val closeButtonSideMenu: String
    val deleteProfileButton: String
    val emotionalTeaser: String
    /**
     * Adding and removing a favourite have separate members, one per state of the favourite
     * button.
     */
    val favoriteButtonAdd: String
    val favoriteButtonRemove: String
    val radioWidgetPlayButton: String
    val radioWidgetBrileroRadioButton: String
    val webChannelCard: String
}

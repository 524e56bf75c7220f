package de.brilero.vod.ui;

public final class R {
  public static final class id {
    private id() {}

    public static int v_crown_gradient = 2131428729;

    public static int v_selected_border = 2131428730;

    public static int vertical_detail_page_close_button = 2131428731;

    public static int vertical_detail_page_container = 2131428732;

    public static int vertical_detail_page_cover_image = 2131428733;

    public static int vertical_detail_page_description = 2131428734;

    public static int vertical_detail_page_download_button = 2131428735;

    public static int vertical_detail_page_download_button_container = 2131428736;

    public static int vertical_detail_page_favorite_button = 2131428737;

    public static int vertical_detail_page_favorite_button_container = 2131428738;

    public static int vertical_detail_page_fragment_container = 2131428739;

    public static int vertical_detail_page_header_buttons = 2131428740;

    public static int vertical_detail_page_info_close_icon_container = 2131428741;

    public static int vertical_detail_page_info_container = 2131428742;

    public static int vertical_detail_page_info_description = 2131428743;

    public static int vertical_detail_page_info_title = 2131428744;

    public static int vertical_detail_page_infos_age_range_title = 2131428745;

    public static int vertical_detail_page_infos_age_range_value = 2131428746;

    public static int vertical_detail_page_infos_button = 2131428747;

    public static int vertical_detail_page_infos_button_text = 2131428748;

    public static int vertical_detail_page_infos_button_text_underline = 2131428749;

    public static int vertical_detail_page_infos_container = 2131428750;

    public static int vertical_detail_page_infos_description = 2131428751;

    public static int vertical_detail_page_infos_genres_tags_recycler_view = 2131428752;

    public static int vertical_detail_page_infos_genres_title = 2131428753;

    public static int vertical_detail_page_infos_title = 2131428754;

    public static int vertical_detail_page_items_button = 2131428755;

    public static int vertical_detail_page_items_button_text = 2131428756;

    public static int vertical_detail_page_items_button_text_underline = 2131428757;

    public static int vertical_detail_page_items_recycler_view = 2131428758;

    public static int vertical_detail_page_more_details_button_background = 2131428759;

    public static int vertical_detail_page_more_details_button_container = 2131428760;

    public static int vertical_detail_page_more_details_button_image = 2131428761;

    public static int vertical_detail_page_nested_scroll_view = 2131428762;

    public static int vertical_detail_page_nested_scroll_view_frame_layout = 2131428763;

    public static int vertical_detail_page_play_button = 2131428764;

    public static int vertical_detail_page_play_button_image = 2131428765;

    public static int vertical_detail_page_play_button_text = 2131428766;

    public static int vertical_detail_page_reco_button = 2131428767;

    public static int vertical_detail_page_reco_button_text = 2131428768;

    public static int vertical_detail_page_reco_button_text_underline = 2131428769;

    public static int vertical_detail_page_season_spinner = 2131428770;

    public static int vertical_detail_page_selectable_buttons = 2131428771;

    public static int vertical_detail_page_tag_text_view = 2131428772;

    public static int vertical_detail_page_title = 2131428773;

    public static int vertical_detail_page_trailer = 2131428774;

    public static int vertical_detail_page_trailer_button = 2131428775;

    public static int vertical_detail_page_trailer_button_container = 2131428776;

    public static int vertical_guideline = 2131428777;

    public static int view = 2131428780;

    public static int view2 = 2131428781;

    public static int voting_answer_image = 2131428792;

    public static int voting_answer_image_root = 2131428793;

    public static int voting_answer_root = 2131428794;

    public static int voting_answer_text = 2131428795;

    public static int voting_answer_text_root = 2131428796;

    public static int voting_description = 2131428797;

    public static int voting_module_layout = 2131428798;

    public static int voting_progress_indicator = 2131428799;

    public static int voting_progress_text = 2131428800;

    public static int voting_question_text = 2131428801;

    public static int voting_results_image_view = 2131428802;

    public static int voting_selected_result_container = 2131428803;

    public static int web_view = 2131428806;

    public static int webp_image_view = 2131428807;

    public static int webview = 2131428808;

    public static int welcome_root = 2131428809;

    public static int welcome_teasers_recycler_view = 2131428810;

    public static int werbung = 2131428811;

    public static int werbung_label = 2131428812;

    public static int werbung_text = 2131428813;

    public static int yes_option = 2131428828;

    public static int your_data_text_view = 2131428829;
  }

  public static final class integer {
    private integer() {}

    public static int day_of_month_picker_max_value = 2131492871;

    public static int day_of_month_picker_min_value = 2131492872;

    public static int day_of_week_picker_max_value = 2131492873;

    public static int day_of_week_picker_min_value = 2131492874;

    public static int hour_picker_max_value = 2131492881;

    public static int hour_picker_min_value = 2131492882;

    public static int t_anim_duration = 2131492944;

    public static int t_anim_duration_fast = 2131492945;

    public static int t_anim_duration_long = 2131492946;
  }

  public static final class layout {
    private layout() {}

    public static int action_bar = 2131623964;

    public static int activity_create_profile = 2131623965;

    public static int activity_secret = 2131623967;

    public static int age_selector_item = 2131623971;

    public static int age_selector_item_small = 2131623972;

    public static int alert_dialog_fragment = 2131623973;

    public static int alert_dialog_fragment_toggolino = 2131623974;

    public static int alert_dialog_toggolution_fragment = 2131623975;

    public static int all_card_brilero = 2131623976;

    public static int all_card_toggolino = 2131623977;

    public static int all_character_card_layout = 2131623978;

    public static int animated_character_view = 2131623979;

    public static int avatar_overview_item_view = 2131623987;

    public static int avatar_overview_randomizer_item_view = 2131623988;

    public static int avatar_randomizer_fragment = 2131623989;

    public static int background_layout = 2131623991;

    public static int base_navigation_fragment = 2131623993;

    public static int binge_watching_dialog_layout = 2131623994;

    public static int body_part_layer_item_view = 2131623995;

    public static int bottom_drop_down_item = 2131623996;

    public static int bottom_drop_down_menu = 2131623997;

    public static int bottom_menu_level_item = 2131623998;

    public static int bottom_menu_view = 2131623999;

    public static int bottom_menu_view_pager_page = 2131624000;

    public static int brand_world_card_layout = 2131624001;

    public static int brand_world_details_page_fragment = 2131624002;

    public static int cbc_player_core_layout = 2131624006;

    public static int character_card_layout = 2131624008;

    public static int character_overview_collection = 2131624009;

    public static int character_stripe = 2131624010;

    public static int character_brilero_item = 2131624011;

    public static int character_toggolino_item = 2131624012;

    public static int characters_logo_webp_view = 2131624013;

    public static int collection_page = 2131624016;

    public static int contributor_item = 2131624018;

    public static int contributors_dialog_layout = 2131624019;

    public static int custom_spinner_dropdown_item = 2131624021;

    public static int custom_spinner_item = 2131624022;

    public static int debug_player_info_view_layout = 2131624024;

    public static int default_button = 2131624025;

    public static int default_button_toggolino = 2131624026;

    public static int delete_profile_alert_dialog = 2131624027;

    public static int detail_page_grid_card = 2131624043;

    public static int detail_page_list_card = 2131624044;

    public static int dropdown_item = 2131624048;

    public static int edge_card_presenter = 2131624050;

    public static int editorial_a1_stripe = 2131624051;

    public static int editorial_stripe = 2131624052;

    public static int editorial_stripe_withdots = 2131624053;

    public static int ems_teaser_card = 2131624054;

    public static int ems_teaser_presenter = 2131624055;

    public static int endpoint_list_item = 2131624056;

    public static int enhanced_gallery = 2131624057;

    public static int enhanced_gallery_module_card = 2131624058;

    public static int episode_default_card = 2131624059;

    public static int episode_toggolino_card = 2131624060;

    public static int fake_door_button = 2131624074;

    public static int fake_door_button_toggolino = 2131624075;

    public static int fake_door_dialog_fragment = 2131624076;

    public static int fake_door_optional_link_button = 2131624077;

    public static int fake_door_optional_link_button_toggolino = 2131624078;

    public static int favorite_ch_togo_placeholder_item = 2131624079;

    public static int favorite_ch_togo_selector_item = 2131624080;

    public static int favorite_ch_togolino_selector_item = 2131624081;

    public static int favorite_collection = 2131624082;

    public static int fragment_authentication = 2131624083;

    public static int fragment_avatar_overview = 2131624084;

    public static int fragment_character_collection = 2131624085;

    public static int fragment_crown_tab = 2131624086;

    public static int fragment_fake_door_webview = 2131624087;

    public static int fragment_favorites = 2131624088;

    public static int fragment_game_webview = 2131624089;

    public static int fragment_guest_welcome_screen = 2131624090;

    public static int fragment_legal_links = 2131624091;

    public static int fragment_legal_page = 2131624092;

    public static int fragment_profile_avatar_3d_preview = 2131624093;

    public static int fragment_profile_avatar_creator = 2131624094;

    public static int fragment_profile_name = 2131624095;

    public static int fragment_profile_overview_tab = 2131624096;

    public static int fragment_profile_select_config = 2131624097;

    public static int fragment_profile_tab = 2131624098;

    public static int fragment_brilero_config_selection_tab = 2131624099;

    public static int fragment_brilero_tab = 2131624100;

    public static int fragment_vertical_detail_page = 2131624101;

    public static int fragment_welcome_screen = 2131624102;

    public static int fullscreen_banner_presenter = 2131624103;

    public static int game_mixed_card = 2131624104;

    public static int game_player_layout = 2131624105;

    public static int game_toggolino_card = 2131624106;

    public static int guest_welcome_view_a1 = 2131624108;

    public static int guest_welcome_view_a2 = 2131624109;

    public static int guest_welcome_view_b1 = 2131624110;

    public static int guest_welcome_view_b2 = 2131624111;

    public static int image_slide_item_container = 2131624113;

    public static int image_text_module_card = 2131624114;

    public static int image_text_module_read_more_dialog = 2131624115;

    public static int image_text_portrait_module_card = 2131624116;

    public static int interaction_presenter = 2131624120;

    public static int interaction_question_item = 2131624121;

    public static int item_chip_legal_line = 2131624122;

    public static int item_chip_lottery_answer = 2131624123;

    public static int item_create_profile_layout = 2131624124;

    public static int item_guest_welcome_profile_teaser = 2131624125;

    public static int item_guest_welcome_profile_teaser_mini = 2131624126;

    public static int item_guest_welcome_rtl_teaser = 2131624127;

    public static int item_guest_welcome_rtl_teaser_mini = 2131624128;

    public static int item_profile_overview = 2131624129;

    public static int language_item = 2131624135;

    public static int layer_asset_object_item_view = 2131624136;

    public static int layer_subcategory_item_view = 2131624137;

    public static int legal_line_presenter = 2131624138;

    public static int legal_line_presenter_toggolino = 2131624139;

    public static int legal_line_view = 2131624140;

    public static int legal_link_list_view_item = 2131624141;

    public static int loader_dialog_fragment = 2131624144;

    public static int loading_splashscreen_fragment = 2131624145;

    public static int login_activity_layout = 2131624146;

    public static int login_success_alert_dialog = 2131624147;

    public static int lottery_dialog_fragment = 2131624148;

    public static int lottery_dialog_fragment_toggolino = 2131624149;

    public static int lottery_edge_card_presenter = 2131624150;

    public static int lottery_mixed_card = 2131624151;

    public static int lottery_presenter = 2131624152;

    public static int lottery_voting_answer_image = 2131624153;

    public static int lottery_voting_answer_image_text_card = 2131624154;

    public static int lottery_voting_answer_text_card = 2131624155;

    public static int lottery_voting_image_question_text_answer_item = 2131624156;

    public static int main = 2131624162;

    public static int marketing_default_card = 2131624163;

    public static int marketing_toggolino_card = 2131624164;

    public static int mixed_default_collection = 2131624180;

    public static int mixed_default_stripe = 2131624181;

    public static int mixed_default_toggolino_stripe = 2131624182;

    public static int ordered_icon_view = 2131624239;

    public static int ordered_icons = 2131624240;

    public static int parental_gate_list_item = 2131624242;

    public static int parental_gated_dialog_fragment = 2131624243;

    public static int pill_button_item = 2131624244;

    public static int placeholder_brilero_card = 2131624245;

    public static int placeholder_toggolino_card = 2131624246;

    public static int player_layout = 2131624248;

    public static int player_recommendation_card = 2131624249;

    public static int profile_button = 2131624266;

    public static int profile_item = 2131624267;

    public static int radio_container_bar = 2131624269;

    public static int radio_module_stripe = 2131624270;

    public static int radio_player_bar = 2131624271;

    public static int radio_widget = 2131624272;

    public static int repeater_module = 2131624273;

    public static int selector_tab_layout = 2131624279;

    public static int series_default_card = 2131624281;

    public static int series_selector_stripe = 2131624282;

    public static int series_toggolino_card = 2131624283;

    public static int side_bar_dialog = 2131624284;

    public static int side_bar_legal_link_item = 2131624285;

    public static int simple_grey_item_single = 2131624286;

    public static int simple_spinner_audio_item = 2131624287;

    public static int simple_spinner_audio_item_single = 2131624288;

    public static int simple_spinner_grey_item = 2131624289;

    public static int simple_spinner_item = 2131624290;

    public static int simple_spinner_video_item = 2131624291;

    public static int simple_spinner_video_item_single = 2131624292;

    public static int single_spinner_item = 2131624295;

    public static int spinner_dropdown_item = 2131624297;

    public static int spinner_dropdown_item_vertical = 2131624298;

    public static int spinner_grey_dropdown_item = 2131624299;

    public static int stage_placeholder_presenter = 2131624300;

    public static int standalone_module_card = 2131624301;

    public static int standalone_transparent_image_module_card = 2131624302;

    public static int standalone_transparent_image_unlimited_module_card = 2131624303;

    public static int standalone_unlimited_module_card = 2131624304;

    public static int submit_voting_dialog = 2131624309;

    public static int submit_voting_dialog_view = 2131624310;

    public static int tabs_layout = 2131624312;

    public static int text_module_card = 2131624314;

    public static int brilero_image_slider_presenter = 2131624318;

    public static int toggolino_image_slider_presenter = 2131624319;

    public static int toggolution_notification_button = 2131624320;

    public static int top_navigation_menu_item_view = 2131624321;

    public static int top_navigation_view = 2131624322;

    public static int transparent_image_module_card = 2131624323;

    public static int unlimited_editorial_stripe = 2131624324;

    public static int user_profile_benefit_item = 2131624325;

    public static int vertical_detail_page_asset_layout = 2131624326;

    public static int vertical_detail_page_info_alert_dialog = 2131624327;

    public static int vertical_detail_page_infos_tag_view = 2131624328;

    public static int vertical_detail_page_tag_view = 2131624329;

    public static int vertical_mixed_default_stripe = 2131624330;

    public static int video_surface = 2131624331;

    public static int voting_presenter = 2131624332;

    public static int voting_progress_view = 2131624333;

    public static int voting_results_dialog = 2131624334;

    public static int voting_single_correct_image_answer = 2131624335;

    public static int voting_single_correct_image_text_answer = 2131624336;

    public static int voting_single_correct_text_answer = 2131624337;

    public static int voting_single_correct_text_card_answer = 2131624338;

    public static int werbung_presenter = 2131624340;
  }

  public static final class navigation {
    private navigation() {}

    public static int create_profile_graph = 2131820544;

    public static int edit_avatar_graph = 2131820545;

    public static int nav_tab_graph = 2131820546;

    public static int select_or_edit_avatar_graph = 2131820547;
  }

  public static final class raw {
    private raw() {}

    public static int avatar_randomizer_animation_final = 2131951616;

    public static int carlito1b = 2131951617;

    public static int carlito2c = 2131951618;

    public static int carlito3d = 2131951619;

    public static int carlito5e = 2131951620;

    public static int carlito6d = 2131951621;

    public static int carlito7a = 2131951622;

    public static int carlito8d = 2131951623;

    public static int debug_gears = 2131951624;

    public static int favorite_brilero_confetti = 2131951625;

    public static int favorite_toggolino_confetti = 2131951626;

    public static int florina1a = 2131951629;

    public static int florina2b = 2131951630;

    public static int florina3b = 2131951631;

    public static int florina5b = 2131951632;

    public static int florina6e = 2131951633;

    public static int florina7d = 2131951634;

    public static int florina8a = 2131951635;

    public static int logo_onboarding_brilero_animation = 2131951638;

    public static int logo_onboarding_toggolino_animation = 2131951639;

    public static int logo_splash_screen_animation = 2131951640;

    public static int logo_topnav_brilero_animation = 2131951641;

    public static int monti1c = 2131951642;

    public static int monti2b = 2131951643;

    public static int monti3b = 2131951644;

    public static int monti5f = 2131951645;

    public static int monti6d = 2131951646;

    public static int monti7e = 2131951647;

    public static int monti8d = 2131951648;

    public static int radio_background_animation = 2131951651;

    public static int radio_widget_waves_animation = 2131951652;

    public static int tg_radio_equalizer_radiopage_player = 2131951653;

    public static int toggolino_56_1 = 2131951654;

    public static int toggolino_57_1 = 2131951655;

    public static int toggolino_58_2 = 2131951656;

    public static int toggolino_59_2 = 2131951657;

    public static int toggolino_62_2 = 2131951658;

    public static int toggolino_63_1 = 2131951659;

    public static int toggolino_64_2 = 2131951660;

    public static int toggolino_65_2 = 2131951661;

    public static int toggolino_66_3 = 2131951662;

    public static int toggolino_67_2 = 2131951663;

    public static int toggolino_68_2 = 2131951664;

    public static int toggolino_69_3 = 2131951665;

    public static int toggolino_70_2 = 2131951666;
  }

  public static final class string {
    private string() {}

    public static int asset_available_packages = 2132017186;

    public static int asset_statements = 2132017187;

    public static int binge_button_recommendation_ratio = 2132017192;

    public static int character_bottom_brilero_background_color_is_not_set = 2132017216;

    public static int character_bottom_toggolino_background_gradient_color_is_not_set = 2132017217;

    public static int day_of_month = 2132017245;

    public static int day_of_week = 2132017246;

    public static int default_web_client_id = 2132017253;

    public static int delivery_config_id = 2132017254;

    public static int destination_property = 2132017257;

    public static int gallery_image_cover_dimension_ratio = 2132017344;

    public static int game_performace_preview_mode = 2132017345;

    public static int hour = 2132017353;

    public static int input_adobe_target = 2132017357;

    public static int main_memory_x_gb = 2132017379;

    public static int media_sampling = 2132017402;

    public static int open_first_time_setup = 2132017488;

    public static int overall_memory_x_gb = 2132017489;

    public static int preview_mode = 2132017509;

    public static int reset = 2132017520;

    public static int reset_saved_adobe_target = 2132017521;

    public static int save = 2132017530;

    public static int save_adobe_target = 2132017531;

    public static int schedule_not_selected = 2132017532;

    public static int schedule_selected = 2132017533;

    public static int schedule_time = 2132017534;

    public static int toggolino_recommended_age = 2132017560;

    public static int universal_search_actions = 2132017565;

    public static int user_packages = 2132017566;

    public static int weiteres = 2132017580;
  }

  public static final class style {
    private style() {}

    public static int BottomNavigationItem = 2132082978;

    public static int FullDialogTheme = 2132083016;

    public static int FullScreenDialog = 2132083017;

    public static int FullscreenTransparentOverlayDialog = 2132083018;

    public static int LegalLinksDialogAnimation = 2132083019;

    public static int LotteryTextInputStyle = 2132083020;

    public static int TopRoundedCorners = 2132083541;

    public static int TransparentOverlayDialog = 2132083542;

    public static int chipText = 2132083929;

    public static int chipTextSelected = 2132083930;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] GalleryDots = { 2130969027, 2130969028, 2130969029, 2130969030, 2130969031,  };

    public static int GalleryDots_dot_activeColor = 0;

    public static int GalleryDots_dot_inactiveColor = 1;

    public static int GalleryDots_dot_margin = 2;

    public static int GalleryDots_dot_size = 3;

    public static int GalleryDots_dots_visible = 4;

    public static int[] LegalLineView = { 2130969960,  };

    public static int LegalLineView_textColor = 0;

    public static int[] MoreEllipseTextView = { 2130969063,  };

    public static int MoreEllipseTextView_ellipsisColor = 0;

    public static int[] NumberPickerExtended = { 2130969614, 2130969615, 2130969616,  };

    public static int NumberPickerExtended_pickerDefaultValue = 0;

    public static int NumberPickerExtended_pickerMaxValue = 1;

    public static int NumberPickerExtended_pickerMinValue = 2;

    public static int[] OrderedIconsContainer = { 2130969221,  };

    public static int OrderedIconsContainer_iconLimit = 0;

    public static int[] ProfileSelectorButton = { 2130968616, 2130968617, 2130968999, 2130969238, 2130969656, 2130969670,  };

    public static int ProfileSelectorButton_active_checkmark_logo = 0;

    public static int ProfileSelectorButton_active_checkmark_size = 1;

    public static int ProfileSelectorButton_default_checkmark_size = 2;

    public static int ProfileSelectorButton_inactive_checkmark_logo = 3;

    public static int ProfileSelectorButton_profile_logo = 4;

    public static int ProfileSelectorButton_radius = 5;

    public static int[] ProgressIndicatorView = { 2130968719, 2130969728,  };

    public static int ProgressIndicatorView_borderRadius = 0;

    public static int ProgressIndicatorView_roundedEdges = 1;

    public static int[] RoundedCornerImageView = { 2130969671, 2130969672, 2130969673, 2130969674, 2130969726,  };

    public static int RoundedCornerImageView_radius_bottom_left = 0;

    public static int RoundedCornerImageView_radius_bottom_right = 1;

    public static int RoundedCornerImageView_radius_top_left = 2;

    public static int RoundedCornerImageView_radius_top_right = 3;

    public static int RoundedCornerImageView_round_radius = 4;

    public static int[] SelectorView = { 2130969052,  };

    public static int SelectorView_dropdownVerticalOffset = 0;

    public static int[] SquareFrameLayout = { 2130969255,  };

    public static int SquareFrameLayout_is_horizontal = 0;
  }
}

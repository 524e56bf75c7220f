package de.brilero.vod.ui;

/**
 * Generated resource class. The nested drawable holder maps drawable resource names to their
 * integer identifiers.
 */
public final class R {

	public static final class drawable {
		public static int about_button_bg = 2131230849;
		public static int accept_check_mark_icon = 2131230850;
		public static int alert_button_arrow_left = 2131230854;
		public static int alert_button_close = 2131230855;
		public static int all_card_gradient = 2131230856;
        public static int all_character_gradient=0x7f080089;
        public static int all_property_card_background=0x7f08008a;
        public static int all_property_card_icon=0x7f08008b;
        public static int atom_ads_bg=0x7f08008d;
        public static int atom_footer_notification_landscape=0x7f08008e;
        public static int atom_footer_notification_tablet=0x7f08008f;
        public static int atom_footer_notification_toggolino_tablet=0x7f080090;
        public static int atom_navigation_icon_music_hover=0x7f080091;
        public static int atom_navigation_preschooler_icon_audio=0x7f080092;
        public static int atom_notification_img_avatar_toggolino=0x7f080093;
        public static int audio_icon_default=0x7f080094;
        public static int audio_type_icon_card_clicked=0x7f080095;
        public static int audio_type_icon_card_default=0x7f080096;
        public static int audio_type_icon_preschool_card_clicked=0x7f080097;
        public static int audio_type_icon_preschool_card_default=0x7f080098;
        public static int avatar_3d_close_dark_theme=0x7f080099;
        public static int avatar_3d_close_light_theme=0x7f08009a;
        public static int avatar_3d_dark_theme=0x7f08009b;
        public static int avatar_3d_info_dark_theme=0x7f08009c;
        public static int avatar_3d_info_light_theme=0x7f08009d;
        public static int avatar_3d_light_theme=0x7f08009e;
        public static int avatar_3d_reset_position_to_center_dark_theme=0x7f08009f;
        public static int avatar_3d_reset_position_to_center_light_theme=0x7f0800a0;
        public static int avatar_creator_black_arrow_left=0x7f0800a1;
        public static int avatar_creator_black_rounded_btn_background=0x7f0800a2;
        public static int avatar_creator_body_part_background_category=0x7f0800a3;
        public static int avatar_creator_body_part_body_category=0x7f0800a4;
        public static int avatar_creator_body_part_feet_category=0x7f0800a5;
        public static int avatar_creator_body_part_head_category=0x7f0800a6;
        public static int avatar_creator_body_part_main_background=0x7f0800a7;
        public static int avatar_creator_body_part_main_background_light_theme=0x7f0800a8;
        public static int avatar_creator_body_part_main_background_light_theme_selected=0x7f0800a9;
        public static int avatar_creator_body_part_main_background_selected=0x7f0800aa;
        public static int avatar_creator_body_part_not_selected_background=0x7f0800ab;
        public static int avatar_creator_body_part_not_selected_background_light_theme=0x7f0800ac;
        public static int avatar_creator_body_part_selected_background=0x7f0800ad;
        public static int avatar_creator_body_part_skin_category=0x7f0800ae;
        public static int avatar_creator_empty_layer_dark_theme=0x7f0800af;
        public static int avatar_creator_empty_layer_light_theme=0x7f0800b0;
        public static int avatar_creator_eye_dark_theme=0x7f0800b1;
        public static int avatar_creator_eye_light_theme=0x7f0800b2;
        public static int avatar_creator_save_button_dark_theme_selector=0x7f0800b3;
        public static int avatar_creator_save_button_light_theme_selector=0x7f0800b4;
        public static int avatar_creator_save_unselected_rounded_btn_background=0x7f0800b5;
        public static int avatar_creator_selected_background_with_border=0x7f0800b6;
        public static int avatar_creator_slider_black_rounded_background_dark_theme=0x7f0800b7;
        public static int avatar_creator_slider_white_rounded_background_light_theme=0x7f0800b8;
        public static int avatar_creator_subcategory_background_selector_dark_theme=0x7f0800b9;
        public static int avatar_creator_subcategory_background_selector_light_theme=0x7f0800ba;
        public static int avatar_creator_unselected_background_with_border=0x7f0800bb;
        public static int avatar_creator_unselected_background_with_border_light_theme=0x7f0800bc;
        public static int avatar_creator_white_arrow_left=0x7f0800bd;
        public static int avatar_creator_white_rounded_btn_background=0x7f0800be;
        public static int avatar_layer_asset_background_selector_dark_theme=0x7f0800bf;
        public static int avatar_layer_asset_background_selector_light_theme=0x7f0800c0;
        public static int avatar_layer_asset_selected_background_with_border_dark_theme=0x7f0800c1;
        public static int avatar_layer_asset_selected_background_with_border_light_theme=0x7f0800c2;
        public static int avatar_layer_asset_unselected_background_with_border_dark_theme=0x7f0800c3;
        public static int avatar_layer_asset_unselected_background_with_border_light_theme=0x7f0800c4;
        public static int avatar_overview_action_button_dark_default=0x7f0800c5;
        public static int avatar_overview_action_button_dark_disabled=0x7f0800c6;
        public static int avatar_overview_action_button_dark_pressed=0x7f0800c7;
        public static int avatar_overview_action_button_light_default=0x7f0800c8;
        public static int avatar_overview_action_button_light_pressed=0x7f0800c9;
        public static int avatar_overview_again_black=0x7f0800ca;
        public static int avatar_overview_check=0x7f0800cb;
        public static int avatar_overview_check_black=0x7f0800cc;
        public static int avatar_overview_check_default=0x7f0800cd;
        public static int avatar_overview_check_pressed=0x7f0800ce;
        public static int avatar_overview_delete_black=0x7f0800cf;
        public static int avatar_overview_delete_default=0x7f0800d0;
        public static int avatar_overview_delete_disabled=0x7f0800d1;
        public static int avatar_overview_delete_pressed=0x7f0800d2;
        public static int avatar_overview_edit=0x7f0800d3;
        public static int avatar_overview_edit_black=0x7f0800d4;
        public static int avatar_overview_edit_dark_default=0x7f0800d5;
        public static int avatar_overview_edit_dark_pressed=0x7f0800d6;
        public static int avatar_overview_item_active_checkmark=0x7f0800d7;
        public static int avatar_overview_selected_item_bg=0x7f0800d8;
        public static int avatar_overview_selected_rounded_btn_background=0x7f0800d9;
        public static int avatar_overview_unselected_item_bg=0x7f0800da;
        public static int avatar_overview_unselected_rounded_btn_background=0x7f0800db;
        public static int avatar_randomizer_action_button_background_dark_theme=0x7f0800dc;
        public static int avatar_randomizer_action_button_background_light_theme=0x7f0800dd;
        public static int avatar_slider_left_black=0x7f0800de;
        public static int avatar_slider_left_white=0x7f0800df;
        public static int avatar_slider_right_black=0x7f0800e0;
        public static int avatar_slider_right_white=0x7f0800e1;
        public static int bee=0x7f0800e8;
        public static int bottom_characters_repetable=0x7f0800e9;
        public static int bottom_fade_gradient_profile_avatar_brilero=0x7f0800ea;
        public static int bottom_fade_gradient_profile_avatar_toggolino=0x7f0800eb;
        public static int btn_brilero_close_game=0x7f0800f4;
        public static int btn_toggolino_close_game=0x7f0800f5;
        public static int button_background_dark=0x7f0800f6;
        public static int button_background_light=0x7f0800f7;
        public static int button_text_color_selector=0x7f0800f8;
        public static int cancel_profile_overview=0x7f0800f9;
        public static int card_placeholder=0x7f0800fa;
        public static int character_background_darkness=0x7f0800fe;
        public static int character_details_brilero_fav_active=0x7f0800ff;
        public static int character_details_brilero_fav_active_container=0x7f080100;
        public static int character_details_brilero_fav_inactive=0x7f080101;
        public static int character_details_brilero_fav_inactive_container=0x7f080102;
        public static int character_details_toggolino_fav_active=0x7f080103;
        public static int character_details_toggolino_fav_active_container=0x7f080104;
        public static int character_details_toggolino_fav_inactive=0x7f080105;
        public static int character_details_toggolino_fav_inactive_container=0x7f080106;
        public static int character_fav_icon=0x7f080107;
        public static int character_fav_selected=0x7f080108;
        public static int character_fav_unselected=0x7f080109;
        public static int character_gradient=0x7f08010a;
        public static int character_item_shape=0x7f08010b;
        public static int character_item_shape_toggolino=0x7f08010c;
        public static int checkbox_icon=0x7f08010d;
        public static int close_black_button=0x7f08010e;
        public static int close_btn=0x7f08010f;
        public static int close_icon_vdp_background=0x7f080110;
        public static int close_icon_vdp_mobile=0x7f080111;
        public static int close_icon_vdp_tablet=0x7f080112;
        public static int close_modal_icon_fake_door_testing_web_view=0x7f080113;
        public static int close_toggolution_notification=0x7f080114;
        public static int crown_gradient=0x7f08012d;
        public static int crown_icon=0x7f08012e;
        public static int crown_icon_card_clicked=0x7f08012f;
        public static int crown_icon_card_default=0x7f080130;
        public static int crown_icon_default=0x7f080131;
        public static int crown_icon_preschool_card_clicked=0x7f080132;
        public static int crown_icon_preschool_card_default=0x7f080133;
        public static int crown_icon_tag=0x7f080134;
        public static int crown_toggolino_with_background=0x7f080135;
        public static int crown_with_background=0x7f080136;
        public static int default_dot=0x7f080138;
        public static int delete_profile_no_button_background=0x7f08013b;
        public static int delete_profile_yes_button_background=0x7f08013c;
        public static int detail_page_list_option_info=0x7f080142;
        public static int dislike_button=0x7f080143;
        public static int dislike_button_detail_page=0x7f080144;
        public static int dislike_button_selected=0x7f080145;
        public static int divider=0x7f080146;
        public static int dot_selector=0x7f080148;
        public static int download_brilero_1=0x7f080149;
        public static int dragon=0x7f08014a;
        public static int drawable_transparent=0x7f08014c;
        public static int drop_down_scrollbar=0x7f08014d;
        public static int edge_all_card_gradient=0x7f08014f;
        public static int edit_avatar=0x7f080150;
        public static int edit_profile_icon_preschool=0x7f080151;
        public static int edit_profile_icon_school=0x7f080152;
        public static int edit_text_border=0x7f080153;
        public static int episode_run_time_rounded=0x7f080154;
        public static int fake_door_dialog_image=0x7f0801a8;
        public static int fake_door_dialog_image_link=0x7f0801a9;
        public static int fake_door_dialog_image_link_tablet=0x7f0801aa;
        public static int fake_door_dialog_image_tablet=0x7f0801ab;
        public static int fake_door_dialog_toggolino_image=0x7f0801ac;
        public static int fake_door_dialog_toggolino_image_tablet=0x7f0801ad;
        public static int favorite_collection_heart_icon=0x7f0801ae;
        public static int favorite_sample_image=0x7f0801af;
        public static int favorites_preschool_fallback_image=0x7f0801b0;
        public static int favorites_school_fallback_image=0x7f0801b1;
        public static int footer_notification=0x7f0801b3;
        public static int footer_notification_toggolino=0x7f0801b4;
        public static int fullscreen_banner_gradient=0x7f0801b6;
        public static int gallery_fallback=0x7f0801b7;
        public static int gallery_gradient_bottom=0x7f0801b8;
        public static int gallery_gradient_start=0x7f0801b9;
        public static int game_icon_default=0x7f0801ba;
        public static int game_play_button_background=0x7f0801bb;
        public static int game_type_icon_card_clicked=0x7f0801bc;
        public static int game_type_icon_card_default=0x7f0801bd;
        public static int game_type_icon_preschool_card_clicked=0x7f0801be;
        public static int game_type_icon_preschool_card_default=0x7f0801bf;
        public static int geoblocking_error_message_icon=0x7f0801c2;
        public static int gradient_property_background=0x7f0801c5;
        public static int gradient_property_character=0x7f0801c6;
        public static int guest_welcome_teaser_border=0x7f0801c7;
        public static int ic_add_profile=0x7f0801c8;
        public static int ic_again_dark_theme_default=0x7f0801c9;
        public static int ic_again_dark_theme_pressed=0x7f0801ca;
        public static int ic_age_indicator=0x7f0801cb;
        public static int ic_age_selector_swipearrow=0x7f0801cc;
        public static int ic_all_card_arrow=0x7f0801cd;
        public static int ic_arrow_back=0x7f0801cf;
        public static int ic_arrow_down=0x7f0801d1;
        public static int ic_arrow_down_audio=0x7f0801d3;
        public static int ic_arrow_down_grey=0x7f0801d4;
        public static int ic_arrow_down_orange=0x7f0801d5;
        public static int ic_arrow_down_video=0x7f0801d6;
        public static int ic_arrow_up=0x7f0801d7;
        public static int ic_atom_navigation_preschooler_icon_video=0x7f0801da;
        public static int ic_atom_navigation_tab_video=0x7f0801db;
        public static int ic_atom_stage_audio_player_ui_progressbar_dot=0x7f0801dc;
        public static int ic_atom_stage_game_player_ui_progressbar_dot=0x7f0801dd;
        public static int ic_atom_stage_pillshape_horizontalscroll=0x7f0801de;
        public static int ic_atom_stage_player_cta_btn_close_xl=0x7f0801df;
        public static int ic_atom_stage_player_cta_btn_next_xl=0x7f0801e0;
        public static int ic_atom_stage_player_ui_progressbar_dot=0x7f0801e1;
        public static int ic_atom_brilero_favorite_star_highlight=0x7f0801e2;
        public static int ic_character_overview=0x7f0801f2;
        public static int ic_check=0x7f0801f3;
        public static int ic_check_mark=0x7f0801f4;
        public static int ic_checkbox=0x7f0801f5;
        public static int ic_checkbox_empty=0x7f0801f6;
        public static int ic_close_orange=0x7f0801fa;
        public static int ic_close_player=0x7f0801fb;
        public static int ic_close_read_more_arrow_image_text_module=0x7f0801fc;
        public static int ic_close_white=0x7f0801fd;
        public static int ic_cta_brilero_radio=0x7f0801fe;
        public static int ic_cta_brilero_radio_tablet=0x7f0801ff;
        public static int ic_cta_brilero_radio_white_background=0x7f080200;
        public static int ic_divider=0x7f080201;
        public static int ic_done_dark_theme=0x7f080202;
        public static int ic_done_light_theme=0x7f080203;
        public static int ic_edit_avatar_dark_theme=0x7f080204;
        public static int ic_edit_avatar_light_theme=0x7f080205;
        public static int ic_fav_coin_placeholder=0x7f080208;
        public static int ic_favorite_selection_brilero_gb=0x7f080209;
        public static int ic_favorite_selection_brilero_gb_old=0x7f08020a;
        public static int ic_favorite_selection_toggolino_gb=0x7f08020b;
        public static int ic_favorite_brilero=0x7f08020c;
        public static int ic_favorite_toggolino=0x7f08020d;
        public static int ic_favorites_heart_black=0x7f08020e;
        public static int ic_favorites_heart_white=0x7f08020f;
        public static int ic_filter_tab_video_preschooler=0x7f080210;
        public static int ic_filter_tab_video_preschooler_selected=0x7f080211;
        public static int ic_gallery_audio=0x7f080212;
        public static int ic_gallery_game=0x7f080213;
        public static int ic_gallery_video=0x7f080214;
        public static int ic_game_filter_prescholer=0x7f080215;
        public static int ic_ico_bookmark_empty=0x7f080218;
        public static int ic_ico_download=0x7f080219;
        public static int ic_icon_close_binge_watching_dialog_brilero_phone=0x7f08021a;
        public static int ic_icon_close_binge_watching_dialog_brilero_tablet=0x7f08021b;
        public static int ic_icon_close_binge_watching_dialog_toggolino_phone=0x7f08021c;
        public static int ic_icon_close_binge_watching_dialog_toggolino_tablet=0x7f08021d;
        public static int ic_icon_play_next_binge_watching_dialog_brilero_phone=0x7f08021e;
        public static int ic_icon_play_next_binge_watching_dialog_brilero_phone_audio=0x7f08021f;
        public static int ic_icon_play_next_binge_watching_dialog_brilero_tablet=0x7f080220;
        public static int ic_icon_play_next_binge_watching_dialog_brilero_tablet_audio=0x7f080221;
        public static int ic_icon_play_next_binge_watching_dialog_toggolino_phone=0x7f080222;
        public static int ic_icon_play_next_binge_watching_dialog_toggolino_phone_audio=0x7f080223;
        public static int ic_icon_play_next_binge_watching_dialog_toggolino_tablet=0x7f080224;
        public static int ic_icon_play_next_binge_watching_dialog_toggolino_tablet_audio=0x7f080225;
        public static int ic_icon_brilero_player_close=0x7f080226;
        public static int ic_icon_brilero_player_information=0x7f080227;
        public static int ic_icon_brilero_videoplayer_stop=0x7f080228;
        public static int ic_icon_toggolino_player_close=0x7f080229;
        public static int ic_icon_toggolino_player_information=0x7f08022a;
        public static int ic_icon_toggolino_videoplayer_close=0x7f08022b;
        public static int ic_icon_toggolino_videoplayer_next=0x7f08022c;
        public static int ic_info=0x7f08022d;
        public static int ic_molecule_navigation_video_hover=0x7f080234;
        public static int ic_molecule_navigation_video_hover_preschool=0x7f080235;
        public static int ic_more_media=0x7f080237;
        public static int ic_onboarding_page_indicator=0x7f08023d;
        public static int ic_pause=0x7f08023f;
        public static int ic_placeholder_no_background=0x7f080240;
        public static int ic_play=0x7f080241;
        public static int ic_play_audio=0x7f080242;
        public static int ic_play_game=0x7f080243;
        public static int ic_play_video=0x7f080244;
        public static int ic_player_btn_pause_brilero=0x7f080245;
        public static int ic_player_btn_pause_toggolino=0x7f080246;
        public static int ic_player_btn_play_brilero=0x7f080247;
        public static int ic_player_btn_play_toggolino=0x7f080248;
        public static int ic_profile=0x7f080249;
        public static int ic_profile_avatar=0x7f08024a;
        public static int ic_radio_button_inner=0x7f08024b;
        public static int ic_radio_filled_button=0x7f08024c;
        public static int ic_radio_out_button=0x7f08024d;
        public static int ic_radio_widget_bacgorund_phone=0x7f08024e;
        public static int ic_radio_widget_backgorund_tablet=0x7f08024f;
        public static int ic_radio_widget_background_gradient=0x7f080250;
        public static int ic_radio_widget_start=0x7f080251;
        public static int ic_radio_widget_stop=0x7f080252;
        public static int ic_read_more_arrow_image_text_module=0x7f080253;
        public static int ic_rtl=0x7f080254;
        public static int ic_rtl_white=0x7f080255;
        public static int ic_settings_brilero=0x7f080258;
        public static int ic_settings_toggolino=0x7f080259;
        public static int ic_shake_device_dark_theme=0x7f08025a;
        public static int ic_shake_device_light_theme=0x7f08025b;
        public static int ic_skip_backward=0x7f08025c;
        public static int ic_skip_forward=0x7f08025d;
        public static int ic_spinner=0x7f08025e;
        public static int ic_subtitles=0x7f080260;
        public static int ic_brilero=0x7f080261;
        public static int ic_brilero_btn_back=0x7f080262;
        public static int ic_brilero_radio_icon=0x7f080263;
        public static int ic_toggoino_parantelgate_number_inner=0x7f080264;
        public static int ic_toggolino_close=0x7f080265;
        public static int ic_toggolino_close_black=0x7f080266;
        public static int ic_toggolino_parentalgete_outline=0x7f080267;
        public static int ic_toggolino_parentalgete_outline_black=0x7f080268;
        public static int ic_unfocused_audio_button=0x7f080269;
        public static int ic_unfocused_audio_play_button=0x7f08026a;
        public static int ic_unfocused_game_button=0x7f08026b;
        public static int ic_unfocused_lottery_button=0x7f08026c;
        public static int ic_unfocused_play_button=0x7f08026d;
        public static int ic_unfocused_reco_audio_button=0x7f08026e;
        public static int ic_unfocused_reco_game_button=0x7f08026f;
        public static int ic_unfocused_reco_play_button=0x7f080270;
        public static int ic_unfocused_toggolino_audio_button=0x7f080271;
        public static int ic_unfocused_toggolino_audio_play_button=0x7f080272;
        public static int ic_unfocused_toggolino_game_button=0x7f080273;
        public static int ic_unfocused_toggolino_play_button=0x7f080274;
        public static int ic_unfocused_toggolino_reco_audio_button=0x7f080275;
        public static int ic_unfocused_toggolino_reco_game_button=0x7f080276;
        public static int ic_unfocused_toggolino_reco_play_button=0x7f080277;
        public static int ico_arrow_down=0x7f080278;
        public static int ico_arrow_left=0x7f080279;
        public static int ico_arrow_right_small=0x7f08027a;
        public static int ico_arrow_small_down=0x7f08027b;
        public static int ico_avatar_modify_preschool=0x7f08027c;
        public static int ico_avatar_modify_school=0x7f08027d;
        public static int ico_catchup=0x7f08027e;
        public static int ico_checkbox=0x7f08027f;
        public static int ico_checkbox_checked=0x7f080280;
        public static int ico_close=0x7f080281;
        public static int ico_dolby=0x7f080282;
        public static int ico_en=0x7f080283;
        public static int ico_favorites_profile_page_preschool=0x7f080284;
        public static int ico_favorites_profile_page_school=0x7f080285;
        public static int ico_flag=0x7f080286;
        public static int ico_hd=0x7f080287;
        public static int ico_lock=0x7f080288;
        public static int ico_movies=0x7f080289;
        public static int ico_on_demand=0x7f08028a;
        public static int ico_pause=0x7f08028b;
        public static int ico_play=0x7f08028c;
        public static int ico_search=0x7f08028d;
        public static int ico_settings=0x7f08028e;
        public static int ico_sports=0x7f08028f;
        public static int ico_star=0x7f080290;
        public static int ico_star_filled=0x7f080291;
        public static int ico_start_over=0x7f080292;
        public static int ico_sub=0x7f080293;
        public static int ico_user=0x7f080294;
        public static int ico_watchlist_add=0x7f080295;
        public static int image_next_button_for_free_input=0x7f080296;
        public static int item_favorite_icon=0x7f08029a;
        public static int landscape_fallback=0x7f08029b;
        public static int layer_asset_place_holder=0x7f08029d;
        public static int legal_icon=0x7f08029e;
        public static int legal_link_list_view_item_bg=0x7f08029f;
        public static int legal_link_list_view_item_bg_light=0x7f0802a0;
        public static int legal_links=0x7f0802a1;
        public static int legal_links_brilero_chevron_forward=0x7f0802a2;
        public static int legal_links_brilero_close=0x7f0802a3;
        public static int legal_links_brilero_close_button_background=0x7f0802a4;
        public static int legal_links_brilero_scrollbar_background=0x7f0802a5;
        public static int legal_links_brilero_scrollbar_vertical_thumb=0x7f0802a6;
        public static int legal_links_toggolino_chevron_forward=0x7f0802a7;
        public static int legal_links_toggolino_close=0x7f0802a8;
        public static int legal_links_toggolino_close_button_background=0x7f0802a9;
        public static int legal_links_toggolino_scrollbar_background=0x7f0802aa;
        public static int legal_links_toggolino_scrollbar_vertical_thumb=0x7f0802ab;
        public static int like_button=0x7f0802ac;
        public static int like_button_detail_page=0x7f0802ad;
        public static int like_button_selected=0x7f0802ae;
        public static int list_item_selector=0x7f0802af;
        public static int loading_spinner=0x7f0802b0;
        public static int login_button_background=0x7f0802b1;
        public static int login_success_dialog_bg=0x7f0802b2;
        public static int login_sweet_image=0x7f0802b3;
        public static int login_teaser_btn_background=0x7f0802b4;
        public static int logo_3_rdy=0x7f0802b5;
        public static int logo_brilero=0x7f0802b6;
        public static int logo_brilero_mobile=0x7f0802b7;
        public static int lottery_icon_default=0x7f0802b8;
        public static int lottery_image_answer_preview_sample=0x7f0802b9;
        public static int lottery_image_question_image=0x7f0802ba;
	}

	public static final class dimen {
		public static int lottery_title_question_text_size = 2131165809;
		public static int lottery_view_end_padding = 2131165810;
		public static int lottery_view_start_padding = 2131165811;
		public static int menu_border = 2131166237;
		public static int menu_border_threeready = 2131166238;
		public static int mixed_stripe_item_spacing = 2131166239;
		public static int module_neg_margin_top = 2131166240;
		public static int module_neg_padding_end = 2131166241;
		public static int module_neg_padding_start = 2131166242;
		public static int module_neg_padding_top = 2131166243;
		public static int module_padding_bottom_default = 2131166244;
		public static int module_padding_character_stripe_to_top_nav = 2131166245;
		public static int module_padding_end = 2131166246;
		public static int module_padding_start = 2131166247;
		public static int module_padding_top = 2131166248;
		public static int module_padding_top_enhanced_gallery_to_top_nav = 2131166249;
		public static int module_padding_top_fullscreen_banner_to_top_nav = 2131166250;
		public static int next_page_button_margin_start_end = 2131166449;
		public static int next_page_button_width = 2131166450;
		public static int notification_alert_description_bottom_margin_brilero = 2131166453;
		public static int notification_alert_description_end_margin_brilero = 2131166454;
		public static int notification_alert_description_start_margin_brilero = 2131166455;
		public static int notification_alert_description_text_size = 2131166456;
		public static int notification_alert_description_top_margin_brilero = 2131166457;
		public static int notification_alert_start_margin_brilero = 2131166458;
		public static int notification_alert_title_end_margin_brilero = 2131166459;
		public static int notification_alert_title_start_margin_brilero = 2131166460;
		public static int notification_alert_title_text_size = 2131166461;
		public static int notification_alert_title_text_size_landscape_notification = 2131166462;
		public static int notification_alert_title_top_margin_brilero = 2131166463;
		public static int notification_button_corner_radius = 2131166465;
		public static int notification_failed_to_get_asset_details_ok_button_bottom_margin = 2131166467;
		public static int notification_failed_to_get_asset_details_ok_button_bottom_margin_toggolino = 2131166468;
		public static int onboarding_dots_top_padding = 2131166480;
		public static int onboarding_logo_and_text_height = 2131166481;
		public static int padding_left_bitmap_left_px = 2131166482;
		public static int padding_logo_left_px = 2131166483;
		public static int padding_right_bitmap_left_px = 2131166484;
		public static int padding_right_bitmap_top_px = 2131166485;
		public static int page_indicator_dot_margin = 2131166486;
		public static int page_indicator_dot_size = 2131166487;
		public static int page_indicator_dots_container_height = 2131166488;
		public static int page_indicator_dots_margin = 2131166489;
		public static int parental_gate_pin_text_size = 2131166490;
		public static int parental_gate_recycler_view_margin_bottom = 2131166491;
		public static int person_t_border_height = 2131166492;
		public static int person_t_border_width = 2131166493;
		public static int person_t_card_height = 2131166494;
		public static int person_t_card_margin = 2131166495;
		public static int person_t_card_offset = 2131166496;
		public static int person_t_card_width = 2131166497;
		public static int person_t_stripe_horizontal_padding = 2131166498;
		public static int player_more_info_button_margin_end = 2131166499;
		public static int player_reco_card_border_radius = 2131166500;
		public static int player_seek_bar_height = 2131166501;
		public static int player_thumb_size = 2131166502;
		public static int profile_avatar_adapter_item_mobile_height = 2131166510;
		public static int profile_avatar_adapter_item_mobile_width = 2131166511;
		public static int profile_avatar_adapter_item_tablet_height = 2131166512;
		public static int profile_avatar_adapter_item_tablet_width = 2131166513;
		public static int profile_avatar_adapter_items_spacing_mobile = 2131166514;
		public static int profile_avatar_adapter_items_spacing_tablet = 2131166515;
		public static int profile_avatar_cancel_mobile_button_text_size = 2131166516;
		public static int profile_avatar_cancel_mobile_margin_bottom = 2131166517;
		public static int profile_avatar_cancel_tablet_button_text_size = 2131166518;
		public static int profile_avatar_cancel_tablet_margin_bottom = 2131166519;
		public static int profile_avatar_next_button_height = 2131166520;
		public static int profile_avatar_next_button_margin_bottom = 2131166521;
		public static int profile_avatar_next_button_text_size = 2131166522;
		public static int profile_avatar_next_button_width = 2131166523;
		public static int profile_button_check_mark_margin = 2131166524;
		public static int profile_button_logo_padding = 2131166525;
		public static int profile_change_tv_margin_top = 2131166526;
		public static int profile_change_tv_text_size = 2131166527;
		public static int profile_dialog_benefit_title_margin_start = 2131166528;
		public static int profile_dialog_benefit_title_text_size = 2131166529;
		public static int profile_edit_icon_margin_end = 2131166530;
		public static int profile_edit_icon_tablet_margin_start = 2131166531;
		public static int profile_item_decoration_offset = 2131166532;
		public static int profile_item_height = 2131166533;
		public static int profile_item_padding_bottom = 2131166534;
		public static int profile_item_pill_height = 2131166535;
		public static int profile_item_pill_width = 2131166536;
		public static int profile_item_vertical_offset = 2131166537;
		public static int profile_items_gradient_view_height = 2131166538;
		public static int profile_items_vertical_margin = 2131166539;
		public static int profile_page_crown_tab_benefit_horizontal_padding = 2131166540;
		public static int profile_page_crown_tab_benefit_margin_top = 2131166541;
		public static int profile_page_crown_tab_buy_subscription_margin_top = 2131166542;
		public static int profile_page_crown_tab_buy_subscription_padding = 2131166543;
		public static int profile_page_crown_tab_buy_subscription_text_size = 2131166544;
		public static int profile_page_crown_tab_extra_info_margin_bottom = 2131166545;
		public static int profile_page_crown_tab_extra_info_margin_top = 2131166546;
		public static int profile_page_crown_tab_extra_info_padding = 2131166547;
		public static int profile_page_crown_tab_extra_info_text_size = 2131166548;
		public static int profile_page_crown_tab_login_button_margin_top = 2131166549;
		public static int profile_page_crown_tab_login_button_padding = 2131166550;
		public static int profile_page_crown_tab_padding = 2131166551;
		public static int profile_page_crown_tab_title_margin_top = 2131166552;
		public static int profile_page_crown_tab_title_text_size = 2131166553;
		public static int profile_pill_icon_margin_start_end = 2131166554;
		public static int profile_pill_text_margin_start = 2131166555;
		public static int profile_pill_text_size = 2131166556;
		public static int profile_scroll_container_padding = 2131166557;
		public static int profile_selector_active_check_mark_size_mobile = 2131166558;
		public static int profile_selector_active_check_mark_size_tablet = 2131166559;
		public static int profile_selector_button_corner_radius = 2131166560;
		public static int profile_selector_button_elevation = 2131166561;
		public static int profile_selector_button_margin = 2131166562;
		public static int profile_selector_button_margin_mobile = 2131166563;
		public static int profile_selector_button_margin_tablet = 2131166564;
		public static int profile_selector_button_margin_top_mobile = 2131166565;
		public static int profile_selector_button_margin_top_tablet = 2131166566;
		public static int profile_selector_button_mobile_size = 2131166567;
		public static int profile_selector_button_square_margin_top_mobile = 2131166568;
		public static int profile_selector_button_tablet_size = 2131166569;
		public static int profile_selector_check_mark_accepted_image_size = 2131166570;
		public static int profile_selector_check_mark_default_image_size = 2131166571;
		public static int profile_selector_close_button_margin_start_end = 2131166572;
		public static int profile_selector_close_button_margin_top = 2131166573;
		public static int profile_selector_close_button_padding = 2131166574;
		public static int profile_selector_default_check_mark_size = 2131166575;
		public static int profile_selector_default_check_mark_size_mobile = 2131166576;
		public static int profile_selector_default_check_mark_size_tablet = 2131166577;
		public static int profile_selector_next_button_elevation = 2131166578;
		public static int profile_selector_next_button_height = 2131166579;
		public static int profile_selector_next_button_margin_bottom_mobile = 2131166580;
		public static int profile_selector_next_button_margin_bottom_tablet = 2131166581;
		public static int profile_selector_next_button_margin_start_end = 2131166582;
		public static int profile_selector_next_button_margin_top = 2131166583;
		public static int profile_selector_next_button_tablet_height = 2131166584;
		public static int profile_selector_next_button_tablet_width = 2131166585;
		public static int profile_selector_next_button_text_size = 2131166586;
		public static int profile_selector_next_button_width = 2131166587;
		public static int profile_selector_next_cancel_button_text_size_mobile = 2131166588;
		public static int profile_selector_next_cancel_button_text_size_tablet = 2131166589;
		public static int profile_selector_page_mobile_margin_bottom = 2131166590;
		public static int profile_selector_page_tablet_margin_bottom = 2131166591;
		public static int profile_selector_radius_zero = 2131166592;
		public static int profile_selector_square_button_size = 2131166593;
		public static int profile_tab_button_height = 2131166594;
		public static int profile_tab_button_margin_start_end = 2131166595;
		public static int profile_tab_button_margin_top = 2131166596;
		public static int profile_tab_button_margin_top_small = 2131166597;
		public static int profile_tab_button_padding = 2131166598;
		public static int profile_tab_button_radius = 2131166599;
		public static int profile_tab_button_text_margin_end = 2131166600;
		public static int profile_tab_button_text_size = 2131166601;
		public static int profile_tab_button_text_width = 2131166602;
		public static int profile_tab_button_width = 2131166603;
		public static int profile_title_margin_start = 2131166604;
		public static int profile_title_margin_top = 2131166605;
		public static int profile_title_text_size = 2131166606;
		public static int property_card_background_end_height = 2131166607;
		public static int property_card_background_start_height = 2131166608;
		public static int property_cut_out_translate = 2131166609;
		public static int radio_editorial_teaser_corner_radius = 2131166610;
		public static int radio_equalizer_size = 2131166611;
		public static int radio_main_title_size = 2131166612;
		public static int radio_page_player_eq_height = 2131166613;
		public static int radio_page_player_height = 2131166614;
		public static int radio_page_radio_component_end_margin = 2131166615;
		public static int radio_page_radio_component_start_margin = 2131166616;
		public static int radio_page_radio_widget_play_pause_button_start_margin = 2131166617;
		public static int radio_page_radio_widget_width = 2131166618;
		public static int radio_player_artist_name_text_view_end_padding = 2131166619;
		public static int radio_player_artist_name_text_view_start_padding = 2131166620;
		public static int radio_player_bar_bottom_padding = 2131166621;
		public static int radio_player_bar_radius = 2131166622;
		public static int radio_player_bar_start_end_padding = 2131166623;
		public static int radio_player_button_size = 2131166624;
		public static int radio_player_button_start_padding = 2131166625;
		public static int radio_player_equalizer_margin_end = 2131166626;
		public static int radio_player_height = 2131166627;
		public static int radio_player_separator_margin_start = 2131166628;
		public static int radio_player_text_size = 2131166629;
		public static int radio_player_textelements_padding = 2131166630;
		public static int radio_separator_bar_height = 2131166631;
		public static int radio_stripe_separator_margin_start = 2131166632;
		public static int radio_sub_title_size = 2131166633;
		public static int radio_widget_bar_radius = 2131166634;
		public static int radio_widget_height = 2131166635;
		public static int radio_widget_margin_end = 2131166636;
		public static int radio_widget_width = 2131166637;
		public static int radius = 2131166638;
		public static int radius_default = 2131166639;
		public static int read_more_dialog_button_margin = 2131166640;
		public static int read_more_dialog_content_margin = 2131166641;
		public static int read_more_dialog_description_margin_top = 2131166642;
		public static int recyclerview_recommendation_height = 2131166643;
		public static int register_button_height = 2131166644;
		public static int register_button_margin_top = 2131166645;
		public static int registration_text_size = 2131166646;
		public static int registration_text_view_height = 2131166647;
		public static int registration_text_view_margin_bottom = 2131166648;
		public static int registration_text_view_margin_top = 2131166649;
		public static int remember_me_text_margin_end = 2131166650;
		public static int remember_me_text_text_size = 2131166651;
		public static int rounded_button_radius_threeready = 2131166652;
		public static int rtl_logo_height = 2131166653;
		public static int rtl_logo_width = 2131166654;
		public static int run_time_padding_start_end = 2131166655;
		public static int run_time_brilero_text_size = 2131166656;
		public static int run_time_toggolino_text_size = 2131166657;
		public static int rv_def_column_width = 2131166658;
		public static int rv_profile_overview_padding_top = 2131166659;
		public static int selector_stripe_item_spacing = 2131166660;
		public static int settings_left_padding = 2131166661;
		public static int settings_profile_margin_top = 2131166662;
		public static int side_bar_legal_links_line_height_brilero = 2131166663;
		public static int side_bar_legal_links_line_height_toggolino = 2131166664;
		public static int side_bar_legal_links_margin_bottom_tablet = 2131166665;
		public static int side_bar_menu_icon_margin_bottom_mobile = 2131166666;
		public static int side_bar_menu_icon_margin_bottom_tablet = 2131166667;
		public static int side_bar_menu_icon_margin_end = 2131166668;
		public static int side_bar_menu_icon_size = 2131166669;
		public static int sidebar_link_margin_start_end = 2131166670;
		public static int splash_screen_animation_height = 2131166672;
		public static int splash_screen_animation_width = 2131166673;
		public static int splash_screen_logo_height = 2131166674;
		public static int splash_screen_logo_width = 2131166675;
		public static int square_progress_bar_stroke_width = 2131166676;
		public static int stage_area_height = 2131166677;
		public static int stage_area_width = 2131166678;
		public static int start_offset_recommendation = 2131166679;
		public static int startup_progress_height = 2131166680;
		public static int stripe_item_spacing = 2131166681;
		public static int stripe_item_spacing_0 = 2131166682;
		public static int stripe_item_spacing_toggolino_gallery = 2131166683;
		public static int stripe_item_spacing_vertical = 2131166684;
		public static int stripe_title_line_spacing = 2131166685;
		public static int stripe_title_size = 2131166686;
		public static int stroke_width = 2131166687;
		public static int submenu_fading_edge_length = 2131166688;
		public static int submit_button_cardview_bottom_margin = 2131166689;
		public static int submit_button_cardview_top_margin = 2131166690;
		public static int submit_button_cardview_width = 2131166691;
		public static int submit_button_height = 2131166692;
		public static int submit_button_inner_cardview_radius = 2131166693;
		public static int submit_button_outer_cardview_radius = 2131166694;
		public static int submit_button_textview_padding_bottom = 2131166695;
		public static int submit_button_textview_padding_end = 2131166696;
		public static int submit_button_textview_padding_start = 2131166697;
		public static int submit_button_textview_padding_top = 2131166698;
		public static int submit_button_textview_text_line_spacing_extra = 2131166699;
		public static int sv_tabs_height = 2131166700;
		public static int sv_tabs_margin = 2131166701;
		public static int sv_tabs_width = 2131166702;
		public static int tab_background_size = 2131166703;
		public static int tab_content_focused_height = 2131166704;
		public static int tab_content_focused_width = 2131166705;
		public static int tab_content_height = 2131166706;
		public static int tab_content_margin = 2131166707;
		public static int tab_content_margin_bottom = 2131166708;
		public static int tab_content_unfocused_height = 2131166709;
		public static int tab_content_unfocused_width = 2131166710;
		public static int tab_content_width = 2131166711;
		public static int tab_corner_radius = 2131166712;
		public static int tab_icon_margin = 2131166713;
		public static int tab_icon_size = 2131166714;
		public static int tab_selected_margin = 2131166715;
		public static int tab_stoke_width = 2131166716;
		public static int targets_table_cell_margin_bottom = 2131166717;
		public static int targets_table_cell_text_size = 2131166718;
		public static int text_module_height = 2131166719;
		public static int to_navigation_view_avatar_radius = 2131166720;
		public static int brilero_card_inner_radius = 2131166721;
		public static int brilero_card_out_radius = 2131166722;
		public static int brilero_close_button_corner_radius = 2131166723;
		public static int brilero_logo_height = 2131166724;
		public static int brilero_tab_button_margin_start_end = 2131166725;
		public static int brilero_tab_button_width = 2131166726;
		public static int toggolino_card_height = 2131166727;
		public static int toggolino_card_inner_radius = 2131166728;
		public static int toggolino_card_out_radius = 2131166729;
		public static int toggolino_card_width = 2131166730;
		public static int toggolino_close_button_corner_radius = 2131166731;
		public static int toggolino_default_card_border_default_cover_radius = 2131166732;
		public static int toggolino_default_card_border_default_radius = 2131166733;
		public static int toggolino_default_character_card_border_default_radius = 2131166734;
		public static int toggolino_default_character_cover_image_default_radius = 2131166735;
		public static int toggolino_focused_card_border_default_radius = 2131166736;
		public static int toggolino_person_t_border_height = 2131166737;
		public static int toggolino_person_t_border_width = 2131166738;
		public static int toggolino_person_t_card_height = 2131166739;
		public static int toggolino_person_t_card_width = 2131166740;
		public static int toggolution_dialog_button_item_vertical_spacing = 2131166741;
		public static int toggolution_dialog_buttons_corner_radius = 2131166742;
		public static int toolbar_padding_end = 2131166743;
		public static int toolbar_padding_start = 2131166744;
		public static int top_menu_icon_height = 2131166753;
		public static int top_menu_icon_width = 2131166754;
		public static int top_offset_recommendation = 2131166755;
		public static int tv_create_profile_name_width = 2131166756;
		public static int tv_delete_profile_margin = 2131166757;
		public static int tv_delete_profile_padding_bottom = 2131166758;
		public static int tv_delete_profile_text_size = 2131166759;
		public static int updated_binge_button_size = 2131166760;
		public static int vertical_detail_page_button_underline_height = 2131166761;
		public static int vertical_detail_page_button_underline_top_margin = 2131166762;
		public static int vertical_detail_page_infos_tag_text_size = 2131166763;
		public static int vertical_detail_page_item_asset_image_border_width = 2131166764;
		public static int vertical_detail_page_item_asset_image_scale_up_max = 2131166765;
		public static int vertical_detail_page_item_assets_margin_horizontal = 2131166766;
		public static int vertical_detail_page_item_assets_margin_top = 2131166767;
		public static int vertical_detail_page_item_margin_horizontal = 2131166768;
		public static int vertical_detail_page_item_mobile_spacing = 2131166769;
		public static int vertical_detail_page_item_reco_margin_horizontal = 2131166770;
		public static int vertical_detail_page_item_reco_margin_top = 2131166771;
		public static int vertical_detail_page_item_tablet_spacing = 2131166772;
		public static int vertical_detail_page_padding_card_padding = 2131166773;
		public static int vertical_detail_page_progress_height = 2131166774;
		public static int vertical_detail_page_selectable_button_padding_bottom = 2131166775;
		public static int vertical_detail_page_selectable_button_padding_horizontal = 2131166776;
		public static int vertical_detail_page_selectable_button_padding_top = 2131166777;
		public static int vertical_mixed_stripe_margin_top = 2131166778;
		public static int vertical_padding_collection = 2131166779;
		public static int voting_answer_image_item_spacing = 2131166780;
		public static int voting_answer_item_spacing = 2131166781;
		public static int voting_horizontal_module_margin = 2131166782;
		public static int voting_image_answer_item_bottom_padding = 2131166783;
		public static int voting_image_answer_item_spacing = 2131166784;
		public static int voting_image_answer_item_spacing_grid = 2131166785;
		public static int voting_module_border_width = 2131166786;
		public static int voting_module_height = 2131166787;
		public static int voting_module_image_size = 2131166788;
		public static int voting_module_layout_padding = 2131166789;
		public static int voting_module_margin_top = 2131166790;
		public static int voting_module_next_button_horizontal_padding = 2131166791;
		public static int voting_module_next_button_vertical_padding = 2131166792;
		public static int voting_module_percentage_image_margin = 2131166793;
		public static int voting_module_percentage_no_image_number_margin = 2131166794;
		public static int voting_module_percentage_number_margin = 2131166795;
		public static int voting_module_percentage_number_text_size = 2131166796;
		public static int voting_module_percentage_view_container_margin_start = 2131166797;
		public static int voting_module_radius = 2131166798;
		public static int voting_module_result_image_margin = 2131166799;
		public static int voting_module_stoke_width = 2131166800;
		public static int voting_module_submit_button_stoke_radius = 2131166801;
		public static int voting_module_text_answer_item_space = 2131166802;
		public static int voting_module_title_text_size = 2131166803;
		public static int voting_progress_padding = 2131166804;
		public static int voting_question_radius = 2131166805;
		public static int voting_result_image_padding = 2131166806;
		public static int voting_submit_dialog_radius = 2131166807;
		public static int voting_text_answer_item_spacing = 2131166808;
		public static int voting_text_card_answer_item_small_space = 2131166809;
		public static int voting_text_card_answer_item_space = 2131166810;
		public static int welcome_screen_config_switcher_text_size = 2131166811;
		public static int welcome_screen_description_text_size = 2131166812;
		public static int welcome_screen_start_button_height = 2131166813;
		public static int welcome_screen_start_button_text_size = 2131166814;
		public static int welcome_screen_start_button_width = 2131166815;
		public static int welcome_screen_switch_scale_x = 2131166816;
		public static int welcome_screen_switch_scale_y = 2131166817;
		public static int welcome_screen_teaser_margin = 2131166818;
		public static int welcome_screen_title_text_size = 2131166819;
		public static int welcome_screen_brilero_logo_height = 2131166820;
		public static int welcome_screen_brilero_logo_width = 2131166821;
		public static int welcome_screen_toggolino_logo_height = 2131166822;
		public static int welcome_screen_toggolino_logo_width = 2131166823;

		private dimen() {}
	}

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

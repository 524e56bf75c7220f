package de.cyletra.player.exoplayer2.ext.vp9;

public final class R
{
  private R() {}

  /** 
   * Contains information about the resources for this library.
   */
  public static final class attr
  {
    private attr() {}

    public static int alpha = 2130968641;
    public static int fontProviderAuthority = 2130969170;
    public static int fontProviderCerts = 2130969171;
    public static int fontProviderFetchStrategy = 2130969173;
    public static int fontProviderFetchTimeout = 2130969174;
    public static int fontProviderPackage = 2130969175;
    public static int fontProviderQuery = 2130969176;
    public static int fontProviderSystemFontFamily = 2130969177;
    public static int font = 2130969168;
    public static int fontStyle = 2130969178;
    public static int fontVariationSettings = 2130969179;
    public static int fontWeight = 2130969180;
    public static int queryPatterns = 2130969668;
    public static int shortcutMatchRequired = 2130969770;
    public static int ttcIndex = 2130970068;
    public static int lStar = 2130969292;
    public static int nestedScrollViewStyle = 2130969568;
  }

  /** 
     * Contains information about the resources for this library.
     */
  public static final class color
  {
    private color() {}

    public static int notification_icon_bg_color = 2131100617;
    public static int androidx_core_ripple_material_light = 2131099683;
    public static int androidx_core_secondary_text_default_material_light = 2131099684;
    public static int notification_action_color_filter = 2131100616;
  }

  /** 
   * Contains information about the resources for this library.
   */
  public static final class dimen
  {
    private dimen() {}

    public static int notification_large_icon_width = 2131166470;
    public static int notification_subtext_size = 2131166477;
    public static int notification_right_icon_size = 2131166473;
    public static int compat_notification_large_icon_max_height = 2131165426;
    public static int notification_main_column_padding_top = 2131166471;
    public static int notification_action_text_size = 2131166452;
    public static int notification_large_icon_height = 2131166469;
    public static int notification_small_icon_size_as_large = 2131166476;
    public static int notification_media_narrow_margin = 2131166472;
    public static int notification_small_icon_background_padding = 2131166475;
    public static int compat_notification_large_icon_max_width = 2131165427;
    public static int notification_big_circle_margin = 2131166464;
    public static int notification_content_margin_start = 2131166466;
    public static int notification_right_side_padding_top = 2131166474;
    public static int notification_top_pad_large_text = 2131166479;
    public static int notification_top_pad = 2131166478;
    public static int notification_action_icon_size = 2131166451;
    public static int compat_control_corner_material = 2131165425;
    public static int compat_button_inset_horizontal_material = 2131165421;
    public static int compat_button_padding_horizontal_material = 2131165423;
    public static int compat_button_padding_vertical_material = 2131165424;
    public static int compat_button_inset_vertical_material = 2131165422;
  }

  /** 
   * Contains information about the resources for this library.
   */
  public static final class drawable
  {
    private drawable() {}

    public static int notify_panel_notification_icon_bg = 2131231501;
    public static int notification_template_icon_low_bg = 2131231499;
    public static int notification_tile_bg = 2131231500;
    public static int notification_action_background = 2131231486;
    public static int notification_template_icon_bg = 2131231498;
    public static int notification_bg = 2131231489;
    public static int notification_bg_normal = 2131231493;
    public static int notification_bg_low_normal = 2131231491;
    public static int notification_bg_low = 2131231490;
    public static int notification_bg_low_pressed = 2131231492;
    public static int notification_bg_normal_pressed = 2131231494;
    public static int notification_icon_background = 2131231495;
  }

  /** 
   * Contains information about the resources for this library.
   */
  public static final class id
  {
    private id() {}

    public static int icon_group = 2131427966;
    public static int line3 = 2131428128;
    public static int right_icon = 2131428466;
    public static int tag_on_receive_content_mime_types = 2131428612;
    public static int tag_unhandled_key_listeners = 2131428618;
    public static int accessibility_custom_action_16 = 2131427376;
    public static int forever = 2131427905;
    public static int chronometer = 2131427614;
    public static int view_tree_lifecycle_owner = 2131428786;
    public static int accessibility_custom_action_14 = 2131427374;
    public static int dialog_button = 2131427736;
    public static int normal = 2131428269;
    public static int accessibility_action_clickable_span = 2131427367;
    public static int tag_on_apply_window_listener = 2131428610;
    public static int line1 = 2131428127;
    public static int italic = 2131428012;
    public static int action_container = 2131427415;
    public static int action_divider = 2131427418;
    public static int accessibility_custom_action_5 = 2131427395;
    public static int time = 2131428656;
    public static int accessibility_custom_action_20 = 2131427381;
    public static int tag_unhandled_key_event_manager = 2131428617;
    public static int tag_screen_reader_focusable = 2131428613;
    public static int info = 2131428001;
    public static int accessibility_custom_action_0 = 2131427368;
    public static int blocking = 2131427542;
    public static int text = 2131428620;
    public static int text2 = 2131428622;
    public static int notification_main_column_container = 2131428275;
    public static int accessibility_custom_action_10 = 2131427370;
    public static int accessibility_custom_action_6 = 2131427396;
    public static int action_text = 2131427432;
    public static int accessibility_custom_action_12 = 2131427372;
    public static int accessibility_custom_action_7 = 2131427397;
    public static int accessibility_custom_action_15 = 2131427375;
    public static int actions = 2131427433;
    public static int accessibility_custom_action_3 = 2131427391;
    public static int right_side = 2131428467;
    public static int accessibility_custom_action_4 = 2131427394;
    public static int accessibility_custom_action_21 = 2131427382;
    public static int accessibility_custom_action_22 = 2131427383;
    public static int accessibility_custom_action_9 = 2131427399;
    public static int async = 2131427494;
    public static int tag_state_description = 2131428614;
    public static int accessibility_custom_action_23 = 2131427384;
    public static int notification_main_column = 2131428274;
    public static int accessibility_custom_action_24 = 2131427385;
    public static int accessibility_custom_action_27 = 2131427388;
    public static int accessibility_custom_action_19 = 2131427379;
    public static int notification_background = 2131428271;
    public static int accessibility_custom_action_26 = 2131427387;
    public static int accessibility_custom_action_8 = 2131427398;
    public static int tag_window_insets_animation_callback = 2131428619;
    public static int accessibility_custom_action_28 = 2131427389;
    public static int tag_accessibility_clickable_spans = 2131428606;
    public static int accessibility_custom_action_30 = 2131427392;
    public static int icon = 2131427964;
    public static int tag_transition_group = 2131428616;
    public static int accessibility_custom_action_31 = 2131427393;
    public static int accessibility_custom_action_25 = 2131427386;
    public static int tag_accessibility_heading = 2131428607;
    public static int accessibility_custom_action_17 = 2131427377;
    public static int action_image = 2131427419;
    public static int accessibility_custom_action_11 = 2131427371;
    public static int accessibility_custom_action_29 = 2131427390;
    public static int tag_accessibility_actions = 2131428605;
    public static int accessibility_custom_action_18 = 2131427378;
    public static int tag_accessibility_pane_title = 2131428608;
    public static int accessibility_custom_action_1 = 2131427369;
    public static int accessibility_custom_action_13 = 2131427373;
    public static int accessibility_custom_action_2 = 2131427380;
    public static int tag_on_receive_content_listener = 2131428611;
    public static int title = 2131428658;
  }

  /** 
     * Contains information about the resources for this library.
     */
  public static final class integer
  {
    private integer() {}

    public static int status_bar_notification_info_maxnum = 2131492943;
  }

  /** 
   * Contains information about the resources for this library.
   */
  public static final class layout
  {
    private layout() {}

    public static int custom_dialog = 2131624020;
    public static int notification_action = 2131624218;
    public static int notification_action_tombstone = 2131624219;
    public static int notification_template_custom_big = 2131624227;
    public static int notification_template_part_chronometer = 2131624232;
    public static int notification_template_part_time = 2131624233;
    public static int notification_template_icon_group = 2131624228;
  }

  /** 
   * Contains information about the resources for this library.
   */
  public static final class string
  {
    private string() {}

    public static int exo_download_paused = 2132017294;
    public static int exo_download_removing = 2132017297;
    public static int exo_download_description = 2132017290;
    public static int exo_download_completed = 2132017289;
    public static int exo_download_failed = 2132017292;
    public static int exo_download_downloading = 2132017291;
    public static int exo_download_notification_channel_name = 2132017293;
    public static int status_bar_notification_info_overflow = 2132017550;
    public static int exo_download_paused_for_wifi = 2132017296;
    public static int exo_download_paused_for_network = 2132017295;
  }

  /** 
   * Contains information about the resources for this library.
   */
  public static final class style
  {
    private style() {}

    public static int TextAppearance_Compat_Notification_Time = 2132083249;
    public static int TextAppearance_Compat_Notification = 2132083243;
    public static int Widget_Compat_NotificationActionText = 2132083617;
    public static int Widget_Compat_NotificationActionContainer = 2132083616;
    public static int TextAppearance_Compat_Notification_Line2 = 2132083246;
    public static int TextAppearance_Compat_Notification_Title = 2132083251;
    public static int TextAppearance_Compat_Notification_Info = 2132083244;
  }

  /** 
   * Contains information about the resources for this library.
   */
  public static final class styleable
  {
    private styleable()
    {}

    public static int GradientColorItem_android_color;
    public static int GradientColorItem_android_offset = 1;
    public static int FontFamilyFont_android_fontVariationSettings = 4;
    public static int[] ColorStateListItem = {
        16843173, 16843551, 16844359, 2130968641, 2130969292 };
    public static int[] FontFamilyFont =
    {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969168,
        2130969178,
        2130969179,
        2130969180,
        2130970068 };
    public static int ColorStateListItem_android_alpha = 1;
    public static int ColorStateListItem_android_lStar = 2;
    public static int GradientColor_android_startY = 0x00000009;
    public static int GradientColor_android_type = 2;
    public static int GradientColor_android_endX = 0x0000000A;
    public static int[] FontFamily =
    {
        2130969170,
        2130969171,
        2130969172,
        2130969173,
        2130969174,
        2130969175,
        2130969176,
        2130969177 };
    public static int GradientColor_android_tileMode = 6;
    public static int[] GradientColorItem = { 16843173, 16844052 };
    public static int GradientColor_android_startColor = 0x00000000;
    public static int GradientColor_android_centerX = 0x00000003;
    public static int Capability_shortcutMatchRequired = 1;
    public static int GradientColor_android_centerColor = 0x00000007;
    public static int Capability_queryPatterns = 0;
    public static int FontFamily_fontProviderAuthority = 0x00000000;
    public static int FontFamilyFont_fontStyle = 6;
    public static int ColorStateListItem_alpha = 3;
    public static int[] GradientColor = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };
    public static int GradientColor_android_endY = 0x0000000B;
    public static int FontFamilyFont_android_ttcIndex = 3;
    public static int ColorStateListItem_lStar = 4;
    public static int ColorStateListItem_android_color = 0x00000000;
    public static int GradientColor_android_centerY = 0x00000004;
    public static int[] Capability = {
        2130969668, 2130969770 };
    public static int FontFamilyFont_android_fontStyle = 2;
    public static int FontFamily_fontProviderSystemFontFamily = 0x00000007;
    public static int FontFamilyFont_font = 0x00000005;
    public static int GradientColor_android_endColor = 0x00000001;
    public static int FontFamilyFont_fontWeight = 8;
    public static int FontFamily_fontProviderCerts = 0x00000001;
    public static int FontFamilyFont_android_font = 0x00000000;
    public static int FontFamilyFont_fontVariationSettings = 7;
    public static int FontFamilyFont_android_fontWeight = 1;
    public static int FontFamilyFont_ttcIndex = 9;
    public static int FontFamily_fontProviderQuery = 0x00000006;
    public static int FontFamily_fontProviderFetchStrategy = 0x00000003;
    public static int GradientColor_android_startX = 0x00000008;
    public static int FontFamily_fontProviderFallbackQuery = 0x00000002;
    public static int FontFamily_fontProviderFetchTimeout = 4;
    public static int FontFamily_fontProviderPackage = 5;
    public static int GradientColor_android_gradientRadius = 5;

  }
}

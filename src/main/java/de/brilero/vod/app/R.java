package de.brilero.vod.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int colorAccent = 0x7f060054;
    public static int colorPrimary = 0x7f060055;
    public static int colorPrimaryDark = 0x7f060056;
    public static int brilero_logo_background_color = 0x7f060409;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_launcher_brilero_adaptive_foreground = 0x7f080230;
    public static int splash_screenbackground = 0x7f080371;
    public static int brilero_loggo = 0x7f080388;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher_brilero = 0x7f100000;
    public static int ic_launcher_brilero_adaptive = 0x7f100001;
    public static int ic_launcher_brilero_adaptive_background = 0x7f100002;
    public static int ic_launcher_brilero_adaptive_foreground = 0x7f100003;
    public static int ic_launcher_brilero_adaptive_round = 0x7f100004;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f14001e;
    public static int asset_statements = 0x7f140023;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f140048;
    public static int default_web_client_id = 0x7f140065;
    public static int firebase_database_url = 0x7f1400b0;
    public static int gcm_defaultSenderId = 0x7f1400c2;
    public static int google_api_key = 0x7f1400c4;
    public static int google_app_id = 0x7f1400c5;
    public static int google_crash_reporting_api_key = 0x7f1400c6;
    public static int google_storage_bucket = 0x7f1400c7;
    public static int project_id = 0x7f140167;
  }

  public static final class style {
    private style() {}

    // aapt resource value: 0x7f15000b
    public static int AppTheme = 0x7f15000b;
  }

  public static final class xml {
    private xml() {}

    public static int network_security_config = 0x7f170001;
  }
}

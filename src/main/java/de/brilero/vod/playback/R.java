package de.brilero.vod.playback;

public final class R {
  private R() {}

  public static final class color {
    public static int radio_notification_color=0x7f0603e4;
    private color() {}
  }

  public static final class mipmap {
    public static int toggoradio_notification_big_icon=0x7f100005;
    public static int toggoradio_notification_big_icon_new=0x7f100006;
    private mipmap() {}
  }

  public static final class string {
    public static int playback=0x7f13015e;
    public static int brilero_radio=0x7f130197;
    private string() {}
  }
}

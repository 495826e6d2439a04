package app.prilabex;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int ic_launcher_background = 2131165242;

    public static int ic_launcher_foreground = 2131165243;

    public static int ic_stat = 2131165247;

    private drawable() {
    }
  }

  public static final class font {
    public static int jakarta = 2131230720;

    private font() {
    }
  }

  public static final class layout {
    public static int widget_preview = 2131494036;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131558400;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name = 2131689475;

    public static int gcm_defaultSenderId = 2131689512;

    public static int google_api_key = 2131689516;

    public static int google_app_id = 2131689517;

    public static int google_crash_reporting_api_key = 2131689518;

    public static int google_storage_bucket = 2131689519;

    public static int project_id = 2131689581;

    public static int tile_sleep = 2131689593;

    public static int widget_desc = 2131689596;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_PrilaBex = 2131755050;

    private style() {
    }
  }

  public static final class xml {
    public static int bb_widget_info = 2131886080;

    public static int file_paths = 2131886081;

    private xml() {
    }
  }
}

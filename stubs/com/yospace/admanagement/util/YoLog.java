// Stand-in for the Yospace ad management SDK (com.yospace.admanagement):
// its log; the stand-in hands the lines to android.util.Log.
package com.yospace.admanagement.util;

import android.util.Log;

public final class YoLog {
    private YoLog() {}

    public static void d(int flags, String tag, String message) { Log.d(tag, message); }

    public static void w(int flags, String tag, String message) { Log.w(tag, message); }

    public static void w(String tag, String message) { Log.w(tag, message); }
}

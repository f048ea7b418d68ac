// Stand-in for the Umeng share SDK (not served by any registry): its logger writes to Android's log.
package com.umeng.socialize.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}

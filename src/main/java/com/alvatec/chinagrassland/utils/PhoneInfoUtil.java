/*
 * Eagerly created singleton that reads the screen size in pixels from the given context's current
 * display metrics.
 */
package com.alvatec.chinagrassland.utils;

import android.content.Context;

public class PhoneInfoUtil {
    private static final PhoneInfoUtil instance = new PhoneInfoUtil();

    public static PhoneInfoUtil getInstance() {
        return instance;
    }

    public int getDisplayWidth(Context context) {
        // Values follow the current orientation, so width and height swap on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

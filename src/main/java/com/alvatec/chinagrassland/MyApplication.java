/*
 * Process-wide holder: the Application records itself for static access and keeps the chosen
 * article font size.
 */
package com.alvatec.chinagrassland;

import android.app.Application;

public class MyApplication extends Application {
    private static MyApplication instance;
    /** 文章字体大小: "大" / "中" / "小", "" 表示还未选择 */
    private String mFontSize = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public String getmFontSize() {
        return mFontSize;
    }

    public void setmFontSize(String mFontSize) {
        this.mFontSize = mFontSize;
    }
}

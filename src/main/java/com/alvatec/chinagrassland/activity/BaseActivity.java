/*
 * Base activity owning one lazily built progress dialog, which subclasses and fragments show
 * during network calls.
 */
package com.alvatec.chinagrassland.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    private ProgressDialog waitingDialog;

    public void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            waitingDialog.setMessage("加载中...");
        }
        waitingDialog.show();
    }

    public void stopWaitingDialog() {
        // Checking isShowing makes repeated or unmatched stop calls do nothing.
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }
}

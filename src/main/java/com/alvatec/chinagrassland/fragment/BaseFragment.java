/*
 * Fragment base that forwards waiting-dialog calls to its host activity.
 */
package com.alvatec.chinagrassland.fragment;

import android.support.v4.app.Fragment;

import com.alvatec.chinagrassland.activity.BaseActivity;

/**
 * 等待框由所在的 BaseActivity 显示
 */
public class BaseFragment extends Fragment {
    private BaseActivity host;

    public void showWaitingDialog() {
        // The host must be a BaseActivity; it is cached here, so stop has an effect only after a
        // show.
        host = (BaseActivity) getActivity();
        host.showWaitingDialog();
    }

    public void stopWaitingDialog() {
        if (host != null) {
            host.stopWaitingDialog();
        }
    }
}

/*
 * Bottom-sheet share dialog. The constructor builds and shows it, so callers only need to create
 * it. Each option maps to a share platform, and choosing one starts a share with the stored title
 * and URL. Every click, cancel included, dismisses the dialog.
 */
package com.alvatec.chinagrassland.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.alvatec.chinagrassland.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享菜单: 选择分享平台后分享标题和链接
 */
public class DialogShareMenu extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private String title;
    private String url;

    public DialogShareMenu(Activity activity, String title, String url) {
        super(activity);
        mActivity = activity;
        this.title = title;
        this.url = url;
        setContentView(R.layout.dialog_share_menu);
        // Bottom gravity plus full width and wrap height make the dialog sit as a strip along the
        // bottom edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.AnimBottomss);
        findViewById(R.id.tv_share_weixin).setOnClickListener(this);
        findViewById(R.id.tv_share_circle).setOnClickListener(this);
        findViewById(R.id.tv_share_sina).setOnClickListener(this);
        findViewById(R.id.tv_share_qq).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
        // Showing from the constructor means the dialog is visible as soon as it exists.
        show();
    }

    @Override
    public void onClick(View v) {
        // Stays null for the cancel button, so only the dismiss below runs.
        SHARE_MEDIA platform = null;
        if (v.getId() == R.id.tv_share_weixin) {
            platform = SHARE_MEDIA.WEIXIN;
        } else if (v.getId() == R.id.tv_share_circle) {
            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (v.getId() == R.id.tv_share_sina) {
            platform = SHARE_MEDIA.SINA;
        } else if (v.getId() == R.id.tv_share_qq) {
            platform = SHARE_MEDIA.QQ;
        }
        if (platform != null) {
            new ShareAction(mActivity).setPlatform(platform).withTitle(title).withTargetUrl(url).share();
        }
        dismiss();
    }
}

/*
 * Settings screen with a title bar: the back arrow closes it and the feedback entry opens
 * FeedBackActivity; it keeps no state beyond those two views.
 */
package com.alvatec.chinagrassland.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgBack;
    private TextView mTxtFeedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so that findViewById can find the title and buttons.
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.img_common_title)).setText("设置");
        mImgBack = (ImageView) findViewById(R.id.img_common_back);
        mImgBack.setOnClickListener(this);
        mTxtFeedBack = (TextView) findViewById(R.id.tv_setting_feedback);
        mTxtFeedBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view identity against the two stored views; any other view is
        // ignored.
        if (v == mTxtFeedBack) {
            startActivity(new Intent(this, FeedBackActivity.class));
        } else if (v == mImgBack) {
            finish();
        }
    }
}

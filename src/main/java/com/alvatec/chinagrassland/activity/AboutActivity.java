/*
 * Shows a static about screen: onCreate inflates the layout, then initView puts a fixed label into
 * the shared header title and wires the back arrow, whose click simply finishes the activity.
 */
package com.alvatec.chinagrassland.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView Title;
    private ImageView mImgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        Title= (TextView) findViewById(R.id.img_common_title);
        Title.setText("关于我们");
        mImgBack= (ImageView) findViewById(R.id.img_common_back);
        mImgBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered as a listener, so no other click reaches this method.
        if (v==mImgBack) {
            finish();
        }
    }
}

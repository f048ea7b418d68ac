/*
 * Main screen that stacks the home and message fragments in one container and toggles which one is
 * visible, with the left menu fragment in its own container. onCreate either creates all three
 * fragments or reuses the ones the fragment manager restored. The tab highlight is derived from
 * whether the home fragment is hidden.
 */
package com.alvatec.chinagrassland.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.fragment.HomeFragment;
import com.alvatec.chinagrassland.fragment.MenuLeftFragment;
import com.alvatec.chinagrassland.fragment.MessageFragment;

/**
 * 主界面: 首页 / 消息 两个标签, 左侧滑出菜单
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTabHome;
    private TextView mTabMessage;
    private Fragment homeFragment;
    private Fragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHome = (TextView) findViewById(R.id.tv_tab_home);
        mTabMessage = (TextView) findViewById(R.id.tv_tab_message);
        mTabHome.setOnClickListener(this);
        mTabMessage.setOnClickListener(this);
        // 重建时 (如旋转) 沿用恢复的 fragment
        homeFragment = getSupportFragmentManager().findFragmentByTag("home");
        messageFragment = getSupportFragmentManager().findFragmentByTag("message");
        // Only a fresh start adds fragments; after recreation the manager has already restored all
        // three, and adding them again would stack duplicates.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            messageFragment = new MessageFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_main_content, homeFragment, "home")
                    .add(R.id.layout_main_content, messageFragment, "message")
                    .hide(messageFragment)
                    .add(R.id.layout_left_menu, new MenuLeftFragment())
                    .commit();
        }
        // Reading isHidden keeps the highlight in step with restored state; e.g. after rotation
        // with messages showing, both values flip to select the message tab.
        mTabHome.setSelected(!homeFragment.isHidden());
        mTabMessage.setSelected(homeFragment.isHidden());
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs have this listener, so any click that is not on home means the message
        // tab.
        boolean home = v == mTabHome;
        mTabHome.setSelected(home);
        mTabMessage.setSelected(!home);
        getSupportFragmentManager().beginTransaction()
                .show(home ? homeFragment : messageFragment)
                .hide(home ? messageFragment : homeFragment)
                .commit();
    }
}

/*
 * Left-side menu whose four text entries open the favorites list, settings, the about screen or a
 * share dialog. initView registers the fragment as the click listener for all four, and onClick
 * picks the action by comparing the clicked view against the stored fields.
 */
package com.alvatec.chinagrassland.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.activity.AboutActivity;
import com.alvatec.chinagrassland.activity.CollecionListActivity;
import com.alvatec.chinagrassland.activity.SettingActivity;
import com.alvatec.chinagrassland.view.DialogShareMenu;

public class MenuLeftFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Set in onAttach before the view exists. Used as the context for intents and for the share
	 * dialog.
	 */
	private Activity mActivity;
	private TextView mTxtCollect;
	private TextView mTxtSetting;
	private TextView mTxtAbout;
	private TextView mTxtShare;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View view=inflater.inflate(R.layout.layout_menu, container,false);
		initView(view);
		return  view;
	}
	private void initView(View view) {
		mTxtCollect = (TextView) view.findViewById(R.id.tv_mine_collection);
		mTxtSetting = (TextView) view.findViewById(R.id.tv_menu_setting);
		mTxtAbout = (TextView) view.findViewById(R.id.tv_menu_about);
		mTxtShare = (TextView) view.findViewById(R.id.tv_menu_share);
		// All four entries share this fragment's onClick, which tells them apart by view identity.
		mTxtCollect.setOnClickListener(this);
		mTxtSetting.setOnClickListener(this);
		mTxtAbout.setOnClickListener(this);
		mTxtShare.setOnClickListener(this);

	}



	@Override
	public void onClick(View view) {
		// One Intent is built per click and given a target class in the first three branches. The
		// share branch ignores it and instead constructs a DialogShareMenu with the activity, an
		// app title and a download link.
		Intent mIntent = new Intent();
		// Each navigation branch starts a separate activity with no extras and leaves this
		// fragment in place.
		if (view == mTxtCollect){
			mIntent.setClass(mActivity, CollecionListActivity.class);
			startActivity(mIntent);
		}else if (view == mTxtSetting){
			mIntent.setClass(mActivity, SettingActivity.class);
			startActivity(mIntent);
		}else if (view == mTxtAbout){
			mIntent.setClass(mActivity, AboutActivity.class);
			startActivity(mIntent);
		}else if (view == mTxtShare){
			//分享
			new DialogShareMenu(mActivity,
					"中国草原客户端",
					"http://appapi.example/dl/dload.htm");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}

/*
 * Shows a tabbed home screen whose tabs come from a category list fetched over HTTP when the view
 * is created. onCreateView inflates the layout and initView wires the views and the popup grid.
 * getClassListsData then posts the request; on status 1 the parsed list feeds both the pager's
 * PageAdapter, where each page is a HomeNewsFragment handed its category, and the popup grid
 * adapter, and the TabLayout mirrors the pager. The search icon opens SearchActivity. The switch
 * icon shows a full-screen popup that slides down from above; tapping a category there moves the
 * pager to that index and closes the popup.
 */
package com.alvatec.chinagrassland.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.activity.SearchActivity;
import com.alvatec.chinagrassland.global.OnTabClickListener;
import com.alvatec.chinagrassland.utils.Json_U;
import com.alvatec.chinagrassland.utils.PhoneInfoUtil;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.alvatec.chinagrassland.vo.ClassBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener{

	private TabLayout tabLayout;
	private ViewPager mainPager;
	/**
	 * Set in onAttach, which runs before onCreateView. Used as the context for inflating, toasts
	 * and intents.
	 */
	private Activity mActivity;

	private ImageView mImgSearch;
	private ImageView mImgTabSwich;
	private ImageView mImgClosePop;
	private GridView mGvTabText;

	/**
	 * Holds the categories from the last successful fetch and is null until then. Both adapters
	 * get this same list, so grid position i and pager page i name the same category.
	 */
	private List<ClassBean.DataBean> datalists;
	/**
	 * A new popup is built on each showPop call, and the field stays null until the first one. The
	 * close and item listeners check it for that reason.
	 */
	private PopupWindow mSwichPop;
	/**
	 * Inflated once in initView and reused as the content of every popup built later.
	 */
	private View swichView;
	/**
	 * Anchor under which the popup is dropped.
	 */
	private View topView;
	/**
	 * Overwritten by PageAdapter.getItem with the fragment it created most recently, which is not
	 * necessarily the visible page.
	 */
	private OnTabClickListener listener;
	/**
	 * Position passed to the most recent getItem call.
	 */
	private int mCurrentItem;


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
		View view=inflater.inflate(R.layout.fragment_home, container,false);
		// initView must run before initData, since the response callback uses mainPager, tabLayout
		// and mGvTabText.
		initView(view);
		initData();
		return  view;
	}

	private void initView(View view) {
		tabLayout
				= (TabLayout) view.findViewById(R.id.tabLayout);
		mImgSearch = (ImageView) view.findViewById(R.id.img_search);
		mImgSearch.setOnClickListener(this);
		// Inflated without a parent because it becomes popup content, not part of this fragment's
		// layout.
		swichView = LayoutInflater.from(mActivity).inflate(R.layout.pop_swich_tab, null);
		topView = view.findViewById(R.id.layout_emputy_view);

		mGvTabText = (GridView) swichView.findViewById(R.id.gv_class);
		mImgClosePop = (ImageView) swichView.findViewById(R.id.img_close_pop);
		mImgClosePop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mSwichPop != null){
					mSwichPop.dismiss();
				}
			}
		});

		mGvTabText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Works as a pager index because the grid and pager adapters share datalists in
				// the same order.
				mainPager.setCurrentItem(i);
				if (mSwichPop != null){
					mSwichPop.dismiss();
				}
			}
		});

		mImgTabSwich = (ImageView) view.findViewById(R.id.img_tab_swich);
		mImgTabSwich.setOnClickListener(this);

		// Assigned last in initView. The grid listener reads it only when an item is clicked,
		// which happens after this point.
		mainPager = (ViewPager) view
				.findViewById(R.id.mainPager);

	}

	private void initData() {
		getClassListsData();
	}

	private void getClassListsData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("depth","0");
		HttpUtils http = new HttpUtils();
		// Shows the waiting dialog before sending; both callbacks stop it before doing anything
		// else.
		showWaitingDialog();
		http.send(HttpRequest.HttpMethod.POST,
				"http://appapi.example/api/GetAllType",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopWaitingDialog();
						// Skips touching views and the child fragment manager if the fragment was
						// detached before the response arrived.
						if (!isAdded()){
							return;
						}
						String re = responseInfo.result;
						// Defaults to 0, so unparseable JSON or a missing "status" falls into the
						// failure toast below.
						int code=0;
						try {
							JSONObject json = new JSONObject(re);
							code = json.getInt("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only status 1 counts as success, for example a body starting
						// {"status":1,...}. Any other value leaves the pager and grid empty and
						// shows the failure toast.
						if (code == 1){
							Log.e("HomeFragment",re);
							ClassBean classBean = Json_U.fromJson(re,ClassBean.class);
							datalists = classBean.getData();
							mainPager
									.setAdapter(new PageAdapter(getChildFragmentManager(),datalists));
							mainPager.setOffscreenPageLimit(0);
							// Called after setAdapter so that the tabs are built from
							// PageAdapter.getPageTitle.
							tabLayout.setupWithViewPager(mainPager);
							mGvTabText.setAdapter(new PopTabShowAdapter(datalists));

						}else {
							ToastUtils.showShort(mActivity,"网络异常，加载数据失败");
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						stopWaitingDialog();
						ToastUtils.showShort(mActivity,"网络异常，加载数据失败");
					}
				});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onClick(View view) {
		// Both icons share this listener, so the clicked view is matched by identity against the
		// stored fields.
		if (view == mImgSearch){
			Intent mIntent  = new Intent();
			mIntent.setClass(mActivity,SearchActivity.class);
			startActivity(mIntent);
		}else if (view == mImgTabSwich){
			showPop();
		}
	}

	private void showPop() {
		// Positions the content off screen before the popup is shown, so the first frame is
		// already above view.
		startAnim(swichView);
		// Full-screen and focusable, with a background drawable set so that touches outside it or
		// the back key can dismiss it.
		mSwichPop = new PopupWindow(swichView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
		mSwichPop.setFocusable(true);
		mSwichPop.setBackgroundDrawable(new ColorDrawable());
		// Dropped directly below topView with no offset.
		mSwichPop.showAsDropDown(topView,0,0);
		mSwichPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}


	private void startAnim(View popView) {
		popView.measure(0,0);
		// Shifts the content up by the full display height. On a 1920 px tall screen that sets
		// translationY to -1920, then the 500 ms animation to 0 slides it down into place.
		ViewHelper.setTranslationY(popView,- PhoneInfoUtil.getInstance().getDisplayHeight(mActivity));
		ViewPropertyAnimator.animate(popView).translationY(0).setDuration(500).start();
		ViewPropertyAnimator.animate(popView).translationY(0)
				.setDuration(500)
				.setInterpolator(new DecelerateInterpolator())  // 设置动画插值器
				.start();
	}

	/**
	 * Grid adapter that lists each category's node name, reusing recycled cells through a
	 * tag-stored Holder.
	 */
	public class PopTabShowAdapter extends BaseAdapter{

		private List<ClassBean.DataBean> mdatalists;

		public PopTabShowAdapter(List<ClassBean.DataBean> datalists) {
			mdatalists = datalists;
		}

		@Override
		public int getCount() {
			return mdatalists.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			Holder holder;
			// Inflates and looks up the TextView only when no recycled view is given. Otherwise it
			// takes the Holder cached in the view's tag.
			if (view == null){
				holder = new Holder();
				view = LayoutInflater.from(mActivity).inflate(R.layout.item_pop_swichtab,null);
				holder.textTab = (TextView) view.findViewById(R.id.tv_pop_text);
				view.setTag(holder);
			}else{
				holder = (Holder) view.getTag();
			}
			holder.textTab.setText(mdatalists.get(i).getNodeName());
			return view;
		}
		class Holder{
			private TextView textTab;
		}
	}

	/**
	 * Builds one page per category, with each tab titled by the category's node name.
	 */
	private class PageAdapter extends FragmentPagerAdapter {
		List<ClassBean.DataBean> listtemp;
		public PageAdapter(FragmentManager fm,List<ClassBean.DataBean> list) {
			super(fm);
			listtemp = list;
		}

		@Override
		public int getCount() {
			return listtemp.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return listtemp.get(position).getNodeName();
		}

		/**
		 * The last page fragment created by getItem.
		 */
		HomeNewsFragment newsFragment;
		@Override
		public Fragment getItem(int i) {
			newsFragment = new HomeNewsFragment();
			listener = newsFragment;
			mCurrentItem = i;
			listener.onclick(listtemp.get(mCurrentItem));
			return newsFragment;
		}
	}
}

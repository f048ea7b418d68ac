/*
 * Shows a pull-to-refresh list of messages fetched over HTTP in pages of 10. The first page is
 * requested in onActivityCreated; pulling down resets curPage to 1 and reloads, and pulling up
 * increments curPage and requests the next page. The callback first reads data.totalPage: 0 shows
 * the empty-state view, and otherwise the body is parsed into a MessageBean whose inner list is
 * merged into datalists. MessageAdapter renders datalists by reference, so changes to that list
 * appear after notifyDataSetChanged. A failed request hides the list and shows the empty view.
 */
package com.alvatec.chinagrassland.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.utils.Json_U;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshBase;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;
import com.alvatec.chinagrassland.vo.MessageBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends BaseFragment{

	private static final String TAG = "MessageFragment";
	private Activity mActivity;
	private PullToRefreshListView  mPullListView;
	private ListView mListView;
	/**
	 * 1-based page index sent as "pi". It is reset to 1 on pull-down and incremented before the
	 * request on pull-up.
	 */
	private int curPage=1 ;//当前页码
	private MessageAdapter adapter;
	/**
	 * Accumulates the loaded pages. The adapter holds this same list rather than a copy of it.
	 */
	private List<MessageBean.DataBeanA.DataBean> datalists = new ArrayList<>();
	/**
	 * Shown in place of the list when the server reports zero pages or the request fails.
	 */
	private View layoutEmputy;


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
		View	view=inflater.inflate(R.layout.fragment_message, container,false);
		initView(view);
		return  view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first fetch happens here, after onCreateView has created the views the callback
		// updates.
		initDisplay();
	}

	private void initView(View view) {
		layoutEmputy = view.findViewById(R.id.layout_emputy_view);
		mPullListView = (PullToRefreshListView) view.findViewById(R.id.list_message_list_data);
		mListView = mPullListView.getRefreshableView();
		// BOTH enables pulling from the top and from the bottom, which drive the two listener
		// methods below.
		mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新与上拉加载的监听回调
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				curPage=1;
				// "10" is the page size, sent as "pc".
				getMessageListsData(curPage,"10");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				curPage++;
				getMessageListsData(curPage,"10");
			}



		});


	}

	private void initDisplay() {
		getMessageListsData(curPage,"10");
	}
	private void getMessageListsData( int pi,String pc) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("pi",String.valueOf(pi));
		params.addQueryStringParameter("pc",pc);
		HttpUtils http = new HttpUtils();
		showWaitingDialog();
		http.send(HttpRequest.HttpMethod.POST,
				"http://appapi.example/api/GetMsgList",
				params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopWaitingDialog();
						String result = responseInfo.result;
							// Starts at -1 so that a parse failure does not match the zero-pages
							// case and goes on to bean parsing.
							int totalPage = -1;

						try {
							JSONObject jsonallObject = new JSONObject(result);
							JSONObject jsondataObject = jsonallObject.getJSONObject("data");
							totalPage = jsondataObject.getInt("totalPage");//最大頁面數
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("tag", result);
						// totalPage 0 means there are no messages: the empty view replaces the
						// list and the method returns before parsing the body.
						if (totalPage == 0){
							ToastUtils.showShort(mActivity,"暂无数据");
							layoutEmputy.setVisibility(View.VISIBLE);
							mPullListView.setVisibility(View.GONE);
							mPullListView.onRefreshComplete();
							return;
						}
						layoutEmputy.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);

						MessageBean messageBean = Json_U.fromJson(result,MessageBean.class);
						// A null parse result, like an empty inner list, only shows the
						// no-more-data toast and ends the refresh.
						if (messageBean != null){
							List<MessageBean.DataBeanA.DataBean> temp = messageBean.getData().getData();
							if (temp != null && temp.size()>0){
								if (datalists.contains(temp)){
									ToastUtils.showShort(mActivity,"无更多数据");
								}else{
									// For example, with totalPage 3, pulling up from page 3 makes
									// curPage 4, which is greater than 3. The code then shows the
									// toast, stops the refresh and adds nothing.
									if (curPage > totalPage) {
										//判断已经加载到最后一页是，提醒用户已经加载到最后一页了。没更多数据了。
										ToastUtils.showShort(mActivity,"无更多数据");
										mPullListView.onRefreshComplete();
										return;
									}
									datalists.addAll(temp);
									// 下拉刷新
									if (curPage == 1) {
										datalists.clear();
										datalists.addAll(temp);
										adapter = new MessageAdapter(datalists);
										mPullListView.setAdapter(adapter);
										mPullListView.onRefreshComplete();
										adapter.notifyDataSetChanged();
									} else {
										// 上拉加载更多
										if (adapter == null){
											adapter = new MessageAdapter(datalists);
											mPullListView.setAdapter(adapter);
										}else{
											adapter.notifyDataSetChanged();
										}
										mPullListView.onRefreshComplete();
									}


								}


							}else{
								ToastUtils.showShort(mActivity,"无更多数据");
								mPullListView.onRefreshComplete();
							}
						}else{
							ToastUtils.showShort(mActivity,"无更多数据");
							mPullListView.onRefreshComplete();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog is stopped first. The list is then hidden and the empty view
						// shown, even if earlier pages had already loaded.
						stopWaitingDialog();
						ToastUtils.showShort(mActivity,"网络异常，加载数据失败");
						layoutEmputy.setVisibility(View.VISIBLE);
						mPullListView.setVisibility(View.GONE);
						mPullListView.onRefreshComplete();

					}
				});
	}

	/**
	 * Renders one row per message showing sender, push time, title and content, reusing recycled
	 * rows through a tag-stored Holder.
	 */
	public class MessageAdapter extends BaseAdapter {

		private List<MessageBean.DataBeanA.DataBean> mdatalists;

		public MessageAdapter(List<MessageBean.DataBeanA.DataBean> datalists) {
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
			// Inflates and looks up the four TextViews only when no recycled view is given.
			// Otherwise it takes the Holder cached in the view's tag.
			if (view == null) {
				holder = new Holder();
				view = LayoutInflater.from(mActivity).inflate(R.layout.item_message_list, null);
				holder.textSender = (TextView) view.findViewById(R.id.tv_message_sender);
				holder.textSenderTime = (TextView) view.findViewById(R.id.tv_message_sender_time);
				holder.textSendDes = (TextView) view.findViewById(R.id.tv_message_send_shot_des);
				holder.textSendContent = (TextView) view.findViewById(R.id.tv_message_send_shot_content);

				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			// Each row reads its four fields from the shared list by position.
			holder.textSender.setText(mdatalists.get(i).getOperaUserName());
			holder.textSenderTime.setText(mdatalists.get(i).getPushTime());
			holder.textSendDes.setText(mdatalists.get(i).getTitle());
			holder.textSendContent.setText(mdatalists.get(i).getContent());

			return view;
		}

		class Holder {
			private TextView textSender;
			private TextView textSenderTime;
			private TextView textSendDes;
			private TextView textSendContent;
		}
	}
}

/*
 * One-shot list of rolling news. onCreate wires the views and immediately fetches GetFirstRoll.
 * The reply either fills datalists and binds a new adapter or shows the empty view. No pull mode
 * is set, so the list loads once per activity start. Rows are drawn by ArticleListActivity.newsRow
 * with only a title and picture, and a tap opens ArticleDetailsActivity with the item's GeneralID.
 */
package com.alvatec.chinagrassland.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.utils.GlideImageLoader;
import com.alvatec.chinagrassland.utils.Json_U;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;
import com.alvatec.chinagrassland.vo.BannerBean;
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

/**
 * 滚动新闻列表
 */
public class ScollerNewsListActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mNewsList;
    private View layoutEmputy;
    private ImageView mImgBack;
    private List<BannerBean.DataBean> datalists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        layoutEmputy = findViewById(R.id.layout_emputy_view);
        ((TextView) findViewById(R.id.img_common_title)).setText("滚动新闻");
        mImgBack = (ImageView) findViewById(R.id.img_common_back);
        mImgBack.setOnClickListener(this);
        // setMode is never called, so the pull view stays DISABLED and ignores refresh gestures;
        // no refresh listener is needed.
        mNewsList = (PullToRefreshListView) findViewById(R.id.list_collect_list_data);
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(ScollerNewsListActivity.this, ArticleDetailsActivity.class);
                // 列表自带一个头部
                mIntent.putExtra("GeneralID", datalists.get(position - 1).getGeneralID());
                startActivity(mIntent);
            }
        });
        getScollerNewsList();
    }

    private void getScollerNewsList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("nodeId", "0");
        // Both callbacks stop the dialog, so it closes whatever the outcome.
        showWaitingDialog();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.news-portal.example/api/GetFirstRoll", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopWaitingDialog();
                String json = responseInfo.result;
                // Defaults to 0, so a reply whose status cannot be read is treated like a failure
                // below.
                int status = 0;
                try {
                    status = new JSONObject(json).getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                BannerBean bannerBean = Json_U.fromJson(json, BannerBean.class);
                // A status other than 1, an unparseable body or an empty list all lead to the same
                // empty-view result.
                if (status != 1 || bannerBean == null || bannerBean.getData().isEmpty()) {
                    ToastUtils.showShort(ScollerNewsListActivity.this, "暂无数据");
                    layoutEmputy.setVisibility(View.VISIBLE);
                    mNewsList.setVisibility(View.GONE);
                    return;
                }
                // The parsed list replaces datalists outright; the adapter is created afterwards
                // and reads the new list through the outer field.
                datalists = bannerBean.getData();
                mNewsList.setAdapter(new ScollerNewsAdapter());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopWaitingDialog();
                ToastUtils.showShort(ScollerNewsListActivity.this, "网络异常，加载数据失败");
                layoutEmputy.setVisibility(View.VISIBLE);
                // Failure hides the list just like an empty result, so the user sees the same
                // empty view in both cases.
                mNewsList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mImgBack) {
            finish();
        }
    }

    private class ScollerNewsAdapter extends BaseAdapter {
        /**
         * A single loader per adapter instance, using this activity as context.
         */
        private GlideImageLoader loader = new GlideImageLoader(ScollerNewsListActivity.this);

        @Override
        public int getCount() {
            return datalists.size();
        }

        @Override
        public Object getItem(int position) {
            return datalists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BannerBean.DataBean item = datalists.get(position);
            // Passing null for time and source leaves those text views blank, since TextView shows
            // nothing for null text.
            return ArticleListActivity.newsRow(ScollerNewsListActivity.this, convertView, item.getTitle(), null, null, item.getDefaultPicUrl(), loader);
        }
    }
}

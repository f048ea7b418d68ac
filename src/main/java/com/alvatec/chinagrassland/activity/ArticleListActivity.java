/*
 * Shared base for paged article lists. A subclass sets its layout, calls initView, then triggers
 * getArticleData, and supplies its own filter through addQueryParams. Each request posts the page
 * number and page size plus that filter to GetArticle. The callback then either shows the empty
 * view, replaces the rows when curPage is 1, or appends them. Pull-down resets curPage to 1 and
 * pull-up advances it, and both reuse getArticleData. datalists is the single list that both the
 * adapter and the click handler read. newsRow builds one row and is also reused by
 * ScollerNewsListActivity.
 */
package com.alvatec.chinagrassland.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.utils.GlideImageLoader;
import com.alvatec.chinagrassland.utils.Json_U;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshBase;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;
import com.alvatec.chinagrassland.vo.NewsListBean;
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
 * 分页的文章列表 (GetArticle): 专题文章和搜索结果共用, 子类给出查询条件
 */
public abstract class ArticleListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mNewsList;
    private View layoutEmputy;
    private ImageView mImgBack;
    /** 当前页码, 从 1 开始 */
    protected int curPage = 1;
    /**
     * Backing store for NewsListAdapter and the item-click lookup; it is cleared and refilled on
     * page 1 and extended on later pages.
     */
    private List<NewsListBean.DataBeanA.DataBean> datalists = new ArrayList<>();
    private NewsListAdapter adapter;

    /**
     * setContentView 之后调用; 布局里要有标题栏, 空数据提示和 list_collect_list_data
     */
    protected void initView(String title) {
        layoutEmputy = findViewById(R.id.layout_emputy_view);
        ((TextView) findViewById(R.id.img_common_title)).setText(title);
        mImgBack = (ImageView) findViewById(R.id.img_common_back);
        mImgBack.setOnClickListener(this);
        mNewsList = (PullToRefreshListView) findViewById(R.id.list_collect_list_data);
        // BOTH enables both gestures; without it the pull view ignores touches and the listener
        // below never fires.
        mNewsList.setMode(PullToRefreshBase.Mode.BOTH);
        mNewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh starts over from page 1, so the success handler clears the old rows
                // instead of appending.
                curPage = 1;
                getArticleData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, e.g. page 2 after the first load, which the
                // success handler appends.
                curPage = curPage + 1;
                getArticleData();
            }
        });
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(ArticleListActivity.this, ArticleDetailsActivity.class);
                // 列表自带一个头部
                mIntent.putExtra("GeneralID", datalists.get(position - 1).getGeneralID());
                startActivity(mIntent);
            }
        });
    }

    /** 加上本页的查询条件 */
    protected abstract void addQueryParams(RequestParams params);

    /**
     * Builds the request from the shared paging fields and the subclass filter, then posts it
     * asynchronously; results reach datalists only through the callback below.
     */
    protected void getArticleData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pi", String.valueOf(curPage));
        params.addQueryStringParameter("pc", "10");
        // Filters are added after the paging fields, so the subclass's filter value must already
        // be set when this runs.
        addQueryParams(params);
        showWaitingDialog();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.news-portal.example/api/GetArticle", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopWaitingDialog();
                // Hides the pull hint that PullToRefreshBase showed when the gesture started this
                // request.
                mNewsList.onRefreshComplete();
                String json = responseInfo.result;
                // Stays -1 when the JSON lacks data.totalPage, so a malformed reply skips the
                // empty view and falls through to the Gson parse below.
                int totalPage = -1;
                try {
                    totalPage = new JSONObject(json).getJSONObject("data").getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only an explicit totalPage of 0 switches to the empty view; the list stays
                // hidden until a later success shows it again.
                if (totalPage == 0) {
                    ToastUtils.showShort(ArticleListActivity.this, "暂无数据");
                    layoutEmputy.setVisibility(View.VISIBLE);
                    mNewsList.setVisibility(View.GONE);
                    return;
                }
                layoutEmputy.setVisibility(View.GONE);
                mNewsList.setVisibility(View.VISIBLE);
                NewsListBean newsListBean = Json_U.fromJson(json, NewsListBean.class);
                // A null parse or an empty page keeps the current rows, so pulling up past the
                // last page only shows a toast.
                if (newsListBean == null || newsListBean.getData().getData().isEmpty()) {
                    ToastUtils.showShort(ArticleListActivity.this, "无更多数据");
                    return;
                }
                // Page 1 gets a new adapter so the list rebinds from the start; later pages reuse
                // the adapter and only notify it of the change.
                if (curPage == 1) {
                    datalists.clear();
                    datalists.addAll(newsListBean.getData().getData());
                    adapter = new NewsListAdapter();
                    mNewsList.setAdapter(adapter);
                } else {
                    datalists.addAll(newsListBean.getData().getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopWaitingDialog();
                ToastUtils.showShort(ArticleListActivity.this, "网络异常，加载数据失败");
                // Any network failure swaps in the empty view, even when earlier pages had loaded.
                layoutEmputy.setVisibility(View.VISIBLE);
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

    private class NewsListAdapter extends BaseAdapter {
        private GlideImageLoader loader = new GlideImageLoader(ArticleListActivity.this);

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
            NewsListBean.DataBeanA.DataBean item = datalists.get(position);
            return newsRow(ArticleListActivity.this, convertView, item.getTitle(), item.getInputTime(), item.getNodeName(), item.getDefaultPicUrl(), loader);
        }
    }

    /**
     * 填充一行 item_news_list (convertView 为空时新建); 没有图片的行隐藏图片
     */
    static View newsRow(Context context, View convertView, String title, String time, String from, String picUrl, GlideImageLoader loader) {
        // Reuses the recycled row when one is given, so the layout is inflated only for rows that
        // have no view yet.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_news_list_shotcontent)).setText(title);
        ((TextView) convertView.findViewById(R.id.tv_news_list_time)).setText(time);
        ((TextView) convertView.findViewById(R.id.tv_news_list_from)).setText(from);
        ImageView mImgPic = (ImageView) convertView.findViewById(R.id.img_news_list_pic);
        // An empty picUrl hides the image; setting VISIBLE again is needed because a recycled row
        // may have been hidden before.
        if (picUrl.equals("")) {
            mImgPic.setVisibility(View.GONE);
        } else {
            mImgPic.setVisibility(View.VISIBLE);
            loader.display(mImgPic, picUrl, R.drawable.shape_def_pic);
        }
        return convertView;
    }
}

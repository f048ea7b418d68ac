/*
 * Shows the user's saved articles. It reads the stored DbNoteIdBean rows from the local "mydb"
 * database and joins their GeneralID values into one comma-separated string. That string is posted
 * with a page number and a page size of 10 to the GetArticle endpoint, and the JSON reply is
 * parsed into NewsListBean items. The items collect in datalists and appear through
 * NewsListAdapter in a pull-to-refresh list: pulling down goes back to page 1, pulling up asks for
 * the next page, and tapping a row opens ArticleDetailsActivity with that row's GeneralID. When no
 * IDs are stored, or the server reports zero pages, an empty-state view takes the list's place.
 */
package com.alvatec.chinagrassland.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.alvatec.chinagrassland.utils.PhoneInfoUtil;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshBase;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;
import com.alvatec.chinagrassland.vo.DbNoteIdBean;
import com.alvatec.chinagrassland.vo.NewsListBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollecionListActivity extends BaseActivity implements View.OnClickListener {

    private NewsListAdapter adapter;
    private ListView mListView;
    private PullToRefreshListView mNewsList;
    /**
     * 1-based page number sent as "pi". It is reset to 1 on pull-down and incremented on pull-up
     * before each request, and the response callback reads it again to decide whether to replace
     * or extend datalists.
     */
    private int curPage = 1;

    private ImageView mImgBack;
    private TextView Title;
    private View layoutEmputy;

    DbUtils db;
    /**
     * Comma-joined GeneralID values of every stored favourite; e.g. rows with IDs 12, 7 and 30
     * give "12,7,30". It is an empty string when the table has no rows or the query failed, which
     * getWebData treats as nothing to fetch.
     */
    private String ids;//收藏的集合
    List<DbNoteIdBean> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        db = DbUtils.create(this, "mydb");
        // If findAll throws, lists stays null and the else branch below sets ids to empty, so the
        // screen shows the empty view instead of failing.
        try {
            lists = db.findAll(DbNoteIdBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (lists != null && lists.size() > 0) {
            Log.e("tat", lists.get(0).getGeneralID() + lists.toString());
            // listToString is reached only with a non-empty list, which it needs to strip the
            // trailing separator.
            ids = listToString(lists, ',');
            Log.e("tat", ids);
        } else {
            ids = "";
        }
        // initView must run before initData because getWebData toggles layoutEmputy and mNewsList,
        // which are assigned only in initView.
        initView();
        initData();
    }


    private void initData() {
        getWebData();

    }

    private void getWebData() {
        // ids is never null here, since onCreate assigns it on both branches.
        if (ids.equals("")) {
            ToastUtils.showShort(this, "暂无数据");
            layoutEmputy.setVisibility(View.VISIBLE);
            mNewsList.setVisibility(View.GONE);
        } else {
            layoutEmputy.setVisibility(View.GONE);
            mNewsList.setVisibility(View.VISIBLE);
            getMessageListsData(curPage, "10", ids);
        }

    }

    private void initView() {
        layoutEmputy = findViewById(R.id.layout_emputy_view);
        Title = (TextView) findViewById(R.id.img_common_title);
        Title.setText("我的收藏");
        mImgBack = (ImageView) findViewById(R.id.img_common_back);
        mImgBack.setOnClickListener(this);

        mNewsList = (PullToRefreshListView) findViewById(R.id.list_collect_list_data);
        mListView = mNewsList.getRefreshableView();
        // BOTH enables pull-down and pull-up, so the two listener callbacks below drive refresh
        // and paging.
        mNewsList.setMode(PullToRefreshBase.Mode.BOTH);
        mNewsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = 1;
                getWebData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                curPage = curPage + 1;
                getWebData();
            }

        });
        mNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                mIntent.setClass(CollecionListActivity.this, ArticleDetailsActivity.class);
                // position is offset by one because of the pull-to-refresh header
                mIntent.putExtra("GeneralID", datalists.get(position - 1).getGeneralID());
                Log.e("tag==", datalists.get(position - 1).getGeneralID() + "");
                startActivity(mIntent);
            }
        });

    }

    /**
     * Appends each GeneralID followed by the separator, then drops the last character to remove
     * the trailing separator; e.g. IDs 5 and 9 with ',' build "5,9," and return "5,9". An empty
     * list would make substring(0, -1) throw, so callers check size first.
     */
    private String listToString(List<DbNoteIdBean> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getGeneralID()).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    @Override
    public void onClick(View v) {
        if (v == mImgBack) {
            finish();
        }
    }


    /**
     * Get the news list data
     */

    private List<NewsListBean.DataBeanA.DataBean> datalists = new ArrayList<>();

    /**
     * Sends pi (page), pc (page size as text) and Ids as query parameters on a POST. The waiting
     * dialog shown here is dismissed in both callbacks. The callback assumes curPage still holds
     * the page that was requested.
     */
    private void getMessageListsData(int pi, String pc, String Ids) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pi", String.valueOf(pi));
        params.addQueryStringParameter("pc", pc);
        params.addQueryStringParameter("Ids", Ids);
        HttpUtils http = new HttpUtils();
        showWaitingDialog();
        http.send(HttpRequest.HttpMethod.POST, "http://api.portal.example/api/GetArticle", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopWaitingDialog();
                String json = responseInfo.result;
                // Starts at -1 so that an unparsable body, or one missing "data" or "totalPage",
                // skips the zero-page branch and goes on to the Json_U parse.
                int totalPage = -1;
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONObject obj2 = obj.getJSONObject("data");
                    totalPage = obj2.getInt("totalPage");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("NewsListActivity", json);
                // A totalPage of exactly 0 means none of the stored IDs matched, so the empty view
                // replaces the list.
                if (totalPage == 0) {
                    ToastUtils.showShort(CollecionListActivity.this, "暂无数据");
                    layoutEmputy.setVisibility(View.VISIBLE);
                    mNewsList.setVisibility(View.GONE);
                    mNewsList.onRefreshComplete();
                } else {
                    layoutEmputy.setVisibility(View.GONE);
                    mNewsList.setVisibility(View.VISIBLE);
                    NewsListBean mNewsListBean = Json_U.fromJson(json, NewsListBean.class);
                    if (mNewsListBean != null) {

                        List<NewsListBean.DataBeanA.DataBean> data = mNewsListBean.getData().getData();

                        if (data != null && data.size() > 0) {
                            if (datalists.contains(data)) {
                                ToastUtils.showShort(CollecionListActivity.this, "无更多数据");
                            } else {

                                // Past the last page, e.g. totalPage 2 and curPage 3 after a third
                                // pull-up, only the "no more data" toast shows and the refresh
                                // indicator stops.
                                if (curPage > totalPage) {
                                    ToastUtils.showShort(CollecionListActivity.this, "无更多数据");
                                    mNewsList.onRefreshComplete();

                                } else {
                                    datalists.addAll(data);
                                    // Page 1 replaces the whole list and installs a new adapter,
                                    // so a pull-down refresh discards any pages loaded earlier.
                                    if (curPage == 1) {
                                        datalists.clear(); //先清空在加
                                        datalists.addAll(data);

                                        adapter = new NewsListAdapter(datalists);
                                        mNewsList.setAdapter(adapter);
                                        mNewsList.onRefreshComplete();
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        // Later pages extend the same datalists object the adapter
                                        // holds, so notifyDataSetChanged is enough unless no
                                        // adapter exists yet.
                                        if (adapter == null) {
                                            adapter = new NewsListAdapter(datalists);
                                            mNewsList.setAdapter(adapter);
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                        mNewsList.onRefreshComplete();
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort(CollecionListActivity.this, "无更多数据");
                            mNewsList.onRefreshComplete();
                        }
                    } else {
                        ToastUtils.showShort(CollecionListActivity.this, "无更多数据");
                        mNewsList.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopWaitingDialog();
                ToastUtils.showShort(CollecionListActivity.this, "网络异常，加载数据失败");
                layoutEmputy.setVisibility(View.VISIBLE);
                mNewsList.setVisibility(View.GONE);
                mNewsList.onRefreshComplete();
            }
        });
    }

    /**
     * Renders rows straight from the list passed in, which is the activity's own datalists, so
     * appended items appear after notifyDataSetChanged. It also creates a Glide-based loader and
     * reads the display width once, at construction.
     */
    public class NewsListAdapter extends BaseAdapter {

        private List<NewsListBean.DataBeanA.DataBean> mdatalists;

        private GlideImageLoader loader;
        private int width;

        public NewsListAdapter(List<NewsListBean.DataBeanA.DataBean> datalists) {
            this.mdatalists = datalists;
            loader = new GlideImageLoader(CollecionListActivity.this);
            width = PhoneInfoUtil.getInstance().getDisplayWidth(CollecionListActivity.this);
        }

        @Override
        public int getCount() {
            return mdatalists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // View-holder pattern: the four child views are looked up once per inflated row and
            // cached on its tag, so recycled rows skip findViewById.
            if (null == convertView) {
                holder = new Holder();
                convertView = LayoutInflater.from(CollecionListActivity.this).inflate(R.layout.item_news_list, null);
                holder.textNewsContent = (TextView) convertView.findViewById(R.id.tv_news_list_shotcontent);
                holder.textNewsTime = (TextView) convertView.findViewById(R.id.tv_news_list_time);
                holder.textNewsFrom = (TextView) convertView.findViewById(R.id.tv_news_list_from);
                holder.mImgPic = (ImageView) convertView.findViewById(R.id.img_news_list_pic);
                convertView.setTag(holder);

            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.textNewsContent.setText(mdatalists.get(position).getTitle());
            holder.textNewsTime.setText(mdatalists.get(position).getInputTime());
            holder.textNewsFrom.setText(mdatalists.get(position).getNodeName());
            String img_url = mdatalists.get(position).getDefaultPicUrl();
            // Rows with an empty DefaultPicUrl hide the picture. Because rows are recycled, the
            // ImageView is made visible again for rows that have one; otherwise a view hidden for
            // an earlier row would stay gone.
            if (!img_url.equals("")) {
                if (!holder.mImgPic.isShown()) {
                    holder.mImgPic.setVisibility(View.VISIBLE);
                }
                try {
                    // shape_def_pic is the placeholder passed to the loader, and exceptions from
                    // display are caught so one bad image does not stop the row from rendering.
                    loader.display(holder.mImgPic, img_url, R.drawable.shape_def_pic);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                holder.mImgPic.setVisibility(View.GONE);
            }

            return convertView;
        }

        class Holder {
            private ImageView mImgPic;
            private TextView textNewsContent, textNewsTime, textNewsFrom;
        }
    }


}

/*
 * Shows the news list for one channel tab, picked by the ClassBean.DataBean handed in through
 * onclick or restored from saved state, under a header that holds an auto-turning image banner and
 * a scrolling headline strip. The tab's NodeID chooses the feed: 1 loads paged special topics, -2
 * loads the whole home feed regrouped by type, and any other id loads paged articles of that node.
 * Each feed is a POST through xUtils whose callback either builds a new adapter or notifies the
 * existing one, and then ends the pull-to-refresh. curPage, the data lists and the adapters are
 * shared by the refresh listener, the response callbacks and the item-click handler, which maps
 * list positions back into whichever list is showing. The banner turns only between onResume and
 * onPause, and a tap on a banner page opens the article behind it.
 */
package com.alvatec.chinagrassland.fragment;

import android.app.Activity;
import android.content.Context;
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

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.activity.ArticleDetailsActivity;
import com.alvatec.chinagrassland.activity.ScollerNewsListActivity;
import com.alvatec.chinagrassland.activity.SpecialListNewsActivity;
import com.alvatec.chinagrassland.global.OnTabClickListener;
import com.alvatec.chinagrassland.utils.GlideImageLoader;
import com.alvatec.chinagrassland.utils.Json_U;
import com.alvatec.chinagrassland.utils.PhoneInfoUtil;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshBase;
import com.alvatec.chinagrassland.view.refresh.PullToRefreshListView;
import com.alvatec.chinagrassland.vo.BannerBean;
import com.alvatec.chinagrassland.vo.ClassBean;
import com.alvatec.chinagrassland.vo.HomeListBean;
import com.alvatec.chinagrassland.vo.NewsListBean;
import com.alvatec.chinagrassland.vo.SpecialListBean;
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
 * 首页 新闻列表
 */
public class HomeNewsFragment extends BaseFragment implements OnItemClickListener,OnTabClickListener{

    /**
     * Host activity, captured in onAttach, which the lifecycle runs before onCreateView. Every
     * inflate, Intent, toast and image loader in this class uses it as its Context.
     */
    private Activity mActivity;

    /**
     * Pull-to-refresh wrapper around the list. initView enables both pull directions and routes
     * each of them through the NodeID dispatch.
     */
    private PullToRefreshListView mNewsListView;
    private ConvenientBanner convenientBanner; // 顶部广告图片
    /**
     * headerLayout holds the banner and the headline strip. headerLayoutEmputy is the header used
     * instead when the tab's ImgNum is 0. Each loader attaches one of them before it sets an
     * adapter.
     */
    private View headerLayout,headerLayoutEmputy;
    /**
     * Empty-state view, shown in place of the list when a request fails or the server reports zero
     * pages.
     */
    private View layoutEmputy;
    /**
     * Inner ListView of mNewsListView. Header views are added to it and removed from it directly.
     */
    private ListView listView;

    /**
     * Adapter for ordinary node articles. It is built over datalists itself, so rows appended to
     * that list appear after notifyDataSetChanged without a new adapter.
     */
    private HomeNewsOtherListAdapter adapter;
    /**
     * Adapter for special topics, built over mSpecdatalists in the same shared-list way.
     */
    private SpecialListAdapter specialListAdapter;

    /**
     * Headline strip. Its text is every headline title joined by six spaces.
     */
    private TextView mRollNews;
    private View layoutRollNews;
    /**
     * Tab descriptor that drives this fragment: NodeID picks the feed, ImgNum picks the header,
     * RollNum decides whether headlines are fetched, and AType decides how taps are routed. It is
     * set by onclick and saved under "dataBean".
     */
    private ClassBean.DataBean mdataBean;
    private BannerBean.DataBean mbannerData;
    /**
     * 1-based page number for the paged feeds. Pull-down resets it to 1 and pull-up adds 1. The
     * home feed ignores it.
     */
    private int curPage = 1;
    /**
     * Node articles gathered across pages. The click handler indexes it with position - 2.
     */
    private List<NewsListBean.DataBeanA.DataBean> datalists = new ArrayList<>();

    /**
     * Types from the home response, in the order that sets the grouping of home articles.
     */
    private List<HomeListBean.DataBean.AllTypeBean> hometypes = new ArrayList<>();
    /**
     * Home articles. After sorting, this field holds the same list object the home adapter shows,
     * so click indexes match the rows on screen.
     */
    private List<HomeListBean.DataBean.AllArticleBean> homedatalists= new ArrayList<>();

    /**
     * Banner items from the last banner response. onItemClick indexes it by banner page position.
     */
    private List<BannerBean.DataBean> mBannerLists = new ArrayList<>();

    /**
     * Special topics gathered across pages; it backs specialListAdapter.
     */
    private List<SpecialListBean.DataBeanSpec.DataBean> mSpecdatalists= new ArrayList<>();

    /**
     * Public no-argument constructor, which the framework uses to recreate fragments. The tab bean
     * arrives through onclick or saved state, not through arguments.
     */
    public HomeNewsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View view = inflater.inflate(R.layout.fragment_home_news_layout, container, false);
        // On recreation the bean saved in onSaveInstanceState is read back here, before initView
        // dereferences it.
        if (savedInstanceState != null) {
            mdataBean = (ClassBean.DataBean) savedInstanceState.getSerializable("dataBean");
        }
        initView(view);
        return view;
    }


    /**
     * Builds both headers and wires the banner, the headline strip, the refresh listener and item
     * clicks, then starts the first load. Every branch reads mdataBean, so it must already be
     * non-null when this runs.
     */
    private void initView(View view){
        layoutEmputy = view.findViewById(R.id.layout_emputy_view);
        // Both headers are inflated without a parent because they are attached later as list
        // headers, not to this fragment's layout.
        headerLayout = LayoutInflater.from(mActivity).inflate(
                R.layout.header_home_banner, null);
        headerLayoutEmputy = LayoutInflater.from(mActivity).inflate(
                R.layout.header_home_banner_emputy, null);
        mRollNews = (TextView) headerLayout.findViewById(R.id.tv_roll_news_list);
        // setSelected(true) is what lets a TextView with marquee ellipsizing keep scrolling
        // without holding focus.
        mRollNews.setFocusable(true);
        mRollNews.setSelected(true);
        layoutRollNews = headerLayout.findViewById(R.id.ll_roll_news);
        mRollNews.setFocusable(true);
        headerLayout.setFocusable(true);
        // Tapping the headline strip opens the full scrolling-news list screen.
        mRollNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(mActivity, ScollerNewsListActivity.class);
                startActivity(mIntent);
            }
        });
        // A RollNum above 0 means the tab has headlines, so they are fetched. Otherwise the strip
        // row is hidden and the header keeps only the banner.
        if(mdataBean.getRollNum()>0) {
            getScollerNewsList();
        }else {
            layoutRollNews.setVisibility(View.GONE);
        }
        convenientBanner = (ConvenientBanner) headerLayout.findViewById(R.id.convenientBanner);
        // The value is in pixels.
        convenientBanner.setMinimumHeight(160);
        // Banner page taps go to this fragment's onItemClick.
        convenientBanner.setOnItemClickListener(this);
        // The banner is requested for every tab, even when ImgNum 0 later attaches the empty
        // header instead of headerLayout.
        getBannerList();
        /** 新闻列表 数据 */
        mNewsListView = (PullToRefreshListView) view.findViewById(R.id.list_news_lists);
        listView = mNewsListView.getRefreshableView();
        // BOTH enables pull-down to reload and pull-up to load the next page.
        mNewsListView.setMode(PullToRefreshBase.Mode.BOTH);
        mNewsListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1. The paged loaders treat curPage 1 as a reload and
                // replace the list instead of appending.
                curPage = 1;
                if(mdataBean.getNodeID()==1){
                    getSpecialNewsListsData(curPage,"10");
                }else if(mdataBean.getNodeID()==-2){
                    // The home feed has no paging, so pulling in either direction refetches the
                    // whole feed.
                    getHomeNewsListsData();
                }else {
                    getOtherNewsListsData(curPage,"10",String.valueOf(mdataBean.getNodeID()));
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page. For example, after pages 1 and 2 have loaded,
                // curPage becomes 3, and the loader compares it with the server's totalPage.
                curPage = (curPage + 1);
                if(mdataBean.getNodeID()==1){
                    getSpecialNewsListsData(curPage,"10");
                }else if(mdataBean.getNodeID()==-2){
                    getHomeNewsListsData();
                }else {
                    getOtherNewsListsData(curPage,"10",String.valueOf(mdataBean.getNodeID()));
                }
            }
        });
        mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The home tab takes rows from homedatalists. The code treats the first two
                // positions as headers, so position 2 maps to article 0, position 3 to article 1,
                // and so on.
                if(mdataBean.getNodeID()==-2){
                    if(position-2>=0){
                        // AType "1" rows are articles and open by GeneralID. Any other type is
                        // treated as a special topic: its GeneralID is sent as SpecialId and its
                        // NodeName as the title.
                        if(homedatalists.get(position-2).getAType().equals("1")){
                            Intent mIntent = new Intent();
                            mIntent.setClass(mActivity,ArticleDetailsActivity.class);
                            mIntent.putExtra("GeneralID",homedatalists.get(position-2).getGeneralID());
                            Log.e("tag==", homedatalists.get(position-2).getGeneralID()+"");
                            startActivity(mIntent);
                        }else {
                            Intent mIntent = new Intent();
                            mIntent.setClass(mActivity,SpecialListNewsActivity.class);
                            mIntent.putExtra("SpecialId",homedatalists.get(position-2).getGeneralID()+"");
                            mIntent.putExtra("Title",homedatalists.get(position-2).getNodeName());
                            Log.e("tag==", homedatalists.get(position-2).getNodeName());
                            startActivity(mIntent);
                        }
                    }
                    Log.e("tag==", position+"总数"+homedatalists.size());
                }else {
                    // 点击的是列表头部
                    if(position-2<0){
                        return;
                    }
                    // The list indexed here follows the tab's AType: "2" means the rows came from
                    // mSpecdatalists, and anything else means they came from datalists.
                    if(mdataBean.getAType().equals("2")){
                        Intent mIntent = new Intent();
                        mIntent.setClass(mActivity,SpecialListNewsActivity.class);
                        mIntent.putExtra("SpecialId",mSpecdatalists.get(position-2).getSpecialId()+"");
                        mIntent.putExtra("Title",mSpecdatalists.get(position-2).getSpecialName());
                        startActivity(mIntent);
                    }else {
                        Intent mIntent = new Intent();
                        mIntent.setClass(mActivity,ArticleDetailsActivity.class);
                        mIntent.putExtra("GeneralID",datalists.get(position-2).getGeneralID());
                        Log.e("tag==", datalists.get(position-2).getGeneralID()+"");
                        startActivity(mIntent);
                    }
                }
            }
        });
        // The first load uses the same NodeID dispatch as refresh, with curPage still at 1.
        if(mdataBean.getNodeID()==1){
            getSpecialNewsListsData(curPage,"10");
        }else if(mdataBean.getNodeID()==-2){
            getHomeNewsListsData();
        }else {
            getOtherNewsListsData(curPage,"10",String.valueOf(mdataBean.getNodeID()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onCreateView.
        outState.putSerializable("dataBean", mdataBean);
    }

    @Override
    public void onResume() {
        // Restarts banner auto-turning with 2000 ms between pages. onPause stops it, so the banner
        // turns only while the fragment is resumed.
        super.onResume();
        //开始自动翻页
        convenientBanner.startTurning(2000);
    }

    @Override
    public void onclick(ClassBean.DataBean classbean) {
        // This only stores the bean and does not reload anything. A tab switch takes effect when
        // initView next runs.
        mdataBean = classbean;
        Log.e("ImgNum---",""+mdataBean.toString());
    }

    /**
     * 请求 Banner 数据
     */
    private void getBannerList() {

        RequestParams params = new RequestParams();
        int nodeId = mdataBean.getNodeID();
        // Negative NodeIDs such as the home tab's -2 are sent as 0, so -2 becomes "0" while 5
        // stays "5".
        if (nodeId < 0) {
            nodeId = 0;
        }
        params.addQueryStringParameter("nodeId", String.valueOf(nodeId));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.news-portal.example/api/GetFirstPhoto",
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                // status starts at 0, so a body without a readable status falls into the failure
                // toast.
                int status = 0;
                try {
                    status = new JSONObject(json).getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 1) {
                    Log.e("HomeFragment", json);
                    BannerBean bannerBean = Json_U.fromJson(json, BannerBean.class);
                    // The items are kept in the field because onItemClick looks up the tapped page
                    // there.
                    mBannerLists = bannerBean.getData();
                    // The creator makes one NetworkImageHolderView per page. The two drawables are
                    // the indicator's normal and focused dots, and the indicator sits at the
                    // right.
                    convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, mBannerLists)
                            //设置指示器的方向
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                } else {
                    ToastUtils.showShort(mActivity, "网络异常，加载数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort(mActivity, "网络异常，加载数据失败");
            }
        });
    }

    private void getScollerNewsList() {

        RequestParams params = new RequestParams();
        int nodeId = mdataBean.getNodeID();
        // The same clamp as the banner request: negative NodeIDs are sent as 0.
        if (nodeId < 0) {
            nodeId = 0;
        }
        params.addQueryStringParameter("nodeId", String.valueOf(nodeId));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.news-portal.example/api/GetFirstRoll",
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                int status = 0;
                try {
                    status = new JSONObject(json).getInt("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status == 1) {
                    Log.e("HomeFragment", json);
                    BannerBean bannerBean = Json_U.fromJson(json, BannerBean.class);
                    // The response is parsed as BannerBean and only the titles are used; they are
                    // joined into one line for the strip.
                    mRollNews.setText(listToString(bannerBean.getData(),"      "));

                } else {
                    ToastUtils.showShort(mActivity, "网络异常，加载数据失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopWaitingDialog();
                ToastUtils.showShort(mActivity, "网络异常，加载数据失败");
            }
        });
    }

    /**
     * 集合转字符串
     *
     * @param list
     * @param separator
     * @return
     */
    private String listToString(List<BannerBean.DataBean> list,String separator) {
        // Appends every title followed by the separator, then cuts the last separator off. With
        // titles A and B and a six-space separator, the builder holds 14 characters and the result
        // is the first 8: A, six spaces, B. An empty list returns "" early, which keeps substring
        // from getting a negative end index.
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getTitle()).append(separator);
        }
        if(sb.length()==0){
            return "";
        }
        return sb.toString().substring(0,sb.toString().length()-separator.length());
    }
    @Override
    public void onPause() {
    super.onPause();
    //停止翻页
        convenientBanner.stopTurning();
    }

    @Override
    public void onItemClick(int position) {
    // position is the banner page index and is used directly in mBannerLists, the list last passed
    // to setPages.
    Intent mIntent = new Intent();
    mIntent.setClass(mActivity,ArticleDetailsActivity.class);
    mIntent.putExtra("GeneralID",mBannerLists.get(position).getGeneralID());
    startActivity(mIntent);
    }

    /**
     * Loads one page of special topics; pi is the page number and pc the page size. Whether the
     * page replaces or appends to the list is decided by the shared curPage, not by pi.
     */
    private void getSpecialNewsListsData(int pi,String pc){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pi", String.valueOf(pi));
        params.addQueryStringParameter("pc",pc);

        HttpUtils http = new HttpUtils();
        // The waiting dialog is closed in both the success and the failure callback.
        showWaitingDialog();
        http.send(HttpRequest.HttpMethod.POST, "http://api.news-portal.example/api/GetAllSpecial",
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopWaitingDialog();
                String json = responseInfo.result;
                // -1 marks a totalPage that could not be read. Only an explicit 0 shows the empty
                // state.
                int totalPage = -1;
                try {
                    totalPage = new JSONObject(json).getJSONObject("data") .getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("NewsListActivity", json);

                // Zero pages means the node has nothing, so the empty view replaces the list.
                if (totalPage == 0) {
                    ToastUtils.showShort(mActivity, "暂无数据");
                    layoutEmputy.setVisibility(View.VISIBLE);
                    mNewsListView.setVisibility(View.GONE);
                    mNewsListView.onRefreshComplete();
                } else {
                    layoutEmputy.setVisibility(View.GONE);
                    mNewsListView.setVisibility(View.VISIBLE);
                    SpecialListBean specialListBean = Json_U.fromJson(json, SpecialListBean.class);
                    if(specialListBean!=null){
                        List<SpecialListBean.DataBeanSpec.DataBean> temp = specialListBean.getData().getData();
                        if (temp != null && temp.size() > 0) {
                            if(mSpecdatalists.contains(temp)){
                                ToastUtils.showShort(mActivity,"无更多数据");

                            }else {
                                // This handles a request past the last page. For example, with
                                // totalPage 3 a pull-up that reaches curPage 4 ends here with the
                                // no-more-data toast, and the list stays unchanged.
                                if(curPage>totalPage){
                                    ToastUtils.showShort(mActivity,"无更多数据");
                                    mNewsListView.onRefreshComplete();
                                    return;
                                }
                                // The page is appended first. On page 1 the list is then cleared
                                // and refilled with only this page, so a pull-down replaces
                                // everything that was shown before.
                                mSpecdatalists.addAll(temp);
                                if(curPage==1){
                                    mSpecdatalists.clear();
                                    mSpecdatalists.addAll(temp);
                                    specialListAdapter = new SpecialListAdapter(mSpecdatalists);
                                    // Each header is removed before it is added, so a reload of
                                    // page 1 does not stack a second copy. removeHeaderView just
                                    // returns false when the view is not there.
                                    if(mdataBean.getImgNum()==0){
                                        listView.removeHeaderView(headerLayoutEmputy);
                                        listView.addHeaderView(headerLayoutEmputy);
                                    }else{
                                        listView.removeHeaderView(headerLayout);
                                        listView.addHeaderView(headerLayout);
                                    }
                                    // The header is added before setAdapter, which older ListView
                                    // versions require.
                                    mNewsListView.setAdapter(specialListAdapter);
                                    mNewsListView.onRefreshComplete();
                                    specialListAdapter.notifyDataSetChanged();
                                }else {
                                    // If a later page arrives before any adapter exists, the
                                    // header and adapter are set up here over the whole list.
                                    // Otherwise the shared list already holds the new page and
                                    // only a notify is needed.
                                    if (specialListAdapter == null) {
                                        if(mdataBean.getImgNum()==0){
                                            listView.removeHeaderView(headerLayoutEmputy);
                                            listView.addHeaderView(headerLayoutEmputy);
                                        }else{
                                            listView.removeHeaderView(headerLayout);
                                            listView.addHeaderView(headerLayout);
                                        }
                                        specialListAdapter = new SpecialListAdapter(mSpecdatalists);
                                        mNewsListView.setAdapter(specialListAdapter);
                                    } else {
                                        specialListAdapter.notifyDataSetChanged();
                                    }
                                    mNewsListView.onRefreshComplete();
                                }
                            }
                        }else {
                            ToastUtils.showShort(mActivity,"无更多数据");
                            mNewsListView.onRefreshComplete();
                        }
                    } else {
                        ToastUtils.showShort(mActivity,"无更多数据");
                        mNewsListView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopWaitingDialog();
                ToastUtils.showShort(mActivity, "网络异常，加载数据失败");
                // On failure the empty view replaces the list, and the refresh indicator is
                // released.
                layoutEmputy.setVisibility(View.VISIBLE);
                mNewsListView.setVisibility(View.GONE);
                mNewsListView.onRefreshComplete();
            }
        });
    }
    /**
     * Loads one page of articles for node mnodeId. It follows the same empty, past-last-page,
     * append and replace rules as getSpecialNewsListsData, applied to datalists and adapter.
     */
    private void getOtherNewsListsData(int pi,String pc,String mnodeId){
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pi", String.valueOf(pi));
        params.addQueryStringParameter("pc",pc);
        params.addQueryStringParameter("nodeId",mnodeId);

        HttpUtils http = new HttpUtils();
        showWaitingDialog();
        http.send(HttpRequest.HttpMethod.POST, "http://api.news-portal.example/api/GetArticle",
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopWaitingDialog();
                String json = responseInfo.result;
                // As in the special loader, -1 means totalPage was not read, and only 0 shows the
                // empty state.
                int totalPage = -1;
                try {
                    totalPage = new JSONObject(json).getJSONObject("data") .getInt("totalPage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("NewsListActivity", json);

                if (totalPage == 0) {
                    ToastUtils.showShort(mActivity, "暂无数据");
                    layoutEmputy.setVisibility(View.VISIBLE);
                    mNewsListView.setVisibility(View.GONE);
                    mNewsListView.onRefreshComplete();
                } else {
                    layoutEmputy.setVisibility(View.GONE);
                    mNewsListView.setVisibility(View.VISIBLE);
                    NewsListBean newsListBean = Json_U.fromJson(json, NewsListBean.class);
                    if(newsListBean!=null){
                        List<NewsListBean.DataBeanA.DataBean> temp = newsListBean.getData().getData();
                        if (temp != null && temp.size() > 0) {
                            if(datalists.contains(temp)){
                                ToastUtils.showShort(mActivity,"无更多数据");

                            }else {
                                if(curPage>totalPage){
                                    ToastUtils.showShort(mActivity,"无更多数据");
                                    mNewsListView.onRefreshComplete();
                                    return;
                                }
                                datalists.addAll(temp);
                                // Page 1 replaces the list with only this page, then builds a new
                                // adapter and header.
                                if(curPage==1){
                                    datalists.clear();
                                    datalists.addAll(temp);
                                    adapter = new HomeNewsOtherListAdapter(datalists);
                                    if(mdataBean.getImgNum()==0){
                                      listView.removeHeaderView(headerLayoutEmputy);
                                        listView.addHeaderView(headerLayoutEmputy);
                                    }else{
                                        listView.removeHeaderView(headerLayout);
                                        listView.addHeaderView(headerLayout);
                                    }
                                    mNewsListView.setAdapter(adapter);
                                    mNewsListView.onRefreshComplete();
                                    adapter.notifyDataSetChanged();
                                }else {
                                    // This builds the adapter and header only if none exists yet;
                                    // otherwise it notifies the adapter, which shares datalists.
                                    if (adapter == null) {
                                        adapter = new HomeNewsOtherListAdapter(datalists);
                                        if(mdataBean.getImgNum()==0){
                                            listView.removeHeaderView(headerLayoutEmputy);
                                            listView.addHeaderView(headerLayoutEmputy);
                                        }else{
                                            listView.removeHeaderView(headerLayout);
                                            listView.addHeaderView(headerLayout);
                                        }
                                        mNewsListView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    mNewsListView.onRefreshComplete();
                                }
                            }
                        }else {
                            ToastUtils.showShort(mActivity,"无更多数据");
                            mNewsListView.onRefreshComplete();
                        }
                    } else {
                        ToastUtils.showShort(mActivity,"无更多数据");
                        mNewsListView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopWaitingDialog();
                ToastUtils.showShort(mActivity, "网络异常，加载数据失败");
                layoutEmputy.setVisibility(View.VISIBLE);
                mNewsListView.setVisibility(View.GONE);
                mNewsListView.onRefreshComplete();
            }
        });
    }


    /**
     * Fetches the whole home feed with no parameters. Each call rebuilds the list from scratch.
     */
    private void getHomeNewsListsData(){
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        showWaitingDialog();
        http.send(HttpRequest.HttpMethod.POST, "http://api.news-portal.example/api/GetHomeArticle",
                params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopWaitingDialog();
                String json = responseInfo.result;
                Log.e("home_tag", json);
                // status starts at -1, so an unreadable status lands in the no-data branch.
                int status = -1;
                try {
                    status = new JSONObject(json).getInt("status");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (status == 1) {
                    layoutEmputy.setVisibility(View.GONE);
                    mNewsListView.setVisibility(View.VISIBLE);
                    HomeListBean homeListBean = Json_U.fromJson(json, HomeListBean.class);
                    hometypes = homeListBean.getData().getAllType();
                    homedatalists = homeListBean.getData().getAllArticle();
                    /***按照类型顺序排列文章**/
                    List<HomeListBean.DataBean.AllArticleBean> homedatalistsTemp = new ArrayList<>();
                    // Orders articles by type. The outer loop walks the types in server order, and
                    // each type collects every article with the same AType and NodeID. For
                    // example, types (1,5),(2,7) and articles a(2,7), b(1,5), c(1,5) give b, c, a.
                    // An article that matches no type is left out.
                    for(int j = 0;j<hometypes.size();j++){
                        HomeListBean.DataBean.AllTypeBean typeBean = hometypes.get(j);
                        for(int i = 0;i<homedatalists.size();i++){
                         HomeListBean.DataBean.AllArticleBean articleBean = homedatalists.get(i);
                          // The type's fields are strings, while the article's values go through
                          // String.valueOf before the comparison.
                          if(typeBean.getAType().equals(String.valueOf(articleBean.getAType()))
                           && typeBean.getNodeID().equals(String.valueOf(articleBean.getNodeID()))){
                              homedatalistsTemp.add(homedatalists.get(i));
                          }
                        }
                    }
                    // homedatalists now refers to the list the adapter shows, so click positions
                    // line up with the rows.
                    homedatalists = homedatalistsTemp;
                    // A new adapter is built on every home load; it is not kept in a field.
                    HomeNewsListAdapter mHomeadapter = new HomeNewsListAdapter(homedatalistsTemp);
                    // ImgNum picks the header here too; removing it first keeps a refresh from
                    // adding it twice.
                    if(mdataBean.getImgNum()==0){
                        listView.removeHeaderView(headerLayoutEmputy);
                        listView.addHeaderView(headerLayoutEmputy);
                    }else{
                        listView.removeHeaderView(headerLayout);
                        listView.addHeaderView(headerLayout);
                    }
                    mNewsListView.setAdapter(mHomeadapter);
                    mNewsListView.onRefreshComplete();
                }else {
                    ToastUtils.showShort(mActivity, "暂无数据");
                    layoutEmputy.setVisibility(View.VISIBLE);
                    mNewsListView.setVisibility(View.GONE);
                    mNewsListView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                stopWaitingDialog();
                ToastUtils.showShort(mActivity, "网络异常，加载数据失败");
                layoutEmputy.setVisibility(View.VISIBLE);
                mNewsListView.setVisibility(View.GONE);
                mNewsListView.onRefreshComplete();
            }
        });
    }


    /**
     * 内部类 用于listView
     */
    public class HomeNewsOtherListAdapter extends BaseAdapter {

        /**
         * This is the same list object as the fragment's datalists, not a copy.
         */
        private List<NewsListBean.DataBeanA.DataBean> mdatalists;

        private GlideImageLoader loader;
        private int width;

        public HomeNewsOtherListAdapter(List<NewsListBean.DataBeanA.DataBean> datalists) {
            mdatalists = datalists;
            // The image loader and the display width are taken from the host activity once per
            // adapter.
            loader = new GlideImageLoader(mActivity);
            width = PhoneInfoUtil.getInstance().getDisplayWidth(mActivity);
        }

        @Override
        public int getCount() {
            // Only data rows are counted; the ListView counts its header views separately.
            return mdatalists.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is returned; the click handler reads the fragment's lists directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Holder holder;
            // A row is inflated only when no recycled view is offered. Its Holder is stored as the
            // view tag, so reuse skips findViewById.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.item_news_list, null);
                holder.textNewsContent = (TextView) convertView
                        .findViewById(R.id.tv_news_list_shotcontent);
                holder.textNewsTime = (TextView) convertView
                        .findViewById(R.id.tv_news_list_time);
                holder.textNewsFrom = (TextView) convertView
                        .findViewById(R.id.tv_news_list_from);
                holder.mImgPic = (ImageView) convertView
                        .findViewById(R.id.img_news_list_pic);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.textNewsContent.setText(mdatalists.get(position).getTitle());
            holder.textNewsTime.setText(mdatalists.get(position).getInputTime());
            holder.textNewsFrom.setText(mdatalists.get(position).getNodeName());
            String img_url = mdatalists.get(position).getDefaultPicUrl();
            // An empty URL hides the picture. Otherwise the picture is made visible again, because
            // a recycled row may have hidden it for an earlier item. Any exception from the loader
            // is printed and the row is still returned.
            if (!img_url.equals("")) {
                if (!holder.mImgPic.isShown()) {
                    holder.mImgPic.setVisibility(View.VISIBLE);
                }
                try {
                    loader.display(holder.mImgPic, img_url, R.drawable.shape_def_pic);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                holder.mImgPic.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the views of one article row.
         */
        class Holder {
            private TextView textNewsContent;
            private TextView textNewsTime;
            private TextView textNewsFrom;
            private ImageView mImgPic;
        }
    }
    public class SpecialListAdapter extends BaseAdapter {

        /**
         * This is the same list object as the fragment's mSpecdatalists.
         */
        private List<SpecialListBean.DataBeanSpec.DataBean> mdatalists;

        private GlideImageLoader loader;
        private int width;

        public SpecialListAdapter(List<SpecialListBean.DataBeanSpec.DataBean> datalists) {
            mdatalists = datalists;
            loader = new GlideImageLoader(mActivity);
            width = PhoneInfoUtil.getInstance().getDisplayWidth(mActivity);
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
            final Holder holder;
            // Holder reuse works as in the article adapter: inflate once, then read the tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        R.layout.item_special_newslist, null);
                holder.mImgPic = (ImageView) convertView
                        .findViewById(R.id.iv_special_new_list);
                holder.textNewsContent = (TextView) convertView
                        .findViewById(R.id.tv_special_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.textNewsContent.setText(mdatalists.get(position).getSpecialName());
            String img_url = mdatalists.get(position).getSpecialPic();
            // An empty picture URL hides the image; otherwise the image is shown again and loaded,
            // with shape_def_pic as the placeholder.
            if (!img_url.equals("")) {
                if (!holder.mImgPic.isShown()) {
                    holder.mImgPic.setVisibility(View.VISIBLE);
                }
                try {
                    loader.display(holder.mImgPic, img_url, R.drawable.shape_def_pic);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                holder.mImgPic.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the name and picture views of one topic row.
         */
        class Holder {
            private TextView textNewsContent;
            private ImageView mImgPic;
        }
    }
    /**
     * 首页新的列表界面
     *
     */
    public class HomeNewsListAdapter extends BaseAdapter {

        /**
         * The sorted home list, which is the same object the fragment keeps in homedatalists.
         */
        private List<HomeListBean.DataBean.AllArticleBean> mHomedatalists;

        private GlideImageLoader loader;
        private int width;

        public HomeNewsListAdapter(List<HomeListBean.DataBean.AllArticleBean> datalists) {
            mHomedatalists = datalists;
            loader = new GlideImageLoader(mActivity);
            width = PhoneInfoUtil.getInstance().getDisplayWidth(mActivity);
        }

        /**
         * Only data rows are counted; the header rows are handled by the ListView.
         */
        public int getCount() {
            return mHomedatalists.size();
        }

        /**
         * Returns no item; clicks are resolved against the fragment's homedatalists.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * 界面分为 3 个界面
         */
        final int VIEW_TYPE = 3;
        /**
         * Type ids must run from 0 to getViewTypeCount() - 1, which is the range BaseAdapter
         * expects.
         */
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        final int TYPE_3 = 2;

        @Override
        public int getViewTypeCount() {
            // With three types the ListView keeps a separate recycle pool for each, so a
            // convertView handed to getView always has the layout and Holder of the same type.
            return VIEW_TYPE;
        }

        /**
         * 显示那种界面
         **/
        @Override
        public int getItemViewType(int position) {
            // AType "2" is a special-topic card. Other rows start a group when their NodeID
            // differs from the row above. For example, article NodeIDs 5, 5, 7 give TYPE_1,
            // TYPE_2, TYPE_1. Row 0 always starts a group unless it is a topic card.
            int type = TYPE_1;
            if(mHomedatalists.get(position).getAType().equals("2")){
                type = TYPE_3;
            }else {
                int nodeId = mHomedatalists.get(position).getNodeID();
                if (position == 0) {
                    type = TYPE_1;
                } else {
                    int previousNodeId = mHomedatalists.get(position - 1).getNodeID();
                    if (nodeId == previousNodeId) {
                        type = TYPE_2;
                    } else {
                        type = TYPE_1;
                    }
                }
            }
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The type is computed again here, so the layout matches the pool the convertView came
            // from.
            int type = getItemViewType(position);
            switch (type) {
                // First row of a group: the node name is shown as a tab title above the article.
                case TYPE_1:
                    final Holder holder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(
                                R.layout.item_title_home_news_list, null);
                        holder = new Holder();
                        holder.textTabNews = (TextView) convertView
                                .findViewById(R.id.tv_home_tabname);
                        holder.textNewsContent = (TextView) convertView
                                .findViewById(R.id.tv_home_news_list_shotcontent);
                        holder.textNewsTime = (TextView) convertView
                                .findViewById(R.id.tv_home_news_list_time);
                        holder.textNewsFrom = (TextView) convertView
                                .findViewById(R.id.tv_home_news_list_from);
                        holder.mImgPic = (ImageView) convertView
                                .findViewById(R.id.img_home_news_list_pic);
                        convertView.setTag(holder);
                    } else {
                        holder = (Holder) convertView.getTag();
                    }
                        // In this layout the node name fills both the tab title and the source
                        // field.
                        holder.textTabNews.setText(mHomedatalists.get(position).getNodeName());
                    holder.textNewsContent.setText(mHomedatalists.get(position).getTitle());
                    holder.textNewsTime.setText(mHomedatalists.get(position).getInputTime());
                    holder.textNewsFrom.setText(mHomedatalists.get(position).getNodeName());
                    String img_url2 = mHomedatalists.get(position).getDefaultPicUrl();
                    if (!img_url2.equals("")) {
                        if (!holder.mImgPic.isShown()) {
                            holder.mImgPic.setVisibility(View.VISIBLE);
                        }
                        try {
                            loader.display(holder.mImgPic, img_url2, R.drawable.shape_def_pic);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        holder.mImgPic.setVisibility(View.GONE);
                    }
                    break;
                // A follow-up row in the same group uses the article layout without the tab title.
                case TYPE_2:
                    final Holder holder1;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(
                                R.layout.item_home_news_list, null);
                        holder1 = new Holder();
                        holder1.textNewsContent = (TextView) convertView
                                .findViewById(R.id.tv_home_news_list_shotcontent);
                        holder1.textNewsTime = (TextView) convertView
                                .findViewById(R.id.tv_home_news_list_time);
                        holder1.textNewsFrom = (TextView) convertView
                                .findViewById(R.id.tv_home_news_list_from);
                        holder1.mImgPic = (ImageView) convertView
                                .findViewById(R.id.img_home_news_list_pic);
                        convertView.setTag(holder1);
                    } else {
                        holder1 = (Holder) convertView.getTag();
                    }
                    holder1.textNewsContent.setText(mHomedatalists.get(position).getTitle());
                    holder1.textNewsTime.setText(mHomedatalists.get(position).getInputTime());
                    holder1.textNewsFrom.setText(mHomedatalists.get(position).getNodeName());
                    String img_url = mHomedatalists.get(position).getDefaultPicUrl();
                    // The picture is shown again before loading, because a recycled row may have
                    // hidden it.
                    if (!img_url.equals("")) {
                        if (!holder1.mImgPic.isShown()) {
                            holder1.mImgPic.setVisibility(View.VISIBLE);
                        }
                        if (!holder1.mImgPic.isShown()) {
                            holder1.mImgPic.setVisibility(View.VISIBLE);
                        }
                        try {
                            loader.display(holder1.mImgPic, img_url, R.drawable.shape_def_pic);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        holder1.mImgPic.setVisibility(View.GONE);
                    }
                    break;
                // Special-topic card: the node name as the tab title, the article title as the
                // topic name, and its picture.
                case TYPE_3:
                    final Holder holder2;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mActivity).inflate(
                                R.layout.item_tab_special_newslist, null);
                        holder2 = new Holder();
                        holder2.textTabNews = (TextView) convertView
                                .findViewById(R.id.tv_home_tabname);
                        holder2.textNewsContent = (TextView) convertView
                                .findViewById(R.id.tv_special_name);
                        holder2.mImgPic = (ImageView) convertView
                                .findViewById(R.id.iv_special_new_list);
                        convertView.setTag(holder2);
                    } else {
                        holder2 = (Holder) convertView.getTag();
                    }
                    holder2.textTabNews.setText(mHomedatalists.get(position).getNodeName());
                    holder2.textNewsContent.setText(mHomedatalists.get(position).getTitle());
                    String img_url3 = mHomedatalists.get(position).getDefaultPicUrl();
                    // The same rule as the other row types: an empty URL hides the picture, and
                    // any other URL shows and loads it.
                    if (!img_url3.equals("")) {
                        if (!holder2.mImgPic.isShown()) {
                            holder2.mImgPic.setVisibility(View.VISIBLE);
                        }
                        try {
                            loader.display(holder2.mImgPic, img_url3, R.drawable.shape_def_pic);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        holder2.mImgPic.setVisibility(View.GONE);
                    }
                    break;
            }
            return convertView;
        }

        /**
         * One Holder class serves all three layouts; fields a layout lacks stay null and are never
         * read for that type.
         */
        class Holder {
            private TextView textNewsContent;
            private TextView textTabNews;
            private TextView textNewsTime;
            private TextView textNewsFrom;
            private ImageView mImgPic;
        }
    }

    /**
     * Page holder for ConvenientBanner. createView inflates the page once, and UpdateUI binds a
     * BannerBean item to the cached views.
     */
    public class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<BannerBean.DataBean>{
        private ImageView imageView;
        private TextView txtTitle;
        @Override
        public View createView(Context context) {
            // Inflates with the fragment's activity rather than the context passed in.
            View viewcontent = LayoutInflater.from(mActivity).inflate(R.layout.banner_content, null);
            imageView = (ImageView) viewcontent.findViewById(R.id.img_banner_pic);
            txtTitle = (TextView) viewcontent.findViewById(R.id.img_banner_title);
            return viewcontent;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean.DataBean data) {
            // Binding is skipped while the activity is finishing. The cast assumes the banner
            // passes an Activity as the context.
            if(!((Activity)context).isFinishing()){
                String title = data.getTitle();
                // Titles longer than 15 characters are cut. A 20-character title becomes its first
                // 15 characters plus "...", 18 characters in total.
                if(title.length()>15){
                    title = title.substring(0,15)+"...";
                }
                txtTitle.setText(title);
                // The picture is center-cropped into the page, with white shown until it loads.
                Glide.with(mActivity).load(data.getDefaultPicUrl()).centerCrop().placeholder(R.color.white).into(imageView);

            }
        }
    }
}

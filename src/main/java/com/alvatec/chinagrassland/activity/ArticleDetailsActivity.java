/*
 * Shows one article in a WebView and lets the reader collect it, share it, or change its font
 * size. onCreate opens the local "mydb" database and loads the collected GeneralIDs into a
 * comma-joined string. It then builds the click animation, and only after that sets up the views,
 * because the collect icon's first state is read from that string. Each collect click re-reads the
 * database before deciding to save or delete, so the table, not the icon, decides the toggle. The
 * font choice lives in the MyApplication singleton and is reapplied through the page's ChangeFont
 * script whenever loading reaches 100 percent.
 */
package com.alvatec.chinagrassland.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatec.chinagrassland.MyApplication;
import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.alvatec.chinagrassland.view.DialogShareMenu;
import com.alvatec.chinagrassland.vo.DbNoteIdBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 二级页面
 */
public class ArticleDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImgFontSize;
    private ImageView mImgCollect;
    private ImageView mImgShare;
    private Dialog dialog;
    public WebView mWebview;
    private TextView Title;
    private String titleText;
    private ImageView mImgBack;
    private ProgressBar progressbar_hori_webview;
    /**
     * Base address; initView appends the article's GeneralID to it once, and the completed string
     * is both loaded into the WebView and handed to the share dialog.
     */
    private String url="http://appapi.portal.example/api/Info/";
    /**
     * Taken from the "GeneralID" intent extra, defaulting to 0 when the extra is absent.
     */
    private int generalID;
    private boolean isCollectionClick = true;
    /**
     * Comma-joined GeneralIDs of collected articles, for example "3,15"; the empty string when
     * none are stored, rebuilt by refreshIds.
     */
    private String ids;
    private DbUtils db;
    private AnimationSet set;
    List<DbNoteIdBean> lists;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        //创建数据库
        db = DbUtils.create(this,"mydb");
        // Must run before initView, which picks the initial collect icon from ids; addAnimation
        // must also run before any collect click, which plays set.
        refreshIds();
        addAnimation();
        initView();

    }



    private void initView() {
        generalID = getIntent().getIntExtra("GeneralID",0);
        url+=generalID;
        Log.e("ArticleDetailsActivity",generalID+"");
        Title= (TextView) findViewById(R.id.img_common_title);
        mImgBack= (ImageView) findViewById(R.id.img_common_back);
        mImgBack.setOnClickListener(this);
        progressbar_hori_webview= (ProgressBar) findViewById(R.id.progressbar_hori_webview);
        progressbar_hori_webview.setProgress(0);
        mImgFontSize= (ImageView) findViewById(R.id.img_article_font_size);
        mImgCollect= (ImageView) findViewById(R.id.img_article_collected);
        if (ids==null || ids.equals("")){
            //判断是否存在
            mImgCollect.setImageResource(R.drawable.img_article_uncollected);
        }else {
            // Wrapping both sides in commas limits the match to whole IDs: with ids "3,15" and
            // generalID 5, ",3,15," does not contain ",5,", whereas a bare contains on "3,15"
            // would match the 5 in 15.
            if (("," + ids + ",").contains("," + generalID + ",")) {
                mImgCollect.setImageResource(R.drawable.img_article_collected);
            } else {
                mImgCollect.setImageResource(R.drawable.img_article_uncollected);
            }
        }
        mImgShare= (ImageView) findViewById(R.id.img_article_share);
        mImgFontSize.setOnClickListener(this);
        mImgCollect.setOnClickListener(this);
        mImgShare.setOnClickListener(this);

        mWebview= (WebView) findViewById(R.id.web_content);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);
        // 应用可以有一个缓存目录
        String appCacheDir = this.getApplicationContext()
                .getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setLoadWithOverviewMode(true);//新开的界面自动适应
        webSettings.setUseWideViewPort(true);//原界面自动适应
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Serves a cached copy whenever one exists, even an expired one, and goes to the network
        // only when there is none.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadsImagesAutomatically(true);

        // The chrome client drives the progress bar, reapplies the saved font size when loading
        // finishes, and records the page title for sharing.
        mWebview.setWebChromeClient(new
                ArticleDetailsActivity.ArticleWebChromeClient());
        mWebview.loadUrl(url);

    }
    /**
     * Reads every DbNoteIdBean row; on a DbException lists keeps its previous value, and a null or
     * empty result leaves ids as the empty string.
     */
    private void refreshIds() {
        try {
            lists = db.findAll(DbNoteIdBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (lists!=null && lists.size()>0){
            ids = listToString(lists,',');
        }else {
            ids="";
        }
    }

    /**
     * Appends each GeneralID followed by the separator and then drops the trailing one, so 3 and
     * 15 give "3,15," and then "3,15". The list must be non-empty: with no rows, length-1 is -1
     * and substring throws, which is why refreshIds checks the size first.
     */
    private String listToString(List<DbNoteIdBean> list, char separator) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getGeneralID()).append(separator);
        }
        return sb.toString().substring(0,sb.toString().length()-1);
    }

    @Override
    public void onClick(View v) {
        if (v==mImgFontSize){
            showAlertFontSize();
        }else if (v==mImgCollect){
            // Re-reading the table on every click keeps the toggle in step with the stored rows,
            // even if they changed after onCreate.
            refreshIds();
            // Nothing is collected yet, so this article is saved without any further check.
            if (ids==null || ids.equals("")){
                mImgCollect.startAnimation(set);
                mImgCollect.setImageResource(R.drawable.img_article_collected);
                try {
                    DbNoteIdBean noteIdBean = new DbNoteIdBean();
                    noteIdBean.setGeneralID(generalID);
                    db.save(noteIdBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                ToastUtils.showShort(this,"收藏成功");
            }else {
                if (("," + ids + ",").contains("," + generalID + ",")) {
                    mImgCollect.startAnimation(set);
                    mImgCollect.setImageResource(R.drawable.img_article_uncollected);
                    try {
                        // Deletes every row whose GeneralID equals this one, so duplicate rows are
                        // removed together.
                        db.delete(DbNoteIdBean.class,WhereBuilder.b("GeneralID","=",generalID));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showShort(this,"取消收藏成功");
                } else {
                    // Other articles are collected but not this one, so it is added.
                    mImgCollect.startAnimation(set);
                    mImgCollect.setImageResource(R.drawable.img_article_collected);
                    //插入数据库
                    try {
                        DbNoteIdBean noteIdBean = new DbNoteIdBean();
                        noteIdBean.setGeneralID(generalID);
                        db.save(noteIdBean);
                        Log.e("tat",noteIdBean.getGeneralID()+"");
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    ToastUtils.showShort(this,"收藏成功");
                }
            }
        }else if (v==mImgShare){
            // titleText stays null until the WebView reports a page title.
            new DialogShareMenu(this,titleText,url);
        }else if (v==mImgBack){
            finish();
        }
    }

    //改变字体
    private void showAlertFontSize() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        View view = LayoutInflater.from(this).inflate(R.layout.alert_font_size, null);
        Window window = dialog.getWindow();

        // The dialog is anchored to the bottom edge and, after showing, stretched to the full
        // screen width in pixels, so it appears as a bottom sheet with the AnimBottomss animation.
        window.setGravity(Gravity.BOTTOM);

        window.setWindowAnimations(R.style.AnimBottomss); //添加动画
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        //获取屏幕的宽高
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        lp.width = screenWidth;
        window.setAttributes(lp);
        // The content view is set after show(), because showing an AlertDialog installs its own
        // layout, which would replace a view set earlier; initFontSizeView then binds the inflated
        // rows.
        dialog.setContentView(view);
        initFontSizeView(view);
    }

    private void initFontSizeView(View view) {
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        cancle.setBackgroundColor(Color.WHITE);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView fontBg = (TextView) view.findViewById(R.id.tv_font_size_bg);
        fontBg.setBackgroundColor(Color.WHITE);
        fontBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each size row calls the page's ChangeFont with a code ('1' large, '2' medium,
                // '3' small) and stores the matching label in MyApplication, so pages loaded later
                // start at the same size.
                mWebview.loadUrl("javascript:ChangeFont('1')");
                MyApplication.getInstance().setmFontSize("大");
                dialog.dismiss();
            }
        });

        TextView fontMd = (TextView) view.findViewById(R.id.tv_font_size_md);
        fontMd.setBackgroundColor(Color.WHITE);
        fontMd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.loadUrl("javascript:ChangeFont('2')");
                MyApplication.getInstance().setmFontSize("中");
                dialog.dismiss();
            }
        });

        TextView fontSm = (TextView) view.findViewById(R.id.tv_font_size_sm);
        fontSm.setBackgroundColor(Color.WHITE);
        fontSm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebview.loadUrl("javascript:ChangeFont('3')");
                MyApplication.getInstance().setmFontSize("小");
                dialog.dismiss();
            }
        });

    }

    //webview加载
    class ArticleWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden and the saved size reapplied: an empty label maps to '2',
            // "大" to '1', "中" to '2', and any other label, "小" included, to '3'. Doing it here
            // makes the call only once the page has finished loading.
            if (100 == newProgress) {
                progressbar_hori_webview.setVisibility(View.GONE);
                if (MyApplication.getInstance().getmFontSize().equals("")){
                    view.loadUrl("javascript:ChangeFont('2')");
                }else if (MyApplication.getInstance().getmFontSize().equals("大")){
                    view.loadUrl("javascript:ChangeFont('1')");
                }else if(MyApplication.getInstance().getmFontSize().equals("中")){
                    view.loadUrl("javascript:ChangeFont('2')");
                }else {
                    view.loadUrl("javascript:ChangeFont('3')");
                }
            } else {
                // A later load that starts after reaching 100 brings the hidden bar back before
                // its progress is updated.
                if (progressbar_hori_webview.getVisibility() == View.GONE)
                    progressbar_hori_webview.setVisibility(View.VISIBLE);
                //设置加载进度
                progressbar_hori_webview.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title is only kept for the share dialog; the visible header is cleared rather
            // than showing it.
            titleText = title;
            Title.setText("");

        }
    }
    private void addAnimation(){
        // Grows to 1.5 times size around the view's centre while fading from opaque to 0.1 alpha,
        // both over 500 ms; with no fillAfter the icon snaps back afterwards, while the image swap
        // made alongside it stays.
        ScaleAnimation scal = new ScaleAnimation(1f, 1.5f, 1f,
                1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.50f);
        scal.setDuration(500);// 设置动画播放时间
        AlphaAnimation alpha = new AlphaAnimation(1.0f,0.1f);
        alpha.setDuration(500);
        //缩放动画和透明动画
        set = new AnimationSet(true);
        set.addAnimation(scal);
        set.addAnimation(alpha);
        set.setDuration(500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so that its share and authorisation flows, which start
        // other activities, can finish and report back.
        UMShareAPI.get(getApplicationContext()).onActivityResult(requestCode, resultCode, data);
        com.umeng.socialize.utils.Log.d("result", "onActivityResult");
    }
}

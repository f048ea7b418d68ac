/*
 * Lists the articles of one topic, whose id and title arrive as Intent extras.
 */
package com.alvatec.chinagrassland.activity;

import android.os.Bundle;

import com.alvatec.chinagrassland.R;
import com.lidroid.xutils.http.RequestParams;

/**
 * 专题下的文章列表
 */
public class SpecialListNewsActivity extends ArticleListActivity {
    private String specialId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        // specialId is read before getArticleData because addQueryParams sends it with every page
        // request.
        specialId = getIntent().getStringExtra("SpecialId");
        initView(getIntent().getStringExtra("Title"));
        getArticleData();
    }

    @Override
    protected void addQueryParams(RequestParams params) {
        params.addQueryStringParameter("specialId", specialId);
    }
}

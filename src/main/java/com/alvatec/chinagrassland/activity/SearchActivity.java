/*
 * Keyword search over articles: the search button stores the trimmed text and reloads from page 1,
 * and addQueryParams sends that keyword with every page request.
 */
package com.alvatec.chinagrassland.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alvatec.chinagrassland.R;
import com.alvatec.chinagrassland.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

/**
 * 搜索: 按标题关键字查找文章
 */
public class SearchActivity extends ArticleListActivity {
    private EditText mEdtKeyword;
    private View mTxtSearch;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the shared list and title views.
        setContentView(R.layout.activity_search);
        initView("搜索");
        mEdtKeyword = (EditText) findViewById(R.id.edt_search_keyword);
        mTxtSearch = findViewById(R.id.tv_search);
        mTxtSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mTxtSearch) {
            String word = mEdtKeyword.getText().toString().trim();
            // Whitespace-only input is trimmed to empty and rejected before any request is made.
            if (word.isEmpty()) {
                ToastUtils.showShort(this, "请输入搜索内容");
            } else {
                keyword = word;
                curPage = 1;
                getArticleData();
            }
        } else {
            // Other clicks, such as the back button, fall through to the base handler.
            super.onClick(v);
        }
    }

    @Override
    protected void addQueryParams(RequestParams params) {
        params.addQueryStringParameter("keyword", keyword);
    }
}

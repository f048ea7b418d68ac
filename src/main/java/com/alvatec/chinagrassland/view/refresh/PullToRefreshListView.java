/*
 * ListView version of the pull wrapper, forwarding the adapter and item-click setup to the inner
 * list.
 */
package com.alvatec.chinagrassland.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新的 ListView; 列表自带一个头部 (下拉提示), 所以条目位置从 1 开始
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, View header) {
        // Built in code, so XML attributes apply only to the wrapper.
        ListView listView = new ListView(context);
        // The header is added as non-selectable but still occupies position 0, so click positions
        // are one above the data index.
        listView.addHeaderView(header, null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}

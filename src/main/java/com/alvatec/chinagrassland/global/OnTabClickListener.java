/*
 * Single-method callback that receives one selected category entry.
 */
package com.alvatec.chinagrassland.global;

import com.alvatec.chinagrassland.vo.ClassBean;

/**
 * 把选中的分类交给新闻列表页
 */
public interface OnTabClickListener {
    void onclick(ClassBean.DataBean classbean);
}

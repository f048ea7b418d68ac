/*
 * Gson target for a reply whose data is a list of items with GeneralID, title and picture URL;
 * field names must match the JSON keys exactly.
 */
package com.alvatec.chinagrassland.vo;

import java.util.List;

/**
 * 轮播图与滚动新闻 (GetFirstPhoto, GetFirstRoll)
 */
public class BannerBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int GeneralID;
        private String Title;
        private String DefaultPicUrl;

        public int getGeneralID() {
            return GeneralID;
        }

        public String getTitle() {
            return Title;
        }

        public String getDefaultPicUrl() {
            return DefaultPicUrl;
        }
    }
}

/*
 * Holds one reply of the article list, whose rows sit two levels down, under data and then data
 * again; each row carries an id, a title, an input time, a node name and a default picture
 * address. Nothing sets the fields but reflection, so their capitalised names must stay as they
 * are.
 */
package com.alvatec.chinagrassland.vo;

import java.util.List;

/**
 * 新闻列表 (GetArticle)
 */
public class NewsListBean {
    /**
     * Null until filled, so either getData step can return null.
     */
    private DataBeanA data;

    public DataBeanA getData() {
        return data;
    }

    public static class DataBeanA {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int GeneralID;
            private String Title;
            private String InputTime;
            private String NodeName;
            private String DefaultPicUrl;

            public int getGeneralID() {
                return GeneralID;
            }

            public String getTitle() {
                return Title;
            }

            public String getInputTime() {
                return InputTime;
            }

            public String getNodeName() {
                return NodeName;
            }

            public String getDefaultPicUrl() {
                return DefaultPicUrl;
            }
        }
    }
}

/*
 * Gson target for the home reply, whose data object holds two lists: category types and articles.
 */
package com.alvatec.chinagrassland.vo;

import java.util.List;

/**
 * 首页列表 (GetHomeArticle)
 */
public class HomeListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Field names match the JSON keys exactly, including the capital letters, so renaming them
         * breaks parsing.
         */
        private List<AllTypeBean> AllType;
        private List<AllArticleBean> AllArticle;

        public List<AllTypeBean> getAllType() {
            return AllType;
        }

        public List<AllArticleBean> getAllArticle() {
            return AllArticle;
        }

        public static class AllTypeBean {
            private String AType;
            /**
             * NodeID is a String here but an int in AllArticleBean, so matching articles to types
             * needs a conversion.
             */
            private String NodeID;

            public String getAType() {
                return AType;
            }

            public String getNodeID() {
                return NodeID;
            }
        }

        /**
         * Carries the same row fields that newsRow displays: title, input time, node name and
         * picture URL.
         */
        public static class AllArticleBean {
            private int GeneralID;
            private String Title;
            private String InputTime;
            private String NodeName;
            private int NodeID;
            private String AType;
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

            public int getNodeID() {
                return NodeID;
            }

            public String getAType() {
                return AType;
            }

            public String getDefaultPicUrl() {
                return DefaultPicUrl;
            }
        }
    }
}

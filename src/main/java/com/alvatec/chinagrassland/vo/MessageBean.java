/*
 * Gson target for the message list, nested as data.data, so items are reached through
 * getData().getData().
 */
package com.alvatec.chinagrassland.vo;

import java.util.List;

/**
 * 消息列表 (GetMsgList)
 */
public class MessageBean {
    private DataBeanA data;

    public DataBeanA getData() {
        return data;
    }

    /**
     * Either level is null when the reply lacks that key, so callers check each level before
     * reading the items.
     */
    public static class DataBeanA {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String OperaUserName;
            private String PushTime;
            private String Title;
            private String Content;

            public String getOperaUserName() {
                return OperaUserName;
            }

            public String getPushTime() {
                return PushTime;
            }

            public String getTitle() {
                return Title;
            }

            public String getContent() {
                return Content;
            }
        }
    }
}

/*
 * Gson target for a category list; each entry's fields bind by exact JSON key name.
 */
package com.alvatec.chinagrassland.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻分类 (GetAllType)
 */
public class ClassBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so an entry can be put into an Intent extra or a Bundle.
     */
    public static class DataBean implements Serializable {
        private int NodeID;
        private String NodeName;
        private String AType;
        private int RollNum;
        private int ImgNum;

        public int getNodeID() {
            return NodeID;
        }

        public String getNodeName() {
            return NodeName;
        }

        public String getAType() {
            return AType;
        }

        public int getRollNum() {
            return RollNum;
        }

        public int getImgNum() {
            return ImgNum;
        }
    }
}

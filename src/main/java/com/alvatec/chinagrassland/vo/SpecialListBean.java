/*
 * Holds one reply of the specials list in the same two-level data shape as the article list, each
 * row giving a special's id, name and picture. The fields have no setters, so whatever fills them
 * depends on these exact capitalised names.
 */
package com.alvatec.chinagrassland.vo;

import java.util.List;

/**
 * 专题列表 (GetAllSpecial)
 */
public class SpecialListBean {
    private DataBeanSpec data;

    public DataBeanSpec getData() {
        return data;
    }

    public static class DataBeanSpec {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int SpecialId;
            private String SpecialName;
            private String SpecialPic;

            public int getSpecialId() {
                return SpecialId;
            }

            public String getSpecialName() {
                return SpecialName;
            }

            public String getSpecialPic() {
                return SpecialPic;
            }
        }
    }
}

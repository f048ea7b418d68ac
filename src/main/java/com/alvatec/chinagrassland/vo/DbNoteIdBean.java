/*
 * Holds a row id and an article GeneralID; only GeneralID has accessors.
 */
package com.alvatec.chinagrassland.vo;

/**
 * 收藏的文章 (本地数据库 mydb)
 */
public class DbNoteIdBean {
    private int id;
    private int GeneralID;

    public int getGeneralID() {
        return GeneralID;
    }

    public void setGeneralID(int GeneralID) {
        this.GeneralID = GeneralID;
    }
}

/*
 * Paged response whose items are member records, with summary counts sent alongside the page.
 * Every count is a String rather than a number, so any arithmetic or comparison on them needs
 * parsing first, and a null or non-numeric value has to be allowed for at that point.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

/**
 * PageOut is parameterized with the nested AreaInfo as its element type. AreaInfo implements
 * Serializable, while this outer class declares no such interface itself.
 */
public class QueryMemberSelectOut extends PageOut<QueryMemberSelectOut.AreaInfo> {


    /**
     * 會員總數
     */
    public String memberAllNum;
    /**
     * 會員身份標志
     */
    public String identiFication;
    /**
     * Like the other counts in this class, this is held as a String and stays null unless it is
     * set.
     */
    public String memberNum;

    /**
     * 可推送數量
     */

    public String surplusPushNum;

    /**
     * 創意數量
     */

    public String creatNum;


    /**
     * 會員信息
     */
    public static class AreaInfo implements Serializable {


        /**
         * 會員名
         */
        public String name;

        /**
         * 會員照片
         */
        public String photo;

        /**
         * 會員vip等級
         */
        public String memberVip;


        /**
         * 會員電話
         */

        public String mobileNum;


        /**
         * 關注時間
         */

        public String followDate;

        /**
         * 註冊時間
         */

        public String registerDate;

        /**
         * 全部積分
         */

        public String allPoints;

        /**
         * 接收推送數
         */

        public String receiveNum;


    }
}

/*
 * Paged response whose items are AreaInfo rows, each describing one activity entry entirely as
 * strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

/**
 * PageOut is parameterized with the nested AreaInfo type, so every item of a page has the shape
 * declared below.
 */
public class LatestActivityOut extends PageOut <LatestActivityOut.AreaInfo>{

    /**
     * Serializable row in which counts and the date are also text, so praiseNum or shareNum must
     * be parsed before any arithmetic.
     */
    public static class AreaInfo implements Serializable {

        /**
         * 标示  2 0
         */
        public String flag;

        /**
         * 配图图片路径
         */
        public String imageUrl;

        /**
         * 日期
         */
        public String activityDate;

        /**
         * 标题
         */
        public String activityTitle;

        /**
         * 简介
         */
        public String activityPresent;

        /**
         * 赞数量
         */
        public String praiseNum;

        /**
         * 分享数量
         */
        public String shareNum;

        /**
         * 店铺名称|店铺ID
         */
        public String shopName;

        /**
         * 活动id
         */
        public String activityId;

        /**
         * 公司ID
         */
        public String companyId;
    }
}

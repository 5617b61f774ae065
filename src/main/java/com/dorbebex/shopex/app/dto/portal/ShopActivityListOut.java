/*
 * Paged response in which activities are grouped by day. Each AreaInfo row holds a month and a day
 * string plus a list of ActivityList entries, one per activity on that day.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PageOut is parameterized with the nested AreaInfo type, so pages count day groups rather than
 * single activities.
 */
public class ShopActivityListOut extends PageOut<ShopActivityListOut.AreaInfo>{

    /**
     * Serializable group whose list field mysdf starts as an empty ArrayList, so a day with no
     * activities yields an empty list rather than null.
     */
    public static class AreaInfo implements Serializable {

        /**
         * 活动月份
         */
        public String activityMonth;

        /**
         * 活动日子
         */
        public String activiyDay;

        /**
         * 活动详细信息集合
         */
        public List<ActivityList> mysdf = new ArrayList<>();

        /**
         * Nested entry with the same fields as LatestActivityOut's row except date, shop and
         * company. It does not implement Serializable.
         */
        public static class ActivityList{

            /**
             * 标示  2 0
             */
            public String flag;

            /**
             * 配图图片路径
             */
            public String imageUrl;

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
             * 店铺活动id
             */
            public String activityId;
        }
    }
}

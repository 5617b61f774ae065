/*
 * Paged activity list: each page row is an AreaInfo. Next to the page it carries shop-wide
 * counters for members, created activities, pushes already sent and pushes remaining, all as
 * strings.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

/**
 *
 * 活动列表(分页)
 */
public class PushActivitiesOut extends PageOut<PushActivitiesOut.AreaInfo> {

    /**
     * 所在商店会员
     */
    public String memberNum;

    /**
     * 发布活动
     */
    public String  creatNum;

    /**
     * 已推送活动
     */
    public String  alreadyPushNum;

    /**
     * 剩余推送次数
     */
    public String surplusPushNum;


    /**
     * One activity row. Its AuditStatus codes differ from DetermineShowOut.auditView, where 2
     * means failure while here 2 means passed, so the two cannot share one mapping table.
     */
    public static class  AreaInfo implements Serializable{
        /**
         * 活动ID
         */
        public String id;

        /**
         * 仅支持1张图片
         */
        public String imageUrl;

        /**
         * 活动时间
         */
        public String sportdate;

        /**
         * 活动标题
         */
        public String name;

        /**
         * 0：进行中
         * 1：未开始
         * 2：已结束
         */
        public String state;

        /**
         * 点赞数
         */
        public String praiseNum;

        /**
         * 分享数
         */
        public String shareNum;

        /**
         * 审核状态 0:待审核  1:不通过  2:通过
         */
        public String AuditStatus;
    }
}

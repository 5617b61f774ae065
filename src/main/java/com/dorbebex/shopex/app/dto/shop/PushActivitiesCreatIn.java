/*
 * Request to publish a shop activity: image, title, content, target member count, gift, ratio and
 * send-timing flag.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 发布活动
 */
public class PushActivitiesCreatIn extends BaseIn {

    /**
     * 用户ID
     */
    public String  userId;

    /**
     * 活动图片id
     */
    public String  activityImageId;

    /**
     * 活动标题
     */
    public String  activityTitle;

    /**
     * 活动内容
     */
    public String  activityContent;

    /**
     * 会员指定人数
     * 选择全部会员时，为全部
     * 选择指定会员，为指定人数
     */
    public String  memberNum;

    /**
     * Like every field here, it has no validation annotation, so null or empty values reach the
     * handler unchanged.
     */
    public String giftId;

    /**
     * 兑换比率
     */
    public String  pointsRatio;

    /**
     * 立即发送(当前时间)  0
     * 发布定时(另填时间)  1
     */
    public String  flagPush;

}

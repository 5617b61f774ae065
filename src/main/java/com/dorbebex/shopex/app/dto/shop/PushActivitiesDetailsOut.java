/*
 * Activity detail response: header counts and shop data as strings, plus two lists. One list holds
 * the redeemable gifts (AreaInfo) and the other the activity images (ActivityInfo). Both lists
 * start empty rather than null, so a producer can add to them directly and a reader can iterate
 * them without a null check.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

/**
 *  活动详情
 */
public class PushActivitiesDetailsOut  extends BaseOut {

    /**
     * One redeemable gift, with the same fields as GiftListOut.AreaInfo except for productId's
     * spelling. Unlike that type, it is not Serializable.
     */
    public static class  AreaInfo{

        /**
         * 礼品id
         */
        public String id;

        /**
         * 礼品名称
         */
        public String name;

        /**
         * 礼品全名称
         */
        public String fullname;

        /**
         * 礼品积分
         */
        public String pointsNum;

        /**
         * 礼品小图片地址
         */
        public String smallUrl;

        /**
         * 礼品中图地址
         */
        public String mediumUrl;

        /**
         * 大图地址
         */
        public String bigUrl;

        /**
         * 礼品单独图地址
         */
        public String giftUrl;

        /**
         * 商品id
         */
        public String productId;
        /**
         * 是否可选按钮
         * true 可选
         * false 不可可选
         */
        public boolean selectButton;

    }

    /**
     * One activity image, as its main address plus small, medium and large variants.
     */
    public static class ActivityInfo{
        /**
         * 活动图片地址
         */
        public String activityImage;

        /**
        * 活动图片小图片地址
        */
        public String smallUrl;

        /**
        * 活动图片中图地址
        */
        public String mediumUrl;

        /**
        * 大图地址
        */
        public String bigUrl;
    }



    /**
     * 活动标题
     */
    public String activityTitle;

    /**
     * 活动日期
     */
    public String activityDate;

    /**
     * 会员人数
     */
    public String memberNum;

    /**
     * 参加人数
     */
    public String memberPerson;

    /**
     * 推送次数
     */
    public String pushNum;

    /**
     * 分享次数
     */
    public String shareNum;

    /**
     * 点赞次数
     */
    public String praiseNum;

    /**
     * 店铺名称
     */
    public String shopName;

    /**
     * 店铺电话
     */
    public String shopMobile;

    /**
     * 店铺地址
     */
    public String shopUrl;

    /**
     * 活动赠送
     */
    public String  activityPresent;

    /**
     * 积分汇率
     */
    public String exchangeRate;

    /**
     *  可兑换商品
     */
    public List<AreaInfo> areaInfos = new ArrayList<>();

    /**
     * 图片地址
     * 活动多个图片地址
     */
    public String  imageUrl;
    /**
     * Structured per-image entries that sit alongside the single imageUrl string above; a producer
     * filling both must keep them consistent.
     */
    public List<ActivityInfo> activityInfo = new ArrayList<>();
}

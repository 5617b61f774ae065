/*
 * Response that combines a company profile (rate, name, phone, image, address, coordinates), one
 * latest activity with its like and share counts, a list of activity images and a list of
 * exchangeable items. Every scalar field is a String, so counts, coordinates and the like flag are
 * formatted by whoever fills the object. Both lists start as empty ArrayLists, so they are never
 * null unless replaced.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class ActivityDtailsOut extends BaseOut {

    /**
     * 积分兑换比例
     */
    public String exchangeRate;

    /**
     * 公司ID
     */
    public String companyId;

    /**
     * 公司名称
     */
    public String shopName;

    /**
     * 公司手机号
     */
    public String shopMobile;

    /**
     * 公司图片
     */
    public String imageUrl;

    /**
     * 公司地址
     */
    public String shopUrl;

    /**
     * 经度
     */
    public String longitude;

    /**
     * 纬度
     */
    public String latitude;

    /**
     * 最新动态
     */
    public List<ActivityInfo> activityInfos = new ArrayList<>();


    /**
     * Holds only an image. The activity's ID, title, text and counts sit on the outer class, so a
     * response describes one activity however many images the list holds.
     */
    public static class ActivityInfo {
        /**
         * 最新动态图片
         */
        public String activityImage;


    }

    /**
     * 最新动态ID
     * */
    public String activityId;

    /**
     * 最新动态内容
     * */
    public String activityPresent;

    /**
     * 最新动态标题
     * */
    public String activityTitle;

    /**
     * 最新动态点赞数量
     * */
    public String praiseNum;

    /**
     * 最新动态是否点赞  form.要点赞写1不1取消0
     * */
    public String isPraise;

    /**
     * 最新动态转发数
     * */
    public String shareNum;

    /**
     * 最新动态日期
     * */
    public String activityDate;


    /**
     * Items listed with the company; each entry is an AreaInfo.
     */
    public List<AreaInfo> areaInfos = new ArrayList<>();


    /**
     * Item row. selectButton is a primitive boolean and reads false unless set, while the points
     * and image URLs stay Strings.
     */
    public static class AreaInfo {

        /**
         * 是否选中
         * */
        public boolean selectButton;
        /**
         * 商品ID
         */
        public String productId;

        /**
         * 分类ID
         */
        public String id;

        /**
         * 名称
         */
        public String name;

        /**
         * 兑换积分
         */
        public String pointsNum;

        /**
         * 商品全名
         */
        public String fullname;

        /**
         * 大图地址
         */
        public String bigUrl;

        /**
         * 中图地址
         */
        public String mediumUrl;

        /**
         * 略缩图地址
         */
        public String smallUrl;
        /**
         *缩略图地址
         */
        public String giftUrl;
    }

}

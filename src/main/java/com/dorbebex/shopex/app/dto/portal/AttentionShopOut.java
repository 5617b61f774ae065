/*
 * Paged response of shop rows that types PageOut with the nested AreaInfo class. Each row has a
 * company ID, name and phone, points, coordinates, an image, an address name and an activity
 * title.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

public class AttentionShopOut  extends PageOut<AttentionShopOut.AreaInfo> {


    /**
     * Only this row type implements Serializable. All its fields are Strings, including points and
     * coordinates, and it declares no serialVersionUID, so the JVM derives one from the class
     * shape.
     */
    public static class AreaInfo implements Serializable {

        /**
         * 公司ID
         * */
        public String companyId;

        /**
         * 公司名称
         * */
        public String shopName;

        /**
         * 公司电话
         * */
        public String shopMobile;


        /**
         * 积分
         * */
        public String redPoints;

        /**
         * 经度
         * */
        public String longitude;

        /**
         * 纬度
         * */
        public String latitude;

        /**
         * 公司图片
         * */
        public String imageUrl;

        /**
         * 公司地址名字
         * */
        public String shopUrl;

        /**
         * 活动标题
         * */
        public String activityTitle;


    }
}

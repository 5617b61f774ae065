/*
 * Paged response whose items are Serializable AreaInfo records, each holding a member's name,
 * photo, phone number and a coordinate string. Unlike RadarScanMemberOut, which keeps longitude
 * and latitude in separate fields, each record here holds its coordinates as one String.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

public class RadarScanMemberListOut  extends PageOut<RadarScanMemberListOut.AreaInfo>{

    /**
     * 会员信息
     */
    public static class AreaInfo implements Serializable {

        /**
         * 会员姓名
         */
        public String name;

        /**
         * 会员照片
         */
        public String photo;

        /**
         *动态经纬度
         */
        public String coorDinate;

        /**
         * 会员电话号码
         */
        public String mobileNum;

    }

}

/*
 * Paged gift list: PageOut is parameterized with AreaInfo, so each page row is one gift. The row
 * type is Serializable, and selectButton is a primitive boolean, so a row whose flag is never set
 * reports false (not selectable).
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

/**
 *
 * 礼品列表
 */
public class GiftListOut extends PageOut<GiftListOut.AreaInfo>  {

    /**
     * One gift row. Its product id field is spelled produnctId, while
     * PushActivitiesDetailsOut.AreaInfo uses productId, so copying between the two must map that
     * field by hand.
     */
    public static class  AreaInfo  implements Serializable{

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
        public String produnctId;

        /**
         * 是否可选按钮
         * true 可选
         * false 不可可选
         */
        public boolean selectButton;
    }
}

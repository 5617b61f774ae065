/*
 * Paged response that types PageOut with GiftSearchOrderBy rows: product ID, image, name, points
 * price, stock, review count and a detail-page URL. Stock and counts are Strings, so nothing here
 * checks that they are numbers.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class GiftSearchOrderByOut extends PageOut<GiftSearchOrderByOut.GiftSearchOrderBy> {

    public static class GiftSearchOrderBy {
        /**
         * ID
         */
        public String id;

        /**
         * 图片
         */
        public String image;

        /**
         * 名称
         */
        public String productName;

        /**
         * 积分
         */
        public String pointsPrice;

        /**
         * 库存
         */
        public String allocatedStock;

        /**
         * 评论
         */
        public String reviewsNum;

        /**
         * 商品详情图片地址(H5展示使用)
         */
        public String detailUrl;

    }

}

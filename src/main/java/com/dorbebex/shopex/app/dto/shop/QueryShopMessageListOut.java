/*
 * Paged response whose items are ShopMessageInfo entries. It adds no fields beyond those PageOut
 * provides.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;

public class QueryShopMessageListOut extends PageOut<QueryShopMessageListOut.ShopMessageInfo> {


    /**
     * Unlike the AreaInfo item types of other paged responses in this package, this item class is
     * not Serializable. Its read flag is a plain String, so values other than the two documented
     * codes are not rejected.
     */
    public static class ShopMessageInfo {
        /**
         * 消息ID
         */
        public String messageId;

        /**
         * 消息標題
         */
        public String title;

        /**
         * 消息內容
         */
        public String content;

        /**
         * 發送時間
         */
        public String sendDate;

        /**
         * 是否已讀 1 未讀 ，2 已讀
         */
        public String isRead;
    }
}

/*
 * Paged response whose items are AreaInfo records built on PageOut. AreaInfo is Serializable, and
 * all of its fields, counts and stock included, are held as strings.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

public class ShopCommodityListOut extends PageOut<ShopCommodityListOut.AreaInfo> {

    /**
     * Item type for the page; its fields carry no validation and may be null.
     */
    public static class AreaInfo implements Serializable {

        public String shopName;
        public String id;
        public String shangJia;
        public String shopSalesNum;
        public String shopStock;
        public String shopUrl;
        public String imgUrl;
    }

}

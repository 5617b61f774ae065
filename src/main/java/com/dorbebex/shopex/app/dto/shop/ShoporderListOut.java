/*
 * Paged response whose AreaInfo items each hold a date, an order code, a shop name and an id, all
 * as strings.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

public class ShoporderListOut extends PageOut<ShoporderListOut.AreaInfo> {


    public static class AreaInfo implements Serializable {
    public String myDate;
    public String orderCode;
    public String shopName;
    public String id;
    }

}

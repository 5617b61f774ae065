/*
 * Request with a user ID, an order item ID, a tracking number and a carrier ID. The carrier ID is
 * a String here but a long in DeliveryCorpOut rows, so matching them needs a conversion.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CustomerWriteLogisticsIn extends BaseIn {

    /**
     * 用户ID
     * */
    public String userId;

    /**
     * 订单详细ID
     * */
    public String  orderItemId;

    /**
     * 单号
     * */
    public String  trackingNo;

    /**
     * 物流公司ID
     * */
    public String deliveryCorpId;



}

/*
 * Request keyed by memberPersonId and lotteryOrderId rather than by the userId that sibling
 * requests use.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class LuckyLotteryDetailIn extends BaseIn {

    /**
     * 用户Id
     */
    public String memberPersonId;

    /**
     * 订单Id
     */
    public String lotteryOrderId;
}

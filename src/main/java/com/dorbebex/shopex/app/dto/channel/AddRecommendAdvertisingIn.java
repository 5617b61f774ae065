/*
 * Input carrying only the current account id, with no validation.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

public class AddRecommendAdvertisingIn extends BaseIn {
    /***
     * 当前登陆用户id
     */
    public String accountId;
}

/*
 * Reply holding the customer service phone number as a single String.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryCustomerServicePhoneOut extends BaseOut {
    //客服电话
    public String customerServicePhone;
}

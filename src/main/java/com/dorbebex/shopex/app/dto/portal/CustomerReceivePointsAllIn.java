package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/** 入参
 */

public class CustomerReceivePointsAllIn extends BaseIn {

    /**
    * 用户ID
     * */
    public String userId;

}

/*
 * Request that carries only a String user ID.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CallAttentionToIn extends BaseIn {

    /**
     * 用户ID
     * */
    public String userId;

}

/*
 * Response whose single string flag reports the outcome of the follow request.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class PayAttentionToOut extends BaseOut {

    /**
     * 关注是否成功
     * 0成功　１　之前关注过
     */
    public String flag;
}

/*
 * Result whose single flag field reports the outcome as the text "1" or "0" rather than as a
 * boolean.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class CallAttentionToOut extends BaseOut {

    /**
     * 1:成功 0:失败
     * */
    public String flag;
}

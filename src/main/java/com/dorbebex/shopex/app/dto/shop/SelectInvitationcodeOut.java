/*
 * Response carrying a single code string, which stays null unless it is set.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class SelectInvitationcodeOut extends BaseOut {

    /**
     * 邀請碼
     */
    public String code;

}

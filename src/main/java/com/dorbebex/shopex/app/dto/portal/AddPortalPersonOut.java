/*
 * Registration result that returns the user ID as a String.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class AddPortalPersonOut extends BaseOut {

    /**
     * 用户ID
     * */
    public String userId;

}

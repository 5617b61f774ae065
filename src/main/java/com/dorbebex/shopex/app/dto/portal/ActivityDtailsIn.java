/*
 * Request with an activity ID and a user ID, both unvalidated Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ActivityDtailsIn extends BaseIn {

    /**
     * 公司ID
     * */
    public String activityId;

    /**
     * 用户ID
     * */
    public String userId;

}

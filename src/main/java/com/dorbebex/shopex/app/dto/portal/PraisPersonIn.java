/*
 * Request to like or unlike an activity. The field name CancelFlag starts with a capital letter.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class PraisPersonIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 处理赞点赞的标识，０表示点赞１表示取消赞
     */
    public String CancelFlag;

    /**
     * 店铺活动id
     */
    public String activityId;
}

/*
 * Report request carrying the reporting user, the report text and the reported activity
 * identifier.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ReportActivityIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 举报内容
     */
    public String content;

    /**
     *     被举报的活动ID
     */
    public String activityId;
}

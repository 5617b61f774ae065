/*
 * Request setting one salesperson's two score limits. All four fields must be non-null, but the
 * limits are Strings, so non-numeric or negative text is not rejected here.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class SetShopPersonScoreThresholdIn extends BaseIn {

    /**
     * 要查詢的店家用戶ID
     */
    @NotNull(message = "缺少用户ID")
    public String accountId;

    /**
     * 業務員ID
     */
    @NotNull(message = "请输入员工")
    public String id;

    /**
     * 單筆最大贈分數
     */
    @NotNull(message = "填入单笔最大赠分数")
    public String maxSingleScores;

    /**
     * 每日贈分最大數量
     */
    @NotNull(message = "填入每日最大赠分数")
    public String maxDayScores;
}

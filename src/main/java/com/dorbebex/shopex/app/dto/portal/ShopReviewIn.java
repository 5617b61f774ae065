/*
 * Shop review request carrying the text, score, company, anonymity flag and the member to receive
 * points. The score and flag are unchecked strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

public class ShopReviewIn extends BaseIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 评价内容
     */
    public String content;

    /**
     * 评分
     */
    public String scrore;

    /**
     * 公司ID
     */
    public String companyId;

    /**
     * 是否匿名
     */
    public String isShow;

    /**
     * 赠送积分会员ID
     */
    public String accountPointsToMemberId;
}

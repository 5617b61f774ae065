/*
 * Request that sets the commission percentage on one channel recommendation, identified by id, for
 * the logged-in account.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 渠道推荐佣金
 */
public class RecommendChannelCommissionIn extends BaseIn {

    @NotNull(message = "请登录用户")
    public String accountId;            // 用户ID
    @NotNull(message = "渠道推荐ID")
    public String id;                   // 渠道推荐ID
    @Min(value = 1, message = "不能小于1")
    @Max(value = 100, message = "不能大于100")
    @NotNull(message = "佣金比例 百分数")
    public int commission;             // 佣金比例

}

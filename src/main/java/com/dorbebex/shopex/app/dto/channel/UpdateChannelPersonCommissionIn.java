/*
 * Request to change one channel salesperson's commission ratio; the ratio arrives as a string
 * checked only for null, unlike the 1-100 integer in RecommendChannelCommissionIn.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 修改渠道商业务员佣金比例
 */
public class UpdateChannelPersonCommissionIn extends BaseIn{

    @NotNull(message = "请登陆用户")
    public String accountId;                // 登陆用户ID
    @NotNull(message = "请输入业务员ID")
    public String id;                       // 业务员ID
    @NotNull(message = "请输入佣金")
    public String commissionRatio;          // 佣金比例
}

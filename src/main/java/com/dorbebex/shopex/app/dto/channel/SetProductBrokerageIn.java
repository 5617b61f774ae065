/*
 * Request to set the salesperson brokerage on one gift recommendation; all three fields must be
 * non-null, and the ratio is a string with no range or format checks.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

/**
 * @Package com.dorbebex.shopex.app.dto.channel
 * @Description 设置礼品佣金
 */
public class SetProductBrokerageIn extends BaseIn{

    @NotNull(message = "请登录用户")
    public String accountId;            // 登陆用户ID
    @NotNull(message = "请输入业务员佣金")
    public String personBrokerage;      // 业务员佣金比例
    @NotNull(message = "请输入礼品推荐ID")
    public String id;                   // 礼品推荐ID
}

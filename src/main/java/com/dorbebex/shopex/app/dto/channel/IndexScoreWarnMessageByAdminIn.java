/*
 * Admin request naming one salesperson and one warned shop by string ids, with the account,
 * salesperson and shop ids all required.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class IndexScoreWarnMessageByAdminIn extends BaseIn {
	/**
	 * 用户登陆id
	 */
	@NotNull(message = "请登录用户")
	public String accountId;
	/**
	 * 业务员id
	 */
	@NotNull(message = "业务员ID不能为空")
	public String memberPersonId;
	/**
	 * 积分预警实体店id
	 */
	@NotNull(message = "积分预警实体店列表不能为空")
	public String companyId;
}

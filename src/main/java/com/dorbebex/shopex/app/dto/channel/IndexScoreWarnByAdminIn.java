/*
 * Paged admin query of points warnings, where accountId is required and showFlag is optional.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.PageIn;

import javax.validation.constraints.NotNull;

public class IndexScoreWarnByAdminIn extends PageIn {
	@NotNull(message="请登录用户")
	public String accountId;
	public String showFlag;//隐藏标识（'0' 隐藏，'' 或  null 显示）(可以不传)
}

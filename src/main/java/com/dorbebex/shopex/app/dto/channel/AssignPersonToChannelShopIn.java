/*
 * Names the logged-in account and the shop that needs a salesperson, and both string ids are
 * required.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseIn;

import javax.validation.constraints.NotNull;

public class AssignPersonToChannelShopIn extends BaseIn {
	/**
	 * 登陆用户id
	 */
	@NotNull(message="请登陆用户")
	public String accountId;
	/**
	 * 实体店id
	 */
	@NotNull(message="请填入要分配业务员的店铺id")
	public String id;
}

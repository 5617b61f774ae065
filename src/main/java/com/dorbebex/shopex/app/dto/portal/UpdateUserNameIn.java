package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 设置用户名称 输入实体对象
 */
public class UpdateUserNameIn  extends BaseIn {

	/**
	 * 用户ID
	 */
	public String userId;
	
	/**
	 * 用户名称
	 */
	public String userName;
}

package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 用户修改手机号码  输入实体类
 */
public class UpdateUserMobilePhoneIn extends BaseIn {

	/**
	 *用户ID. 不可为空
	 */
	public String UserId;
	
	
	/**
	 * 修改后  手机号码 ， 不可为空
	 */
	public String mobilePhone;
	
	
}

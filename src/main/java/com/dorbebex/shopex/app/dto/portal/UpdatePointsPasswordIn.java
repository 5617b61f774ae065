package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 *修改用户积分兑换密码输入实体类
 */
public class UpdatePointsPasswordIn extends BaseIn {

	/**
	 * 用户oid
	 * 不能为空
	 */
	public String userId;
	
	
	/**
	 * 手机验证码
	 */
	public String phoneCaptcha;

	/**
	 * 验证码id
	 */
	public String yanzhenmaId;
	
	/**
	 * 旧密码
	 */
	public String oldPassword;

	/**
	 * 新密码
	 */
	public String newPassword;

}

package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * ppr用户资料完善输入接口
 */
public class UserCompleteIn extends BaseIn {

	/**
	 * 用户ID
	 */
	public String userId;
	
	/**
	 * 用户姓名
	 */
	public String name;
	
	/**
	 * 用户性别
	 */
	public String sex;
	
	/**
	 * 用户生日
	 */
	public String shengri;
	
	/**
	 * 用户证件号
	 */
	public String cardNum;
	
	/**
	 * 用户地址
	 */
	public String addressAll;
	
	/**
	 * 用户区域id
	 */
	public String areaId;
	
	/**
	 * 用户名称
	 */
	public String userName;
	
	
	/**
	 * 用户登入密码
	 */
	public String password;
}

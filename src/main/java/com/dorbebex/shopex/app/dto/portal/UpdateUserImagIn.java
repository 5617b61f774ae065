package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 修改用户头像输入对象
 */
public class UpdateUserImagIn extends BaseIn{

	/**
	 * 用户ID
	 */
	public String userId;
	
	/**
	 * 图片地址
	 */
	public String userImagUrl;

}

package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 修改用户头像
 */
public class UpdateUserImagOut extends BaseOut{

	/**
	 * 用户图片地址
	 */
	public String userImagUrl;
	
}

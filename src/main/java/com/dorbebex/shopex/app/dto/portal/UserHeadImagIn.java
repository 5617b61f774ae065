package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseIn;

/**
 * 用户头像输入 对象
 */
public class UserHeadImagIn extends BaseIn {
	/**
	 * 用户ID
	 */
	public String userId;

}

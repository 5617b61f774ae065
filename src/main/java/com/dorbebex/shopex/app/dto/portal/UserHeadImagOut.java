package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 用户头像输出对象
 */
public class UserHeadImagOut extends BaseOut {
	/**
	 * 用户ID
	 */
	public String userId;

	/**
	 * 图片地址
	 */
	public String imgUrl;
}

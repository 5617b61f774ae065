package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * ppr用户资料完善输出接口
 */
public class UserCompleteOut extends BaseOut {

}

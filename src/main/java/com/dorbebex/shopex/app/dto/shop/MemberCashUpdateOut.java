package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 修改会员密码
 */
public class MemberCashUpdateOut extends BaseOut {


}

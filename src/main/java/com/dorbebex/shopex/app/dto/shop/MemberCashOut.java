package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 *会员充值
 */
public class MemberCashOut extends BaseOut {


}

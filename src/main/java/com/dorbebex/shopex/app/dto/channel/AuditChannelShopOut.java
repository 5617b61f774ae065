package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Title: AuditChannelShopOut.java
 * @Description: 审核出参
 */
public class AuditChannelShopOut extends BaseOut {

}

package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * <p>
 * 渠道商分配业务员给实体店
 * </p>
 *
 */
public class AssignPersonOut extends BaseOut {

}

package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * @Title: DelChannelPersonOut.java
 * @Description: 删除业务员出参
 */
public class DelChannelPersonOut extends BaseOut {

}

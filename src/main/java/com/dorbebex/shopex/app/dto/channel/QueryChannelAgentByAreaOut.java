/*
 * Response returning a channel's ID and name.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryChannelAgentByAreaOut extends BaseOut  {
    public String channelId;
    public String channelName;
}

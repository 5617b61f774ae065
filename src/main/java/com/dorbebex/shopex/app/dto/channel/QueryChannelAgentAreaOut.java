/*
 * Response listing agent areas, each given as a numeric ID and a full name.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class QueryChannelAgentAreaOut extends BaseOut  {

    /**
     * Starts empty rather than null, so a result with no areas still yields an empty list.
     */
    public List<AgentAreaInfo> agentAreaInfos = new ArrayList<>();

    public static class AgentAreaInfo{
        public long id;
        public String fullName;
    }
}

/*
 * Response whose primitive flag is false until it is set.
 */
package com.dorbebex.shopex.app.dto.channel;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryAgentAreaIsUsedOut extends BaseOut  {
    public boolean flag;
}

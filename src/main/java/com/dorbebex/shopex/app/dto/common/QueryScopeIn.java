/*
 * Category query; scopeId is a primitive long, so leaving it unset sends 0.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

public class QueryScopeIn extends BaseIn {
	//品类id，如果不填就是查所有
    public long scopeId;
}

/*
 * Category query reply: a list of category ids and names.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

/**
 * scopeInfos is an empty list, not null, until entries are added.
 */
public class QueryScopeOut extends BaseOut {

    //品类信息列表
    public List<ScopeInfo> scopeInfos = new ArrayList<ScopeInfo>();
    
    
    //品类信息
    public static class ScopeInfo{
    	//品类id
    	public long scopeId;
    	//品类名称
        public String scopeName;
    }
}

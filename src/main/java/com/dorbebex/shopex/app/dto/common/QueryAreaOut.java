/*
 * Area query reply holding a list of cities, each with an id, name, company id and population.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

/**
 * The list starts empty rather than null, so entries can be added to it directly.
 */
public class QueryAreaOut extends BaseOut {

    //城市列表
    public List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
    
    
    //城市信息
    public static class AreaInfo{
    	//id
    	public long id;
    	//市
        public String name;
        //城市包公司名称
        public String companyId;
        //地区id
        public String population;
    }
}

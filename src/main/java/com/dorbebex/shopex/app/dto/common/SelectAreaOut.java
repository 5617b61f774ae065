/*
 * Paged area list whose items hold only a long id and a name.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.PageOut;

public class SelectAreaOut  extends PageOut<SelectAreaOut.AreaInfo>{

    public static class AreaInfo{
    	public long id;
        public String name;
    }

}

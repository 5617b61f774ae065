/*
 * Response listing carriers as rows in a list that starts empty. The row ID is a primitive long
 * and reads 0 when unset.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class DeliveryCorpOut extends BaseOut {
    public static class AreaInfo {

        /**
         * ID
         * */
        public long id;

        /**
         * 名字
         * */
        public String name;

    }


    public List<AreaInfo> areaInfos = new ArrayList<>();
}

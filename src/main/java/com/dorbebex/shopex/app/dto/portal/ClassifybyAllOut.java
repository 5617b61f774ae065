/*
 * Response listing categories as ID and name pairs, both Strings, in a list that starts empty.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class ClassifybyAllOut extends BaseOut {

    public static class AreaInfo {

        /**
         * ID
         */
        public String id;

        /**
         * 名字
         */
        public String name;

    }


    public List<AreaInfo> areaInfos = new ArrayList<>();
}

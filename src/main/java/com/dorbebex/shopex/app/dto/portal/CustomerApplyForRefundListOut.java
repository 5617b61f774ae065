/*
 * Response listing ID and name pairs in a list that starts empty; its rows have the same shape as
 * those of ClassifybyAllOut.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class CustomerApplyForRefundListOut extends BaseOut {

    public static class AreaInfo {

        /**
         * ID
         * */
        public String id;

        /**
         * 名称
         * */
        public String name;

    }


    public List<CustomerApplyForRefundListOut.AreaInfo> areaInfos = new ArrayList<>();
}

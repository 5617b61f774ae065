/*
 * Paged response that types PageOut with AreaInfo rows. Each row has an ID, a company name, a
 * points count and a date, all Strings.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageOut;

public class CustomerReceivePointsListOut  extends PageOut<CustomerReceivePointsListOut.AreaInfo> {

    public static class AreaInfo {


        public String id;

        /**
         *公司名字
         * */
        public String shopName;

        /**
         * 积分数量
         * */
        public String jifenNum;

        /**
         * 时间
         * */
        public String dateName;

    }
}

/*
 * Response with three status text fields and a list of progress records that starts empty. The
 * three status field names recur on DetailsPageOut.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class CustomerApplyForRefundQueryOut extends BaseOut {

    /**
     * Progress record with a title, a description, a time and a name, all Strings, so the time is
     * kept as text.
     */
    public static class AreaInfo {

        /**
         * 提交换货进度
         * */
        public String title;
        /**
         * 提交换货进度描述
         * */
        public String content;
        /**
         * 提交换货进度时间
         * */
        public String jiluDate;
        /**
         * 提交换货进度名称
         * */
        public String name;

    }


     /**
     * 正在申请换货:
     * */
    public String uditinghuan;
     /**
     * 正在申请退货:
     * */
    public String uditingTui;
     /**
     * 卷卷开始：
     * */
    public String jujuestart;


    public List<CustomerApplyForRefundQueryOut.AreaInfo> areaInfos = new ArrayList<>();
}

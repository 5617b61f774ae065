/*
 * Response with four text fields covering a flow flag, a number, contact text and a protocol
 * download value. All are Strings and stay null unless they are set.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ShopBecomeVenderFlowOut extends BaseOut {

    /**
     * 流程标志
     */
    public String flowFlag;

    /**
     * 非会员流程
     */

    public String flagNum;

    /**
     * 联系销售人员内容
     */

    public String flowContent;

    /**
     * 查看协议
     */

    public String protocolDownload;



}

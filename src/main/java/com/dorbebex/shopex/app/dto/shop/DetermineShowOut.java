package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * 判断用户机构信息
 */
public class DetermineShowOut extends BaseOut {

    /**
     * 审核状态
     * 0:待审核
     * 1:审核通过
     * 2:审核失败
     * 3:审核异常,请联系管理员
     */
    public String auditView;

    /**
     * 公司id
     */
    public String companyId;


}

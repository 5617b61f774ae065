/*
 * Paged search request for shops, with filters for name, category and area plus an orderBy string.
 * None of these values is checked here.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class MemberCompanySearchOrderByIn extends PageIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 商家名称
     */
    public String name;

    /**
     * 分类ID
     */
    public String categoryId;

    /**
     * 所属区域
     */
    public String areaName;

    /**
     * 排序
     */
    public String orderBy;
}

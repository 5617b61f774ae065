/*
 * Paged search request holding a product name, a category and a free-text orderBy value. All of
 * them are strings, and this class checks none of them.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class LotterySearchOrderByIn extends PageIn {

    /**
     * 用户ID
     */
    public String userId;

    /**
     * 商品名称
     */
    public String productName;

    /**
     * 分类ID
     */
    public String categoryId;

    /**
     * 排序
     */
    public String orderBy;
}

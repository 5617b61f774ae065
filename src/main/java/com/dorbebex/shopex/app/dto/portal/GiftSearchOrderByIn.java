/*
 * Paged product search filtered by user, category and name, with a sort direction. The direction
 * is a String, so its values compare as text and an absent value is null.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.PageIn;

public class GiftSearchOrderByIn extends PageIn {

    /**
     * 用户ID
     * */
    public String userId;

    /**
     * 商品分类ID
     * */
    public String categoryId;

    /**
     * 降序页面传0  升序页面传1  默认的页面可不传任何参数
     * */
    public String orderBy;

    /**
     * 名字
     * */
    public String productName;

}

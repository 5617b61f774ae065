/*
 * Response with a count and an image URL; the count is held as a String.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class DynamicSelectOut extends BaseOut{



    /**
     *动态数量
     * */
    public String dynamicNum;

    /**
     *用户图片
     * */
    public String imageUrl;

}

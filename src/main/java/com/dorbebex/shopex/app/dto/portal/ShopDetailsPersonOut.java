package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

/**
 * Company page; shopType 1 supermarket, 2 food, 3 leisure.
 */
public class ShopDetailsPersonOut extends BaseOut {

    /**
     * 公司ID
     */
    public String companyId;

    /**
     * 公司展示图片地址
     */
    public String imageUrl;

    /**
     * 公司名称
     */
    public String shopName;

    /**
     * 公司类型
     * (1:超市商圈  2:餐饮美食   3:娱乐休闲)
     */
    public String shopType;

    /**
     * 纬度
     */
    public String latitude;

    /**
     * 经度
     */
    public String longitude;

    /**
     * 公司手机号
     */
    public String shopMobile;

    /**
     * 是否已经关注
     * 0为没关注 1为已关注
     */
    public String payAttention;

    /**
     * 商家主页地址
     */
    public String shopUrl;
}

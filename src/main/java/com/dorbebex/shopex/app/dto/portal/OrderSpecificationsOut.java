/*
 * Response describing one product's lottery page: the shop, the instance, the user's level and
 * points, the stock and an advert. It also carries two lists, AreaInfo entries and jifenlist price
 * rows. Both lists start as empty ArrayLists, so they are never null unless reassigned.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Several fields, such as userfen, userLeve, zhanshi, duihuan and jifen, pack two or three values
 * into one pipe-separated string according to their own comments. Splitting on the pipe character
 * recovers the parts.
 */
public class OrderSpecificationsOut extends BaseOut {

    /**
     * 中奖店铺名称
     */
    public String shopName;

    /**
     * 中间图片地址
     */
    public String shopImgUrl;

    /**
     * 实例Id
     */
    public String instanceId;

    /**
     * 等级|积分
     */
    public String userfen;

    /**
     * 等级|积分
     */
    public String userLeve;

    /**
     * 展示|店铺名|广告词
     */
    public String zhanshi;

    /**
     * 兑换积分|兑换积分
     */
    public String duihuan;

    /**
     * 积分|已参与次数
     */
    public String jifen;

    /**
     * 库存
     */
    public String kuchun;

    /**
     * 商品ID列表
     */
    public List<AreaInfo> areaInfos = new ArrayList<>();

    /**
     * 广告名称
     */
    public String advertName;

    /**
     * 广告URL
     */
    public String advertUrl;


    /**
     * Serializable entry pairing a display name with a product id.
     */
    public static class AreaInfo implements Serializable {

        /**
         * 名字
         * 第一个红
         * 颜色
         * 1、红色\n2、黑色
         */
        public String name;

        /**
         * 商品id
         */
        public String id;
    }

    /**
     * 价格列表
     */
    public List<jifenlist> jifenlists = new ArrayList<>();

    /**
     * The nested class is named in lower case, and the jifenlists field uses it under that exact
     * name.
     */
    public static class jifenlist implements Serializable {

        /**
         * 等级|积分
         */
        public String dengji;

        /**
         * 等级|积分
         */
        public String fenshu;
    }
}

/*
 * Paged quota reply; each Serializable item pairs a product id with its price in points, both as
 * Strings.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.PageOut;

import java.io.Serializable;

public class QueryScoreSaleNumberQuotaInfoV2Out extends PageOut<QueryScoreSaleNumberQuotaInfoV2Out.AreaInfo> {
    //额度信息
    public static class AreaInfo implements Serializable {
    	//算力平台产品id
    	public String  productId;
    	//对应产品点算力价格
    	public String pointsPrice;
    }
}

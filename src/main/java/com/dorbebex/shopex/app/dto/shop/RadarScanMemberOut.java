/*
 * Response describing a scan area: a centre point, a range, a polygon given as a list of vertex
 * coordinates, a text description and a member count. The vertex list starts as an empty
 * ArrayList, so it is not null unless reassigned, and it stays empty when no vertices are added.
 * memberNum is a Long and stays null when unset.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class RadarScanMemberOut extends BaseOut {

    /**
     * 中心点纬度
     */
    public String latitude;
    /**
     * 中心点经度
     */
    public String longitude;

    /**
     * 扫描范围 M
     */
    public String searchRange;

    /**
     * 多边形的每个顶点的经纬度
     */
    public List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
    /**
     * 自定义区域描述
     */
    public String scopeDepict;

    /**
     * 获取该范围会员数量
     */
    public Long memberNum;


    /**
     * 多边形坐标集合
     */
    public static class AreaInfo {
        /**
         * 经度
         */
        public String portalLongitude;

        /**
         * 纬度
         */
        public String portalLatitude;


    }
}

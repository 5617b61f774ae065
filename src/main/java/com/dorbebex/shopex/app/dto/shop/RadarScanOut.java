/*
 * Response giving a scan's centre, range and description plus a remaining push count. All are
 * Strings, and unlike RadarScanMemberOut it carries no polygon.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class RadarScanOut extends BaseOut {


    /**
     * 可推送次数
     */
    public String surplusPushNum;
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
     * 自定义区域描述
     */
    public String scopeDepict;
}

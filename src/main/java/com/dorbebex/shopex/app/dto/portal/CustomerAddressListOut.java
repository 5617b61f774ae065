/*
 * Response holding address rows in a list that starts empty. Each row gives an ID, a name, a
 * default flag, a street address, a phone and the full area name.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddressListOut extends BaseOut {

    /**
     * isDefault is a String, not a boolean, and the phone field is spelled moblie, so any
     * name-based mapping must use that spelling.
     */
    public static class AreaInfo {

        /**
         * ID
         * */
        public String id;

        /**
         * 名字
         * */
        public String name;

        /**
         * 是否默认
         * */
        public String isDefault;

        /**
         * 详细地址
         * */
        public String address;

        /**
         * 手机号
         * */
        public String moblie;

        /**
         * 省份城市地区
         * */
        public String fullName;

    }


    public List<AreaInfo> areaInfos = new ArrayList<>();
}

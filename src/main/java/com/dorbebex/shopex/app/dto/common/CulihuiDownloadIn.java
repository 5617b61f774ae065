/*
 * Download address request carrying only an account id beyond the BaseIn fields.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

public class CulihuiDownloadIn extends BaseIn {
    //账号
    public String accountId;
}

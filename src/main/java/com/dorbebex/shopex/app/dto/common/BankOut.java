/*
 * Bank entry with an id and a name, built on BaseOut; QueryBankListOut lists these.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

public class BankOut extends BaseOut {
    //银行id
    public String bankId;
    //银行名称
    public String bankName;
}

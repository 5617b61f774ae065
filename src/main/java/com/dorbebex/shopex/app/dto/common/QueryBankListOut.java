/*
 * Bank list reply whose list of BankOut entries starts as an empty list, not null.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class QueryBankListOut extends BaseOut {

	//银行列表
    public List<BankOut> bankList = new ArrayList<BankOut>();
}

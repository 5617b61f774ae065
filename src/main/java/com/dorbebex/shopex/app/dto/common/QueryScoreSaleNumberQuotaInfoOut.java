/*
 * Quota reply listing each quota as a String, in a list that starts empty.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseOut;

import java.util.ArrayList;
import java.util.List;

public class QueryScoreSaleNumberQuotaInfoOut extends BaseOut {

	//额度集合
    public List<String> ScoreSaleNumberQuota = new ArrayList<>();
}

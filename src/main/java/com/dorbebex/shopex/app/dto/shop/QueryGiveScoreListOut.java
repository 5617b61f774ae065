/*
 * Response type with no fields beyond those BaseOut supplies.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryGiveScoreListOut extends BaseOut {
}

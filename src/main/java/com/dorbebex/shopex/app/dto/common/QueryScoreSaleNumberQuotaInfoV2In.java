/*
 * Empty request for the paged form of the quota query.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

public class QueryScoreSaleNumberQuotaInfoV2In extends BaseIn {
}

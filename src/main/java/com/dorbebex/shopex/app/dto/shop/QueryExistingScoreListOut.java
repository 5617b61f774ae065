/*
 * Response type with no fields of its own; anything it carries is inherited from BaseOut.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class QueryExistingScoreListOut extends BaseOut {
}

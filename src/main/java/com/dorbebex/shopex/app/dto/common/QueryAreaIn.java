/*
 * Area query by parent id; the primitive long is 0 when it is left unset.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.BaseIn;

public class QueryAreaIn extends BaseIn {
    //父级城市id
    public long parentId;
}

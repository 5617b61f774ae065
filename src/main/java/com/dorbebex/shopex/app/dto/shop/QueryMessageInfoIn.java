/*
 * Request type with no fields beyond those BaseIn declares.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseIn;

public class QueryMessageInfoIn extends BaseIn {
}

/*
 * Paged area selection request using only the fields it inherits from PageIn.
 */
package com.dorbebex.shopex.app.dto.common;

import com.dorbebex.shopex.app.dto.PageIn;

public class SelectAreaIn extends PageIn {
}

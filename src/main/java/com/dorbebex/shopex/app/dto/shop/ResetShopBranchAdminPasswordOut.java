/*
 * Response type with no fields beyond those BaseOut declares.
 */
package com.dorbebex.shopex.app.dto.shop;

import com.dorbebex.shopex.app.dto.BaseOut;

public class ResetShopBranchAdminPasswordOut extends BaseOut {
}

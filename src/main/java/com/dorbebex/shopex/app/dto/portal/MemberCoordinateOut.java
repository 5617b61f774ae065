/*
 * Response that declares no fields of its own beyond those of BaseOut.
 */
package com.dorbebex.shopex.app.dto.portal;

import com.dorbebex.shopex.app.dto.BaseOut;

public class MemberCoordinateOut extends BaseOut {
}

/*
 * Empty response type that neither extends a base class nor declares any fields.
 */
package com.dorbebex.shopex.app.dto.portal;

public class InvitationCodeOut {
}

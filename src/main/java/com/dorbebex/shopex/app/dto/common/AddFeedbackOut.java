/*
 * Response to adding feedback, inheriting bankId and bankName from BankOut.
 */
package com.dorbebex.shopex.app.dto.common;

public class AddFeedbackOut extends BankOut {
}

/*
 * Pairs a field name with its error text; the no-arg constructor leaves both null, and the two-arg
 * one stores them as given.
 */
package com.dorbebex.shopex.app.dto;

public class ValidatorInfo {

    public String field;

    public String error;

    public ValidatorInfo() {
    }

    public ValidatorInfo(String field, String error) {
        this.field = field;
        this.error = error;
    }
}

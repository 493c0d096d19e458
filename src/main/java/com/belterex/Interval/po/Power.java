/*
 * A plain bean of an account id and a power type. powerType is a boxed Short, so it can be null,
 * and unboxing a null throws NullPointerException.
 */
package com.belterex.Interval.po;

public class Power {
    private String accountId;
    private Short powerType;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Short getPowerType() {
        return powerType;
    }

    public void setPowerType(Short powerType) {
        this.powerType = powerType;
    }
}

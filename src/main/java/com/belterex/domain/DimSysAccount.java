/*
 * Holds the display name of a system account, as read by CommonDao.
 */
package com.belterex.domain;

public class DimSysAccount {
    private String accountName;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}

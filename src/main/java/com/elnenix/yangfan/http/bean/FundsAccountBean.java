/*
 * Carries one funds account from JSON: an int accountType plus the txAccount and accountName
 * strings. It is Serializable, and every field is a primitive or a String, so it serializes with
 * no extra work.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class FundsAccountBean implements Serializable {
    @JSONField(name = "accountType")
    private int accountType;
    @JSONField(name = "txAccount")
    private String txAccount;
    @JSONField(name = "accountName")
    private String accountName;

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getTxAccount() {
        return txAccount;
    }

    public void setTxAccount(String txAccount) {
        this.txAccount = txAccount;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}

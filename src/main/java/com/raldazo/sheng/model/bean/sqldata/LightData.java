/*
 * A LitePal row for a single light, holding the account name it is filed under, its mesh address
 * and its display name; plain accessors only, with persistence inherited from DataSupport.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class LightData extends DataSupport {

    private  String AccountName;
    private  int meshAddress;
    private  String name;

    public  String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public  int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public  String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * A LitePal row pairing a device's MAC address string with an int mesh address under an account
 * name; the accessors store values as given, without checking the MAC format or the address range.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class ScanDevcieData extends DataSupport {
    private  String AccountName;
    private  String macAddress;
    private  int meshAddress;

    public  String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public  String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public  int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }
}

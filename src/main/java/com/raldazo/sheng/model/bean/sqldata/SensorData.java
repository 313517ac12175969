/*
 * A LitePal row for one sensor: an account name, a mesh address, a display name and an int mode.
 * It has accessors only; persistence is inherited from DataSupport.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class SensorData extends DataSupport {

    private  String AccountName;
    private  int meshAddress;
    private  String name;
    /**
     * An int with no range check here; any value set is stored and returned unchanged.
     */
    private int mode;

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
    public int getMode(){
        return mode;
    }
    public void setMode(int mode){
        this.mode = mode;
    }

}

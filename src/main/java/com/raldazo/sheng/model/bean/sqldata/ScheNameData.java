/*
 * A LitePal row giving a display name to an int scheId under an account name; it has plain
 * accessors, inherits persistence from DataSupport and does not check that the id is unique.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class ScheNameData extends DataSupport {

    private  String AccountName;
    private  int scheId;
    private  String name;

    public  String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public  int getScheId() {
        return scheId;
    }

    public void setScheId(int scheId) {
        this.scheId = scheId;
    }

    public  String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

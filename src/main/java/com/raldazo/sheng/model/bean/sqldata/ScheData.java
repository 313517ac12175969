/*
 * A LitePal row holding a raw JSON string under an account name; the class stores the text as
 * given and never parses it.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class ScheData extends DataSupport {

    private  String AccountName;
    private  String jsonSche;

    public  String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public  String getJsonSche() {
        return jsonSche;
    }

    public void setJsonSche(String jsonSche) {
        this.jsonSche = jsonSche;
    }
}

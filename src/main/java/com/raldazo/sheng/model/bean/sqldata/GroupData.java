/*
 * A LitePal-persisted row describing one group: an account name, a mesh address, a display icon
 * and name, two JSON strings of light and scene content, and three boolean expand flags. Callers
 * fill it through setters and save or query it through the inherited DataSupport methods. The
 * class itself does no parsing or validation.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class GroupData extends DataSupport {
    private String AccountName;
    private  int meshAddress;
    private String icon;
    private String name;
    /**
     * Light and scene data are kept as raw JSON text that this class never parses, so readers must
     * decode it and writers must encode it the same way.
     */
    private String strJsonLight;
    private String strJsonScene;

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStrJsonLight() {
        return strJsonLight;
    }

    public void setStrJsonLight(String strJsonLight) {
        this.strJsonLight = strJsonLight;
    }

    public String getStrJsonScene() {
        return strJsonScene;
    }

    public void setStrJsonScene(String strJsonScene) {
        this.strJsonScene = strJsonScene;
    }

    /**
     * Three flags, each read and written only through its own accessor pair; nothing here ties
     * them to the JSON fields.
     */
    private boolean isLightExpandable;

    private boolean isSceneExpandable;

    private boolean isScheExpandable;

    public boolean isSceneExpandable() {
        return isSceneExpandable;
    }

    public void setSceneExpandable(boolean sceneExpandable) {
        isSceneExpandable = sceneExpandable;
    }

    public boolean isLightExpandable() {
        return isLightExpandable;
    }

    public void setLightExpandable(boolean lightExpandable) {
        isLightExpandable = lightExpandable;
    }


    public boolean isScheExpandable() {
        return isScheExpandable;
    }

    public void setScheExpandable(boolean scheExpandable) {
        isScheExpandable = scheExpandable;
    }
}

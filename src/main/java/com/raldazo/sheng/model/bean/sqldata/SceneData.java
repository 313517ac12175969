/*
 * A LitePal row for one scene: an account name, the mesh address of the group it belongs to, a
 * scene id, and an icon and name for display. It has accessors only; persistence comes from
 * DataSupport.
 */
package com.raldazo.sheng.model.bean.sqldata;

import org.litepal.crud.DataSupport;

public class SceneData extends DataSupport {
    private String AccountName;
    /**
     * Stored as a plain int rather than a LitePal association, so the link to a group holds only
     * through matching numbers.
     */
    private int groupMeshAddress;
    private int sceneId;
    private String icon;
    private String name;

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public int getGroupMeshAddress() {
        return groupMeshAddress;
    }

    public void setGroupMeshAddress(int groupMeshAddress) {
        this.groupMeshAddress = groupMeshAddress;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

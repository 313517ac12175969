/*
 * Writes account-scoped data into the LitePal database as rows whose complex parts are stored as
 * Gson JSON text. Each save method runs the same upsert: it queries by account name (and by mesh
 * address for groups), updates the first row found, or else builds and inserts a new row. The save
 * methods are synchronized on the class, so no two of them can interleave a lookup and a save, but
 * deleteGroup does not take that lock.
 */
package com.raldazo.sheng.appconfig.persist;

import com.google.gson.Gson;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.bean.sqldata.ScheData;

import java.util.List;

import org.litepal.crud.DataSupport;

//将某些待保存的数据，保存到本地中

public class LocalDataStore {

    /**
     * Stores the JSON of whatever Schedulings.getInstance().get() returns at call time under the
     * given account.
     */
    public synchronized static void saveSchedulings(String accountName) {
        List<ScheData> data = DataSupport.where("AccountName = ?", accountName).find(ScheData.class);

        // An empty result means no row exists yet for this account, so the else branch inserts
        // one. If several rows match, only the first is rewritten.
        if (data != null && data.size() > 0) {
            ScheData scheData = data.get(0);

            scheData.setJsonSche(new Gson().toJson((Schedulings.getInstance().get())));

            // Calling save() on a row that LitePal loaded updates that row instead of inserting a
            // copy.
            scheData.save();
        } else {
            ScheData scheData = new ScheData();
            // A new row needs the account name set here, since later calls look it up by that
            // column.
            scheData.setAccountName(accountName);
            scheData.setJsonSche(new Gson().toJson((Schedulings.getInstance().get())));

            scheData.save();
        }

    }

    /**
     * 保存group各项数据
     */
    public synchronized static void saveGroup(String accountName, Group group) {
        // meshAddress goes through String.valueOf because LitePal's where arguments are strings. A
        // group row is identified by account name plus mesh address.
        List<GroupData> data = DataSupport.where("AccountName = ? and meshAddress = ?", accountName, String.valueOf(group.meshAddress)).find(GroupData.class);

        if (data != null && data.size() > 0) {
            GroupData groupData = data.get(0);
            // This branch rewrites the name, both expand flags and both JSON columns from the
            // Group. The account name already matches the query, so it is not set again.
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);
            Gson gson = new Gson();
            groupData.setStrJsonLight(gson.toJson(group.getLightList()));
            groupData.setStrJsonScene(gson.toJson(group.getSceneList()));
            groupData.save();
        } else {
            GroupData groupData = new GroupData();
            groupData.setAccountName(accountName);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);
            Gson gson = new Gson();
            groupData.setStrJsonLight(gson.toJson(group.getLightList()));
            groupData.setStrJsonScene(gson.toJson(group.getSceneList()));
            groupData.save();
        }

    }

    /**
     * 保存group的light列表数据
     */

    public synchronized static void saveGroupLights(String accountName, Group group) {
        // The lookup and upsert are the same as in saveGroup, but only the light JSON is written.
        // An existing row keeps its stored scene JSON, and a new row leaves it unset.
        List<GroupData> data = DataSupport.where("AccountName = ? and meshAddress = ?", accountName, String.valueOf(group.meshAddress)).find(GroupData.class);

        if (data != null && data.size() > 0) {
            GroupData groupData = data.get(0);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);
            Gson gson = new Gson();
            groupData.setStrJsonLight(gson.toJson(group.getLightList()));
            groupData.save();
        } else {
            GroupData groupData = new GroupData();
            groupData.setAccountName(accountName);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);
            Gson gson = new Gson();
            groupData.setStrJsonLight(gson.toJson(group.getLightList()));
            groupData.save();
        }

    }

    /**
     * 保存group的scene列表数据
     */
    public synchronized static void saveGroupScenes(String accountName, Group group) {
        // Mirrors saveGroupLights: the scene JSON is written, and any light JSON stored on an
        // existing row is left as it is.
        List<GroupData> data = DataSupport.where("AccountName = ? and meshAddress = ?", accountName, String.valueOf(group.meshAddress)).find(GroupData.class);

        if (data != null && data.size() > 0) {
            GroupData groupData = data.get(0);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);
            Gson gson = new Gson();
            groupData.setStrJsonScene(gson.toJson(group.getSceneList()));
            groupData.save();
        } else {
            GroupData groupData = new GroupData();
            groupData.setAccountName(accountName);
            groupData.setName(group.name);
            groupData.setMeshAddress(group.meshAddress);
            groupData.setLightExpandable(group.isLightExpandable);
            groupData.setSceneExpandable(group.isSceneExpandable);
            Gson gson = new Gson();
            groupData.setStrJsonScene(gson.toJson(group.getSceneList()));
            groupData.save();
        }

    }


    /**
     * Removes every row matching this account and mesh address, not only the first.
     */
    public static void deleteGroup(String accountName, Group group) {
        DataSupport.deleteAll(GroupData.class, "AccountName = ? and meshAddress = ?", accountName, String.valueOf(group.meshAddress));
    }
}

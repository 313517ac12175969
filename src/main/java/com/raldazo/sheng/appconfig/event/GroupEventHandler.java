/*
 * Merges the group membership reported for one light into the shared Groups model. Each reported
 * group address either gains the light or, when the group is unknown, is created with a default
 * name and holds just that light. Lists are re-sorted after each change and the affected groups
 * are saved under the current account. The callback then runs on the thread that delivered the
 * event; it is not posted to the main thread.
 */
package com.raldazo.sheng.appconfig.event;

import app.util.FieldSorter;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.ui_main.ac.MainActivity;
import com.telink.TelinkApplication;
import com.telink.scan.event.CommandFactory;
import com.telink.util.event.EventTask;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;

import java.util.List;

public class GroupEventHandler implements com.telink.util.event.EventListener<String>, EventHandler {
    
    private ComLightApplication app;
    private GroupCallback callback;
    
    public static GroupEventHandler getInstance() {
        return GroupHolder.INSTANCE;
    }
    
    private GroupEventHandler() {
        this.app = (ComLightApplication) TelinkApplication.getInstance();
    }
    
    public void register() {
        app.addKeyedListener("com.telink.bluetooth.light.EVENT_GET_GROUP", this);
    }
    
    public void setCallback(GroupCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void a(EventTask<String> event) {
        final String type = event.b();
        if (type.equals("com.telink.bluetooth.light.EVENT_GET_GROUP")) {
            handleGroupEvent((CommandFactory) event);
        }
    }
    
    private void handleGroupEvent(CommandFactory event) {
        NotificationInfo notificationInfo = (NotificationInfo) event.c();
        int lightAddress = notificationInfo.address;
        String type = event.b();
        if (type.equals("com.telink.bluetooth.light.EVENT_GET_GROUP")) {
            Light light = Lights.getInstance().getByMeshAddress(lightAddress);
            // Reports for lights not found in Lights, or with no group list, end here without
            // calling back.
            if (light == null) {
                return;
            }
            
            // The unchecked cast trusts the event to carry Integer group addresses; other element
            // types fail when they are unboxed in the loop.
            List<Integer> groupList = (List<Integer>) event.d();
            if (groupList == null)
                return;
            
            for (int i = 0, size = groupList.size(); i < size; i++) {
                int curr_group = groupList.get(i);
                Group group = Groups.getInstance().getByMeshAddress(curr_group);
                if (group != null) {
                    // Only a newly added light triggers a save; an existing member just re-sorts
                    // the list.
                    if (!group.containsLight(lightAddress)) {
                        group.getLightList().add(light);
                        FieldSorter.sortByFields(group.getLightList(), new String[]{"mode", "meshAddress"}, new boolean[]{true, true});
                        LocalDataStore.saveGroupLights(MainActivity.accountName, group);
                    } else {
                        FieldSorter.sortByFields(group.getLightList(), new String[]{"mode", "meshAddress"}, new boolean[]{true, true});
                    }
                } else {
                    Group newGroup = new Group();
                    newGroup.meshAddress = curr_group;
                    // The name suffix is the address minus 32768, so group address 32769 gets the
                    // default name followed by 1.
                    newGroup.name = app.getString(R.string.group_default_name) + (newGroup.meshAddress - 32768);
                    newGroup.isLightExpandable = true;
                    newGroup.isSceneExpandable = true;
                    Groups.getInstance().add(newGroup);
                    newGroup.getLightList().add(light);
                    // Only a new group changes the Groups list, so only this branch re-sorts that
                    // list by meshAddress.
                    FieldSorter.sortByFields(Groups.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
                    FieldSorter.sortByFields(newGroup.getLightList(), new String[]{"mode", "meshAddress"}, new boolean[]{true, true});
                    LocalDataStore.saveGroupLights(MainActivity.accountName, newGroup);
                }
            }
            
            // Runs once per report, after all the groups are processed, even when nothing changed.
            if (callback != null) {
                callback.onGroupsUpdated();
            }
            
        }
    }
    
    public interface GroupCallback {
        void onGroupsUpdated();
    }
    
    private static class GroupHolder {
        private static GroupEventHandler INSTANCE = new GroupEventHandler();
    }
}

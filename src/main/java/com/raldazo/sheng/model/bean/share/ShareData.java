/*
 * Applies a shared account snapshot to the running app. updata first checks that the current
 * mesh's name and password equal the snapshot's UserName and Password, then rebuilds rooms, then
 * schedules, then renames accessories. Each step changes app-wide state in registries reached
 * through getInstance() (Groups, Lights, Schedulings and the device-type registries) and in
 * LitePal tables filtered by AccountName. The private update methods read RoomList, SchedulingList
 * and AccessoriesList without null checks, and parse every map key and index string with
 * Integer.parseInt, which throws NumberFormatException on non-numeric text.
 */
package com.raldazo.sheng.model.bean.share;

import app.util.FieldSorter;

import com.raldazo.sheng.appconfig.ComLightApplication;
import com.raldazo.sheng.appconfig.persist.LocalDataStore;
import com.raldazo.sheng.model.bean.light.AudioAdapter;
import com.raldazo.sheng.model.bean.light.AudioAdapters;
import com.raldazo.sheng.model.bean.light.ComboSwitch;
import com.raldazo.sheng.model.bean.light.ComboSwitchs;
import com.raldazo.sheng.model.bean.light.Curtain;
import com.raldazo.sheng.model.bean.light.Curtains;
import com.raldazo.sheng.model.bean.light.Detector;
import com.raldazo.sheng.model.bean.light.Detectors;
import com.raldazo.sheng.model.bean.light.DynamicScene;
import com.raldazo.sheng.model.bean.light.DynamicScenes;
import com.raldazo.sheng.model.bean.light.FanControl;
import com.raldazo.sheng.model.bean.light.FanControls;
import com.raldazo.sheng.model.bean.light.Group;
import com.raldazo.sheng.model.bean.light.Groups;
import com.raldazo.sheng.model.bean.light.Hcl;
import com.raldazo.sheng.model.bean.light.Hcls;
import com.raldazo.sheng.model.bean.light.Light;
import com.raldazo.sheng.model.bean.light.LightSensor;
import com.raldazo.sheng.model.bean.light.LightSensors;
import com.raldazo.sheng.model.bean.light.Lights;
import com.raldazo.sheng.model.bean.light.Mesh;
import com.raldazo.sheng.model.bean.light.PhotoCellPir;
import com.raldazo.sheng.model.bean.light.PhotoCellPirs;
import com.raldazo.sheng.model.bean.light.Pir;
import com.raldazo.sheng.model.bean.light.Pirs;
import com.raldazo.sheng.model.bean.light.Repeater;
import com.raldazo.sheng.model.bean.light.Repeaters;
import com.raldazo.sheng.model.bean.light.Scene;
import com.raldazo.sheng.model.bean.light.SceneSwitch;
import com.raldazo.sheng.model.bean.light.SceneSwitchs;
import com.raldazo.sheng.model.bean.light.Scheduling;
import com.raldazo.sheng.model.bean.light.Schedulings;
import com.raldazo.sheng.model.bean.light.Socket;
import com.raldazo.sheng.model.bean.light.Sockets;
import com.raldazo.sheng.model.bean.light.Switch;
import com.raldazo.sheng.model.bean.light.SwitchDirect;
import com.raldazo.sheng.model.bean.light.SwitchDirects;
import com.raldazo.sheng.model.bean.light.Switchs;
import com.raldazo.sheng.model.bean.light.Voice;
import com.raldazo.sheng.model.bean.light.Voices;
import com.raldazo.sheng.model.bean.sqldata.GroupData;
import com.raldazo.sheng.model.bean.sqldata.LightData;
import com.raldazo.sheng.model.bean.sqldata.SceneData;
import com.raldazo.sheng.model.bean.sqldata.ScheNameData;
import com.raldazo.sheng.model.bean.sqldata.SensorData;
import com.telink.TelinkApplication;
import com.telink.util.Logger;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ShareData {
    /**
     * Compared with the current mesh name in updata, and passed on as the AccountName filter for
     * the database queries.
     */
    private String UserName;
    /**
     * Must equal the current mesh password for updata to apply anything.
     */
    private String Password;
    /**
     * Rooms to rebuild; an entry whose address parses to 65535 only renames lights and creates no
     * group.
     */
    private List<ShareGroup> RoomList;
    /**
     * Accessory maps by category, each keyed by a mesh address written as a decimal string.
     */
    private AssessoriesN AccessoriesList;
    /**
     * Schedules keyed by an integer used for the registry lookup, while the stored id comes from
     * each entry's alarm index.
     */
    private Map<Integer, ShareSche> SchedulingList;

    @Override
    public String toString() {
        return "ShareData{" +
                "UserName='" + UserName + '\'' +
                ", Password='" + Password + '\'' +
                ", RoomList=" + RoomList +
                '}';
    }

    public ShareData(){
    }

    /**
     * Keeps the given references as they are, so later changes to these collections are seen when
     * updata runs.
     */
    public ShareData(String UserName, String Password, List<ShareGroup> RoomList, AssessoriesN AccessoriesList, Map<Integer, ShareSche> SchedulingList) {
        this.UserName = UserName;
        this.Password = Password;
        this.RoomList = RoomList;
        this.AccessoriesList = AccessoriesList;
        this.SchedulingList = SchedulingList;

    }


    /**
     * Renames accessories the app already knows and copies each new name into the first matching
     * SensorData row. For every category map, each key is parsed to a mesh address and looked up
     * in that category's registry; keys with no matching device are skipped, so nothing is created
     * here. For example, key "32" in PIRList renames the Pir at mesh address 32 and updates the
     * SensorData row with that entry's device address and the Pir's mode.
     */
    private void updataAssessories(String UserName) {
        Map<String,ShareLight> PIRList = AccessoriesList.getPIRList();
        Map<String,ShareLight> SwitchList = AccessoriesList.getSwitchList();
        Map<String,ShareLight> HCMList = AccessoriesList.getHCMList();
        Map<String,ShareLight> LuxList = AccessoriesList.getLuxList();
        Map<String,ShareLight> DynamicSceneList = AccessoriesList.getDynamicSceneList();
        Map<String,ShareLight> PlugList = AccessoriesList.getPlugList();
        Map<String,ShareLight> CurtainList = AccessoriesList.getCurtainList();
        Map<String,ShareLight> VoiceList = AccessoriesList.getVoiceList();
        Map<String,ShareLight> RepeaterList = AccessoriesList.getRepeaterList();
        Map<String,ShareLight> DetectorList = AccessoriesList.getDetectorList();
        Map<String,ShareLight> RemoteList = AccessoriesList.getRemoteList();
        Map<String,ShareLight> PhotoCellPirList = AccessoriesList.getPhotoCellPirList();
        Map<String,ShareLight> SwitchDirectList = AccessoriesList.getSwitchDirectList();
        Map<String,ShareLight> AudioAdapterList = AccessoriesList.getAudioAdapterList();

        // One address in SwitchList is checked against three registries, so a plain, a scene and a
        // combo switch at that address would all be renamed.
        for (String adressKey: SwitchList.keySet()) {
            // A non-numeric key throws here, which stops the remaining categories and leaves the
            // renames already made in place.
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = SwitchList.get(adressKey);
            Switch existSwitch = Switchs.getInstance().getByMeshAddress(dddress);
            if (existSwitch != null) {
                existSwitch.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, existSwitch.mode);
            }
            SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(dddress);
            if (sceneSwitch != null) {
                sceneSwitch.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, sceneSwitch.mode);
            }
            ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(dddress);
            if (comboSwitch != null) {
                comboSwitch.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, comboSwitch.mode);
            }
        }
        for (String adressKey: PIRList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = PIRList.get(adressKey);
            Pir pir = Pirs.getInstance().getByMeshAddress(dddress);
            if (pir != null) {
                pir.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, pir.mode);
            }
        }
        for (String adressKey: AudioAdapterList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = AudioAdapterList.get(adressKey);
            AudioAdapter audioAdapter = AudioAdapters.getInstance().getByMeshAddress(dddress);
            if (audioAdapter != null) {
                audioAdapter.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, audioAdapter.mode);
            }
        }
        // HCMList entries are matched in Hcls, and LuxList entries below in LightSensors.
        for (String adressKey: HCMList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = HCMList.get(adressKey);
            Hcl hcl = Hcls.getInstance().getByMeshAddress(dddress);
            if (hcl != null) {
                hcl.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, hcl.mode);
            }
        }
        for (String adressKey: LuxList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = LuxList.get(adressKey);
            LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(dddress);
            if (lightSensor != null) {
                lightSensor.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, lightSensor.mode);
            }

        }
        for (String adressKey: DynamicSceneList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = DynamicSceneList.get(adressKey);
            DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(dddress);
            if (dynamicScene != null) {
                dynamicScene.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, dynamicScene.mode);
            }

        }
        for (String adressKey: RepeaterList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = RepeaterList.get(adressKey);
            Repeater repeater = Repeaters.getInstance().getByMeshAddress(dddress);
            if (repeater != null) {
                repeater.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, repeater.mode);
            }
        }
        for (String adressKey: DetectorList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = DetectorList.get(adressKey);
            Detector detector = Detectors.getInstance().getByMeshAddress(dddress);
            if (detector != null) {
                detector.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, detector.mode);
            }
        }
        // PlugList entries are matched in the Sockets registry.
        for (String adressKey: PlugList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = PlugList.get(adressKey);
            Socket socket = Sockets.getInstance().getByMeshAddress(dddress);
            if (socket != null) {
                socket.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, socket.mode);
            }
        }
        for (String adressKey: CurtainList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = CurtainList.get(adressKey);
            Curtain curtain = Curtains.getInstance().getByMeshAddress(dddress);
            if (curtain != null) {
                curtain.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, curtain.mode);
            }
        }
        for (String adressKey: VoiceList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = VoiceList.get(adressKey);
            Voice voice = Voices.getInstance().getByMeshAddress(dddress);
            if (voice != null) {
                voice.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, voice.mode);
            }
        }
        // RemoteList entries are matched in the FanControls registry.
        for (String adressKey: RemoteList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = RemoteList.get(adressKey);
            FanControl fanControl = FanControls.getInstance().getByMeshAddress(dddress);
            if (fanControl != null) {
                fanControl.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, fanControl.mode);
            }
        }
        for (String adressKey: PhotoCellPirList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = PhotoCellPirList.get(adressKey);
            PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(dddress);
            if (photoCellPir != null) {
                photoCellPir.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, photoCellPir.mode);
            }
        }
        for (String adressKey: SwitchDirectList.keySet()) {
            int dddress= Integer.parseInt(adressKey);
            ShareLight Light = SwitchDirectList.get(adressKey);
            SwitchDirect switchDirect = SwitchDirects.getInstance().getByMeshAddress(dddress);
            if (switchDirect != null) {
                switchDirect.name = Light.getDeviceName();
                updateSqlSensor(UserName, Light, switchDirect.mode);
            }
        }
    }


    /**
     * Rebuilds the Groups registry from RoomList. It first clears the registry and deletes every
     * GroupData row for the account, so rooms missing from the snapshot do not survive. Each room
     * then gets or creates its Group, copies the name and expand flags, merges its lights,
     * replaces its scenes and is saved through LocalDataStore.saveGroup. Light renames also go to
     * the global Lights registry and to the first matching LightData row, which is only updated,
     * never inserted.
     */
    private void updataGroup(String UserName) {
        Groups.getInstance().clear();

        DataSupport.deleteAll(GroupData.class,"AccountName = ? ",UserName);

        // If a room address fails to parse, the loop stops after the registry and the GroupData
        // rows have already been cleared.
        for (ShareGroup mShareGroup : RoomList) {
            int meshAddress = Integer.parseInt(mShareGroup.getRoomAddress());
            // A room at address 65535 does not become a Group; its devices only rename matching
            // global lights and their LightData rows.
            if (meshAddress == 65535) {
                Map<String,ShareLight> lightList = mShareGroup.getDeviceList();
                for (String adressKey: lightList.keySet()) {
                    int adrress= Integer.parseInt(adressKey);
                    ShareLight Light = lightList.get(adressKey);
                    Light Light1 = Lights.getInstance().getByMeshAddress(adrress);
                    if (Light1 != null) {
                        Light1.name = Light.getDeviceName();
                        // Only the first LightData row for this account and address is renamed;
                        // when none matches, no row is created.
                        List<LightData> lightNamesList = DataSupport.where("AccountName = ? and meshAddress = ?",
                                UserName, String.valueOf(Light1.meshAddress)).find(LightData.class);
                        if (lightNamesList != null && lightNamesList.size() != 0) {
                            LightData lightName = lightNamesList.get(0);
                            lightName.setName(Light1.name);
                            lightName.save();
                        }
                    }
                }
            } else {
            Group existGroup = Groups.getInstance().getByMeshAddress(meshAddress);
            // A new Group is added and the registry is sorted by meshAddress ascending right away,
            // so the list stays ordered while it is being refilled.
            if (existGroup == null) {
                existGroup = new Group();
                existGroup.meshAddress = meshAddress;
                Groups.getInstance().add(existGroup);
                FieldSorter.sortByFields(Groups.getInstance().get(), new String[]{"meshAddress"}, new boolean[]{true});
            }
                existGroup.name = mShareGroup.getRoomName();
                // isOPEN and isSCENEOPEN give true only for the stored value 1.
                existGroup.isLightExpandable = mShareGroup.isOPEN();
                existGroup.isSceneExpandable = mShareGroup.isSCENEOPEN();
                Map<String,ShareLight> lightList = mShareGroup.getDeviceList();

                for (String adressKey: lightList.keySet()) {
                    int adrress= Integer.parseInt(adressKey);
                    ShareLight Light = lightList.get(adressKey);
                    Light existLight = existGroup.getLightBymesh(adrress);
                    // A light new to this group copies mode and status from the global Lights
                    // registry when one exists, then updateIcon is called; without a global match
                    // it keeps only its name and address.
                    if (existLight == null) {
                        Light hehe = new Light();
                        hehe.name = Light.getDeviceName();
                        hehe.meshAddress = adrress;
                        Light Light1 = Lights.getInstance().getByMeshAddress(adrress);
                        if (Light1 != null) {
                            hehe.mode = Light1.mode;
                            hehe.status = Light1.status;
                            hehe.updateIcon();
                        }
                        existGroup.getLightList().add(hehe);
                    } else {
                        existLight.name = Light.getDeviceName();
                    }
                    // Sorting after every device keeps the group's lights ordered by mode, then by
                    // meshAddress, both ascending.
                    FieldSorter.sortByFields(existGroup.getLightList(), new String[]{"mode", "meshAddress"}, new boolean[]{true, true});
                    // The global light is renamed even when it was already in the group, so both
                    // copies carry the snapshot name.
                    Light Light1 = Lights.getInstance().getByMeshAddress(adrress);
                    if (Light1 != null) {
                        Light1.name = Light.getDeviceName();
                        List<LightData> lightNamesList = DataSupport.where("AccountName = ? and meshAddress = ?",
                                UserName, String.valueOf(Light1.meshAddress)).find(LightData.class);
                        if (lightNamesList != null && lightNamesList.size() != 0) {
                            LightData lightName = lightNamesList.get(0);
                            lightName.setName(Light1.name);
                            lightName.save();
                        }
                    }
                }
                Map<String,ShareScene> sceneList = mShareGroup.getSceneList();
                // Scenes are replaced, not merged: the list is emptied before the snapshot's
                // scenes are added.
                existGroup.getSceneList().clear();
                for (String adressKey: sceneList.keySet()) {
                    int adrress= Integer.parseInt(adressKey);
                    ShareScene scene = sceneList.get(adressKey);
                    Scene existScene = existGroup.getSceneById(adrress);
                    if (existScene == null) {

                        // The scene id comes from sceneIndex, while the icon and the SceneData
                        // lookup use the map key; for example, key "2" with index "2" gives id 2
                        // and the icon for index 2.
                        Scene hehe = new Scene();
                        int sceneId = Integer.parseInt(scene.getSceneIndex());
                        hehe.id = sceneId;
                        hehe.icon = Scene.getIconByIndex(adrress);
                        hehe.name = scene.getSceneName();
                        List<SceneData> sceneNameList = DataSupport.where("AccountName = ? and groupMeshAddress = ? and sceneId = ?",
                                UserName,String.valueOf(existGroup.meshAddress),String.valueOf(adrress)).find(SceneData.class);
                        existGroup.getSceneList().add(hehe);
                        FieldSorter.sortByFields(existGroup.getSceneList(), new String[]{"id"}, new boolean[]{true});

                        // With no SceneData row for this account, group address and key, a new row
                        // is inserted; otherwise the first row gets the new name and icon.
                        if (sceneNameList  == null || sceneNameList.size() == 0) {
                            SceneData sceneName = new SceneData();
                            sceneName.setAccountName(UserName);
                            sceneName.setSceneId(hehe.id);
                            sceneName.setGroupMeshAddress(existGroup.meshAddress);
                            sceneName.setName(hehe.name);
                            sceneName.setIcon(hehe.icon);
                            sceneName.save();
                        } else {
                            SceneData sceneName = sceneNameList.get(0);
                            sceneName.setName(hehe.name);
                            sceneName.setIcon(hehe.icon);
                            sceneName.save();
                        }

                    }
                }

                // Saved under the UserName field rather than the parameter; when called from
                // updata both hold the same value.
                LocalDataStore.saveGroup(this.UserName,existGroup);
            }
        }
    }


    /**
     * Replaces the Schedulings registry with the snapshot's schedules, inserts or renames one
     * ScheNameData row per schedule, then persists the list with LocalDataStore.saveSchedulings.
     * The registry's monitor is held for the whole rebuild, so other code synchronizing on
     * Schedulings.getInstance() cannot see the list half-filled.
     */
    private void updateSche(String account) {
            synchronized (Schedulings.getInstance()) {

                Schedulings.getInstance().clear();
                // Iteration order depends on the map passed in; sorting after each add makes the
                // final order independent of it.
                for (Integer index : SchedulingList.keySet()) {
                    int name = index;
                    ShareSche sche = SchedulingList.get(index);

                    Scheduling existScheduling = Schedulings.getInstance().getById(name);
                    if (existScheduling == null) {
                        Scheduling hehe = new Scheduling();
                        // alarmIndex, alarmType and alarmOpen are decimal strings parsed into id,
                        // dayOrWeek and enable; for example, alarmOpen "1" sets enable to 1.
                        int id = Integer.parseInt(sche.getAlarmIndex());
                        hehe.id = id;
                        hehe.name = sche.getAlarmName();
                        hehe.dayOrWeek = Integer.parseInt(sche.getAlarmType());
                        hehe.enable = Integer.parseInt(sche.getAlarmOpen());
                        hehe.icon = Scheduling.getIconBySche(hehe);
                        Schedulings.getInstance().add(hehe);
                        // Sorting after each add keeps schedules ordered by id ascending.
                        FieldSorter.sortByFields(Schedulings.getInstance().get(), new String[]{"id"}, new boolean[]{true});
                        List<ScheNameData> schedulingList = DataSupport.where("AccountName = ? and scheId = ?", account, String.valueOf(hehe.id)).find(ScheNameData.class);
                        // A name row is inserted when none exists for this account and id;
                        // otherwise the first existing row is renamed.
                        if (schedulingList == null || schedulingList.size() == 0) {
                            ScheNameData scheName = new ScheNameData();
                            scheName.setAccountName(account);
                            scheName.setScheId(hehe.id);
                            scheName.setName(hehe.name);
                            scheName.save();
                        } else {
                            ScheNameData scheName = schedulingList.get(0);
                            scheName.setName(hehe.name);
                            scheName.save();
                        }
                    }
                }

                // Persisting happens once, after all schedules are added, while the lock is still
                // held.
                LocalDataStore.saveSchedulings(account);
            }
    }


    /**
     * Renames the first SensorData row that matches account, device address and mode. It does
     * nothing for a null entry or when no row matches, so it never inserts. The address comes from
     * the entry's getDeviceAddress as a string, not from the map key the caller parsed.
     */
    private void updateSqlSensor(String account, ShareLight mShareLight, int mode) {
        if (mShareLight != null) {
            List<SensorData> lightsNameList = DataSupport.where("AccountName = ? and meshAddress = ? and mode = ?",
                    account, mShareLight.getDeviceAddress(), String.valueOf(mode)).find(SensorData.class);
            if (lightsNameList != null && lightsNameList.size() != 0) {
                SensorData LightsName = lightsNameList.get(0);
                LightsName.setName(mShareLight.getDeviceName());
                LightsName.save();
            }
        }
    }


    public AssessoriesN getAccessoriesList() {
        return AccessoriesList;
    }

    public String getPassword() {
        return Password;
    }

    public List<ShareGroup> getRoomList() {
        return RoomList;
    }

    public Map<Integer, ShareSche> getSchedulingList() {
        return SchedulingList;
    }

    public String getUserName() {
        return UserName;
    }

    public void setAccessoriesList(AssessoriesN AccessoriesList) {
        this.AccessoriesList = AccessoriesList;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setRoomList(List<ShareGroup> RoomList) {
        this.RoomList = RoomList;
    }

    public void setSchedulingList(Map<Integer,ShareSche> SchedulingList) {
        this.SchedulingList = SchedulingList;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    /**
     * Applies the snapshot only when the current mesh's name and password equal UserName and
     * Password, and then returns true after rooms, schedules and accessories are updated in that
     * order; otherwise it changes nothing and returns false. The mesh is read from the application
     * instance, which is cast to ComLightApplication, so any other application type throws
     * ClassCastException.
     */
    public boolean updata() {
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        if (mesh.name.equals(UserName) 	&&
            mesh.password.equals(Password)) {
            Logger.log("d","ShareData = ","updataGroup");
            updataGroup(UserName);
            updateSche(UserName);
            updataAssessories(UserName);
            return true;

        } else {
            return false;
        }
    }
}

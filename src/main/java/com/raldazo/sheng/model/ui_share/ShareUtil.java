/*
 * Turns the app's in-memory lighting setup into a shareable snapshot. buildShareData reads the
 * mesh credentials, every group with its scenes and lights, the schedules and sixteen accessory
 * registries (merged into fourteen lists) into a ShareData tree. getShareJson serializes that tree
 * with Gson, and createQrCode renders a string such as that JSON as a QR bitmap. Nothing is
 * cached: each call rebuilds the snapshot from the registries' contents at that moment. Devices
 * and scenes sit in maps keyed by their address or id, so entries sharing a key collapse to the
 * last one added.
 */
package com.raldazo.sheng.model.ui_share;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.raldazo.sheng.appconfig.ComLightApplication;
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
import com.raldazo.sheng.model.bean.share.AssessoriesN;
import com.raldazo.sheng.model.bean.share.ShareData;
import com.raldazo.sheng.model.bean.share.ShareGroup;
import com.raldazo.sheng.model.bean.share.ShareLight;
import com.raldazo.sheng.model.bean.share.ShareScene;
import com.raldazo.sheng.model.bean.share.ShareSche;
import com.raldazo.sheng.model.ui_main.fm.LightFragment;
import com.telink.TelinkApplication;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no state; every result is computed from the global registries at
 * call time.
 */
public class ShareUtil {

    public static String getShareJson() {
        // Gson writes every ShareData field, including the mesh password as plain text, so the
        // JSON and any QR code made from it carry that password.
        return new Gson().toJson(buildShareData());
    }

    /**
     * Fills the result in four steps: credentials, rooms (regular groups, then the unassigned
     * group), schedules, then accessories. Empty registries give empty lists and maps, never null
     * ones.
     */
    public static ShareData buildShareData() {
        ShareData shareData = new ShareData();
        // The cast requires the running application to be a ComLightApplication; any other type
        // throws ClassCastException here.
        Mesh mesh = ((ComLightApplication) TelinkApplication.getInstance()).getMesh();
        String name = mesh.name;
        String password = mesh.password;
        // The mesh name is stored as the share's user name and the mesh password as its password.
        shareData.setUserName(name);
        shareData.setPassword(password);
        /**
         * 分享分组
         */
        List<ShareGroup> shareRoomList = new ArrayList<>();
        List<Group> data = Groups.getInstance().get();
        for (Group group : data) {
            ShareGroup shareRoom = new ShareGroup();
            // The two expandable flags are flattened to 1 for true and 0 for false.
            shareRoom.setOPEN(group.isLightExpandable ? 1 : 0);
            shareRoom.setSCENEOPEN(group.isSceneExpandable ? 1 : 0);
            shareRoom.setRoomName(group.name);
            shareRoom.setRoomAddress(String.valueOf(group.meshAddress));
            // Scenes are put into the map returned by getSceneList and no setter follows, so they
            // reach the ShareGroup only through that returned map; the same holds for the device
            // map below.
            Map<String, ShareScene> shareSceneList = shareRoom.getSceneList();
            List<Scene> sceneList = group.getSceneList();
            for (Scene scene : sceneList) {
                ShareScene shareScene = new ShareScene();
                String sceneName = scene.name;
                shareScene.setSceneName(sceneName);
                shareScene.setSceneIndex(String.valueOf(scene.id));
                // Keyed by the scene id as text; two scenes with the same id leave only the later
                // one. The id is also stored inside the entry as its scene index.
                shareSceneList.put(String.valueOf(scene.id), shareScene);
            }
            Map<String, ShareLight> shareLightList = shareRoom.getDeviceList();
            List<Light> lightList = group.getLightList();
            for (Light light : lightList) {
                ShareLight shareLight = new ShareLight();
                String lightName = light.name;
                shareLight.setDeviceName(lightName);
                shareLight.setDeviceAddress(String.valueOf(light.meshAddress));
                // Keyed by the mesh address as text; for example, address 5 becomes the key "5". A
                // light listed twice keeps a single entry.
                shareLightList.put(String.valueOf(light.meshAddress), shareLight);
            }
            shareRoomList.add(shareRoom);
        }
        // The unassigned group lives outside Groups, so it is appended after all regular groups
        // and skipped when null. Its body repeats the per-group conversion above, so any change to
        // one copy needs the same change in the other.
        Group group = LightFragment.unassignedGroup;
        if (group != null) {
            ShareGroup shareRoom = new ShareGroup();
            shareRoom.setOPEN(group.isLightExpandable ? 1 : 0);
            shareRoom.setSCENEOPEN(group.isSceneExpandable ? 1 : 0);
            shareRoom.setRoomName(group.name);
            shareRoom.setRoomAddress(String.valueOf(group.meshAddress));
            Map<String, ShareScene> shareSceneList = shareRoom.getSceneList();
            List<Scene> sceneList = group.getSceneList();
            for (Scene scene : sceneList) {
                ShareScene shareScene = new ShareScene();
                String sceneName = scene.name;
                shareScene.setSceneName(sceneName);
                shareScene.setSceneIndex(String.valueOf(scene.id));
                shareSceneList.put(String.valueOf(scene.id), shareScene);
            }
            Map<String, ShareLight> shareLightList = shareRoom.getDeviceList();
            List<Light> lightList = group.getLightList();
            for (Light light : lightList) {
                ShareLight shareLight = new ShareLight();
                String lightName = light.name;
                shareLight.setDeviceName(lightName);
                shareLight.setDeviceAddress(String.valueOf(light.meshAddress));
                shareLightList.put(String.valueOf(light.meshAddress), shareLight);
            }
            shareRoomList.add(shareRoom);
            // Debug print of the unassigned group's light count to standard output; it has no
            // effect on the result.
            System.out.println("QRCODEUTIL 2 === : " + group.getLightList().size());
        }
        shareData.setRoomList(shareRoomList);
        /**
         * 分享定时
         */
        Map<Integer, ShareSche> shareScheList = new HashMap<>();
        Schedulings schedulings = Schedulings.getInstance();
        int size = schedulings.size();
        // The size is read once and each item is fetched by index through the singleton, so the
        // registry must not shrink while this loop runs.
        for (int i = 0; i < size; i++) {
            Scheduling scheduling = Schedulings.getInstance().get(i);
            ShareSche shareSche = new ShareSche();
            String name1 = scheduling.name;
            shareSche.setAlarmName(name1);
            shareSche.setAlarmIndex(String.valueOf(scheduling.id));
            // enable and dayOrWeek are stored as their String.valueOf text rather than as typed
            // values, so whoever reads the share must parse them back.
            shareSche.setAlarmOpen(String.valueOf(scheduling.enable));
            shareSche.setAlarmType(String.valueOf(scheduling.dayOrWeek));
            shareScheList.put(scheduling.id, shareSche);
        }
        shareData.setSchedulingList(shareScheList);

        /**
         * 分享配件
         */
        AssessoriesN assessoriesList = new AssessoriesN();
        Map<String, ShareLight> shareSwitchList = new HashMap<>();
        Map<String, ShareLight> sharePirList = new HashMap<>();
        Map<String, ShareLight> shareHclList = new HashMap<>();
        Map<String, ShareLight> shareLuxList = new HashMap<>();
        Map<String, ShareLight> shareDynamicSceneList = new HashMap<>();
        Map<String, ShareLight> shareRepeaterList = new HashMap<>();
        Map<String, ShareLight> shareDetectorList = new HashMap<>();
        Map<String, ShareLight> sharePlugList = new HashMap<>();
        Map<String, ShareLight> shareCurtainList = new HashMap<>();
        Map<String, ShareLight> shareVoiceList = new HashMap<>();
        Map<String, ShareLight> shareRemoteList = new HashMap<>();
        Map<String, ShareLight> shareCellPirList = new HashMap<>();
        Map<String, ShareLight> shareSwitchDirectList = new HashMap<>();
        Map<String, ShareLight> shareAudioAdapterList = new HashMap<>();

        // Plain, scene and combo switches share one map and are added in that order. If two kinds
        // report the same address, the combo switch replaces the scene switch, which replaces the
        // plain switch.
        List<Switch> switchs = Switchs.getInstance().get();
        for (Switch switch1 : switchs) {
            String meshAddress = String.valueOf(switch1.meshAddress);
            String name1 = switch1.name;
            shareSwitchList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<SceneSwitch> sceneSwitches = SceneSwitchs.getInstance().get();
        for (SceneSwitch sceneSwitch : sceneSwitches) {
            String meshAddress = String.valueOf(sceneSwitch.meshAddress);
            String name1 = sceneSwitch.name;
            shareSwitchList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<ComboSwitch> comboSwitches = ComboSwitchs.getInstance().get();
        for (ComboSwitch comboSwitch : comboSwitches) {
            String meshAddress = String.valueOf(comboSwitch.meshAddress);
            String name1 = comboSwitch.name;
            shareSwitchList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        // PIR sensors get their own map; photocell PIRs are collected separately further down.
        List<Pir> pirs = Pirs.getInstance().get();
        for (Pir pir : pirs) {
            String meshAddress = String.valueOf(pir.meshAddress);
            String name1 = pir.name;
            sharePirList.put(meshAddress, new ShareLight(name1, meshAddress));
        }

        // Audio adapters are collected here, out of order with the setters below; that is harmless
        // because each kind has its own map.
        List<AudioAdapter> audioAdapters = AudioAdapters.getInstance().get();
        for (AudioAdapter audioAdapter : audioAdapters) {
            String meshAddress = String.valueOf(audioAdapter.meshAddress);
            String name1 = audioAdapter.name;
            shareAudioAdapterList.put(meshAddress, new ShareLight(name1, meshAddress));
        }

        List<Hcl> hclList = Hcls.getInstance().get();
        for (Hcl hcl : hclList) {
            String meshAddress = String.valueOf(hcl.meshAddress);
            String name1 = hcl.name;
            shareHclList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<LightSensor> luxList = LightSensors.getInstance().get();
        for (LightSensor lux : luxList) {
            String meshAddress = String.valueOf(lux.meshAddress);
            String name1 = lux.name;
            shareLuxList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<DynamicScene> dynamicSceneList = DynamicScenes.getInstance().get();
        for (DynamicScene dynamicScene : dynamicSceneList) {
            String meshAddress = String.valueOf(dynamicScene.meshAddress);
            String name1 = dynamicScene.name;
            shareDynamicSceneList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<Repeater> repeaterList = Repeaters.getInstance().get();
        for (Repeater repeater : repeaterList) {
            String meshAddress = String.valueOf(repeater.meshAddress);
            String name1 = repeater.name;
            shareRepeaterList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<Detector> detectorList = Detectors.getInstance().get();
        for (Detector detector : detectorList) {
            String meshAddress = String.valueOf(detector.meshAddress);
            String name1 = detector.name;
            shareDetectorList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<Socket> socketList = Sockets.getInstance().get();
        for (Socket socket : socketList) {
            String meshAddress = String.valueOf(socket.meshAddress);
            String name1 = socket.name;
            sharePlugList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<Curtain> curtainList = Curtains.getInstance().get();
        for (Curtain curtain : curtainList) {
            String meshAddress = String.valueOf(curtain.meshAddress);
            String name1 = curtain.name;
            shareCurtainList.put(meshAddress, new ShareLight(name1, meshAddress));
        }

        List<Voice> voiceList = Voices.getInstance().get();
        for (Voice voice : voiceList) {
            String meshAddress = String.valueOf(voice.meshAddress);
            String name1 = voice.name;
            shareVoiceList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        // Fan controls are stored in the remote list, the only place they appear in the share.
        List<FanControl> fanControlList = FanControls.getInstance().get();
        for (FanControl remoteControl : fanControlList) {
            String meshAddress = String.valueOf(remoteControl.meshAddress);
            String name1 = remoteControl.name;
            shareRemoteList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<PhotoCellPir> photoCellPirs = PhotoCellPirs.getInstance().get();
        for (PhotoCellPir cellPir : photoCellPirs) {
            String meshAddress = String.valueOf(cellPir.meshAddress);
            String name1 = cellPir.name;
            shareCellPirList.put(meshAddress, new ShareLight(name1, meshAddress));
        }
        List<SwitchDirect> switchDirectList = SwitchDirects.getInstance().get();
        for (SwitchDirect switchDirect : switchDirectList) {
            String meshAddress = String.valueOf(switchDirect.meshAddress);
            String name1 = switchDirect.name;
            shareSwitchDirectList.put(meshAddress, new ShareLight(name1, meshAddress));
        }


        // Each setter fills a separate field, so their order does not matter. Every map passed
        // here is a new HashMap, so an empty registry yields an empty list rather than a missing
        // one.
        assessoriesList.setLuxList(shareLuxList);
        assessoriesList.setPlugList(sharePlugList);
        assessoriesList.setSwitchList(shareSwitchList);
        assessoriesList.setPIRList(sharePirList);
        assessoriesList.setHCMList(shareHclList);
        assessoriesList.setDynamicSceneList(shareDynamicSceneList);
        assessoriesList.setCurtainList(shareCurtainList);
        assessoriesList.setVoiceList(shareVoiceList);
        assessoriesList.setRepeaterList(shareRepeaterList);
        assessoriesList.setDetectorList(shareDetectorList);
        assessoriesList.setRemoteList(shareRemoteList);
        assessoriesList.setPhotoCellPirList(shareCellPirList);
        assessoriesList.setSwitchDirectList(shareSwitchDirectList);
        assessoriesList.setAudioAdapterList(shareAudioAdapterList);
        shareData.setAccessoriesList(assessoriesList);
        return shareData;
    }

    /**
     * 生成二维码
     *
     * @param shareJson 分享内容
     * @return Bitmap
     */
    public static Bitmap createQrCode(String shareJson, int width, int height, Bitmap logo) {
        // 生成二维码
        Bitmap bitmap = null;
        shareJson = new Gson().toJson(shareJson);
        // Dropping the first and last characters removes those outer quotes, so {"a":1} is encoded
        // as {\"a\":1}. The QR code therefore carries the escaped body, and a reader must unescape
        // it to recover the original text. An empty input stays empty.
        shareJson = shareJson.substring(1, shareJson.length() - 1);
        // A WriterException is logged and null is returned, so callers must check for null.
        // Other runtime exceptions still propagate.
        try {
            // width and height set the bitmap size, and logo is passed to the encoder unchanged.
            bitmap = EncodingUtils.createQRCode(shareJson, width, height, logo);
        } catch (WriterException e) {
            Log.e("ShareUtil", "QR code encoding failed", e);
        }
        return bitmap;
    }

}

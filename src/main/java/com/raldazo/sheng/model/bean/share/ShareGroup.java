/*
 * Holds one room of a shared snapshot: its address and name as strings, maps of devices, scenes
 * and alarms keyed by strings, and three int flags. ShareData parses roomAddress and the map keys
 * as decimal integers and reads the flags only through the is methods.
 */
package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ShareGroup implements Serializable{
    private String roomAddress;
    private String roomName;
    /**
     * The maps start empty, so the getters return non-null maps unless a setter has stored null.
     */
    private Map<String, ShareLight> deviceList =  new HashMap<>();
    private Map<String, ShareScene> sceneList =  new HashMap<>();
    private Map<String,ShareSche> alarmList =  new HashMap<>();
    /**
     * Each flag counts as set only when it is exactly 1; 0, 2 or any other value reads as false
     * through its is method.
     */
    private int OPEN;
    private int SCENEOPEN;
    private int SCHEDULINGOPEN;


    public Map<String, ShareSche> getAlarmList() {
        return alarmList;
    }

    public Map<String, ShareLight> getDeviceList() {
        return deviceList;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public String getRoomName() {
        return roomName;
    }

    public Map<String, ShareScene> getSceneList() {
        return sceneList;
    }


    public void setOPEN(int OPEN) {
        this.OPEN = OPEN;
    }

    public void setSCENEOPEN(int SCENEOPEN) {
        this.SCENEOPEN = SCENEOPEN;
    }

    public void setSCHEDULINGOPEN(int SCHEDULINGOPEN) {
        this.SCHEDULINGOPEN = SCHEDULINGOPEN;
    }

    public boolean isOPEN() {
        return OPEN == 1;
    }

    public boolean isSCENEOPEN() {
        return SCENEOPEN == 1;
    }

    public boolean isSCHEDULINGOPEN() {
        return SCHEDULINGOPEN == 1;
    }


    public void setAlarmList(Map<String,ShareSche> alarmList) {
        this.alarmList = alarmList;
    }

    public void setDeviceList(Map<String,ShareLight> deviceList) {
        this.deviceList = deviceList;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSceneList(Map<String,ShareScene> sceneList) {
        this.sceneList = sceneList;
    }
}

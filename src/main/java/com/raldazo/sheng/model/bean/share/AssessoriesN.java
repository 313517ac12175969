/*
 * Groups fourteen maps, each keyed by String with ShareLight values, under one object with one map
 * per accessory category. Maps are built empty by the no-argument constructor or passed in whole
 * through the full constructor or the setters. The getters and setters work on the map references
 * themselves, so whoever holds a map shares its contents with this object. Nothing checks for null
 * or for overlap, so the same key may appear in several category maps.
 */
package com.raldazo.sheng.model.bean.share;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no state beyond the fourteen map fields, and no method here adds or removes entries inside
 * a map.
 */
public class AssessoriesN {
    /**
     * Each field may be null if a setter or the full constructor was given null, so callers should
     * not assume a map exists unless the no-argument constructor built it.
     */
    private Map<String, ShareLight> LuxList;
    private Map<String, ShareLight> SwitchList;
    private Map<String, ShareLight> PlugList;
    private Map<String, ShareLight> PIRList;
    private Map<String, ShareLight> HCMList;
    private Map<String, ShareLight> DynamicSceneList;
    private Map<String, ShareLight> VoiceList;
    private Map<String, ShareLight> CurtainList;
    private Map<String, ShareLight> RepeaterList;
    private Map<String, ShareLight> DetectorList;
    private Map<String, ShareLight> RemoteList;
    private Map<String, ShareLight> PhotoCellPirList;

    /**
     * These two fields are declared after the other twelve, and the full constructor also takes
     * them last, with switchDirect before audioAdapter.
     */
    private Map<String, ShareLight> AudioAdapterList;
    private Map<String, ShareLight> SwitchDirectList;

    /**
     * Each getter returns the stored map itself, not a copy, so a put or remove by the caller
     * changes what this object holds and what toString prints.
     */
    public Map<String, ShareLight> getAudioAdapterList() {
        return AudioAdapterList;
    }

    public Map<String, ShareLight> getCurtainList() {
        return CurtainList;
    }

    public Map<String, ShareLight> getDetectorList() {
        return DetectorList;
    }

    public Map<String, ShareLight> getDynamicSceneList() {
        return DynamicSceneList;
    }

    public Map<String, ShareLight> getHCMList() {
        return HCMList;
    }

    public Map<String, ShareLight> getLuxList() {
        return LuxList;
    }

    public Map<String, ShareLight> getPIRList() {
        return PIRList;
    }

    public Map<String, ShareLight> getPhotoCellPirList() {
        return PhotoCellPirList;
    }

    public Map<String, ShareLight> getPlugList() {
        return PlugList;
    }

    public Map<String, ShareLight> getRemoteList() {
        return RemoteList;
    }

    public Map<String, ShareLight> getRepeaterList() {
        return RepeaterList;
    }

    public Map<String, ShareLight> getSwitchDirectList() {
        return SwitchDirectList;
    }

    public Map<String, ShareLight> getSwitchList() {
        return SwitchList;
    }

    public Map<String, ShareLight> getVoiceList() {
        return VoiceList;
    }

    /**
     * Each setter replaces the stored reference outright; the previous map is dropped rather than
     * merged, and a null argument is stored as is.
     */
    public void setAudioAdapterList(Map<String, ShareLight> audioAdapterList) {
        AudioAdapterList = audioAdapterList;
    }

    public void setCurtainList(Map<String, ShareLight> curtainList) {
        CurtainList = curtainList;
    }

    public void setDetectorList(Map<String, ShareLight> detectorList) {
        DetectorList = detectorList;
    }

    public void setDynamicSceneList(Map<String, ShareLight> dynamicSceneList) {
        DynamicSceneList = dynamicSceneList;
    }

    public void setHCMList(Map<String, ShareLight> hcmList) {
        HCMList = hcmList;
    }

    public void setLuxList(Map<String, ShareLight> luxList) {
        LuxList = luxList;
    }

    public void setPIRList(Map<String, ShareLight> pirList) {
        PIRList = pirList;
    }

    public void setPhotoCellPirList(Map<String, ShareLight> photoCellPirList) {
        PhotoCellPirList = photoCellPirList;
    }

    public void setPlugList(Map<String, ShareLight> plugList) {
        PlugList = plugList;
    }

    public void setRemoteList(Map<String, ShareLight> remoteList) {
        RemoteList = remoteList;
    }

    public void setRepeaterList(Map<String, ShareLight> repeaterList) {
        RepeaterList = repeaterList;
    }

    public void setSwitchDirectList(Map<String, ShareLight> switchDirectList) {
        SwitchDirectList = switchDirectList;
    }

    public void setSwitchList(Map<String, ShareLight> switchList) {
        SwitchList = switchList;
    }

    public void setVoiceList(Map<String, ShareLight> voiceList) {
        VoiceList = voiceList;
    }

    @Override
    public String toString() {
        // Concatenation prints each map through its own toString, and a null map prints as "null".
        // Maps appear in an order that differs from the field order, and the audio adapter map is
        // labelled "AudioControllerList", so log searches must use that label.
        return "AssessoriesN{" +
                "LuxList=" + LuxList +
                ", PlugList=" + PlugList +
                ", SwitchList=" + SwitchList +
                ", PIRList=" + PIRList +
                ", HCMList=" + HCMList +
                ", DynamicSceneList=" + DynamicSceneList +
                ", VoiceList=" + VoiceList +
                ", CurtainList=" + CurtainList +
                ", RepeaterList=" + RepeaterList +
                ", DetectorList=" + DetectorList +
                ", RemoteList=" + RemoteList +
                ", PhotoCellPirList=" + PhotoCellPirList +
                ", SwitchDirectList=" + SwitchDirectList +
                ", AudioControllerList=" + AudioAdapterList +
                '}';
    }

    /**
     * All fourteen parameters share one type, so the compiler cannot catch a swapped argument.
     * Callers must follow this parameter order, in which plug comes before switch, unlike the
     * field order. The maps are stored by reference, so later changes the caller makes to them
     * show through this object.
     */
    public AssessoriesN(Map<String, ShareLight> luxList, Map<String, ShareLight> plugList, Map<String, ShareLight> switchList, Map<String, ShareLight> pirList, Map<String, ShareLight> hcmList, Map<String, ShareLight> dynamicSceneList, Map<String, ShareLight> voiceList, Map<String, ShareLight> curtainList, Map<String, ShareLight> repeaterList, Map<String, ShareLight> detectorList, Map<String, ShareLight> remoteList, Map<String, ShareLight> photoCellPirList, Map<String, ShareLight> switchDirectList, Map<String, ShareLight> audioAdapterList) {
        LuxList = luxList;
        PlugList = plugList;
        SwitchList = switchList;
        PIRList = pirList;
        HCMList = hcmList;
        DynamicSceneList = dynamicSceneList;
        VoiceList = voiceList;
        CurtainList = curtainList;
        RepeaterList = repeaterList;
        DetectorList = detectorList;
        RemoteList = remoteList;
        PhotoCellPirList = photoCellPirList;
        SwitchDirectList = switchDirectList;
        AudioAdapterList = audioAdapterList;
    }

    /**
     * Every field gets its own new HashMap, so a fresh instance can be filled through the getters
     * without a null check, and no two categories share a map.
     */
    public AssessoriesN() {
        LuxList = new HashMap<>();
        SwitchList = new HashMap<>();
        PlugList = new HashMap<>();
        PIRList = new HashMap<>();
        HCMList = new HashMap<>();
        DynamicSceneList = new HashMap<>();
        VoiceList = new HashMap<>();
        CurtainList = new HashMap<>();
        RepeaterList = new HashMap<>();
        DetectorList = new HashMap<>();
        RemoteList = new HashMap<>();
        PhotoCellPirList = new HashMap<>();
        SwitchDirectList = new HashMap<>();
        AudioAdapterList = new HashMap<>();
    }
}

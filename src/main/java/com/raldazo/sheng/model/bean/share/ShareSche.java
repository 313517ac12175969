/*
 * Carries one schedule as four strings. ShareData parses alarmIndex, alarmType and alarmOpen as
 * decimal integers for the schedule's id, dayOrWeek and enable fields, and uses alarmName as its
 * name.
 */
package com.raldazo.sheng.model.bean.share;

import java.io.Serializable;

public class ShareSche implements Serializable{

    public ShareSche() {}

    private String alarmName;
    private String alarmType;
    private String alarmIndex;
    private String alarmOpen;



    public String getAlarmIndex() {
        return alarmIndex;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public String getAlarmOpen() {
        return alarmOpen;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmIndex(String alarmIndex) {
        this.alarmIndex = alarmIndex;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setAlarmOpen(String alarmOpen) {
        this.alarmOpen = alarmOpen;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * The argument order is name, type, index, open; because all four are strings, swapping two of
     * them still compiles.
     */
    public ShareSche(String AlarmName, String AlarmType, String AlarmIndex, String AlarmOpen){
        this.alarmName = AlarmName;
        this.alarmType = AlarmType;
        this.alarmIndex = AlarmIndex;
        this.alarmOpen = AlarmOpen;
    }
}

package com.raldazo.sheng.appconfig.command;

import app.util.MacAddressUtils;

import com.raldazo.sheng.appconfig.ComLightService;

/**
 * Light command senders.
 * Each method sends the corresponding cmd_XX byte via ComLightService.
 */
public class DeviceCommands {

    // --- cmd_d2 ---
    public static void setCountdownMinutes(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(value), 0, 0x02};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setCountdownHours(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(value), 0, 0x01};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d0 ---
    public static void clearSchedules(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void setLocked(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xb1};
        ComLightService.getInstance().postCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void enableSchedulePlan(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xFC, 0x02};
        ComLightService.getInstance().sendCommand((byte)0xd2, deviceId, data, null);
    }
    // --- cmd_d2 ---
    public static void disableSchedulePlan(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xFC, 0x01};
        ComLightService.getInstance().sendCommand((byte)0xd2, deviceId, data, null);
    }
    // --- cmd_d7 ---
    public static void deleteSchedule(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryStatus(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryInfo(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryVersion(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryTimer(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryScene(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryGroup(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryDevice(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryConfig(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_d0 ---
    public static void clearSchedulesNow(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void removeDevice(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void resetDevice(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void pairDevice(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void unpairDevice(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_ec ---
    public static void startUpdate(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, new byte[]{});
    }
    // --- cmd_ec ---
    public static void stopUpdate(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void setAutoMode(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xa1};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_e4: Sync current time to a specific device ---
    public static void syncTimeTo(int deviceId) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        int year = c.get(java.util.Calendar.YEAR);
        byte[] data = {
            (byte)(year & 0xff), (byte)((year >> 8) & 0xff),
            (byte)((c.get(java.util.Calendar.MONTH) + 1) & 0xff), (byte)(c.get(java.util.Calendar.DATE) & 0xff),
            (byte)(c.get(java.util.Calendar.HOUR_OF_DAY) & 0xff), (byte)(c.get(java.util.Calendar.MINUTE) & 0xff),
            (byte)(c.get(java.util.Calendar.SECOND) & 0xff)
        };
        ComLightService.getInstance().sendCommand((byte)0xe4, deviceId, data);
    }
    // --- cmd_ea ---
    public static void syncTime(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_e2 ---
    public static void clearTimer(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        byte[] data = {};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_ee ---
    public static void setSchedulePoint(int deviceId, int index, int hour) {
        if (isServiceUnavailable()) return;
        byte[] data = {0, (byte)(index)};
        ComLightService.getInstance().sendCommand((byte)0xee, deviceId, data, null, hour);
    }
    // --- cmd_d7 ---
    public static void removeItem(int deviceId, int index) {
        if (isServiceUnavailable()) return;
        byte[] data = {};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d0 ---
    public static void resetCounter(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_e6 ---
    public static void setChannelWithFlag(int deviceId, int ch, int on) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xe6, deviceId, data, null, on);
    }
    // --- cmd_c0 ---
    public static void setChannelFlag2(int deviceId, int ch, int on) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xc0, deviceId, data, null, on);
    }
    // --- cmd_c0 ---
    public static void setChannelFlag3(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xc0, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setChannelValue(int deviceId, int ch, int on) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data, null, on);
    }
    // --- cmd_c0 ---
    public static void setChannelValue2(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xc0, deviceId, data);
    }
    // --- cmd_e6 ---
    public static void setChannelFlag4(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xe6, deviceId, data);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord2(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setByte(int deviceId, int state) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(state)};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setPowerState(int deviceId, int enabled) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xFE};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data, null, enabled);
    }
    // --- cmd_d2 ---
    public static void setPowerState2(int deviceId, int index) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xFF};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data, null, index);
    }
    // --- cmd_dd ---
    public static void stopSchedule(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xdd, deviceId, new byte[]{});
    }
    // --- cmd_ef: Set byte parameter ---
    public static void setByte2(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff)};
        ComLightService.getInstance().postCommand((byte)0xef, deviceId, data);
    }
    // --- cmd_ea ---
    public static void queryFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_e8 ---
    public static void queryFlag2(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xe8, deviceId, new byte[]{});
    }
    // --- cmd_d2 ---
    public static void disableFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xFE};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void enableFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xFF};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord3(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord4(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_e2 ---
    public static void setParam5(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x05, (byte)(value)};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_e0: Send MAC address to device ---
    public static void sendMacAddress(int deviceId, String macAddress, int grouped) {
        // Value as low/high byte, followed by MAC bytes 5..2
        byte[] mac = MacAddressUtils.parseMac(macAddress);
        byte[] data = {(byte)(grouped & 0xff), (byte)((grouped >> 8) & 0xff), (byte)(mac[5] & 0xff), (byte)(mac[4] & 0xff), (byte)(mac[3] & 0xff), (byte)(mac[2] & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xe0, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void refreshState(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_d0 ---
    public static void resetAll(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_e2 ---
    public static void setParam6(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x05, (byte)(value), 0x00, 0x01};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setTimerRange(int deviceId, int a, int b, int groupDevice) {
        if (isServiceUnavailable()) return;
        byte[] data = {};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, groupDevice);
    }
    // --- cmd_d0 ---
    public static void setLevel0(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void setLevel1(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_e5 ---
    public static void setFade(int deviceId, int value, int group) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x01, (byte)(value)};
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data, null, group);
    }
    // --- cmd_e5 ---
    public static void setFade2(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x01, (byte)(value)};
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setMode(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xa0};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_e6 ---
    public static void setChannelCtl(int deviceId, int ch, int on) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xe6, deviceId, data, null, on);
    }
    // --- cmd_e6 ---
    public static void setChannelCtl2(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xe6, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setPair(int deviceId, int ch, int color) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(ch), 0, (byte)(color), 0x01};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setMarker(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0x82};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void queryMarker(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void queryMarker2(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_e6 ---
    public static void queryFlag3(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xe6, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryFlag4(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void queryFlag5(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord5(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord6(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord7(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void clearMac(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xFC, 0x00, 0x00, 0x00, 0x00, 0x00};
        ComLightService.getInstance().sendCommand((byte)0xd2, deviceId, data, null);
    }
    // --- cmd_d7 ---
    public static void clearFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_d0 ---
    public static void clearFlag2(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_e2 ---
    public static void setParam7(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x05, (byte)(value), 0x00, 0x02};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_e2 ---
    public static void setParam8(int deviceId, int mode) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x05, (byte)(mode), 0x00};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_ee ---
    public static void setLevel2(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x00, (byte)(value)};
        ComLightService.getInstance().sendCommand((byte)0xee, deviceId, data);
    }
    // --- cmd_d0 ---
    public static void setRecord(int deviceId, int index) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x21, 0x01, 0x00, (byte)(index)};
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, data);
    }
    // --- cmd_e5 ---
    public static void setRecord2(int deviceId, int index) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x03, (byte)(index)};
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setCode(int deviceId, int value, int cmdType) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xaa, (byte)0x33, (byte)(value), (byte)(cmdType)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d0 ---
    public static void clearFlag3(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void setFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xb0};
        ComLightService.getInstance().postCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_ea ---
    public static void setCode2(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x10, (byte)0xa6, (byte)(value)};
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void disableFlag2(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_d2 ---
    public static void setFlag2(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0x81};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setFlag3(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0x80};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_f1 ---
    public static void setCode3(int deviceId, int value, int type) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x01, (byte)(value)};
        ComLightService.getInstance().sendCommand((byte)0xf1, deviceId, data, null, type);
    }
    // --- cmd_d7 ---
    public static void setCode4(int deviceId, int type) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xaa, 0x11, (byte)(type)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_e6 ---
    public static void setCode5(int deviceId, int value, int device) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x10, (byte)(value)};
        ComLightService.getInstance().sendCommand((byte)0xe6, deviceId, data, null, device);
    }
    // --- cmd_d7 ---
    public static void clearFlag4(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- Generic send ---
    public static void sendVarargs(int cmd, int deviceId, int... vals) {
        byte[] data = new byte[10];
        for (int i = 0; i < vals.length; i++) {
            data[i] = (byte)(vals[i] & 0xFF);
        }
        ComLightService.getInstance().sendCommand((byte)cmd, deviceId, data);
    }
    // --- cmd_ee ---
    public static void setCode6(int deviceId, int p1, int p2, int p3, int p4, int device) {
        if (isServiceUnavailable()) return;
        byte[] data = {};
        ComLightService.getInstance().postCommand((byte)0xee, deviceId, data, null, device);
    }
    // --- cmd_d7 ---
    public static void setCode7(int deviceId, int hour, int device) {
        if (isServiceUnavailable()) return;
        byte[] data = {};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, device);
    }
    // --- cmd_e5: Raw data ---
    public static void sendRaw(int deviceId, byte[] data, int device) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data, null, device);
    }
    // --- cmd_ef ---
    public static void setCode8(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(value & 0xff), 0x02};
        ComLightService.getInstance().postCommand((byte)0xef, deviceId, data);
    }
    // --- cmd_e5 ---
    public static void setCode9(int deviceId, int hour) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x04, (byte)(hour)};
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setTimeRange(int deviceId, int startSpan, int stopSpan, int onHour, int offHour) {
        if (isServiceUnavailable()) return;
        byte[] data = {
            (byte)0xa4, (byte)(startSpan >> 8), (byte)(startSpan & 0xff), (byte)(stopSpan),
            (byte)(onHour), (byte)(offHour >> 8), (byte)(offHour & 0xff)
        };
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_ea ---
    public static void queryFlag6(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void setTimeRange2(int deviceId, int startSpan, int stopSpan, int onHour, int offHour, int device) {
        if (isServiceUnavailable()) return;
        byte[] data = {
            (byte)0xa4, (byte)(startSpan >> 8), (byte)(startSpan & 0xff), (byte)(stopSpan),
            (byte)(onHour), (byte)(offHour >> 8), (byte)(offHour & 0xff), 0x05
        };
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, device);
    }
    // --- cmd_d7 ---
    public static void setTimeRange3(int deviceId, int startSpan, int stopSpan, int onHour) {
        if (isServiceUnavailable()) return;
        byte[] data = {
            (byte)0xa4, (byte)(startSpan >> 8), (byte)(startSpan & 0xff), (byte)(stopSpan), (byte)(onHour)
        };
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setBytes(int deviceId, java.util.List<Integer> values) {
        if (isServiceUnavailable()) return;
        byte[] data = new byte[10];
        data[0] = (byte)0xa5;
        int idx = 1;
        for (int v : values) {
            data[idx++] = (byte)(v & 0xff);
        }
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_ee ---
    public static void setScene(int deviceId, int order, int endTime, int listId, int repeat, int speedUp, int cycles) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x01, (byte)(order), (byte)(listId), 0x00, 0x00, 0x00, (byte)(repeat), (byte)(endTime), (byte)(speedUp)};
        ComLightService.getInstance().postCommand((byte)0xee, deviceId, data, null, cycles);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord8(int deviceId, int param, int dir) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data, null, dir);
    }
    // --- cmd_d7 ---
    public static void setWeek(int deviceId, boolean enabled, int hour, int minute, int dayOfWeek, int periodType, int groupId, int brightness, int state) {
        if (isServiceUnavailable()) return;
        byte[] data = {
            (byte)0xa6, (byte)(groupId), (byte)(periodType), (byte)(enabled ? 1 : 0), (byte)(hour), (byte)(minute), (byte)(dayOfWeek), (byte)(brightness)
        };
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, state);
    }
    // --- cmd_d7 ---
    public static void setBytes2(int deviceId, java.util.List<Integer> values) {
        if (isServiceUnavailable()) return;
        byte[] data = new byte[10];
        data[0] = (byte)0xa5;
        int idx = 1;
        for (int v : values) {
            data[idx++] = (byte)(v & 0xff);
        }
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void clearScene(int deviceId, int state, int group, int device) {
        if (isServiceUnavailable()) return;
        byte[] data = {};
        ComLightService.getInstance().postCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_ee ---
    public static void setSceneFull(int deviceId, int order, int loop, int repeat, int endTime, int listId, int cycles) {
        if (isServiceUnavailable()) return;
        byte[] data = {
            0x01, (byte)(order), (byte)(loop),
            (byte)((endTime >> 16) & 0xff), (byte)((endTime >> 8) & 0xff), (byte)(endTime & 0xff),
            0x00, (byte)(listId), (byte)(repeat)
        };
        ComLightService.getInstance().postCommand((byte)0xee, deviceId, data, null, cycles);
    }
    // --- cmd_d7: Colors as index (low 4 bits) with enable flag (bit 7) ---
    public static void setColors(int deviceId, int pairFlag, int type, java.util.List<com.raldazo.sheng.model.bean.light.DynamicScene.ColorBean> colors) {
        if (isServiceUnavailable()) return;
        byte[] data = new byte[10];
        data[0] = (byte)0xA9;
        data[1] = (byte)(pairFlag & 0xff);
        data[2] = (byte)(type & 0xff);
        int idx = 3;
        for (int i = 0; i < colors.size(); i++) {
            com.raldazo.sheng.model.bean.light.DynamicScene.ColorBean c = colors.get(i);
            int b = 0;
            b |= (c.index & 0x0F);
            if (c.enable) b |= 0x80;
            data[idx++] = (byte)(b & 0xff);
        }
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_f1: Raw data ---
    public static void sendRaw2(int deviceId, byte[] data, int device) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xf1, deviceId, data, null, device);
    }
    // --- cmd_ea ---
    public static void resetFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }

    private static boolean isServiceUnavailable() {
        return ComLightService.getInstance() == null;
    }

    // --- cmd_e4: Sync current time to address 0xFFFF ---
    public static void syncTimeNow() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        int year = c.get(java.util.Calendar.YEAR);
        byte[] data = {
            (byte)(year & 0xff), (byte)((year >> 8) & 0xff),
            (byte)((c.get(java.util.Calendar.MONTH) + 1) & 0xff), (byte)(c.get(java.util.Calendar.DATE) & 0xff),
            (byte)(c.get(java.util.Calendar.HOUR_OF_DAY) & 0xff), (byte)(c.get(java.util.Calendar.MINUTE) & 0xff),
            (byte)(c.get(java.util.Calendar.SECOND) & 0xff)
        };
        ComLightService.getInstance().sendCommand((byte)0xe4, 0xFFFF, data);
    }
}

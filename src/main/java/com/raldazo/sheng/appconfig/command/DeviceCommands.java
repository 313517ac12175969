/*
 * Packs lighting-device commands into small byte payloads and hands them, with an opcode byte and
 * a target address, to the ComLightService singleton. Each public sender first checks that the
 * singleton exists, then calls its sendCommand or postCommand; some forms add a null and a
 * trailing int. Many senders share an opcode and differ only in a leading sub-command byte, such
 * as 0xa2 to 0xbb under 0xd7 or the {0x10, sub} queries under 0xea. Multi-byte numbers go low byte
 * first in some frames and high byte first in others, so each layout has to be kept exactly as
 * written. The class holds no state; resetStatus and requestAllStatus use address 0xFFFF in place
 * of a device id.
 */
package com.raldazo.sheng.appconfig.command;

import app.util.MacAddressUtils;

import com.raldazo.sheng.appconfig.ComLightService;

/**
 * Light command senders.
 * Each method sends the corresponding cmd_XX byte via ComLightService.
 */
public class DeviceCommands {

    // --- cmd_d2 ---
    public static void setLowerLum(int deviceId, int value) {
        // Every sender that builds its own frame opens with this guard, so a missing
        // ComLightService makes the call return quietly with nothing sent and nothing reported.
        // Wrappers such as turnOnSocket have no guard of their own and rely on the one in the
        // method they call.
        if (isServiceUnavailable()) return;
        // The cast keeps only the low eight bits of value, so 300 goes out as 44. The trailing
        // 0x02 is the only byte that separates this frame from setUpperLum, which puts 0x01 in the
        // same place under the same opcode.
        byte[] data = {(byte)(value), 0, 0x02};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setUpperLum(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        // Same three-byte layout as setLowerLum, with 0x01 as the selector in the last position.
        byte[] data = {(byte)(value), 0, 0x01};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d0 ---
    public static void clearSchedules(int deviceId) {
        if (isServiceUnavailable()) return;
        // The payload is a fresh zero-length array, so the opcode alone carries the request.
        // clearSchedulesNow, resetCounter, resetAll and clearFlag3 post the identical opcode and
        // empty payload.
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void deactivatePir(int deviceId) {
        if (isServiceUnavailable()) return;
        // The 0xb1 here and the 0xb0 in activatePir are the only difference between the two
        // frames. deactivateSensor and activateSensor reuse these two methods.
        byte[] data = {(byte)0xb1};
        ComLightService.getInstance().postCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void enableSchedulePlan(int deviceId) {
        if (isServiceUnavailable()) return;
        // The 0xFC lead byte is shared with disableSchedulePlan, which follows it with 0x01, and
        // with clearMac, which follows it with five zero bytes. This four-argument sendCommand
        // passes null but no trailing int.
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
        // Java chooses between this method and the two deleteSchedule overloads further down by
        // argument count. This one sends opcode 0xd7 with no payload; the others post 0xe5 with
        // {0x01, value}.
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_ea ---
    public static void requestStatus(int deviceId) {
        if (isServiceUnavailable()) return;
        // With no payload, this frame is the same as the ones built by queryInfo, queryVersion,
        // queryTimer, queryScene, queryGroup, queryDevice, queryConfig, queryFlag6 and resetFlag.
        // requestAllStatus and selectGroup reach the service through this method with other
        // addresses.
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
        // An empty 0xd7 frame sent through sendCommand. resetDevice, pairDevice, unpairDevice,
        // refreshState, setLevel1, queryMarker, queryMarker2, disableFlag2 and the one-argument
        // deleteSchedule send the same thing.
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
        // stopUpdate sends the same empty 0xec frame. The setWord methods use this opcode with a
        // two-byte payload.
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, new byte[]{});
    }
    // --- cmd_ec ---
    public static void stopUpdate(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void enableDevice(int deviceId) {
        if (isServiceUnavailable()) return;
        // 0xa1 is the sub-command byte; setRepeaterMode sends 0xa0 in the same position under the
        // same opcode.
        byte[] data = {(byte)0xa1};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_e4: Sync current time to a specific device ---
    public static void syncTimeTo(int deviceId) {
        if (isServiceUnavailable()) return;
        // Calendar.getInstance reads the current moment in the JVM's default time zone, so the
        // device gets local wall-clock fields rather than an epoch count.
        java.util.Calendar c = java.util.Calendar.getInstance();
        int year = c.get(java.util.Calendar.YEAR);
        // Seven bytes: the year low byte then high byte, then month, day, hour, minute and second.
        // Calendar.MONTH counts from zero, so the +1 turns it into 1 to 12. HOUR_OF_DAY gives 0 to
        // 23.
        byte[] data = {
            (byte)(year & 0xff), (byte)((year >> 8) & 0xff),
            (byte)((c.get(java.util.Calendar.MONTH) + 1) & 0xff), (byte)(c.get(java.util.Calendar.DATE) & 0xff),
            (byte)(c.get(java.util.Calendar.HOUR_OF_DAY) & 0xff), (byte)(c.get(java.util.Calendar.MINUTE) & 0xff),
            (byte)(c.get(java.util.Calendar.SECOND) & 0xff)
        };
        // resetStatus builds the same seven bytes and sends them to 0xFFFF, so any change to this
        // layout has to be made in both methods.
        ComLightService.getInstance().sendCommand((byte)0xe4, deviceId, data);
    }
    // --- cmd_ea ---
    public static void syncTime(int deviceId) {
        if (isServiceUnavailable()) return;
        // Posts an empty 0xea frame with no clock fields; syncTimeTo is the method that packs the
        // current time.
        ComLightService.getInstance().postCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_e2 ---
    public static void setColor(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        // Takes the three low bytes of ch, most significant first: 0x12AB34 gives {0x04, 0x12,
        // 0xAB, 0x34}, and bits above 24 are dropped. The 0x04 lead byte sets this frame apart
        // from the 0x05 colour-temperature frames under the same opcode.
        byte[] data = {0x04, (byte)((ch >> 16) & 0xff), (byte)((ch >> 8) & 0xff), (byte)(ch & 0xff)};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        // Low byte first: 0x1234 gives {0x34, 0x12}. Bits above 16 are lost, and -1 gives {0xFF,
        // 0xFF}. setWord2 through setWord7 build the same frame, and setWord8 adds a trailing int.
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_ee ---
    public static void removeScenes(int deviceId, int index, int hour) {
        if (isServiceUnavailable()) return;
        // In the 0xee family a 0x00 lead byte marks removal (deleteScene too) and 0x01 marks
        // additions. hour does not enter the payload; it travels as the trailing int of the
        // five-argument sendCommand.
        byte[] data = {0, (byte)(index)};
        ComLightService.getInstance().sendCommand((byte)0xee, deviceId, data, null, hour);
    }
    // --- cmd_d7 ---
    public static void removeFromGroup(int deviceId, int index) {
        if (isServiceUnavailable()) return;
        // index goes low byte first, so resetGroup's 0xFFFF gives {0x00, 0xFF, 0xFF}. addToGroup
        // uses this layout with a 0x01 lead byte.
        byte[] data = {0x00, (byte)(index & 0xff), (byte)((index >> 8) & 0xff)};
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
        // The 0x80 mask byte comes before the channel, and only the low eight bits of ch survive
        // the cast. setChannelCtl builds the same bytes and passes on the same way.
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xe6, deviceId, data, null, on);
    }
    // --- cmd_c0 ---
    public static void readSceneDelayed(int deviceId, int ch, int on) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        // Same payload as readScene. The only difference is on, which is passed as the trailing
        // int of the five-argument postCommand.
        ComLightService.getInstance().postCommand((byte)0xc0, deviceId, data, null, on);
    }
    // --- cmd_c0 ---
    public static void readScene(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xc0, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setLuminanceTimed(int deviceId, int ch, int on) {
        if (isServiceUnavailable()) return;
        // A single byte, so a ch of 256 or more wraps. This matches setLum except for the trailing
        // on.
        byte[] data = {(byte)(ch)};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data, null, on);
    }
    // --- cmd_c0 ---
    public static void setChannelValue2(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        // Builds exactly the frame readScene does.
        ComLightService.getInstance().postCommand((byte)0xc0, deviceId, data);
    }
    // --- cmd_e6 ---
    public static void requestSchedule(int deviceId, int ch) {
        if (isServiceUnavailable()) return;
        byte mask = (byte)0x80;
        byte[] data = {mask, (byte)(ch)};
        // Builds exactly the frame setChannelCtl2 does.
        ComLightService.getInstance().postCommand((byte)0xe6, deviceId, data);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord2(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void setLum(int deviceId, int state) {
        if (isServiceUnavailable()) return;
        // Only the low eight bits of state are sent, so 0x1FF goes out as 0xFF.
        byte[] data = {(byte)(state)};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void sendPause(int deviceId, int enabled) {
        if (isServiceUnavailable()) return;
        // The same 0xFE byte as disableFlag, with enabled passed as the trailing int.
        // sendWithDelay and stopMicMode come through here with their delay.
        byte[] data = {(byte)0xFE};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data, null, enabled);
    }
    // --- cmd_d2 ---
    public static void sendPlay(int deviceId, int index) {
        if (isServiceUnavailable()) return;
        // The same 0xFF byte as startMicMode, with index passed as the trailing int.
        byte[] data = {(byte)0xFF};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data, null, index);
    }
    // --- cmd_dd ---
    public static void stopSchedule(int deviceId) {
        if (isServiceUnavailable()) return;
        // This is the only sender that uses opcode 0xdd. Its payload is empty.
        ComLightService.getInstance().sendCommand((byte)0xdd, deviceId, new byte[]{});
    }
    // --- cmd_ef: Set byte parameter ---
    public static void loadScene(int deviceId, int param) {
        if (isServiceUnavailable()) return;
        // One byte holding the low eight bits of param. cancelScene uses the same opcode and adds
        // a second byte, 0x02.
        byte[] data = {(byte)(param & 0xff)};
        ComLightService.getInstance().postCommand((byte)0xef, deviceId, data);
    }
    // --- cmd_ea ---
    public static void queryFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xea, deviceId, new byte[]{});
    }
    // --- cmd_e8 ---
    public static void readRepeater(int deviceId) {
        if (isServiceUnavailable()) return;
        // This is the only sender that uses opcode 0xe8.
        ComLightService.getInstance().postCommand((byte)0xe8, deviceId, new byte[]{});
    }
    // --- cmd_d2 ---
    public static void disableFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        // 0xFE with no trailing int; sendPause is the form that carries one.
        byte[] data = {(byte)0xFE};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void startMicMode(int deviceId) {
        if (isServiceUnavailable()) return;
        // cancelPending and startAudioControl post this same single 0xFF byte.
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
    public static void setColorTemp(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        // {0x05, value}. setUpperTemp appends 0x00, 0x01, setLowerTemp appends 0x00, 0x02, and
        // setTopTemp appends a lone 0x00.
        byte[] data = {0x05, (byte)(value)};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_e0: Send MAC address to device ---
    public static void updateMeshAddress(int deviceId, String macAddress, int grouped) {
        if (isServiceUnavailable()) return;
        // Value as low/high byte, followed by MAC bytes 5..2
        byte[] mac = MacAddressUtils.parseMac(macAddress);
        // Example: grouped 0x0102 gives 0x02, 0x01 as the first two bytes, followed by four MAC
        // bytes. The parsed array must hold at least six entries, or the mac[5] lookup throws
        // ArrayIndexOutOfBoundsException.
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
    public static void setUpperTemp(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        // Four bytes, with 0x01 as the last one; setLowerTemp differs only in ending with 0x02.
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
        // An empty 0xd0 frame through sendCommand, the same frame clearFlag2 sends.
        ComLightService.getInstance().sendCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void setLevel1(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_e5 ---
    public static void deleteSchedule(int deviceId, int value, int group) {
        if (isServiceUnavailable()) return;
        // {0x01, value} with group as the trailing int. In the 0xe5 senders the lead byte is 0x01
        // here, 0x03 in enableSchedule and 0x04 in disableSchedule.
        byte[] data = {0x01, (byte)(value)};
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data, null, group);
    }
    // --- cmd_e5 ---
    public static void deleteSchedule(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x01, (byte)(value)};
        // The same payload as the three-argument overload, without a trailing int.
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setRepeaterMode(int deviceId) {
        if (isServiceUnavailable()) return;
        // 0xa0, against 0xa1 in enableDevice.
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
    public static void setTwoWayLum(int deviceId, int ch, int color) {
        if (isServiceUnavailable()) return;
        // The same four-byte shape as setUpperLum (value, 0, x, 0x01), but with color in the third
        // position where setUpperLum has zero.
        byte[] data = {(byte)(ch), 0, (byte)(color), 0x01};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void pauseCurtain(int deviceId) {
        if (isServiceUnavailable()) return;
        // The single-byte curtain controls under 0xd2 are 0x80 close, 0x81 open, 0x82 pause, 0x83
        // left and 0x84 right.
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
    public static void getSchedules(int deviceId) {
        if (isServiceUnavailable()) return;
        // {0x10, 0x00} under 0xe6. queryAlarm uses the same 0x10 lead with a value chosen by the
        // caller.
        ComLightService.getInstance().sendCommand((byte)0xe6, deviceId, new byte[]{0x10, 0x00});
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
        // Six bytes: 0xFC followed by five zeros, sent through the four-argument sendCommand with
        // null.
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
    public static void setLowerTemp(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x05, (byte)(value), 0x00, 0x02};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_e2 ---
    public static void setTopTemp(int deviceId, int mode) {
        if (isServiceUnavailable()) return;
        // Three bytes, with no fourth selector byte of the kind setUpperTemp and setLowerTemp
        // have.
        byte[] data = {0x05, (byte)(mode), 0x00};
        ComLightService.getInstance().postCommand((byte)0xe2, deviceId, data);
    }
    // --- cmd_ee ---
    public static void deleteScene(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        // A 0x00 lead byte for removal; unlike removeScenes there is no trailing int.
        byte[] data = {0x00, (byte)(value)};
        ComLightService.getInstance().sendCommand((byte)0xee, deviceId, data);
    }
    // --- cmd_d0 ---
    public static void setRecord(int deviceId, int index) {
        if (isServiceUnavailable()) return;
        // Four bytes with index last, the low eight bits only. turnOnLight and turnOffLight send
        // three-byte payloads under this same opcode.
        byte[] data = {0x21, 0x01, 0x00, (byte)(index)};
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, data);
    }
    // --- cmd_e5 ---
    public static void enableSchedule(int deviceId, int index) {
        if (isServiceUnavailable()) return;
        // Lead byte 0x03 within the 0xe5 family.
        byte[] data = {0x03, (byte)(index)};
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setCode(int deviceId, int value, int cmdType) {
        if (isServiceUnavailable()) return;
        // An 0xaa lead followed by 0x33. setCode4 uses 0xaa followed by 0x11.
        byte[] data = {(byte)0xaa, (byte)0x33, (byte)(value), (byte)(cmdType)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d0 ---
    public static void clearFlag3(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd0, deviceId, new byte[]{});
    }
    // --- cmd_d7 ---
    public static void activatePir(int deviceId) {
        if (isServiceUnavailable()) return;
        // Posted, while enableDevice and setRepeaterMode go through sendCommand with their own
        // sub-command bytes.
        byte[] data = {(byte)0xb0};
        ComLightService.getInstance().postCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_ea ---
    public static void queryHclTimeSet(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        // Extends query's {0x10, sub} shape with a third byte. The sub byte 0xa6 is the lead byte
        // that sendHclTimeSet writes.
        byte[] data = {0x10, (byte)0xa6, (byte)(value)};
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void disableFlag2(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- cmd_d2 ---
    public static void openCurtain(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0x81};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2 ---
    public static void closeCurtain(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0x80};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_f1 ---
    public static void setCode3(int deviceId, int value, int type) {
        if (isServiceUnavailable()) return;
        // Opcode 0xf1 is shared with sendRaw2, which sends the caller's own array.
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
    public static void queryAlarm(int deviceId, int value, int device) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x10, (byte)(value)};
        // device does not enter the payload; it is passed as the trailing int.
        ComLightService.getInstance().sendCommand((byte)0xe6, deviceId, data, null, device);
    }
    // --- cmd_d7 ---
    public static void clearFlag4(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().postCommand((byte)0xd7, deviceId, new byte[]{});
    }
    // --- Generic send ---
    public static void sendCommand(int cmd, int deviceId, int... vals) {
        // The payload is always ten bytes. vals fill it from index 0 as low eight bits each, and
        // the slots left over stay zero, so sendCommand(0xd0, id, 1) sends 0x01 followed by nine
        // zeros. Eleven or more values throw ArrayIndexOutOfBoundsException.
        byte[] data = new byte[10];
        for (int i = 0; i < vals.length; i++) {
            data[i] = (byte)(vals[i] & 0xFF);
        }
        // The int opcode is narrowed to a byte, so only its low eight bits reach the service.
        ComLightService.getInstance().sendCommand((byte)cmd, deviceId, data);
    }
    // --- cmd_ee ---
    public static void addScene(int deviceId, int sceneId, int lum, int temp, int color, int delay) {
        if (isServiceUnavailable()) return;
        // Nine bytes: 0x01, sceneId, lum, then color high byte first in positions 3 to 5, then
        // temp and two zeros. With lum 50, color 0xFF0000 and temp 20 the payload is {0x01, id,
        // 0x32, 0xFF, 0x00, 0x00, 0x14, 0, 0}, and delay is passed as the trailing int.
        byte[] data = {0x01, (byte)(sceneId), (byte)(lum), (byte)((color >> 16) & 0xff), (byte)((color >> 8) & 0xff), (byte)(color & 0xff), (byte)(temp), 0x00, 0x00};
        ComLightService.getInstance().postCommand((byte)0xee, deviceId, data, null, delay);
    }
    // --- cmd_d7 ---
    public static void addToGroup(int deviceId, int hour, int device) {
        if (isServiceUnavailable()) return;
        // hour goes low byte first, the same layout removeFromGroup uses for its index, but with a
        // 0x01 lead byte.
        byte[] data = {0x01, (byte)(hour & 0xff), (byte)((hour >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, device);
    }
    // --- cmd_e5: Raw data ---
    public static void setScheduling(int deviceId, byte[] data, int device) {
        if (isServiceUnavailable()) return;
        // The caller's array is passed on unchanged, so its length and layout are up to the
        // caller. The other 0xe5 senders start with 0x01, 0x03 or 0x04.
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data, null, device);
    }
    // --- cmd_ef ---
    public static void cancelScene(int deviceId, int value) {
        if (isServiceUnavailable()) return;
        // Two bytes: the low byte of value, then a fixed 0x02.
        byte[] data = {(byte)(value & 0xff), 0x02};
        ComLightService.getInstance().postCommand((byte)0xef, deviceId, data);
    }
    // --- cmd_e5 ---
    public static void disableSchedule(int deviceId, int hour) {
        if (isServiceUnavailable()) return;
        // Lead byte 0x04 within the 0xe5 family. hour is cut to one byte.
        byte[] data = {0x04, (byte)(hour)};
        ComLightService.getInstance().postCommand((byte)0xe5, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setPhotoCellPirParams(int deviceId, int startSpan, int stopSpan, int onHour, int offHour) {
        if (isServiceUnavailable()) return;
        // Seven bytes: 0xa4, startSpan high byte first, stopSpan, onHour, then offHour high byte
        // first. startSpan 300 (0x012C) gives 0x01, 0x2C, and the byte casts drop anything above
        // 16 bits.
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
    public static void setPirSceneSettings(int deviceId, int startSpan, int stopSpan, int onHour, int offHour, int device) {
        if (isServiceUnavailable()) return;
        // The same first seven bytes as setPhotoCellPirParams, plus a fixed 0x05 and device as the
        // trailing int.
        byte[] data = {
            (byte)0xa4, (byte)(startSpan >> 8), (byte)(startSpan & 0xff), (byte)(stopSpan),
            (byte)(onHour), (byte)(offHour >> 8), (byte)(offHour & 0xff), 0x05
        };
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, device);
    }
    // --- cmd_d7 ---
    public static void setPirParams(int deviceId, int startSpan, int stopSpan, int onHour) {
        if (isServiceUnavailable()) return;
        // Only the first five bytes of the setPhotoCellPirParams layout, with no offHour.
        byte[] data = {
            (byte)0xa4, (byte)(startSpan >> 8), (byte)(startSpan & 0xff), (byte)(stopSpan), (byte)(onHour)
        };
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7 ---
    public static void setComboSwitchScenes(int deviceId, java.util.List<Integer> values) {
        if (isServiceUnavailable()) return;
        // A fixed ten-byte payload: 0xa5 followed by up to nine list values in order, so [3, 7]
        // gives {0xa5, 3, 7, 0, ...}. A tenth value throws ArrayIndexOutOfBoundsException, a null
        // list or a null element throws NullPointerException, and unused slots stay zero.
        byte[] data = new byte[10];
        data[0] = (byte)0xa5;
        int idx = 1;
        for (int v : values) {
            data[idx++] = (byte)(v & 0xff);
        }
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_ee ---
    public static void addSceneUpperLower(int deviceId, int order, int endTime, int listId, int repeat, int speedUp, int cycles) {
        if (isServiceUnavailable()) return;
        // Nine bytes. The three zeros sit where addScene puts the colour, and endTime takes a
        // single byte here, whereas addSceneColor spreads it over three.
        byte[] data = {0x01, (byte)(order), (byte)(listId), 0x00, 0x00, 0x00, (byte)(repeat), (byte)(endTime), (byte)(speedUp)};
        ComLightService.getInstance().postCommand((byte)0xee, deviceId, data, null, cycles);
    }
    // --- cmd_ec: Set 16-bit parameter ---
    public static void setWord8(int deviceId, int param, int dir) {
        if (isServiceUnavailable()) return;
        // The same little-endian word as setWord, with dir passed as the trailing int.
        byte[] data = {(byte)(param & 0xff), (byte)((param >> 8) & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xec, deviceId, data, null, dir);
    }
    // --- cmd_d7 ---
    public static void sendHclTimeSet(int deviceId, boolean enabled, int hour, int minute, int dayOfWeek, int periodType, int groupId, int brightness, int state) {
        if (isServiceUnavailable()) return;
        byte[] data = {
            (byte)0xa6, (byte)(groupId), (byte)(periodType), (byte)(enabled ? 1 : 0), (byte)(hour), (byte)(minute), (byte)(dayOfWeek), (byte)(brightness)
        };
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, state);
    }
    // --- cmd_d7 ---
    public static void setSceneSwitchScenes(int deviceId, java.util.List<Integer> values) {
        if (isServiceUnavailable()) return;
        // The same layout and limits as setComboSwitchScenes, nine values at most.
        // setSwitchDirectScenes delegates here.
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
    public static void addSceneColor(int deviceId, int order, int listId, int endTime, int repeat, int loop, int cycles) {
        if (isServiceUnavailable()) return;
        // endTime is packed as 24 bits, high byte first: 0x012345 gives 0x01, 0x23, 0x45 in
        // positions 3 to 5. loop goes in position 2, and position 6 is always zero.
        byte[] data = {
            0x01, (byte)(order), (byte)(loop),
            (byte)((endTime >> 16) & 0xff), (byte)((endTime >> 8) & 0xff), (byte)(endTime & 0xff),
            0x00, (byte)(listId), (byte)(repeat)
        };
        ComLightService.getInstance().postCommand((byte)0xee, deviceId, data, null, cycles);
    }
    // --- cmd_d7: Colors as index (low 4 bits) with enable flag (bit 7) ---
    public static void sendDynamicScene(int deviceId, int pairFlag, int type, java.util.List<com.raldazo.sheng.model.bean.light.DynamicScene.ColorBean> colors) {
        if (isServiceUnavailable()) return;
        // Ten bytes: three header bytes, then one byte per colour, so at most seven colours fit.
        // An eighth throws ArrayIndexOutOfBoundsException, and unused slots stay zero.
        byte[] data = new byte[10];
        data[0] = (byte)0xA9;
        data[1] = (byte)(pairFlag & 0xff);
        data[2] = (byte)(type & 0xff);
        int idx = 3;
        for (int i = 0; i < colors.size(); i++) {
            com.raldazo.sheng.model.bean.light.DynamicScene.ColorBean c = colors.get(i);
            int b = 0;
            // Worked values: index 3 with enable set gives 0x83, index 18 without it gives 0x02
            // because the mask keeps only the low nibble, and bits 4 to 6 are always zero.
            b |= (c.index & 0x0F);
            if (c.enable) b |= 0x80;
            data[idx++] = (byte)(b & 0xff);
        }
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_f1: Raw data ---
    public static void sendRaw2(int deviceId, byte[] data, int device) {
        if (isServiceUnavailable()) return;
        // The caller's array is passed on unchanged, with device as the trailing int.
        ComLightService.getInstance().sendCommand((byte)0xf1, deviceId, data, null, device);
    }
    // --- cmd_ea ---
    public static void resetFlag(int deviceId) {
        if (isServiceUnavailable()) return;
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, new byte[]{});
    }

    private static boolean isServiceUnavailable() {
        // True only when the singleton getter returns null. Callers then call getInstance again
        // for the actual send.
        return ComLightService.getInstance() == null;
    }

    // --- cmd_e4: Sync current time to address 0xFFFF ---
    public static void resetStatus() {
        if (isServiceUnavailable()) return;
        java.util.Calendar c = java.util.Calendar.getInstance();
        int year = c.get(java.util.Calendar.YEAR);
        byte[] data = {
            (byte)(year & 0xff), (byte)((year >> 8) & 0xff),
            (byte)((c.get(java.util.Calendar.MONTH) + 1) & 0xff), (byte)(c.get(java.util.Calendar.DATE) & 0xff),
            (byte)(c.get(java.util.Calendar.HOUR_OF_DAY) & 0xff), (byte)(c.get(java.util.Calendar.MINUTE) & 0xff),
            (byte)(c.get(java.util.Calendar.SECOND) & 0xff)
        };
        // Uses the fixed address 0xFFFF where syncTimeTo uses deviceId; the seven clock bytes are
        // built the same way.
        ComLightService.getInstance().sendCommand((byte)0xe4, 0xFFFF, data);
    }

    // --- cmd_d0: On (the light, the room or all) ---
    public static void turnOnLight(int deviceId) {
        if (isServiceUnavailable()) return;
        // The first byte is the on/off flag: 0x01 here, 0x00 in turnOffLight, with the next two
        // bytes zero in both.
        byte[] data = {0x01, 0x00, 0x00};
        ComLightService.getInstance().sendCommand((byte)0xd0, deviceId, data);
    }
    // --- cmd_d0: Off ---
    public static void turnOffLight(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {0x00, 0x00, 0x00};
        ComLightService.getInstance().sendCommand((byte)0xd0, deviceId, data);
    }
    // --- cmd_d0: Socket / relay output on (same frame as a light) ---
    public static void turnOnSocket(int deviceId) {
        // No guard of its own; it relies on the one in turnOnLight and sends exactly that frame.
        turnOnLight(deviceId);
    }
    // --- cmd_d0: Socket / relay output off ---
    public static void turnOffSocket(int deviceId) {
        turnOffLight(deviceId);
    }
    // --- cmd_d2: Curtain position 0..100 (carried as the luminance) ---
    public static void setCurtain(int deviceId, int position) {
        if (isServiceUnavailable()) return;
        // Positions 0 to 100 encode as 0x00 to 0x64, below the 0x80 to 0x84 bytes the curtain
        // motor methods send. Values above 255 wrap.
        byte[] data = {(byte)(position)};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2: Curtain motor left ---
    public static void moveCurtainLeft(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0x83};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2: Curtain motor right ---
    public static void moveCurtainRight(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0x84};
        ComLightService.getInstance().postCommand((byte)0xd2, deviceId, data);
    }
    // --- cmd_d2: Leave music mode after the delay (leaving the music page) ---
    public static void sendWithDelay(int deviceId, int delay) {
        // delay becomes the trailing int of sendPause, so the payload is the single byte 0xFE.
        sendPause(deviceId, delay);
    }
    // --- cmd_d2: Leave microphone mode after the delay ---
    public static void stopMicMode(int deviceId, int delay) {
        sendPause(deviceId, delay);
    }
    // --- cmd_d2: Back into music mode at once, ahead of a delayed leave still queued ---
    public static void cancelPending(int deviceId) {
        // Posts 0xFF with no trailing int, the same frame startAudioControl sends.
        startMicMode(deviceId);
    }
    // --- cmd_d2: Lights follow the audio adapter (music mode) ---
    public static void startAudioControl(int deviceId) {
        startMicMode(deviceId);
    }
    // --- cmd_ee: Project lock, stored as scene 0x63 with the given values ---
    public static void sendSceneLockCommand(int deviceId, int sceneId, int lum, int temp, int color, int delay) {
        // Passes every argument straight through, so the scene id comes from the caller.
        addScene(deviceId, sceneId, lum, temp, color, delay);
    }
    // --- cmd_ee: Project lock, stored as scene 0x63 with all values 0 ---
    public static void sendLockCommand(int deviceId, int sceneId, int delay) {
        // With lum, temp and color all zero, bytes 2 to 6 of the addScene payload are zero.
        addScene(deviceId, sceneId, 0, 0, 0, delay);
    }
    // --- cmd_d7: Leave every group (group 0xFFFF) ---
    public static void resetGroup(int deviceId) {
        // 0xFFFF is split low byte first by removeFromGroup, giving {0x00, 0xFF, 0xFF}.
        removeFromGroup(deviceId, 0xFFFF);
    }
    // --- cmd_ea: Status of every device ---
    public static void requestAllStatus() {
        // Goes through requestStatus, so it sends an empty 0xea frame to 0xFFFF.
        requestStatus(0xFFFF);
    }
    // --- cmd_ea: Status of the chosen room before its settings page opens ---
    public static void selectGroup(int groupAddress) {
        requestStatus(groupAddress);
    }
    // --- cmd_ea: MAC of every device (EB B7 AA mac) ---
    public static void queryAllStatus(int deviceId) {
        // query builds {0x10, 0xB7} and sends it to deviceId.
        query(deviceId, 0xb7);
    }
    // --- cmd_ea: Two-zone values (EB AA) ---
    public static void queryZoneStatus(int deviceId) {
        query(deviceId, 0xaa);
    }
    // --- cmd_ea: PIR settings (EB A4) ---
    public static void requestPirSettings(int deviceId) {
        // requestPirSettings and requestAudioAdapterStatus build identical frames with sub 0xa4.
        query(deviceId, 0xa4);
    }
    // --- cmd_ea: Audio adapter settings (EB A4) ---
    public static void requestAudioAdapterStatus(int deviceId) {
        query(deviceId, 0xa4);
    }
    // --- cmd_ea: Combo switch scene list (EB A5) ---
    public static void requestComboSwitchStatus(int deviceId) {
        // requestComboSwitchStatus, readSceneSwitch and requestSwitchControlAddress all build the
        // same {0x10, 0xA5} frame.
        query(deviceId, 0xa5);
    }
    // --- cmd_ea: Scene switch scene list (EB A5) ---
    public static void readSceneSwitch(int deviceId) {
        query(deviceId, 0xa5);
    }
    // --- cmd_ea: Wall switch control address (EB A5 A5) ---
    public static void requestSwitchControlAddress(int deviceId) {
        query(deviceId, 0xa5);
    }
    // --- cmd_ea: Pairing result (EB A3) ---
    public static void requestPairingStatus(int deviceId) {
        query(deviceId, 0xa3);
    }
    // --- cmd_ea: Light sensor settings (EB B4) ---
    public static void readLightSensorSettings(int deviceId) {
        query(deviceId, 0xb4);
    }
    // --- cmd_ea: Voice remote control address (EB B5) ---
    public static void requestVoiceControlAddress(int deviceId) {
        query(deviceId, 0xb5);
    }
    // --- cmd_ea: Dynamic scene settings (EB B6) ---
    public static void queryDynamicScene(int deviceId) {
        query(deviceId, 0xb6);
    }
    // --- cmd_ea: Detector reading (EB B9) ---
    public static void queryDetectorValues(int deviceId) {
        query(deviceId, 0xb9);
    }
    // --- cmd_ea: Fan remote study index (EB BA) ---
    public static void queryPairingState(int deviceId) {
        query(deviceId, 0xba);
    }
    // --- cmd_ea: Direct switch scene list (EB BD) ---
    public static void requestSwitchConfig(int deviceId) {
        query(deviceId, 0xbd);
    }
    // --- cmd_d7: Control address of a PIR ---
    public static void setPirControlAddress(int deviceId, int ctrAddress) {
        // Passes delay 0. Every control-address setter here does the same, apart from
        // setDynamicSceneControlAddress, which forwards its own delay.
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Control address of a photocell PIR ---
    public static void setPhotoCellPirGroup(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Control address of a light sensor ---
    public static void setLightSensorControlAddress(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Control address of an HCL sensor ---
    public static void setHclControlAddress(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Control address of a wall switch ---
    public static void setSwitchControlAddress(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Control address of a direct switch ---
    public static void setSwitchDirectAddress(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Control address of a combo switch ---
    public static void setComboSwitchCtrAddress(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Control address of a voice remote ---
    public static void setVoiceControlAddress(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Control address of an audio adapter ---
    public static void setAudioAdapterCtrAddress(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Room of a dynamic scene (new model) ---
    public static void bindDynamicSceneGroup(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Room of a scene switch ---
    public static void bindSceneSwitch(int deviceId, int ctrAddress) {
        sendControlAddress(deviceId, ctrAddress, 0);
    }
    // --- cmd_d7: Room of a dynamic scene (old model) ---
    public static void setDynamicSceneControlAddress(int deviceId, int ctrAddress, int delay) {
        // The only sendControlAddress caller that passes a delay other than 0.
        sendControlAddress(deviceId, ctrAddress, delay);
    }
    // --- cmd_d7: Mode and speed of a dynamic scene ---
    public static void setDynamicSceneModeAndSpeed(int deviceId, int mode, int speed, int delay) {
        if (isServiceUnavailable()) return;
        // 0xa9 is the same lead byte that sendDynamicScene writes. mode and speed are one byte
        // each, and delay is passed as the trailing int.
        byte[] data = {(byte)0xa9, (byte)(mode), (byte)(speed)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, delay);
    }
    // --- cmd_d7: Scene list of a direct switch ---
    public static void setSwitchDirectScenes(int deviceId, java.util.List<Integer> values) {
        setSceneSwitchScenes(deviceId, values);
    }
    // --- cmd_d7: Combo switch drives a room ---
    public static void setComboSwitchGroupMode(int deviceId) {
        if (isServiceUnavailable()) return;
        // The second byte picks the mode: 0x01 here for a room, 0x02 in setComboSwitchSceneMode.
        byte[] data = {(byte)0xa7, 0x01};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Combo switch recalls scenes ---
    public static void setComboSwitchSceneMode(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xa7, 0x02};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Light sensor calibration (target lux, measured lux, brightness) ---
    public static void setLightSensorLux(int deviceId, int setLux, int currentLux, int lum) {
        if (isServiceUnavailable()) return;
        // Both lux values go high byte first, so 1000 gives 0x03, 0xE8. lum is a single byte,
        // making the payload six bytes.
        byte[] data = {
            (byte)0xb4, (byte)((setLux >> 8) & 0xff), (byte)(setLux & 0xff),
            (byte)((currentLux >> 8) & 0xff), (byte)(currentLux & 0xff), (byte)(lum)
        };
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Light sensor on ---
    public static void activateSensor(int deviceId) {
        // Sends activatePir's 0xb0 frame; deactivateSensor likewise sends 0xb1.
        activatePir(deviceId);
    }
    // --- cmd_d7: Light sensor off ---
    public static void deactivateSensor(int deviceId) {
        deactivatePir(deviceId);
    }
    // --- cmd_d7: Switch pairing ---
    public static void startPairing(int deviceId) {
        // The action byte after 0xa3 is 0x00 to stop, 0x01 to pair, 0x02 to unpair and 0x03 to
        // unpair all. requestPairingStatus queries the same sub byte 0xa3.
        sendPairing(deviceId, 0x01);
    }
    // --- cmd_d7: Switch unpairing ---
    public static void startUnpairing(int deviceId) {
        sendPairing(deviceId, 0x02);
    }
    // --- cmd_d7: Switch unpairing of every remote ---
    public static void startUnpairingAll(int deviceId) {
        sendPairing(deviceId, 0x03);
    }
    // --- cmd_d7: End pairing ---
    public static void stopPairing(int deviceId) {
        sendPairing(deviceId, 0x00);
    }
    // --- cmd_d7: Fan remote learns the hand remote ---
    public static void startRemoteStudy(int deviceId) {
        if (isServiceUnavailable()) return;
        // The second byte after 0xba is 0x01 here and 0x02 in startFanStudy. queryPairingState
        // reads sub 0xba.
        byte[] data = {(byte)0xba, 0x01};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Fan remote learns the fan ---
    public static void startFanStudy(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xba, 0x02};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Fan speed ---
    public static void setFanSpeed(int deviceId, int speed) {
        if (isServiceUnavailable()) return;
        // Under the 0xbb lead the second byte selects the target: 0x01 speed, 0x02 down light,
        // 0x03 up light. speed is cut to one byte.
        byte[] data = {(byte)0xbb, 0x01, (byte)(speed)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Fan down light (colour index, dim level) ---
    public static void setDownLight(int deviceId, int index, int dim) {
        if (isServiceUnavailable()) return;
        // index and dim are one byte each, giving a four-byte payload.
        byte[] data = {(byte)0xbb, 0x02, (byte)(index), (byte)(dim)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Fan up light on ---
    public static void openUpLight(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xbb, 0x03, 0x01};
        // The third byte is 0x01 for on here and 0x00 in closeUpLight.
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Fan up light off ---
    public static void closeUpLight(int deviceId) {
        if (isServiceUnavailable()) return;
        byte[] data = {(byte)0xbb, 0x03, 0x00};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Audio adapter on ---
    public static void turnOnAudio(int deviceId) {
        // The sendAudio action bytes are 0x01 on, 0x00 off, 0x11 preset 1 and 0x12 preset 2.
        sendAudio(deviceId, 0x01);
    }
    // --- cmd_d7: Audio adapter off ---
    public static void turnOffAudio(int deviceId) {
        sendAudio(deviceId, 0x00);
    }
    // --- cmd_d7: Audio adapter preset 1 ---
    public static void setAudioItem1(int deviceId) {
        sendAudio(deviceId, 0x11);
    }
    // --- cmd_d7: Audio adapter preset 2 ---
    public static void setAudioItem2(int deviceId) {
        sendAudio(deviceId, 0x12);
    }

    // --- cmd_ea: Query answered with an EB frame whose first byte is the sub-command ---
    private static void query(int deviceId, int sub) {
        if (isServiceUnavailable()) return;
        // Always two bytes: query(id, 0xb7) gives {0x10, 0xB7}. sub is cut to eight bits.
        byte[] data = {0x10, (byte)(sub)};
        ComLightService.getInstance().sendCommand((byte)0xea, deviceId, data);
    }
    // --- cmd_d7: Control address (room / all) of an accessory, high byte first ---
    private static void sendControlAddress(int deviceId, int ctrAddress, int delay) {
        if (isServiceUnavailable()) return;
        // High byte first, the opposite of removeFromGroup: 0x1234 gives {0xa2, 0x12, 0x34}, and
        // 0xFFFF gives {0xa2, 0xFF, 0xFF}. Bits above 16 are dropped.
        byte[] data = {(byte)0xa2, (byte)((ctrAddress >> 8) & 0xff), (byte)(ctrAddress & 0xff)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data, null, delay);
    }
    // --- cmd_d7: Pairing sub-command ---
    private static void sendPairing(int deviceId, int action) {
        if (isServiceUnavailable()) return;
        // 0xa3 followed by one action byte; stopPairing, startPairing, startUnpairing and
        // startUnpairingAll supply 0x00 to 0x03.
        byte[] data = {(byte)0xa3, (byte)(action)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
    // --- cmd_d7: Audio adapter sub-command ---
    private static void sendAudio(int deviceId, int action) {
        if (isServiceUnavailable()) return;
        // 0xad followed by one action byte, sent with no trailing int.
        byte[] data = {(byte)0xad, (byte)(action)};
        ComLightService.getInstance().sendCommand((byte)0xd7, deviceId, data);
    }
}

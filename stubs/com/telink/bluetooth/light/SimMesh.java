// Stand-in for the mesh radio behind the Telink BLE SDK (outside code, not on Maven Central):
// the simulated devices LightService talks to, with a static API to seed and inspect them.
package com.telink.bluetooth.light;

import com.telink.bluetooth.light.model.ModuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The simulated devices. Starts with a default roster in the factory mesh (FACTORY_NAME /
 * FACTORY_PASSWORD). Devices are identified by MAC; mesh addresses may repeat, as on a real mesh.
 */
public final class SimMesh {

    public static final String FACTORY_NAME = "Radiant";
    public static final String FACTORY_PASSWORD = "123";

    /** One device and its state, changed by the commands LightService applies. */
    public static final class Device {
        public final String mac;
        public int meshAddress;
        public String meshName;
        public String password;
        /** Device type code (productUUID / "mode"). */
        public int type;
        public boolean online = true;
        public boolean on = true;
        /** Last brightness 1..100; reported as 0 while off. */
        public int lum = 100;
        public int color = 0xFFFFFF;
        public int temperature = 50;
        public int upperTemperature;
        public int lowerTemperature;
        /** The "reserve" byte of a light's online-status entry (relay mode of type 83: 1 relay, 2 light). */
        public int reserve;
        /** Zone brightness: upper / lower (0x56), top / RGB (0x57). */
        public int upperLum = 100;
        public int lowerLum = 100;
        /** Curtain (48) position 0..100. */
        public int position = 100;
        /** Accessory state as the accessories report it: 10 active, 11 inactive. */
        public int enable = 10;
        /** Lights follow the audio (0xD2 0xFF / 0xFE). */
        public boolean musicMode;
        /** Fan remote (42): speed, down light colour index and dim level, up light. */
        public int fanSpeed;
        public int fanDownIndex;
        public int fanDownDim;
        public boolean fanUpLight;
        /** Room / all address an accessory controls (0xD7 0xA2), 0 = none. */
        public int ctrAddress;
        /** Switch pairing in progress (0xD7 0xA3: 1 pair, 2 unpair, 3 unpair all, 0 none), remotes paired, last result code. */
        public int pairing;
        public int paired;
        public int pairCode;
        /** Fan remote study (0xD7 0xBA): 1 hand remote learnt, 2 fan learnt, 0 none. */
        public int study;
        /** Light sensor (36) / photocell PIR (44): the lux it measures; while set (> 0) its online status reports it. */
        public int lux;
        /** Group addresses (0x8001..). */
        public final Set<Integer> groups = new LinkedHashSet<>();
        /** Scene id -> the stored 0xEE values [lum, R, G, B, temperature, upper lum, upper temp]. */
        public final Map<Integer, byte[]> scenes = new TreeMap<>();
        /** State before the scene recalled last (restored when that scene is cancelled), or null. */
        int[] beforeScene;
        int activeScene;
        /** Schedule id -> [flags, month, day/weekmask, hour, minute, _, scene]. */
        public final Map<Integer, byte[]> alarms = new TreeMap<>();
        /** HCL time bars: number (1-based) -> the 0xD7 0xA6 frame [A6, number, index, enable, time, lum, temp, count]. */
        public final Map<Integer, byte[]> hclBars = new TreeMap<>();
        /** Product sub-command (params[0] of 0xD7) -> the last frame sent with it. */
        public final Map<Integer, byte[]> config = new HashMap<>();
        public String firmwareRevision = "V1.0";
        public ModuleType moduleType = ModuleType.MODULE_8266;
        public String moduleVersion = "1.0";
        public int manufacturerId;
        public int productId;
        /** Device clock minus wall clock, set by 0xE4. */
        public long clockOffsetMs;

        Device(String mac, int meshAddress, String meshName, String password, int type) {
            this.mac = mac.toUpperCase();
            this.meshAddress = meshAddress;
            this.meshName = meshName;
            this.password = password;
            this.type = type;
        }

        /** Types the app lists as lights (LoginListener's light ranges; 48 is the curtain). */
        public boolean isLight() {
            return type >= 1 && type <= 24 || type == 48 || type >= 65 && type <= 81 || type >= 83 && type <= 87
                    || type >= 97 && type <= 108;
        }

        /** Lights and the socket (41): the devices with an on/off output. */
        public boolean isOutput() {
            return isLight() || type == 41;
        }

        /** Brightness byte of the online-status entry: what the app reads from it for this type. */
        int statusLevel() {
            if ((type == 36 || type == 44) && lux > 0) return lux >> 8 & 0xFF;
            switch (type) {
                case 48: return position;
                case 32: case 58: case 44: case 35: case 43: case 37: case 39: case 38: return enable;
                case 36: return enable == 10 ? 0xFF : 0;
                case 62: return on ? 1 : 0;
                case 42: return fanSpeed & 0x3F | (fanUpLight ? 0x80 : 0);
                default: return on ? lum : 0;
            }
        }

        /** Reserve byte of the online-status entry. */
        int statusReserve() {
            if ((type == 36 || type == 44) && lux > 0) return lux & 0xFF;
            switch (type) {
                case 48: return position == 0 ? 1 : 0;
                case 36: return enable == 10 ? 0xFF : 0;
                case 42: return (fanDownIndex & 3) << 4 | fanDownDim & 0xF;
                default: return reserve;
            }
        }

        int[] snapshot() {
            return new int[]{on ? 1 : 0, lum, color, temperature, position, upperLum, upperTemperature, lowerLum, lowerTemperature};
        }

        void restore(int[] s) {
            on = s[0] != 0;
            lum = s[1];
            color = s[2];
            temperature = s[3];
            position = s[4];
            upperLum = s[5];
            upperTemperature = s[6];
            lowerLum = s[7];
            lowerTemperature = s[8];
        }

        /** The six MAC bytes, most significant first. */
        public byte[] macBytes() {
            byte[] b = new byte[6];
            String[] parts = mac.split(":");
            for (int i = 0; i < parts.length && i < 6; i++) b[i] = (byte) Integer.parseInt(parts[i], 16);
            return b;
        }
    }

    private static final List<Device> DEVICES = new ArrayList<>();

    static {
        resetToDefault();
    }

    private SimMesh() {
    }

    /** The default roster: three lights, a curtain, a PIR sensor and a socket, all in the factory mesh. */
    public static synchronized void resetToDefault() {
        DEVICES.clear();
        addDevice("A4:C1:38:5A:21:11", 1, FACTORY_NAME, FACTORY_PASSWORD, 1);
        addDevice("A4:C1:38:5A:21:12", 2, FACTORY_NAME, FACTORY_PASSWORD, 1);
        addDevice("A4:C1:38:5A:21:13", 3, FACTORY_NAME, FACTORY_PASSWORD, 2);
        addDevice("A4:C1:38:5A:21:14", 4, FACTORY_NAME, FACTORY_PASSWORD, 48);
        addDevice("A4:C1:38:5A:21:15", 5, FACTORY_NAME, FACTORY_PASSWORD, 32);
        addDevice("A4:C1:38:5A:21:16", 6, FACTORY_NAME, FACTORY_PASSWORD, 41);
    }

    public static synchronized void clear() {
        DEVICES.clear();
    }

    /** Adds (or replaces, by MAC) a device, online and on at full brightness. */
    public static synchronized Device addDevice(String mac, int meshAddress, String meshName, String password, int type) {
        Device old = get(mac);
        if (old != null) DEVICES.remove(old);
        Device d = new Device(mac, meshAddress, meshName, password, type);
        DEVICES.add(d);
        return d;
    }

    public static synchronized List<Device> devices() {
        return new ArrayList<>(DEVICES);
    }

    public static synchronized Device get(String mac) {
        for (Device d : DEVICES) if (d.mac.equalsIgnoreCase(mac)) return d;
        return null;
    }

    /** The first device with this mesh address in this mesh, or null. */
    public static synchronized Device get(String meshName, int meshAddress) {
        for (Device d : DEVICES) if (d.meshAddress == meshAddress && d.meshName.equals(meshName)) return d;
        return null;
    }

    /** Online devices of a mesh, in roster order. */
    static synchronized List<Device> online(String meshName) {
        List<Device> list = new ArrayList<>();
        for (Device d : DEVICES) if (d.online && d.meshName.equals(meshName)) list.add(d);
        return list;
    }

    public static boolean isOn(String mac) {
        Device d = get(mac);
        return d != null && d.on;
    }

    public static int getLum(String mac) {
        Device d = get(mac);
        return d == null ? -1 : d.on ? d.lum : 0;
    }

    public static Set<Integer> getGroups(String mac) {
        Device d = get(mac);
        return d == null ? new LinkedHashSet<Integer>() : new LinkedHashSet<>(d.groups);
    }

    /** Takes a device off the mesh or back; a logged-in service reports it (0xDC, or mesh offline). */
    public static void setOnline(String mac, boolean online) {
        Device d = get(mac);
        if (d == null || d.online == online) return;
        d.online = online;
        LightService.onPresenceChanged(d);
    }

    /** The light on a light sensor or photocell PIR changes; a logged-in service reports the new reading (0xDC). */
    public static void setLux(String mac, int lux) {
        Device d = get(mac);
        d.lux = lux;
        LightService.onPresenceChanged(d);
    }

    /** What a power meter (40) measures; it answers the app's next poll (0xEA 0x10 0xB9) with these. */
    public static void setMeter(String mac, int volts, float amps, int watts) {
        int hundredths = Math.round(amps * 100);
        get(mac).config.put(0xB9, new byte[]{(byte) 0xB9, (byte) (watts >> 8), (byte) watts, (byte) (volts >> 8), (byte) volts,
                (byte) (hundredths / 100), (byte) (hundredths % 100)});
    }
}

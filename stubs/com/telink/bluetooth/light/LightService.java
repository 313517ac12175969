// Stand-in for the Telink BLE SDK's LightService (outside code, not on Maven Central). Instead of
// a Bluetooth radio it drives the in-process simulated mesh of SimMesh and reports through the
// same local broadcasts (ACTION_* / EXTRA_*) the SDK sends.
package com.telink.bluetooth.light;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telink.TelinkApplication;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.deviceInfos.NotificationInfo;
import com.telink.bluetooth.light.deviceInfos.OtaDeviceInfo;
import com.telink.bluetooth.light.deviceInfos.UpdataDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Mesh controller. Modes: 1 idle, 2 scan, 4 mesh update, 8 auto-connect (login), 16 OTA.
 * Everything it reports is posted on the main looper; a new operation (login, scan, connect,
 * update, OTA, idle) cancels the pending steps of the previous one.
 */
public abstract class LightService extends Service {

    private static final String P = "com.telink.bluetooth.light.";
    private static final int STEP_MS = 100;

    private static LightService active;

    protected IBinder binder;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int mode = 1;
    private boolean connected;
    private boolean connectable = true;
    private boolean autoConnect = true;
    private boolean loopConnect;
    private boolean busy;
    /** Mesh of the current connection / last login. */
    private String meshName;
    private String password;
    private int loginTimeoutSeconds = 15;
    private int generation;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        active = this;
    }

    @Override
    public void onDestroy() {
        generation++;
        connected = false;
        if (active == this) active = null;
        super.onDestroy();
    }

    public int getMode() {
        return mode;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnectable(boolean connectable) {
        this.connectable = connectable;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setLoopConnect(boolean loopConnect) {
        this.loopConnect = loopConnect;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** Mode 1; with disconnect the current link is dropped and status 4 reported. */
    public void setIdleMode(boolean disconnect) {
        generation++;
        mode = 1;
        if (disconnect && connected) {
            connected = false;
            SimMesh.Device proxy = proxy();
            if (proxy != null) later(generation, 0, () -> sendStatus(proxy, 4));
        }
    }

    // ---------------------------------------------------------------- login / refresh

    /** Auto-connect to the mesh a.meshName with a.password: scan, connect, log in, report status. */
    public void login(com.telink.bluetooth.light.h.a_2 params) {
        generation++;
        mode = 8;
        connected = false;
        meshName = params.meshName;
        password = params.password;
        loginTimeoutSeconds = params.timeoutSeconds > 0 ? params.timeoutSeconds : 15;
        attemptLogin(generation);
    }

    private void attemptLogin(final int gen) {
        final List<SimMesh.Device> seen = SimMesh.online(meshName);
        if (seen.isEmpty()) {
            later(gen, loginTimeoutSeconds * 1000L, () -> {
                sendAction("ACTION_SCAN_TIMEOUT");
                if (connectable && autoConnect && !connected) attemptLogin(gen);
            });
            return;
        }
        long t = 0;
        for (final SimMesh.Device d : seen) {
            later(gen, t += STEP_MS, () -> sendDevice("ACTION_SCAN_ALWAY", fill(new DeviceInfo(), d, 0)));
        }
        final SimMesh.Device proxy = seen.get(0);
        later(gen, t += STEP_MS, () -> sendStatus(proxy, 0));
        later(gen, t += STEP_MS, () -> sendStatus(proxy, 1));
        later(gen, t += STEP_MS, () -> sendStatus(proxy, 2));
        later(gen, t + STEP_MS, () -> {
            if (!proxy.online || !proxy.meshName.equals(meshName) || !proxy.password.equals(password)) {
                TelinkApplication.errorCount++;
                sendStatus(proxy, 4);
                later(gen, 3000, () -> {
                    if (connectable && autoConnect && !connected) attemptLogin(gen);
                });
                return;
            }
            connected = true;
            TelinkApplication.errorCount = 0;
            sendStatus(proxy, 3);
            reportStatus(targets(0xFFFF));
        });
    }

    /** Online-status refresh: reports every device c.repeat times (0 = once) every c.intervalMs. */
    public void autoConnect(com.telink.bluetooth.light.h.c_2 params) {
        if (!connected) return;
        int times = Math.max(1, params.repeat);
        for (int i = 0; i < times; i++) {
            later(generation, (long) i * Math.max(0, params.intervalMs), () -> reportStatus(targets(0xFFFF)));
        }
    }

    // ---------------------------------------------------------------- scan / connect

    /** Scans for devices of d.meshName: ACTION_SCAN per device, then ACTION_SCAN_TIMEOUT. */
    public void sendScanRequest(com.telink.bluetooth.light.h.d_2 params) {
        generation++;
        final int gen = generation;
        mode = 2;
        connected = false;
        long t = 0;
        for (final SimMesh.Device d : SimMesh.online(params.meshName)) {
            later(gen, t += STEP_MS, () -> sendDevice("ACTION_SCAN", fill(new DeviceInfo(), d, 0)));
            if (params.once) {
                later(gen, t + STEP_MS, () -> {
                    mode = 1;
                    sendAction("ACTION_SCAN_COMPLETED");
                });
                return;
            }
        }
        later(gen, Math.max(t + STEP_MS, params.timeoutSeconds * 1000L), () -> {
            mode = 1;
            sendAction("ACTION_SCAN_TIMEOUT");
        });
    }

    /** Connects to one device with the last login credentials; status 0..3, then 60 with its firmware. */
    public void connect(String mac, int timeoutSeconds) {
        generation++;
        final int gen = generation;
        mode = 1;
        connected = false;
        final SimMesh.Device d = SimMesh.get(mac);
        if (d == null || !d.online) {
            final DeviceInfo gone = new DeviceInfo();
            gone.macAddress = mac;
            gone.status = 4;
            later(gen, timeoutSeconds * 1000L, () -> sendDevice("ACTION_STATUS_CHANGED", gone));
            return;
        }
        later(gen, STEP_MS, () -> sendStatus(d, 0));
        later(gen, 2 * STEP_MS, () -> sendStatus(d, 1));
        later(gen, 3 * STEP_MS, () -> sendStatus(d, 2));
        later(gen, 4 * STEP_MS, () -> {
            if (password != null && (!d.meshName.equals(meshName) || !d.password.equals(password))) {
                sendStatus(d, 4);
                return;
            }
            meshName = d.meshName;
            password = d.password;
            connected = true;
            sendStatus(d, 3);
            later(gen, STEP_MS, () -> sendStatus(d, d.firmwareRevision == null ? 61 : 60));
        });
    }

    // ---------------------------------------------------------------- mesh update / OTA

    /** Moves one device from mesh (h, i) to mesh (f, g): status 10 + UPDATE_MESH_COMPLETED (still linked to it), or 12. */
    public void updateMesh(com.telink.bluetooth.light.h.e_2 params) {
        generation++;
        final int gen = generation;
        mode = 4;
        connected = false;
        final UpdataDeviceInfo target = params.device;
        if (target == null) return;
        SimMesh.Device d = target.macAddress == null ? null : SimMesh.get(target.macAddress);
        if (d == null && params.meshName != null) d = SimMesh.get(params.meshName, target.meshAddress);
        final SimMesh.Device dev = d;
        later(gen, 3 * STEP_MS, () -> {
            DeviceInfo info = new DeviceInfo();
            info.macAddress = target.macAddress;
            info.meshAddress = target.meshAddress;
            boolean ok = dev != null && dev.online && dev.meshName.equals(params.meshName)
                    && dev.password.equals(params.password) && params.newMeshName != null && params.newPassword != null;
            if (ok) { // the link to the device stays up, logged in to its new mesh
                dev.meshName = meshName = params.newMeshName;
                dev.password = password = params.newPassword;
                connected = true;
                fill(info, dev, 10);
            } else {
                info.status = 12;
            }
            sendDevice("ACTION_STATUS_CHANGED", info);
            if (ok) sendAction("ACTION_UPDATE_MESH_COMPLETED");
            mode = 1;
        });
    }

    /** Firmware update of b.device: status 52 with progress 0..100, then 50 (53 for no firmware, 4 if unreachable). */
    public void sendOtaRequest(com.telink.bluetooth.light.h.b_2 params) {
        generation++;
        final int gen = generation;
        mode = 16;
        final OtaDeviceInfo target = params.device;
        final SimMesh.Device d = target == null || target.macAddress == null ? null : SimMesh.get(target.macAddress);
        if (d == null || !d.online || !d.meshName.equals(params.meshName) || !d.password.equals(params.password)) {
            later(gen, STEP_MS, () -> {
                DeviceInfo info = d == null ? new DeviceInfo() : fill(new DeviceInfo(), d, 4);
                info.status = 4;
                if (target != null) info.macAddress = target.macAddress;
                connected = false;
                mode = 1;
                sendDevice("ACTION_STATUS_CHANGED", info);
            });
            return;
        }
        final byte[] firmware = target.e;
        if (firmware == null || firmware.length == 0) {
            later(gen, STEP_MS, () -> {
                mode = 1;
                sendStatus(d, 53);
            });
            return;
        }
        for (int i = 0; i <= 10; i++) {
            final int progress = i * 10;
            later(gen, (i + 1) * STEP_MS, () -> {
                OtaDeviceInfo info = fill(new OtaDeviceInfo(), d, 52);
                info.f = progress;
                sendDevice("ACTION_STATUS_CHANGED", info);
            });
        }
        later(gen, 12 * STEP_MS, () -> {
            d.firmwareRevision = firmwareVersion(firmware);
            connected = false;
            mode = 1;
            sendStatus(d, 50);
        });
    }

    /** Version text of an image: bytes 2..5 when printable ASCII, else the hex of the first four bytes. */
    private static String firmwareVersion(byte[] image) {
        if (image.length >= 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 2; i < 6; i++) {
                if (image[i] < 0x20 || image[i] > 0x7E) { sb = null; break; }
                sb.append((char) image[i]);
            }
            if (sb != null) return sb.toString();
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < image.length && i < 4; i++) hex.append(String.format("%02X", image[i] & 0xFF));
        return hex.toString();
    }

    // ---------------------------------------------------------------- commands

    public void sendCommand(byte opcode, int address, byte[] params) {
        sendCommand(opcode, address, params, null, 0);
    }

    public void sendCommand(byte opcode, int address, byte[] params, Object tag) {
        sendCommand(opcode, address, params, tag, 0);
    }

    /** Applies the command to the addressed devices after delayMs; ignored while not connected. */
    public void sendCommand(byte opcode, int address, byte[] params, Object tag, int delayMs) {
        final byte[] p = params == null ? new byte[0] : params.clone();
        final int op = opcode & 0xFF;
        handler.postDelayed(() -> apply(op, address, p), Math.max(0, delayMs));
    }

    public void postCommand(byte opcode, int address, byte[] params) {
        sendCommand(opcode, address, params, null, 0);
    }

    public void postCommand(byte opcode, int address, byte[] params, Object tag, int delayMs) {
        sendCommand(opcode, address, params, tag, delayMs);
    }

    /** Online devices of the connected mesh addressed by dst: 0xFFFF all, >= 0x8000 a group, else one address. */
    private List<SimMesh.Device> targets(int dst) {
        List<SimMesh.Device> list = new ArrayList<>();
        if (meshName == null) return list;
        for (SimMesh.Device d : SimMesh.online(meshName)) {
            if (dst == 0xFFFF || (dst >= 0x8000 ? d.groups.contains(dst) : d.meshAddress == dst)) list.add(d);
        }
        return list;
    }

    private SimMesh.Device proxy() {
        List<SimMesh.Device> all = targets(0xFFFF);
        return all.isEmpty() ? null : all.get(0);
    }

    private void apply(int op, int dst, byte[] p) {
        if (!connected) return;
        List<SimMesh.Device> targets = targets(dst);
        if (targets.isEmpty()) return;
        List<SimMesh.Device> changed = new ArrayList<>();
        int n = p.length;
        switch (op) {
            case 0xD0: // on/off [1|0, 0, 0]: lights and sockets (a curtain has no on/off)
                if (n < 1) return;
                for (SimMesh.Device d : targets) {
                    if (!d.isOutput() || d.type == 48) continue;
                    d.on = p[0] != 0;
                    if (d.on && d.lum == 0) d.lum = 100;
                    changed.add(d);
                }
                break;
            case 0xD2:
                if (n < 1) return;
                for (SimMesh.Device d : targets) {
                    if (level(d, p)) changed.add(d);
                }
                break;
            case 0xE2: // colour [4, r, g, b] / temperature [5, ct] (+ [0, 1] upper, [0, 2] lower, [0] top)
                for (SimMesh.Device d : targets) {
                    if (!d.isLight()) continue;
                    if (n >= 4 && u(p, 0) == 4) d.color = u(p, 1) << 16 | u(p, 2) << 8 | u(p, 3);
                    else if (n >= 4 && u(p, 0) == 5 && u(p, 3) == 1 || n == 3 && u(p, 0) == 5) d.upperTemperature = u(p, 1);
                    else if (n >= 4 && u(p, 0) == 5 && u(p, 3) == 2) d.lowerTemperature = u(p, 1);
                    else if (n >= 2 && u(p, 0) == 5) d.temperature = u(p, 1);
                    else continue;
                    changed.add(d);
                }
                break;
            case 0xD7:
                for (SimMesh.Device d : targets) {
                    if (configure(d, p)) changed.add(d);
                }
                break;
            case 0xEA: // [] status (+ groups, + a switch's scene list), [0x10, sub (, arg)] query -> 0xEB
                if (n == 0) {
                    reportStatus(targets);
                    for (SimMesh.Device d : targets) {
                        reportGroups(d);
                        if (d.type == 31 || d.type == 33 || d.type == 34 || d.type == 45 || d.type == 47 || d.type == 53 || d.type == 56) {
                            reportQuery(d, 0xA5, 0);
                        }
                    }
                } else if (n >= 2 && u(p, 0) == 0x10) {
                    for (SimMesh.Device d : targets) reportQuery(d, u(p, 1), n >= 3 ? u(p, 2) : 0);
                }
                break;
            case 0xEE: // scene [1, id, lum, R, G, B, temp, upper lum, upper temp] store / [0, id] delete (0xFE/0xFF all)
                if (n < 2) return;
                for (SimMesh.Device d : targets) {
                    int id = u(p, 1);
                    if (u(p, 0) == 1) {
                        d.scenes.put(id, Arrays.copyOfRange(p, 2, 9));
                        notify(0xEA, d.meshAddress, frame(0x00, 0x0A, id));
                    } else if (u(p, 0) == 0) {
                        List<Integer> ids = id >= 0xFE ? new ArrayList<>(d.scenes.keySet()) : Collections.singletonList(id);
                        for (int removed : ids) {
                            d.scenes.remove(removed);
                            notify(0xEA, d.meshAddress, frame(0x00, 0x0B, removed));
                        }
                    }
                }
                break;
            case 0xEF: { // recall scene [id] (answered with its 0xC1 detail) / cancel it [id, 2] (back to the state before the recall)
                if (n < 1) return;
                int id = u(p, 0);
                boolean cancel = n >= 2 && u(p, 1) == 2;
                for (SimMesh.Device d : targets) {
                    if (cancel) {
                        if (d.beforeScene == null || d.activeScene != id) continue;
                        d.restore(d.beforeScene);
                        d.beforeScene = null;
                        d.activeScene = 0;
                        changed.add(d);
                        continue;
                    }
                    byte[] s = d.scenes.get(id);
                    if (s == null || !d.isOutput()) continue;
                    if (d.beforeScene == null) d.beforeScene = d.snapshot();
                    d.activeScene = id;
                    recall(d, s);
                    changed.add(d);
                    reportScene(d, id, s); // the device tells which values it loaded (the scene editor reads them)
                }
                break;
            }
            case 0xC0: { // read scenes [0x80, 0xFF|0xFE list | id detail] -> 0xC1
                if (n < 1) return;
                int id = u(p, n >= 2 ? 1 : 0);
                for (SimMesh.Device d : targets) {
                    if (id >= 0xFE) {
                        sendIdList(d, 0xC1, d.scenes.keySet(), id);
                    } else {
                        byte[] s = d.scenes.get(id);
                        if (s != null) reportScene(d, id, s);
                    }
                }
                break;
            }
            case 0xE5: { // schedule [act, id, flags, month, day, hour, min, _, scene]; act 0 add 1 delete 2 write 3 enable 4 disable
                if (n < 2) return;
                int act = u(p, 0), id = u(p, 1);
                for (SimMesh.Device d : targets) {
                    if (act == 0 || act == 2) {
                        d.alarms.put(id, Arrays.copyOfRange(p, 2, 9));
                    } else if (act == 1) {
                        if (id >= 0xFE) d.alarms.clear();
                        else d.alarms.remove(id);
                    } else if (act == 3 || act == 4) {
                        byte[] a = d.alarms.get(id);
                        if (a != null) a[0] = (byte) (act == 3 ? a[0] | 0x80 : a[0] & 0x7F);
                    } else continue;
                    notify(0xEA, d.meshAddress, frame(0x00, 0x0C, act, id));
                }
                break;
            }
            case 0xE6: { // read schedules [0x80|0x10, 0xFF|0xFE list | 0 every detail | id detail] -> 0xE7
                if (n < 1) return;
                int id = u(p, n >= 2 ? 1 : 0);
                for (SimMesh.Device d : targets) {
                    if (id >= 0xFE) {
                        sendIdList(d, 0xE7, d.alarms.keySet(), id);
                    } else {
                        for (int a : id == 0 ? new ArrayList<>(d.alarms.keySet()) : Collections.singletonList(id)) {
                            byte[] s = d.alarms.get(a);
                            if (s != null) notify(0xE7, d.meshAddress, frame(0xA5, a, s[0], s[1], s[2], s[3], s[4], s[5], s[6], 0));
                        }
                    }
                }
                break;
            }
            case 0xE4: { // set clock [yearLo, yearHi, month, day, hour, min, sec]
                if (n < 7) return;
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(u(p, 0) | u(p, 1) << 8, u(p, 2) - 1, u(p, 3), u(p, 4), u(p, 5), u(p, 6));
                long offset = c.getTimeInMillis() - System.currentTimeMillis();
                for (SimMesh.Device d : targets) d.clockOffsetMs = offset;
                break;
            }
            case 0xE8: // read clock -> 0xE9
                for (SimMesh.Device d : targets) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis() + d.clockOffsetMs);
                    int year = c.get(Calendar.YEAR);
                    notify(0xE9, d.meshAddress, frame(year & 0xFF, year >> 8, c.get(Calendar.MONTH) + 1,
                            c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
                }
                break;
            case 0xE0: { // new address [lo, hi, mac5, mac4, mac3, mac2] for the device with that MAC
                if (n < 6) return;
                int newAddress = u(p, 0) | u(p, 1) << 8;
                for (SimMesh.Device d : targets) {
                    byte[] m = d.macBytes();
                    if (m[5] != p[2] || m[4] != p[3] || m[3] != p[4] || m[2] != p[5]) continue;
                    int old = d.meshAddress;
                    d.meshAddress = newAddress;
                    byte[] entries = frame();
                    putEntry(entries, 0, d);
                    if (targets(old).isEmpty()) { // nobody answers on the old address any more
                        entries[5] = (byte) old;
                        entries[9] = (byte) d.type;
                    }
                    notify(0xDC, d.meshAddress, entries);
                    break;
                }
                break;
            }
            default:
                break;
        }
        reportStatus(changed);
    }

    /**
     * 0xD2 on one device: [lum 0..100] brightness (0 = off) or curtain position; [lum, 0, 1|2] upper / lower
     * zone; [top, 0, rgb, 1] top and RGB zone; curtain motor 0x80 close, 0x81 open, 0x82 pause, 0x83 / 0x84 a
     * step left (closing) / right (opening); 0xFF / 0xFE music mode on / off. True when the state changed.
     */
    private static boolean level(SimMesh.Device d, byte[] p) {
        int v = u(p, 0), n = p.length;
        if (d.type == 48) {
            if (v <= 100) d.position = v;
            else if (v == 0x80) d.position = 0;
            else if (v == 0x81) d.position = 100;
            else if (v == 0x83) d.position = Math.max(0, d.position - 10);
            else if (v == 0x84) d.position = Math.min(100, d.position + 10);
            else return false;
            return true;
        }
        if (!d.isLight()) return false;
        if (v == 0xFF || v == 0xFE) {
            d.musicMode = v == 0xFF;
            return false;
        }
        if (v > 100) return false;
        if (n >= 4 && u(p, 3) == 1) {
            d.upperLum = v;
            d.lowerLum = Math.min(100, u(p, 2));
        } else if (n >= 3 && (u(p, 2) == 1 || u(p, 2) == 2)) {
            if (u(p, 2) == 1) d.upperLum = v;
            else d.lowerLum = v;
        } else {
            if (v == 0) d.on = false;
            else { d.lum = v; d.on = true; }
            return true;
        }
        d.on = d.upperLum > 0 || d.lowerLum > 0;
        return true;
    }

    /** Applies a stored scene [lum, R, G, B, temp, upper lum, upper temp] the way the device type uses it. */
    private static void recall(SimMesh.Device d, byte[] s) {
        int lum = Math.min(100, s[0] & 0xFF), rgb = (s[1] & 0xFF) << 16 | (s[2] & 0xFF) << 8 | s[3] & 0xFF;
        if (d.type == 48) {
            d.position = lum;
        } else if (d.type == 41 || d.type == 81 || d.type == 83) {
            d.on = lum != 0;
        } else if (d.type == 0x56 || d.type == 0x57) { // lower (0x57: RGB) zone in the lum slot, upper (top) zone after
            d.lowerLum = lum;
            if (d.type == 0x56) d.lowerTemperature = s[4] & 0xFF;
            else d.color = rgb;
            d.upperLum = Math.min(100, s[5] & 0xFF);
            d.upperTemperature = s[6] & 0xFF;
            d.on = d.upperLum > 0 || d.lowerLum > 0;
        } else {
            if (lum == 0) d.on = false;
            else { d.lum = lum; d.on = true; }
            if (rgb != 0) d.color = rgb;
            d.temperature = s[4] & 0xFF;
        }
    }

    /** 0xD7 on one device: group join / leave, factory reset ([]), or a product sub-command. True when its reported state changed. */
    private boolean configure(SimMesh.Device d, byte[] p) {
        int n = p.length;
        if (n == 0) { // reset: a light / socket forgets groups, scenes and schedules; an accessory stops
            if (!d.isOutput()) {
                d.enable = 11;
                return true;
            }
            d.groups.clear();
            d.scenes.clear();
            d.alarms.clear();
            d.config.clear();
            d.beforeScene = null;
            d.on = true;
            d.lum = 100;
            reportGroups(d);
            return true;
        }
        int sub = u(p, 0), a1 = n > 1 ? u(p, 1) : 0, a2 = n > 2 ? u(p, 2) : 0;
        if (n >= 3 && (sub == 0 || sub == 1)) { // [1 join | 0 leave, grpLo, grpHi]; leave 0xFFFF = every group
            int group = a1 | a2 << 8;
            if (sub == 1) d.groups.add(group);
            else if (group == 0xFFFF) d.groups.clear();
            else d.groups.remove(group);
            reportGroups(d);
            return false;
        }
        switch (sub) {
            case 0xA1: // enable
            case 0xB1: // sensor on
            case 0xB0: // sensor off
                if (d.isOutput()) return false;
                d.enable = sub == 0xB0 ? 11 : 10;
                return true;
            case 0xA2: // control address [A2, hi, lo]
                d.ctrAddress = a1 << 8 | a2;
                return false;
            case 0xA3: // pairing [A3, 1 pair | 2 unpair | 3 unpair all | 0 stop]
                d.pairing = a1;
                if (a1 == 1) d.pairCode = ++d.paired;
                else if (a1 == 2) d.pairCode = d.paired > 0 ? --d.paired : 238;
                else if (a1 == 3) d.pairCode = d.paired = 0;
                return false;
            case 0xA6: // HCL time bar [A6, number, index, enable, time, lum, temp, count], kept by number (what the app queries)
                if (n >= 3) d.hclBars.put(a1, p.clone());
                return false;
            case 0xA9: { // dynamic scene [A9, mode, speed (, colours)]: mode and speed alone keep the colours
                byte[] old = d.config.get(0xA9);
                byte[] f = n <= 3 && old != null ? old.clone() : Arrays.copyOf(p, 10);
                f[1] = (byte) a1;
                f[2] = (byte) a2;
                d.config.put(0xA9, f);
                return false;
            }
            case 0xAB: // relay mode [AB, 1, 1 relay | 2 light]
                if (d.type != 83) return false;
                d.reserve = a2;
                return true;
            case 0xAD: // audio adapter [AD, 1 on | 0 off] or a preset [AD, 0x11 | 0x12]
                if (a1 > 1 || d.type != 62) break;
                d.on = a1 == 1;
                return true;
            case 0xBA: // fan remote study [BA, 1 hand remote | 2 fan]
                d.study = a1;
                return false;
            case 0xBB: // fan [BB, 1, speed] / [BB, 2, index, dim] down light / [BB, 3, 1|0] up light
                if (d.type != 42) return false;
                if (a1 == 1) d.fanSpeed = a2;
                else if (a1 == 2) { d.fanDownIndex = a2; d.fanDownDim = n > 3 ? u(p, 3) : 0; }
                else if (a1 == 3) d.fanUpLight = a2 == 1;
                else return false;
                return true;
            default:
                break;
        }
        d.config.put(sub, p.clone()); // A0 repeater, A4 PIR, A5 scene list, A7 switch mode, B4 light sensor, AD preset...
        return false;
    }

    // ---------------------------------------------------------------- reports

    /** 0xDC frames, two 5-byte entries each: [address, online, level, reserve, type]. */
    private void reportStatus(List<SimMesh.Device> devices) {
        for (int i = 0; i < devices.size(); i += 2) {
            byte[] f = frame();
            putEntry(f, 0, devices.get(i));
            if (i + 1 < devices.size()) putEntry(f, 5, devices.get(i + 1));
            notify(0xDC, devices.get(i).meshAddress, f);
        }
    }

    private static void putEntry(byte[] f, int at, SimMesh.Device d) {
        f[at] = (byte) d.meshAddress;
        f[at + 1] = (byte) (d.online ? 1 : 0);
        f[at + 2] = (byte) (d.online ? d.statusLevel() : 0);
        f[at + 3] = (byte) d.statusReserve();
        f[at + 4] = (byte) d.type;
    }

    /** 0xD4: group address low bytes, 0xFF for empty slots. */
    private void reportGroups(SimMesh.Device d) {
        byte[] f = new byte[10];
        Arrays.fill(f, (byte) 0xFF);
        int i = 0;
        for (int g : d.groups) {
            if (i < f.length) f[i++] = (byte) g;
        }
        notify(0xD4, d.meshAddress, f);
    }

    /** 0xEB answer to the query [0x10, sub (, arg)], in the layout the app reads for that sub-command. */
    private void reportQuery(SimMesh.Device d, int sub, int arg) {
        int ctrHi = d.ctrAddress >> 8 & 0xFF, ctrLo = d.ctrAddress & 0xFF;
        byte[] f;
        switch (sub) {
            case 0xAA: // zones [AA, upper lum, upper temp, lower lum, lower temp]
                f = frame(0xAA, d.upperLum, d.upperTemperature, d.lowerLum, d.lowerTemperature);
                break;
            case 0xA3: // pairing [A3, result 1 = done, target 0x10 switch, 0, code]
                f = d.pairing == 0 ? frame(0xA3) : frame(0xA3, 1, 0x10, 0, d.pairCode);
                break;
            case 0xA4: { // PIR / audio [A4, on (scene), timeHi, timeLo, ctrHi, ctrLo, off, curHi, curLo, mode]
                byte[] c = stored(d, 0xA4);
                f = frame(0xA4, c[3], c[1], c[2], ctrHi, ctrLo, c[4], c[5], c[6], c[7]);
                break;
            }
            case 0xA5: { // wall switch [A5, A5, 0, 0, 0, 0, ctrHi, ctrLo]; else [A5, 5 scene ids, ctrHi, ctrLo, mode]
                byte[] c = stored(d, 0xA5);
                f = d.type == 31 ? frame(0xA5, 0xA5, 0, 0, 0, 0, ctrHi, ctrLo)
                        : frame(0xA5, c[1], c[2], c[3], c[4], c[5], ctrHi, ctrLo, stored(d, 0xA7)[1]);
                break;
            }
            case 0xA6: { // HCL bar `arg` (1-based) [A6, arg - 1, enable, time, lum, temp, ctrHi, ctrLo]
                byte[] c = d.hclBars.containsKey(arg) ? d.hclBars.get(arg) : new byte[10];
                f = frame(0xA6, arg - 1, c[3], c[4], c[5], c[6], ctrHi, ctrLo);
                break;
            }
            case 0xB4: { // light sensor [B4, setLuxHi, setLuxLo, curLuxHi, curLuxLo, ctrHi, ctrLo, lum]
                byte[] c = stored(d, 0xB4);
                f = frame(0xB4, c[1], c[2], c[3], c[4], ctrHi, ctrLo, c[5]);
                break;
            }
            case 0xB5: // voice remote [B5, 0, 0, 0, 0, 0, ctrHi, ctrLo]
                f = frame(0xB5, 0, 0, 0, 0, 0, ctrHi, ctrLo);
                break;
            case 0xB6: { // dynamic scene [B6, mode << 4 | speed, 7 colour bytes, room low byte (0xFF all)]
                byte[] c = stored(d, 0xA9);
                f = frame(0xB6, (c[1] & 0xF) << 4 | c[2] & 0xF, c[3], c[4], c[5], c[6], c[7], c[8], c[9],
                        d.ctrAddress == 0xFFFF ? 0xFF : ctrLo);
                break;
            }
            case 0xB7: { // MAC [B7, AA, mac6]
                byte[] m = d.macBytes();
                f = frame(0xB7, 0xAA, m[0], m[1], m[2], m[3], m[4], m[5]);
                break;
            }
            case 0xBA: // fan remote study [BA, index]
                f = frame(0xBA, d.study);
                break;
            case 0xBD: { // direct switch scene list [BD, 8 scene ids]
                byte[] c = stored(d, 0xA5);
                f = frame(0xBD, c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8]);
                break;
            }
            default: { // anything else: the frame stored for it (SimMesh seeds readings such as 0xB9), else no answer
                byte[] c = d.config.get(sub);
                if (c == null) return;
                f = frame(sub);
                System.arraycopy(c, 1, f, 1, Math.min(c.length - 1, f.length - 1));
                break;
            }
        }
        notify(0xEB, d.meshAddress, f);
    }

    /** The last 0xD7 frame of a sub-command, padded to 10 bytes (zeros when none was sent). */
    private static byte[] stored(SimMesh.Device d, int sub) {
        byte[] c = d.config.get(sub);
        return c == null ? new byte[10] : Arrays.copyOf(c, Math.max(10, c.length));
    }

    /** Id list frames: up to 9 ids, zero padded, params[9] = the requested marker. */
    private void sendIdList(SimMesh.Device d, int opcode, Collection<Integer> ids, int marker) {
        List<Integer> list = new ArrayList<>(ids);
        int i = 0;
        do {
            byte[] f = frame();
            for (int k = 0; k < 9 && i < list.size(); k++, i++) f[k] = (byte) (int) list.get(i);
            f[9] = (byte) marker;
            notify(opcode, d.meshAddress, f);
        } while (i < list.size());
    }

    /** 0xC1 detail of one stored scene: [id, lum, R, G, B, temp, upper lum, upper temp, 0, 0]. */
    private void reportScene(SimMesh.Device d, int id, byte[] s) {
        notify(0xC1, d.meshAddress, frame(id, s[0], s[1], s[2], s[3], s[4], s[5], s[6], 0, 0));
    }

    /** Reports a device that left or rejoined the connected mesh (see SimMesh.setOnline). */
    static void onPresenceChanged(final SimMesh.Device d) {
        final LightService s = active;
        if (s == null) return;
        s.handler.post(() -> {
            if (!s.connected || !d.meshName.equals(s.meshName)) return;
            if (s.targets(0xFFFF).isEmpty()) {
                s.connected = false;
                s.sendAction("ACTION_MESH_OFFLINE");
                return;
            }
            s.reportStatus(Collections.singletonList(d));
        });
    }

    // ---------------------------------------------------------------- broadcasts

    private void later(final int gen, long delayMs, final Runnable step) {
        handler.postDelayed(() -> {
            if (gen == generation) step.run();
        }, Math.max(0, delayMs));
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendAction(String action) {
        broadcast(new Intent(P + action));
    }

    private void sendDevice(String action, DeviceInfo info) {
        Intent intent = new Intent(P + action);
        intent.putExtra(P + "EXTRA_DEVICE", info);
        broadcast(intent);
    }

    private void sendStatus(SimMesh.Device d, int status) {
        sendDevice("ACTION_STATUS_CHANGED", fill(new DeviceInfo(), d, status));
    }

    private void notify(int opcode, int src, byte[] params) {
        Intent intent = new Intent(P + "ACTION_BLE_NOTIFICATION");
        intent.putExtra(P + "EXTRA_NOTIFY", new NotificationInfo(opcode, src, params));
        broadcast(intent);
    }

    private static <T extends DeviceInfo> T fill(T info, SimMesh.Device d, int status) {
        info.macAddress = d.mac;
        info.meshName = d.meshName;
        info.meshAddress = d.meshAddress;
        info.productUUID = d.type;
        info.status = status;
        info.firmwareRevision = d.firmwareRevision;
        info.manufacturerId = d.manufacturerId;
        info.productId = d.productId;
        info.moduleType = d.moduleType;
        info.moduleVersion = d.moduleVersion;
        return info;
    }

    private static byte[] frame(int... values) {
        byte[] f = new byte[10];
        for (int i = 0; i < values.length && i < f.length; i++) f[i] = (byte) values[i];
        return f;
    }

    private static int u(byte[] p, int i) {
        return p[i] & 0xFF;
    }
}

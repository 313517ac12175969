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
                TelinkApplication.globalState++;
                sendStatus(proxy, 4);
                later(gen, 3000, () -> {
                    if (connectable && autoConnect && !connected) attemptLogin(gen);
                });
                return;
            }
            connected = true;
            TelinkApplication.globalState = 0;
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

    /** Moves one device from mesh (h, i) to mesh (f, g): status 10 + UPDATE_MESH_COMPLETED, or 12. */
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
            if (ok) {
                dev.meshName = params.newMeshName;
                dev.password = params.newPassword;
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
        int n = p.length;
        switch (op) {
            case 0xD0: // on/off [1|0, ...]
                if (n < 1) return;
                for (SimMesh.Device d : targets) {
                    d.on = p[0] != 0;
                    if (d.on && d.lum == 0) d.lum = 100;
                }
                reportStatus(targets);
                break;
            case 0xD2: { // brightness [lum], 0 = off
                if (n < 1 || !zeroFrom(p, 1) || u(p, 0) > 100) return;
                int lum = u(p, 0);
                for (SimMesh.Device d : targets) {
                    if (lum == 0) d.on = false;
                    else { d.lum = lum; d.on = true; }
                }
                reportStatus(targets);
                break;
            }
            case 0xE2: // colour [4, r, g, b] / temperature [5, ct (, 0, 1 upper | 2 lower)]
                if (n >= 4 && u(p, 0) == 4) {
                    for (SimMesh.Device d : targets) d.color = u(p, 1) << 16 | u(p, 2) << 8 | u(p, 3);
                } else if (n >= 2 && u(p, 0) == 5) {
                    int which = n >= 4 ? u(p, 3) : 0;
                    for (SimMesh.Device d : targets) {
                        if (which == 1) d.upperTemperature = u(p, 1);
                        else if (which == 2) d.lowerTemperature = u(p, 1);
                        else d.temperature = u(p, 1);
                    }
                } else return;
                reportStatus(targets);
                break;
            case 0xD7: // group [1 add | 0 remove, grpLo, grpHi], else a product sub-command [sub, ...]
                if (n >= 3 && (u(p, 0) == 0 || u(p, 0) == 1)) {
                    int group = u(p, 1) | u(p, 2) << 8;
                    for (SimMesh.Device d : targets) {
                        if (u(p, 0) == 1) d.groups.add(group);
                        else d.groups.remove(group);
                        reportGroups(d);
                    }
                } else if (n >= 1) {
                    for (SimMesh.Device d : targets) d.config.put(u(p, 0), p.clone());
                }
                break;
            case 0xEA: // [] status + groups, [B7] MAC, [sub] product query
                for (SimMesh.Device d : targets) {
                    if (n == 0) {
                        reportStatus(Collections.singletonList(d));
                        reportGroups(d);
                    } else if (u(p, 0) == 0xB7) {
                        byte[] m = d.macBytes();
                        notify(0xEB, d.meshAddress, frame(0xB7, 0xAA, m[0], m[1], m[2], m[3], m[4], m[5]));
                    } else {
                        reportConfig(d, u(p, 0));
                    }
                }
                break;
            case 0xEE: // scene [1, id, lum, colour, ct, ul, ut, ll, lt] store / [0, id] delete (0xFE/0xFF all)
                if (n < 2) return;
                for (SimMesh.Device d : targets) {
                    int id = u(p, 1);
                    if (u(p, 0) == 1) {
                        byte[] s = n >= 9 ? Arrays.copyOfRange(p, 2, 9)
                                : new byte[]{(byte) (d.on ? d.lum : 0), (byte) d.color, (byte) d.temperature,
                                0, (byte) d.upperTemperature, 0, (byte) d.lowerTemperature};
                        d.scenes.put(id, s);
                        notify(0xEA, d.meshAddress, frame(0x00, 0x0A, id));
                    } else if (u(p, 0) == 0) {
                        if (id >= 0xFE) {
                            for (int removed : new ArrayList<>(d.scenes.keySet())) {
                                d.scenes.remove(removed);
                                notify(0xEA, d.meshAddress, frame(0x00, 0x0B, removed));
                            }
                        } else {
                            d.scenes.remove(id);
                            notify(0xEA, d.meshAddress, frame(0x00, 0x0B, id));
                        }
                    }
                }
                break;
            case 0xEF: { // load scene [id]
                if (n < 1) return;
                List<SimMesh.Device> changed = new ArrayList<>();
                for (SimMesh.Device d : targets) {
                    byte[] s = d.scenes.get(u(p, 0));
                    if (s == null) continue;
                    if ((s[0] & 0xFF) == 0) d.on = false;
                    else { d.lum = Math.min(100, s[0] & 0xFF); d.on = true; }
                    d.temperature = s[2] & 0xFF;
                    changed.add(d);
                }
                if (!changed.isEmpty()) reportStatus(changed);
                break;
            }
            case 0xC0: { // read scenes [_, 0xFF|0xFE list | id detail]
                if (n < 1) return;
                int id = u(p, n >= 2 ? 1 : 0);
                for (SimMesh.Device d : targets) {
                    if (id >= 0xFE) {
                        sendIdList(d, 0xC1, d.scenes.keySet(), id);
                    } else {
                        byte[] s = d.scenes.get(id);
                        if (s != null) notify(0xC1, d.meshAddress, frame(id, s[0], s[1], s[2], s[3], s[4], s[5], s[6], 0, 0));
                    }
                }
                break;
            }
            case 0xE5: { // schedule [act, id, flags, month, day, hour, min, _, scene]; act 0 add 1 delete 2 modify 3 enable 4 disable
                if (n < 2) return;
                int act = u(p, 0), id = u(p, 1);
                for (SimMesh.Device d : targets) {
                    if (act == 0 || act == 2) {
                        d.alarms.put(id, Arrays.copyOfRange(p, 2, 9));
                    } else if (act == 1) {
                        if (id == 0xFF) d.alarms.clear();
                        else d.alarms.remove(id);
                    } else if (act == 3 || act == 4) {
                        byte[] a = d.alarms.get(id);
                        if (a != null) a[0] = (byte) (act == 3 ? a[0] | 0x80 : a[0] & 0x7F);
                    } else continue;
                    notify(0xEA, d.meshAddress, frame(0x00, 0x0C, act, id));
                }
                break;
            }
            case 0xE6: { // read schedules [_, 0xFF|0xFE list | id detail]
                if (n < 1) return;
                int id = u(p, n >= 2 ? 1 : 0);
                for (SimMesh.Device d : targets) {
                    if (id >= 0xFE) {
                        sendIdList(d, 0xE7, d.alarms.keySet(), id);
                    } else {
                        byte[] a = d.alarms.get(id);
                        if (a != null) notify(0xE7, d.meshAddress, frame(0xA5, id, a[0], a[1], a[2], a[3], a[4], a[5], a[6], 0));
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
    }

    // ---------------------------------------------------------------- reports

    /** 0xDC frames, two 5-byte entries each: [address, online, lum (0 when off), reserve, type]. */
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
        f[at + 2] = (byte) (d.online && d.on ? d.lum : 0);
        f[at + 3] = (byte) d.reserve;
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

    /** 0xEB answer to a product query: the last frame stored for it, or the status [AA, type, lum, ct, colour] for 0xAA. */
    private void reportConfig(SimMesh.Device d, int sub) {
        byte[] stored = d.config.get(sub);
        byte[] f = frame(sub);
        if (stored != null) {
            System.arraycopy(stored, 1, f, 1, Math.min(stored.length - 1, f.length - 1));
        } else if (sub == 0xAA) {
            f = frame(0xAA, d.type, d.on ? d.lum : 0, d.temperature, d.color);
        }
        notify(0xEB, d.meshAddress, f);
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

    private static boolean zeroFrom(byte[] p, int from) {
        for (int i = from; i < p.length; i++) if (p[i] != 0) return false;
        return true;
    }
}

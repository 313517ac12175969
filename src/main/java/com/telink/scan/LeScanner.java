/*
 * Wraps Android BLE scanning in a process-wide singleton that runs at most one scan at a time and
 * forwards only devices whose advertised name equals a configured name. Callers first obtain the
 * adapter through getAdapter2, hasAdapter or enableAdapter, then install a ScanListener with
 * setListener, which builds the platform callback for the running API level, and then call
 * startScan and stopScan. Raw results from either the Lollipop ScanCallback or the legacy
 * LeScanCallback are wrapped in ScanInfo and handed to a single-thread executor, where the name
 * filter runs and listener.onLeScan is called. The scanning and pending flags, guarded by the
 * instance lock, stop repeated start calls from launching a second scan.
 */
package com.telink.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.telink.util.Logger;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Le scanner
 */
public final class LeScanner {

    /**
     * Receives start, failure, stop and per-device events; replacing it through setListener also
     * rebuilds the platform callbacks.
     */
    private ScanListener listener;

    /**
     * Used only below Lollipop; created in setListener, so it stays null until a non-null listener
     * is set.
     */
    private BluetoothAdapter.LeScanCallback leCallback;

    /**
     * Used only on Lollipop and later, and built in setListener like the legacy callback.
     */
    private ScanCallback scanCallback;

    /**
     * Single background thread, so filtered results reach onLeScan one at a time in the order they
     * arrived.
     */
    private ExecutorService executor;

    /**
     * Cached by getAdapter2; until that runs, isAdapterEnabled returns false and startScan refuses
     * to start.
     */
    private BluetoothAdapter adapter;

    private BluetoothLeScanner scanner;

    /**
     * Set once a start has been requested, so a second startScan returns before the first
     * finishes; cleared on failure or stop.
     */
    private volatile boolean pending = false;

    /**
     * indicate whether the scanner is scanning
     * If the scanner started, the value will be true
     * When scan task stopped, the value will be false
     */
    private volatile boolean scanning = false;

    /**
     * Exact name a device must advertise to be reported; while it is null or empty, every result
     * is dropped.
     */
    private String deviceName;

    private LeScanner() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Holder-class idiom: the instance and its executor are created on first call.
     */
    public static LeScanner getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static LeScanner instance = new LeScanner();
    }


    /**
     * Returns true if a scan is already running or requested, without restarting it, and false
     * only when the cached adapter is missing or disabled; a start that fails later still returns
     * true and is reported through onScanFailed2.
     */
    public boolean startScan(UUID[] uuids) {

        synchronized (this) {

            synchronized (this) {
                if (scanning || pending) return true;
            }

            if (!this.isAdapterEnabled()) {
                return false;
            }

            synchronized (this) {
                // pending is raised before the platform call so a concurrent caller sees the scan
                // as taken even if starting it takes time.
                this.pending = true;
                startScanInternal(uuids);
            }

            return true;
        }
    }

    /**
     * Starts the platform scan and sets the flags from its outcome: success sets scanning and
     * calls onScanStarted, failure clears both flags and calls onScanFailed2.
     */
    private void startScanInternal(UUID[] uuids) {

        // On Lollipop and later the uuids argument is not used; the scan runs with no filters and
        // the name check does the selecting.
        if (this.isLollipop()) {

            this.scanner = adapter.getBluetoothLeScanner();

            if (this.scanner == null) {
                synchronized (this) {
                    scanning = false;
                    pending = false;
                }
                if (this.listener != null) {
                    this.listener.onScanFailed2();
                }
            } else {
                // Low-latency mode scans continuously at the highest duty cycle for fastest
                // discovery.
                ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                this.scanner.startScan(null, settings, scanCallback);

                synchronized (this) {
                    scanning = true;
                }
                this.listener.onScanStarted();
            }

        } else {

            // Legacy API: the uuids restrict results to devices advertising those services, and a
            // false return means the scan did not start.
            boolean startResult = adapter.startLeScan(uuids, leCallback);

            if (!startResult) {
                synchronized (this) {
                    scanning = false;
                    pending = false;
                }

                if (this.listener != null) {
                    this.listener.onScanFailed2();
                }

            } else {
                synchronized (this) {
                    scanning = true;
                }
                this.listener.onScanStarted();
            }
        }
    }

    /**
     * Picks which of the two scanning APIs and callbacks the class uses.
     */
    public boolean isLollipop() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Looks up the adapter once and caches it; later calls return the cached value and ignore the
     * context.
     */
    public BluetoothAdapter getAdapter2(Context context) {
        synchronized (this) {
            if (this.adapter == null) {
                BluetoothManager manager = (BluetoothManager) context
                        .getSystemService(Context.BLUETOOTH_SERVICE);
                adapter = manager.getAdapter();
            }
        }

        return adapter;
    }

    public boolean hasAdapter(Context context) {
        return getAdapter2(context) != null;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Must be called with a non-null listener before startScan, since only this builds the
     * callback passed to the platform; null clears the listener and leaves existing callbacks in
     * place.
     */
    public void setListener(ScanListener listener) {

        this.listener = listener;

        if (this.listener == null) {
            return;
        }

        if (this.isLollipop()) {

            this.scanCallback = new ScanCallback() {

                @Override
                public void onScanFailed(int errorCode) {

                    // An already-started error leaves the flags untouched because a scan is still
                    // running; any other code resets both flags and reports failure.
                    if (errorCode != ScanCallback.SCAN_FAILED_ALREADY_STARTED) {
                        synchronized (LeScanner.this) {
                            scanning = false;
                            pending = false;
                        }
                        if (LeScanner.this.listener != null) {
                            LeScanner.this.listener.onScanFailed2();
                        }
                    }
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {

                    if (!isLollipop()) return;

                    // Hands the result off the binder thread to the single-thread executor; a null
                    // scan record is passed through as null.
                    Observable
                            .just(new ScanInfo(result.getDevice(), result.getRssi(), result.getScanRecord() != null ? result.getScanRecord().getBytes() : null))
                            .observeOn(Schedulers.from(executor))
                            .subscribe(new Consumer<ScanInfo>() {
                                @Override
                                public void accept(ScanInfo scanInfo) {

                                    String name = scanInfo.getDevice().getName();

                                    // Drops devices with no name and any whose name differs in
                                    // case or content, e.g. name "Light" with deviceName "light"
                                    // is skipped.
                                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(deviceName) || !name.equals(deviceName)) {
                                        return;
                                    }

                                    byte[] scanRecord = null;
                                    if (scanInfo.getScanRecord() != null) {
                                        scanRecord = scanInfo.getScanRecord();
                                    }

                                    BluetoothDevice device = scanInfo.getDevice();
                                    int rssi = scanInfo.getRssi();

                                    if (LeScanner.this.listener != null) {
                                        LeScanner.this.listener.onLeScan(device, rssi, scanRecord);
                                    }
                                }
                            });
                }
            };

        } else {

            leCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
                    Observable
                            .just(new ScanInfo(bluetoothDevice, i, bytes))
                            .observeOn(Schedulers.from(executor))
                            .subscribe(new Consumer<ScanInfo>() {
                                @Override
                                public void accept(ScanInfo scanInfo) {

                                    String name = scanInfo.getDevice().getName();

                                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(deviceName) || !name.equals(deviceName)) {
                                        return;
                                    }

                                    byte[] scanRecord = null;
                                    if (scanInfo.getScanRecord() != null) {
                                        scanRecord = scanInfo.getScanRecord();
                                    }

                                    BluetoothDevice device = scanInfo.getDevice();
                                    int rssi = scanInfo.getRssi();

                                    if (LeScanner.this.listener != null) {
                                        LeScanner.this.listener.onLeScan(device, rssi, scanRecord);
                                    }
                                }
                            });
                }
            };
        }
    }


    /**
     * Does nothing unless scanning is true; otherwise stops the matching API's scan, clears both
     * flags and calls onScanStopped.
     */
    public void stopScan() {

        synchronized (this) {

            synchronized (this) {
                if (!scanning) return;
            }

            // Exceptions from the platform stop call are logged and swallowed so the flags still
            // reset and the listener is still told.
            try {
                if (isLollipop()) {
                    if (scanner != null) {
                        scanner.stopScan(scanCallback);
                    }
                } else {
                    if (adapter != null) {
                        adapter.stopLeScan(leCallback);
                    }
                }
            } catch (Exception e) {
                Logger.log("d", "LeBluetooth", "Bluetooth stop exception ");
            }

            synchronized (this) {
                pending = false;
                scanning = false;
            }

            if (this.listener != null) {
                this.listener.onScanStopped();
            }
        }
    }

    /**
     * Reads only the cached adapter and never looks it up, so one of the adapter getters must have
     * run first.
     */
    public boolean isAdapterEnabled() {
        BluetoothAdapter adapter = this.adapter;
        if (adapter != null) {
            return adapter.isEnabled();
        }
        return false;
    }

    /**
     * Returns true immediately when already on; otherwise returns the result of the enable request
     * itself, which does not mean the adapter is already on.
     */
    public boolean enableAdapter(Context context) {
        BluetoothAdapter adapter = getAdapter2(context);
        if (adapter == null) return false;
        if (adapter.isEnabled()) {
            return true;
        }
        return adapter.enable();
    }

    public boolean isScanning() {
        synchronized (this) {
            return scanning;
        }
    }

    /**
     * Callbacks for scan lifecycle; onLeScan runs on the scanner's executor thread, the others on
     * whichever thread triggered them.
     */
    public interface ScanListener {

        void onScanStarted();

        void onScanFailed2();

        void onScanStopped();

        void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord);
    }

}

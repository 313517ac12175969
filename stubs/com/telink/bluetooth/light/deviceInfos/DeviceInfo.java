// Stand-in for the Telink BLE SDK's DeviceInfo (outside code, not on Maven Central).
package com.telink.bluetooth.light.deviceInfos;

import android.os.Parcel;
import android.os.Parcelable;

import com.telink.bluetooth.light.model.ModuleType;

/**
 * A scanned or connected mesh device. status carries the connection code of a status broadcast
 * (0 connecting, 1 connected, 2 logging in, 3 logged in, 4 logged out, 10/12 mesh update done /
 * failed, 50-55 OTA, 60/61 firmware read).
 */
public class DeviceInfo implements Parcelable {

    public String macAddress;
    public String meshName;
    public int meshAddress;
    public int productUUID;
    public int status;
    public String firmwareRevision;
    public int manufacturerId;
    public int productId;
    public ModuleType moduleType = ModuleType.MODULE_NULL;
    public String moduleVersion;

    public DeviceInfo() {
    }

    protected DeviceInfo(Parcel in) {
        macAddress = in.readString();
        meshName = in.readString();
        meshAddress = in.readInt();
        productUUID = in.readInt();
        status = in.readInt();
        firmwareRevision = in.readString();
        manufacturerId = in.readInt();
        productId = in.readInt();
        int m = in.readInt();
        moduleType = m < 0 ? ModuleType.MODULE_NULL : ModuleType.values()[m];
        moduleVersion = in.readString();
    }

    /** "8250", "8266", "8269", or "X" when the module is unknown. */
    public String getModuleType() {
        if (moduleType == null || moduleType == ModuleType.MODULE_NULL) return "X";
        return moduleType.name().substring("MODULE_".length());
    }

    public String getModuleVersion() {
        return moduleVersion == null ? "" : moduleVersion;
    }

    /** A copy of the fields declared here. */
    public DeviceInfo copyNew_2() {
        DeviceInfo d = new DeviceInfo();
        copyTo(d);
        return d;
    }

    protected void copyTo(DeviceInfo d) {
        d.macAddress = macAddress;
        d.meshName = meshName;
        d.meshAddress = meshAddress;
        d.productUUID = productUUID;
        d.status = status;
        d.firmwareRevision = firmwareRevision;
        d.manufacturerId = manufacturerId;
        d.productId = productId;
        d.moduleType = moduleType;
        d.moduleVersion = moduleVersion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(macAddress);
        dest.writeString(meshName);
        dest.writeInt(meshAddress);
        dest.writeInt(productUUID);
        dest.writeInt(status);
        dest.writeString(firmwareRevision);
        dest.writeInt(manufacturerId);
        dest.writeInt(productId);
        dest.writeInt(moduleType == null ? -1 : moduleType.ordinal());
        dest.writeString(moduleVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public String toString() {
        return "DeviceInfo{mac=" + macAddress + ", mesh=" + meshAddress + ", type=" + productUUID + ", status=" + status + "}";
    }
}

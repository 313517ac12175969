// Stand-in for the Telink BLE SDK's UpdataDeviceInfo (outside code, not on Maven Central).
package com.telink.bluetooth.light.deviceInfos;

import android.os.Parcel;

/** A device queued for a mesh name/password change, with the caller's progress flags. */
public class UpdataDeviceInfo extends DeviceInfo {

    public boolean updated;
    public int retryCount;

    public UpdataDeviceInfo() {
    }

    protected UpdataDeviceInfo(Parcel in) {
        super(in);
        updated = in.readInt() != 0;
        retryCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(updated ? 1 : 0);
        dest.writeInt(retryCount);
    }

    public static final Creator<UpdataDeviceInfo> CREATOR = new Creator<UpdataDeviceInfo>() {
        @Override
        public UpdataDeviceInfo createFromParcel(Parcel in) {
            return new UpdataDeviceInfo(in);
        }

        @Override
        public UpdataDeviceInfo[] newArray(int size) {
            return new UpdataDeviceInfo[size];
        }
    };
}

// Stand-in for the Telink BLE SDK's OtaDeviceInfo (outside code, not on Maven Central).
package com.telink.bluetooth.light.deviceInfos;

import android.os.Parcel;

/** OTA target: e is the firmware image, f the progress in percent (status 52). */
public class OtaDeviceInfo extends DeviceInfo {

    public byte[] e;
    public int f;

    public OtaDeviceInfo() {
    }

    protected OtaDeviceInfo(Parcel in) {
        super(in);
        e = in.createByteArray();
        f = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(e);
        dest.writeInt(f);
    }

    public static final Creator<OtaDeviceInfo> CREATOR = new Creator<OtaDeviceInfo>() {
        @Override
        public OtaDeviceInfo createFromParcel(Parcel in) {
            return new OtaDeviceInfo(in);
        }

        @Override
        public OtaDeviceInfo[] newArray(int size) {
            return new OtaDeviceInfo[size];
        }
    };
}

// Stand-in for the Telink BLE SDK's NotificationInfo (outside code, not on Maven Central).
package com.telink.bluetooth.light.deviceInfos;

import android.os.Parcel;
import android.os.Parcelable;

/** One mesh notification: opcode, source mesh address, parameter bytes. */
public class NotificationInfo implements Parcelable {

    public int opcode;
    public int address;
    public byte[] params;

    public NotificationInfo() {
    }

    public NotificationInfo(int opcode, int address, byte[] params) {
        this.opcode = opcode;
        this.address = address;
        this.params = params;
    }

    protected NotificationInfo(Parcel in) {
        opcode = in.readInt();
        address = in.readInt();
        params = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(opcode);
        dest.writeInt(address);
        dest.writeByteArray(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationInfo> CREATOR = new Creator<NotificationInfo>() {
        @Override
        public NotificationInfo createFromParcel(Parcel in) {
            return new NotificationInfo(in);
        }

        @Override
        public NotificationInfo[] newArray(int size) {
            return new NotificationInfo[size];
        }
    };
}

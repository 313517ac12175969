/*
 * Serializable IDevice record for a detector. Its name, icon resource, mesh address, mode and
 * DeviceStatus sit in public fields with plain accessors, and it keeps a list of timestamped
 * readings in the nested DetectorBean type. updateIcon picks the icon from status alone, and the
 * Detectors list finds instances by meshAddress.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Detector implements Serializable, IDevice {

    private static final long serialVersionUID = 1l;

    public String name;
    public int icon;
    public int meshAddress;
    public int mode;
    public DeviceStatus status;

    /**
     * Initialized at declaration, so both constructors start with an empty reading list.
     */
    public List<DetectorBean> datas = new ArrayList<>();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    @Override
    public DeviceStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    public Detector() {
    }

    public Detector(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }


    /**
     * Any status other than OFFLINE, including null, gives the on icon.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            icon = R.drawable.ic_accessories_detecter_on;
        }
    }

    /**
     * One reading whose date is kept as a string; toString prints all four fields for logging.
     */
    public static class DetectorBean implements Serializable {

        // readings in watts (w), volts (v) and amperes (a)
        public String date;
        public float w;
        public float v;
        public float a;

        @Override
        public String toString() {
            return "DetectorBean{" +
                    "date='" + date + '\'' +
                    ", w=" + w +
                    ", v=" + v +
                    ", a=" + a +
                    '}';
        }
    }
}

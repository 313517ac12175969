/*
 * Describes one socket device: its name, mesh address, icon resource, mode, status and list of
 * timer settings. The IDevice getters and setters read and write the public fields directly.
 * updateIcon maps the current status to a drawable, so it must be called after setStatus for the
 * icon to follow the new status. Timer entries are found by their index with a linear scan under
 * the Socket's own lock.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Socket implements Serializable, IDevice {

    private static final long serialVersionUID = 1L;

    public String name;
    public int meshAddress;
    public int icon;

    public int mode;
    public DeviceStatus status;

    /**
     * Starts empty. The index scans below read it under the Socket's monitor, which only keeps out
     * writers that lock the same Socket.
     */
    public List<TimeSetting> timeSettingList = new ArrayList<>();

    public Socket() {
    }

    /**
     * Returns true at the first entry whose index equals scheIndex; an empty list returns false.
     */
    public boolean containsScheId(int scheIndex) {
        synchronized (this) {
            int size = this.timeSettingList.size();
            for (int i = 0; i < size; i++) {
                if (timeSettingList.get(i).index == scheIndex) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the first matching entry, so when indexes repeat, later entries are never returned
     * here; returns null when nothing matches.
     */
    public TimeSetting getByScheIndex(int scheIndex) {
        synchronized (this) {
            int size = this.timeSettingList.size();
            for (int i = 0; i < size; i++) {
                TimeSetting setting = timeSettingList.get(i);
                if (setting.index == scheIndex) {
                    return setting;
                }
            }
            return null;
        }
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DeviceStatus getStatus() {
        return status;
    }

    @Override
    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setStatus(DeviceStatus status) {
        this.status = status;
    }

    /**
     * Example: status ON gives the socket-on drawable. A null status, or any status other than
     * OFFLINE, OFF or ON, leaves icon unchanged.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else if (status == DeviceStatus.OFF) {
            icon = R.drawable.ic_accessories_socket_off;
        } else if (status == DeviceStatus.ON) {
            icon = R.drawable.ic_accessories_socket_on;
        }
    }

    /**
     * Plain timer record whose public ints are set by the constructor with no range checks, so
     * month, day, hour and min hold whatever the caller passes.
     */
    public static class TimeSetting {

        /**
         * 是否开启
         */
        public int enable;

        public int month;

        public int day;

        public int hour;

        public int min;

        /**
         * 定时器序号
         */
        public int index;

        public TimeSetting(int enable, int month, int day, int hour, int min, int index) {
            this.enable = enable;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.min = min;
            this.index = index;
        }
    }


    public Socket(int meshAddress, String name, int icon) {
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }
}

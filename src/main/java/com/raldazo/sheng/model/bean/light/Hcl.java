/*
 * Holds one colour-temperature schedule device as a serializable IDevice. Besides the shared
 * device fields, it keeps two schedules of TimeBarSet bars keyed by slot number: one with 13 slots
 * labelled 07:00 to 19:00, and one with 24 slots labelled 00:00 to 23:00. The no-argument
 * constructor builds both schedules. Each bar carries a brightness value, a colour temperature
 * value and an enable flag. reset clears the remote binding, the time and every bar's settings but
 * keeps the slot labels, while updateIcon works out the icon from status, enable and mode.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 调节色温灯配置信息
 */
public class Hcl implements Serializable, IDevice {
    private static final long serialVersionUID = 1L;
    public int meshAddress;
    public String name;
    public int icon;
    public int mode;
    public int enable;//开关，10为开
    public DeviceStatus status;

    /**
     * Any value other than -1 counts as a bound remote, and reset puts -1 back.
     */
    public int ctrAddress = -1;//绑定的遥控器，-1为空

    /**
     * Keys run from 1 to 13 and equal each bar's number; the bar's index is one less, so key 1
     * holds index 0.
     */
    public Map<Integer, TimeBarSet> mTimeSetMaps = new ConcurrentHashMap<>();//13个时间段
    /**
     * Keys run from 1 to 24 in the same way, so key 24 holds index 23.
     */
    public Map<Integer, TimeBarSet> mTimeSetMaps24 = new ConcurrentHashMap<>();//24个时间段

    /**
     * Starts at 0, and reset sets it back to 0.
     */
    public int time;//指定时间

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

    /**
     * Calls this() first so that both schedules are built before the identity fields are set;
     * without that call the maps would stay empty.
     */
    public Hcl(int meshAddress, String name, int icon) {
        this();
        this.meshAddress = meshAddress;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Both schedules must be filled here, because reset only changes bars that already exist and
     * never adds any.
     */
    public Hcl() {
        // Runs i from 1 to 13. Each bar gets index i-1, number i, and a label i-1 hours after
        // 07:00, so i = 1 gives 07:00 and i = 13 gives 19:00.
        for (int i = 1; i < 14; i++) {
            TimeBarSet timeBarSet = new TimeBarSet();
            timeBarSet.setIndex(i - 1);
            timeBarSet.setNumber(i);
            // Every i in the loop range has a case, so this starting value is always replaced
            // before setTimeShow is called.
            String time = "";
            switch (i) {
                case 1: {
                    time = "07:00";
                    break;
                }
                case 2: {
                    time = "08:00";
                    break;
                }
                case 3: {
                    time = "09:00";
                    break;
                }
                case 4: {
                    time = "10:00";
                    break;
                }
                case 5: {
                    time = "11:00";
                    break;
                }
                case 6: {
                    time = "12:00";
                    break;
                }
                case 7: {
                    time = "13:00";
                    break;
                }
                case 8: {
                    time = "14:00";
                    break;
                }
                case 9: {
                    time = "15:00";
                    break;
                }
                case 10: {
                    time = "16:00";
                    break;
                }
                case 11: {
                    time = "17:00";
                    break;
                }
                case 12: {
                    time = "18:00";
                    break;
                }
                case 13: {
                    time = "19:00";
                    break;
                }
            }
            timeBarSet.setTimeShow(time);
            // The map key is the 1-based number, not the 0-based index.
            mTimeSetMaps.put(i, timeBarSet);
        }

        // Runs i from 1 to 24, labelling each bar i-1 hours after midnight: i = 1 gives 00:00, i =
        // 8 gives 07:00 and i = 24 gives 23:00. Bar 8 here therefore has the same label as bar 1
        // of the 13-slot schedule.
        for (int i = 1; i < 25; i++) {
            TimeBarSet timeBarSet = new TimeBarSet();
            timeBarSet.setIndex(i - 1);
            timeBarSet.setNumber(i);
            String time = "";
            switch (i) {
                case 1: {
                    time = "00:00";
                    break;
                }
                case 2: {
                    time = "01:00";
                    break;
                }
                case 3: {
                    time = "02:00";
                    break;
                }
                case 4: {
                    time = "03:00";
                    break;
                }
                case 5: {
                    time = "04:00";
                    break;
                }
                case 6: {
                    time = "05:00";
                    break;
                }
                case 7: {
                    time = "06:00";
                    break;
                }
                case 8: {
                    time = "07:00";
                    break;
                }
                case 9: {
                    time = "08:00";
                    break;
                }
                case 10: {
                    time = "09:00";
                    break;
                }
                case 11: {
                    time = "10:00";
                    break;
                }
                case 12: {
                    time = "11:00";
                    break;
                }
                case 13: {
                    time = "12:00";
                    break;
                }
                case 14: {
                    time = "13:00";
                    break;
                }
                case 15: {
                    time = "14:00";
                    break;
                }
                case 16: {
                    time = "15:00";
                    break;
                }
                case 17: {
                    time = "16:00";
                    break;
                }
                case 18: {
                    time = "17:00";
                    break;
                }
                case 19: {
                    time = "18:00";
                    break;
                }
                case 20: {
                    time = "19:00";
                    break;
                }
                case 21: {
                    time = "20:00";
                    break;
                }
                case 22: {
                    time = "21:00";
                    break;
                }
                case 23: {
                    time = "22:00";
                    break;
                }
                case 24: {
                    time = "23:00";
                    break;
                }
            }
            timeBarSet.setTimeShow(time);
            mTimeSetMaps24.put(i, timeBarSet);
        }
    }

    /**
     * Only the remote binding, the time and the bar settings go back to their starting values. It
     * leaves name, mode, enable and status alone, along with each bar's index, number and label.
     */
    public void reset() {
        ctrAddress = -1;
        time = 0;

        // Goes through every key in each map and resets that bar in place; the bar objects are
        // kept, not replaced.
        for (Integer key : mTimeSetMaps.keySet()) {
            mTimeSetMaps.get(key).reset();
        }
        for (Integer key : mTimeSetMaps24.keySet()) {
            mTimeSetMaps24.get(key).reset();
        }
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
     * OFFLINE wins over everything else. Otherwise enable 10 picks an "on" icon and any other
     * value picks an "off" icon, while mode 35 picks the hcl icon and any other mode picks the
     * hcl24 one. For example, enable 10 with mode 35 gives ic_accessories_hcl_on, and enable 0
     * with mode 36 gives ic_accessories_hcl24_off. A null status is not OFFLINE, so it goes on to
     * these checks.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_accessories_offline;
        } else {
            if (enable == 10) {
                if (mode == 35) {
                    icon = R.drawable.ic_accessories_hcl_on;
                } else {
                    icon = R.drawable.ic_accessories_hcl24_on;
                }
            } else {
                if (mode == 35) {
                    icon = R.drawable.ic_accessories_hcl_off;
                } else {
                    icon = R.drawable.ic_accessories_hcl24_off;
                }
            }
        }
    }

    /*
     * 时钟条设置
     * */
    public static class TimeBarSet implements Serializable {
        /**
         * The Hcl constructor fixes the slot fields, index, number and timeShow, while brightness,
         * colour temperature and enable are the settings that can be changed and that reset
         * clears.
         */
        int index;//序号
        int number;//时钟标号
        String timeShow;//显示时间

        /**
         * Both values start at 0 and go back to 0 on reset; the setters do not enforce any range.
         */
        int barLumSet = 0;//进度条亮度值
        int barTempSet = 0;//进度条色温值

        boolean enable;


        public int getBarLumSet() {
            return barLumSet;
        }

        public int getBarTempSet() {
            return barTempSet;
        }

        public int getIndex() {
            return index;
        }

        public int getNumber() {
            return number;
        }

        public String getTimeShow() {
            return timeShow;
        }

        public boolean isEnable() {
            return enable;
        }

        /**
         * Clears only the settings, so a bar keeps its slot and label after a reset.
         */
        public void reset() {
            enable = false;
            barLumSet = 0;
            barTempSet = 0;

        }

        public void setBarLumSet(int barLumSet) {
            this.barLumSet = barLumSet;
        }

        public void setBarTempSet(int barTempSet) {
            this.barTempSet = barTempSet;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setTimeShow(String timeShow) {
            this.timeShow = timeShow;
        }

        /**
         * Sets only the settings; index, number and timeShow stay 0, 0 and null until they are
         * set, so a bar built this way has no slot or label.
         */
        public TimeBarSet(boolean enable, int barLumSet, int barTempSet) {
            this.enable = enable;
            this.barLumSet = barLumSet;
            this.barTempSet = barTempSet;
        }

        /**
         * Used by the Hcl constructor, which then sets the index, number and label.
         */
        public TimeBarSet() {
        }
    }
}

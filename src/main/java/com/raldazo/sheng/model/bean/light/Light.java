/*
 * Mutable model of one mesh light that the app sorts, copies and draws. Callers set status, mode
 * and enable through the public fields or the IDevice setters, then call updateIcon(), which
 * derives the icon drawable from those three values; changing them does not refresh icon by
 * itself. compareTo orders lights by mesh address. copy() and copyNew() build a new Light holding
 * every field's current value. RelayMode attaches an integer code to each of its two constants.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.model.DeviceStatus;

import java.io.Serializable;

/**
 * Light device model
 */
public final class Light implements Comparable<Light>, IDevice, Serializable, com.telink.bluetooth.light.deviceInfos.a_2<Light> {
    private static final long serialVersionUID = 1L;
    /**
     * Starts as Relay; copy() carries it over and relayMode() returns it, but nothing in this
     * class switches it.
     */
    public RelayMode relayMode = RelayMode.Relay;
    /**
     * offline by default
     */
    public DeviceStatus status = DeviceStatus.OFFLINE;
    /**
     * Starts OFFLINE like status but is independent of it: updateIcon never reads it, and copy()
     * carries it across.
     */
    public DeviceStatus relaySceneStatus = DeviceStatus.OFFLINE;

    /**
     * The only key used for ordering: compareTo reads it through getAddress.
     */
    public int meshAddress;
    /**
     * Starts as an empty string, not null, so getName() returns "" until setName or a constructor
     * assigns another value.
     */
    public String name = "";
    public String macAddress;
    /**
     * The initial drawable is the same one updateIcon uses as its ON fallback, and it stays until
     * updateIcon or setIcon replaces it.
     */
    public int icon = R.drawable.ic_light_defalue_on_a;

    public int brightness;
    public int color;
    public int temperature;
    public int ww;

    /**
     * Device type code that updateIcon maps to a drawable; values 97 to 108 also make
     * isSmartGroupLight true.
     */
    public int mode;

    /**
     * Only copy() touches it in this class, duplicating it through copyNew_2().
     */
    public DeviceInfo raw;
    /**
     * Read by updateIcon only when mode is 0x30, where 11 and 10 choose between two curtain
     * drawables.
     */
    public int enable;

    /**
     * The upper and lower lux and temp readings and curtainconer are set only by the 11-argument
     * constructor or by direct assignment; copy() carries them over, and updateIcon ignores them.
     */
    public int upperlux;
    public int uppertemp;

    public int curtainconer;

    public int lowerlux;
    public int lowertemp;

    /**
     * Returns the same value as getMeshAddress(); compareTo uses this accessor.
     */
    public int getAddress() {
        return this.meshAddress;
    }

    @Override
    public int getIcon() {
        return this.icon;
    }

    @Override
    public int getMeshAddress() {
        return this.meshAddress;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public DeviceStatus getStatus() {
        return this.status;
    }

    /**
     * True for exactly the twelve modes 97 through 108. updateIcon draws each of them like the
     * mode 96 lower, so 97 looks like mode 1 and 108 like mode 12.
     */
    public boolean isSmartGroupLight() {
        return mode == 97 || mode == 98 || mode == 99 || mode == 100 || mode == 101 || mode == 102 || mode == 103 || mode == 104 || mode == 105 || mode == 106 || mode == 107 || mode == 108;
    }

    public RelayMode relayMode() {
        return relayMode;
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
     * Checks status before mode, so OFFLINE wins whatever the mode is. If status is null or
     * anything other than OFFLINE, OFF or ON, icon keeps its previous value.
     */
    public void updateIcon() {
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_light_offline;
        } else {
            if (status == DeviceStatus.OFF) {
                // Only the low byte of mode is matched here: 0x161 (353) masks to 97 and gets
                // ic_light_off_01, while the ON branch below compares the full value and sends 353
                // to its default.
                switch (mode & 0xFF) {
                    // Each of modes 1 to 12 shares a body with its twin from 97 to 108; for
                    // example, 100 falls through with 0x04 and gets ic_light_off_04.
                    case 0x01:
                    case 97:
                        icon = R.drawable.ic_light_off_01;
                        break;
                    case 0x02:
                    case 98:
                        icon = R.drawable.ic_light_off_02;
                        break;
                    case 0x03:
                    case 99:
                        icon = R.drawable.ic_light_off_03;
                        break;
                    case 0x04:
                    case 100:
                        icon = R.drawable.ic_light_off_04;
                        break;
                    case 0x05:
                    case 101:
                        icon = R.drawable.ic_light_off_05;
                        break;
                    case 0x06:
                    case 102:
                        icon = R.drawable.ic_light_off_06;
                        break;
                    case 0x07:
                    case 103:
                        icon = R.drawable.ic_light_off_07;
                        break;
                    case 0x08:
                    case 104:
                        icon = R.drawable.ic_light_off_08;
                        break;
                    case 0x09:
                    case 105:
                        icon = R.drawable.ic_light_off_09;
                        break;
                    case 0x0A:
                    case 106:
                        icon = R.drawable.ic_light_off_10;
                        break;
                    case 0x0B:
                    case 107:
                        icon = R.drawable.ic_light_off_11;
                        break;
                    case 0x0C:
                    case 108:
                        icon = R.drawable.ic_light_off_12;
                        break;
                    // Modes 13 to 24 have no twin, and the drawable suffix equals the decimal
                    // mode; for example, 0x18 is 24 and gets ic_light_off_24.
                    case 0x0D:
                        icon = R.drawable.ic_light_off_13;
                        break;
                    case 0x0E:
                        icon = R.drawable.ic_light_off_14;
                        break;
                    case 0x0F:
                        icon = R.drawable.ic_light_off_15;
                        break;
                    case 0x10:
                        icon = R.drawable.ic_light_off_16;
                        break;
                    case 0x11:
                        icon = R.drawable.ic_light_off_17;
                        break;
                    case 0x12:
                        icon = R.drawable.ic_light_off_18;
                        break;
                    case 0x13:
                        icon = R.drawable.ic_light_off_19;
                        break;
                    case 0x14:
                        icon = R.drawable.ic_light_off_20;
                        break;
                    case 0x15:
                        icon = R.drawable.ic_light_off_21;
                        break;
                    case 0x16:
                        icon = R.drawable.ic_light_off_22;
                        break;
                    case 0x17:
                        icon = R.drawable.ic_light_off_23;
                        break;
                    case 0x18:
                        icon = R.drawable.ic_light_off_24;
                        break;
                    // This is the only mode that consults enable. If enable is neither 11 nor 10,
                    // the break leaves icon as it was, for example the offline drawable from an
                    // earlier call.
                    case 0x30:
                        //curtain
                        if (enable == 11) {
                            icon = R.drawable.ic_accessories_curtain_off;
                        } else if (enable == 10) {
                            icon = R.drawable.ic_accessories_curtain_on;
                        }
                        break;
                    // 0x41 is 65 and 0x4F is 79, so the suffixes still follow the decimal mode.
                    // 0x43 and 0x44 (67 and 68) have no case and take the default.
                    case 0x41:
                        icon = R.drawable.ic_light_off_65;
                        break;
                    case 0x42:
                        icon = R.drawable.ic_light_off_66;
                        break;
                    case 0x45:
                        icon = R.drawable.ic_light_off_69;
                        break;
                    case 0x46:
                        icon = R.drawable.ic_light_off_70;
                        break;
                    case 0x47:
                        icon = R.drawable.ic_light_off_71;
                        break;
                    case 0x48:
                        icon = R.drawable.ic_light_off_72;
                        break;
                    case 0x49:
                        icon = R.drawable.ic_light_off_73;
                        break;
                    case 0x4A:
                        icon = R.drawable.ic_light_off_74;
                        break;
                    case 0x4B:
                        icon = R.drawable.ic_light_off_75;
                        break;
                    case 0x4C:
                        icon = R.drawable.ic_light_off_76;
                        break;
                    case 0x4D:
                        icon = R.drawable.ic_light_off_77;
                        break;
                    case 0x4E:
                        icon = R.drawable.ic_light_off_78;
                        break;
                    case 0x4F:
                        icon = R.drawable.ic_light_off_79;
                        break;
                    // The labels switch to decimal from here; 82 has no case and takes the
                    // default.
                    case 80:
                        icon = R.drawable.ic_light_off_80;
                        break;
                    case 81:
                        icon = R.drawable.ic_light_off_81;
                        break;
                    // 83 reuses the mode 81 drawable, and each call that reaches this case prints
                    // a line to standard output.
                    case 83:
                        System.out.println(" light sr === : top === ");
                        icon = R.drawable.ic_light_off_81;
                        break;
                    case 84:
                        icon = R.drawable.ic_desktopmood_light_off;
                        break;
                    case 85:
                        icon = R.drawable.ic_downmood_light_off;
                        break;
                    // 86 and 87 do not follow the suffix pattern: they map to ic_light_off_83 and
                    // ic_light_off_57.
                    case 86:
                        icon = R.drawable.ic_light_off_83;
                        break;
                    case 87:
                        icon = R.drawable.ic_light_off_57;
                        break;
                    // Any unlisted low byte, including a mode of 0, gets the generic off drawable.
                    default:
                        icon = R.drawable.ic_light_defalue_off_a;
                        break;
                }
            } else if (status == DeviceStatus.ON) {
                // No mask is applied here, so a label must equal mode exactly. Otherwise the
                // mapping mirrors the OFF branch, with the same 97 to 108 twins, the same curtain
                // rule and the same exceptions for 83, 86 and 87.
                switch (mode) {
                    case 0x01:
                    case 97:
                        icon = R.drawable.ic_light_on_01;
                        break;
                    case 0x02:
                    case 98:
                        icon = R.drawable.ic_light_on_02;
                        break;
                    case 0x03:
                    case 99:
                        icon = R.drawable.ic_light_on_03;
                        break;
                    case 0x04:
                    case 100:
                        icon = R.drawable.ic_light_on_04;
                        break;
                    case 0x05:
                    case 101:
                        icon = R.drawable.ic_light_on_05;
                        break;
                    case 0x06:
                    case 102:
                        icon = R.drawable.ic_light_on_06;
                        break;
                    case 0x07:
                    case 103:
                        icon = R.drawable.ic_light_on_07;
                        break;
                    case 0x08:
                    case 104:
                        icon = R.drawable.ic_light_on_08;
                        break;
                    case 0x09:
                    case 105:
                        icon = R.drawable.ic_light_on_09;
                        break;
                    case 0x0A:
                    case 106:
                        icon = R.drawable.ic_light_on_10;
                        break;
                    case 0x0B:
                    case 107:
                        icon = R.drawable.ic_light_on_11;
                        break;
                    case 0X0C:
                    case 108:
                        icon = R.drawable.ic_light_on_12;
                        break;
                    case 0x0D:
                        icon = R.drawable.ic_light_on_13;
                        break;
                    case 0x0E:
                        icon = R.drawable.ic_light_on_14;
                        break;
                    case 0x0F:
                        icon = R.drawable.ic_light_on_15;
                        break;
                    case 0x10:
                        icon = R.drawable.ic_light_on_16;
                        break;
                    case 0x11:
                        icon = R.drawable.ic_light_on_17;
                        break;
                    case 0x12:
                        icon = R.drawable.ic_light_on_18;
                        break;
                    case 0x13:
                        icon = R.drawable.ic_light_on_19;
                        break;
                    case 0x14:
                        icon = R.drawable.ic_light_on_20;
                        break;
                    case 0x15:
                        icon = R.drawable.ic_light_on_21;
                        break;
                    case 0x16:
                        icon = R.drawable.ic_light_on_22;
                        break;
                    case 0x17:
                        icon = R.drawable.ic_light_on_23;
                        break;
                    case 0x18:
                        icon = R.drawable.ic_light_on_24;
                        break;
                    case 0x30:
                        //curtain
                        if (enable == 11) {
                            icon = R.drawable.ic_accessories_curtain_off;
                        } else if (enable == 10) {
                            icon = R.drawable.ic_accessories_curtain_on;
                        }
                        break;
                    case 65:
                        icon = R.drawable.ic_light_on_65;
                        break;
                    case 66:
                        icon = R.drawable.ic_light_on_66;
                        break;
                    case 0x45:
                        icon = R.drawable.ic_light_on_69;
                        break;
                    case 0x46:
                        icon = R.drawable.ic_light_on_70;
                        break;
                    case 0X47:
                        icon = R.drawable.ic_light_on_71;
                        break;
                    case 0X48:
                        icon = R.drawable.ic_light_on_72;
                        break;
                    case 0X49:
                        icon = R.drawable.ic_light_on_73;
                        break;
                    case 0x4A:
                        icon = R.drawable.ic_light_on_74;
                        break;
                    case 75:
                        icon = R.drawable.ic_light_on_75;
                        break;
                    case 0x4C:
                        icon = R.drawable.ic_light_on_76;
                        break;
                    case 0x4D:
                        icon = R.drawable.ic_light_on_77;
                        break;
                    case 78:
                        icon = R.drawable.ic_light_on_78;
                        break;
                    case 79:
                        icon = R.drawable.ic_light_on_79;
                        break;
                    case 0x50:
                        icon = R.drawable.ic_light_on_80;
                        break;
                    case 0x51:
                        icon = R.drawable.ic_light_on_81;
                        break;
                    case 0x53:
                        System.out.println(" light sr === : down === ");
                        icon = R.drawable.ic_light_on_81;
                        break;
                    case 0x54:
                        icon = R.drawable.ic_desktopmood_light_on;
                        break;
                    case 0x55:
                        icon = R.drawable.ic_downmood_light_on;
                        break;
                    case 0x56:
                        icon = R.drawable.ic_light_on_83;
                        break;
                    case 0x57:
                        icon = R.drawable.ic_light_on_57;
                        break;
                    // Unlisted modes such as 67, 68 or 82 fall back to the generic on drawable
                    // that a new Light starts with.
                    default:
                        icon = R.drawable.ic_light_defalue_on_a;
                        break;
                }
            }
        }
    }

    /**
     * Ascending mesh address: a light at 3 compared with one at 5 returns -2, so it sorts first.
     * Name and mode are not consulted, so two lights at the same address compare as 0.
     */
    @Override
    public int compareTo(Light otherLight) {
        return this.getAddress() - otherLight.getAddress();
    }

    /**
     * Leaves every field at its declared default: OFFLINE status, Relay relayMode, empty name and
     * the default on icon, with mode and all numeric readings at 0.
     */
    public Light() {
    }

    /**
     * Field-by-field copy, including enable. A null raw stays null,
     * and name and macAddress refer to the same strings.
     */
    public Light copy() {
        // Every instance field is assigned below. A field added to the class has to be added here
        // too, or copies will hold its default value.
        Light newLight = new Light();
        newLight.meshAddress = this.meshAddress;
        newLight.mode = mode;
        // status, relaySceneStatus and relayMode hold enum constants, so assigning them shares the
        // same constant between the two objects.
        newLight.status = status;
        newLight.relaySceneStatus = relaySceneStatus;
        newLight.name = this.name;
        newLight.icon = this.icon;
        newLight.macAddress = this.macAddress;
        newLight.brightness = this.brightness;
        newLight.color = this.color;
        newLight.temperature = this.temperature;
        newLight.ww = this.ww;
        newLight.enable = this.enable;
        // raw goes through copyNew_2() instead of a plain assignment; whether the result is a
        // separate DeviceInfo depends on that method.
        if (this.raw != null)
            newLight.raw = raw.copyNew_2();
        newLight.relayMode = relayMode;

        newLight.upperlux = this.upperlux;
        newLight.uppertemp = this.uppertemp;

        newLight.lowerlux = this.lowerlux;
        newLight.lowertemp = this.lowertemp;

        newLight.curtainconer = this.curtainconer;

        return newLight;
    }

    /**
     * Relay carries 0x01 and Light carries 0x02, and getHex() returns them. This constant named
     * Light is distinct from the enclosing Light class.
     */
    public enum RelayMode {
        Relay(0x01),
        Light(0x02);
        /**
         * Package-private and set only by the constructor; getHex() is the public way to read it.
         */
        int hex;

        RelayMode(int hex) {
            this.hex = hex;
        }

        public int getHex() {
            return hex;
        }
    }

    /**
     * Meets the a_2 copy contract by returning copy(), typed as Object.
     */
    @Override
    public Object copyNew() {
        return copy();
    }

    /**
     * relayMode, status, icon, macAddress, raw, ww, enable and the lux, temp and curtainconer
     * fields keep their defaults. Because status stays OFFLINE, updateIcon() picks the offline
     * drawable until status is changed.
     */
    public Light(String name, int meshAddress, int brightness, int color, int temperature, int mode) {
        this.name = name;
        this.meshAddress = meshAddress;
        this.brightness = brightness;
        this.color = color;
        this.temperature = temperature;
        this.mode = mode;
    }

    /**
     * Same as the six-argument constructor, plus the upper and lower readings and curtainconer,
     * which it stores as given without range checks.
     */
    public Light(String name, int meshAddress, int brightness, int color, int temperature, int mode, int upperlux, int uppertemp, int lowerlux, int lowertemp, int curtainconer) {
        this.name = name;
        this.meshAddress = meshAddress;
        this.brightness = brightness;
        this.color = color;
        this.temperature = temperature;
        this.mode = mode;

        this.upperlux = upperlux;
        this.uppertemp = uppertemp;

        this.lowerlux = lowerlux;
        this.lowertemp = lowertemp;
        this.curtainconer = curtainconer;
    }
}

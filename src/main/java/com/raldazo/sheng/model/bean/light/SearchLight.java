/*
 * Holds one Bluetooth mesh device found during a scan, on top of DeviceInfo, together with the
 * icon, name and type code used to show it. The numeric mode field is the device-type code, and it
 * drives both public update methods. updateIcon combines mode with status to pick a drawable
 * resource id into icon. updateName uses mode to pick a per-type registry, looks up the inherited
 * meshAddress there, and falls back to a prefix plus the address. Neither method runs by itself:
 * callers must set mode, status and meshAddress first and call the methods again after any of them
 * change.
 */
package com.raldazo.sheng.model.bean.light;

import com.raldazo.sheng.app.ui20.lamptitude.R;
import com.telink.bluetooth.light.deviceInfos.DeviceInfo;
import com.telink.bluetooth.light.model.DeviceStatus;

/**
 * Adds display-only fields to DeviceInfo; all of them are public and written directly by callers,
 * so no method here checks or keeps them consistent with each other.
 */
public class SearchLight extends DeviceInfo {
    /**
     * Android drawable resource id chosen by updateIcon; it is 0 until updateIcon runs with a
     * status it handles.
     */
    public int icon;
    /**
     * Starts as ON, so a fresh instance gets an ON-branch icon from updateIcon unless the caller
     * sets another status first.
     */
    public DeviceStatus status = DeviceStatus.ON;
    /**
     * Display name written by updateName, either copied from a registry entry or built as a prefix
     * plus meshAddress; null until updateName is called.
     */
    public String name;
    public boolean isComplete = false;
    public boolean isOtaChoose;
    public int mFailureCount;
    public int manufacturerId;
    public int productId;
    /**
     * Device-type code read by isSmartGroupLight, updateIcon and updateName; only updateIcon's OFF
     * branch masks it to its low byte, the other readers compare the full int.
     */
    public int mode;

    /**
     * True only for the twelve codes 0x61 to 0x6C inclusive; updateName uses it to choose the K or
     * L fallback prefix.
     */
    public boolean isSmartGroupLight() {
        int i = this.mode;
        // The comparison uses the unmasked int, so a value such as 0x161 returns false even though
        // its low byte is 0x66.
        return i == 0x61 || i == 0x62 || i == 0x63 || i == 0x64 || i == 0x65 || i == 0x66 || i == 0x67 || i == 0x68 || i == 0x69 || i == 0x6A || i == 0x6B || i == 0x6C;
    }

    /**
     * Sets icon from status first and mode second; if status is none of OFFLINE, OFF or ON, no
     * branch runs and icon keeps whatever value it had before.
     */
    public void updateIcon(){
        // OFFLINE is tested first and ignores mode entirely, so every offline device shows the
        // same icon whatever its type.
        if (status == DeviceStatus.OFFLINE) {
            icon = R.drawable.ic_light_offline;
        } else if (status == DeviceStatus.OFF) {
            // Masking with 0xff matches only the low byte: mode 0x161 gives 0x61 and
            // ic_light_on_01 here, while the unmasked ON switch sends the same value to the
            // default icon.
            switch (0xff & mode) {
                case 0x01:
                // Each code 0x61 to 0x6C shares its icon with the code 0x60 lower, so 0x63 and
                // 0x03 both show ic_light_on_03; these are the codes isSmartGroupLight accepts.
                case 0x61:
                    icon = R.drawable.ic_light_on_01;
                    break;
                case 0x02:
                case 0x62:
                    icon = R.drawable.ic_light_on_02;
                    break;
                case 0x03:
                case 0x63:
                    icon = R.drawable.ic_light_on_03;
                    break;
                case 0x04:
                case 0x64:
                    icon = R.drawable.ic_light_on_04;
                    break;
                case 0x05:
                case 0x65:
                    icon = R.drawable.ic_light_on_05;
                    break;
                case 0x06:
                case 0x66:
                    icon = R.drawable.ic_light_on_06;
                    break;
                case 0x07:
                case 0x67:
                    icon = R.drawable.ic_light_on_07;
                    break;
                case 0x08:
                case 0x68:
                    icon = R.drawable.ic_light_on_08;
                    break;
                case 0x09:
                case 0x69:
                    icon = R.drawable.ic_light_on_09;
                    break;
                case 0x0a:
                case 0x6a:
                    icon = R.drawable.ic_light_on_10;
                    break;
                case 0x0b:
                case 0x6b:
                    icon = R.drawable.ic_light_on_11;
                    break;
                case 0x0c:
                case 0x6c:
                // 0x57 falls through to the same icon as 0x0c and 0x6c.
                case 0x57:
                    icon = R.drawable.ic_light_on_12;
                    break;

                case 0x0d:
                    icon = R.drawable.ic_light_on_13;
                    break;
                case 0x0e:
                    icon = R.drawable.ic_light_on_14;
                    break;
                case 0x0f:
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
                // The codes from 0x1F up to 0x3E pick accessory icons instead of numbered light
                // icons; updateName handles most of these codes with a registry of its own.
                case 0x1F:
                    icon = R.drawable.ic_accessories_wallswitch_on;
                    break;
                case 0x20:
                    icon = R.drawable.ic_accessories_pir_on;
                    break;
                case 0x21:
                    icon = R.drawable.ic_accessories_comboswitch_on;
                    break;
                case 0x22:
                    icon = R.drawable.ic_accessories_sceneswitch_on;
                    break;
                case 0x23:
                    icon = R.drawable.ic_accessories_hcl_on;
                    break;
                case 0x24:
                    icon = R.drawable.ic_accessories_lightsensor_on;
                    break;
                // 0x25 and 0x27 share one icon, just as updateName reads both from the
                // DynamicScenes registry.
                case 0x25:
                case 0x27:
                    icon = R.drawable.ic_accessories_dynamic_scene_on;
                    break;
                case 0x26:
                    icon = R.drawable.ic_accessories_repeater_on;
                    break;
                case 0x28:
                    icon = R.drawable.ic_accessories_detecter_on;
                    break;
                case 0x29:
                    icon = R.drawable.ic_accessories_socket_on;
                    break;
                case 0x2A:
                    icon = R.drawable.ic_accessories_remote_contol_on;
                    break;
                case 0x2B:
                    icon = R.drawable.ic_accessories_hcl24_on;
                    break;
                case 0x2C:
                    icon = R.drawable.ic_accessories_photo_cell_pir_on;
                    break;
                case 0x2D:
                    icon = R.drawable.ic_accessories_switch_direct_on;//空闲按键域 支持中控
                    break;
                case 0x2F:
                    icon = R.drawable.ic_accessories_push_dimm_on;//推剂开关
                    break;
                case 0x30:
                    icon = R.drawable.ic_accessories_curtain_on;//窗帘电机
                    break;
                case 0x31:
                    icon = R.drawable.ic_accessories_voice_on; //语音遥控
                    break;

                // The numbered light icons continue from 0x41, where 0x41 maps to ic_light_on_65
                // (0x41 is 65); 0x43 and 0x44 have no case and get the default icon.
                case 0x41:
                    icon = R.drawable.ic_light_on_65;
                    break;
                case 0x42:
                    icon = R.drawable.ic_light_on_66;
                    break;
                case 0x45:
                    icon = R.drawable.ic_light_on_69;
                    break;
                case 0x46:
                    icon = R.drawable.ic_light_on_70;
                    break;
                case 0x47:
                    icon = R.drawable.ic_light_on_71;
                    break;
                case 0x48:
                    icon = R.drawable.ic_light_on_72;
                    break;
                case 0x49:
                    icon = R.drawable.ic_light_on_73;
                    break;
                case 0x4A:
                    icon = R.drawable.ic_light_on_74;
                    break;
                case 0x4B:
                    icon = R.drawable.ic_light_on_75;
                    break;
                case 0x4C:
                    icon = R.drawable.ic_light_on_76;
                    break;
                case 0x4D:
                    icon = R.drawable.ic_light_on_77;
                    break;
                case 0x4E:
                    icon = R.drawable.ic_light_on_78;
                    break;
                case 0x4F:
                    icon = R.drawable.ic_light_on_79;
                    break;
                case 0x50:
                    icon = R.drawable.ic_light_on_80;
                    break;
                // 0x51 and 0x53 both map to ic_light_on_81; the println calls only write a marker
                // to standard output and do not change the result.
                case 0x51:
                    System.out.println("searchlight relay ==== ");
                    icon = R.drawable.ic_light_on_81;
                    break;

                // 0x35 shares the switch-direct icon with 0x2D and 0x38, matching updateName,
                // which reads all three from SwitchDirects.
                case 0x35:
                    icon = R.drawable.ic_accessories_switch_direct_on;
                    break;

                case 0x53:
                    System.out.println("searchlight relay 53==== ");
                    icon = R.drawable.ic_light_on_81;
                    break;
                // 0x54 and 0x55 are the mood lights and are listed in both the OFF and ON
                // branches.
                case 0x54:
                    icon = R.drawable.ic_desktopmood_light_on;
                    break;
                case 0x55:
                    icon = R.drawable.ic_downmood_light_on;
                    break;
                case 0x56:
                    icon = R.drawable.ic_light_on_83;
                    break;
                case 0x3E:
                    icon = R.drawable.ic_audio_repeater_on;
                    break;
                case 0x38:
                    icon = R.drawable.ic_accessories_switch_direct_on;//三控空闲按键域 支持中控
                    break;
                case 0x3a:
                    icon = R.drawable.ic_accessories_pir_scene_on;//PIR场景传感器
                    break;
                // Any code not listed, including 0 when mode was never set, gets the generic
                // default light icon.
                default:
                    icon = R.drawable.ic_light_defalue_on_a;
                    break;
            }
        } else if (status == DeviceStatus.ON) {
            switch (mode) {
                case 0x01:
                case 0x61:
                    icon = R.drawable.ic_light_on_01;
                    break;
                case 0x02:
                case 0x62:
                    icon = R.drawable.ic_light_on_02;
                    break;
                case 0x03:
                case 0x63:
                    icon = R.drawable.ic_light_on_03;
                    break;
                case 0x04:
                case 0x64:
                    icon = R.drawable.ic_light_on_04;
                    break;
                case 0x05:
                case 0x65:
                    icon = R.drawable.ic_light_on_05;
                    break;
                case 0x06:
                case 0x66:
                    icon = R.drawable.ic_light_on_06;
                    break;
                case 0x07:
                case 0x67:
                    icon = R.drawable.ic_light_on_07;
                    break;
                case 0x08:
                case 0x68:
                    icon = R.drawable.ic_light_on_08;
                    break;
                case 0x09:
                case 0x69:
                    icon = R.drawable.ic_light_on_09;
                    break;
                case 0x0a:
                case 0x6a:
                    icon = R.drawable.ic_light_on_10;
                    break;
                case 0x0b:
                case 0x6b:
                    icon = R.drawable.ic_light_on_11;
                    break;
                case 0x0c:
                case 0x6c:
                case 0x57:
                    icon = R.drawable.ic_light_on_12;
                    break;
                case 0x0d:
                    icon = R.drawable.ic_light_on_13;
                    break;
                case 0x0e:
                    icon = R.drawable.ic_light_on_14;
                    break;
                case 0x0f:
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
                case 0x1F:
                    icon = R.drawable.ic_accessories_wallswitch_on;
                    break;
                case 0x20:
                    icon = R.drawable.ic_accessories_pir_on;
                    break;
                case 0x21:
                    icon = R.drawable.ic_accessories_comboswitch_on;
                    break;
                case 0x22:
                    icon = R.drawable.ic_accessories_sceneswitch_on;
                    break;
                case 0x23:
                    icon = R.drawable.ic_accessories_hcl_on;
                    break;
                case 0x24:
                    icon = R.drawable.ic_accessories_lightsensor_on;
                    break;
                case 0x25:
                case 0x27:
                    icon = R.drawable.ic_accessories_dynamic_scene_on;
                    break;
                case 0x26:
                    icon = R.drawable.ic_accessories_repeater_on;
                    break;
                case 0x28:
                    icon = R.drawable.ic_accessories_detecter_on;
                    break;
                case 0x29:
                    icon = R.drawable.ic_accessories_socket_on;
                    break;
                case 0x2A:
                    icon = R.drawable.ic_accessories_remote_contol_on;
                    break;
                case 0x2B:
                    icon = R.drawable.ic_accessories_hcl24_on;
                    break;
                case 0x2C:
                    icon = R.drawable.ic_accessories_photo_cell_pir_on;
                    break;
                case 0x2D:
                    icon = R.drawable.ic_accessories_switch_direct_on;//空闲按键域 支持中控
                    break;
                case 0x2F:
                    icon = R.drawable.ic_accessories_push_dimm_on;//推剂开关
                    break;
                case 0x30:
                    icon = R.drawable.ic_accessories_curtain_on;//窗帘电机
                    break;
                case 0x31:
                    icon = R.drawable.ic_accessories_voice_on; //语音遥控
                    break;

                case 0x35:
                    icon = R.drawable.ic_accessories_switch_direct_on;
                    break;
                case 0x41:
                    icon = R.drawable.ic_light_on_65;
                    break;
                case 0x42:
                    icon = R.drawable.ic_light_on_66;
                    break;
                case 0x45:
                    icon = R.drawable.ic_light_on_69;
                    break;
                case 0x46:
                    icon = R.drawable.ic_light_on_70;
                    break;
                case 0x47:
                    icon = R.drawable.ic_light_on_71;
                    break;
                case 0x48:
                    icon = R.drawable.ic_light_on_72;
                    break;
                case 0x49:
                    icon = R.drawable.ic_light_on_73;
                    break;
                case 0x4A:
                    icon = R.drawable.ic_light_on_74;
                    break;
                case 0x4B:
                    icon = R.drawable.ic_light_on_75;
                    break;
                case 0x4C:
                    icon = R.drawable.ic_light_on_76;
                    break;
                case 0x4D:
                    icon = R.drawable.ic_light_on_77;
                    break;
                case 0x4E:
                    icon = R.drawable.ic_light_on_78;
                    break;
                case 0x4F:
                    icon = R.drawable.ic_light_on_79;
                    break;
                case 0x50:
                    icon = R.drawable.ic_light_on_80;
                    break;
                case 0x51:
                    icon = R.drawable.ic_light_on_81;
                    break;

                // 0x53 gets the same icon as 0x51; only the text printed to standard output
                // differs from the OFF branch.
                case 0x53:
                    System.out.println("searchlight relay 53 down==== ");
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
                case 0x3E:
                    icon = R.drawable.ic_audio_repeater_on;
                    break;
                case 0x38:
                    icon = R.drawable.ic_accessories_switch_direct_on;//三控空闲按键域 支持中控
                    break;
                case 0x3a:
                    icon = R.drawable.ic_accessories_pir_scene_on;//PIR场景传感器
                    break;
                // As in the OFF branch, unlisted codes fall back to the generic light icon.
                default:
                    icon = R.drawable.ic_light_defalue_on_a;
                    break;
            }

        }
    }

    /**
     * Picks a registry by mode, unmasked, and copies the name of the entry found by the inherited
     * meshAddress; when the lookup returns null, a type prefix plus the decimal address is used
     * instead, for example "S12" for a wall switch at address 12.
     */
    public void updateName() {
        switch (mode) {
            case 0x1F:
                // Each case follows the same pattern: a singleton registry lookup by address, with
                // null meaning "not found" and leading to the fallback name.
                Switch newSwitch = Switchs.getInstance().getByMeshAddress(meshAddress);
                if (newSwitch != null) {
                    name = newSwitch.name;
                } else {
                    // The codes 0x1F, 0x21 and 0x22 all fall back to the "S" prefix, so the
                    // generated name alone does not show which of the three registries was
                    // searched.
                    name = "S" + meshAddress;
                }
                break;
            case 0x20:
            // 0x20 and 0x3a are both looked up in Pirs and share the "P" fallback.
            case 0x3a:
                Pir newPir = Pirs.getInstance().getByMeshAddress(meshAddress);
                if (newPir != null) {
                    name = newPir.name;
                } else {
                    name = "P" + meshAddress;
                }
                break;
            case 0x21:
                ComboSwitch comboSwitch = ComboSwitchs.getInstance().getByMeshAddress(meshAddress);
                if (comboSwitch != null) {
                    name = comboSwitch.name;
                } else {
                    name = "S" + meshAddress;
                }
                break;
            case 0x22:
                SceneSwitch sceneSwitch = SceneSwitchs.getInstance().getByMeshAddress(meshAddress);
                if (sceneSwitch != null) {
                    name = sceneSwitch.name;
                } else {
                    name = "S" + meshAddress;
                }
                break;
            case 0x23:
                Hcl hcl = Hcls.getInstance().getByMeshAddress(meshAddress);
                if (hcl != null) {
                    name = hcl.name;
                } else {
                    name = "H" + meshAddress;
                }
                break;
            case 0x24:
                LightSensor lightSensor = LightSensors.getInstance().getByMeshAddress(meshAddress);
                if (lightSensor != null) {
                    name = lightSensor.name;
                } else {
                    name = "Lux" + meshAddress;
                }
                break;
            case 0x25:
                DynamicScene dynamicScene = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                if (dynamicScene != null) {
                    name = dynamicScene.name;
                } else {
                    name = "D" + meshAddress;
                }
                break;
            case 0x26:
                Repeater repeater = Repeaters.getInstance().getByMeshAddress(meshAddress);
                if (repeater != null) {
                    name = repeater.name;
                } else {
                    name = "R" + meshAddress;
                }
                break;

            case 0x27:
                // 0x27 repeats the 0x25 lookup in DynamicScenes with the same "D" fallback, so the
                // two codes always give the same name.
                DynamicScene dynamicScene1 = DynamicScenes.getInstance().getByMeshAddress(meshAddress);
                if (dynamicScene1 != null) {
                    name = dynamicScene1.name;
                } else {
                    name = "D" + meshAddress;
                }
                break;
            case 0x28:
                Detector detector = Detectors.getInstance().getByMeshAddress(meshAddress);
                if (detector != null) {
                    name = detector.name;
                } else {
                    name = "Detector" + meshAddress;
                }
                break;

            case 0x29:
                Socket socket = Sockets.getInstance().getByMeshAddress(meshAddress);
                if (socket != null) {
                    name = socket.name;
                } else {
                    name = "Socket" + meshAddress;
                }
                break;

            case 0x2A:
                FanControl fanControl = FanControls.getInstance().getByMeshAddress(meshAddress);
                if (fanControl != null) {
                    name = fanControl.name;
                } else {
                    name = "Remote" + meshAddress;
                }
                break;
            case 0x2B:
                // 0x2B reads the same Hcls registry as 0x23; only the fallback prefix differs,
                // "HN" instead of "H".
                Hcl hcl24 = Hcls.getInstance().getByMeshAddress(meshAddress);
                if (hcl24 != null) {
                    name = hcl24.name;
                } else {
                    name = "HN" + meshAddress;
                }
                break;

            case 0x2C:
                PhotoCellPir photoCellPir = PhotoCellPirs.getInstance().getByMeshAddress(meshAddress);
                if (photoCellPir != null) {
                    name = photoCellPir.name;
                } else {
                    name = "PP" + meshAddress;
                }
                break;
            case 0x2D:
            case 0x35:
            case 0x38:      //三控盒空闲开闭域

                // 0x2D, 0x35 and 0x38 share one SwitchDirects lookup and the "SD" fallback.
                SwitchDirect switchDirect = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                if (switchDirect != null) {
                    name = switchDirect.name;
                } else {
                    name = "SD" + meshAddress;
                }
                break;

            case 0x2F:      //推剂器
                // 0x2F also reads SwitchDirects, so an entry found there gives the same name as
                // for 0x2D; only the fallback prefix is "PD".
                SwitchDirect mPushDimm = SwitchDirects.getInstance().getByMeshAddress(meshAddress);
                if (mPushDimm != null) {
                    name = mPushDimm.name;
                } else {
                    name = "PD" + meshAddress;
                }
                break;

            case 0x30:     //窗帘电机
                Curtain mCurtain = Curtains.getInstance().getByMeshAddress(meshAddress);
                if (mCurtain != null) {
                    name = mCurtain.name;
                } else {
                    name = "C" + meshAddress;
                }
                break;

            case 0x31:     //语音遥控
                Voice mVoice = Voices.getInstance().getByMeshAddress(meshAddress);
                if (mVoice != null) {
                    name = mVoice.name;
                } else {
                    name = "V" + meshAddress;
                }
                break;

            case 0x3E:
                System.out.println("search light name music control = ");
                AudioAdapter mAudioAdapter = AudioAdapters.getInstance().getByMeshAddress(meshAddress);
                if (mAudioAdapter != null) {
                    name = mAudioAdapter.name;
                } else {
                    name = "AD" + meshAddress;
                }
                break;


            default:
                // Every code without its own case, including the numbered light codes and the
                // smart-group codes 0x61 to 0x6C, is looked up in Lights.
                Light light = Lights.getInstance().getByMeshAddress(meshAddress);
                if (light != null) {
                    name = light.name;
                } else {
                    // The fallback prefix depends on isSmartGroupLight: mode 0x63 at address 5
                    // gives "K5", while mode 0x03 at the same address gives "L5".
                    name = isSmartGroupLight() ? "K" + meshAddress : "L" + meshAddress;
                }
                break;
        }
    }

}

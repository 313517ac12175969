/*
 * Int constants for device modes, most of them grouped under the PirMode annotation for type
 * checking.
 */
package com.raldazo.sheng.model.bean.enumtype;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EnumType {

    public static final int   PIR_NORMAL_MODE = 0x00;
    public static final int   PIR_SCENE_MODE = 0x05;
    public static final int   PIR_PC_NORMAL_MODE = 0x10;
    public static final int   PIR_PC_SCENE_MODE = 0x15;
    public static final int   HD_HCL_MODE = 0x00;
    public static final int   HD_DSC_MODE = 0x01;
    public static final int   PDH_NORMAL_MODE = 0x20;
    public static final int  PDH_HCL_MODE = 0x24;
    public static final int  PDH_SCENE_MODE = 0x25;

    public static final int DAYLIGHT = 0x30;

    @IntDef({PIR_NORMAL_MODE, PIR_PC_NORMAL_MODE, HD_HCL_MODE, HD_DSC_MODE, PIR_SCENE_MODE,PIR_PC_SCENE_MODE,
            PDH_NORMAL_MODE,DAYLIGHT, PDH_HCL_MODE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PirMode {

    }

}

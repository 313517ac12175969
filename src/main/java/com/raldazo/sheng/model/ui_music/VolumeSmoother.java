package com.raldazo.sheng.model.ui_music;

public class VolumeSmoother {

    public static float smoothedLevel = 0;
    public static float lastLevel = smoothedLevel;

    public static void smooth(float targetLevel) {
        // Example: last 40, target 60 gives smoothed 44. Static state is shared by every instance.
        smoothedLevel = lastLevel + (targetLevel - lastLevel) * 0.2f;
        lastLevel = smoothedLevel;
        // lastLevel ends up holding the raw target value
        lastLevel = targetLevel;
    }
}

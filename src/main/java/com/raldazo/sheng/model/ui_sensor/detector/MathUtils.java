package com.raldazo.sheng.model.ui_sensor.detector;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for the meter's scale labels, so that 0.1-steps print without binary noise.
 */
public class MathUtils {

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}

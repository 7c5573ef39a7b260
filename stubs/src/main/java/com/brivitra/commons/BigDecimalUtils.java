package com.brivitra.commons;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Replacement for the outside commons library.
 */
public final class BigDecimalUtils {

    /**
     * v1 / v2, rounded half up to scale decimals.
     */
    public static double div(double v1, double v2, int scale) {
        return BigDecimal.valueOf(v1).divide(BigDecimal.valueOf(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}

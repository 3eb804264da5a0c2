package com.frank.ffmpeg.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for doubles.
 */
public class MathExtend {

    /**
     * Number of decimal places kept by div.
     */
    private static final int DEFAULT_DIV_SCALE = 10;

    /**
     * Divides v1 by v2 in decimal, rounded half up to 10 places, e.g. 2600 / 1000 gives 2.6.
     * A zero divisor throws ArithmeticException.
     */
    public static double div(double v1, double v2) throws IllegalAccessException {
        // Double.toString gives the shortest decimal form, so 0.1 is read as 0.1 rather than as
        // its binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, DEFAULT_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}

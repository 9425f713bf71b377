/*
 * Multiplies doubles through BigDecimal built from their decimal strings, so 0.1 × 3 gives 0.3,
 * not 0.30000000000000004.
 */
package app.util2;

import java.math.BigDecimal;

public class CalcUtils {

    /**
     * 精度相乘
     */
    public static double multiply2(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.multiply(b2).doubleValue();
    }
}

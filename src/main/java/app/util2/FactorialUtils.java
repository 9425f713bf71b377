/*
 * Multiplies the integers from 1 up to n; n below 1 gives 1, and 3.5 gives 6.
 */
package app.util2;

public class FactorialUtils {

    /**
     * 阶乘
     */
    public static double factorial(double n) {
        double result = 1;

        for (int i = 1; i <= n; ++i)
            result *= i;

        return result;
    }

}

/*
 * The four coefficients of a cubic in x, with evaluate computing its value at a point.
 */
package com.ixvetix.weather.view;

public class CubicPolynomial {

    float constant;
    float linear;
    float quadratic;
    float cubic;


    public CubicPolynomial(float constant, float linear, float quadratic, float cubic) {
        this.constant = constant;
        this.linear = linear;
        this.quadratic = quadratic;
        this.cubic = cubic;

    }

    public float evaluate(float x) {
        // Horner's scheme
        float y = ((cubic * x + quadratic) * x + linear) * x + constant;
        return y;
    }

}

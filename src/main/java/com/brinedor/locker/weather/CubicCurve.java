/*
 * Holds the four coefficients of a cubic and evaluates it in Horner form. For example, (1,2,0,1)
 * at x=2 gives 13.
 */
package com.brinedor.locker.weather;

/**
 * 三次曲线
 */
public class CubicCurve {

    float constant;
    float linear;
    float quadratic;
    float cubic;

    public CubicCurve(float a, float b, float c, float d) {
        this.constant = a;
        this.linear = b;
        this.quadratic = c;
        this.cubic = d;
    }

    public float evaluate(float x) {
        return ((cubic * x + quadratic) * x + linear) * x + constant;
    }

}

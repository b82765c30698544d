/*
 * Named numeric tolerances and limits shared by the math classes; Math3x3Matrix compares
 * determinants, norms and residuals against them.
 */
package com.lanvebex.platform.model.math;

public class MathDefaultTolerance { 
	public static final double EPSG = 1.e-12;
	public static final double MATH_INFINITE = 1.e12;
	public static final double SQUARE_EPSILON = 1.e-30; 
	public static final double SQUARE_EPSG = 1.e-24;
	public static final double EPSILON = 1.e-15;
	public static final double ABSOLUTE_EPSILON = 1.e-38;
	public static final double MAX_DOUBLE = 1.7976931348623157e+308;
}

package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.itf.CommonPositionMatrix;

import java.util.Arrays;

@Deprecated
public class PositionMatrix extends CommonPositionMatrix {
   /**
    * @param flattenGrdArray
    *            Flat one dimension array filled with position coefficients
    */
	public PositionMatrix(double[] flattenGrdArray) {
		super(flattenGrdArray);
	}

	/**
    * @param rotationMatrix
    *            rotation part of the position
    * @param translationMatrix
    *            translation part of the position
    */
	public PositionMatrix(double[] rotationMatrix, double[] translationMatrix) {
		super(rotationMatrix, translationMatrix);
	}

	/**
    * @param v1
    * @param v2
    * @param v3
    * @param v4
    */
	public PositionMatrix(double[] v1, double[] v2, double[] v3, double[] v4) {
		super(v1, v2, v3, v4);
	}

	/**
    * Gets a copy of the nine rotation values of the matrix
    * @return Rotation array of matrix
    */
   @Deprecated
	public double[] getRotationMatrix() {
		// Returns a new array, so edits to it do not affect the matrix. Arrays.copyOf pads with
		// zeros if the stored rotation has fewer than nine values.
		return Arrays.copyOf(m_rotationMatrix, 9);
	}
}

/*
 * Holds a 3x3 rotation and a 3-value translation, with the rotation stored row by row in
 * m_rotationMatrix. Two constructors take the rotation column by column and transpose it into row
 * order, while a third takes it already in row order. The getters hand out copies in row or column
 * order. equals compares all twelve values within epsilon, and isIdentity relies on equals.
 */
package com.lanvebex.platform.model.itf;

import java.util.Arrays;


public class CommonPositionMatrix
{
    /**
     * Absolute tolerance applied to each component separately, so 1.0 and 1.0 + 1e-13 count as
     * equal, while 1.0 and 1.0 + 1e-11 do not.
     */
    protected double epsilon = 1E-12;

    // 9 rotation values given column by column, followed by the 3 translation values
    public CommonPositionMatrix(double[] m)
    {
    	// Transposes column input into row storage. m[1], the second entry of the first column,
    	// goes to index 3, the start of the second row. At least 12 input values are read, and any
    	// extra values are ignored.
    	m_rotationMatrix = new double[9];
    	m_rotationMatrix[0] = m[0];
    	m_rotationMatrix[3] = m[1];
    	m_rotationMatrix[6] = m[2];
    	m_rotationMatrix[1] = m[3];
    	m_rotationMatrix[4] = m[4];
    	m_rotationMatrix[7] = m[5];
    	m_rotationMatrix[2] = m[6];
    	m_rotationMatrix[5] = m[7];
    	m_rotationMatrix[8] = m[8];
    	
    	m_translationVector = new double[3];
    	m_translationVector[0] = m[9];
    	m_translationVector[1] = m[10];
    	m_translationVector[2] = m[11];
    }
    
    /**
     * Takes the rotation already in row order and copies it unchanged. At least 9 rotation values
     * and 3 translation values are read.
     */
    public CommonPositionMatrix(double[] rotationMatrix,double[] translation)
    {
        m_rotationMatrix = new double[9];
        m_rotationMatrix[0]=rotationMatrix[0];
        m_rotationMatrix[1]=rotationMatrix[1];
        m_rotationMatrix[2]=rotationMatrix[2];
        m_rotationMatrix[3]=rotationMatrix[3];
        m_rotationMatrix[4]=rotationMatrix[4];
        m_rotationMatrix[5]=rotationMatrix[5];
        m_rotationMatrix[6]=rotationMatrix[6];
        m_rotationMatrix[7]=rotationMatrix[7];
        m_rotationMatrix[8]=rotationMatrix[8];


        m_translationVector = new double[3];
        m_translationVector[0]=translation[0];
        m_translationVector[1]=translation[1];
        m_translationVector[2]=translation[2];

    }


    /**
     * Each of the first three arrays fills one column. X goes to indices 0, 3 and 6, Y to 1, 4 and
     * 7, and Z to 2, 5 and 8.
     */
    public CommonPositionMatrix(double[] rotationMatrixX,double[] rotationMatrixY, double[] rotationMatrixZ, double[] translation)
    {
        m_rotationMatrix = new double[9];
        m_rotationMatrix[0]=rotationMatrixX[0];
        m_rotationMatrix[3]=rotationMatrixX[1];
        m_rotationMatrix[6]=rotationMatrixX[2];
        m_rotationMatrix[1]=rotationMatrixY[0];
        m_rotationMatrix[4]=rotationMatrixY[1];
        m_rotationMatrix[7]=rotationMatrixY[2];
        m_rotationMatrix[2]=rotationMatrixZ[0];
        m_rotationMatrix[5]=rotationMatrixZ[1];
        m_rotationMatrix[8]=rotationMatrixZ[2];


        m_translationVector = new double[3];
        m_translationVector[0]=translation[0];
        m_translationVector[1]=translation[1];
        m_translationVector[2]=translation[2];

    }
    /**
     * Returns a copy, so writes into the returned array do not change this matrix.
     */
    public double[] getTranslationVector()
    {
        return Arrays.copyOf(m_translationVector, 3);
    }


    public double[] getRotationMatrixByLine()
    {
        return Arrays.copyOf(m_rotationMatrix, 9);
    }
    
    /**
     * Transposes the stored rows back into columns, giving the same layout the 12-value
     * constructor reads. For example, stored row [a, b, c] lands at indices 0, 3 and 6.
     */
    public double[] getRotationMatrixByCollumn()
    {
    	double[] retVal = new double[9];
    	retVal[0] = this.m_rotationMatrix[0];
    	retVal[1] = this.m_rotationMatrix[3];
    	retVal[2] = this.m_rotationMatrix[6];
    	retVal[3] = this.m_rotationMatrix[1];
    	retVal[4] = this.m_rotationMatrix[4];
    	retVal[5] = this.m_rotationMatrix[7];
    	retVal[6] = this.m_rotationMatrix[2];
    	retVal[7]= this.m_rotationMatrix[5];
    	retVal[8] = this.m_rotationMatrix[8];
        return retVal;
    }


    /**
     * Produces "[[r0, ..., r8],[t0, t1, t2]]", with the rotation in stored row order.
     */
    public String toString()
    {
        StringBuilder result = new StringBuilder("[");
        result.append(Arrays.toString(m_rotationMatrix));
        result.append(',');
        result.append(Arrays.toString(m_translationVector));
        result.append(']');
        return result.toString();

    }

    /**
     * Returns false for null and for any other type. The copies are taken through the getters, so
     * both sides are compared in row order.
     */
    public boolean equals(Object object)
    {
        boolean result = false;
        if (object instanceof CommonPositionMatrix)
			{
			CommonPositionMatrix matrix = (CommonPositionMatrix)object;

			double matrixRotation[] = matrix.getRotationMatrixByLine();
			double matrixTranslation[] = matrix.getTranslationVector();

			if (Math.abs(m_rotationMatrix[0] - matrixRotation[0]) <= epsilon &&
			Math.abs(m_rotationMatrix[1] - matrixRotation[1]) <= epsilon &&
			Math.abs(m_rotationMatrix[2] - matrixRotation[2]) <= epsilon &&
			Math.abs(m_rotationMatrix[3] - matrixRotation[3]) <= epsilon &&
			Math.abs(m_rotationMatrix[4] - matrixRotation[4]) <= epsilon &&
			Math.abs(m_rotationMatrix[5] - matrixRotation[5]) <= epsilon &&
			Math.abs(m_rotationMatrix[6] - matrixRotation[6]) <= epsilon &&
			Math.abs(m_rotationMatrix[7] - matrixRotation[7]) <= epsilon &&
			Math.abs(m_rotationMatrix[8] - matrixRotation[8]) <= epsilon &&
			Math.abs(m_translationVector[0] - matrixTranslation[0]) <= epsilon &&
			Math.abs(m_translationVector[1] - matrixTranslation[1]) <= epsilon &&
			Math.abs(m_translationVector[2] - matrixTranslation[2]) <= epsilon)
			result = true;
			}
        return result;
    }

    /**
     * Builds a fresh identity and compares within epsilon, so a rotation whose entries are off by
     * 1e-13 still counts as identity.
     */
    public boolean isIdentity()
    {
    	CommonPositionMatrix identity = new CommonPositionMatrix(new double[]{1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0}, new double[]{0.0, 0.0, 0.0});
    	return this.equals(identity);
    }

    protected double m_rotationMatrix[];

    protected double m_translationVector[];
}

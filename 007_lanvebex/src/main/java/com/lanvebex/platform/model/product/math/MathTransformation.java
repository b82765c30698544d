package com.lanvebex.platform.model.product.math;

import com.lanvebex.platform.model.math.Math3x3Matrix;
import com.lanvebex.platform.model.math.MathVector;

/**
 * <p>Transformation is an affine transformation in space. It is represented
 * by a matrix for rotation and a vector for translation. These two attributes
 * are hidden and are only called throw public service like <b>products,
 * inverse, ...</b></p>
 */
public class MathTransformation {
    /**
     * The point p maps to _matrix . p + _vector. getMatrix and getVector return these objects
     * themselves, so changing what they return changes this transformation.
     */
    private Math3x3Matrix _matrix;
    private MathVector    _vector;

    /**
     * Constructor for the class : <b>Transformation</b>.
     */
    public MathTransformation() {
        _matrix = new Math3x3Matrix();
        _vector = new MathVector(0.0, 0.0, 0.0); // zero vector by default
    }

    /**
     * Constructor of the class : <b>Transformation</b>.
     * @param coeffs
     *            The parameters of the transformation as an array :
     *            <b>a11</b>, <b>a21</b>, <b>a31</b>, <b>a12</b>, <b>a22</b>,
     *            <b>a32</b>, <b>a13</b>, <b>a23</b>, <b>a33</b>, <b>Tx</b>,
     *            <b>Ty</b>, <b>Tz</b>.
     */
    public MathTransformation(double[] coeffs) {
        if (coeffs.length == 12) {
            // The array is read column by column, which is the layout getCoeffsByCollumn returns.
            // The row layout of getCoeffs would give the transposed matrix here.
            this._matrix = new Math3x3Matrix(coeffs[0], coeffs[3], coeffs[6],
                    coeffs[1], coeffs[4], coeffs[7], coeffs[2], coeffs[5],
                    coeffs[8]);
            this._vector = new MathVector(coeffs[9], coeffs[10], coeffs[11]);
        }
    }

    /**
     * Constructor of the class : <b>Transformation</b>.
     * @param iMatrix
     *            The transformation's rotation matrix.
     * @param iVector
     *            The transformation's translation vector.
     */
    public MathTransformation(Math3x3Matrix iMatrix, MathVector iVector) {
        // Both arguments are stored by reference, so later changes made through them show up in
        // this transformation.
        this._matrix = iMatrix;
        this._vector = iVector;
    }

    /**
     * Constructor of the class : <b>Transformation</b>.
     * @param iVector The transformation's translation vector.
     */
    public MathTransformation(MathVector iVector) {
        this._matrix = new Math3x3Matrix();
        this._vector = iVector;
    }

    /**
     * Constructor of the class : <b>Transformation</b>&nbsp;: Copy
     * constructor.
     * @param iTransfo
     *            The transformation to be copied.
     */
    public MathTransformation(MathTransformation iTransfo) {
        this._matrix = new Math3x3Matrix(iTransfo._matrix);
        this._vector = new MathVector(iTransfo._vector);
    }

    /**
     * Checks if the linear transformation is an isometry.
     * @return <b>true</b> if the transformation is an isometry,
     *         <b>false</b> otherwise.
     */
    public boolean isIsometry() {
        return this._matrix.isIsometry();
    }

    /**
     * Checks if the linear transformation is a similarity.
     * @return <b>true</b> if the transformation is a similarity,
     *         <b>false</b> otherwise.
     */
    public boolean isSimilitude() {
        return this._matrix.isScaling();
    }

    /**
     * Checks if the transformation is the identity.
     * @return <b>true</b> if the transformation is the identity,
     *         <b>false</b> otherwise.
     */
    public boolean isIdentity() {
        final double tol = 1.e-12;
        // matrix type 3 is the identity type
        boolean ret = _matrix.getType() == 3;
        if (!ret) {
            // The tolerance grows with the matrix size. With an infinite norm of 1, each entry may
            // differ from the identity by at most 1e-12.
            double tol2 = tol * _matrix.infiniteNorm();
            ret = Math.abs(_matrix.getA11() - 1) <= tol2
                    && Math.abs(_matrix.getA22() - 1) <= tol2
                    && Math.abs(_matrix.getA33() - 1) <= tol2
                    && Math.abs(_matrix.getA12()) <= tol2
                    && Math.abs(_matrix.getA13()) <= tol2
                    && Math.abs(_matrix.getA21()) <= tol2
                    && Math.abs(_matrix.getA23()) <= tol2
                    && Math.abs(_matrix.getA31()) <= tol2
                    && Math.abs(_matrix.getA32()) <= tol2;
            if (ret == false)
                return false; // no need to continue
        }
        double norm = this._vector.norm();
        boolean zeroTranslation = (norm == 0);
        if (!zeroTranslation) {
            // The added 1.0 keeps a floor for short translations. For a norm of 1000, each
            // coordinate may be up to about 1.001e-9.
            double tol2 = tol * (1.0 + norm);
            zeroTranslation = Math.abs(this._vector.getX()) <= tol2
                    && Math.abs(this._vector.getY()) <= tol2
                    && Math.abs(this._vector.getZ()) <= tol2;
        }
        return ret && zeroTranslation;
    }

    /**
     * Inverts the transformation.
     * @return <b>true</b> if the transformation is not singular (otherwise
     *         : do nothing).
     */
    public boolean inverse() {
        // The matrix must be inverted first, because the new translation uses the inverted matrix.
        // For the identity matrix and translation (1, 2, 3), the result is (-1, -2, -3). When the
        // matrix is singular, the translation is left unchanged.
        boolean matrix_inverted = this._matrix.inverse();
        if (matrix_inverted) { // translation = - matrix . translation
            this._vector = MathVector.scalar(-1.0,
                    Math3x3Matrix.product(this._matrix, this._vector));
        }
        return matrix_inverted;
    }

    /**
     * Isometrize the linear transformation.
     * @return The result of the matrix isometrization.
     */
    public int makeIsometry() {
        return this._matrix.makeIsometry();
    }

    /**
     * Similitudize the linear transformation.
     * @return The result of the matrix isometrization.
     */
    public int makeSimilitude() {
        // This is the cube root of |det|. Dividing by it brings the determinant to +1 or -1: a
        // uniform scale of 2 gives det 8 and ratio 2.
        double ratio = Math.pow(Math.abs(this._matrix.determinant()), 1.0 / 3.0);
        if (ratio > 0.0)
            this._matrix.divide(ratio);
        int res = this._matrix.makeIsometry();
        if (ratio > 0.0)
            this._matrix.divide(1.0 / ratio); // restore the uniform scale
        return res;
    }

    /**
     * Multiply a transformation by this one and store the result in itself.
     * @param iTransfo
     *            The transformation to be inserted.
     */
    public void product(MathTransformation iTransfo) {
        // The translation must be updated with the old matrix before the matrix is multiplied. The
        // result applies iTransfo first and then the former transformation, and the vector object
        // is changed in place.
        this._vector.plus(Math3x3Matrix.product(this._matrix, iTransfo._vector));
        this._matrix.product(iTransfo._matrix);
    }

    /**
     * Returns the transformation's matrix.
     * @return Return the rotation matrix.
     */
    public Math3x3Matrix getMatrix() {
        return _matrix;
    }

    /**
     * Modifies the transformation's matrix.
     * @param iMatrix The new matrix.
     */
    public void setMatrix(Math3x3Matrix iMatrix) {
        this._matrix = iMatrix;
    }

    /**
     * Returns the transformation's translation vector.
     * @return Return the translation vector.
     */
    public MathVector getVector() {
        return _vector;
    }

    /**
     * Modifies the transformation's translation vector.
     * @param iVector The new translation vector.
     */
    public void setVector(MathVector iVector) {
        this._vector = iVector;
    }

    /**
     * Get the 12 coefficients of the transformation in a table.
     * @return Returns the parameters of the transformation as an array :
     *         <b>a11</b>, <b>a12</b>, <b>a13</b>, <b>a21</b>, <b>a22</b>,
     *         <b>a23</b>, <b>a31</b>, <b>a32</b>, <b>a33</b>, <b>Tx</b>,
     *         <b>Ty</b>, <b>Tz</b>.
     */
    public double[] getCoeffs() {
        double[] res = new double[12];
        // These coefficients are in row order, which the array constructor does not read.
        res[0] = this._matrix.getA11();
        res[1] = this._matrix.getA12();
        res[2] = this._matrix.getA13();
        res[3] = this._matrix.getA21();
        res[4] = this._matrix.getA22();
        res[5] = this._matrix.getA23();
        res[6] = this._matrix.getA31();
        res[7] = this._matrix.getA32();
        res[8] = this._matrix.getA33();
        res[9] = this._vector.getX();
        res[10] = this._vector.getY();
        res[11] = this._vector.getZ();
        return res;
    }

    /**
     * Get the 12 coefficients of the transformation in a table by collumn (the
     * three first values correspond to the first collumn).
     * @return An array of the parameters of the transformation by collumn :
     *         <b>a11</b>, <b>a21</b>, <b>a31</b>, <b>a12</b>, <b>a22</b>,
     *         <b>a32</b>, <b>a13</b>, <b>a23</b>, <b>a33</b>, <b>Tx</b>,
     *         <b>Ty</b>, <b>Tz</b>.
     */
    public double[] getCoeffsByCollumn() {
        double[] res = new double[12];

        res[0] = this._matrix.getA11();
        res[1] = this._matrix.getA21();
        res[2] = this._matrix.getA31();
        res[3] = this._matrix.getA12();
        res[4] = this._matrix.getA22();
        res[5] = this._matrix.getA32();
        res[6] = this._matrix.getA13();
        res[7] = this._matrix.getA23();
        res[8] = this._matrix.getA33();
        res[9] = this._vector.getX();
        res[10] = this._vector.getY();
        res[11] = this._vector.getZ();

        return res;
    }

    public boolean equals(Object iObj) {
        boolean result = false;

        if (iObj instanceof MathTransformation) {
            final MathTransformation target = (MathTransformation) iObj;
            // This works on a new instance because inverse() changes its receiver. A singular
            // target makes equals return false.
            final MathTransformation inverse = new MathTransformation(target);
            if (inverse.inverse()) {
                // target^-1 . this is the identity exactly when the two transformations agree
                // within tolerance.
                MathTransformation result_mat = MathTransformation.product(inverse, this);
                result = result_mat.isIdentity();
                if (!result) {
                    result = false;
                    MathVector vector = result_mat.getVector();
                    // The translation is zeroed to test the matrix alone, then restored so it can
                    // be compared on its own below.
                    result_mat.setVector(new MathVector(0.0, 0.0, 0.0));
                    result = result_mat.isIdentity();
                    result_mat.setVector(vector);
                    if (result) {
                        result = (result_mat.getVector().squareNorm()) <= _MY_NEAR;
                    } // else matrix is ko
                }
            }
        }

        return result;
    }

    /** product of two transfos. */
    public static MathTransformation product(MathTransformation iTransfo1,
            MathTransformation iTransfo2) {
        MathTransformation res = new MathTransformation();
        // Composition applies iTransfo2 first: the matrix is M1.M2 and the translation is M1.t2 +
        // t1.
        res._matrix = Math3x3Matrix.product(iTransfo1._matrix, iTransfo2._matrix);
        res._vector = MathVector
                .plus(Math3x3Matrix.product(iTransfo1._matrix, iTransfo2._vector),
                        iTransfo1._vector);
        return res;
    }

    /** Compute the inverse of a transfo. */
    public static MathTransformation computeInverse(
            MathTransformation iTransfo) {
        // Inverting tmp_mat rather than iTransfo's own matrix leaves iTransfo untouched. The
        // result is null when the matrix is singular.
        Math3x3Matrix tmp_mat = new Math3x3Matrix(iTransfo._matrix);
        MathTransformation res = null;

        if (tmp_mat.inverse()) {
            MathVector tmp_vect = MathVector.scalar(-1.0,
                    Math3x3Matrix.product(tmp_mat, iTransfo._vector));
            res = new MathTransformation(tmp_mat, tmp_vect);
        }
        return res;
    }

    public String toString() {
        return "LP Abstract Transfo :\n matrix =\n" + this._matrix + "\n"
                + " vector = " + this._vector;
    }

    /**
     * This is an absolute bound on the squared norm, so it allows a translation length of at most
     * 1e-12.
     */
    private static final double _MY_NEAR = 1.e-24;
}

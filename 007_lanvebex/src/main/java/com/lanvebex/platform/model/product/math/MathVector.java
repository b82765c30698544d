package com.lanvebex.platform.model.product.math;

/**
 * <p>
 * Vector (or translation) in space. It's represented by a <b>3 x 1</b> vector.
 * </p>
 */
public class MathVector {
    /**
     * Instance methods such as plus, minus, scalar and crossProduct change this vector in place.
     * The static methods with the same names return a new vector and leave their inputs untouched.
     */
    private double _x, _y, _z;

    /**
     * Constructor for the class : <b>MathVector</b>.
     */
    public MathVector() {
        this._x = 0.0;
        this._y = 0.0;
        this._z = 0.0;
    }

    /**
     * Constructor for the class : <b>MathVector</b>.
     *
     * @param iX
     * 			The abscissa.
     * @param iY
     * 			The ordinate.
     * @param iZ
     * 			The applicate.
     */
    public MathVector(double iX, double iY, double iZ) {
        this._x = iX;
        this._y = iY;
        this._z = iZ;
    }

    public String toString() {
        return " [" + this._x + ", " + this._y + ", " + this._z + "]";
    }

    /**
     * Copy constructor for the class : <b>MathVector</b>.
     *
     * @param iVect
     * 			The vector to be copied.
     */
    public MathVector(MathVector iVect) {
        this._x = iVect._x;
        this._y = iVect._y;
        this._z = iVect._z;
    }

    /**
     * Constructor for the class : <b>MathVector</b>.
     *
     * @param iCoords
     * 			An array of the form <b>{ x, y, z }</b>.
     */
    public MathVector(double[] iCoords) {
        // Only the first three entries are read. A shorter array throws
        // ArrayIndexOutOfBoundsException.
        this._x = iCoords[0];
        this._y = iCoords[1];
        this._z = iCoords[2];
    }

    /**
     * Get vector's norm.
     *
     * @return The calculated norm.
     */
    public double norm() {
        return Math.sqrt((this._x * this._x) + (this._y * this._y) + (this._z * this._z));
    }

    /**
     * Get the square norm of a vector.
     *
     * @return The vector's square norm.
     */
    public double squareNorm() {
        return (this._x * this._x) + (this._y * this._y) + (this._z * this._z);
    }

    /**
     * Makes the vector a unit vector. Nothing is done if the vector's norm is
     * 0.
     */
    public void normalize() {
        // Vectors whose squared norm is already within 1e-15 of 1 are left exactly as they are.
        // The zero vector is also left unchanged instead of being divided by zero.
        final double sqrNorm = this.squareNorm();
        if (Math.abs(sqrNorm - 1.0) < 1.e-15) {
            return;
        }
        if (sqrNorm == 0.0) {
            return;
        }
        final double coef = 1.0 / Math.sqrt(sqrNorm);
        this._x *= coef;
        this._y *= coef;
        this._z *= coef;
    }

    /**
     * Makes a plus of the vector and store the result in the vector.
     *
     * @param iVect
     * 			:The vector to be added.
     */
    public void plus(MathVector iVect) {
        // The argument may be this vector itself. Each sum is computed before setCoord stores it,
        // so v.plus(v) doubles v.
        this.setCoord(this._x + iVect._x, this._y + iVect._y, this._z + iVect._z);
    }

    /**
     * Makes a minus of the vector and store the result in it.
     *
     * @param iVect
     * 			:The vector to be subtracted from.
     */
    public void minus(MathVector iVect) {
        this.setCoord(this._x - iVect._x, this._y - iVect._y, this._z - iVect._z);
    }

    /**
     * Make a scalar product with the vector and store the result into it.
     *
     * @param iK
     * 			:The scalar by which the vector is to be multiplied.
     */
    public void scalar(double iK) {
        this.setCoord(this._x * iK, this._y * iK, this._z * iK);
    }

    /**
     * Returns a scalar product of two vectors.
     *
     * @param iVect
     * 			:The vector to scalar multiply with.
     * @return The resulting scalar.
     */
    public double scalarProduct(MathVector iVect) {
        return this._x * iVect._x + this._y * iVect._y + this._z * iVect._z;
    }

    /**
     * Makes a cross product with the vector and stores the result in it.
     *
     * @param iVect
     * 			The vector to cross product with.
     */
    public void crossProduct(MathVector iVect) {
        // All three components are computed from the old coordinates before any is stored.
        // Assigning them one by one would corrupt the later components. For example, x cross y
        // gives z.
        this.setCoord(this._y * iVect._z - this._z * iVect._y, this._z * iVect._x - this._x * iVect._z, this._x * iVect._y
                - this._y * iVect._x);
    }

    // SETTERS & GETTERS
    /**
     * Modify the vector's coordinates (the vector is modified).
     *
     * @param iX
     * 			The new abscissa.
     * @param iY
     * 			The new ordinate.
     * @param iZ
     * 			The new applicate.
     */
    public void setCoord(double iX, double iY, double iZ) {
        this._x = iX;
        this._y = iY;
        this._z = iZ;
    }

    /**
     * Get the vector's abscissa.
     *
     * @return The vector's abscissa.
     */
    public double getX() {
        return this._x;
    }

    /**
     * Modify the vector's abscissa.
     *
     * @param iX
     * 			The new abscissa.
     */
    public void setX(double iX) {
        this._x = iX;
    }

    /**
     * Get the vector's ordinate.
     *
     * @return The vector's ordinate.
     */
    public double getY() {
        return this._y;
    }

    /**
     * Modify the vector's ordinate.
     *
     * @param iY
     * 			The new ordinate.
     */
    public void setY(double iY) {
        this._y = iY;
    }

    /**
     * Get the vector's applicate.
     *
     * @return The vector's applicate.
     */
    public double getZ() {
        return this._z;
    }

    /**
     * Modify the vector's applicate.
     *
     * @param iZ
     * 			The new applicate.
     */
    public void setZ(double iZ) {
        this._z = iZ;
    }

    // PUBLIC STATIC METHODS

    /**
     * Add two vectors.
     *
     * @param iVect1
     * 			The first vector.
     * @param iVect2
     * 			The second vector.
     * @return The vector <b>iVect1 + iVect2</b>.
     */
    public static MathVector plus(MathVector iVect1, MathVector iVect2) {
        return new MathVector(iVect1._x + iVect2._x, iVect1._y + iVect2._y, iVect1._z + iVect2._z);
    }

    /**
     * Subtract two vectors.
     *
     * @param iVect1
     * 			The first vector.
     * @param iVect2
     * 			The second vector.
     * @return The vector <b>iVect1 - iVect2</b>.
     */
    public static MathVector minus(MathVector iVect1, MathVector iVect2) {
        return new MathVector(iVect1._x - iVect2._x, iVect1._y - iVect2._y, iVect1._z - iVect2._z);
    }

    /**
     * Multiply a vector by a scalar number.
     *
     * @param iK
     * 			The multiplifying number.
     * @param iVect
     * 			The vector value.
     * @return The vector <b>iVect * iK</b>.
     */
    public static MathVector scalar(double iK, MathVector iVect) {
        // The same result as scalar(MathVector, double), with the arguments in the other order.
        return new MathVector(iVect._x * iK, iVect._y * iK, iVect._z * iK);
    }

    /**
     * Multiply a vector by a scalar number.
     *
     * @param iVect
     * 			The vector value.
     * @param iK
     * 			The multiplifying number.
     * @return The vector <b>iVect * iK</b>.
     */
    public static MathVector scalar(MathVector iVect, double iK) {
        return new MathVector(iVect._x * iK, iVect._y * iK, iVect._z * iK);
    }

    /**
     * Returns a scalar product of two vectors.
     *
     * @param iVect1
     * 			The first vector.
     * @param iVect2
     * 			The second vector.
     * @return The <b>iVect1</b> scalar <b>iVect2</b> product.
     */
    public static double scalarProduct(MathVector iVect1, MathVector iVect2) {
        return iVect1._x * iVect2._x + iVect1._y * iVect2._y + iVect1._z * iVect2._z;
    }

    /**
     * Returns a cross product of two vectors.
     *
     * @param iVect1
     * 			The first vector in <b>iVect1 * iVect2</b>.
     * @param iVect2
     * 			The second vector in <b>iVect1 * iVect2</b>.
     * @return The vector <b>iVect1 * iVect2</b>.
     */
    public static MathVector crossProduct(MathVector iVect1, MathVector iVect2) {
        return new MathVector(iVect1._y * iVect2._z - iVect1._z * iVect2._y, iVect1._z * iVect2._x - iVect1._x * iVect2._z,
                iVect1._x * iVect2._y - iVect1._y * iVect2._x);
    }

    /**
     * Returns a copy of the vector's coordinates.
     *
     * @return The abscissa (x), the ordinate (y) and the applicate (z) of the
     *         vector.
     */
    public double[] getCoord() {
        // A new array is built on each call, so writing into it does not change the vector.
        return new double[] {
                this._x, this._y, this._z
        };
    }

    public boolean equals(Object iObj) {
        if (!(iObj instanceof MathVector))
            return false;

        final MathVector vector = (MathVector) iObj;
        // The comparison is exact, with no tolerance. Because of == semantics, 0.0 equals -0.0 and
        // a NaN coordinate is never equal. MathTransformation.equals is the tolerant comparison.
        return this._x == vector._x && this._y == vector._y && this._z == vector._z;
    }

    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, since equals treats them as equal.
        return java.util.Arrays.hashCode(new double[] {
                this._x + 0.0, this._y + 0.0, this._z + 0.0
        });
    }
}

package com.lanvebex.platform.model.math;

/**
 * MathTransformation are a pair made of on one hand a Math3x3Matrix and on the
 * other hand a MathVector.
 */
public class MathTransformation {
    /**
     * The transformation maps a point p to _matrix * p + _vector. product() and inverse() compose
     * and invert it in that form.
     */
    private Math3x3Matrix _matrix ;

    private MathVector _vector ;


    /**
     * Builds a MathTransformation with a default Math3x3Matrix and a null
     * MathVector
     *
     */
    public MathTransformation(){
        _matrix = new Math3x3Matrix();
        _vector = new MathVector(0,0,0);
    }

    /**
     * Builds a MathTransformation from the given array. The layout of the array
     * is as follows [a11,a21,a31,a12,a22,a32,a13,a23,a33,vx,vy,vz]. If the array
     * does not have 12 elements, the matrix and the vector are left unset.
     * 
     * @param coeffs is the double array for the MathTransfo
     */
    public MathTransformation(double[] coeffs){
        // Any other length leaves both fields null, so most later calls will throw
        // NullPointerException. The input is column-major: coeffs[3] is a12 and coeffs[1] is a21.
        // getCoeffsByCollumn gives back this layout; getCoeffs does not.
        if(coeffs.length==12)
        {
            _matrix = new Math3x3Matrix(coeffs[0],coeffs[3],coeffs[6],coeffs[1],coeffs[4],coeffs[7],coeffs[2],coeffs[5],coeffs[8]);
            _vector = new MathVector(coeffs[9],coeffs[10],coeffs[11]);
        }
    }

    /**
     * Builds a MathTransformation from the given MathTransfo matrix and MathVector
     * 
     * @param m is the 3x3 matrix from the MathTransfo
     * @param v is the vector from the MathTransfo
     */
    public MathTransformation(Math3x3Matrix m, MathVector v){
        // The references are stored without copying. In-place methods such as inverse() or
        // product() therefore also change the caller's matrix and vector.
        _matrix = m;
        _vector = v;
    }


    /**
     * Constructs a MathTransformation from a MathVector only , in such case the
     * Math3x3Matrix is a default one.
     * 
     * @param v is the MathVector thant will constitue the MathTransformation
     */
    public MathTransformation(MathVector v){
        _matrix = new Math3x3Matrix();
        _vector = v;
    }


    /**
     * This is a deep copy, unlike the (m, v) constructor. equals() relies on it so the argument it
     * inverts is left untouched.
     */
    public MathTransformation(MathTransformation other){
        _matrix = new Math3x3Matrix(other._matrix);
        _vector = new MathVector(other._vector);
    }


    /**
     * Returns a boolean to know if the MathTransformation is an isometry or not
     * 
     * It is based on the method isIsometry() on the Math3x3Matrix
     */
    public boolean isIsometry(){
        return _matrix.isIsometry();
    }


    /**
     * Returns a boolean to know if the MathTransformation is a positive
     * isometry or not. It is based on the method isPositiveIsometry() on the
     * Math3x3Matrix
     */
    public boolean isPositiveIsometry(){
        return _matrix.isPositiveIsometry();
    }


    /**
     * Returns a boolean to know if the MathTransformation is a similitude or
     * not. It is based on the method isScaling() on the Math3x3Matrix.
     * 
     */
    public boolean isSimilitude(){
        return _matrix.isScaling();
    }

    /**
     * Returns a boolean to know if the MathTransformation is the identity or
     * not. We use a homogeneous relative criteria. So, this method is
     * consistent with a possible unitary change.
     * 
     */
    public boolean isIdentity(){
        
        double eps = MathDefaultTolerance.EPSG;

        // Identity matrix ?
        boolean hasIdentityMatrix = (_matrix.getType() == 3);
        // When getType() does not report 3, the entries are compared with a tolerance scaled by
        // the infinite norm. For example, a norm of 1000 allows deviations up to 1e-9.
        if( !hasIdentityMatrix ){
            double normeps = eps * _matrix.infiniteNorm();
            hasIdentityMatrix = Math.abs(_matrix.getA11() - 1) <= normeps &&
                                Math.abs(_matrix.getA22() - 1) <= normeps &&
                                Math.abs(_matrix.getA33() - 1) <= normeps &&
                                
                                Math.abs(_matrix.getA12()) <= normeps &&
                                Math.abs(_matrix.getA13()) <= normeps &&
                                
                                Math.abs(_matrix.getA21()) <= normeps &&
                                Math.abs(_matrix.getA23()) <= normeps &&
                                
                                Math.abs(_matrix.getA31()) <= normeps &&
                                Math.abs(_matrix.getA32()) <= normeps;
            if( !hasIdentityMatrix )
                return false;
        }
        
        // Null translation ?
        double norme = _vector.norm();
        boolean hasNullVector = norme == 0.0;
        if( !hasNullVector ){
            // The tolerance is absolute near zero and relative for long vectors. At norm 0.5 it is
            // 1.5e-12; at norm 1e6 it is about 1e-6.
            double normeps = eps * (1.0 + norme) ;
            hasNullVector = Math.abs(_vector.getX()) <= normeps &&
            Math.abs(_vector.getY()) <= normeps &&
            Math.abs(_vector.getZ()) <= normeps;
        }
                                
        return hasIdentityMatrix && hasNullVector;
    }

    /**
     * Inverses the MathTransformation. It returns boolean telling if the operation was
     * succesfull
     */
    public boolean inverse(){

        // The matrix is inverted in place first, so the product below already uses M^-1. The
        // inverse of p -> M p + v is p -> M^-1 p - M^-1 v.
        boolean isInversible = _matrix.inverse();
        if (isInversible)
            _vector = MathVector.scalar(-1, Math3x3Matrix.product(_matrix,_vector));

        return isInversible;
    }


    /**
     * Makes the MathTransformation an isometry. It is based on the method
     * makeIsometry() on the Math3x3Matrix.
     */
    public int makeIsometry(){
        return _matrix.makeIsometry();
    }


    /**
     * Makes the MathTransformation a similitude: the matrix is divided by the
     * cube root of the absolute value of its determinant, then made an isometry.
     */
    public int makeSimilitude(){
        double det = _matrix.determinant();
        // The determinant scales by k^3 when the matrix is scaled by k, so dividing by its cube
        // root brings |det| to 1. For example, det 8 gives coefScal 2.
        double coefScal = Math.pow(Math.abs(det),1.0/3);
        if (coefScal > 0.0)
            _matrix.divide(coefScal);
        int res = _matrix.makeIsometry();
        if (coefScal > 0.0)
            _matrix.divide(1.0/coefScal); // restore the uniform scale
        return res;
    }


    /**
     * Computes and put in this the product of this by the given
     * MathTransformation. In particular, the given MathTransformation is applied
     * before this.
     */
    public void product(MathTransformation T1){
        // must be done before the matrix is updated, since the vector
        // uses the current matrix
        _vector.plus(Math3x3Matrix.product(_matrix,T1._vector)); 
        _matrix.product(T1._matrix);
    }


    /**
     * Returns the Math3x3Matrix of the MathTransformation
     */
    public Math3x3Matrix getMatrix(){
        return _matrix;
    }

    /**
     * Sets the Math3x3Matrix of the MathTransformation
     */
    public void setMatrix(Math3x3Matrix m){
        _matrix = m;
    }

    /**
     * Returns the MathVector of the MathTransformation
     */
    public MathVector getVector(){
        return _vector;
    }

    /**
     * Sets the MathVector of the MathTransformation
     */
    public void setVector(MathVector v){
        _vector = v;
    }

    /**
     * Returns the double array [a11,a12,a13,a21,a22,a23,a31,a32,a33,vx,vy,vz] that describe fully the
     * MathTransformation
     */
    public double[] getCoeffs (){
        double[] coeffs = new double[12];
        coeffs[0] = _matrix.getA11();
        coeffs[1] = _matrix.getA12();
        coeffs[2] = _matrix.getA13();
        coeffs[3] = _matrix.getA21();
        coeffs[4] = _matrix.getA22();
        coeffs[5] = _matrix.getA23();
        coeffs[6] = _matrix.getA31();
        coeffs[7] = _matrix.getA32();
        coeffs[8] = _matrix.getA33();
        coeffs[9] = _vector.getX();
        coeffs[10] = _vector.getY();
        coeffs[11] = _vector.getZ();
        return coeffs;
    }

    
    /**
     * Returns the double array [a11,a21,a31,a12,a22,a32,a13,a23,a33,vx,vy,vz] that describe fully the
     * MathTransformation
     */
    public double[] getCoeffsByCollumn (){
        double[] coeffs = new double[12];
        coeffs[0] = _matrix.getA11();
        coeffs[1] = _matrix.getA21();
        coeffs[2] = _matrix.getA31();
        coeffs[3] = _matrix.getA12();
        coeffs[4] = _matrix.getA22();
        coeffs[5] = _matrix.getA32();
        coeffs[6] = _matrix.getA13();
        coeffs[7] = _matrix.getA23();
        coeffs[8] = _matrix.getA33();
        coeffs[9] = _vector.getX();
        coeffs[10] = _vector.getY();
        coeffs[11] = _vector.getZ();
        return coeffs;
    }


    /**
     * Tell if two MathTransformation are algebricaly equal or not. Two 
     * MathTransformations are equal if the product of one by the inverse of the 
     * other is a pure identity, or if it is the case up to a translation 
     * because of a loss of precision computation, the norm square of this 
     * translation vector must be lower than 1e-24.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MathTransformation) {
            MathTransformation t = (MathTransformation)obj;
            // This works on a copy because inverse() mutates its receiver. Without the copy,
            // equals() would alter obj.
            MathTransformation t2 = new MathTransformation(t);
            boolean result = t2.inverse();
            if(!result) return false;
            // t2 becomes t^-1 applied after this, which is the identity exactly when the two
            // transformations coincide.
            t2 = MathTransformation.product(t2, this);

            // check identity or pure identity if loss of precision
            result = t2.isIdentity();
            if(!result){
                boolean result1, result2;
                result1 = false;
                result2 = false;
                // This is the fallback when isIdentity fails. The matrix part alone is tested with
                // a zero translation. The original vector is restored afterwards, and its length
                // must then be at most 1e-12 (squared 1e-24).
                MathVector v = t2._vector;
                t2.setVector(new MathVector(0.,0.,0.));
                result1 = t2.isIdentity();
                t2.setVector(v);

                if(result1)
                {
                    double normsquare = t2._vector.squareNorm();
                    result2 = (normsquare <= MathDefaultTolerance.SQUARE_EPSG);
                }

                result = result1&&result2;
            }

            return result;
        }
        // This covers null too, since instanceof is false for null.
        return false;
    }


    /**
     * Computes and return the product of two MathTransformation. In particular,
     * the second MathTransfo is applied before the first one.
     */
    public static MathTransformation product(MathTransformation T1, MathTransformation T2){
        // The result applies T2 and then T1: matrix M1*M2 and vector M1*v2 + v1. Fresh objects are
        // built, so T1 and T2 are not modified.
        MathTransformation result = new MathTransformation();
        result._matrix = Math3x3Matrix.product(T1._matrix,T2._matrix);
        result._vector = MathVector.plus(Math3x3Matrix.product(T1._matrix,T2._vector),T1._vector);
        return result;
    }



    /**
     * Computes and return the inverse of a MathTransformation, or null if it
     * is not inversible.
     */
    public static MathTransformation computeInverse(MathTransformation T){
        // The matrix is copied so T stays unchanged. The result is null when the matrix cannot be
        // inverted, and callers must check for it.
        Math3x3Matrix minverse = new Math3x3Matrix(T._matrix);
        boolean isInversible = minverse.inverse();
        if (isInversible) {
            MathVector vinverse = MathVector.scalar(-1,Math3x3Matrix.product(minverse,T._vector));
            return new MathTransformation(minverse,vinverse);
        } else {
            return null;
        }
        
    }

    public String toString(){
        return "LP Abstract Transfo :\n matrix =\n"+ _matrix +"\n vector = " + _vector;
    }
}

/*
 * Holds a 3×3 double matrix with a cached classification code (_type) and offers in-place and
 * static arithmetic on it. Constructors and setters either fix the code directly (identity,
 * scalar, rotation, reflection) or derive it from the coefficients through computeMatrixType,
 * which checks column orthogonality, column norms and the determinant. determinant, inverse and
 * product read the code to take shortcuts, so each mutator must leave the code consistent with the
 * coefficients. Static helpers copy their first argument and run the matching instance method on
 * the copy. makeIsometry snaps a nearly orthogonal matrix onto an orthogonal one.
 */
package com.lanvebex.platform.model.math;

public class Math3x3Matrix  {
  /**
   * Coefficients are stored by row and column: _aij is row i, column j, so the first column is
   * (_a11, _a21, _a31).
   */
  private  double _a11;
  private double _a12;
  private  double _a13;
  private  double _a21;
  private double _a22;
  private double _a23;
  private double _a31;
  private double _a32;
  private double _a33;
  // 0: unknown, 1: rotation, -1: symmetry, 2 / -2: positive / negative similarity, 3: identity
  private int _type;

  public Math3x3Matrix() {
	_a11 = 1.;
	_a12 = 0.;
	_a13 = 0.;
	_a21 = 0.;
	_a22 = 1.;
	_a23 = 0.;
	_a31 = 0.;
	_a32 = 0.;
	_a33 = 1.;
	_type = 3;
  }

  /**
   * Builds coeff times the identity. A coeff of 1 gives code 3 and -1 gives -1 (determinant -1).
   * Any other positive or negative value gives 2 or -2, and 0 gives 0.
   */
  public Math3x3Matrix(double coeff) {
	_a11 = coeff;
	_a12 = 0.;
	_a13 = 0.;
	_a21 = 0.;
	_a22 = coeff;
	_a23 = 0.;
	_a31 = 0.;
	_a32 = 0.;
	_a33 = coeff;
	if(coeff == 1.)
	  _type = 3;
	else if(coeff == -1.)
	  _type = -1;
	else if(coeff > 0.)
	  _type = 2;
	else if(coeff < 0.)
	  _type = -2;
	else
		_type = 0;
  }

  public Math3x3Matrix(double a11, double a12, double a13,
					   double a21, double a22, double a23,
					   double a31, double a32, double a33) {
	_a11 = a11;
	_a12 = a12;
	_a13 = a13;
	_a21 = a21;
	_a22 = a22;
	_a23 = a23;
	_a31 = a31;
	_a32 = a32;
	_a33 = a33;
	// The code is cleared before classifying because computeMatrixType calls determinant(), which
	// returns a fixed ±1 for codes 3, 1 and -1 instead of computing it.
	_type = 0;
	_type = computeMatrixType();
  }

  public Math3x3Matrix(double a11, double a22, double a33)
  {
	  
	_a11 = a11;
	_a12 = 0.;
	_a13 = 0.;
	_a21 = 0.;
	_a22 = a22;
	_a23 = 0.;
	_a31 = 0.;
	_a32 = 0.;
	_a33 = a33;
	_type = 0;
	// Equal diagonal entries are classified like the one-coefficient constructor, except that 0
	// keeps code 0. Otherwise computeMatrixType decides: (1, 1, -1) has unit orthogonal columns
	// and determinant -1, giving -1, while (1, 2, 3) gives 0 because the column norms differ.
	if(a11 == a22 && a11 == a33) {
	  if(a11 == 1.)
		_type = 3;
	  else if(a11 == -1.)
		_type = -1;
	  else if(a11 > 0.)
		_type = 2;
	  else if(a11 < 0.)
		_type = -2;
	} else {
	   _type = computeMatrixType();
	}
  }

  /**
   * Rotation by angle radians about axis v. The code is set to 1 without checking, so v is
   * expected to have unit length.
   */
  public Math3x3Matrix(MathVector v, double angle) {
	double x = v.getX();
	double y = v.getY();
	double z = v.getZ();
	double xx = x * x;
	double yy = y * y;
	double zz = z * z;
	double xy = x * y;
	double xz = x * z;
	double yz = y * z;
	double s = Math.sin(angle);
	double c = Math.cos(angle);
	_a11 = xx + (yy + zz) * c;
	_a12 = xy - xy * c - z * s;
	_a13 = xz - xz * c + y * s;
	_a21 = xy - xy * c + z * s;
	_a22 = yy + (xx + zz) * c;
	_a23 = yz - yz * c - x * s;
	_a31 = xz - xz * c - y * s;
	_a32 = yz - yz * c + x * s;
	_a33 = zz + (xx + yy) * c;
	_type = 1;
  }

  /**
   * Reflection I - 2vvᵀ across the plane orthogonal to v; for example v = (0, 0, 1) gives diag(1,
   * 1, -1). Code -1 is set without checking, so v is expected to be a unit vector.
   */
  public Math3x3Matrix(MathVector v) {
	double x = v.getX();
	double y = v.getY();
	double z = v.getZ();
	_a11 = 1. - 2. * x * x;
	_a12 = -2. * x * y;
	_a13 = -2. * x * z;
	_a21 = _a12;
	_a22 = 1. - 2. * y * y;
	_a23 = -2. * y * z;
	_a31 = _a13;
	_a32 = _a23;
	_a33 = 1. - 2. * z * z;
	_type = -1;
  }

  public Math3x3Matrix(Math3x3Matrix M) {
	_a11 = M._a11;
	_a12 = M._a12;
	_a13 = M._a13;
	_a21 = M._a21;
	_a22 = M._a22;
	_a23 = M._a23;
	_a31 = M._a31;
	_a32 = M._a32;
	_a33 = M._a33;
	_type = M._type;
  }

  public MathVector getFirstColumn() {
	return new MathVector(_a11, _a21, _a31);
  }

  public MathVector getSecondColumn() {
	return new MathVector(_a12, _a22, _a32);
  }

  public MathVector getThirdColumn() {
	return new MathVector(_a13, _a23, _a33);
  }
  	
  public int getType() {
	return _type;
  }
	
  public double getA11() {
	return _a11;
  }

  public double getA12() {
	return _a12;
  }

  public double getA13() {
	return _a13;
  }

  public double getA21() {
	return _a21;
  }

  public double getA22() {
	return _a22;
  }

  public double getA23() {
	return _a23;
  }

  public double getA31() {
	return _a31;
  }

  public double getA32() {
	return _a32;
  }

  public double getA33() {
	return _a33;
  }


  /**
   * Replaces all coefficients and reclassifies. transpose, plus, minus and inverse go through
   * here, so they keep the code in step.
   */
  public void setCoefs(double a11, double a12, double a13,
					   double a21, double a22, double a23,
					   double a31, double a32, double a33) {
	_a11 = a11;
	_a12 = a12;
	_a13 = a13;
	_a21 = a21;
	_a22 = a22;
	_a23 = a23;
	_a31 = a31;
	_a32 = a32;
	_a33 = a33;
	_type = 0;
	_type = computeMatrixType();
  }
  
  /**
   * The three vectors become the columns, not the rows.
   */
  public void setMatrix(MathVector x, MathVector y, MathVector z) {
	_a11 = x.getX();
	_a21 = x.getY();
	_a31 = x.getZ();

	_a12 = y.getX();
	_a22 = y.getY();
	_a32 = y.getZ();

	_a13 = z.getX();
	_a23 = z.getY();
	_a33 = z.getZ();
	_type = 0;
	_type = computeMatrixType();
  }
  
  /**
   * Codes 3, 1 and -1 short-circuit to ±1. For other codes the cofactor expansion runs; for
   * 2·identity (code 2) it gives 8.
   */
  public double determinant() {
	switch(_type) {
	  case 3:
	  case 1:
		return 1.;
	  case -1:
		return -1.;
	}

	return _a11 * _a22 * _a33 + _a12 * _a23 * _a31 + _a13 * _a21 * _a32 - _a13 * _a22 * _a31 - _a11 * _a23 * _a32 - _a12 * _a21 * _a33;
  }

  public double trace() {
	return _a11 + _a22 + _a33;
  }

  public String toString() {
	return " " + _a11 + "\t\t" + _a12 + "\t\t" + _a13 + "\n " + _a21 + "\t\t" + _a22 + "\t\t" + _a23 + "\n " + _a31 + "\t\t" + _a32
	+ "\t\t" + _a33 + "\n type = " + _type;
  }
  public void transpose() {
	setCoefs(_a11, _a21, _a31,
			 _a12, _a22, _a32,
			 _a13, _a23, _a33);
  }

  /**
   * Inverts in place. Returns false, leaving the matrix unchanged, when the determinant is too
   * close to zero.
   */
  public boolean inverse() {
	if(_type == 1 || _type == -1
	   || _type == 3) {
	  // For isometries the inverse is the transpose.
	  transpose();
	  return true;
	}

	double a = determinant();
	// a² ≤ 1e-30 means |det| ≤ 1e-15.
	if(a * a <= MathDefaultTolerance.SQUARE_EPSILON) {
	  return false;
	}
	a = 1. / a;
	// A similarity kR has determinant ±k³, and its inverse is its transpose scaled by 1/k² =
	// |1/det|^(2/3). For 2·identity: det 8, b = (1/8)^(2/3) = 0.25, giving 0.5·identity.
	if(_type == 2 || _type == -2) {
	  double b = Math.pow(Math.abs(a), (2. / 3.));
	  transpose();
	  scalar(b);
	  return true;
	}

	// General case: the adjugate times 1/det. All nine arguments are evaluated from the old
	// coefficients before setCoefs overwrites any of them.
	setCoefs((_a22 * _a33 - _a32 * _a23) * a, (_a32 * _a13 - _a12 * _a33) * a, (_a12 * _a23 - _a22 * _a13) * a,
			 (_a31 * _a23 - _a21 * _a33) * a, (_a11 * _a33 - _a31 * _a13) * a, (_a21 * _a13 - _a11 * _a23) * a,
			 (_a21 * _a32 - _a31 * _a22) * a, (_a31 * _a12 - _a11 * _a32) * a, (_a11 * _a22 - _a21 * _a12) * a);
	return true;
  }

  /**
   * Returns the largest absolute value among the nine coefficients.
   */
  public double infiniteNorm() {
	double norm = Math.abs(_a11);
	double a = Math.abs(_a12);
	if(a > norm)
	  norm = a;
	a = Math.abs(_a13);
	if(a > norm)
	  norm = a;
	a = Math.abs(_a21);
	if(a > norm)
	  norm = a;
	a = Math.abs(_a22);
	if(a > norm)
	  norm = a;
	a = Math.abs(_a23);
	if(a > norm)
	  norm = a;
	a = Math.abs(_a31);
	if(a > norm)
	  norm = a;
	a = Math.abs(_a32);
	if(a > norm)
	  norm = a;
	a = Math.abs(_a33);
	if(a > norm)
	  norm = a;

	return norm;
  }

  public boolean isIsometry() {
	return _type == 3 || _type == 1 || _type == -1;
  }

  public boolean isPositiveIsometry() {
	return _type == 3 || _type == 1;
  }


  public boolean isIdentity() {
	return _type == 3;
  }

  /**
   * True for every nonzero code, which includes rotations, reflections and the identity.
   */
  public boolean isScaling() {
	return _type != 0;
  }

  public void plus(Math3x3Matrix  Other) {
	setCoefs(_a11 + Other._a11, _a12 + Other._a12, _a13 + Other._a13,
			 _a21 + Other._a21, _a22 + Other._a22, _a23 + Other._a23,
			 _a31 + Other._a31, _a32 + Other._a32, _a33 + Other._a33);
  }

  public void minus(Math3x3Matrix  Other) {
	setCoefs(_a11 - Other._a11, _a12 - Other._a12, _a13 - Other._a13,
			 _a21 - Other._a21, _a22 - Other._a22, _a23 - Other._a23,
			 _a31 - Other._a31, _a32 - Other._a32, _a33 - Other._a33);
  }

  /**
   * The code follows the factor. A factor of 1 keeps the code and -1 negates it (identity becomes
   * -1). Other positive factors turn any nonzero code into ±2 with the same sign, and other
   * negative factors turn it into ±2 with the sign flipped. A factor of 0 gives 0. For example, a
   * rotation times 3 becomes 2, and times -3 becomes -2.
   */
  public void scalar(double f) {
	_a11 = f * _a11;
	_a12 = f * _a12;
	_a13 = f * _a13;
	_a21 = f * _a21;
	_a22 = f * _a22;
	_a23 = f * _a23;
	_a31 = f * _a31;
	_a32 = f * _a32;
	_a33 = f * _a33;
	if(f == 1.)
	{
	  _type *= 1;
	}
	else if(f == -1.)
	{
	  if(_type == 3)
		_type = -1;
	  else
		_type = -_type;
	}
	else if(f > 0.)
	{
	  _type = (_type == 0) ? 0 : (_type > 0) ? 2 : -2;
	}
	else if(f < 0.)
	{
	  _type = (_type == 0) ? 0 : (_type > 0) ? -2 : 2;
	}
	else
	{
		_type = 0;
	}
  }

  /**
   * Mirrors scalar: the code is updated from f by the same rules.
   */
  public void divide(double f) {
	_a11 /= f;
	_a12 /= f;
	_a13 /= f;
	_a21 /= f;
	_a22 /= f;
	_a23 /= f;
	_a31 /= f;
	_a32 /= f;
	_a33 /= f;
	if(f == 1.)
	{
	  _type *= 1;
	}
	else if(f == -1.)
	{
	  if(_type == 3)
		_type = -1;
	  else
		_type = -_type;
	}
	else if(f > 0.)
	{
	  _type = (_type == 0) ? 0 : (_type > 0) ? 2 : -2;
	}
	else if(f < 0.)
	{
	  _type = (_type == 0) ? 0 : (_type > 0) ? -2 : 2;
	}
	else
	{
	  _type = 0;
	}
  }

  /**
   * Replaces this with this × Second, with this as the left factor.
   */
  public void product(Math3x3Matrix  Second) {
    // Identity factors are skipped or copied without arithmetic.
    if(Second._type == 3) {
  	return;
    }
    if(_type == 3) {
  	_a11 = Second._a11;
  	_a12 = Second._a12;
  	_a13 = Second._a13;
  	_a21 = Second._a21;
  	_a22 = Second._a22;
  	_a23 = Second._a23;
  	_a31 = Second._a31;
  	_a32 = Second._a32;
  	_a33 = Second._a33;
  	_type = Second._type;
  	return;
    }
    // A copy of the left factor is needed because the coefficients are overwritten while later
    // entries still read the old values.
    Math3x3Matrix  first = new Math3x3Matrix(this);
    _a11 = first._a11 * Second._a11 + first._a12 * Second._a21 + first._a13 * Second._a31;
    _a12 = first._a11 * Second._a12 + first._a12 * Second._a22 + first._a13 * Second._a32;
    _a13 = first._a11 * Second._a13 + first._a12 * Second._a23 + first._a13 * Second._a33;
    _a21 = first._a21 * Second._a11 + first._a22 * Second._a21 + first._a23 * Second._a31;
    _a22 = first._a21 * Second._a12 + first._a22 * Second._a22 + first._a23 * Second._a32;
    _a23 = first._a21 * Second._a13 + first._a22 * Second._a23 + first._a23 * Second._a33;
    _a31 = first._a31 * Second._a11 + first._a32 * Second._a21 + first._a33 * Second._a31;
    _a32 = first._a31 * Second._a12 + first._a32 * Second._a22 + first._a33 * Second._a32;
    _a33 = first._a31 * Second._a13 + first._a32 * Second._a23 + first._a33 * Second._a33;
    // Multiplying the codes gives a first guess. ±1 × ±1 stays an isometry code. A similarity
    // times a similarity or an isometry gives ±2 or ±4. Anything times 0 gives 0.
    _type = first._type * Second._type;
    // product of a similarity with a similarity or an isometry
    if(_type == -4 || _type == -2
        || _type == 4 || _type == 2) {
  	boolean similarity = (_type > 0) ? true : false;
  	_type = similarity ? 2 : -2;
  	// A similarity result is demoted to an isometry code if its determinant is exactly 1 or all
  	// its columns have unit length within EPSILON.
  	if(determinant() == 1.) {
            _type = similarity ? 1 : -1;
        } else if((Math.abs(_a11 * _a11 + _a21 * _a21 + _a31 * _a31 - 1.) < MathDefaultTolerance.EPSILON)
         && (Math.abs(_a12 * _a12 + _a22 * _a22 + _a32 * _a32 - 1.) < MathDefaultTolerance.EPSILON)
         && (Math.abs(_a13 * _a13 + _a23 * _a23 + _a33 * _a33 - 1.) < MathDefaultTolerance.EPSILON)) {
  	  _type = similarity ? 1 : -1;
  	}
  	return;
    }
    // Otherwise the coefficients are reclassified. A guess of 0 takes the computed code, a
    // computed ±1 overrides the guess, and any other guess is kept.
    int testType = computeMatrixType(this);
    if(_type == 0) {
  	_type = testType;
    } else if(testType == 1 || testType == -1) {
  	_type = testType;
    } else if(_type != testType) {
    	_type = _type;
    }
  }

  /**
   * Replaces the matrix with a nearby orthogonal one and returns how. It returns 1 after Newton
   * iterations and 2 after plain Gram-Schmidt. It returns 3 when Gram-Schmidt substituted a column
   * or met a near-degenerate one. It returns 0 when the final code is not an isometry.
   */
  public int makeIsometry() {
    double errorMatrix = 0.1;
    double epsilon = MathDefaultTolerance.EPSG;
    double errorMin = MathDefaultTolerance.ABSOLUTE_EPSILON;
    double errorMax = 1e38;
    int maxIter = 4;

    // Coefficients below ABSOLUTE_EPSILON or above 1e38 in magnitude are zeroed first.
    if((Math.abs(_a11) < errorMin) || (Math.abs(_a11) > errorMax))
  	_a11 = 0.;
    if((Math.abs(_a12) < errorMin) || (Math.abs(_a12) > errorMax))
  	_a12 = 0.;
    if((Math.abs(_a13) < errorMin) || (Math.abs(_a13) > errorMax))
  	_a13 = 0.;
    if((Math.abs(_a21) < errorMin) || (Math.abs(_a21) > errorMax))
  	_a21 = 0.;
    if((Math.abs(_a22) < errorMin) || (Math.abs(_a22) > errorMax))
  	_a22 = 0.;
    if((Math.abs(_a23) < errorMin) || (Math.abs(_a23) > errorMax))
  	_a23 = 0.;
    if((Math.abs(_a31) < errorMin) || (Math.abs(_a31) > errorMax))
  	_a31 = 0.;
    if((Math.abs(_a32) < errorMin) || (Math.abs(_a32) > errorMax))
  	_a32 = 0.;
    if((Math.abs(_a33) < errorMin) || (Math.abs(_a33) > errorMax))
  	_a33 = 0.;

    Math3x3Matrix M = new Math3x3Matrix(this);

    Math3x3Matrix isoMatrix = new Math3x3Matrix();

    Math3x3Matrix neperianMat = new Math3x3Matrix();

    M.transpose();
    Math3x3Matrix rotMat = minus(product(M, this), isoMatrix);

    double condition = rotMat.infiniteNorm();
    boolean retCode = false;
    int error = 0;
    if(condition < errorMatrix) {
      // Newton iterations towards an orthogonal matrix
      int testNewton = 0;
      double residu;
      while((condition >= epsilon) && (testNewton < maxIter)) {
   	  residu = condition;
   	  // Each step replaces X by X - ½X(XᵀX - I). At most 4 steps run, and the loop stops early
   	  // when the residual no longer decreases.
   	  minus(scalar(0.5, product(this, rotMat)));
   	  rotMat = minus(product(transpose(this), this), isoMatrix);
   	  condition = rotMat.infiniteNorm();
   	  testNewton = testNewton + 1;
   	  if(residu <= (condition)) {
            testNewton = maxIter;
   	   }
  	}
      // On convergence the code is set from the sign of the determinant, 1 or -1.
      if(condition < epsilon) {
   	  retCode = true;
   	  error = 1;
   	  if(0. < determinant())
   		 _type = 1;
   	  else
            _type = -1;
      }
    }


    if(retCode == false) {
      // Gram-Schmidt orthonormalization of the columns
      MathVector v1 = getFirstColumn();
      MathVector v2 = getSecondColumn();
      error = 2;
      // A near-zero first column is replaced by the x axis.
      if(v1.squareNorm() < MathDefaultTolerance.SQUARE_EPSG) {
        error = 3;
        v1.setCoord(1., 0., 0.);
      } else {
        error = 2;
        v1.normalize();
      }
      // The second column loses its component along v1. If almost nothing remains, a vector
      // perpendicular to v1 is built and oriented to agree with the original second column.
      v2.minus(MathVector.scalar(v2.scalarProduct(v1), v1));
      if(v2.squareNorm() < epsilon) {
        if(Math.abs(v1.getY()) > 0.)
          v2.setCoord(v1.getY(), -v1.getX(), 0.);
        else
          v2.setCoord(v1.getZ(), 0., -v1.getX());
      
        v2.normalize();
        if(v2.scalarProduct(getSecondColumn()) < 0.) v2.scalar(-1.);
        error = 3;
      } else {
        v2.normalize();
      }
        
      // The third column is v1 × v2. It is flipped when the original third column points the other
      // way, so a reflection stays a reflection. A near-zero projection onto the original column
      // sets error 3.
      MathVector v3 = MathVector.crossProduct (v1, v2);
      double normMat = MathVector.scalarProduct (v3, getThirdColumn());
      if(Math.abs(normMat) < epsilon) error = 3;
      v3.normalize();
      if(normMat < 0.)v3.scalar(-1.);
      setMatrix(v1, v2, v3);
        

    }

    // Any nonzero result is reset to 0 if reclassification did not yield code 1, -1 or 3.
    if(((error != 0) && !isIsometry())) {
      error = 0;
    }

    return error;
}
  /**
   * Returns 0 unless the columns are pairwise orthogonal relative to their norms and det² is at
   * least 1e-30. Unit columns give ±1 by the sign of the determinant. Columns all of length
   * |det|^(1/3) give ±2; for 2·identity, det 8, root 2 and each norm is 2, so the code is 2. Code
   * 3 is never returned.
   */
  private int computeMatrixType() {
	double epsilon = MathDefaultTolerance.EPSILON;
	double epsilon2 = MathDefaultTolerance.SQUARE_EPSILON;

	MathVector v1 = getFirstColumn();
	MathVector v2 = getSecondColumn();
	MathVector v3 = getThirdColumn();
	double d1 = v1.norm();
	double d2 = v2.norm();
	double d3 = v3.norm();
	if(Math.abs(v1.scalarProduct(v2)) > epsilon * d1 * d2) return 0;
	if(Math.abs(v1.scalarProduct(v3)) > epsilon * d1 * d3) return 0;
	if(Math.abs(v2.scalarProduct(v3)) > epsilon * d2 * d3) return 0;
	double det = determinant();
	if((det * det) < epsilon2)
		return 0;
	if((Math.abs(d1 - 1.) < epsilon) && (Math.abs(d2 - 1.) < epsilon) && (Math.abs(d3 - 1.) < epsilon)) {
	  if(det > 0.) return 1;
		return -1;
	}
	double root = Math.pow(Math.abs(det), (1. / 3.));
	if(Math.abs(d1 / root - 1.) > epsilon) {
	  return 0;
	}
	if(Math.abs(d2 / root - 1.) > epsilon) {
	  return 0;
	}
	if(Math.abs(d3 / root - 1.) > epsilon) {
	  return 0;
	}
	if(det > 0)
	  return 2;
	else
	  return -2;
  }

  /**
   * The static helpers return new matrices and leave their arguments unchanged.
   */
  public static Math3x3Matrix plus(Math3x3Matrix M1, Math3x3Matrix M2) {
	return new Math3x3Matrix(M1._a11 + M2._a11, M1._a12 + M2._a12, M1._a13 + M2._a13,
							 M1._a21 + M2._a21, M1._a22 + M2._a22, M1._a23 + M2._a23,
							 M1._a31 + M2._a31, M1._a32 + M2._a32, M1._a33 + M2._a33);
  }

  public static Math3x3Matrix minus(Math3x3Matrix M1, Math3x3Matrix M2) {
	return new Math3x3Matrix(M1._a11 - M2._a11, M1._a12 - M2._a12, M1._a13 - M2._a13,
							 M1._a21 - M2._a21, M1._a22 - M2._a22, M1._a23 - M2._a23,
							 M1._a31 - M2._a31, M1._a32 - M2._a32, M1._a33 - M2._a33);
  }

  public static Math3x3Matrix scalar(Math3x3Matrix M, double f) {
	Math3x3Matrix result = new Math3x3Matrix(M);
	result.scalar(f);
	return result;
  }

  public static Math3x3Matrix scalar(double f, Math3x3Matrix M) {
	Math3x3Matrix result = new Math3x3Matrix(M);
	result.scalar(f);
	return result;
  }

  public static Math3x3Matrix divide(Math3x3Matrix M, double f) {
	Math3x3Matrix result = new Math3x3Matrix(M);
	result.divide(f);
	return result;
  }

  public static Math3x3Matrix product(Math3x3Matrix First, Math3x3Matrix Second) {
	Math3x3Matrix result = new Math3x3Matrix(First);
	result.product(Second);
	return result;
  }

  /**
   * When M has code 3, the same vector object is returned, not a copy.
   */
  public static MathVector product(Math3x3Matrix M, MathVector v) {
	if(M._type == 3) {
	  return v;
	}
	double x = v.getX();
	double y = v.getY();
	double z = v.getZ();
	return new MathVector(M._a11 * x + M._a12 * y + M._a13 * z,
						  M._a21 * x + M._a22 * y + M._a23 * z,
						  M._a31 * x + M._a32 * y + M._a33 * z);
  }

  public static int computeMatrixType(Math3x3Matrix M) {
	return M.computeMatrixType();
  }

  public static Math3x3Matrix transpose(Math3x3Matrix M) {
	Math3x3Matrix result = new Math3x3Matrix(M);
	result.transpose();
	return result;
  }
  }

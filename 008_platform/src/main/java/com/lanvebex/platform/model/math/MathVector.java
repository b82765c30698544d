package com.lanvebex.platform.model.math;

/**
 * This is a mutable 3D vector. Instance methods (plus, minus, scalar, crossProduct, normalize)
 * overwrite this vector; the static overloads return a new one and leave their arguments alone.
 */
public class MathVector{

  /**
   * Value of each coordinate
   */
  private double _x,_y,_z ;
  
  
  /**
   * Builds the null MathVector
   *
   */
  public MathVector(){
    _x = 0 ;
    _y = 0 ;
    _z = 0 ;
  }

  /**
   * Constructs a vector having given coordinates
   *
   * @param x is the x-coordinate of the MathVector
   * @param y is the y-coordinate of the MathVector
   * @param z is the z-coordinate of the MathVector
   */
  public MathVector(double x, double y, double z){
    _x = x ;
    _y = y ;
    _z = z ;
  }

  public String toString()
  {
    return " ["+ _x + ", " + _y + ", " + _z+"]";
  }

  /**
   * Constructs a MathVector from another one, with a copy of the coordinate
   *
   * @param v is the vector coordinates.
   */
  public MathVector(MathVector v){
    _x = v._x;
    _y = v._y;
    _z = v._z;
  }


  /**
   * Constructs a MathVector from a double array of three element that represents
   * the coordinate of the MathVector
   *
   * @param coord is a double array that represent the coordinate of the MathVector
   */
  public MathVector(double[] coord){
    // Only the first three elements are read. Extra elements are ignored, and a shorter array
    // throws ArrayIndexOutOfBoundsException.
    _x = coord[0]; 
    _y = coord[1]; 
    _z = coord[2]; 
  }


  /**
   * Returns the norm of the MathVector
   *
   */
  public double norm(){
    return Math.sqrt( _x*_x + _y*_y + _z*_z );
  }
  
  /**
   * Returns the square of norm of the MathVector
   *
   */
  public double squareNorm(){
    return _x*_x + _y*_y + _z*_z;
  }
  
  
  /** 
   * Normalizes the MathVector so that its norm would be 1. It changes in the MathVector 
   */
  public void normalize(){
      double normesq=squareNorm();
      // A vector already of unit length within 1e-15 on the squared norm is left untouched, so
      // repeated calls do not drift through rounding.
      if(Math.abs(normesq-1.0)<MathDefaultTolerance.EPSILON) return;
      // The zero vector is returned unchanged rather than being divided by zero into NaN
      // coordinates.
      if(normesq==0.) return;
      double inorme=1./Math.sqrt(normesq);
      _x*=inorme;
      _y*=inorme;
      _z*=inorme;
  }
    
  /**
   * Add the given vector to the vector itself
   *
   * @param v vector whose coordinates wil be added to the vector. 
   */
  public void plus(MathVector v){
      setCoord(_x+v._x,_y+v._y,_z+v._z);
  }

  /**
   * Substract the given vector from the vector itself
   *
   * @param v vector whose coordinates wil be substracted from the vector. 
   */
  public void minus(MathVector v){
      setCoord(_x-v._x,_y-v._y,_z-v._z);
  }


  /**
   * Multiply  the vector by the given scalar
   *
   * @param s computation is v[0]*s,v[1]*s,v[2]*s
   */
  public void scalar(double s){
      setCoord(_x*s,_y*s,_z*s);
  }


  /**
   * Returns the scalar product of the vector by a given MathVector
   *
   * @param v vector to multiply the vector by.
   */
  public double scalarProduct(MathVector v){
    return _x*v._x + _y*v._y + _z*v._z;
  }

  
  /**
   * Replaces this vector by its cross product with a given MathVector
   *
   * @param v vector to cross multiply this vector by.
   */
  public void crossProduct(MathVector v){
      // All three components are computed from the old coordinates before setCoord writes any of
      // them. Assigning _x first would corrupt the other two. When v is this vector, the result is
      // zero.
      setCoord(_y*v._z-_z*v._y,_z*v._x-_x*v._z,_x*v._y-_y*v._x);
  }


  /**
   * Gives coordinates to the MathVector
   *
   * @param x is the value for x-coordinate of the MathVector
   * @param y is the value for y-coordinate of the MathVector
   * @param z is the value for z-coordinate of the MathVector
   */
  public void setCoord(double x, double y, double z){
    _x = x ;
    _y = y ;
    _z = z ;
  }



  /* GETTERS and SETTERS */

  /**
   * Returns the x-coordinate of the MathVector
   *
   */
  public double getX(){
    return _x;
  }

  /**
   * Sets the x-coordinate of the MathVector
   *
   * @param x is the value of the x-coordinate for the MathVector
   */
  public void setX(double x){
    _x = x;
  }

  /**
   * Returns the y-coordinate of the MathVector
   *
   */
  public double getY(){
    return _y;
  }

  /**
   * Sets the y-coordinate of the MathVector
   *
   * @param y is the value of the y-coordinate for the MathVector
   */
  public void setY(double y){
    _y = y;
  }

  /**
   * Returns the z-coordinate of the MathVector
   *
   */
  public double getZ(){
    return _z;
  }

  /**
   * Sets the z-coordinate of the MathVector
   *
   * @param z is the value of the z-coordinate for the MathVector
   */
  public void setZ(double z){
    _z = z;
  }


  /**
   * Adds two given MathVector
   *
   * @param v1 , v2 are the two MathVector to be added. 
   */
  public static MathVector plus(MathVector v1, MathVector v2){
      return new MathVector(v1._x+v2._x, v1._y+v2._y,v1._z+v2._z);
  }


  /**
   * Substract the second vector to the first one
   *
   * @param v1 is the first MathVector
   * @param v2 is the second MathVector
   */
  public static MathVector minus(MathVector v1, MathVector v2){
      return new MathVector(v1._x-v2._x, v1._y-v2._y,v1._z-v2._z);
  }


  /**
   * Computes the scalar multiplication of a factor and a MathVector
   *
   * @param s is the scalar and v the MathVector that will be scalar by the scalar
   */
  public static MathVector scalar(double s, MathVector v){
      return new MathVector(v._x*s, v._y*s,v._z*s);
  }


  /**
   * Computes the scalar multiplication of a MathVector and a factor
   *
   * @param v is the Math that will be scallar by s
   * @param s is the value of the scalar
   */
  public static MathVector scalar(MathVector v, double s){
    return new MathVector(v._x*s, v._y*s,v._z*s);
  }
  
  
  /**
   * Computes the scalar product of two MathVector
   *
   * @param v1 and v2 are the two MathVector that will be multiplied
   */
  public static double scalarProduct(MathVector v1, MathVector v2){
      return v1._x*v2._x + v1._y*v2._y + v1._z*v2._z;
  }


  /**
   * Computes the cross product vector of two MathVector
   *
   * @param u and v are the two MathVector that will be multiplied
   */
  public static MathVector crossProduct(MathVector u, MathVector v){
      return new MathVector(u._y*v._z-u._z*v._y,u._z*v._x-u._x*v._z,u._x*v._y-u._y*v._x);
  }
  

  /**
   * Returns the coordinate of the MathVector
   *
   */
  public double[] getCoord(){
    // A new array is returned each time, so writing to it does not change the vector.
    double [] coord = new double[3];
    coord[0] = _x;
    coord[1] = _y;
    coord[2] = _z;
    return coord;
  }
  
  /**
   * Implement equal operation on two MathVector;
   */
  public boolean equals(Object obj) {
    if (obj instanceof MathVector) {
      MathVector v = (MathVector)obj;
      // Voir les erreurs d'arrondis possiblement.
      if(_x==v._x && _y==v._y && _z==v._z)return true;
    }
    return false;
  }

  /**
   * Returns a hash code consistent with equals.
   */
  public int hashCode() {
    // Adding 0.0 maps -0.0 to 0.0, since equals treats them as equal.
    return java.util.Arrays.hashCode(new double[]{_x + 0.0, _y + 0.0, _z + 0.0});
  }
}

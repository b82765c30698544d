/*
 * Declares a typed value that is either null or set. It is read through accessors that throw
 * CommonWebException and compared with another IMdValue. It is written either from another
 * IMdValue or through typed setters that return a boolean.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

import java.util.Date;

import matrix.db.Context;

public interface IMdValue {

    public String getType(  );
    public boolean compare( IMdValue value );
    /**
     * sortCompare returns an int, the form a java.util.Comparator needs, while compare only
     * returns a boolean.
     */
    public int sortCompare( IMdValue value );
	public boolean isNull(  );
	public boolean isSet(  );
	public String asString(  );
	// access to data with throwing exception if value isNull  
	public int intValue(  ) throws CommonWebException;
	public double realValue(  ) throws CommonWebException;
	public String stringValue(  ) throws CommonWebException;
	public boolean booleanValue(  ) throws CommonWebException;
	/**
	 * Unlike the other accessors, this one needs a Context to produce its IMdProxy.
	 */
	public IMdProxy instanceValue( Context context ) throws CommonWebException;
	public Date dateValue(  ) throws CommonWebException;
	
	// This one may reset the value to null ... 
	public boolean valuate( IMdValue value );
	public boolean valuateWithErrors( IMdValue value );
	public boolean valuateOrSetToNULL( IMdValue value );

	public boolean setIntValue(int  value);
	public boolean setRealValue(double  value);
	public boolean setStringValue(String  value);
	public boolean setBooleanValue(boolean  value);
	/**
	 * The only setter declared to throw CommonWebException, and the one that takes an IMdProxy.
	 */
	public boolean setInstanceValue(IMdProxy  value) throws CommonWebException;
	public boolean setDateValue(Date  value);
	
}

/*
 * Declares a factory that, for each of boolean, integer, real, String and Date, creates an
 * IMdValue either holding a given value or left unset, and every method takes a Context.
 */
package com.lanvebex.platform.model.itf;

import java.util.Date;

import matrix.db.Context;

public interface IMdValueFactory {

    public IMdValue createBoolean( Context context, boolean value);
    public IMdValue createUnsetBoolean( Context context );
    public IMdValue createInteger( Context context, int value);
    public IMdValue createUnsetInteger( Context context );
    public IMdValue createReal( Context context, double value);
    public IMdValue createUnsetReal( Context context );
    public IMdValue createString( Context context, String value);
    public IMdValue createUnsetString( Context context );
    public IMdValue createDate( Context context, java.util.Date value);
    public IMdValue createUnsetDate( Context context );
	
	
}

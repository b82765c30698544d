/*
 * Factory for the production-system structure's expand profiles, forward and reverse; each call
 * builds a new profile from its arguments and returns it only through the IExpandProfile
 * interface.
 */
package com.lanvebex.platform.model.msys.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.msys.itf.IMSysExpandProfileFactory;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class MSysExpandProfileFactory implements IMSysExpandProfileFactory {

	@Override
	public IExpandProfile getStructureExpandProfile(Context context,List<String> lstTypeTarget,List<String> lstAttrInstance,List<String> lstAttrReference,short depth) throws CommonWebException, MatrixException {
		return new MSysStructureExpandProfile(context, lstTypeTarget, lstAttrInstance, lstAttrReference, depth);
	}

	@Override
	public IExpandProfile getStructureReverseExpandProfile(Context context,List<String> lstTypeTarget,List<String> lstAttrInstance,List<String> lstAttrReference,short depth) throws CommonWebException, MatrixException {
		// The reverse profile takes the same arguments, so a caller changes direction only by
		// choosing which method to call.
		return new MSysStructureReverseExpandProfile(context,lstTypeTarget,lstAttrInstance,lstAttrReference,depth);
	}

}

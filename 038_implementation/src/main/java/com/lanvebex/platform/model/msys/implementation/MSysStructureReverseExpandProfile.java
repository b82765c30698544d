/*
 * Describes the reverse counterpart of the forward structure expansion. It builds the same
 * filtered type pattern and stores the same attribute lists and depth, but reports getFrom false
 * and getTo true for the traversal direction. It defines no relationship pattern of its own, so
 * that value comes from the adapter. It also reports the same profile name as the forward profile.
 */
package com.lanvebex.platform.model.msys.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ExpandProfileOnPublicAttrsAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class MSysStructureReverseExpandProfile extends ExpandProfileOnPublicAttrsAdapter {

	// Attributes & search mechanism

	private List<String> _lstAttrReference;
	private List<String> _lstAttrInstance;
	private String _TypeOfReferences;
	private short _depth;
	
	@SuppressWarnings("unused")
	private MSysStructureReverseExpandProfile() {
		super(null);
	}
	
	public MSysStructureReverseExpandProfile(final Context context,List<String> lstTypeTarget,List<String> lstAttrInstance,List<String> lstAttrReference,short depth) throws CommonWebException, MatrixException {
		
		super(context);
		
		StringBuilder strTypeReference = new StringBuilder();
		boolean isFirst = true;
		
		MdDictionaryServices msys = MdDictionaryServices.getDictionaryServices();

		
		//Process the input list - check if the types sent belong to us
		if (lstTypeTarget == null || lstTypeTarget.isEmpty())
			strTypeReference.append("DELLmiProductionSystemReference,DELLmiOperationReference");
		else
		for (String type : lstTypeTarget) {
			// A target is kept only if the dictionary reports it as a kind of one of the two
			// reference types, so any other type drops out. Every kept type after the first is
			// preceded by a comma.
			if(msys.isKindOf(context, type, "DELLmiProductionSystemReference") || msys.isKindOf(context, type, "DELLmiOperationReference")) {
				if (isFirst ==false)
					strTypeReference.append(",");
				else
					isFirst = false;
				strTypeReference.append(type);
			}		
		}


		_TypeOfReferences = strTypeReference.toString();

		_lstAttrInstance = lstAttrInstance;
		_lstAttrReference = lstAttrReference;

		_depth = depth;
	}

	@Override
	public boolean getFrom() {
		return false;
	}

	@Override
	public boolean getTo() {
		return true;
	}


	@Override
	public List<String> getBusinessObjectAttributes() {
		return _lstAttrReference;
	}

	@Override
	public List<String> getRelationshipAttributes() {
		return _lstAttrInstance;
	}

	/**
	 * getProfileName
	 * This metod returns a name for this expansion.
	 */
	@Override
	public String getProfileName() {
		return "MSysStructureExpand";
	}

	@Override
	public String getBusinessTypesPattern() {

		return _TypeOfReferences;
	}

	@Override
	public short getDepthLevel() {
		return _depth;
	}
}

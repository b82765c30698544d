/*
 * Describes a forward structure expansion over production-system and operation references. The
 * constructor turns the caller's target types into one comma-separated type pattern, keeping only
 * the types that the dictionary reports as kinds of either reference type. It also stores the
 * attribute lists and depth, which the getters later return unchanged. The relationship pattern is
 * fixed to the two instance relationship types.
 */
package com.lanvebex.platform.model.msys.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ExpandProfileOnPublicAttrsAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class MSysStructureExpandProfile extends ExpandProfileOnPublicAttrsAdapter {

	// Attributes & search mechanism

	private List<String> _lstAttrReference;
	private List<String> _lstAttrInstance;
	private String _TypeOfReferences;
	private short _depth;
	
	@SuppressWarnings("unused")
	private MSysStructureExpandProfile() {
		super(null);
	}
	
	public MSysStructureExpandProfile(final Context context,List<String> lstTypeTarget,List<String> lstAttrInstance,List<String> lstAttrReference,short depth) throws CommonWebException, MatrixException {
		
		super(context);
		
		StringBuilder strTypeReference = new StringBuilder();
		boolean isFirst = true;
		
		MdDictionaryServices msys = MdDictionaryServices.getDictionaryServices();

		if( null == lstTypeTarget || lstTypeTarget.size()== 0 ) {
			strTypeReference.append("DELLmiProductionSystemReference");
			strTypeReference.append(",");
			strTypeReference.append("DELLmiOperationReference");

		} else {
			//Process the input list - check if the types sent belong to us
			for (String type : lstTypeTarget) {
				if(msys.isKindOf(context, type, "DELLmiProductionSystemReference") || msys.isKindOf(context, type, "DELLmiOperationReference")) {
					// isFirst puts a comma only between kept types. For targets [A,
					// DELLmiOperationReference], where A is a kind of neither type, the pattern is
					// just DELLmiOperationReference; if no target matches, the pattern is the
					// empty string.
					if (isFirst ==false)
						strTypeReference.append(",");
					else
						isFirst = false;
					strTypeReference.append(type);
				}		
			}
		}	

		_TypeOfReferences = strTypeReference.toString();

		// The attribute lists are stored as the same references, null included, and the getters
		// below hand them back as they are.
		_lstAttrInstance = lstAttrInstance;
		_lstAttrReference = lstAttrReference;

		_depth = depth;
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
	public String getRelationshipsPattern() {

		StringBuilder relPattern = new StringBuilder();
		relPattern.append("DELLmiProductionSystemInstance");
		relPattern.append(',');
		relPattern.append("DELLmiOperationInstance");

		return  relPattern.toString();
	}

	@Override
	public short getDepthLevel() {
		return _depth;
	}
}

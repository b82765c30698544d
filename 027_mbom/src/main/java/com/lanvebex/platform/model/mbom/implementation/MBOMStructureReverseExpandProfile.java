package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ExpandProfileOnPublicAttrsAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Expand profile for Structure usage (reverse)
 */
public class MBOMStructureReverseExpandProfile extends ExpandProfileOnPublicAttrsAdapter {
	
    /**
     * Reverse counterpart of MBOMStructureExpandProfile: it walks from a reference up to the
     * references that use it.
     */
    private List<String> _lstAttrReference;
    private List<String> _lstAttrInstance;
    private String _TypeOfReferences; 
    private short _depth;
    
    /**
     * Private so that instances are built only through the public constructor, which sets every
     * field.
     */
    private MBOMStructureReverseExpandProfile() {
        super(null);
    }
    
    /**
     * MBOMStructureReverseExpandProfile Constructor.
     * @param iCurrentContext Current 3DSpace context.
     * @param iListTypeOfReferences List of reference types.
     * @param iLstAttrInstance List of relation attributes to Expand on.
     * @param iLstAttrReference List of Business Object attributes to Expand on.
     * @param iDepth Number of level to expand.
     * @throws CommonWebException Exception.
     * @throws MatrixException Exception.
     */
    public MBOMStructureReverseExpandProfile(Context iCurrentContext, List<String> iListTypeOfReferences,
            List<String> iLstAttrInstance, List<String> iLstAttrReference, short iDepth)
            throws CommonWebException, MatrixException {
        super(iCurrentContext);
        StringBuilder sbTyped = new StringBuilder();
        boolean bFirst = true;
        MdDictionaryServices dictionaryServices = MdDictionaryServices.getDictionaryServices();
        
        // There is no fallback here. A null type list throws, and an empty list gives an empty
        // type pattern.
        for (String sType : iListTypeOfReferences) {
            // As in the forward profile, the separator is added only before a kept type.
            if (dictionaryServices.isKindOf(iCurrentContext, sType, "DELFmiFunctionReference")) {
                if (!bFirst)
                    sbTyped.append(",");
                else
                    bFirst = false;
                sbTyped.append(sType);
            } 
        }

        _TypeOfReferences = sbTyped.toString();
        _lstAttrInstance = iLstAttrInstance;
        _lstAttrReference = iLstAttrReference;         
        _depth = iDepth;
    }
        
    /**
     * Relationships are followed only where the start object is on the to end, which reverses the
     * forward profile's direction.
     */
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
     * The profile name is the same as the forward profile's. No relationship pattern is set in
     * this class.
     */
    @Override
    public String getProfileName() {
        return "MBOMStructureExpand";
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

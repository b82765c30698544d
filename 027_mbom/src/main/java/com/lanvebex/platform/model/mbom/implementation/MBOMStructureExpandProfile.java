package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ExpandProfileOnPublicAttrsAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Expand profile for Structure usage
 */
public class MBOMStructureExpandProfile extends ExpandProfileOnPublicAttrsAdapter {
    
    /**
     * Expand profile for the MBOM structure: follows DELFmiFunctionInstance relationships between
     * references of the accepted types.
     */
    private List<String> _lstAttrReference;
    private List<String> _lstAttrInstance;
    private String _TypeOfReferences; 
    private short _depth;
    
    /**
     * Private so that instances are built only through the public constructor, which sets every
     * field.
     */
    private MBOMStructureExpandProfile() {
        super(null);
    }
    
    /**
     * MBOMStructureExpandProfile Constructor.
     * @param iCurrentContext Current 3DSpace context.
     * @param iListTypeOfReferences List of reference types.
     * @param iLstAttrInstance List of relation attributes to Expand on.
     * @param iLstAttrReference List of Business Object attributes to Expand on.
     * @param iDepth Number of level to expand.
     * @throws CommonWebException Exception.
     * @throws MatrixException Exception.
     */
    public MBOMStructureExpandProfile(Context iCurrentContext, List<String> iListTypeOfReferences,
            List<String> iLstAttrInstance, List<String> iLstAttrReference, short iDepth)
            throws CommonWebException, MatrixException {
        super(iCurrentContext);
        StringBuilder sbTyped = new StringBuilder();
        boolean bFirst = true;

        MdDictionaryServices dictionaryServices = MdDictionaryServices.getDictionaryServices();

        // A null or empty type list falls back to DELFmiFunctionReference alone.
        if ((null == iListTypeOfReferences) || (iListTypeOfReferences.size() == 0)) {
            sbTyped.append("DELFmiFunctionReference");
        } else {
            for (String sType : iListTypeOfReferences) {
                // Only types derived from DELFmiFunctionReference are kept, and the separator
                // is added only before a kept type.
                if (dictionaryServices.isKindOf(iCurrentContext, sType, "DELFmiFunctionReference")) {
                    if (!bFirst)
                        sbTyped.append(",");
                    else
                        bFirst = false;
                    sbTyped.append(sType);
                } 
            }
            // If no given type is kept, fall back to DELFmiFunctionReference alone.
            if (sbTyped.length() == 0) {
                sbTyped.append("DELFmiFunctionReference");
            }
        }

        _TypeOfReferences = sbTyped.toString();
        // The attribute lists are stored as given and returned directly by the getters below.
        _lstAttrInstance = iLstAttrInstance;
        _lstAttrReference = iLstAttrReference;         
        _depth = iDepth;
    }
    
    @Override
    public List<String> getBusinessObjectAttributes() {
        return _lstAttrReference;
    }

    @Override
    public List<String> getRelationshipAttributes() {
        return _lstAttrInstance;
    }

    @Override
    public String getProfileName() {
        return "MBOMStructureExpand";
    }

    @Override
    public String getBusinessTypesPattern() {
        return _TypeOfReferences;
    }
    
    @Override
    public String getRelationshipsPattern() {
        // Only this instance relationship is followed when expanding.
        return "DELFmiFunctionInstance";
    }

    @Override
    public short getDepthLevel() {
        return _depth;
    }
}

package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.IXCADParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.List;

/**
 * Keep the specific XCAD parameters
 * This includes the XCAD identifier and XCAD origin
 * 
 */
public class XCADParameters implements IXCADParameters {
    
    /**
     * Specific specification identifier
     */
    private String      _XCADIdentifier     = null;
    
    /**
     * Specific origin identifier
     */
    private String      _XCADOrigin     = null;
    /**
     * List of CAD Id
     */
	private List<String> _XCADIdentifiers = null;
    /**
     * Object to create the XCAD mapping with
     */
    private INavBusObject _XCADMappingOwner = null;
    
    /**
     * Define XCAD parameters specific to an specific incoming file
     * 
     * @param XCADIdentifier
     *            : XCAD identifier of the specification
     * @param XCADOrigin
     *            : XCAD origin of the specification
     */
    public void setXCADParameters(String XCADIdentifier, String XCADOrigin)
    {
        // Identifier and origin are always replaced together; a null argument clears the stored
        // value.
        _XCADIdentifier = XCADIdentifier;
        _XCADOrigin = XCADOrigin;
    }
    
 
    @Override
    public String getXCADOrigin()
    {
        return _XCADOrigin;
    }
    
    @Override
    public String getXCADIdentifier()
    {
        return _XCADIdentifier;
    }
        
    /**
     * Define the XCAD mapping owner
     * 
     * @param XCADMappingOwner
     *            : XCAD mapping owner
     */
    public void setXCADMappingOwner(INavBusObject XCADMappingOwner)
    {
        // The owner is null until set, and passing null clears it.
        this._XCADMappingOwner = XCADMappingOwner;
    }

    /**
     * Give the object on which to create the mapping
     * 
     * @return the XCAD mapping owner, or null if not set
     */
    public INavBusObject getXCADMappingOwner()
    {
        return _XCADMappingOwner;
    }

	@Override
	public String toString() {
		// Shows all four fields, and null fields print as null.
		return "XCADParameters [_XCADIdentifier=" + _XCADIdentifier + ", _XCADOrigin=" + _XCADOrigin
				+ ", _XCADIdentifiers=" + _XCADIdentifiers + ", _XCADMappingOwner=" + _XCADMappingOwner + "]";
	}
}

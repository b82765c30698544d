package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.itf.IPrdXCADOperation;

public abstract class PrdXCADOperation implements IPrdXCADOperation 
    {
    protected INavBus  _3DExpObject; 
    protected String _XCADId;
    protected IPrdXCADOperation.Kind _kind;
    protected String _XCADSynchroStamp;
    
    /**
     * Creates a XCAD document operation attached to a business object. 
     * @param obj
     * 		business object
     * @param xcadId
     * 		XCAD Id coming from the document
     * @param kind
     * 		Kind of the operation
     */      
	public PrdXCADOperation(INavBus obj, String xcadId, IPrdXCADOperation.Kind kind) 
	{
		_3DExpObject = obj;
		_XCADId = xcadId;
		_kind = kind;
		// The default is the literal "NOSYNCHROSTAMP", not an empty string, and
		// getXCADSynchroStamp returns it unchanged.
		_XCADSynchroStamp = "NOSYNCHROSTAMP";
	}
	
	/**
     * Creates a XCAD document operation attached to a business object, with a sync stamp.
     * @param obj
     * 		business object
     * @param xcadId
     * 		XCAD Id coming from the document
     * @param kind
     * 		Kind of the operation
     * @param xcadSynchroStamp 
     * 		XCAD Sync Stamp coming from the document
     */ 
	public PrdXCADOperation(INavBus obj, String xcadId, IPrdXCADOperation.Kind kind, String xcadSynchroStamp) 
	   {
	 	_3DExpObject = obj;
	 	_XCADId = xcadId;
	 	_kind = kind;
	 	_XCADSynchroStamp = xcadSynchroStamp;
	   }
	
	/**
	 * Returns the object attached to this operation. 
	 * @return INavBus
	 */
	@Override
	public INavBus get3DExpObject()
	{
		return _3DExpObject;
	}
	
	/** Returns the XCADId. 
	 * @return XCADId
	 */
	@Override
	public String getXCADIdentifier()
	{
		return _XCADId;
	}
	
	/**
	 * Retrieves the operation kind.
	 * @return operation Kind
	 */
	@Override
	public IPrdXCADOperation.Kind getOperationKind()
	{
		return _kind;
	}
	
	/**
	 * Retrieves the sync stamp of the operation.
	 * @return XCADSynchroStamp, or an empty string if none
	 */
	public String getXCADSynchroStamp()
	{
		// Null and empty stamps both come out as "", so callers never receive null.
		return _XCADSynchroStamp!=null && !_XCADSynchroStamp.isEmpty()?_XCADSynchroStamp : "";
	}
	
	
	/**
	 * Set the sync stamp of the operation.
	 * 
	 * @param xcadSynchroStamp
	 */
	public void setXCADSynchroStamp(String xcadSynchroStamp)
	{
		 // Accepts null or empty; the getter then reports "".
		 _XCADSynchroStamp=xcadSynchroStamp;
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append("[XCADId = ").append(((_XCADId !=null)?_XCADId:"null")).append("]");
		sb.append(", [Kind = ").append(_kind).append("]");
		// The cast requires the attached object to also implement IOxIdentifiable. The sync stamp
		// is not part of this text.
		sb.append(", [Oxid = ").append(((_3DExpObject !=null)?((IOxIdentifiable) _3DExpObject).getOxid():"null")).append("]");
		sb.append("}");
		return sb.toString();
	}

	
}

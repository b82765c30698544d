/*
 * Mutable holder of product creation flags: a reference kind, local XCAD and 3DPart markers, a
 * private representation flag and a context logical id, each set and read through its own
 * accessors.
 */
package com.lanvebex.platform.model.product;

import com.lanvebex.platform.model.itf.IMdParameters;

public class PrdInternalParameters implements IMdParameters
{
	public enum ProductReferenceType { Reference, StandardXCADReference, LocalXCADReference,ThreeDPart,XCADthreeDPart ,Representation, PrivateRepresentation};
	private ProductReferenceType prdReferenceType = null;
	/**
	 * The two marker flags start false, and their only setters set them to true; no method here
	 * clears them.
	 */
	private Boolean isLocalXCADRef = false;
    private Boolean is3DPartUseCase = false;
	private String contextXCADLID = null;
	private Boolean isPrivateRep = false;
	
	public ProductReferenceType getPrdReferenceType()
	{
		return prdReferenceType;
	}
	public void setPrdReferenceType(ProductReferenceType prdRefType1)
	{
		prdReferenceType = prdRefType1;
	}
	
	public Boolean isPrivateRep()
	{
		return isPrivateRep;
	}
	/**
	 * Accepts null, in which case isPrivateRep returns null rather than false.
	 */
	public void setIsPrivateRep(Boolean isPrivateRep1)
	{
		isPrivateRep = isPrivateRep1;
	}

	public void setLocalXCADReference()
	{
		isLocalXCADRef = true;	
	}
	public void set3DPartUseCase()
	{
		is3DPartUseCase = true;
	}
	public void setContextReferenceLID(String lid)
	{
		contextXCADLID = lid;
	}
	public boolean hasContextReferenceLID()
	{
		return contextXCADLID != null;
	}
	public void resetContextReferenceLID()
	{
		contextXCADLID = null;
	}
	public Boolean is3DPartUseCase()
	{
		return is3DPartUseCase;
	}
	public Boolean isLocalXCADRef()
	{
		return isLocalXCADRef;
	}
	public String getContextXCADLID()
	{
		return contextXCADLID;
	}
}

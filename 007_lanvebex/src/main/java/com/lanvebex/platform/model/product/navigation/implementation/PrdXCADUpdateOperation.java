package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.product.itf.IPrdXCADOperation;

/**
 * UPDATE kind, carrying a CE stamp flag next to the base operation fields.
 */
public class PrdXCADUpdateOperation extends PrdXCADOperation 
{

	/**
	 * Set only by the constructors and never changed afterwards. Without a stamp argument, the
	 * sync stamp stays at the base class default.
	 */
	private boolean hasCEStamp = false;

    /**
     * Creates a XCAD document with Update Operation attached . 
     * @param obj
     * 		business object
     * @param xcadId
     * 		XCAD Id coming from the document
     * @param hasCEStamp 
     * 		true if the document has a CE stamp
     */
	public PrdXCADUpdateOperation(INavBus obj, String xcadId, boolean hasCEStamp )
	   {
		super(obj, xcadId, IPrdXCADOperation.Kind.UPDATE);		
		this.hasCEStamp = hasCEStamp;
	   }
	
	/**
     * Creates a XCAD document with Update Operation attached . 
     * @param obj
     * 		business object
     * @param xcadId
     * 		XCAD Id coming from the document
     * @param hasCEStamp 
     * 		true if the document has a CE stamp
     * @param xcadSynchroStamp 
     * 		XCAD Sync Stamp coming from the document
     */
	public PrdXCADUpdateOperation(INavBus obj, String xcadId, boolean hasCEStamp, String xcadSynchroStamp)
	  {
		super(obj, xcadId, IPrdXCADOperation.Kind.UPDATE , xcadSynchroStamp);
		this.hasCEStamp = hasCEStamp;
	  }

	/**
	 * Returns whether the document has a CE stamp.
	 * @return true if a CE stamp is specified, false if not
	 */
	public boolean hasCEStamp()
	{
		return hasCEStamp;
	}
	
  }

package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.product.itf.IPrdXCADOperation;

/**
 * NOOPERATION kind. Without a stamp argument, the base class default "NOSYNCHROSTAMP" is stored.
 */
public class PrdXCADNoOperation extends PrdXCADOperation 
    {
	
	  /**
	   * Creates a XCAD document with No Operation attached .
	   * @param obj
	   * 		business object
	   * @param xcadId
	   * 		XCAD Id coming from the document
	   */
	  public PrdXCADNoOperation(INavBus obj, String xcadId ) 
	  {
	    super(obj, xcadId, IPrdXCADOperation.Kind.NOOPERATION);
	  }
	  
	  /**
	   * Creates a XCAD document with No Operation attached . 
	   * @param obj
	   * 		business object
	   * @param xcadId
	   * 		XCAD Id coming from the document
	   * @param xcadSynchroStamp 
	   *		XCAD Sync Stamp coming from the document
	   */
	  public PrdXCADNoOperation(INavBus obj, String xcadId, String xcadSynchroStamp) 
	  {
		super(obj, xcadId, IPrdXCADOperation.Kind.NOOPERATION, xcadSynchroStamp);
	  }
	  
  }

package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.List;

import matrix.db.Context;

/**
 * getSecondaryCapableResourceLinks and getDocumentsList return one inner list per input, in input
 * order. getResourceRefList returns a flat list of LinkRelationInformation that carries both the
 * reference and the relationship attributes.
 */
public interface ISecondaryCapableRscNavItf {
	
	 /**
	   * Get Secondary capable resource ref(resource) from Secondary capable resource(launcher)
	   *      Cardinality 1:1(mandatory)
	   * 
	   * @param context
	   *          The ThreadContext
	   * @param resources
	   *          The secondary capable object input
	   * @return a list of INavBusObject lists, one per input
	   */
	  public List<List<INavBusObject>> getSecondaryCapableResourceLinks(Context context, List<INavBusObject> resources)
	      throws CommonWebException, Exception;
	  
	  
	  /**
	   * Get Secondary Capable Resource Reference Given a Secondary Capable Resource Object 
	   *      Cardinality 1:n (mandatory)
	   * 
	   * @param context
	   *          The ThreadContext
	   * @param secondaryCapables
	   *          The secondary capable object input
	   * @return a list of INavBusObject and relationship attributes information
	   */
	  public List<LinkRelationInformation> getResourceRefList(Context context, List<INavBusObject> secondaryCapables)
	      throws CommonWebException, Exception;
	  
	  
	  /**
	   * Get Secondary CapableObject Given a Secondary Capable Resource Object 
	   *      Cardinality 1:n (mandatory)
	   * 
	   * @param context
	   *          The ThreadContext
	   * @param secondaryCapables
	   *          The secondary capable object input
	   * @return a list of INavBusObject document relations
	   */
	  public List<List<INavBusObject>> getDocumentsList(Context context, List<INavBusObject> secondaryCapables)
	      throws CommonWebException, Exception;
}

/*
 * Builds a display string for each business object by joining the values of its alias attributes
 * with a single space. For each bus, the alias implementation comes from the bus's modeler access
 * when one is provided, and otherwise falls back to the default implementation; that
 * implementation supplies the list of attribute names. Buses whose implementations return the same
 * name list are grouped, so each distinct list costs one attribute query over all of its buses.
 * getAlias wraps one bus in a list and delegates to getAlias_bulk, which returns a map from bus to
 * display string.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IAlias;
import com.lanvebex.platform.model.itf.IInternalAlias;
import com.lanvebex.platform.model.itf.IModelerImplementationAccess;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class provides PLM implementation of IAlias interface
 */
public class Alias implements IAlias
{
  //======
  // Data
  //======
  
	private static final String ALIAS_VALUE_SEPARATOR = " ";
		
	/**
	 * Shared by all instances; the debug dumps below are guarded by isDebugEnabled so prettyPrint
	 * is only run when debug output is on.
	 */
	private static final XLogger _xlog = XLoggerFactory.getXLogger( Alias.class );
	
  //==========
  // Services
  //==========

  @Override
  public String getAlias(Context context, INavBus iNavBus, Map<String,Object> params) throws CommonWebException
  {
	// A one-element list lets the single-bus call reuse the grouped query path; the result is null
	// when the query returned no row for this bus.
	final List<INavBus> busList = new ArrayList<INavBus>();
 	busList.add(iNavBus);
 	final Map<INavBus, String> alias_map = getAlias_bulk(context, busList, params);
 	return alias_map.get(iNavBus);
  }
  
  
  public Map<INavBus, String> getAlias_bulk(Context context, List<INavBus> iNavBus, Map<String, Object> params) throws CommonWebException
  {
	  Map<INavBus, String> returned_Alias_Map = new HashMap<INavBus, String>();
	  // Checked before the empty-list test, so a null context throws even when there is nothing to
	  // resolve.
	  if(context == null)
	  {
		  throw new CommonWebException("The input Context is not initialized");
	  }

	  if(iNavBus == null || iNavBus.isEmpty()){
		  return returned_Alias_Map;
	  }

	  // params is only read for the debug dump here, so an empty map stands in for null.
	  if(params == null)
	  {
		  params = new HashMap<String,Object>();
	  }
	  
	  _xlog.info("InternalPLMAlias.getAlias_bulk");	
	 
	  if( _xlog.isDebugEnabled() ){
		  _xlog.debug( "Input parameters are : " );
		  _xlog.debug( "iNavBus        =  {}", Arrays.toString(iNavBus.toArray()) );
		  _xlog.debug( "params         =  {}", prettyPrint(params) );
	  }
	  
	  // Keys are whole name lists, and List equality compares elements in order. So [name,
	  // revision] and [revision, name] form two separate groups and cost two queries.
	  Map<List<String>, List<INavBus>> attributes_list_2_businesses_map = new HashMap<List<String>,List<INavBus>>();
	  for (INavBus navbus : iNavBus) {
		  IInternalAlias l_IInternalAlias = null;
		  //Get the modeler implementation for the navbus
		  IModelerImplementationAccess ia = InternalAuthoringServicesProvider.getIModelerImplementationAccess(context, navbus);
		  if (ia != null) {
		    // The modeler implementation registered for IAlias is expected to also implement
		    // IInternalAlias, since getAliasAttributeNames is only on the internal interface.
		    l_IInternalAlias = (IInternalAlias)ia.getModelerImplementation(IAlias.class);
		  }
		  if (l_IInternalAlias == null) {
			  //retrieve the default implementation
			  l_IInternalAlias = InternalAuthoringServicesProvider.getPLMAlias();
		  }
		  List<String> cur_attributes_list = l_IInternalAlias.getAliasAttributeNames(context, navbus);
		  //check if we have already seen this kind of navbus
		  List<INavBus> nav_busses_list = attributes_list_2_businesses_map.get(cur_attributes_list);
		  if (nav_busses_list == null) {
			  nav_busses_list = new ArrayList<INavBus>();
			  nav_busses_list.add(navbus);
			  attributes_list_2_businesses_map.put(cur_attributes_list, nav_busses_list);
		  } else {
			  nav_busses_list.add(navbus);
		  }
	  }
	  // One query per distinct attribute list, covering every bus in that group.
	  for (List<String> cur_attributes_list : attributes_list_2_businesses_map.keySet()) {
		  List<INavBus> nav_busses_list = attributes_list_2_businesses_map.get(cur_attributes_list);
		  Map<INavBus, Map<String, Object>> queryRet = null;
		  try {
			   queryRet = MdNavigationBaseServices.getNavBusModelerAttributes(context, nav_busses_list, cur_attributes_list);
			  } catch (MatrixException e) {
			  // A failure in any group aborts the whole call; results already built for earlier
			  // groups are discarded.
			  throw new CommonWebException("Query Alias Attributes Failed",e);
			}
		  // Only buses present in the query result get an entry, so a bus missing from queryRet
		  // has no key in the returned map.
		  for (INavBus navbus : queryRet.keySet()) {
			  String presentable_name = "";
			  // Values follow the order of the name list, with the separator placed only between
			  // them. For example, with names [name, revision] and values "Bolt" and "A", the
			  // result is "Bolt A"; a one-name list gives the bare value, and an empty list gives
			  // "".
			  for (int i = 0; i < cur_attributes_list.size(); i++) {
				  String cur_attr_name = cur_attributes_list.get(i);
				  presentable_name += queryRet.get(navbus).get(cur_attr_name).toString();
				  if ( i != cur_attributes_list.size()-1  ) {
					  presentable_name += ALIAS_VALUE_SEPARATOR;
				  }
			  }
			  returned_Alias_Map.put(navbus, presentable_name);
		  }
	  }

	  if( _xlog.isDebugEnabled() ){
		  _xlog.debug( "Output of getAlias_bulk : ");
		  _xlog.debug(prettyPrint(returned_Alias_Map));
	  }
	  
	  return returned_Alias_Map;
  }  
  
  
  /**
   * Format a map as a string  <code>key="value", ...</code>
   * @param params 
   * @return string representation
   */
  private static String prettyPrint(Map params){
      // Renders a null map as "null" and otherwise as key="value" pairs joined by ", ", in the
      // map's iteration order.
      if(params == null) return "null";
      StringBuilder b  = new StringBuilder();
      for (Iterator iterator = params.entrySet().iterator();iterator.hasNext();) {
        final Map.Entry<?,?> e = (Map.Entry<?,?>)iterator.next();
        b.append(e.getKey().toString());
        b.append('=').append('"');
        b.append(e.getValue().toString());
        b.append('"');
        if(iterator.hasNext()) b.append(',').append(' ');
      }
      return b.toString();
  }
}

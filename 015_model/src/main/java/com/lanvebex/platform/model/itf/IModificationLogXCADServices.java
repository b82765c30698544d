/*
 * Declares four update overloads that take an action string and either one source and target
 * INavBusObject pair with a collection of INavBus, or a nested map of such changes. The two
 * current forms also take dataToLog, mapping dictionary entities to attribute lists, and a
 * properties table. The two deprecated forms lack both. All four declare CommonWebException and
 * MatrixException.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IModificationLogXCADServices {

	public void update(Context context, INavBusObject source,INavBusObject target,List<INavBus> collectionToUpdate, String action,Map<IPLMDictionaryPublicEntityItf,List<IPLMDictionaryPublicAttributeItf>> dataToLog,Hashtable<String,Object> properties) throws CommonWebException, MatrixException;
	
	/**
	 * must have depth = 1
	 */
	public void update(Context context, Map<INavBusObject, Map<INavBusObject, List<INavBus>>> changes, String action,Map<IPLMDictionaryPublicEntityItf,List<IPLMDictionaryPublicAttributeItf>> dataToLog,Hashtable<String,Object> properties) throws CommonWebException, MatrixException;
	
	@Deprecated // use dataToLog version
	public void update(Context context, INavBusObject source,INavBusObject target,List<INavBus> collectionToUpdate, String action) throws CommonWebException, MatrixException;
	
	@Deprecated // use dataToLog version
	public void update(Context context, INavBusObject source,INavBusObject target,Map<INavBus,String> collectionToUpdate, String action) throws CommonWebException, MatrixException;
	
	
}

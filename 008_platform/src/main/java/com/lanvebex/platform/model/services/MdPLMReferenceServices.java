package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

 /**
 * Internal services related to PLMReference generic methods
 * 
 <strong>WARNING THIS API IS DEDICATED FOR INTERNAL USE ONLY</strong>
 * @goupname ModelerServices
	 
 */

public class MdPLMReferenceServices
{
    private static final XLogger	_logger		= XLoggerFactory.getXLogger(MdPLMReferenceServices.class);

	/**
	  * Check if the input PLMReference is an aggregated representation or not
	  * 
	  * @param iContext: the context to use
	  * @param iRepToCheck: the rep to check
	  * @return true if the input Rep is aggregated
	  * @throws CommonWebException
	  * @throws MatrixException
	  

	 */
    
	public static boolean isAggregatedRep (Context iContext, INavBusObject iRepToCheck) throws CommonWebException, MatrixException
	{
		boolean isAggregatedRep = true;
		// Delegates to the bulk variant with a one-element list and reads back the entry for the
		// same object.
		Map<INavBusObject, Boolean> resultMap =  isAggregatedRep_bulk(iContext,java.util.Arrays.asList( iRepToCheck));
		isAggregatedRep = resultMap.get(iRepToCheck);
		return isAggregatedRep;
	}
	
	
	/**
	  * Check if the input PLMReference objects are aggregated representations or not
	  * 
	  * @param iContext: the context to use
	  * @param iRepsToCheck: the rep to check
	  * @return true if the input Rep is aggregated
	  * @throws CommonWebException
	  * @throws MatrixException
	  

	 */
    
	public static Map<INavBusObject, Boolean> isAggregatedRep_bulk (Context iContext, List<INavBusObject> iRepsToCheck) throws CommonWebException, MatrixException
	{	
		MdProfilingServices.startProfile("isAggregatedRep_bulk", MdProfilingServices.I3DX_PROFILER_NAME);
		if (null == iContext)
		{
			throw new CommonWebException ("Input parameter : iContext is mandatory");
		}
		
		if (null == iRepsToCheck)
		{
			throw new CommonWebException ("Input parameter : iRepToCheck is mandatory");
		}
		_logger.debug("Calling the isAggregatedRep_bulk services with input parameters :");
		if (_logger.isDebugEnabled())
		{
			_logger.debug(" - Rep to check : {}",iRepsToCheck);
		}
		Map<INavBusObject, Boolean> resultMap = new HashMap<INavBusObject, Boolean>(iRepsToCheck.size());
		// Working copy of the input. Reps that fail the kind check are removed, so only
		// PLMCoreRepReference kinds are queried for the attribute.
		List<INavBusObject> toConnectRepList = new ArrayList<INavBusObject>(iRepsToCheck);
		
		try
        {
			for (INavBusObject iRepToCheck:iRepsToCheck){
				// Every element must implement IOxIdentifiable. Otherwise a ClassCastException is
				// raised, not a CommonWebException.
				if (!MdDictionaryServices.getDictionaryServices().isKindOf(iContext, ((IOxIdentifiable) iRepToCheck).getOxid().getType(),
						"PLMCoreRepReference"))
				{
					resultMap.put(iRepToCheck,false);
					// remove drops one equal element per call. A rep listed twice is visited
					// twice, so both copies are removed.
					toConnectRepList.remove(iRepToCheck);
				}
			}
        }
        catch (matrix.util.MatrixException iMatrixException)
        {
            throw new CommonWebException ("Failed to check input object type kind", iMatrixException);
        }
        // A single bulk attribute read for all remaining reps, instead of one call per rep.
        Map<INavBus,Map<String,String>>rawMap=MdNavigationBaseServices.getNavBusModelerAttributes(iContext, toConnectRepList, Arrays.asList("PLMCoreRepReference.V_isOnceInstantiable"));

		for (INavBus iRepToCheck:rawMap.keySet()){
			// A rep whose attribute is missing from the result keeps false.
			resultMap.put((INavBusObject) iRepToCheck,false); //default value for isAggregated
			if (rawMap.get(iRepToCheck).containsKey("PLMCoreRepReference.V_isOnceInstantiable")){
				// Only "true", in any case, yields true; any other stored value gives false.
				Boolean isOnceInstantiable = Boolean.parseBoolean(rawMap.get(iRepToCheck).get("PLMCoreRepReference.V_isOnceInstantiable"));
				resultMap.put((INavBusObject) iRepToCheck,isOnceInstantiable); // boolean retrieved
			}
		}
		_logger.debug("Output result : {}",resultMap);
		MdProfilingServices.endProfile("isAggregatedRep_bulk", MdProfilingServices.I3DX_PROFILER_NAME);
		return resultMap;	

	}    	
}

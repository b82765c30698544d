/*
 * Declares batch operations on resource parameter lists and their parameters: attaching and
 * detaching lists on resource objects, creating magnitude, integer or text parameters, and reading
 * or writing units, range bounds and allowed integer or string values. Every operation takes a
 * Context and declares both CommonWebException and Exception. Setters, adders and removals report
 * through a list of LinkOutputAndErrorInfo, while getters return maps keyed by INavBusObject.
 * IVPLMRscParameterListMngtProvider supplies one shared implementation, loaded by class name.
 */
package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public interface IVPLMRscParameterListMngt {
	public List<LinkOutputAndErrorInfo> AttachParameterList(Context iContext,List<INavBusObject> roots, List<INavBusObject> iNavLists)
			throws CommonWebException, Exception;
	/**
	 * The result maps each root to a list of objects, whereas AttachParameterList takes roots and
	 * lists as two separate flat lists.
	 */
	public Map<INavBusObject, List<INavBusObject>> GetParameterLists(Context ctx, List<INavBusObject> roots)
			throws CommonWebException, Exception;

	
	/**
	 * Works from the parameter lists alone, while removeParameterListFromRscReference needs both
	 * the resource references and the lists.
	 */
	public List<LinkOutputAndErrorInfo> deleteAllAttachementToParameterList(Context iContext, List<INavBusObject> iParameterLists)
			throws CommonWebException, Exception;
	
	public List<LinkOutputAndErrorInfo> removeParameterListFromRscReference(Context iContext, List<INavBusObject> iRscReferences, List<INavBusObject> iRscPrmLists)
			throws CommonWebException, Exception;

	/**
	 * Of the three CreateResourcePrm methods, only this one takes magnitude and unit strings
	 * besides the RscParameterType list; each returns a map from one INavBusObject to another.
	 */
	public  Map<INavBusObject,INavBusObject> CreateResourcePrmWithMagnitude(Context iContext, List<INavBusObject> iList, List<RscParameterType> iParamsListType, List<String> iMagnitudes, List<String> iUnits)
			throws CommonWebException, Exception;
	
	public  Map<INavBusObject,INavBusObject> CreateResourcePrmInteger(Context iContext, List<INavBusObject> iList, List<RscParameterType> iParamsListType)
			throws CommonWebException, Exception;
	
	public  Map<INavBusObject,INavBusObject> CreateResourcePrmText(Context iContext, List<INavBusObject> iList, List<RscParameterType> iParamsListType)
			throws CommonWebException, Exception;
	
	
	public Map<INavBusObject, List<INavBusObject>> GetParameters(Context iContext, List<INavBusObject> roots)
			throws CommonWebException, Exception;
	
	public List<LinkOutputAndErrorInfo> RemoveParameter(Context ctx, List<INavBusObject> parameters)
			throws CommonWebException, Exception;

    public List<LinkOutputAndErrorInfo> SetUnit(Context ctx, List<INavBusObject> parameters,List<String> units)
			throws CommonWebException, Exception;
    public Map<INavBusObject, String> GetUnit(Context iContext, List<INavBusObject> iList)
			throws CommonWebException, Exception;
	
	
	/**
	 * Limits are RscParameterRangeLimit values, so a bound can be Unset as well as Include or
	 * Excluded; the matching getters return one such value per parameter.
	 */
	public List<LinkOutputAndErrorInfo> SetRangeMaxLimit(Context iContext, List<INavBusObject> parameters,List<RscParameterRangeLimit>  maxLimits)
			throws CommonWebException, Exception;
	public Map<INavBusObject, RscParameterRangeLimit> GetRangeMaxLimit(Context iContext, List<INavBusObject> parameters)
			throws CommonWebException, Exception;

	public List<LinkOutputAndErrorInfo> SetRangeMinLimit(Context iContext, List<INavBusObject> parameters,List<RscParameterRangeLimit>  minLimits)
			throws CommonWebException, Exception;
	public Map<INavBusObject, RscParameterRangeLimit> GetRangeMinLimit(Context iContext, List<INavBusObject> parameters)
			throws CommonWebException, Exception;
	
	
	
	/**
	 * Takes two nested lists of INavBus plus the parameters under a list, and maps each
	 * INavBusObject to a list of linked objects.
	 */
	public  Map<INavBusObject,List<INavBusObject>>  getLinkedParameterUnderPlanFromParameterUnderList(Context ctx,List<List<INavBus>> listOfbusIDs,List<List<INavBus>> childrenobjectsOutput,
			List<INavBusObject> parameterUnderList) throws CommonWebException, Exception;
	
	
	/**
	 * Add takes a list of integer lists and GetAllIntegerValues returns a list per root, whereas
	 * RemoveIntegerValue takes a flat List<Integer>; RemoveAllIntegerValues needs only the roots.
	 */
	public List<LinkOutputAndErrorInfo> AddIntegerValue(Context ctx, List<INavBusObject> resourcePrmRoots, List<List<Integer>> values)
			throws CommonWebException, Exception;

	public Map<INavBusObject,List<Integer>> GetAllIntegerValues(Context ctx, List<INavBusObject> resourcePrmRoots)
			throws CommonWebException, Exception;

	public List<LinkOutputAndErrorInfo> RemoveIntegerValue(Context ctx, List<INavBusObject> resourcePrmRoots, List<Integer> values)
			throws CommonWebException, Exception;

	public List<LinkOutputAndErrorInfo> RemoveAllIntegerValues(Context ctx, List<INavBusObject> resourcePrmRoots)
			throws CommonWebException, Exception;

	
	
	/**
	 * String values use the same shapes as the integer group: nested lists to add, a list per root
	 * when read, a flat list to remove.
	 */
	public List<LinkOutputAndErrorInfo> AddStringValue(Context ctx, List<INavBusObject> resourcePrmRoots, List<List<String>> values)
			throws CommonWebException, Exception;

	public Map<INavBusObject,List<String>> GetAllStringValues(Context ctx, List<INavBusObject> resourcePrmRoots)
			throws CommonWebException, Exception;

	public List<LinkOutputAndErrorInfo> RemoveStringValue(Context ctx, List<INavBusObject> resourcePrmRoots, List<String> values)
			throws CommonWebException, Exception;

	public List<LinkOutputAndErrorInfo> RemoveAllStringValues(Context ctx, List<INavBusObject> resourcePrmRoots)
			throws CommonWebException, Exception;

	
	/**
	 * Deprecated setter taking both bounds as Double and both limit kinds in one call;
	 * SetMinWithUnit and SetMaxWithUnit take each bound separately as a String.
	 */
	@Deprecated
	public List<LinkOutputAndErrorInfo> SetRangeValue(Context ctx, List<INavBusObject> resourcePrmRoots, List<Double> minValues, List<Double> maxValue,
			List<RscParameterRangeLimit>  minLimits, List<RscParameterRangeLimit>  maxLimits)
			throws CommonWebException, Exception;
	
	public List<LinkOutputAndErrorInfo> SetMinWithUnit(Context ctx, List<INavBusObject> resourcePrmRoots, List<String> minValues,
			List<RscParameterRangeLimit>  minLimits)
			throws CommonWebException, Exception;
	public List<LinkOutputAndErrorInfo> SetMaxWithUnit(Context ctx, List<INavBusObject> resourcePrmRoots, List<String> maxValue,
			List<RscParameterRangeLimit>  maxLimits)
			throws CommonWebException, Exception;
	/**
	 * Both getters return one String per object, the read counterpart of the String bounds given
	 * to the WithUnit setters.
	 */
	public Map<INavBusObject, String> GetMinWithUnit(Context ctx, List<INavBusObject> resourcePrmRoots)
			throws CommonWebException, Exception;
	public Map<INavBusObject, String> GetMaxWithUnit(Context ctx, List<INavBusObject> resourcePrmRoots)
			throws CommonWebException, Exception;

	
	/**
	 * Deprecated reader returning a list of Double per object, matching the Double inputs of
	 * SetRangeValue.
	 */
	@Deprecated
	public Map<INavBusObject,List<Double>> GetRangeValue(Context ctx, List<INavBusObject> resourcePrmRoots)
			throws CommonWebException, Exception;


	public Map<INavBusObject,String> GetMagnitude(Context ctx, List<INavBusObject> resourcePrmRoots)
			throws CommonWebException, Exception;
	
	
	/**
	 * Inclusion state of a range bound, taken by the limit setters, the WithUnit setters and
	 * SetRangeValue, and returned by the limit getters.
	 */
	public static enum RscParameterRangeLimit {
        Excluded,
        Include,
        Unset
	 }
	
	/**
	 * Direction given to each CreateResourcePrm method through its type list, with one input and
	 * one output constant.
	 */
	public static enum RscParameterType {
        DELResourcePrmINPUT,
        DELResourcePrmOUTPUT
	 }
	

}

/*
 * Answers composition questions about navigation business objects: which object composes each
 * input, whether each input is flagged as composed, and which objects each input composes. A
 * static table maps primary types to relationship kinds, and getCompositionKindFromPrimaryType
 * turns an object type into one of those kinds through dictionary kind-of checks. getComposers
 * walks relationships of that kind backwards to find composers, while the children lookups walk
 * forwards and filter by relationship type. The navigation services return plain attribute maps,
 * which are turned into Oxids and then into new navigation objects. The public methods check their
 * inputs first and rethrow MatrixException as CommonWebException.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IMdCompositionServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.BusinessObjectNavigationServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.MdConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * <br><b>Role:</b> This class is an implementation of the {@link IMdCompositionServices} interface       
 */
public class MdCompositionServices implements IMdCompositionServices{


	
	
	private final XLogger _logger = XLoggerFactory.getXLogger(getClass().getName());	
	/**
	 * Mapping between PrimaryType and 3DEXPERIENCE relationship
	 */
	public final static Map<String, String> Mapping_PrimaryType_To_CompositionKind;
	static {
		Mapping_PrimaryType_To_CompositionKind = initMapping_PrimaryType_To_CompositionKind();
	}
	/**
	 * Keys are unique but values repeat, since three keys share PLMCoreRepComposition;
	 * _getComposedChildren tests relationship types against the set of values, not the keys.
	 */
	private static Map<String, String> initMapping_PrimaryType_To_CompositionKind() {
		
		Map<String, String> mapping = new HashMap<>();
		
		mapping.put("DerivedOutputEntity","DerivedOutputRelationship");

        mapping.put("PSTestCompositionRep1","PLMCoreRepComposition");      
        mapping.put("PSTestCompositionRep2","PLMCoreRepComposition");   

        mapping.put("XCADAssemblyRepReference","PLMCoreRepComposition");        
        
        return mapping;
	}
		
	/**
	 * Returns the composition kind mapped to a type that {@code primaryType} is kind of,
	 * or an empty string if there is none.
	 */
	public static String getCompositionKindFromPrimaryType(Context ctx, String primaryType) throws CommonWebException{
		
		// Stays empty when no key matches; the loop does not stop at a match, so each matching key
		// overwrites it and with several matches the key visited last in HashMap order decides.
		String relKindPrimaryType = "";
		
		MdDictionaryServices dictionary = MdDictionaryServices.getDictionaryServices();
		
		for(String key: Mapping_PrimaryType_To_CompositionKind.keySet()) {
			// if the type is the mapped type or one of its sub types, use the mapped composition kind
			try {
				// For example, if the dictionary reports XCADAssemblyRepReference as kind of
				// itself, that key yields PLMCoreRepComposition.
				if(dictionary.isKindOf(ctx, primaryType, key)) {
					relKindPrimaryType = Mapping_PrimaryType_To_CompositionKind.get(key);
				}
				 
			} catch (MatrixException e) {
				throw new CommonWebException("Failed isKindOf", e);
			}
			
		}
		return relKindPrimaryType;
	}
	
	@Override
	public Map<INavBusObject, Optional<INavBusObject>> getComposers(Context ctx, List<INavBusObject> iNavBusObjects) throws CommonWebException {		
		if (ctx == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		if (iNavBusObjects == null || iNavBusObjects.isEmpty())
			throw new CommonWebException(" Input parameter : iNavBusObjects is mandatory and should not be empty");		
		
		_logger.entry("getComposers");	
		_logger.debug("Input parameters are : ");
		_logger.debug(" - iNavBusObjects = {}",iNavBusObjects);
		
		String objectType = null;
		// A single composition kind is looked up for the whole batch, so every input must share
		// one Oxid type: the first object's type becomes the reference and any other type aborts
		// the call. Each element is cast to IOxIdentifiable, so an implementation without it fails
		// here with a ClassCastException.
		for(INavBusObject iNavBusObject: iNavBusObjects) {
			IOxIdentifiable lINavIdentifiable = (IOxIdentifiable) iNavBusObject ;
			String lObjectType = lINavIdentifiable.getOxid().getType();
			if(objectType == null)
				objectType = lObjectType;
			else if(!lObjectType.equals(objectType))
				throw new CommonWebException(" Input parameter : iNavBusObjects should contain coherent NavBus all of same types");
		}
		
		// Yields an empty string when the type matches no key, and that value is passed on to the
		// navigation call unchanged.
		String compositionKind = getCompositionKindFromPrimaryType(ctx, objectType);
		Map<INavBusObject, Optional<INavBusObject>> composers = new HashMap<>();

		// just create oxid
		List<String> busModelerAttributes = MdConstants.getAttributesForOxidCreation();	
		// get the BusinessObjects on the other side of the relationship
		Map<INavBusObject, List<Map<String, String>>> inverseBoToBoAttributes = null;

		try {
			// Inverse navigation: for each input object, the attribute maps of the objects that
			// point to it through a relationship of this kind, limited to the attributes needed to
			// build an Oxid.
			inverseBoToBoAttributes = BusinessObjectNavigationServices.getInverseBusinessObjectsToBusinessObjects(ctx, iNavBusObjects, compositionKind,null,busModelerAttributes);
		} catch (MatrixException e) {
			throw new CommonWebException("Failed getInverseBusinessObjectsToBusinessObjectsWithRelInfos", e);
		}

		IOxidService oxidSrv = IdentificationServicesProvider.getOxidService();
		INavBusProvider navBusObjectSrv = NavigationServicesProvider.getNavBusProvider();

		// Fill result Map 
		for(INavBusObject iNavBusObject: iNavBusObjects) {	
			// Remains empty when no object points to this input, which the result reports as
			// having no composer.
			Optional<INavBusObject> composerNavBusObject = Optional.empty();
			List<Map<String, String>> iBoAttributes = inverseBoToBoAttributes.get(iNavBusObject);
			// An object may have at most one composer; two or more incoming links fail the whole
			// call, not only this entry.
			if(iBoAttributes.size()>1){
				//Should be composed only once
				throw new CommonWebException("Should be composed only once");
			}
			else if(iBoAttributes.size() == 1) {
				Map<String, String> composerAttributes =  iBoAttributes.get(0);

				Oxid composerOxid;
				try {
					// The attribute map is read as a business object Oxid, which is then wrapped
					// in a new navigation object.
					composerOxid = oxidSrv.buildOxidFromAttributesAndKind(composerAttributes, BaseKind.businessobject);
				} catch (MatrixException e1) {
					throw new CommonWebException("Failed buildOxidFromAttributesAndKind", e1);
				}
				composerNavBusObject=Optional.of(navBusObjectSrv.createNavBusObject(ctx, composerOxid));
			}

			if(composerNavBusObject.isPresent()) {
				_logger.debug(" NavBusObject Id = {} | Composer Id = {}",((IOxIdentifiable)iNavBusObject).getOxid().getId(),((IOxIdentifiable)composerNavBusObject.get()).getOxid().getId());
			} else {
				_logger.debug(" NavBusObject Id = {} | No Composer",((IOxIdentifiable)iNavBusObject).getOxid().getId());
			}
			// Every input gets an entry, present or empty; equal objects listed twice collapse
			// into a single key of the map.
			composers.put(iNavBusObject, composerNavBusObject);
		}

		return composers;
	}

	@Override
	public Map<INavBusObject, Boolean> isComposed(Context iContext, List<INavBusObject> iNavBusObjects) throws CommonWebException {
		Map<INavBusObject, Boolean> isComposedMap = new HashMap<>();
		
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		if (iNavBusObjects == null || iNavBusObjects.isEmpty())
			throw new CommonWebException(" Input parameter : iNavBusObjects is mandatory and should not be empty");		
		
		_logger.entry("isComposed");	
		_logger.debug("Input parameters are : ");
		_logger.debug(" - iNavBusObjects = {}",iNavBusObjects);

		try {
			// Reads only the iscomposee modeler attribute, passing a new ArrayList copy of the
			// input list.
			Map<INavBusObject, Map<String, String>> navBusModelsAttr = NavigationTemplates.getNavBusModelerAttributes(iContext, new ArrayList<>(iNavBusObjects), Arrays.asList("iscomposee"));

			for(INavBusObject iNavBusObject: iNavBusObjects) {
				Map<String, String> attributes = navBusModelsAttr.get(iNavBusObject);
				// Boolean.parseBoolean gives true only for the text true in any letter case; a
				// missing value or any other text gives false.
				isComposedMap.put(iNavBusObject, Boolean.parseBoolean(attributes.get("iscomposee")));

			}
		} catch (MatrixException me) {
			throw new CommonWebException("Failed to getNavBusModelerAttributes" , me);
		}

		return isComposedMap;
	}

	@Override
	public Map<INavBusObject, List<INavBusObject>> getAllComposedChildren(Context iContext, List<INavBusObject> iNavBusObjects) throws CommonWebException{
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		if (iNavBusObjects == null || iNavBusObjects.isEmpty())
			throw new CommonWebException(" Input parameter : iNavBusObjects is mandatory and should not be empty");		
		
		_logger.entry("getAllComposedChildren");
	
		// A null composee type means neither a composition kind nor a target type is sent to the
		// navigation call; _getComposedChildren then keeps only links whose type appears among the
		// mapped relationship kinds.
		return _getComposedChildren(iContext, iNavBusObjects, null);
	}

	@Override
	public Map<INavBusObject, List<INavBusObject>> getComposedChildren(Context iContext, List<INavBusObject> iNavBusObjects, IPLMDictionaryPublicClassItf iComposeeType) throws CommonWebException{
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		if (iNavBusObjects == null || iNavBusObjects.isEmpty())
			throw new CommonWebException(" Input parameter : iNavBusObjects is mandatory and should not be empty");		
		if(iComposeeType==null)
			throw new CommonWebException(" Input parameter : iComposeeType is mandatory and should not be null");
			
			
		boolean isAmbdeAggregated;
		try {
			isAmbdeAggregated = iComposeeType.isMayBeAggregated(iContext, false);
		} catch (MatrixException e) {
			throw new CommonWebException("Failed isMayBeAggregated", e);
		}
		boolean isAggregated;
		try {
			isAggregated = iComposeeType.isAggregated(iContext, false);
		} catch (MatrixException e) {
			throw new CommonWebException("Failed isAggregated", e);
		}
		// The composee type is accepted when either dictionary check returns true; both checks run
		// before any navigation, and a failure in either is rethrown.
		if(!isAmbdeAggregated && !isAggregated){
			throw new CommonWebException(" Input parameter : iComposeeType should be MayBeAggregated or Aggregated");
		}
		
		// The type name is used twice downstream: mapped to a composition kind and passed as the
		// target type of the forward navigation.
		return _getComposedChildren(iContext, iNavBusObjects, iComposeeType.getName());
		
	}

	/**
	 * Shared by both children lookups: it navigates forward from each input and builds one list of
	 * child navigation objects per input.
	 */
	private Map<INavBusObject, List<INavBusObject>> _getComposedChildren(Context iContext, List<INavBusObject> iNavBusObjects, String composeeType) throws CommonWebException {
		if (iContext == null)
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		if (iNavBusObjects == null || iNavBusObjects.isEmpty())
			throw new CommonWebException(" Input parameter : iNavBusObjects is mandatory and should not be empty");		
		
		_logger.entry("_getComposedChildren");	
		_logger.debug("Input parameters are : ");
		_logger.debug(" - iNavBusObjects = {}",iNavBusObjects);
		_logger.debug(" - iComposeeType = {}",composeeType);
		
		Map<INavBusObject, List<INavBusObject>> composerMap = new HashMap<>();

		List<String> oxidAttributes = new ArrayList<>();
		oxidAttributes.addAll(MdConstants.getAttributesForOxidCreation());	

		// Only the relationship type is requested on the link side, which is what the filter in
		// the loop below reads.
		List<String> relBusAttributes = Arrays.asList("type");	
		String compositionKind =null;
		// With a composee type the kind is never null, though it is an empty string for an
		// unmapped type, so the relationship filter below never applies in that case.
		if(composeeType!=null)	
			compositionKind = getCompositionKindFromPrimaryType(iContext, composeeType);
		
		// for each object: pairs of [relationship attributes, business object attributes]
		Map<INavBusObject, List<Map<String, String>[]>> relAndBoAttributes = null;

		try {
			// For each input object, a list of two-element arrays: index 0 holds the relationship
			// attributes and index 1 the attributes of the object at the other end.
			relAndBoAttributes = BusinessObjectNavigationServices.getDirectBusinessObjectsToBusinessObjectsWithRelInfos(iContext, iNavBusObjects, compositionKind, composeeType, relBusAttributes, oxidAttributes);
		} catch (MatrixException e) {
			throw new CommonWebException("Failed getDirectBusinessObjectsToBusinessObjectsWithRelInfos", e);
		}

		IOxidService oxidSrv = IdentificationServicesProvider.getOxidService();
		INavBusProvider navBusObjectSrv = NavigationServicesProvider.getNavBusProvider();

		// Fill result Map 
		for(INavBusObject iNavBusObject: iNavBusObjects) {	
			List<INavBusObject> composedChildren = new ArrayList<INavBusObject>();
			List<Map<String, String>[]> relBoMaps = relAndBoAttributes.get(iNavBusObject);

			for(Map<String, String>[] relBoMap : relBoMaps){
				Map<String, String> relationshipAttributes = relBoMap[0];
				Map<String, String> composerAttributes = relBoMap[1];
				
				String relType = relationshipAttributes.get("type");
				
				//Without a composee type, only keep the mapped composition relationships
				if(compositionKind == null && !Mapping_PrimaryType_To_CompositionKind.containsValue(relType))continue;

				Oxid composerOxid;
				try {
					composerOxid = oxidSrv.buildOxidFromAttributesAndKind(composerAttributes, BaseKind.businessobject);
				} catch (MatrixException e1) {
					throw new CommonWebException("Failed buildOxidFromAttributesAndKind", e1);
				}
				// Each kept link becomes a new navigation object; an input with no kept link still
				// gets an empty list in the result.
				composedChildren.add(navBusObjectSrv.createNavBusObject(iContext, composerOxid));
			}

			_logger.debug(" NavBusObject Id = {} | {} composed children",((IOxIdentifiable)iNavBusObject).getOxid().getId(),composedChildren.size());
			composerMap.put(iNavBusObject, composedChildren);
		}

		return composerMap;
	}
}

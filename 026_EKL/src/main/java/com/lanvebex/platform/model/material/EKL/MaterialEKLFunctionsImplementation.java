/*
 * Implements the two EKL functions declared in MaterialEKLDeclarations. Each reads the id of its
 * single input, resolves it as a businessobject oxid into a navigation object, then calls a bulk
 * MatApplyUtils lookup with a one-element list and reads back the entry for that object.
 * GetMaterialReference wraps the material it finds as an instance value. GetTargetPath turns each
 * target-path element into a BusinessObject or Relationship and passes them to
 * convertObjectListToIKweValue, which builds an EKL List. Failures in lookup or conversion are
 * rethrown as KweEvaluationException.
 */
package com.lanvebex.platform.model.material.EKL;

import com.lanvebex.i3dx.kwe.ERKweInstanceImpl;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.material.MatNavBusContainer;
import com.lanvebex.platform.model.material.utils.MatApplyUtils;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MaterialEKLFunctionsImplementation {
	/**
	 * Shared by both function classes and by the list conversion helper.
	 */
	private static XLogger LOGGER = XLoggerFactory.getXLogger(MaterialEKLFunctionsImplementation.class);
	
	// Implementation for the EKL GetMaterialReference
	public static class GetMaterialReference extends KweSignatureMethodAdapter implements IKweSignatureMethod {

		@Override
		public IKweValue executeInternal(Object context, IKweValue[] parameters) throws KweEvaluationException {
			LOGGER.info("GetMaterialReference entered...");
			LOGGER.entry(context, parameters);
			// The cast assumes the evaluation context is a database Context; any other object
			// throws ClassCastException before any lookup.
			Context i3DSpace = (Context) context;
			
			//get the input
			String objectOxid_input = parameters[0].instanceValue().getId();

			INavBusObject iSONav = null;
			
			// An undefined value of the declared dsc_matref_ref_Material type is created before the
			// lookup and is returned unchanged when no material is found.
			IKweValue kweValue = KweInterfacesServices.getKweDictionary().findType( i3DSpace, "dsc_matref_ref_Material").createValue(i3DSpace, null);	
			
			try {
				IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				// The input id is always resolved as kind businessobject, whatever the input's
				// actual type.
				iSONav = NavigationServicesProvider.getNavBusProvider().createNavBusObject(i3DSpace, oxidService.getOxidFromIdAndKind(i3DSpace, objectOxid_input, BaseKind.businessobject));
			} catch (Exception e) {
				e.printStackTrace();
				LOGGER.error("MaterialEKLFunctionsImplementation.GetMaterialReference : INavBus creation has failed, perhaps it doesn't exist " + e.getMessage());
				// A failed resolution aborts evaluation, unlike a missing material, which returns
				// the undefined value.
				throw new KweEvaluationException("INavBus creation has failed, perhaps it doesn't exist",e);
			}
			//To get the Material associated with the given connection object
			try {
				INavBusObject materialNavBusObj = null ;

				if (null != iSONav) {
					
					// The utility takes a list and returns a map keyed by input object, so the
					// single result is read back with iSONav as the key.
					Map<INavBusObject, Optional<INavBusObject>> vehicleMaterialMappingMap = MatApplyUtils.retrieveMaterialsFromPLMConnection(i3DSpace, Arrays.asList(iSONav));

					if (null != vehicleMaterialMappingMap && !vehicleMaterialMappingMap.isEmpty()) {
						// Two kinds of absence end up as null here: no map entry (get returns
						// null) and an empty Optional. In both cases kweValue stays the undefined
						// placeholder.
						materialNavBusObj = Optional.ofNullable(vehicleMaterialMappingMap.get(iSONav)).flatMap(material -> material).orElse(null);
					}


				}
				
				IKweValueFactory kweValFactory = KweInterfacesServices.getKweValueFactory();
				IMdConvertServices convertToKweInstancesServices = MdConvertServicesProvider.getConvertServices();
				// Get IKweInstance from Material
				if (null != materialNavBusObj) {
					// Converts a one-element list and takes index 0; the resulting value replaces
					// the undefined placeholder.
					kweValue = kweValFactory.createValueFromInstance(context, convertToKweInstancesServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(i3DSpace, Arrays.asList(materialNavBusObj)).get(0));	
					
				}
			} catch (Exception e)
			{
				LOGGER.error("MaterialEKLFunctionsImplementation.getMaterialReference : Error occured in EKL method getMaterialReference: " + e.getMessage());
				// Conversion or lookup errors, including an IndexOutOfBoundsException from get(0)
				// on an empty result, are wrapped here.
				throw new KweEvaluationException("Error on getMaterialReference",e);
			}
			return kweValue ;
		}
	}
	
	// Implementation for the EKL GetTargetPath
	public static class GetTargetPath extends KweSignatureMethodAdapter implements IKweSignatureMethod {

		@Override
		public IKweValue executeInternal(Object context, IKweValue[] parameters) throws KweEvaluationException {
			LOGGER.info("GetTargetPath entered...");
			LOGGER.entry(context, parameters);
			Context i3DSpace = (Context) context;
			
			//get the input
			String objectOxid_input = parameters[0].instanceValue().getId();
			
			INavBusObject iSONav = null;
			
			// Stays empty when no target path is found, so the function returns an empty List
			// rather than an undefined value.
			List<Object> targetLinkObjectList= new ArrayList<Object>();
			try {
				IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				iSONav = NavigationServicesProvider.getNavBusProvider().createNavBusObject(i3DSpace, oxidService.getOxidFromIdAndKind(i3DSpace, objectOxid_input, BaseKind.businessobject));
			} catch (Exception e) {
				e.printStackTrace();
				LOGGER.error("MaterialEKLFunctionsImplementation.GetTargetPath : INavBus creation has failed, perhaps it doesn't exist " + e.getMessage());
				throw new KweEvaluationException("INavBus creation has failed, perhaps it doesn't exist",e);
			} 
			
			try {
				List<INavBus> targetPathIdList = null;

				if (null != iSONav) {
					Map<INavBusObject, MatNavBusContainer> materialVehicleMapping = null;

					// Same bulk pattern as GetMaterialReference: a one-element input list, with
					// the result read back by iSONav.
					materialVehicleMapping = MatApplyUtils.retrieveTargetPathFromConnection_bulk(i3DSpace, Arrays.asList(iSONav)); 
					// Access the mapped info for the passed object from the returned map
					MatNavBusContainer castTargetPathIdList = null;


					if (null != materialVehicleMapping && !materialVehicleMapping.isEmpty()) {
						// The container is null when the map has no entry for this object;
						// targetPathIdList then stays null.
						castTargetPathIdList=(materialVehicleMapping.get(iSONav));

						if(null != castTargetPathIdList) {
							targetPathIdList = castTargetPathIdList.getNavBusList();
						}
					}
				}

				if (null != targetPathIdList && !targetPathIdList.isEmpty()) {
					for (INavBus targetPathId : targetPathIdList) {
						// Elements of kind businessobject become BusinessObject. Every other kind
						// is built as a Relationship from the same oxid id. For example, a path of
						// [businessobject, relationship] yields [BusinessObject, Relationship] in
						// that order.
						if (((IOxIdentifiable) targetPathId).getOxid().getKind().equals(BaseKind.businessobject)) {
							BusinessObject businessObject = new BusinessObject(((IOxIdentifiable) targetPathId).getOxid().getId());
							targetLinkObjectList.add(businessObject);
						} else {
							Relationship relationShip = new Relationship(((IOxIdentifiable) targetPathId).getOxid().getId());
							targetLinkObjectList.add(relationShip);
						}
					}
				}
			
			// Called inside the try, so conversion errors, including the RuntimeException for
			// unexpected types, are rethrown as KweEvaluationException.
			return convertObjectListToIKweValue(i3DSpace, targetLinkObjectList);

		}catch (Exception e)
		{
			LOGGER.error("MaterialEKLFunctionsImplementation.GetTargetPath  : Error occured in EKL method GetTargetPath : "+ e.getMessage());
			throw new KweEvaluationException("Error on GetTargetPath",e);
		}
	}
	}
	
	/**
	 * Builds a non-null EKL List and inserts each element at a one-based position (counter+1). For
	 * a two-element input, the first item goes to position 1 and the second to position 2. Element
	 * order is kept. Each element is wrapped as an ERKweInstanceImpl tagged "relationship" or
	 * "businessobject". An empty input gives an empty, non-null List.
	 */
	static IKweValue convertObjectListToIKweValue(Context i3DSpace, List<?> objectList) throws KweValueException, MatrixException {
		LOGGER.debug("I3DXProxy::convertObjectListToIKweValue inputs : {} ", objectList);

		Object[] tab = new Object[(objectList).size()];
		for (int i=0; i<objectList.size();i++) {
			tab[i] = objectList.get(i);
		}
		int tabLength = tab.length;
		// createNonNullValue is used so an empty input still yields a List instance that can be
		// cast and filled below.
		IKweValue returnedIKweValue =  KweInterfacesServices.getKweDictionary().findType( i3DSpace, "List").createNonNullValue(i3DSpace, null);
		IKweList iList = (IKweList) returnedIKweValue.instanceValue();
		IKweValueFactory kweValFactory = KweInterfacesServices.getKweValueFactory();
		for(int counter = 0;  counter < tabLength ; counter++){
			if(tab[counter] instanceof Relationship ) {
				LOGGER.info("iList in Relationship type");
				Relationship rel = (Relationship) tab[counter];
				// A relationship is wrapped using rel.getName() with kind "relationship".
				iList.InsertItem(counter+1 , kweValFactory.createValueFromInstance( i3DSpace, new  ERKweInstanceImpl(i3DSpace, rel.getName(), "relationship")));
			} else if(tab[counter] instanceof BusinessObject) {
				LOGGER.info("iList in BusinessObject type");
				BusinessObject busObject = (BusinessObject) tab[counter];
				// A business object is wrapped using getObjectId() with kind "businessobject".
				iList.InsertItem(counter+1 , kweValFactory.createValueFromInstance( i3DSpace, new  ERKweInstanceImpl(i3DSpace, busObject.getObjectId(), "businessobject")));
			}
			else {
				LOGGER.debug("I3DXProxy::convertObjectListToIKweValue contains something wierd : " + ((tab[counter]).toString()));
				// Any element that is neither type aborts the whole conversion, so items inserted
				// so far are never returned.
				throw new RuntimeException("I3DXProxy::convertObjectListToIKweValue object should be BusinessObject or Relationship");
			}
		}
		LOGGER.debug("I3DXProxy::convertObjectListToIKweValue output : {}", returnedIKweValue);
		return  returnedIKweValue;
	}

}

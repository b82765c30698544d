/*
 * Implements the two EKL functions declared for product references. Each reads the id of its
 * single input instance, resolves it to an oxid of kind businessobject and builds a navigation
 * business object from it. A failure at this step ends the call with KweEvaluationException.
 * GetDeformable returns the associated deformable as one KWE instance. GetDeformeds gathers the
 * deformeds' ids as BusinessObjects and hands them to convertObjectListToIKweValue, which builds a
 * KWE list. Later failures are logged and rethrown as KweEvaluationException.
 */
package com.lanvebex.platform.model.product.EKL;

import com.lanvebex.i3dx.kwe.ERKweInstanceImpl;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweList;
import com.lanvebex.knowledge_itfs.IKweSignatureMethod;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.IKweValueFactory;
import com.lanvebex.knowledge_itfs.KweEvaluationException;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweSignatureMethodAdapter;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.authoring.implementation.DeformableServices;
import com.lanvebex.platform.model.product.itf.IDeformableServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProductEKLFunctionsImplementation {

	private static XLogger LOGGER = XLoggerFactory.getXLogger(ProductEKLFunctionsImplementation.class);
	
	/**
	 * Returns the deformable associated with the input reference, or the undefined VPMReference
	 * value when none is associated.
	 */
	public static class GetDeformable extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		
		@Override
		public IKweValue executeInternal(Object iContext, IKweValue[] iParms) throws KweEvaluationException {
			LOGGER.info("GetDeformable entered...");
			LOGGER.entry(iContext, iParms);
			Context context = (Context) iContext;
			// Only the first argument is read, matching the single In parameter declared for
			// GetDeformable.
			String id = iParms[0].instanceValue().getId();
			
			INavBusObject nbus = null;
			
			
			IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		
			// Default result: an undefined value of the declared VPMReference type; it is returned
			// unchanged when no deformable is found.
			IKweValue iReturnValue= dico.findType(context, "VPMReference")
					.createValue(context, null);
			  
					
			try{
				// Any failure while resolving the id or building the navigation object, including
				// an object that does not exist, stops evaluation here before the deformable
				// lookup.
				IOxidService idService= IdentificationServicesProvider.getOxidService();			
				nbus = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
						idService.getOxidFromIdAndKind(context, id, BaseKind.businessobject));
			}catch(Exception e){
				e.printStackTrace();
				LOGGER.error("ProductEKLFunctionsImplementation.getDeformable : INavBus creation has failed, perhaps it doesn't exist "+e.getMessage());
				throw new KweEvaluationException("INavBus creation has failed, perhaps it doesn't exist", e);
			}
			
			
			try {
				
				INavBusObject deformedBus=null;	
				IDeformableServices deformableService = ProductBrowseProvider.getDeformableServices();
				
				// With no navigation object, deformedBus stays null and the default value is
				// returned.
				if(null!= nbus){
					deformedBus=deformableService.getDeformablePropertiesValues(context, nbus).getAssociatedDeformable();		
				}
				
				IKweValueFactory fValue = KweInterfacesServices.getKweValueFactory();
				
				IMdConvertServices metadataConvert = MdConvertServicesProvider.getConvertServices();
				if(null!= deformedBus){
					INavBusObject bus = deformedBus;
					// The converter works on lists, so the single deformable is wrapped in a
					// one-element list and its first result is taken. An empty result makes get(0)
					// throw, which the catch below turns into a KweEvaluationException.
					List<IKweInstance> llkwe = metadataConvert.convertINavBusObjectsInLWCKweKernelObjectWrappers(context, Arrays.asList(bus));
					iReturnValue =fValue.createValueFromInstance(iContext, llkwe.get(0));
				}
				return iReturnValue;

			} catch (Exception e) {
				// This handler covers both the deformable lookup and the conversion to a KWE
				// value.
				LOGGER.error("ProductEKLFunctionsImplementation.getDeformable : Error occured in EKL method GetDeformable: " +e.getMessage());
	              throw new KweEvaluationException("Error on GetDeformable", e);
			}
	
		}
	}
	
	
	

	
	/**
	 * Returns the deformeds of the input reference as a KWE list, which is empty when there are
	 * none.
	 */
	public static class GetDeformeds extends KweSignatureMethodAdapter implements IKweSignatureMethod {
		
		@Override
		public IKweValue executeInternal(Object iContext, IKweValue[] iParms) throws KweEvaluationException {
			LOGGER.info("GetDeformeds entered...");
			LOGGER.entry(iContext, iParms);
			Context context = (Context) iContext;
			String id = iParms[0].instanceValue().getId();
			
			INavBusObject nbus = null;
				
			IKweDictionary dico = KweInterfacesServices.getKweDictionary();
					
			IKweType type = dico.findType(context, "List"); 

			type.createNonNullValue(context, null);
			
			try{
				
				IOxidService idService= IdentificationServicesProvider.getOxidService();			
				nbus = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context,
						idService.getOxidFromIdAndKind(context, id, BaseKind.businessobject));
			}catch(Exception e){
				e.printStackTrace();
				LOGGER.error("ProductEKLFunctionsImplementation.GetDeformeds : INavBus creation has failed, perhaps it doesn't exist "+e.getMessage());
				throw new KweEvaluationException("INavBus creation has failed, perhaps it doesn't exist", e);
			}
			
			
			try {
				
				List<INavBusObject>  deformeds = null;
				List<Object>  retour = new ArrayList<Object>();
				if(null!= nbus){
					// getDeformeds takes a list of objects and returns a map keyed by those
					// objects. Here it is called with the single input object and its entry is
					// read back. An empty map or a missing entry leaves deformeds null, so an
					// empty list is returned.
					Map<INavBusObject, List<INavBusObject>> mapDeformeds = DeformableServices.getDeformeds(context, Arrays.asList(nbus));
					if(null!= mapDeformeds && !mapDeformeds.isEmpty())
						deformeds =  mapDeformeds.get(nbus);
				}
				
				IKweValueFactory fValue = KweInterfacesServices.getKweValueFactory();
				
				IMdConvertServices metadataConvert = MdConvertServicesProvider.getConvertServices();
				if(null!= deformeds && !deformeds.isEmpty()){
					INavBusObject busObj;
					
					for(Iterator<INavBusObject> it = deformeds.iterator(); it.hasNext();){
						 busObj = it.next();						 
						 // The id variable is reused to hold each deformed's oxid id. A deformed
						 // that is not IOxIdentifiable throws ClassCastException, which becomes a
						 // KweEvaluationException.
						 id = ((IOxIdentifiable)busObj).getOxid().getId();

						 // Wrapping the id in a BusinessObject sends it down the BusinessObject
						 // branch of the conversion helper.
						 BusinessObject bo = new BusinessObject(id);

						 retour.add(bo);
					}
				}
				
				// Even when no deformeds are found, retour is empty and the helper returns an
				// empty list value, not an undefined one.
				IKweValue kweList = convertObjectListToIKweValue(context, retour);
				return kweList;

			} catch (Exception e) {
				LOGGER.error("ProductEKLFunctionsImplementation.GetDeformeds : Error occured in EKL method GetDeformeds: " +e.getMessage());
	              throw new KweEvaluationException("Error on GetDeformeds", e);
			}
	
		}
	}
	
	// Builds a KWE list value from business objects and relationships (list items are 1-based)
	static IKweValue convertObjectListToIKweValue(Context context,List<?> list) throws KweValueException, MatrixException{

		LOGGER.debug("I3DXProxy::convertObjectListToIKweValue inputs : {} "  , list );
		
		// The items are copied into an array first, so the loop below indexes a fixed snapshot of
		// the input.
		Object[] input = new Object[list.size()];
		
		for(int i =0; i < list.size() ;i++){
			
			input[i] = list.get(i);
		}
		
		int length = input.length ; 
		
		IKweDictionary dico = KweInterfacesServices.getKweDictionary();
		// A non-null list value is created up front, so a zero-length input yields an empty list.
		IKweValue iReturnValue= dico.findType(context, "List") .createNonNullValue(context, null); 
		
		IKweList iList = (IKweList)iReturnValue.instanceValue();
		IKweValueFactory fValue = KweInterfacesServices.getKweValueFactory();
		
		// KWE list positions start at 1. For example, three input objects are inserted at
		// positions 1, 2 and 3.
		for (int i = 0; i < length; i++) {
			
			if (input[i] instanceof Relationship) {
				LOGGER.info("iList in Relationship type");
				Relationship rel = (Relationship) input[i];
				// Relationships are wrapped by name under the kind "relationship", business
				// objects by id under "businessobject".
				iList.InsertItem(i+1, fValue.createValueFromInstance(context, 
						new ERKweInstanceImpl(context, rel.getName(),"relationship")));
			} else if (input[i] instanceof BusinessObject){
				LOGGER.info("iList in BusinessObject type");
				BusinessObject busObj = (BusinessObject) input[i];
				iList.InsertItem(i+1, fValue.createValueFromInstance(context, 
						new ERKweInstanceImpl(context, busObj.getObjectId(),"businessobject")));
			} else {
				// Any element that is neither a Relationship nor a BusinessObject aborts the whole
				// conversion with a RuntimeException. Inside GetDeformeds that exception is
				// wrapped as a KweEvaluationException.
				LOGGER.debug("I3DXProxy::convertObjectListToIKweValue contains something wierd : " + input[i].toString());
				throw new RuntimeException("I3DXProxy::convertObjectListToIKweValue object should be BusinessObject or Relationship");
			}
		}
		LOGGER.debug("I3DXProxy::convertObjectListToIKweValue output : {}", iReturnValue);

		return iReturnValue;
	
	}
	
	
	}

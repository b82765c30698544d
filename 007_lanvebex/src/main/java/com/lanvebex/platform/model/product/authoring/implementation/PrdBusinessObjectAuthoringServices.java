/*
 * Creates a new PLM object from a proxy instance after checking and completing its attributes,
 * then returns the created object as a kernel object wrapper. The single method runs its steps in
 * a fixed order. It sets the optional module and branch, checks continuous-quantity extensions,
 * defaults PLMEntity.V_usage and checks manufacturability. Then it creates the object through
 * MdProxyServices and converts the new id. All checks come before doCreate, so an input they
 * refuse creates nothing.
 */
package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.InternalBusinessObjectAuthoringServicesAdapter;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.nav.IInternalBusinessObjectAuthoringServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PrdBusinessObjectAuthoringServices extends InternalBusinessObjectAuthoringServicesAdapter implements IInternalBusinessObjectAuthoringServices {
	static final private XLogger _logger = XLoggerFactory.getXLogger(IInternalBusinessObjectAuthoringServices.class);

	/**
	 * This is a prefix, not a full name: any extension whose name starts with it counts as a
	 * continuous quantity extension.
	 */
	private static final String continousQuantityItfName                   = "DELFmiContQuantity";

	private static final String VPMReferenceExtPos_type                    = "VPMReferenceExtPos";
	private static final String AxisSystemReference_type                   = "AxisSystemReference";
	/**
	 * Message of the exception raised when an object of either of the two types above would be
	 * created as manufacturable.
	 */
	public static final String	manufacturableExtPosAxisSystemErrorCode	   = "V_IsManufacturable set to true on VPMReferenceExtPos or AxisSystemReference";


	/**
	 * {@inheritDoc}
	 */
	public IKweInstance newPLMObject(Object rawContext, IKweInstance i2newBusObj, Map<String, IKweValue> iExternalParameters) throws CommonWebException {
		IMdConvertServices convertServices = null;

		if (null == i2newBusObj) {
			// error when i2newBusObj is null
			_logger.debug("ERROR: PrdBusinessObjectAuthoringServices.newPLMObject: proxy is null");
			// This error is thrown outside the try block, so it reaches the caller without being
			// wrapped again.
			throw new CommonWebException("proxy is null");

		} else {
			try {
				// The converter is fetched before creation, so a missing service aborts before any
				// object is written.
				convertServices = MdConvertServicesProvider.getConvertServices();
				if(null == convertServices)
					throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IMdConvertServices" }, "convertServices not found");

				// get context from argContext
				Context aContext =  (Context) rawContext;

				// Set module and branch when both are provided
				if(iExternalParameters.containsKey("module_name") && iExternalParameters.containsKey("branch_name") 
						&& iExternalParameters.get("module_name")!=null && iExternalParameters.get("branch_name")!=null)
					MdProxyServices.setModuleAndBranch(i2newBusObj, iExternalParameters.get("module_name").stringValue(),iExternalParameters.get("branch_name").stringValue());

				// Get the extensions of the object to create
				List<String> listOfInterfaces = MdProxyServices.getExtensions(aContext,i2newBusObj);
				List<String> continousQuantityExtension = new ArrayList<String>();
				// A null or empty extension list counts as zero matches. Example: extensions named
				// DELFmiContQuantityA and DELFmiContQuantityB both match the prefix, giving size 2
				// and the error below; one match or none passes.
				if(null!=listOfInterfaces && !listOfInterfaces.isEmpty()) {
					for (String anExtension : listOfInterfaces) {
						if(anExtension.startsWith(continousQuantityItfName))
							continousQuantityExtension.add(anExtension);
					}
				}				

				if(continousQuantityExtension.size() > 1) {
					// abort with an error if more than one continuous quantity extension is present
					throw new CommonWebException(CommonWebException.MoreThanOneContinousQuantityInterface_ErrorCode, "It is not allowed to add more than one continuous quantity interface.");
				}
				
				// get value of PLMEntity.V_usage
				IKweValue v_usage = i2newBusObj.getValue(rawContext, "PLMEntity.V_usage");

				// if PLMEntity.V_usage is not set 
				if(v_usage==null  || v_usage.asString().equals(""))
				{
					// Only runs when the usage is missing or empty; a 3DShape kind is checked
					// first and wins over Drawing, and an object of neither kind keeps its empty
					// usage.
					if (i2newBusObj.getType().isaKindOf("3DShape"))
						MdProxyServices.setStringAttribute(aContext, i2newBusObj, "PLMEntity.V_usage", "3DShape");
					else if (i2newBusObj.getType().isaKindOf("Drawing"))
						MdProxyServices.setStringAttribute(aContext, i2newBusObj, "PLMEntity.V_usage", "DraftingRepresentation");
				}

				// get value of VPMReference.V_IsManufacturable
				IKweValue v_isManufacturable = i2newBusObj.getValue(rawContext, "VPMReference.V_IsManufacturable");

				// objects of type "VPMReferenceExtPos" and "AxisSystemReference" must be non manufacturable
				if ((v_isManufacturable == null || v_isManufacturable.booleanValue()) &&
						(i2newBusObj.getType().isaKindOf(VPMReferenceExtPos_type) ||
								i2newBusObj.getType().isaKindOf(AxisSystemReference_type)))
				{
					// An unset V_IsManufacturable counts as manufacturable, so these two types
					// pass only when the value is explicitly false.
					_logger.debug("ERROR: PrdBusinessObjectAuthoringServices.newPLMObject: V_IsManufacturable set to true (or unset) on {} or {}", VPMReferenceExtPos_type, AxisSystemReference_type);
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, manufacturableExtPosAxisSystemErrorCode);
				}

				/*
				 * Create the object
				 */
				String id = MdProxyServices.doCreate(aContext,i2newBusObj);

				/*
				 * Convert the created id into a kernel object wrapper
				 */
				List<IKweInstance> wrappers = null;
				List<String> ids = new ArrayList<String>();
				ids.add(id);
				// The id goes into the list before it is checked; conversion runs only for a
				// non-empty id, and a null or empty id is treated as a failed creation.
				if (null != id && !(id.isEmpty()))
					wrappers = convertServices.convertIDsInLWCKweKernelObjectWrappers(aContext, ids);
				else {
					_logger.debug("ERROR: PrdBusinessObjectAuthoringServices.newPLMObject: object creation failed");
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "object creation failed");
				}

				// Exactly one wrapper is expected for the one id; zero or several is reported as a
				// failed creation.
				if (null != wrappers && 1 == wrappers.size())
					return wrappers.get(0);
				else {
					_logger.debug("ERROR: PrdBusinessObjectAuthoringServices.newPLMObject: object creation failed");
					throw new CommonWebException(CommonWebException.creationtFailed_ErrorCode, "object creation failed");
				}
			}
			catch (Exception e) {
				// Any Exception raised in the try block, including those thrown by the checks
				// above, is re-thrown wrapped in a new CommonWebException.
				throw new CommonWebException(e);
			}
		}
	}
}

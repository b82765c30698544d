/*
 * Turns a list of physical ids into the physical ids of objects reached from them through
 * implement links. main keeps the ids whose business object exists and wraps them as navigation
 * objects. It keeps those whose dictionary type is a kind of DELSysImplementLinksDiscipline, then
 * runs three navigations (where, with and who) on that same filtered list. It appends the physical
 * id of every non-null pointed object each navigation returns. getPID and getOxid turn a
 * navigation object into its physical id and throw when it carries no Oxid, which aborts the whole
 * call.
 */
package com.lanvebex.platform.model.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.resource.itf.IVPLMRscImplLinkNav;
import com.lanvebex.platform.model.resource.services.IVPLMRscImplLinkProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.ppr.model.services.i3DxNavigationSevicesForWhoResources;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Each call to main works only on its own local lists; the only state shared between calls is the
 * static logger.
 */
@SuppressWarnings("unused")
public class ProcedureCalls_GetResourceObjects implements CompletionJava {

	private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_GetResourceObjects.class);

	/******
	 * Main method
	 */
	public final List<String> main(Context ctx, List<String> ids, List<String> params) throws CommonWebException, Exception {

		// Null or empty ids give an empty list. Any exception is caught below, logged and rethrown,
		// so the caller gets an error rather than the ids collected before the failure.
		_logger.entry("ProcedureCalls_GetResourceObjects is Invoked");
		List<String> pidsOut = new ArrayList<String>();
		try {
			if ((ids != null) && !ids.isEmpty()) {
				System.out.println("we have some Resource PID");
				// Each entry carries the kind and physical id pair that createNavBusObjects reads
				// to build a navigation object.
				List<Map<String, String>> businessObjectRefs = new ArrayList<Map<String, String>>();

				for (String PID : ids) {
					_logger.debug("Resource PID: {}", PID);
					BusinessObject busObj = new BusinessObject(PID);


					// Ids with no existing business object are dropped with only a debug message,
					// so for ids A and B where only A exists, the navigations below start from A
					// alone.
					if (busObj.exists(ctx)) {
						_logger.debug("Resource exists");
						Map<String, String> busObjectRef = new HashMap<String, String>();
						busObjectRef.put("kind", "businessobject");
						busObjectRef.put("physicalid", PID);
						businessObjectRefs.add(busObjectRef);
					} else {
						_logger.debug("Resource don't exists");
					}
				}
				// The link navigation interface is looked up once per call; when it is missing the
				// procedure throws before any navigation, and the catch below rethrows that error.
				IVPLMRscImplLinkNav rscImplLinkNavItf = IVPLMRscImplLinkProvider.getRscImplLinkNavItf();
				if (null == rscImplLinkNavItf) {
					System.out.println("=== IVPLMRscImplLinkNav not found "); // $NON-NLS-1$
					throw new CommonWebException("IVPLMRscImplLinkNav not found"); // $NON-NLS-1$
				}

				List<INavBusObject> resourcesNavBusObjects = new i3DxPPRBaseNavigationSevices().createNavBusObjects(ctx,businessObjectRefs);

				boolean forward = true;
				boolean backward = true;
				// Both flags are true, and the same array goes to all three navigations.
				boolean[] validationDimension = new boolean[] { forward, backward };

				// Get implementing object from resources
				IPLMDictionaryPublicFactory dicoFact = new IPLMDictionaryPublicFactory();
				IPLMDictionaryPublicItf dico = dicoFact.getDictionary();
				List<INavBusObject> implementings = new ArrayList<INavBusObject>();

				for (INavBusObject resourceNavBusObject : resourcesNavBusObjects) {
					// Only resources whose type is a kind of DELSysImplementLinksDiscipline are
					// navigated. getOxid throws on an object with no Oxid, which ends the whole
					// procedure with that error.
					if (dico.getClass(ctx, getOxid(resourceNavBusObject).getType()).isKindOf(ctx, "DELSysImplementLinksDiscipline")) // $NON-NLS-1$
						implementings.add(resourceNavBusObject);
				}


				// Implementing where returning Resource available or not available
				List<LinkRelationInformation> whereImplementingRscs = rscImplLinkNavItf.getImplementingWhereRscFromLinks(ctx,implementings, validationDimension);
				// Results are appended in call order: where, then with, then who. No duplicate
				// check is made, so an object reached by more than one navigation appears once per
				// hit.
				if (whereImplementingRscs != null) {

					for (LinkRelationInformation whereImplementingRsc : whereImplementingRscs) {

						if (whereImplementingRsc == null)
							continue;

						// Pointed objects come as a list of lists; a null outer entry, inner list
						// or object is skipped rather than failing.
						List<List<INavBus>> rscs = whereImplementingRsc.getPointedObjects();
						
						if (rscs == null)
							continue;

						for (List<INavBus> navObj : rscs) {
							 if (navObj == null)
								continue;

							 for (INavBus busobj : navObj) {
								 if (busobj == null)
									 continue;

								 pidsOut.add(getPID(busobj));
							 }

						}

					}
				}


				// Implementing with returning Resource available or not available
				List<LinkRelationInformation> withImplementingRscs = rscImplLinkNavItf.getImplementingWithRscFromLinks(ctx,implementings, validationDimension);
				if (withImplementingRscs != null) {

					for(LinkRelationInformation withImplementingRsc : withImplementingRscs){
						if (withImplementingRsc == null)
							continue;

						List<List<INavBus>> rscs = withImplementingRsc.getPointedObjects();
						
						if (rscs == null)
							continue;

						for (List<INavBus> navObj : rscs) {
							 if (navObj == null)
								continue;

						 	for (INavBus busobj : navObj) {
							 if (busobj == null)
								 continue;
							
						 	pidsOut.add(getPID(busobj));
						 	}

						 }

					}


				}


				i3DxNavigationSevicesForWhoResources i3dXNavigationSevicesForWhoResources = new i3DxNavigationSevicesForWhoResources();
				// This navigation comes from a separately constructed service rather than the link
				// navigation interface, and takes an extra boolean argument set to true.
				List<LinkRelationInformation> whoImplementingRscs = i3dXNavigationSevicesForWhoResources.getImplementingWhoRscFromLinks(ctx, implementings, validationDimension, true);
				if (whoImplementingRscs != null) {

					for (LinkRelationInformation whoImplementingRsc : whoImplementingRscs) {

						if (whoImplementingRsc == null)
							continue;

						List<List<INavBus>> rscs = whoImplementingRsc.getPointedObjects();
						
						if (rscs == null)
							continue;

						for (List<INavBus> navObj : rscs) {
							 if (navObj == null)
								continue;

						 	for (INavBus busobj : navObj) {
							 if (busobj == null)
								 continue;
							
						 	pidsOut.add(getPID(busobj));
						 	// getPID runs a second time here only for the printed line.
						 	System.out.println("[i3DxNavigationSevicesForWhoResources.getImplementingWhoRscFromLinks] OutputPids : " + getPID(busobj));
						 	}

						 }

					}



				}
			}
			// The exit trace is written on both the normal and the error path.
			_logger.exit();
			} catch (Exception e) {
				_logger.debug("ProcedureCalls_GetResourceObjects catch an error");
				e.printStackTrace();
				_logger.exit();
				throw e;
			}
			return pidsOut;
		}


		/**
		 * Returns the Oxid only when the object implements IOxIdentifiable and that Oxid is
		 * non-null; a null object, another implementation or a null Oxid all end in
		 * CommonWebException.
		 */
		private Oxid getOxid(INavBus busObj) throws CommonWebException {
			Oxid oxid = null;
			if (null != busObj && (busObj instanceof IOxIdentifiable)) 
				oxid = ((IOxIdentifiable)busObj).getOxid();
			if (null == oxid)
				throw new CommonWebException("Unable to get the Oxid of input object"); // $NON-NLS-1$
			return oxid;
		}

		/**
		 * The physical id is taken from the Oxid, so this inherits getOxid's exception for objects
		 * without one.
		 */
		private String getPID(INavBus busObj) throws CommonWebException {
			return getOxid(busObj).getPhysicalid();
		}

	}

package com.lanvebex.platform.model.mbom.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

/**
 * procedure to invoke getScopedReferencesFromCnxList API of the MBOM navigation services
 */
public class ProcedureCalls_ScopedRefsFromConnectionList implements CompletionJava {

	/**
	 * main method executed as procedure
	 * 
	 * @param context
	 *            Context
	 * @param connectionPIDs
	 *            list of physical id of connections
	 * @return result
	 * @throws CommonWebException
	 */
	@Override
	public final List<String> main(Context context, List<String> connectionPIDs, List<String> objectOrConnectionInfo)
			throws CommonWebException, Exception {

		// Stays empty when no connection ids are given. If a later step throws, the exception is
		// passed on to the caller.
		List<String> result = new ArrayList<>();
		try {
			System.out.println("ProcedureCalls_ScopedRefsFromConnectionList is Invoked");

			if (connectionPIDs != null && !connectionPIDs.isEmpty()) {
				/**
				 * Convert physical ids to Oxid
				 */
				IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
				List<BaseKind> kindTypes = new ArrayList<>();
				// One kind per id, so both lists passed below have the same length; four ids give
				// four business object kinds.
				for (int i = 1; i <= connectionPIDs.size(); i++) {
					kindTypes.add(BaseKind.businessobject);
				}

				List<Oxid> pointingOxids = oxidService.getOxidsFromPidsAndKinds(context, connectionPIDs, kindTypes);

				List<INavBus> pointingNavBuses = new ArrayList<>();
				INavBus nav;
				int sizeoxids = pointingOxids.size();
				for (int i = 0; i < sizeoxids; i++) {
					Oxid oxid = null;
					oxid = pointingOxids.get(i);
					// Null entries in the Oxid list are skipped, so the list sent to the API can
					// be shorter than the input.
					if (null != oxid) {
						nav = provider.createNavBusObject(context, oxid);
						pointingNavBuses.add(nav);
					}

				}

				/**
				 * Create identification array of size 3 with all values false
				 */
				boolean[] identifications = { false, false, false };

				/*
				 * Call the API
				 */
				List<LinkRelationInformation> info = MBOMServicesProvider.getNavigationServices()
						.getScopedReferencesFromCnxList(context, (List) pointingNavBuses, identifications);

				/**
				 * Process the results
				 */
				int sizeInfoList = info.size();
				for (int i = 0; i < sizeInfoList; i++) {
					LinkRelationInformation retrivedPathsList = info.get(i);
					if (null != retrivedPathsList) {

						/**
						 * Fetch the instance paths objects
						 */
						List<List<INavBus>> instancePathsList = retrivedPathsList.getPointedObjects();

						/**
						 * Process each instance path list
						 */
						int sizeInstancePathList = instancePathsList.size();
						// Every pointed path is read in full, not only its first element.
						for (int j = 0; j < sizeInstancePathList; j++) {
							List<INavBus> instancePath = instancePathsList.get(j);

							// Becomes false as soon as the path holds a null entry. Such a path
							// adds nothing to the result.
							Boolean bNull = true;
							int sizeinstancepath = instancePath.size();
							for (int k = 0; k < sizeinstancepath; k++) {
								INavBus eachNavBus = instancePath.get(k);
								if (null == eachNavBus) {
									bNull = false;
									break;
								}
							}

							if (bNull) {
								/**
								 * Process each object of path
								 */
								for (int k = 0; k < sizeinstancepath; k++) {
									INavBus eachNavBus = instancePath.get(k);
									if (null != eachNavBus) {
										// getPID throws for an entry without an Oxid. That stops
										// all processing, and the exception reaches the
										// caller.
										result.add(getPID(eachNavBus));
									}
								} // end of process each object of path

							}
						} // end of each instance path
					}
				}
			}

		} catch (Exception e) {
			// Exceptions are printed and rethrown so that the caller does not receive a partial
			// list.
			System.out.println("Error in run " + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return result;
	}

	/**
	 * Private method to get physical id of input iNavBus target
	 * 
	 * @param bus
	 * @return String
	 * @throws CommonWebException
	 */
	private String getPID(INavBus bus) throws CommonWebException {
		// Get the Oxid of the inputOjbect
		Oxid oxid = getOxid(bus);
		return oxid.getPhysicalid();
	}

	/**
	 * Private method to get oxid of the input iNavBus target
	 * 
	 * @param bus
	 * @return Oxid
	 * @throws CommonWebException
	 */
	private Oxid getOxid(INavBus bus) throws CommonWebException {
		Oxid oxid = null;
		if (null != bus && bus instanceof IOxIdentifiable) {
			IOxIdentifiable target = (IOxIdentifiable) bus;
			oxid = target.getOxid();
		}
		if (null == oxid) {
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return oxid;
	}
}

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

import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * procedure to invoke getPartialScopedReferencesFromList API of the MBOM navigation services
 */
public class ProcedureCalls_PartialScopeLink implements CompletionJava {

	/**
	 * main method executed as procedure
	 * 
	 * @param context
	 *            Context
	 * @param startingPIDs
	 *            list of physical id of starting BO
	 * @param contextPIDs
	 *            list of physical id of context BO
	 * @return result
	 * @throws CommonWebException
	 */
	public final List<String> main(Context context, List<String> startingPIDs, List<String> contextPIDs)
			throws CommonWebException, Exception {

		// Stays empty when no starting ids are given. If a later step throws, the exception is
		// passed to the caller.
		List<String> result = new ArrayList<>();
		try {
			System.out.println("ProcedureCalls_PartialScopeLink is Invoked");

			if (startingPIDs != null && !startingPIDs.isEmpty()) {
				/**
				 * Convert physical ids to Oxid
				 */
				IOxidService startingObjectOxidService = IdentificationServicesProvider.getOxidService();
				INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
				List<BaseKind> kindTypes = new ArrayList<>();
				// One kind per physical id, so both lists passed below have the same length; three
				// ids give three business object kinds.
				for (int i = 1; i <= startingPIDs.size(); i++) {
					kindTypes.add(BaseKind.businessobject);
				}

				List<Oxid> pointingOxids = startingObjectOxidService.getOxidsFromPidsAndKinds(context, startingPIDs,
						kindTypes);

				List<INavBus> pointingNavBuses = new ArrayList<>();
				INavBus nav;
				int sizeoxids = pointingOxids.size();
				for (int i = 0; i < sizeoxids; i++) {
					Oxid oxid = null;
					oxid = pointingOxids.get(i);
					// Null entries in the Oxid list are skipped, so the navigation list can be
					// shorter than the input.
					if (null != oxid) {
						nav = provider.createNavBusObject(context, oxid);
						pointingNavBuses.add(nav);
					}

				}

				/**
				 * Create identification array of size 3 with all values false
				 */
				boolean[] identifications = { false, false, false };
				List<LinkRelationInformation> info = MBOMServicesProvider.getNavigationServices()
						.getPartialScopedReferencesFromList(context, (List) pointingNavBuses, identifications);

				/**
				 * Process the results
				 */
				int sizeInfoList = info.size();
				for (int i = 0; i < sizeInfoList; i++) {
					LinkRelationInformation retrivedInformation = info.get(i);
					if (null != retrivedInformation) {
						List<List<INavBus>> instancePathsList = retrivedInformation.getPointedObjects();
						if (null != instancePathsList && instancePathsList.size() > 0) {
							// Only the first object of the first pointed path is read for each
							// link; any other paths are ignored.
							List<INavBus> instancePath = instancePathsList.get(0);
							String targetPid = getPID(instancePath.get(0));
							BusinessObject bo = new BusinessObject(targetPid);
							// Targets that do not exist in the database are left out of the
							// result.
							if (null != bo && bo.exists(context))
								result.add(targetPid);
						}
					}
				}
			}

		} catch (Exception e) {
			// Any failure ends all processing. The exception is printed and rethrown to the
			// caller.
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
		// A null bus, or one that is not IOxIdentifiable or has no Oxid, leads to the exception
		// below.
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

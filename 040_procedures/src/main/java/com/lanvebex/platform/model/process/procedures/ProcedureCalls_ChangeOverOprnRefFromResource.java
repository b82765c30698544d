/*
 * Turns the input physical ids into navigable business objects and asks the capable-and-allocated
 * resource navigation interface for the change-over operation links of those resources. For each
 * group of links it fetches their source objects and keeps the physical ids of the sources whose
 * type is exactly DELLmiChangeOverOperationReference. The relation id list is ignored. getOxid
 * serves both the type test and getPID, and it throws when an object has no oxid, which aborts the
 * whole call.
 */
package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscNavItf;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.services.CapableAllocatedProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Completion procedure returning the change-over operation references linked to the input resources.
 */
public class ProcedureCalls_ChangeOverOprnRefFromResource implements CompletionJava {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final List<String> main(final Context context, final List<String> iBusPidList, final List<String> iNavRelPidList)
			throws CommonWebException, Exception {
		// The method returns this list directly, so callers get an empty list, never null, when
		// the input is null or empty or nothing matches.
		List<String> findsBO = new ArrayList<String>();
		if (iBusPidList != null && !iBusPidList.isEmpty()) {
			List<INavBusObject> listOfSources = getINavBusObjectListFromPIDList(context, iBusPidList);

			// iNavRelPidList not relevant for bus completion
			ICapableAllocatedRscNavItf rscNavItf = CapableAllocatedProvider.getCapableAndAllocatedResourceNavigationItf();
			// The result is a list of link groups. A null or empty result falls through to the
			// empty answer.
			List<List<INavBusObject>> resultObjectsFromResources = rscNavItf.getChangeOverOpeLinksFromResources(context, listOfSources);
			if (null != resultObjectsFromResources && !resultObjectsFromResources.isEmpty()) {
				for (List<INavBusObject> listResult : resultObjectsFromResources) {
					// Each group is copied element by element into a fresh list before it is
					// handed to getSourceFromLink.
					List<INavBusObject> listChangeOverOpe = new ArrayList<INavBusObject>();
					Iterator itListChangeOver = listResult.iterator();

					while (itListChangeOver.hasNext()) {
						INavBusObject oChangeOver = (INavBusObject) itListChangeOver.next();
						listChangeOverOpe.add(oChangeOver);
					}

					// Each element is an array of navigation objects, and every entry of every
					// array is checked.
					List<INavBus[]> relsFrom2MinorsLink = rscNavItf.getSourceFromLink(context, listChangeOverOpe);
					Iterator<INavBus[]> itrelsFrom2MinorsLink = relsFrom2MinorsLink.iterator();

					while (itrelsFrom2MinorsLink.hasNext()) {
						INavBus[] changeOverOperationReference = itrelsFrom2MinorsLink.next();

						for (INavBus changeOverOpRef : changeOverOperationReference) {

							// A null entry or an entry without an oxid throws CommonWebException
							// here instead of being skipped.
							String strType = getOxid(changeOverOpRef).getType();
							String strCOTypeVPMRef = "DELLmiChangeOverOperationReference";
							// The match is on the exact type name, so subtypes are not kept.
							// Nothing checks for duplicates, so one reference reached through
							// several links is added several times.
							if (strType.equals(strCOTypeVPMRef)) {
								findsBO.add(getPID(changeOverOpRef));
							}
						}

					}
				}
			}
		}
		return findsBO;
	}



	/**
	 * Builds navigable business objects from physical ids; ids without an oxid are skipped.
	 */
	List<INavBusObject> getINavBusObjectListFromPIDList(final Context context, final List<String> iBusPidList)
			throws CommonWebException, MatrixException {

		List<INavBusObject> listBO = new ArrayList<INavBusObject>();

		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();

		List<BaseKind> baseKindList = new ArrayList<BaseKind>();

		// One BaseKind is added per pid so the two lists stay index-aligned. For example, three
		// pids give three businessobject entries.
		for (int i = 1; i <= iBusPidList.size(); i++) {
			baseKindList.add(BaseKind.businessobject);
		}

		List<Oxid> oxidList = oxidService.getOxidsFromPidsAndKinds(context, iBusPidList, baseKindList);

		int oxidCount = oxidList.size();
		for (int i = 0; i < oxidCount; i++) {

			Oxid oxid = oxidList.get(i);

			// Pids that resolve to no oxid are dropped, so the result can be shorter than the
			// input.
			if (null != oxid) {
				INavBusObject businessObject = busProvider.createNavBusObject(context, oxid);
				listBO.add(businessObject);
			}
		}
		return listBO;
	}

	private String getPID(final INavBus obj) throws CommonWebException {
		return getOxid(obj).getPhysicalid();
	}

	private Oxid getOxid(final INavBus obj) throws CommonWebException {

		Oxid oxid = null;
		// An object that is not IOxIdentifiable leaves oxid null and leads to the exception below.
		if (null != obj && obj instanceof IOxIdentifiable) {
			oxid = ((IOxIdentifiable) obj).getOxid();
		}

		if (null == oxid) {
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return oxid;
	}
}

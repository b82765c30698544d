/*
 * Turns a list of physical ids into navigation objects, asks the implement-link navigation service
 * for the partially scoped objects of those references, and returns the ids of the pointed objects
 * that still exist in the database. Every input id is treated as a business object, and ids that
 * resolve to no Oxid are dropped. For each link relation returned, only the first list of pointed
 * objects is read, and each object's kind decides the existence check: business objects through
 * exists, connections by opening and closing a Relationship, other kinds skipped. Other failures
 * are printed and rethrown.
 */
package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

/**
 * Get the partially scoped objects of the given references
 */
public class ProcedureCalls_GetPartialScopedObjects implements CompletionJava {

	/**
	 * Get the partially scoped objects of the given references
	 * 
	 */
	@Override
	public final List<String> main(final Context ctx, final List<String> pids, final List<String> args)
			throws CommonWebException, Exception {

		// The list is returned only when no failure occurs; a failure caught below is rethrown to
		// the caller.
		List<String> responseObjects = new ArrayList<>();

		try {

			System.out.println("ProcedureCalls_GetPartialScopedObjects is invoked");

			// A null or empty input skips all work, and the method returns an empty list.
			if (pids != null && !pids.isEmpty()) {

				final IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				final INavBusProvider navService = NavigationServicesProvider.getNavBusProvider();

				// We have only BO in entry.
				List<BaseKind> types = new ArrayList<BaseKind>();

				// Builds one kind per id so the kinds list runs parallel to pids; for example
				// three pids give three businessobject entries.
				for (int i = 1; i <= pids.size(); i++) {
					types.add(BaseKind.businessobject);
				}

				// The returned Oxids are read by index, and a null entry marks an id that did not
				// resolve.
				final List<Oxid> listOxid = oxidService.getOxidsFromPidsAndKinds(ctx, pids, types);

				List<INavBus> navBus = new ArrayList<INavBus>();
				INavBus nav;
				Oxid currentOxid;

				for (int i = 0, size = listOxid.size(); i < size; i++) {
					currentOxid = listOxid.get(i);
					// Null Oxids are skipped, so navBus can be shorter than pids.
					if (null != currentOxid) {
						nav = navService.createNavBusObject(ctx, currentOxid);
					} else {
						continue;
					}
					navBus.add(nav);
				}

				boolean[] direction = { false, false, false };

				ICommonImplementLinkNavigationItf commonImplementLinkExpandServices = CommonImplementLinkProvider
						.getCommonImplementLinkNavigationItf();

				List<LinkRelationInformation> linkRelationInformationList = commonImplementLinkExpandServices
						.getPartialScopedFromListOfReferences(ctx, navBus, direction);

				for (int m = 0, size = linkRelationInformationList.size(); m < size; m++) {

					LinkRelationInformation currentLinkRelationInformation = linkRelationInformationList.get(m);

					if (null != currentLinkRelationInformation) {

						List<List<INavBus>> listList = currentLinkRelationInformation.getPointedObjects();

						if (null != listList && listList.size() > 0) {
							// Only the first inner list of pointed objects is examined for each
							// link relation.
							List<INavBus> list = listList.get(0);

							if (null != list) {
								for (int n = 0; n < list.size(); n++) {

									// Both helpers go through getOxid, which throws
									// CommonWebException when the object has no Oxid; that
									// exception reaches the outer catch and ends the whole call.
									BaseKind type = getKind(list.get(n));
									String partialID = getPID(list.get(n));

									// Based on the type, check the existence.
									if (type.equals(BaseKind.businessobject)) {
										BusinessObject bo = new BusinessObject(partialID);
										if (null != bo) {
											// A business object id is returned only if it exists
											// for this context.
											if (bo.exists(ctx)) {
												responseObjects.add(partialID);
											}
										}
									} else if (type.equals(BaseKind.connection)) {
										// A failure to open the relationship is taken to mean it
										// does not exist and is swallowed, so the loop goes on
										// with the next object.
										try {
											Relationship rel = new Relationship(partialID);
											rel.open(ctx);
											rel.close(ctx);
											responseObjects.add(partialID);
										} catch (Exception ex) {
											// Ignore, rel does not exist
										}
									}

								}
							}
						}

					}
				}

			}
		} catch (Exception ex) {
			// Errors are printed and then rethrown.
			System.out.println("Error in run " + ex.getMessage());
			ex.printStackTrace();
			// The original exception reaches the caller, and the partly filled response list is
			// discarded.
			throw ex;
		}
		return responseObjects;
	}
	
	

	/**
	 *
	 * @param iNavBus Navigation bus object
	 * @return Physical ID
	 * @throws CommonWebException
	 */
	private String getPID(INavBus iNavBus) throws CommonWebException {
		// Returns the physical id from the object's Oxid, and throws if no Oxid can be obtained.
		final Oxid oxid = getOxid(iNavBus);
		final String pid = oxid.getPhysicalid();

		return pid;
	}

	/**
	 *
	 * @param iNavBus Navigation bus object
	 * @return base kind
	 * @throws CommonWebException
	 */
	private BaseKind getKind(INavBus iNavBus) throws CommonWebException {
		final Oxid oxid = getOxid(iNavBus);
		final BaseKind kind = oxid.getKind();

		return kind;
	}

	/**
	 *
	 * @param iNavBus Navigation bus object
	 * @return {@link Oxid} of INavBus
	 * @throws CommonWebException
	 */
	private Oxid getOxid(final INavBus iNavBus) throws CommonWebException {
		Oxid oxid = null;
		// Objects that are not IOxIdentifiable and objects whose getOxid returns null both leave
		// oxid null, which leads to the exception below.
		if (null != iNavBus && iNavBus instanceof IOxIdentifiable) {
			IOxIdentifiable oxIdentiable = (IOxIdentifiable) iNavBus;
			oxid = oxIdentiable.getOxid();
		}

		if (null == oxid) {
			throw new CommonWebException("Unable to get the Oxid of input object");
		}

		return oxid;
	}

}

/*
 * Returns the physical ids of the selected objects that getImplLinksFromImplementingReference
 * reports as having at least one implement link for the MfgProductionPlanning class. Inputs are
 * resolved as business objects into Oxids and then into navigation objects, and the link service
 * returns a list of link lists. Entry i of that result is read as belonging to navBus entry i. An
 * object whose physical id cannot be read is skipped silently; other failures are logged and
 * rethrown.
 */
package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplm.ImplLinkManagementItf.interfaces.ICommonImplementLinkNavigationItf;
import com.lanvebex.vplm.ImplLinkManagementItf.services.CommonImplementLinkProvider;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Get System with Scope API
 */
public class ProcedureCalls_GetSystemWithScope implements CompletionJava {

	private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_GetSystemWithScope.class);
	
	/**
	 * Get System with Scope API
	 * 
	 */
	@Override
	public final List<String> main(final Context ctx, final List<String> preSelectedObjects, final List<String> args)
			throws CommonWebException, Exception {
		
		_logger.entry("ProcedureCalls_GetSystemWithScope is Invoked");

		List<String> responseObjects = new ArrayList<>();
		
		// These services are obtained outside the try block, so a failure here reaches the caller
		// without the debug log.
		ICommonImplementLinkNavigationItf icommonImplementLinkNavigationItf = CommonImplementLinkProvider.getCommonImplementLinkNavigationItf();
		IPLMDictionaryPublicItf DictionaryItf = (new IPLMDictionaryPublicFactory()).getDictionary();

		try {
			
			if (preSelectedObjects != null && !preSelectedObjects.isEmpty()) {
				
				final IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				final INavBusProvider navService = NavigationServicesProvider.getNavBusProvider();

				// We have only BO in entry.
				List<BaseKind> types = new ArrayList<BaseKind>();

				// One businessobject kind is added per input id, so the kinds list matches the id
				// list in length.
				for (int i = 1; i <= preSelectedObjects.size(); i++) {
					types.add(BaseKind.businessobject);
				}

				final List<Oxid> listOxid = oxidService.getOxidsFromPidsAndKinds(ctx, preSelectedObjects, types);

				List<INavBusObject> navBus = new ArrayList<INavBusObject>();
				INavBusObject nav;
				Oxid currentOxid;

				for (int i = 0, size = listOxid.size(); i < size; i++) {
					
					currentOxid = listOxid.get(i);
					// Unresolved ids are skipped, so navBus can be shorter than the input list.
					if (null != currentOxid) {
						nav = navService.createNavBusObject(ctx, currentOxid);
					} else {
						continue;
					}
					navBus.add(nav);
				}

				// The MfgProductionPlanning class is looked up by name on every call.
				List<List<INavBusConnection>> linksList = icommonImplementLinkNavigationItf.getImplLinksFromImplementingReference(
						ctx, DictionaryItf.getClass(ctx, "MfgProductionPlanning"), navBus);
				
				for (int i = 0; i < linksList.size(); i++) {
					List<INavBusConnection> links = linksList.get(i);
					// A non-empty link list marks the object at the same index as having scope, so
					// its id is returned.
					if (!links.isEmpty()) {
						try {
							// A failed cast or Oxid read is swallowed, so one unreadable object
							// does not stop the remaining ones.
							String answer = ((IOxIdentifiable) navBus.get(i)).getOxid().getPhysicalid();
							responseObjects.add(answer);
						} catch (Exception ex) {
							// Skip objects whose physical id cannot be read
						}
					}
				}
			}
			_logger.exit();
			
		} catch (Exception ex) {
			// Errors are logged at debug level and passed on to the caller.
			_logger.debug("ProcedureCalls_GetSystemWithScope catch an error");
			ex.printStackTrace();
			_logger.exit();
			// The caller gets the original exception, and any ids collected so far are discarded.
			throw ex;
		}
		return responseObjects;
	}
}

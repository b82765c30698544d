/*
 * Collects, for resources given by id, the ids of their parameter lists, of the connections to
 * those lists and of the parameters inside them. main converts the ids to Oxids and keeps the
 * objects that carry at least one business interface whose knowledge type is a kind of Resource.
 * It asks the resource parameter navigation service for the lists attached to each kept object,
 * then asks the same service for the parameters of every list found. The output holds a connection
 * id followed by its list id for each link, then all parameter ids; ids come from Oxid.getId
 * rather than a physical id.
 */
package com.lanvebex.platform.model.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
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
import com.lanvebex.ppr.model.services.i3DxNavigationSevicesForResourceParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The instance holds no state of its own; only the static logger is shared between calls.
 */
@SuppressWarnings("unused")
public class ProcedureCalls_GetResourceParameterListsAndParameters implements CompletionJava {

	private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_GetResourceParameterListsAndParameters.class);

	/******
	 * Main method
	 */
	public final List<String> main(Context ctx, List<String> ids, List<String> params) throws CommonWebException, Exception {

		_logger.entry("ProcedureCalls_GetResourceParameterListsAndParameters is Invoked");

		List<String> idsOut = new ArrayList<String>();

		try {

			if ((ids != null) && !ids.isEmpty()) {

				IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
				// A missing knowledge dictionary fails the call before any id is resolved, since
				// every resource check below depends on it.
				if (null == kweDictionary) {
					_logger.debug("ERROR: ProcedureCalls_GetResourceParameterListsAndParameters: knowledge dictionary is not found");
					throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
				}


				IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();

				List listOfBOKinds = new ArrayList();
				// One businessobject kind per input id keeps the two lists the same length; for 3
				// ids the loop runs i = 1, 2, 3 and adds three kinds.
				for (int i = 1; i <= ids.size(); i++) {
					listOfBOKinds.add(BaseKind.businessobject);
				}

				List<Oxid> listOfOxidsIn = oxidService.getOxidsFromPidsAndKinds(ctx, ids, listOfBOKinds);
				List<INavBusObject> systems = new ArrayList<INavBusObject>();
				for (int l = 0, m = listOfOxidsIn.size(); l < m; l++) {
					Oxid oxid = listOfOxidsIn.get(l);
					// Ids that resolve to no Oxid are skipped, as are Oxids for which no
					// navigation object is created.
					if (null == oxid)
						continue;
					INavBusObject navObj = navBusProvider.createNavBusObject(ctx, oxid);
					_logger.trace("System in input: {}", navObj);
					if (null != navObj) {

						boolean acceptedType = false;

						BusinessObject obj = new BusinessObject(oxid.getId());
						BusinessInterfaceList interfaces = obj.getBusinessInterfaces(ctx);
						// Every interface is checked and any single match is enough; the flag is
						// never reset, so an object with interfaces X and a Resource-derived Y is
						// accepted.
						for (int i = 0; i < interfaces.size(); i++) {
							BusinessInterface currInterface = (BusinessInterface) interfaces.get(i);

							if (kweDictionary.findType(ctx, currInterface.getName()).isaKindOf("Resource"))
								acceptedType = true;

						}

						if (acceptedType) {
							systems.add(navObj);
						}

					}
				}

				INavBusProvider navBusProvider1 = NavigationServicesProvider.getNavBusProvider();
				List<INavBusObject> allFinalParameterLists = new ArrayList<INavBusObject>();
				i3DxNavigationSevicesForResourceParameter i3dXNavigationSevicesForResourceParameter = new i3DxNavigationSevicesForResourceParameter();
				// The result maps each resource to its parameter lists, with each list keyed to
				// the connection that links it.
				Map<INavBusObject, Map<INavBusObject, INavBusConnection>> connectionsAndParameterListsTosystems = i3dXNavigationSevicesForResourceParameter.GetParameterListsFromRsc(ctx, systems);

				if (connectionsAndParameterListsTosystems != null) {
					Set<Map.Entry<INavBusObject, Map<INavBusObject, INavBusConnection>>> sys = connectionsAndParameterListsTosystems.entrySet();
					for (Map.Entry<INavBusObject, Map<INavBusObject, INavBusConnection>> sysIdx : sys) {

						if (sysIdx == null)
							continue;

						Map<INavBusObject, INavBusConnection> connectionsAndParameterLists = sysIdx.getValue();

						if (connectionsAndParameterLists == null)
							continue;

						Set<Map.Entry<INavBusObject, INavBusConnection>> connectionsAndParameterListsList = connectionsAndParameterLists.entrySet();
						for (Map.Entry<INavBusObject, INavBusConnection> connectionsAndParameterListsIdx : connectionsAndParameterListsList) {

							if (connectionsAndParameterListsIdx == null)
								continue;

							INavBusConnection connection = connectionsAndParameterListsIdx.getValue();
							INavBusObject parameterList = connectionsAndParameterListsIdx.getKey();

							// A link is recorded only when both its connection and its list are
							// present, so the two ids are always added as a pair.
							if (connection == null || parameterList == null)
								continue;

							String connectionPid = ((IOxIdentifiable) connection).getOxid().getId();
							String parameterListPid = ((IOxIdentifiable) parameterList).getOxid().getId();

							idsOut.add(connectionPid);
							idsOut.add(parameterListPid);

							// A fresh navigation object is built from the list's Oxid and gathered
							// for the parameter lookup that follows.
							allFinalParameterLists.add(navBusProvider1.createNavBusObject(ctx, ((IOxIdentifiable) parameterList).getOxid()));
						}

					}


				}

				// The parameter navigation runs only when at least one list was found.
				if (0 < allFinalParameterLists.size()) {
					Map<INavBusObject, List<INavBusObject>> parametertoparameterLists = i3dXNavigationSevicesForResourceParameter.GetParametersFromParameterList(ctx, allFinalParameterLists);
					Iterator<java.util.Map.Entry<INavBusObject, List<INavBusObject>>> mapIt = parametertoparameterLists.entrySet().iterator();

					while (mapIt.hasNext()) {

						Map.Entry<INavBusObject, List<INavBusObject>> idx = mapIt.next();
						List<INavBusObject> params2 = idx.getValue();

						// Null parameters are skipped; each remaining one adds its id after all
						// connection and list ids.
						for (INavBusObject param : params2) {

							if (param == null)
								continue;

							String paramPid = ((IOxIdentifiable) param).getOxid().getId();
							idsOut.add(paramPid);
						}
					}

				}
			}
			_logger.exit();
		} catch (Exception e) {
			_logger.debug("ProcedureCalls_GetResourceObjects catch an error");
			e.printStackTrace();
			_logger.exit();
			// The exception is rethrown after logging, so the caller gets no partial id list.
			throw e;
		}
		return idsOut;
	}

}

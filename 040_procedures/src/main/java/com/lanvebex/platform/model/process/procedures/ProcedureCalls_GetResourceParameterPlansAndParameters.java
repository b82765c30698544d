/*
 * Takes selected physical ids, keeps those whose dictionary type is a kind of
 * DELLmiOperationPPRReference, and expands each one level through DELResourceParameterPlanInstance
 * relations toward DELResourceParameterPlanReference objects. For each operation it appends the
 * ids of the expanded connections and then the ids of the reached nodes other than the operation
 * itself, and it also collects those nodes. The collected references then go to the resource
 * parameter navigation service, and the id of every parameter in the returned map is appended. Ids
 * are not de-duplicated, and failures are logged and rethrown.
 */
package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IMdExpandBaseServices;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.INavBusTree;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.ppr.model.services.i3DxNavigationSevicesForResourceParameter;
import com.lanvebex.vplm.ProcessManagementItf.interfaces.IProcessExpandProfileFactory;
import com.lanvebex.vplm.ProcessManagementItf.services.ProcessServicesProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Get plan and parameters for Resource
 */
public class ProcedureCalls_GetResourceParameterPlansAndParameters implements CompletionJava {

	/**
	 * Shared by every call for entry, exit, trace and debug logging.
	 */
	private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_GetResourceParameterPlansAndParameters.class);
	
	/**
	 * Get plan and parameters for Resource
	 * 
	 */
	@Override
	public final List<String> main(final Context ctx, final List<String> preSelectedObjects, final List<String> args)
			throws CommonWebException, Exception {
		
		_logger.entry("ProcedureCalls_GetResourceParameterPlansAndParameters is Invoked");

		List<String> responseObjects = new ArrayList<>();

		try {
			
			if (preSelectedObjects != null && !preSelectedObjects.isEmpty()) {
				
				// The dictionary is needed to filter inputs by type. If it is missing, the throw
				// below is logged by the outer catch and passed on to the caller.
				IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
				if (null == kweDictionary) {
					_logger.debug("ERROR: ProcedureCalls_GetResourceParameterPlansAndParameters: knowledge dictionary is not found");
					throw new CommonWebException (CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
				}
				
				final IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				final INavBusProvider navService = NavigationServicesProvider.getNavBusProvider();

				// We have only BO in entry.
				List<BaseKind> types = new ArrayList<BaseKind>();

				for (int i = 1; i <= preSelectedObjects.size(); i++) {
					types.add(BaseKind.businessobject);
				}

				// The kinds list has one businessobject entry per selected id, so the Oxids come
				// back indexed like the input.
				final List<Oxid> listOxid = oxidService.getOxidsFromPidsAndKinds(ctx, preSelectedObjects, types);

				List<INavBusObject> navBus = new ArrayList<INavBusObject>();
				INavBusObject nav;
				Oxid currentOxid;

				for (int i = 0, size = listOxid.size(); i < size; i++) {
					
					currentOxid = listOxid.get(i);
					// Unresolved ids and objects whose type is not a kind of the operation
					// reference type are skipped, so navBus holds only operations.
					if (null != currentOxid && kweDictionary.findType(ctx, currentOxid.getType()).isaKindOf("DELLmiOperationPPRReference")) {
						nav = navService.createNavBusObject(ctx, currentOxid);
						_logger.trace("System in input: {}", nav);
					} else {
						continue;
					}
					// A null navigation object from the provider is not added.
					if ( null != nav ) navBus.add(nav);
				}

				/*
				 * Expand each selected operation to its resource parameter plans.
				 */

				IProcessExpandProfileFactory expandProfileFactory = ProcessServicesProvider.getExpandProfileFactory();
				IMdExpandBaseServices expandServices = MdExpandBaseServicesProvider.getMdExpandBaseServices();
				// Used inside the loop to look up the plan reference class and the plan instance
				// relation class by name.
				IPLMDictionaryPublicItf DictionaryItf = new IPLMDictionaryPublicFactory().getDictionary();

				INavBusObject currentNav = null;
				List<INavBusObject> selectedReferences = new ArrayList<INavBusObject>();

				for (int i = 0, sz = navBus.size(); i < sz; i++) {

					currentNav = navBus.get(i);
					if (null != currentNav) {

						List pidClassList = new ArrayList();
						List records = new ArrayList();

						// The class and relation lists are rebuilt for each operation and passed
						// to the expand profile together with the depth of one.
						pidClassList.add(DictionaryItf.getClass(ctx, "DELResourceParameterPlanReference"));
						records.add(DictionaryItf.getRelationClass(ctx, "DELResourceParameterPlanInstance"));

						// Expand one level through the resource parameter plan instances.
						INavBusTree tree = expandServices.expand(ctx, currentNav,
								expandProfileFactory.getExpandProfile(ctx, pidClassList, records, null, null, (short) 1));
						// Either set may be null, and each one is checked before it is iterated.
						Set<INavBusConnection> edgesList = tree.getEdgeSet();
						Set<INavBusObject> expandedObjectsList = tree.getNodeSet();

						INavBusConnection nbt;
						INavBusObject nbo;

						if (null != edgesList) {
							// Add the connection to list
							Iterator<INavBusConnection> eIt = edgesList.iterator();
							while (eIt.hasNext()) {
								// Get current Object
								nbt = eIt.next();
								if (null != nbt) {
									// The cast expects each connection to be IOxIdentifiable; if
									// it is not, the ClassCastException reaches the outer catch
									// and ends the call.
									String answer = ((IOxIdentifiable) nbt).getOxid().getId();
									responseObjects.add(answer);
									_logger.trace("Complete return list with expanded instances: {}", nbt);
									_logger.trace("Complete return list with expanded instances PID: {}", answer);
								}
							}
						}

						/*
						 * Keep the expanded references to retrieve their parameters later.
						 */
						
						INavBusProvider addressedNavService = NavigationServicesProvider.getNavBusProvider();
						// The operation's own id is used below to leave the operation out of the
						// node results.
						String targetPID = ((IOxIdentifiable) currentNav).getOxid().getId();
						
	
						if (null != expandedObjectsList) {
							// Add the expanded references to list
							Iterator<INavBusObject> oIt2 = expandedObjectsList.iterator();
							while (oIt2.hasNext()) {
								// Get current Object
								nbo = oIt2.next();
								if (null != nbo) {
									
									String answer = ((IOxIdentifiable) nbo).getOxid().getId();
									
									if (!answer.equals(targetPID)) {
										
										// A new navigation object is built from the node's Oxid;
										// only when it is non-null is the id returned and the
										// object kept for the parameter lookup.
										INavBusObject addressedObj = addressedNavService.createNavBusObject(ctx,
												((IOxIdentifiable) nbo).getOxid());
										if (null != addressedObj) {
											responseObjects.add(answer);
											selectedReferences.add(addressedObj);
											_logger.trace("Complete return list with expanded reference: {}", nbo);
											_logger.trace("Complete return list with expanded reference PID: {}", answer);
										}
									}
								}
							}
						}

					}
				}

				i3DxNavigationSevicesForResourceParameter navServiceParameter = new i3DxNavigationSevicesForResourceParameter();
				// The parameter service is called only if at least one plan reference was
				// collected.
				if (0 < selectedReferences.size()) {
					// The map keys are not read; the parameters from every value list are appended
					// in the map's iteration order.
					Map<String, List<INavBusObject>> expandedParametersMap = navServiceParameter.getResourceParametersFromPrmPlan(ctx, selectedReferences);
					
					if ( null != expandedParametersMap){
						
						Set<Map.Entry<String, List<INavBusObject>>> setEntries = expandedParametersMap.entrySet();
						for( Map.Entry<String, List<INavBusObject>> current : setEntries){
							
							if( null != current){
							
							List<INavBusObject> expandedParametersListPerReference = current.getValue();
							
							if ( null != expandedParametersListPerReference ){
								for(INavBusObject parameter : expandedParametersListPerReference){
									if(null != parameter){
										
										String answer = ((IOxIdentifiable) parameter).getOxid().getId();
										responseObjects.add(answer);
									}
								}
							}		
						}
					}
					}
				}

			}
			
			// Exit is logged here only on success; the catch block logs its own exit before
			// rethrowing.
			_logger.exit();
			
		} catch (Exception ex) {
			// Any failure is logged at debug level and passed on to the caller.
			_logger.debug("ProcedureCalls_GetResourceParameterPlansAndParameters catch an error");
			ex.printStackTrace();
			_logger.exit();
			// The caller gets the original exception, and the ids collected so far are discarded.
			throw ex;
		}
		return responseObjects;
	}
}

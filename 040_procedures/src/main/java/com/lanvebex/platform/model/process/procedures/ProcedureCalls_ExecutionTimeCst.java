/*
 * Resolves the input physical ids and sorts the objects by knowledge type into exec header
 * operations and work orders. A group takes part only when it has at least two members, and the
 * qualifying groups are merged into one constraining list. The code then fetches the
 * time-constraint relations of each constraining object. It keeps the physical id of a relation
 * only when that relation's target is also in the constraining list, so only constraints among the
 * input objects are returned. Any exception is logged and rethrown.
 */
package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweType;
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
import com.lanvebex.vplm.ProcessManagementItf.services.IVPLMExecTimeConstraintProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class return Execution time constraint(s) between Work order(s) or exec header(s) corresponding to objects found by the completion engine
 */

public class ProcedureCalls_ExecutionTimeCst implements CompletionJava {

	private static XLogger	_log	= XLoggerFactory.getXLogger(ProcedureCalls_ExecutionTimeCst.class);
	private final static IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
	@Override
	public final List<String> main(final Context ctx, final List<String> iBusPidList, final List<String> iNavRelPidList) throws CommonWebException, Exception {
		// The entry log records both input lists, although the relation list is not used
		// afterwards.
		_log.entry(iBusPidList, iNavRelPidList);
		List<String> returnedList = new ArrayList<String>();

		try {

			_log.debug("enter in ProcedureCalls_ExecutionTimeCst");
			// These checks only log. A null or empty input still reaches the end and returns an
			// empty list.
			if (iBusPidList == null) {
				_log.debug("iBusPidList is null");
			}
			if (iBusPidList != null && iBusPidList.isEmpty()) {
				_log.debug("iBusPidList is empty");
			}

			if (iBusPidList != null && !iBusPidList.isEmpty()) {
				int nbId = iBusPidList.size();
				_log.debug("nb id= "+nbId);
				IKweDictionary dico = KweInterfacesServices.getKweDictionary();
				if (null == dico) {
					// Without the knowledge dictionary no type can be classified, so the call
					// fails with a service-not-found error.
					throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[] { "IKweDictionary" }, "knowledge dictionary is not found");
				}
				//We get the oxids services

				IOxidService oxidService = IdentificationServicesProvider.getOxidService();
				INavBusProvider busProvider = NavigationServicesProvider.getNavBusProvider();

				List<BaseKind> baseKindList = new ArrayList<BaseKind>();

				// One businessobject kind is added per id so the kinds stay index-aligned with
				// iBusPidList.
				for(int i =1 ; i <= nbId ; i++){
					baseKindList.add(BaseKind.businessobject);
				}


				List<Oxid> oxidList = oxidService.getOxidsFromPidsAndKinds(ctx, iBusPidList, baseKindList);
				List<INavBusObject> listWO = new ArrayList<INavBusObject>();
				List<INavBusObject> listExecH = new ArrayList<INavBusObject>();

				List<Oxid> listOxidWO = new ArrayList<Oxid>();
				List<Oxid> listOxidExecH = new ArrayList<Oxid>();

				int nbOxid = oxidList.size();
				_log.debug("nb oxids: "+ nbOxid);

				for (int i = 0; i < nbOxid; i++) {

					Oxid oxid = oxidList.get(i);

					// Ids without an oxid are skipped silently.
					if (null != oxid) {
						_log.debug("oxid is not null");
						INavBusObject businessObject = busProvider.createNavBusObject(ctx, oxid);
						String type = oxid.getType();
						_log.debug("type of oxid: "+ type);
						// Types that the knowledge dictionary does not know are ignored. The exec
						// header test runs first, so a type that is a kind of both goes only to
						// the exec header group.
						IKweType kweType = dico.findType(ctx, type);
						if(kweType != null){
							_log.debug("knowledge type is not null");
							if(kweType.isaKindOf("DELLmiExecHeaderOperationReference")){
								listExecH.add(businessObject);
								// The object list and the oxid list grow together, so index i
								// refers to the same object in both.
								listOxidExecH.add(oxid);
								_log.debug("we get a Exec Header Operation");
							}else if(kweType.isaKindOf("DELLmiWorkOrderReference")){
								listWO.add(businessObject);
								listOxidWO.add(oxid);
								_log.debug("we get a work order");
							}
						}
					}
				}

				List<INavBusObject> listMaster = new ArrayList<INavBusObject>();
				List<Oxid> listOxidMaster = new ArrayList<Oxid>();

				int nbExecH = listExecH.size();
				_log.debug("nb of Exec header operations: "+ nbExecH);

				// A lone exec header is left out. For example, one exec header and three work
				// orders give a constraining list that holds only the three work orders.
				if(nbExecH >1){

					for(int i =0 ; i<nbExecH ; i++ ){
						listMaster.add(listExecH.get(i));
						listOxidMaster.add(listOxidExecH.get(i));
					}
				}

				int nbWO = listWO.size();
				_log.debug("nb of Work order: "+ nbWO);

				if(nbWO >1){
					for(int i =0 ; i<nbWO ; i++ ){
						listMaster.add(listWO.get(i));;
						listOxidMaster.add(listOxidWO.get(i));
					}
				}

				int nbEltListOxidMaster = listOxidMaster.size();

				_log.debug("nb constraining objects: "+ listMaster.size());
				_log.debug("nb constraining oxid: "+ nbEltListOxidMaster);

				// The map is keyed by the objects of listMaster, and each object is looked up
				// again in the loop below.
				Map<INavBusObject, List<INavBusConnection>> map = IVPLMExecTimeConstraintProvider.getExecTimeConstraintNavItf()
						.getTimeConstraintRelationsFromConstrainingOpe(ctx, listMaster);
				Iterator<INavBusObject> itMaster = listMaster.iterator();
				while(itMaster.hasNext()){
					INavBusObject source = itMaster.next();
					List<INavBusConnection> relList = map.get(source);
					_log.debug("nb of TC from constraining object: "+ relList.size());
					if(relList.size()>0){
						for(int i = 0 ; i<relList.size() ; i++){
							INavBusConnection iTCRel = relList.get(i);
							if (iTCRel != null){
								_log.debug("TCRel is not null");
								// This is the constrained end of the relation, which is compared
								// against the constraining objects.
								Oxid iConstrainedOpeOxidObj = ((IOxIdentifiable) iTCRel.getTo()).getOxid();
								String idConstrainedOpe = iConstrainedOpeOxidObj.getPhysicalid();
								_log.debug("constrained physical id {}", idConstrainedOpe);
								boolean isAlreadyAdd = false;
								// The scan uses Oxid.equals and stops at the first match, so each
								// relation is added at most once per source.
								for(int j = 0 ; j<nbEltListOxidMaster && !isAlreadyAdd; j++){

									Oxid currentOxidSource = listOxidMaster.get(j);
									String idSource = currentOxidSource.getPhysicalid();
									_log.debug("source physical id: {}", idSource);
									// A relation is kept only if its target is itself a
									// constraining input. For example, a constraint from work
									// order A to work order B is kept when both are inputs, but
									// one pointing outside the input set is dropped.
									if(iConstrainedOpeOxidObj.equals(currentOxidSource)){
										_log.debug("constrained object find in source, we keep the TC relship");
										isAlreadyAdd = true;
										Oxid iTCOxidObj = ((IOxIdentifiable) iTCRel).getOxid();
										String idTC = iTCOxidObj.getPhysicalid();
										// The relation's own physical id is returned, not the id
										// of the operation it constrains.
										returnedList.add(idTC);
									}
								}
							}
						}
					}
				}
			}
			_log.exit();
		}

		catch (Exception e) {
			_log.debug("ProcedureCalls_ExecutionTimeCst catch an error");
			e.printStackTrace();
			_log.exit();
			// Rethrowing after logging means the caller sees the failure instead of a partial
			// list.
			throw e;
		}

		return returnedList;
	}

}

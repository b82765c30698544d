/*
 * Creates, deletes and lists MfgProcessAlternate relationships between manufacturing references.
 * Creation walks paired source, target and attribute-value lists. For each pair it checks the
 * types, looks for an alternate link already present in either direction (using the source-side
 * query of this class), optionally runs an establishment business-logic check, then creates the
 * relationship and reports a status per pair. Deletion checks the relation's kind, optionally runs
 * a deletion-check business logic, logs a delete event and removes the relationship by physical
 * id. The two queries expand all inputs in one call and return one entry per input, in input
 * order.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusConnectionOxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMAlternateRelAuthNavItf;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices.BLoutput;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The Class MBOMAlternateRelAuthNavImpl.
 */
public class MBOMAlternateRelAuthNavImpl implements IMBOMAlternateRelAuthNavItf {

	/** Logger. */
	private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());

	/** Dictionary Services. */
	private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
   /** Dictionary services */  
    private final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
   IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();
	/** Deletion check BL mechanism is activated. */
	private static final String isMfgProcessAlternateRelDeletionActivated = System.getenv("MfgProcessAlternateDeletionBL");
	/** Creation BL mechanism is activated. */
	private static final String isMfgProcessAlternateRelBLActivated = System.getenv("MfgProcessAlternateBL");
	/** Relation base type. */
	private static final String _typeMfgProcessAlternateRel = "MfgProcessAlternate";
	/** Constant. */
	public static final String attr_physicalID = "physicalid";
	/** Constant. */
	public static final String attr_type = "type";
	/** Constant. */
	public static final String attr_kind = "kind";
	
	
	/** MBOM Event Constant messages. */
	private static final String EVENT_DELETE_DESC = "A " + " Delete operation has been performed.";
	

	/** {@inheritDoc} */
@Override
    public List<LinkOutputAndErrorInfo> createMfgProcessAlternateRelationship(Context context, List<INavBusObject> iSourceMBOMRefList, List<INavBusObject> jTargetMBOMRefList, List<IPLMDictionaryPublicInterfaceItf> pAttributes, List<Map<String, Object>> pAttributeValues)
			throws CommonWebException, Exception {

		// Only the context and the two object lists are traced; attributes and values are not
		// logged.
		_log.entry(context, iSourceMBOMRefList, jTargetMBOMRefList);

		final List<LinkOutputAndErrorInfo> links = new ArrayList<LinkOutputAndErrorInfo>();

		final String methodName = "IMBOMAlternateRelAuthNavItf.createMfgProcessAlternateRelationship";
		try {
			// All three lists must be non-empty and of equal length, because index i pairs source
			// i, target i and value map i. For example, two sources, two targets and one value map
			// fail here with badInput before any pair is examined. pAttributes is not checked.
			if (context == null || iSourceMBOMRefList == null || jTargetMBOMRefList == null || iSourceMBOMRefList.isEmpty() || jTargetMBOMRefList.isEmpty()
					|| iSourceMBOMRefList.size() != jTargetMBOMRefList.size() ||pAttributeValues == null
					|| pAttributeValues.isEmpty() || jTargetMBOMRefList.size() != pAttributeValues.size()) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, methodName + " null or empty or mismatched input arguments");
			}

			// Equal to the other list sizes once the check above has passed.
			final int size = jTargetMBOMRefList.size();
			
			INavBusObject sourceObj = null;;
			for (int i = 0; i < size; i++) {
				// Created empty for each pair, so an invalidArg entry reports no objects; they are
				// filled only once the pair passes the null and self-link test.
				final List<INavBusObject> inputsource = new ArrayList<>(1);
				final List<INavBusObject> inputTarget = new ArrayList<>(1);
				sourceObj = iSourceMBOMRefList.get(i);
				final INavBusObject businessObj2 = jTargetMBOMRefList.get(i);
				final Map<String, Object> valueLst = pAttributeValues.get(i);
				// A pair whose ends share a physical id (a self-link) is reported as invalidArg.
				// getPID throws if an object cannot give its Oxid, which aborts the whole call
				// rather than marking just that pair.
				if (sourceObj == null || businessObj2 == null || valueLst == null || Objects.equals(getPID(sourceObj), getPID(businessObj2))) {
					links.add(new LinkOutputAndErrorInfo(inputsource, inputTarget, status.invalidArg));
				} else {
					// -------------------------------------------------------------
					// Check alternate link already exist between
					// source and target
					// -------------------------------------------------------------
					String msg = "";
					String nlsmsg = "";
					int rc = 0;
					// getOxid throws CommonWebException when the object has no Oxid, so both types
					// are always non-null past this point.
					String type1 = getOxid(sourceObj).getType();
					String type2 = getOxid(businessObj2).getType();
                    inputsource.add(sourceObj);
                    inputTarget.add(businessObj2);
					
					// Only links between DELFmiFunctionReference objects are allowed
                    
                    if ( _dicoServices.isKindOf(context, type2, "DELFmiFunctionReference") && _dicoServices.isKindOf(context, type1, "DELFmiFunctionReference") )
                    {
                      
                      // Continuous phases and continuous in-process items are rejected
                            final boolean isSourceContinuousPhase = (_dicoServices.isKindOf(context, type1, "MBOMContinuousPhaseReference"));
                            // isKindOf also matches subtypes, so derived continuous types are
                            // rejected here too.
                            final boolean isTargetContinuousPhase = (_dicoServices.isKindOf(context, type2, "MBOMContinuousPhaseReference"));           
                            final boolean isSourceContinousInprocess = (_dicoServices.isKindOf(context, type1, "MBOMContinuousInProcessItem"));
                            final boolean isTargetContinousInprocess = (_dicoServices.isKindOf(context, type2, "MBOMContinuousInProcessItem"));
                          // Throwing here stops processing of all remaining pairs. Relationships
                          // already created for earlier pairs are not undone.
                          if(isSourceContinuousPhase || isTargetContinuousPhase)
                          {
                            _log.debug("ERROR: MBOMAlternateRelAuthNavImpl.createMfgProcessAlternateRelationship: unsupported type for iSourceMBOMRefList");
                            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {type1}, "type "+type1+" is not supported");
                          }
                          if(isSourceContinousInprocess || isTargetContinousInprocess)
                          {
                            _log.debug("ERROR: MBOMAlternateRelAuthNavImpl.createMfgProcessAlternateRelationship: unsupported type for iSourceMBOMRefList");
                            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {type1}, "type "+type1+" is not supported");
                          }			          

					
						boolean isRcCheck = false;
						boolean isIL = false;
						List<INavBusObject> listobj1 = new ArrayList<INavBusObject>();
						listobj1.add(sourceObj);
						// Reuses the public source query with a one-element list; entry 0 holds
						// the source's outgoing alternate connections, or null when it has none.
						List<List<INavBusConnection>> sourceConnections = getMfgProcessAlternateRelFromSource(context, listobj1);
						List<INavBusConnection> connections = null;
						if (sourceConnections != null && !sourceConnections.isEmpty()) 
						{
							connections = sourceConnections.get(0);
						}

						if (connections != null && !connections.isEmpty())
						{
							
							Oxid targetOxid = getOxid(jTargetMBOMRefList.get(i));

							// The loop ends as soon as a match sets isIL, so remaining connections
							// are not inspected.
							for(int j = 0; j < connections.size() && !isIL ; j++)
							{
								final INavBusConnection businessConnection = connections.get(j);
								if (businessConnection !=null)
								{
									final INavBusObject targetObj = businessConnection.getTo();
									final Oxid oxid = getOxid(targetObj);
									final String targetPid = oxid.getPhysicalid();
									// Matching is by physical id, so a different wrapper object
									// for the same target still counts as an existing link.
									if (targetOxid.getPhysicalid().equals(targetPid))
									{
										isIL=true;
									}
								}
							}
						}
						// Checks the reverse direction: a link from the target back to the source
						// also counts. If A→B exists, then requesting B→A (or A→B again) yields
						// ILAlreadyExistingSolved.
						if (isIL==false) 
						{
							List<INavBusObject> listobj2 = new ArrayList<INavBusObject>();
							listobj2.add(jTargetMBOMRefList.get(i));
							// Entry 0 is taken directly, since the query returns exactly one entry
							// for a one-element list.
							connections = getMfgProcessAlternateRelFromSource(context, listobj2).get(0);
							if (connections != null && !connections.isEmpty())
							{
								
								Oxid sourceOxid = getOxid(iSourceMBOMRefList.get(i));

								for(int j = 0; j < connections.size() && !isIL ; j++)
								{
									final INavBusConnection businessConnection = connections.get(j);
									if (businessConnection !=null)
									{
										final INavBusObject targetObj = businessConnection.getTo();
										final Oxid oxid = getOxid(targetObj);
										final String targetPid = oxid.getPhysicalid();
										if (sourceOxid.getPhysicalid().equals(targetPid))
										{
											isIL=true;
										}
									}
								}
							}
						}
						
						// isRcCheck is never set to true, so only a found link (isIL) leads here.
						// The pair is reported as already existing and no new relationship is
						// created.
						if (isIL==true  || isRcCheck) {
							links.add(new LinkOutputAndErrorInfo(inputsource, inputTarget, status.ILAlreadyExistingSolved));
							continue;
						}
						boolean isProcessOK = true;
						
						// Without the environment switch, every pair that reaches this point goes
						// straight to creation.
						if (isMfgProcessAlternateRelBLActivated != null && isMfgProcessAlternateRelBLActivated.equals("1")) 
						{
							// we need to send the objects in the list to the BL
                            List<INavBusObject> BLinputsource = new ArrayList<INavBusObject>();
							BLinputsource.add(sourceObj);
							List<INavBusObject> BLinputTarget = new ArrayList<INavBusObject>();
							BLinputTarget.add(businessObj2);
							// The business logic receives the source as the parent object, plus
							// one-element source and target lists for this pair only.
							final BLoutput blOutput = MdAuthoringBaseServices.runEstablishmentBL(context, _typeMfgProcessAlternateRel,sourceObj,BLinputsource,BLinputTarget);
							rc = blOutput.getRc();
							msg = blOutput.getMessage();
							nlsmsg = blOutput.getNlsMessageInfos();
							// Return codes map as follows: any negative code gives failedInBL, 2
							// gives notAuthorizedByBL, and anything else (for example 0 or 1) lets
							// creation proceed. The message and NLS info are kept only in the
							// failure entries.
							if (rc < 0) 
							{
								// Intercept all error code <0
								links.add(new LinkOutputAndErrorInfo(inputsource, inputTarget, status.failedInBL, msg, rc, nlsmsg));
								isProcessOK = false;
							} else if (rc == 2) 
							{
								// Intercept User Not allowed to create relationship (return code == 2)
								links.add(new LinkOutputAndErrorInfo(inputsource, inputTarget, status.notAuthorizedByBL, msg, rc, nlsmsg));
								isProcessOK = false;
							} else 
							{
								isProcessOK = true;
							}
						}
						
						if (isProcessOK)
						{
                            String sourcepID = this.getPID(sourceObj);
                            String targetpID = this.getPID(businessObj2);
							HashMap<String, Object> attributeValuesToRetrieve = new HashMap();
							// These names are requested back from the created relationship; only
							// physicalid is read from the returned map.
							List<String> lstAttrName =new ArrayList<String>(3);
							lstAttrName.add(attr_physicalID);
							lstAttrName.add(attr_type);
							lstAttrName.add(attr_kind);
							List<String> lstAttr = new ArrayList<String>();
						    // Add input attributes
                            for(int k=0;k<pAttributes.size();k++)
                            {
                              IPLMDictionaryPublicInterfaceItf l_item = pAttributes.get(k);
                              String attrName = l_item.getName();
                              lstAttr.add(attrName); 
                            }
                            // The relationship is created from the source and target physical ids.
                            // The returned info is cast unchecked to a String-to-String map.
                            Map<String,String> infoMap=(Map) MdAuthoringBaseServices.createRelationship(context,_typeMfgProcessAlternateRel,sourcepID,targetpID,lstAttr,pAttributeValues.get(i),lstAttrName);
						  	NavBusConnectionOxid busConnectionOxid=null;
						  	if ( infoMap != null )
						  	{
						  		String relationPid = infoMap.get(attr_physicalID);
						  		// The Oxid uses the base relation type constant and the connection
						  		// kind, not a type read back from the created relation.
						  		Oxid relationOxid = new Oxid(relationPid, _typeMfgProcessAlternateRel, BaseKind.connection);
						  		busConnectionOxid = new NavBusConnectionOxid(context, relationOxid, sourceObj, businessObj2);
						  	}
							
						  // A null info map from creation gives a failed status, which carries a
						  // null connection.
						  if (busConnectionOxid != null)
						  {
						      links.add(new LinkOutputAndErrorInfo(inputsource, inputTarget, status.succeeded, busConnectionOxid));
						  }
						     else
						     {
						       links.add(new LinkOutputAndErrorInfo(inputsource, inputTarget, status.failed, busConnectionOxid));
						     }
						}

					}
				}

			}
		} catch (CommonWebException e) {
			// Only CommonWebException is logged before being rethrown; other exceptions propagate
			// without this log entry.
			_log.catching(e);
			throw e;
		}

		_log.exit(links);
		return links;
	}

	/** {@inheritDoc} */
@Override
    public LinkOutputAndErrorInfo deleteMfgProcessAlternateRelationship(Context context, INavBusConnection iRelationPID) throws CommonWebException, Exception {

		_log.entry(context, iRelationPID);
		LinkOutputAndErrorInfo result = null;

		final String methodName = "IMBOMAlternateRelAuthNavItf.deleteMfgProcessAlternateRelationship" ;
		try {

			// Only the context and connection are validated; the method then reads the
			// connection's type and physical id through its Oxid.
			if (context == null || iRelationPID == null) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, methodName+ "null or empty or mismatched input arguments");
			}

			// Event Log
			String info = EVENT_DELETE_DESC;
			// These lists stay empty, so every result from this method reports no source or target
			// objects.
			final ArrayList<INavBusObject> iEventInput1 = new ArrayList<INavBusObject>();
			final ArrayList<INavBusObject> iEventOutput1 = new ArrayList<INavBusObject>();			
			int BLrc = 0;
			String BLmsg = "";
			String BLnlsmsg = "";
			String typeRel = getType(iRelationPID);
			String relationpID = getPID(iRelationPID);
			// The relation class comes from the connection's own type. isKindOf accepts the base
			// type and its subtypes.
			IPLMDictionaryPublicRelationClassItf relationClass = _dico.getRelationClass(context, typeRel);
			// When the connection is not an alternate relation, nothing is deleted and the method
			// returns null.
			if (relationClass.isKindOf(context, _typeMfgProcessAlternateRel)) 
			{
				boolean isProcessOK = true;
				// Deletion check BL
				if (isMfgProcessAlternateRelDeletionActivated != null && isMfgProcessAlternateRelDeletionActivated.equals("1")) {
					String relationShipName = relationClass.getName();
					// we need to send the objects in the list to the BL
				    List<INavBusObject> BLinputTabSource = new ArrayList<INavBusObject>();
                    List<INavBusObject> BLinputTabTarget = new ArrayList<INavBusObject>();
                    INavBusObject BLsourceobj = iRelationPID.getFrom();
                    INavBusObject BLtargetobj = iRelationPID.getTo();
                    BLinputTabSource.add(BLsourceobj);
                    BLinputTabTarget.add(BLtargetobj);
					// The business logic gets the connection together with its from and to objects
					// as one-element lists.
					final BLoutput blOutput = MdAuthoringBaseServices.runDeletionCheckBL(context, relationShipName, iRelationPID,BLinputTabSource,BLinputTabTarget);
					BLrc = blOutput.getRc();
					BLmsg = blOutput.getMessage();
					BLnlsmsg = blOutput.getNlsMessageInfos();
					// Same mapping as in creation: negative gives failedInBL, 2 gives
					// notAuthorizedByBL, and any other code lets the deletion proceed.
					if (BLrc < 0) {
						// Intercept all error code <0
						LinkOutputAndErrorInfo.status linkRc = LinkOutputAndErrorInfo.status.failedInBL;
						result = new LinkOutputAndErrorInfo(iEventInput1, iEventOutput1, linkRc, BLmsg, BLrc, BLnlsmsg);
						isProcessOK = false;
					} else if (BLrc == 2) {
						// Intercept User Not allowed to delete relationship (return code == 2)
						LinkOutputAndErrorInfo.status linkRc = LinkOutputAndErrorInfo.status.notAuthorizedByBL;
						result = new LinkOutputAndErrorInfo(iEventInput1, iEventOutput1, linkRc, BLmsg, BLrc, BLnlsmsg);
						isProcessOK = false;
					} else {
						isProcessOK = true;
					}
				}
				if (isProcessOK) 
				{
					try 
					{
						Hashtable<String, Object> constantData = new Hashtable<String, Object>();
						// The delete event is logged before the relationship is removed, while the
						// from and to ends can still be read from the connection.
						MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(context, info, iRelationPID, iRelationPID.getFrom(), iRelationPID.getTo(), true, constantData);
						// The relationship is opened by its physical id and removed in the given
						// context.
						Relationship rel = new Relationship(relationpID);
						rel.remove(context);
					} catch (CommonWebException e) {
						throw e;
					} catch (MatrixException e) {
						// MatrixException is wrapped in a plain Exception, which the outer handler
						// does not catch, so it propagates without the catching log.
						throw new Exception(e);
					}
					LinkOutputAndErrorInfo.status linkRc = LinkOutputAndErrorInfo.status.succeeded;
					// Business-logic return code and messages are attached to a success only when
					// the deletion check was enabled.
					if (isMfgProcessAlternateRelDeletionActivated != null && isMfgProcessAlternateRelDeletionActivated.equals("1")) 
					{
						result = new LinkOutputAndErrorInfo(iEventInput1, iEventOutput1, linkRc, BLmsg, BLrc, BLnlsmsg);
					} else {
						result = new LinkOutputAndErrorInfo(iEventInput1, iEventOutput1, linkRc);
					}
				}
			}
		} catch (CommonWebException e) {
			_log.catching(e);
			throw e;
		} 
		

		_log.exit(result);
		return result;
	}

	/** {@inheritDoc} */
@Override
    public List<List<INavBusConnection>> getMfgProcessAlternateRelFromTarget(Context context, List<INavBusObject> iTargetMBOMRefList) throws CommonWebException,
			Exception {

		List<List<INavBusConnection>> result = new ArrayList<List<INavBusConnection>>();
		_log.entry(context, iTargetMBOMRefList);

		final String methodName = "IMBOMAlternateRelAuthNavItf.getMfgProcessAlternateRelFromTarget";
		try {
			// An empty list is treated as bad input rather than returning an empty result.
			if (context == null || iTargetMBOMRefList == null || iTargetMBOMRefList.isEmpty()) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, methodName + " null input args");
			}
			// Filter on Relplus
			IPLMDictionaryPublicRelationClassItf relationClass = _dico.getRelationClass(context, _typeMfgProcessAlternateRel);
			
			// A single bulk call expands all targets; the map is keyed by the input objects
			// themselves.
			Map<INavBusObject,List<INavBusConnection>> connectionsTo= MdExpandBaseServicesProvider.getMdExpandBaseServices().getConnectionsTo(context, iTargetMBOMRefList, relationClass);
			// Iterating the input list keeps result index i aligned with input i, regardless of
			// the map's ordering.
			for (INavBusObject targetOxid : iTargetMBOMRefList) 
			{
				List<INavBusConnection> connects=connectionsTo.get(targetOxid);
				// An input with no incoming alternate connections gets a null entry rather than an
				// empty list.
				if (!connects.isEmpty()) {
					result.add(connects);
				} else {
					result.add(null);
				}
			}
		} catch (CommonWebException e) {
			_log.catching(e);
			throw e;
		}

		_log.exit(result);
		return result;
	}

	/** {@inheritDoc} */
@Override
    public List<List<INavBusConnection>> getMfgProcessAlternateRelFromSource(Context context, List<INavBusObject> iSourceMBOMRefList) throws CommonWebException,
			Exception {

		List<List<INavBusConnection>> result = new ArrayList<List<INavBusConnection>>();
		_log.entry(context, iSourceMBOMRefList);

		final String methodName = "IMBOMAlternateRelAuthNavItf.getMfgProcessAlternateRelFromSource";
		try {
			if (context == null || iSourceMBOMRefList == null || iSourceMBOMRefList.isEmpty()) {
				throw new CommonWebException(CommonWebException.badInput_ErrorCode, methodName + " null input args");
			}

			// Filter on Relplus
			IPLMDictionaryPublicRelationClassItf relationClass = _dico.getRelationClass(context, _typeMfgProcessAlternateRel);
			
			// One bulk expansion along outgoing alternate relations, keyed by the given source
			// objects.
			Map<INavBusObject,List<INavBusConnection>> connectionsFrom= MdExpandBaseServicesProvider.getMdExpandBaseServices().getConnectionsFrom(context, iSourceMBOMRefList, relationClass);
			// Result index i matches source i. The create method relies on this by reading entry 0
			// after passing one object.
			for (INavBusObject sourceOxid : iSourceMBOMRefList) 
			{
				List<INavBusConnection> connectFrom=connectionsFrom.get(sourceOxid);
				// An empty connection list becomes a null entry, which callers test for before
				// iterating.
				if (!connectFrom.isEmpty()) {
					result.add(connectFrom);
				} else {
					result.add(null);
				}
			}
		} catch (CommonWebException e) {
			_log.catching(e);
			throw e;
		}


		_log.exit(result);
		return result;
	}


	/**
	 * Gets the physical id of the object.
	 * 
	 * @param busobj
	 * @return PID
	 * @throws CommonWebException
	 */
	private String getPID(INavBus busobj) throws CommonWebException {
		// Propagates getOxid's exception, so callers never receive a null physical id from an
		// object without an Oxid.
		String pid = getOxid(busobj).getPhysicalid();
		return pid;
	}

	/**
	 * Gets the type of the object.
	 * 
	 * @param busobj
	 * @return Type internal
	 * @throws CommonWebException
	 */
	private String getType(INavBus busobj) throws CommonWebException {
		// Returns the internal type stored in the Oxid; the delete method uses it to look up the
		// relation class.
		String type = getOxid(busobj).getType();
		return type;
	}

	/**
	 * @param iNavBus
	 * @return Oxid object
	 * @throws CommonWebException
	 */
	private Oxid getOxid(INavBus iNavBus) throws CommonWebException {
		Oxid oxid = null;
		// Only objects implementing IOxIdentifiable can supply an Oxid; a null input or any other
		// implementation leaves oxid null.
		if (null != iNavBus && iNavBus instanceof IOxIdentifiable) {
			oxid = ((IOxIdentifiable) iNavBus).getOxid();
		}
		if (null == oxid) {
			// Raised both for unsupported objects and for an Oxid that is itself null; this
			// constructor is given no error code.
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return oxid;
	}

}

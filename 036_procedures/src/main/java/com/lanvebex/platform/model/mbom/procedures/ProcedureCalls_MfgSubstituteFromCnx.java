/*
 * Finds the substitute links and substitute targets reachable from instance connections. main
 * reads connection PIDs from its third argument, converts them to Oxids as connections, and keeps
 * the navigation connections whose dictionary type is a kind of DELFmiFunctionInstance. It asks
 * the substitute navigation service for the link objects of those connections, then for the target
 * each link points to. Existing link PIDs are appended first, then existing target PIDs; a null or
 * empty third argument gives an empty list. getPID and getOxid resolve physical IDs and fail when
 * an item has no Oxid.
 */
package com.lanvebex.platform.model.mbom.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMSubstitutesNavItf;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class implements the CompletionJava interface for a completion procedure
 */
public class ProcedureCalls_MfgSubstituteFromCnx implements CompletionJava {
	
	private static IPLMDictionaryPublicClassItf dicoSourceType;
	
    // the XLogger to log info
    private static XLogger _logger = XLoggerFactory.getXLogger (ProcedureCalls_MfgSubstituteFromCnx.class);
    /**
     * Built once at class load and shared by all calls for the type kind test.
     */
    private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
   
    
    /**
     * Action method invoked by the procedure
     * 
     * @return the PIDs of the existing substitute link objects and substitute targets
     */
    
    public final List<String> main(final Context context, List<String> mbomPIDs, List<String> cnxAndCnxCustPID) throws CommonWebException, Exception {
	
	List<String> resultPids = new ArrayList<String>();
    
	try {
		    System.out.println("ProcedureCalls_MfgSubstituteFromCnx is Invoked");
		   	 
			if( cnxAndCnxCustPID != null && !cnxAndCnxCustPID.isEmpty() ){
				IOxidService serviceIdentification = IdentificationServicesProvider.getOxidService();		
				INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
				
				
				final List<BaseKind> tabBaseKind= new ArrayList<BaseKind>();
				// Adds one connection kind per PID, matching the count that
				// getOxidsFromPidsAndKinds expects.
				for( int k=1; k <= cnxAndCnxCustPID.size(); k++) tabBaseKind.add(BaseKind.connection);
				
				
				// transform list of connection pid into list of oxids
				List<Oxid> oxidsamongBaseKind = serviceIdentification.getOxidsFromPidsAndKinds(context, cnxAndCnxCustPID, tabBaseKind);
				INavBusConnection tempCon= null;
				List<INavBusConnection> listBusCon = new ArrayList<INavBusConnection>();
				int sizeList= oxidsamongBaseKind.size();
				String type;
				for( int indexOxid=0; indexOxid < sizeList; indexOxid++){
					Oxid inputOxid= oxidsamongBaseKind.get(indexOxid);
						// PIDs with no Oxid, or no navigation connection, are skipped rather than
						// failing the call.
						if (inputOxid!=null){
							tempCon = provider.createNavBusConnection(context, inputOxid);
							if (tempCon!=null){
								type = ((IOxIdentifiable)tempCon).getOxid().getType();
								IPLMDictionaryPublicClassItf dicoSourceType = _dico.getClass(context, type);
								// Only connections of this kind pass; other connection types are
								// not sent to the substitute navigation.
								if (dicoSourceType.isKindOf(context, "DELFmiFunctionInstance")) {
									_logger.debug("MBOM exists");
									listBusCon.add(tempCon);	
								}
							}
								
						}
				}
				
				// Navigate to substitutes
				List<INavBusObject> listBusObj = new ArrayList<INavBusObject>();
        		// Passed as two false values to getSubstituteTargetFromListOfLinks; main does not
        		// read them afterwards.
        		boolean[] flag = new boolean[] { false, false };
        		IMBOMSubstitutesNavItf substituteNavOrProps = MBOMServicesProvider.getSubstituteNavServices();
        		// Maps each kept connection to its list of linked objects. Results follow the key
        		// order of the returned map.
        		Map<INavBusConnection, List<INavBusObject>> substituteConnections =  substituteNavOrProps.getSubstituteLinkConnectionsFromMBOMInstances(context, listBusCon);
        		int i=0;
				List<INavBusObject> linkedObj;
				String pid;
				BusinessObject mbomObj;
				List<INavBusObject> temp= new ArrayList<INavBusObject>();
				boolean exists=false;
        		for (INavBusConnection key : substituteConnections.keySet()) {
        			linkedObj = substituteConnections.get(key); 
        			if (linkedObj != null) {
        				int nsize= linkedObj.size(); 
        				for(i=0; i< nsize;i++) {
        					INavBusObject aLinkedObj = linkedObj.get(i);
        					if (null != aLinkedObj) {
        						pid=  getPID(aLinkedObj);
        						// Every non-null link goes into temp whether or not it still
        						// exists. The target lookup therefore sees all links, while
        						// resultPids gets only the existing ones.
        						temp.add(aLinkedObj);
         						mbomObj = new BusinessObject(pid);
								exists = (mbomObj!=null)?mbomObj.exists(context):false;
								if (exists) {
										resultPids.add(pid);
								}
        					}
        				}
        			}
        		}
        		// The lookup runs once for all collected links, after the loop, which is why every
        		// link PID comes before every target PID.
        		List<LinkRelationInformation> sub = substituteNavOrProps.getSubstituteTargetFromListOfLinks(context, temp, flag);
        		int nsize= sub.size();
        		for(i=0; i<nsize;i++) {
            		LinkRelationInformation sublri = sub.get(i); 
					if (null != sublri) {
						List<List<INavBus>> pointedObj = sublri.getPointedObjects();
						if (null != pointedObj && pointedObj.size() > 0) {
				   			// Only the first object of the first pointed list is used; other
				   			// pointed objects of the same link are not returned. Example: link L
				   			// pointing to T, both existing, gives [L, T].
				   			List<INavBus> objectlist = pointedObj.get(0);
				   			pid=  getPID(objectlist.get(0));
				   			mbomObj = new BusinessObject(pid);
							exists = (mbomObj!=null)?mbomObj.exists(context):false;
							if (exists) {
								// There is no duplicate check, so a target shared by two links is
								// added twice.
								resultPids.add(pid);
							}
				   			
						}
					}
        		}
			}
		} catch (Exception e) {
			// Exceptions are printed and rethrown, so the caller sees the failure, not a
			// shorter list.
			System.out.println("Error in run "+e.getMessage());
			e.printStackTrace();
			throw e;
		}
		return resultPids;
    }
	
	/**
	 * Throws CommonWebException when the item has no Oxid. In main, this aborts the whole call
	 * through the catch, so no partial list is returned.
	 */
	private String getPID( INavBus obj) throws CommonWebException{
		return getOxid(obj).getPhysicalid();
	}
	
	private Oxid getOxid( INavBus obj) throws CommonWebException{
		Oxid res=null;
		if( obj!=null && obj instanceof IOxIdentifiable ){
			res= ((IOxIdentifiable)obj).getOxid();
		}
		if( res == null ) throw new CommonWebException("Unable to get the Oxid of input object");
		return res;
	}

}

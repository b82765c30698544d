/*
 * Finds the alternate objects of the given MBOM objects and returns each one paired with its
 * alternate relation. main turns the input PIDs into Oxids as business objects and builds
 * navigation objects from them. It keeps only those whose dictionary type is a kind of
 * DELFmiFunctionReference. It then asks MBOMAlternateRelProvider for their alternate relations
 * and, for each relation whose target still exists, appends the target PID followed by the
 * relation PID. getPID and getOxid resolve the physical ID of a navigation item and fail when it
 * has none.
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
import com.lanvebex.platform.model.mbom.services.MBOMAlternateRelProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class implements the CompletionJava interface for a completion procedure
 */

public class ProcedureCalls_MfgProcessAlternate implements CompletionJava {
	
	/**
	 * The field is static; the filter loop uses a local variable of the same name instead.
	 */
	private static IPLMDictionaryPublicClassItf dicoSourceType;
	// the XLogger to log info
	private static XLogger _logger = XLoggerFactory.getXLogger (ProcedureCalls_MfgProcessAlternate.class);
	/**
	 * Created once when the class loads and shared by every call. It resolves a type name to its
	 * dictionary class for the kind test.
	 */
	private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();
	
	/**
	* Action method invoked by the procedure
	* 
	* @return the PIDs of the existing alternate objects, each followed by the PID of its alternate relation
	*/
	
	public final List<String> main (final Context context, List<String> mbomPIDs, final List<String> listProviders ) throws CommonWebException, Exception{
		
		List<String> resultPids = new ArrayList<String>();
	
		try {
			System.out.println("ProcedureCalls_MfgProcessAlternate is Invoked"); 
			
			if ( mbomPIDs!=null && !mbomPIDs.isEmpty() ){

				IOxidService serviceIdentification = IdentificationServicesProvider.getOxidService();		
				INavBusProvider provider = NavigationServicesProvider.getNavBusProvider();
				INavBusObject tempObj= null;
				
				
				final List<BaseKind> tabBaseKind= new ArrayList<BaseKind>();
				// Adds one businessobject kind per input PID, because getOxidsFromPidsAndKinds
				// takes a kind for each PID. k runs from 1 to size so that the counts match.
				for( int k=1; k <= mbomPIDs.size(); k++) tabBaseKind.add(BaseKind.businessobject);
				
				// transform list of object pid in list of oxids
				List<Oxid> oxidsamongBaseKind = serviceIdentification.getOxidsFromPidsAndKinds(context, mbomPIDs, tabBaseKind);
				List<INavBusObject> listBusObj = new ArrayList<INavBusObject>();
				String type;
				int sizeList= oxidsamongBaseKind.size();
				for( int indexOxid=0; indexOxid < sizeList; indexOxid++){
						Oxid inputOxid= oxidsamongBaseKind.get(indexOxid);
						// A PID that gives no Oxid, or no navigation object, is skipped instead of
						// failing the call.
						if (inputOxid!=null){
							tempObj = provider.createNavBusObject(context, inputOxid);
							if (tempObj!=null){
								type = ((IOxIdentifiable)tempObj).getOxid().getType();
								IPLMDictionaryPublicClassItf dicoSourceType = _dico.getClass(context, type);
								// Only types of this kind pass; other types are left out of the
								// alternate navigation.
								if (dicoSourceType.isKindOf(context, "DELFmiFunctionReference")) {
									_logger.debug("MBOM exists");
									listBusObj.add(tempObj);
								}
							}
						}
				}
				
				// Navigate to alternates
				List<List<INavBusConnection>> alternateRels = MBOMAlternateRelProvider.getAlternateRelAuthNavItf().getMfgProcessAlternateRelFromSource(context, listBusObj);
				int i=0,j=0;
				final int nsize= alternateRels.size();
				List<INavBusConnection> alternateRel;
				INavBusConnection tempAlternateRel;
				INavBusObject alternateObj;
				List<INavBusObject> navBusAlternatesObjects = new ArrayList<INavBusObject>();
				// Index i is not mapped back to a source, so the result is one flat list across
				// all sources.
				for(i=0; i < nsize; i++){	
						alternateRel = alternateRels.get(i);
						if (alternateRel!=null){
							for(j=0;j<alternateRel.size();j++)
							{	
								tempAlternateRel = alternateRel.get(j);
								if ( tempAlternateRel!=null ) {
									alternateObj = tempAlternateRel.getTo();
									if ( alternateObj!=null ) {
										String pidObject=getPID(	alternateObj);
										String pidRel=getPID(tempAlternateRel);
										BusinessObject mbomObj = new BusinessObject(pidObject);
										// A relation whose target no longer exists adds nothing.
										// Example: one source with alternates A (existing) and B
										// (deleted) gives [A, relA]. Even positions therefore hold
										// objects and odd positions hold their relations.
										boolean exists = (mbomObj!=null)?mbomObj.exists(context):false;
										if (exists) {
										   resultPids.add(pidObject);
										   resultPids.add(pidRel);
										}
									}
								}
							}
						}
				}
		
			}
			
			
		} catch (Exception e) {
			// Exceptions are printed and rethrown, so the caller gets an error rather than the
			// pairs already added.
			System.out.println("Error in run "+e.getMessage());
			e.printStackTrace();
			throw e;
		}
		
		return resultPids;
		
	}
	
	/**
	 * Throws CommonWebException when the item has no Oxid. In main, this ends the whole call
	 * through the catch.
	 */
	private String getPID( INavBus obj) throws CommonWebException{
		return getOxid(obj).getPhysicalid();
	}
	
	private Oxid getOxid( INavBus obj) throws CommonWebException{
		Oxid res=null;
		// A null item, or one that is not IOxIdentifiable, is treated like a missing Oxid.
		if( obj!=null && obj instanceof IOxIdentifiable ){
			res= ((IOxIdentifiable)obj).getOxid();
		}
		if( res == null ) throw new CommonWebException("Unable to get the Oxid of input object");
		return res;
	}

}

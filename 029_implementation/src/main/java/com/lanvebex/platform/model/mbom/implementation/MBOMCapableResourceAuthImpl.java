/*
 * Adds an MBOM layer over the inherited capable and allocated resource authoring operations. The
 * public operations log entry, delegate to the superclass method of the same purpose, and log and
 * rethrow any CommonWebException. Link creation does its own work first: it wraps each capable
 * resource in a single-element list, and it rejects operations whose dictionary class is a kind of
 * MBOMContinuousPhaseReference before anything is delegated. Setting a group index turns the
 * superclass's integer status into the interface's status enum.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.itf.IMBOMCapableResourceAuthItf;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.vplm.CapableAndAllocatedResourceAuthAndNav.implementation.CapableAndAllocatedResourceAuth;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Adds no state of its own beyond the logger and the two dictionary handles, so every link change
 * is made by the inherited code.
 */
public class MBOMCapableResourceAuthImpl extends CapableAndAllocatedResourceAuth implements IMBOMCapableResourceAuthItf {

    private final  XLogger             _log  = XLoggerFactory.getXLogger(this.getClass());
    
    /**
     * Static, so one dictionary instance is fetched when the class loads and all instances share
     * it. It resolves each operation's type name to a class for the kind-of check.
     */
    private static final IPLMDictionaryPublicItf _dico          = new IPLMDictionaryPublicFactory().getDictionary();
    IKweDictionary kweDico = KweInterfacesServices.getKweDictionary();

    public MBOMCapableResourceAuthImpl() {
        super();
    }
    
    /**
     * Returns the superclass's result list unchanged. If the type check throws, no link is created
     * for any operation, because the superclass call comes only after the whole operations list
     * has been checked.
     */
    public List<LinkOutputAndErrorInfo> createMBOMPrimaryCapableResourceLink(Context context, List<INavBusObject> operations, List<INavBusObject> capableResources, List<IPLMDictionaryPublicInterfaceItf> listOfCapableInterface, List<Hashtable<IPLMDictionaryPublicAttributeItf,Object>> listOfAttributesHashTable, List<List<INavBusObject>> listOfListOfSupportingDocument ) throws CommonWebException, Exception { 
       
    	_log.entry(context, operations, capableResources );
    	List<LinkOutputAndErrorInfo> linkOutputInfoList = new ArrayList<LinkOutputAndErrorInfo>();
        try {
        	
        	List<List<INavBus>> listOfListOfSuppDoc = new ArrayList<List<INavBus>>();
        	
        	// Builds one list per capable resource, in input order, so three resources become
        	// three lists of one element each. These go to the superclass in the argument slot
        	// after the operations, while the caller's supporting document lists are passed
        	// through untouched.
        	for(int resourcesCounter = 0 ; resourcesCounter < capableResources.size(); resourcesCounter++) {
        		
        		List<INavBus> singleSupportDoc = new ArrayList<INavBus>(1);
        		
        		singleSupportDoc.add(capableResources.get(resourcesCounter));
        		
        		listOfListOfSuppDoc.add(singleSupportDoc);
        	}
        	
        	// Raise error if input is instance of MBOMContiousPhaseReference
        	for(int i = 0; i < operations.size(); i++) {
        		INavBusObject inputOperation = operations.get(i);
        		// Null entries are skipped, not rejected. A non-null entry must be IOxIdentifiable
        		// with a non-null Oxid, or getOxid throws before its type can be read.
        		if(null != inputOperation) {
                	String typeofInputObject = getOxid(inputOperation).getType();
                	
                	IPLMDictionaryPublicClassItf inputObjectClassItf  = _dico.getClass(context, typeofInputObject);
                	// isKindOf also matches subclasses, so any type derived from
                	// MBOMContinuousPhaseReference is rejected as well.
                	if(inputObjectClassItf.isKindOf(context, "MBOMContinuousPhaseReference")) {
                		throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] { "MBOMContinuousPhaseReference" }, "type " + inputObjectClassItf + " is not supported" );
                	}
                }
        	}
        	
        	linkOutputInfoList = super.createPrimaryCapableResourceLink(context, operations, listOfListOfSuppDoc, listOfCapableInterface, listOfAttributesHashTable, listOfListOfSupportingDocument);
        	
        } catch (CommonWebException cwe   ) {
			_log.catching(cwe);
			throw (cwe);
        }
        
        _log.exit(linkOutputInfoList);

		return linkOutputInfoList;
    }
    
    
    @Override
    public List<LinkOutputAndErrorInfo> addDocumentsToCapableRscLinks (Context context, List<INavBusObject> listCapableResourceLinks, List<List<INavBusObject>> listOfListOfSupportingDocument) throws CommonWebException, Exception {
    	
    	
    	_log.entry(context, listCapableResourceLinks, listOfListOfSupportingDocument );
    	List<LinkOutputAndErrorInfo> linkOutputInfoList = new ArrayList<LinkOutputAndErrorInfo>();
        try {
        	
        	// The empty list created above is only a placeholder, because the superclass result
        	// replaces it. A failure arrives as an exception, not as an empty list.
        	linkOutputInfoList = super.addDocumentsToCapableRscLinks(context, listCapableResourceLinks, listOfListOfSupportingDocument);
        	
        } catch (CommonWebException cwe   ) {
			_log.catching(cwe);
			throw (cwe);
        }
        
        _log.exit(linkOutputInfoList);

		return linkOutputInfoList;
    }
    
    @Override
    public LinkOutputAndErrorInfo removeDocumentsToCapableRscLink ( Context context, INavBusObject capableResourceLinkInput, List<INavBusObject> listForRemoveDoc) throws CommonWebException, Exception {
    	
    	
    	_log.entry(context, capableResourceLinkInput, listForRemoveDoc );
    	LinkOutputAndErrorInfo linkOutputInfo = null;
        try {
        	
        	// The superclass does the removal, and its single result object is returned as is.
        	linkOutputInfo = super.removeDocumentsToCapableRscLink(context, capableResourceLinkInput, listForRemoveDoc);
        	
        } catch (CommonWebException cwe   ) {
			_log.catching(cwe);
			throw (cwe);
        }
        
        _log.exit(linkOutputInfo);

		return linkOutputInfo;
    }
    
    
    public LinkOutputAndErrorInfo deleteCapableResourceLink(Context context, INavBusObject capableResourceLink) throws CommonWebException, Exception { 
    	
    	_log.entry(context, capableResourceLink);
    	LinkOutputAndErrorInfo linkOutputInfo = null;
        try {
        	
        	// Capable links are deleted through the superclass deletion method that handles both
        	// capable and allocated resource links.
        	linkOutputInfo = super.deleteCapableOrAllocatedResourceLink(context, capableResourceLink);
        	
        } catch (CommonWebException cwe   ) {
			_log.catching(cwe);
			throw (cwe);
        }
        
        _log.exit(linkOutputInfo);

		return linkOutputInfo;
    } 
    
    
    @Override
    public void setPreferredForProcessCanUseCnx(Context ctx, INavBusObject ProcessCanUseCnx) throws CommonWebException, Exception{
    	
    	_log.entry(ctx, ProcessCanUseCnx);
    	
        try {
        	
        	// Returns nothing, so any failure can reach the caller only as an exception.
        	super.setPreferredForProcessCanUseCnx(ctx, ProcessCanUseCnx);
        	
        	
        } catch (CommonWebException cwe   ) {
			_log.catching(cwe);
			throw (cwe);
        }
    }
    public IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex setCapableRscGroupIndex(Context ctx, INavBusObject CapableRsc, int groupIndex ) throws CommonWebException, Exception { 
    	
    	// Starting from SET_GROUPINDEX_FAILED means this value is returned both for an explicit
    	// code 5 and for any code outside 0 to 5, which no case below matches.
    	IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex  statusSetCapableRscGroupIndex = IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex.SET_GROUPINDEX_FAILED;
		
    	int statusOfSetGroupIndex = 0;
    	
    	
    	_log.entry(ctx, CapableRsc);
    	
		
		try {
			
			
			statusOfSetGroupIndex = super.setCapableRscGroupIndex_Internal(ctx, CapableRsc, groupIndex);
			
        	
			
        	// Each integer maps to one enum constant. For example, a superclass result of 3
        	// becomes RSC_ALREADY_EXISTS_IN_NEXT_GROUP, and a result of 7 keeps the initial
        	// SET_GROUPINDEX_FAILED.
        	switch(statusOfSetGroupIndex) {
	    	case 0:
	    		statusSetCapableRscGroupIndex = IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex.SET_GROUPINDEX_OK;
	    		
	    		break;
	    	case 1:
	    		statusSetCapableRscGroupIndex = IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex.INVALID_ARGS;
	    		break;
	    	case 2:
	    		statusSetCapableRscGroupIndex = IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex.SAME_GROUPINDEX_AS_INPUT;
	    		break;
	    	case 3:
	    		statusSetCapableRscGroupIndex = IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex.RSC_ALREADY_EXISTS_IN_NEXT_GROUP;
	    		break;
	    	case 4:
	    		statusSetCapableRscGroupIndex = IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex.SET_ISPREFERRED_FAILED;
	    		break;
	    	case 5:
	    		statusSetCapableRscGroupIndex = IMBOMCapableResourceAuthItf.StatusSetCapableRscGroupIndex.SET_GROUPINDEX_FAILED;
	    		break;
		}
		
        	
        } catch (CommonWebException cwe   ) {
			_log.catching(cwe);
			throw (cwe);
        }
        
        // The exit log records the raw integer code, such as 2, while the caller receives the
        // mapped constant, such as SAME_GROUPINDEX_AS_INPUT.
        _log.exit(statusOfSetGroupIndex);
    
		return statusSetCapableRscGroupIndex;
    
    }
    
    /**
     * Reads the Oxid only from objects that implement IOxIdentifiable. A null input, an input of
     * another type, or a null Oxid all end in the same CommonWebException, so callers never get a
     * null back.
     */
    private static Oxid getOxid(INavBus input) throws CommonWebException {

        Oxid oxid = null;

        if (null != input && input instanceof IOxIdentifiable) {
            oxid = ((IOxIdentifiable) input).getOxid();
        }

        if (null == oxid)
            throw new CommonWebException("Unable to get the Oxid of input object");

        return oxid;
    }

}

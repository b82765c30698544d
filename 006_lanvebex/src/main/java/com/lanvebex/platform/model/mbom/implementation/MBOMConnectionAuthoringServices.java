/*
 * Creates, deletes and copies MBOM instance connections, the links that aggregate a child under a
 * parent. A batch insert first checks every parent/child pair against structure types and modeler
 * aggregation rules. It then creates each instance, sets knowledge-typed attribute values
 * afterwards, and adds quantity extensions or the by-product use case where the types call for
 * them. Delete removes the connected data requirement links and substitute instances before the
 * instances themselves, unless a replace or split is flagged. Duplicate is the core of plain copy,
 * replace, reparent and split; each operation adds its own checks and follow-up steps. The
 * extension-management and navigation services are held in static fields that are filled once when
 * the class loads.
 */
package com.lanvebex.platform.model.mbom.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweDictionary;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweType;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.MBOMWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.PathHolder;
import com.lanvebex.platform.model.SRHolder;
import com.lanvebex.platform.model.implement.InternalConnectionAuthoringServicesAdapter;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.implement.nav.NavBusObjectOxid;
import com.lanvebex.platform.model.itf.IMdConvertServices;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.mbom.itf.IMBOMExtensionMngt;
import com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices;
import com.lanvebex.platform.model.mbom.itf.IMBOMSubstitutesNavItf;
import com.lanvebex.platform.model.mbom.services.MBOMBaseServices;
import com.lanvebex.platform.model.mbom.services.MBOMExtensionProvider;
import com.lanvebex.platform.model.mbom.services.MBOMScopeAndImplServices;
import com.lanvebex.platform.model.mbom.services.MBOMServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdConvertServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdEventLogServices;
import com.lanvebex.platform.model.services.MdEventLogServicesWithUserFactManagement;
import com.lanvebex.platform.model.services.MdExpandBaseServicesProvider;
import com.lanvebex.platform.model.services.MdExtraParamsServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.services.NavBusConnectionWrapperFactoryProvider;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;
import com.lanvebex.ppr.model.services.i3DxPPRBaseAuthoringSevices;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * class MBOMConnectionAuthoringServices
 * 
 * Description:
 * Implements IInternalConnectionAuthoringServices contract.
 */
public class MBOMConnectionAuthoringServices extends InternalConnectionAuthoringServicesAdapter implements IInternalConnectionAuthoringServices
{
	//logger
	private final XLogger  _log = XLoggerFactory.getXLogger(this.getClass());
	/**
	 * Both duplicate methods pass the same operation id text as a literal to
	 * setOperationIdAndDetailForInit rather than through this constant.
	 */
	private static final String _Cloning = "Cloning";
	/**
	 * Constants for Boolean extra parameter
	 */
	private static final String _PARAM_KEEP_LOGICAL_ID = "PARAM_KEEP_LOGICAL_ID";

	/**
	 * Description logged when performing a Delete
	 */
	private static final String EVENT_DELETE_DESC = "A  Delete operation has been performed.";

	/**
	 * Shared by all instances and resolved once at class load through a new dictionary factory.
	 */
	private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();
	/**
	 * Knowledge dictionary used by isThereChangeOfInstanceType to resolve type names into IKweType
	 * objects that can answer isaKindOf.
	 */
	private static final IKweDictionary _kweDico = KweInterfacesServices.getKweDictionary();
	/**
	 * Per-instance handle on the dictionary services, used by the replace branch of duplicate and
	 * by isDELFmiMagnitudeExtAdded for isKindOf checks on type and interface names.
	 */
	private final MdDictionaryServices _dicoServices =	MdDictionaryServices.getDictionaryServices();
	/**
	 * Set only by the static block below; it stays null if the provider threw during class
	 * loading.
	 */
	private static IMBOMExtensionMngt _mbomExtensionMngt = null;
	/**
	 * Answers InWhichStructureCanBeUsed for the structure-type checks in insert and duplicate;
	 * like the extension field, it stays null if its provider threw.
	 */
	private static IMBOMNavigationServices _MBOMNavigation = null;
	/**
	 * Read from the process environment once per instance; it holds null when the variable is not
	 * set.
	 */
	private final String _noSupportILOnMBOM = System.getenv("DELMIA_ManageModelWithoutILOnMBOM");

	/**
	 * Each provider lookup has its own try, so a failure to get one service does not stop the
	 * other from loading; failures are only printed, never rethrown.
	 */
	static
	{
		try {
			_mbomExtensionMngt = MBOMExtensionProvider.getMBOMExtensionItf();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		try {
			_MBOMNavigation = MBOMServicesProvider.getNavigationServices();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * @param iAggregationConnection input, can be null
	 * @return the Oxid of iAggregationConnection
	 * @throws CommonWebException if no Oxid can be retrieved
	 */
	private Oxid getOxid(INavBus iAggregationConnection) throws CommonWebException
	{
		// The instanceof test also rejects null, so both a null input and an input that is not
		// IOxIdentifiable leave oxid null.
		Oxid oxid = null;
		if(null != iAggregationConnection && iAggregationConnection instanceof IOxIdentifiable)
		{
			IOxIdentifiable oxIdentifiable = (IOxIdentifiable)iAggregationConnection;
			oxid = oxIdentifiable.getOxid();
		}
		// A missing Oxid is turned into an exception here, so getPID and other callers never
		// receive null.
		if(null == oxid)
		{
			throw new CommonWebException("Unable to get the Oxid of input object");
		}
		return oxid;
	}
	/**
	 * @param iConnection input object, not null
	 * @return the physical id of the connection
	 * @throws CommonWebException 
	 */
	private String getPID(INavBus iConnection) throws CommonWebException
	{
		// Throws through getOxid when the input has no Oxid. Delete also uses this for substitute
		// instances, which arrive as INavBusObject.
		Oxid oxidIgtConn = this.getOxid(iConnection);
		return oxidIgtConn.getPhysicalid();
	}

	/**
	 * @param iConnections 
	 * @return the list of physical ids of the input iConnections
	 * @throws CommonWebException 
	 */
	private List<String> getPIDs(List<INavBusConnection> iConnections) throws CommonWebException
	{
		// Keeps the input order and one entry per connection, so duplicate connections give
		// duplicate ids; the first connection without an Oxid aborts the whole list.
		List<String> pIDs = new ArrayList<String>();
		for(INavBus conn : iConnections)
		{
			pIDs.add(this.getPID(conn));
		}
		return pIDs;
	}

	/**
	 * create an aggregation connection between iParent and iChild 
	 * 
	 * All attributes of the set iAttributes must exist in declaration for the iConnectionType link type and must be modifiable (regarding protection)
	 * Other parameters may be provided through iExtraParameters
	 * @param iContext Input, the user context
	 * @param iParent Input: the parent to link, not null
	 * @param iChild Input: the child to link, not null
	 * @param iExtensions Input/Output: can be null, optional extensions to be set.
	 * @param iAttributes Input/Output: can be null, optional input attributes to be set, they must exist in dictionary and be modifiable regarding lock status
	 * (NB: the formula keyword cannot be set using this API)
	 * @param parameters can be null, input parameters designed to exchange additional information between modeler servers and kernel programs
	 * @param iExtraParameters Optional input/output parameter.
	 * @return the NavBusConnection created
	 */
	public INavBusConnection insert(Context iContext,
			INavBusObject iParent, INavBusObject iChild,
			Set<INavBusConnection> iExtensions,
			Set<String> iOptionsToRetrieveForConnection,
			Hashtable<IPLMDictionaryPublicAttributeItf,Object> iAttributes,
			IBLParameters parameters,
			Hashtable<String,Object> iExtraParameters
			) throws CommonWebException 
	{
		// Wraps the single parent/child pair into a one-element batch and delegates to the list
		// form, so both entry points run the same checks and creation steps.
		INavBusConnection result = null;
		try	{	
			List <NavBusConnectionWrapperInfo> lNavBusConnectionWrapperInfoList = new ArrayList<NavBusConnectionWrapperInfo>();
			// The wrapper carries the options, attributes and extensions through to the batch
			// insert; the batch reads its from, to, attributes and extensions back out.
			lNavBusConnectionWrapperInfoList.add(NavBusConnectionWrapperFactoryProvider.getNavBusConnectionWrapperInfoProvider(iParent, iChild, iOptionsToRetrieveForConnection, iAttributes, iExtensions));
			List <INavBusConnection> resultList =  this.insert(iContext, lNavBusConnectionWrapperInfoList, parameters, iExtraParameters);
			// The batch returns one connection per input pair, so a non-empty result holds exactly
			// the connection for this pair; an empty result gives null.
			if(!resultList.isEmpty()){
				result = resultList.get(0);
			}
			return result;	
		}
		catch (CommonWebException ce) {
			// CommonWebException is rethrown as is so that its error code reaches the caller; any
			// other failure is wrapped with a generic message.
			throw ce;
		}
		catch (Exception ex) {
			this._log.debug("ERROR: MBOMConnectionAuthoringServices.insert: internal error");
			throw new CommonWebException("ERROR in MBOMConnectionAuthoringServices.insert" ,ex);
		}
	}

	/**
	 * create an aggregation connection between iParent and iChild 
	 * 
	 * All attributes of the set iAttributes must exist in declaration for the iConnectionType link type and must be modifiable (regarding protection)
	 * Other parameters may be provided through iExtraParameters
	 * @param iContext Input, the user context
	 * @param iConnectionsInfos defines for each connection that has to be created :
	 * the parent (iConnectionFrom) to link, the child (iConnectionTo) to link, the optional extensions (iExtensions) to be set
	 * the information to be returned (iOptionsToRetrieve), the optional input attributes (iAttributes) to be set, they must exist in dictionary and be modifiable regarding lock status (NB: the formula keyword cannot be set using this API)
	 * @param parameters can be null, designed to exchange information with PLM servers kernel objects
	 * @param iExtraParameters Optional Input/Output parameter.
	 * @return the NavBusConnection created
	 */
	public List<INavBusConnection> insert(Context iContext,
			List<NavBusConnectionWrapperInfo> iConnectionsInfos,
			IBLParameters parameters,
			Hashtable<String,Object> iExtraParameters
			) throws CommonWebException 
	{
		// Runs in three phases: the structure-type check for every pair, then the modeler-rule
		// check for all pairs at once, then creation pair by pair. No instance is created unless
		// every pair passes the first two phases.
		this._log.entry("enter in MBOMConnectionAuthoringServices.insert");
		INavBusConnection result = null;
		List <INavBusConnection>  resultList = new ArrayList<INavBusConnection>();		
		List <INavBusConnection>  connectionList =  new ArrayList<INavBusConnection>();

		// The dictionary services are needed for the per-attribute protection check in the
		// creation phase, so their absence stops the call before any checks run.
		MdDictionaryServices dictionaryServices = MdDictionaryServices.getDictionaryServices();
		if(dictionaryServices == null)
		{
			this._log.debug("ERROR: MBOMConnectionAuthoringServices.insert: MdDictionaryServices not found");
			throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[]{"MdDictionaryServices"}, "MdDictionaryServices not found");
		}
		List <INavBusObject> lParentList = new ArrayList<INavBusObject>();
		List <INavBusObject> lChildList = new ArrayList<INavBusObject>();

		// Groups children under their parent in input order; a parent that appears in several
		// pairs gets one list, and the same child can appear in it more than once.
		Map<INavBusObject, List<INavBusObject>> lMapParentChildren = new HashMap<INavBusObject, List<INavBusObject>>();

		//Step 1 : check the structure types of Parent / Child allow the aggregation
		// structure types: 1 supports only SR on instance, 2 only contextual implement links, 3 both
		for(NavBusConnectionWrapperInfo connection : iConnectionsInfos){
			INavBusObject lParent = connection.getiConnectionFrom();
			lParentList.add(lParent);
			INavBusObject lChild = connection.getiConnectionTo();
			lChildList.add(lChild);
			if(lMapParentChildren.containsKey(lParent)){
				lMapParentChildren.get(lParent).add(lChild);
			} else {
				List <INavBusObject> lChildren = new ArrayList<INavBusObject>();
				lChildren.add(lChild);
				lMapParentChildren.put(lParent, lChildren);
			}
		    // Any parent structure type other than 1 or 2 falls into the final else and is
		    // rejected, whatever the child's type. Example: parent 1 with child 3 passes, parent 1
		    // with child 2 throws insertNotAllowCompatibility, and parent 3 throws
		    // Reference_insertNotAllow.
		    int structureTypeParent = _MBOMNavigation.InWhichStructureCanBeUsed(iContext, lParent);
			int structureTypeChild = _MBOMNavigation.InWhichStructureCanBeUsed(iContext, lChild);
			if ( 1 == structureTypeParent)
			{
				if ( 1 == structureTypeChild ||
						3 == structureTypeChild )
				   continue;
				else
				{
					this._log.debug("ERROR: MBOMConnectionAuthoringServices.insert: Incompatibility between MBOM that supports only SR on Instance implement link and MBOM that supports only contextual Implement Link");
					throw new CommonWebException(CommonWebException.insertNotAllowCompatibility_ErrorCode, "Incompatibility between MBOM that supports only SR on Instance implement link and MBOM that supports only contextual Implement Link");
				}
			} else if (2 == structureTypeParent ){
				if (2 == structureTypeChild ||
						3 == structureTypeChild)
				   continue;
				else 
				{
					this._log.debug("\"ERROR: MBOMConnectionAuthoringServices.insert: Incompatibility between MBOM that supports only SR on Instance implement link and MBOM that supports only contextual Implement Link");
					throw new CommonWebException(CommonWebException.insertNotAllowCompatibility_ErrorCode, "Incompatibility between MBOM that supports only SR on Instance implement link and MBOM that supports only contextual Implement Link");
				}
			} 
			else {
				this._log.debug("ERROR: MBOMConnectionAuthoringServices.insert: modeler aggregation rules don't authorized some aggregations");
				throw new CommonWebException(CommonWebException.Reference_insertNotAllow_ErrorCode, "modeler aggregation rules don't authorized some aggregations");
			}
		}

		//Step 2 : check that aggregation is authorized by the modeler aggregation rules
		List <Boolean> lResultModelerRule = null;
		try {
			// areAggregationAuthorized answers pair by pair for the parallel parent and child
			// lists built above; a single false rejects the batch with its own error code.
			lResultModelerRule = MBOMBaseServices.areAggregationAuthorized(iContext, lParentList, lChildList);
			// The parent and child lists were filled in the same loop, so index i of the answer
			// belongs to pair i of iConnectionsInfos.
			for(Boolean lResult: lResultModelerRule){
				if(!lResult){
					this._log.debug("ERROR: MBOMConnectionAuthoringServices.insert: modeler aggregation rules don't authorized some aggregations");
					throw new CommonWebException(CommonWebException.Reference_insertNotAllow_ErrorCode, "modeler aggregation rules don't authorized some aggregations");
				}
			}
		}
		catch (CommonWebException ce) {
			throw ce;
		}
		catch (Exception ex) {
			throw new CommonWebException("ERROR MBOMConnectionAuthoringServices.insert", ex);
		}

		IMdConvertServices convertServices = null;
		// Fetched before creation because knowledge-typed attribute values are applied through the
		// converter after each instance exists. The serviceNotFound exception thrown inside this
		// try is caught by the same catch and ends up as the cause of a new CommonWebException.
		try {
			convertServices = MdConvertServicesProvider.getConvertServices();
			if(convertServices == null)
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[]{"IMdConvertServices"}, "convertServices not found");

		} catch (Exception ex) {
			throw new CommonWebException("IMdConvertServices not found", ex);
		}

		// Organization and project are taken from the first pair's parent only and written into
		// iExtraParameters. That same map is then passed to every createPLMInstance call, so all
		// instances in the batch share them.
		if(iConnectionsInfos != null && !iConnectionsInfos.isEmpty()) {
			UtilsForCommonFactories.setOrganizationAndProjectInParams(iContext, iConnectionsInfos.get(0).getiConnectionFrom(), iExtraParameters);
		}

		for(NavBusConnectionWrapperInfo connection : iConnectionsInfos){
			INavBusObject  iParent = connection.getiConnectionFrom();
			INavBusObject 	iChild = connection.getiConnectionTo();
			// following object handles non Kwe attributes
			Hashtable<String,Object> iAttributesForDico = new Hashtable<String, Object>();
			// following object handles Kwe attributes
			Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue> iAttributesForKwe = new Hashtable<IPLMDictionaryPublicAttributeItf,IKweValue>();

			Hashtable<IPLMDictionaryPublicAttributeItf, Object>iAttributes = connection.getiAttributes();
			Hashtable<IPLMDictionaryPublicAttributeItf, Object>iDicoAttributesToDuplicate = iAttributes;

			// Routes each attribute by its value. Null values are skipped, and every other value
			// must be a public modifiable attribute. IKweValue values are held back until the
			// instance exists, and all others go into a map keyed by full name and passed at
			// creation. Example: {length=IKweValue, name="X"} gives a knowledge map with length
			// and a dictionary map with the full name of name mapped to "X".
			if (iDicoAttributesToDuplicate != null)
			{
				Set<Entry<IPLMDictionaryPublicAttributeItf, Object>> iDicoAttributesToDuplicateEntries = iDicoAttributesToDuplicate.entrySet();
				for(Entry<IPLMDictionaryPublicAttributeItf, Object> entry : iDicoAttributesToDuplicateEntries){
					IPLMDictionaryPublicAttributeItf att = entry.getKey();
					Object value= entry.getValue();
					String name = null;
					try {
						if (null != value ) {
							name = att.getFullName(iContext);
							if(!dictionaryServices.isPublicModifiableAttribute(iContext, name))
							{
								this._log.debug("ERROR: MBOMConnectionAuthoringServices.insert: attribute " + name + " is not modifiable regarding protection");
								throw new CommonWebException(CommonWebException.NotModifiableAttribute_ErrorCode, new String [] {name}, "attribute " + name + " is not modifiable regarding protection");
							}
							if ( value instanceof IKweValue )
								iAttributesForKwe.put(att, (IKweValue) value);
							else iAttributesForDico.put(name, value);
						}
					} catch (Exception ex) {
						throw new CommonWebException(CommonWebException.NotModifiableAttribute_ErrorCode, new String [] {name}, "attribute " + name + " is not modifiable regarding protection");
					}
				}
			}
			Set<String> iExtensions = connection.getiExtensions();
			try {
				// Only the non-knowledge attributes reach creation. The extensions here are the
				// wrapper's type names, and parameters and iExtraParameters are shared across the
				// whole batch.
				INavBusConnection  navconnection = MdPLMInstanceServices.createPLMInstance(iContext,iParent, iChild, iExtensions, iAttributesForDico, parameters, iExtraParameters);
				// Knowledge values need an existing object, so the new connection is converted
				// into a single knowledge wrapper. Its values are then set by short attribute
				// name, while the dictionary map above used full names.
				if (!iAttributesForKwe.isEmpty())
				{
					List <INavBusObject> inputList = new ArrayList<INavBusObject>();
					inputList.add((INavBusObject) navconnection);

					IKweInstance navBusconnectionKwe= convertServices.convertINavBusObjectsInLWCKweKernelObjectWrappers(iContext, inputList).get(0);

					Set<Entry<IPLMDictionaryPublicAttributeItf, IKweValue>> entries = iAttributesForKwe.entrySet();
					for(Entry<IPLMDictionaryPublicAttributeItf, IKweValue> entry : entries){
						IPLMDictionaryPublicAttributeItf att = entry.getKey();
						IKweValue value= entry.getValue();				    
						if (null != value )
						{
							navBusconnectionKwe.setValue(iContext, att.getName(), value);
						}
					}
				}

				// A continuous process instance gets a quantity extension whose dimension follows
				// the magnitude extension on the other end of the link; see
				// private_addDELFmiContQuantityExtn.
				if ( true ==    private_isaKindOf( iContext,  navconnection,
							"ProcessInstanceContinuous"))
				{
					private_addDELFmiContQuantityExtn(iContext, navconnection);
				}

				// The use case depends on the child reference's type, not on the instance's type:
				// a discrete or continuous by-product child marks the new instance as
				// ProducingByProduct.
				if ( true ==  private_isaKindOf(iContext,  iChild,
						"DiscreteByProduct")
					 ||  true ==  private_isaKindOf(iContext,  iChild,
					    		"ContinuousByProduct")
					)
				{
					IMBOMExtensionMngt.UseCase UC = IMBOMExtensionMngt.UseCase.ProducingByProduct;
					_mbomExtensionMngt.setUseCase(iContext, navconnection, IMBOMExtensionMngt.UseCase.ProducingByProduct);
				}

				connectionList.add(navconnection);
			} catch (Exception e) {
				throw new CommonWebException("Pb during instance creation, for details, see exception cause", e);			
			}

		}

		// One connection per input pair, in the same order as iConnectionsInfos.
		resultList = connectionList;

		return resultList;	
	}

	/**
	 * Adds a DELFmiContQuantity extension on the input instance, the type is defined thanks to the attribute
	 * DELFmiMagnitudeExt.V_DimensionType on the target of iObject. If this attribute has no value or if the input object is already 
	 * owner of an extension, nothing is done.
	 * @param iContext
	 * @param iObject the instance to extend
	 * @throws Exception 
	 * @throws CommonWebException 
	 */
	private void private_addDELFmiContQuantityExtn(Context iContext,INavBus iObject
			) throws CommonWebException, Exception  
	{
		// A non-null dimension means the instance already carries a quantity extension, and
		// nothing more is done.
		IMBOMExtensionMngt.DELDimensionType lDimensionType = _mbomExtensionMngt.retrieveDELFmiContQuantityExtn(iContext, iObject);
		
		if(null == lDimensionType)
		{
			// The kind test also makes the cast to INavBusConnection below safe to perform, since
			// insert calls this only for the connection it just created.
			if ( true ==    private_isaKindOf( iContext,  iObject,
					"ProcessInstanceContinuous"))
			{
				INavBusObject parent= ((INavBusConnection)iObject).getTo();
		
				if ( null != parent && true == _mbomExtensionMngt.isDELFmiMagnitudeExtAdded(iContext , parent) )
				{
					// The dimension comes from the magnitude extension on the connection's getTo
					// end, and only when isDELFmiMagnitudeExtAdded confirms that extension is
					// there.
					Object val= private_GetAttributeValue( iContext ,  parent ,  "DELFmiMagnitudeExt.V_DimensionType") ; 
					if ( null != val ) 
					{
						// Maps the dimension text to an interface name. Example: "MASS" gives
						// DELFmiContQuantity_Mass. Any other text leaves the name empty and no
						// interface is added.
						String pZOUClassName="";
						if ( val.equals("AREA")) pZOUClassName= "DELFmiContQuantity_Area";
						else if ( val.equals("LENGTH")) pZOUClassName= "DELFmiContQuantity_Length";      
						else if ( val.equals("VOLUME")) pZOUClassName= "DELFmiContQuantity_Volume";
						else if ( val.equals("MASS")) pZOUClassName= "DELFmiContQuantity_Mass"; 
						if ( pZOUClassName.length() > 0 ) {
							MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, pZOUClassName, iObject);
						}
					}
				}
			}
		}	
	}
	 
	/**
	 * @param iObject, not null
	 * @param iAttribute name, attributes should belong to the extension of the MBOMInstance
	 * @return the attribute value, or null if not found
	 */
	private static Object private_GetAttributeValue(	  Context iContext,
			  INavBus 	iObject,
			  String iAttribute)
			  throws CommonWebException, MatrixException
	{
		 // Returns null rather than throwing for a null context or object, an empty attribute
		 // name, a missing Oxid, or a query that does not give exactly one non-null map.
		 Object result = null;
		if (null == iContext || null == iObject  
			|| iAttribute.length()<=0 ) return null;
		Oxid lOxid = ((IOxIdentifiable)iObject).getOxid();
		if (null == lOxid) return null;
		List <Oxid> lOxids = new ArrayList <Oxid>();
		lOxids.add(lOxid);
		List<String> lAttrs = new ArrayList <String> () ;
		lAttrs.add(iAttribute);
		// Queries one Oxid for one attribute. The single result map is keyed by the requested
		// attribute name, and it yields null when that attribute has no entry.
		List < Map <String,Object >> lResult = MdNavigationBaseServices.getAttributesFromOxids(iContext, lOxids,lAttrs );
		if(null == lResult || 1  != lResult.size() || null == lResult.get(0) ) return null;
    	 result = lResult.get(0).get(iAttribute) ;
    	 return result;
	}

	/**
	 * @param iContext
	 * @param iObj
	 * @param iTypeName the type to check against
	 * @return true if the type of iObj is a kind of iTypeName
	 * @throws Exception 
	 * @throws CommonWebException 
	 */
	private boolean private_isaKindOf(Context iContext, INavBus iObj, String iTypeName) throws CommonWebException, Exception
	{
		// Unlike private_GetAttributeValue, bad input throws badInput here instead of returning
		// false, so callers must pass objects that are IOxIdentifiable with a non-null Oxid.
		boolean result = false;
		if(null==iContext || null==iObj || iTypeName.length() <=0)
		{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "private_isaKindOf null or empty or mismatched input arguments");
		}
		else
		{
			//get the input oid
			IOxIdentifiable oxIdentifiableInp = (IOxIdentifiable)iObj;
			Oxid oxidInp = oxIdentifiableInp.getOxid();
			String typeStr = oxidInp.getType();
			MdDictionaryServices dictionaryServices =	MdDictionaryServices.getDictionaryServices();
			if (null == dictionaryServices){
				this._log.debug("ERROR: MBOMConnectionAuthoringServices.private_isaKindOf: MdDictionaryServices not found");
				throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[]{"MdDictionaryServices"}, "MdDictionaryServices not found");
			}

			// The type name comes from the object's Oxid and is checked by the dictionary, so
			// subtypes of iTypeName also give true.
			if (dictionaryServices.isKindOf(iContext, typeStr, iTypeName) )
				result = true;
		}

		return result;
	}

	/**
	 * delete the link iConnection.
	 * @param iContext Input, the user context
	 * @param iConnection Input: cannot be null, the link to delete.
	 * @param iExtraParameters Optional parameter.
	 * @return 0 if OK, else an integer that corresponds to internal error code
	 */
	public int delete(	Context iContext,
			INavBusConnection iConnection,
			Hashtable<String,Object> iExtraParameters
			) throws CommonWebException 
	{
		// The list form either returns 0 or throws, so the initial 1 is always replaced and this
		// method returns 0 when it returns at all.
		int result = 1;
		this._log.entry("MBOMConnectionAuthoringServices.delete");
		// delegate to the list-based delete
		List <INavBusConnection> inputList = new ArrayList<INavBusConnection>();
		inputList.add(iConnection);
		result = this.delete(iContext, inputList, iExtraParameters);

		this._log.exit();
		return result;
	}

	public int delete(	Context iContext,
			List<INavBusConnection> iConnection,
			Hashtable<String,Object> iExtraParameters
			) throws CommonWebException 
	{
		// Removes dependents before the instances: data requirement links first, then substitute
		// instances, and the instances last. A failure in any earlier step throws before
		// deletePLMInstance runs, so the instances are then left in place.
		int result = 1;
		this._log.entry("MBOMConnectionAuthoringServices.delete");
		this._log.entry(iContext,iConnection,iExtraParameters);
		// read the kind of operation from the extra parameters
		boolean isReplaceOp = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPLACE_OPERATION",iExtraParameters);
		boolean isReparentOp = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPARENT_OPERATION",iExtraParameters);
		boolean isSplitOp = MdExtraParamsServices.getExtraBooleanParameter("PARAM_SPLIT_OPERATION",iExtraParameters);

		// Only replace and split skip the dependent cleanup; a reparent, or a call with no flag,
		// removes the data requirement links and substitute instances of every input instance.
		if(!isReplaceOp && !isSplitOp){
			//Remove old DataRequirementLink
			List<INavBusObject> lOldDataRequirementLinks = new ArrayList<INavBusObject>();
			for(INavBusConnection currentElem :  iConnection) {
				List<INavBusObject> lODR = new ArrayList<INavBusObject>();
				try {
					// The single-instance lookup returns links whose target relation points at the
					// instance, then links whose source relation does; a link that points at it
					// both ways appears in both parts.
					lOldDataRequirementLinks.addAll(retrieveConnectedDataRequirementLinks(iContext, currentElem));
				} catch(Exception ex) {
					throw new CommonWebException(ex);
				}
			}
			if(!lOldDataRequirementLinks.isEmpty()) {
				try {
					// delete the DataRequirementLinks
					List<INavBusObject> lOldDRLOwners = new ArrayList<INavBusObject>();
					// The owner list is index-aligned with the link list, so the delete event for
					// link i is logged with owner i. Logging happens before remove, while the link
					// still exists.
					lOldDRLOwners = MdExpandBaseServicesProvider.getMdExpandBaseServices().getOwnerFromPLMConnectionList(iContext, lOldDataRequirementLinks);
					for(int i=0;i<lOldDataRequirementLinks.size();i++) {
						INavBusObject lDataRequirementLink = lOldDataRequirementLinks.get(i);
						try {
							Hashtable<String, Object> logEventSpecificAttributeHT = new Hashtable<String, Object>();
							MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(iContext,EVENT_DELETE_DESC, lDataRequirementLink, lOldDRLOwners.get(i), null, false, logEventSpecificAttributeHT);
							String PID =((IOxIdentifiable)lDataRequirementLink).getOxid().getPhysicalid();
							BusinessObject BOToRemove = new BusinessObject(PID);
							BOToRemove.remove(iContext);

						}
						catch (CommonWebException e) {
							throw e;
						} 
						catch (MatrixException ex) {
							throw new Exception(ex);
						}
					}
				}
				catch(Exception ex) {
					throw new CommonWebException(ex);
				}
			}
			//Delete the substitute instances
			IMBOMSubstitutesNavItf substNavServices = MBOMServicesProvider.getSubstituteNavServices();
			if(substNavServices == null)
				throw new CommonWebException(CommonWebException.serviceFailed_ErrorCode, new String[]{"getSubstituteNavServices"}, "service getSubstituteNavServices failed");
			try {
				// Several instances can share a substitute. The id list removes repeats by
				// physical id while keeping both lists aligned by index. Example: instances A and
				// B both pointing at S1 put S1 in the lists once, so it is logged and removed
				// once.
				Map<INavBusConnection, List<INavBusObject>> lSubInstMap = substNavServices.getSubstituteLinkConnectionsFromMBOMInstances(iContext, iConnection);
				List<INavBusObject> lSubListToRemove = new ArrayList<INavBusObject>();
				List<String> lSubPIDListToRemove = new ArrayList<String>();
				for(INavBusConnection currentElem : lSubInstMap.keySet()) {
					List<INavBusObject> lSubInstProviders = lSubInstMap.get(currentElem);
					for(INavBusObject currSubInst : lSubInstProviders) {
						String currPID = getPID(currSubInst);
						if(!lSubPIDListToRemove.contains(currPID)) {
							lSubPIDListToRemove.add(currPID);
							lSubListToRemove.add(currSubInst);
						}
					}
				}
				if(!lSubListToRemove.isEmpty()) {
					List<INavBusObject> lSubInstOwners = new ArrayList<INavBusObject>();
					// The owners come back in the same order as lSubListToRemove, so the owner for
					// the event of substitute i is taken at index i.
					lSubInstOwners = MdExpandBaseServicesProvider.getMdExpandBaseServices().getOwnerFromPLMConnectionList(iContext, lSubListToRemove);
					for(int i=0;i<lSubListToRemove.size();i++) {
						 
						try {
							Hashtable<String, Object> logEventSpecificAttributeHT = new Hashtable<String, Object>();
							MdEventLogServicesWithUserFactManagement.logDeleteEventWithUserFactManagement(iContext,EVENT_DELETE_DESC, lSubListToRemove.get(i), lSubInstOwners.get(i), null, false, logEventSpecificAttributeHT);
							BusinessObject BOToRemove = new BusinessObject(lSubPIDListToRemove.get(i));
							BOToRemove.remove(iContext);

						}
						catch (CommonWebException e) {
							throw e;
						} 
						catch (MatrixException ex) {
							throw new Exception(ex);
						}
					}
					 
				}
			}
			catch(Exception ex) {
				throw new CommonWebException(ex);
			}
		}

		try{
			// The instances themselves are deleted only after their dependents are gone, and the
			// same extra parameters are passed on.
			MdPLMInstanceServices.deletePLMInstance(iContext, iConnection, iExtraParameters);
		}
		catch (Exception ex) {
			throw new CommonWebException("MdPLMInstanceServices.deletePLMInstance fails", ex);
		}

		result =0;

		this._log.exit();
		return result;
	}

	/**
	 * Not supported by this implementation.
	 * @return always null
	 */
	public INavBusConnection replace(Context iContext,
			INavBusObject iNewParent,
			Set<INavBusConnection> iExtensions,
			INavBusConnection iInitialLink,
			Hashtable<IPLMDictionaryPublicAttributeItf,Object> iAttributes,
			IBLParameters parameters,
			Hashtable<String,Object> iExtraParameters
			) throws CommonWebException 
	{
		return null;
	} 

	/**
	 * Create from iInstanceToDuplicate a new instance in the same parent, pointing to the same child.
	 * @param iContext the user context
	 * @param iInstanceToDuplicate not null
	 * @param iExtraParameters 
	 */
	public INavBusConnection duplicate(Context iContext,
			INavBusConnection iInstanceToDuplicate,
			Hashtable<String,Object> iExtraParameters
			) throws CommonWebException 
	{
		this._log.entry("MBOMConnectionAuthoringServices.duplicate");
		this._log.entry(iContext,iInstanceToDuplicate,iExtraParameters);
		INavBusConnection result = null;
		IBLParameters parameters= null;
		// A fresh BLParameters carries the Cloning operation id with no detail, so the
		// nine-argument duplicate does not see a caller-supplied parameter set.
		parameters = new BLParameters( iContext);
		parameters.setOperationIdAndDetailForInit("Cloning", null);

		// read the kind of operation from the extra parameters
		boolean isReplaceOp = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPLACE_OPERATION",iExtraParameters);
		boolean isReparentOp = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPARENT_OPERATION",iExtraParameters);
		// Replace keeps the logical id and reparent drops it. When both flags are set the reparent
		// block runs last, so false wins.
		if(isReplaceOp)
		{
			if(iExtraParameters.contains(_PARAM_KEEP_LOGICAL_ID))
				iExtraParameters.remove(_PARAM_KEEP_LOGICAL_ID);
			iExtraParameters.put(_PARAM_KEEP_LOGICAL_ID, true);
		}
		if(isReparentOp)
		{
			if(iExtraParameters.contains(_PARAM_KEEP_LOGICAL_ID))
				iExtraParameters.remove(_PARAM_KEEP_LOGICAL_ID);
			iExtraParameters.put(_PARAM_KEEP_LOGICAL_ID, false);
		}
		//Call the generic duplicate implem
		result = this.duplicate(iContext,iInstanceToDuplicate.getFrom(),iInstanceToDuplicate.getTo(),iInstanceToDuplicate,null,null,null,parameters, iExtraParameters);

		// Log a create event occurrence
		MdEventLogServices.logCreateEvent(iContext,
				"A Duplicate related operation has been performed.",result,result.getFrom(),result.getTo(),iInstanceToDuplicate,true, iExtraParameters );

		this._log.exit(result);
		return result;
	}

	/**
	 * Create from iInstanceToDuplicate a new instance in the new parent (iNewParentObject) as input child.
	 * According to the extra parameters PARAM_REPLACE_OPERATION or PARAM_REPARENT_OPERATION this duplicate is the core for the replace/reparent implementation
	 * @param iNewParentObject not null
	 * @param iNewChildObject not null
	 * @param iInstanceToDuplicate not null
	 * @param iExtraParameters 
	 */
	public INavBusConnection duplicate(Context iContext,
			INavBusObject iNewParentObject,
			INavBusObject iNewChildObject,
			INavBusConnection iInstanceToDuplicate,
			Set<INavBusConnection> iExtensions,
			Set<INavBusConnection> iOptionsToRetrieveForConnection,
			Hashtable<IPLMDictionaryPublicAttributeItf,Object> iAttributes,
			IBLParameters parameters,
			Hashtable<String,Object> iExtraParameters
			) throws CommonWebException 
	{
		this._log.entry("MBOMConnectionAuthoringServices.duplicate");
		this._log.entry(iContext,iNewParentObject,iNewChildObject,iInstanceToDuplicate,iExtensions,iOptionsToRetrieveForConnection,iAttributes,parameters, iExtraParameters);
		INavBusConnection result = null;
		//1st check: if iNewParentObject or iInstanceToDuplicate.getFrom() is null none aggregation needs to be created
		if(null != iNewParentObject && null != iInstanceToDuplicate.getFrom())
		{			
			//second check the structure type model aggregation  
			// structure types: 1 supports only SR on instance, 2 only contextual implement links, 3 both
			int structureTypeParent = _MBOMNavigation.InWhichStructureCanBeUsed(iContext, iInstanceToDuplicate.getFrom());
			int structureTypeChild = _MBOMNavigation.InWhichStructureCanBeUsed(iContext, iNewParentObject);
			if ( 1 == structureTypeParent)
			{
				if ( 1 != structureTypeChild &&
						3 != structureTypeChild )
				{
					this._log.debug("ERROR: MBOMConnectionAuthoringServices.duplicate: Not possible to aggregate an MBOM that does not support SR on Instance implement link under an MBOM that support only SR on instance Implement Link");
					throw new CommonWebException(CommonWebException.isNotAllowGeneric_ErrorCode, "Not possible to aggregate an MBOM that does not support SR on Instance implement link under an MBOM that support only SR on instance Implement Link");
				}
			} else if (2 == structureTypeParent ){
				if (2 != structureTypeChild &&
						3 != structureTypeChild)
				{
					this._log.debug("\"ERROR: MBOMConnectionAuthoringServices.duplicate: Not possible to aggregate an MBOM that does not support Contextual implement link under an MBOM that support only Contextual Implement Link");
					throw new CommonWebException(CommonWebException.isNotAllowGeneric_ErrorCode, "Not possible to aggregate an MBOM that does not support Contextual implement link under an MBOM that support only Contextual Implement Link");
				}
			} else {
				this._log.debug("ERROR: MBOMConnectionAuthoringServices.duplicate: problem while checking compatible in term of implement link accepted model between the aggregating and the aggregated MBOMs");
				throw new CommonWebException(CommonWebException.isNotAllowGeneric_ErrorCode, "problem while checking compatible in term of implement link accepted model between the aggregating and the aggregated MBOMs");
			}

			// The logical-id flag may be written below, so a null map is replaced by an empty one
			// that is then passed on to duplicatePLMInstance.
			if (null == iExtraParameters)
			{
				iExtraParameters = new Hashtable<String,Object>();
			}

			Object iInitialDuplicatedInfo = null;
			boolean KeepLogicalID=   false;

			// true when none of replace, reparent or split is requested
			boolean isReparentOp = true;
			boolean isReplaceOp = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPLACE_OPERATION",iExtraParameters);
			boolean isReparentOperation = MdExtraParamsServices.getExtraBooleanParameter("PARAM_REPARENT_OPERATION",iExtraParameters);
			boolean isSplitOp = MdExtraParamsServices.getExtraBooleanParameter("PARAM_SPLIT_OPERATION",iExtraParameters);
			if(isReplaceOp || isReparentOperation || isSplitOp)
				isReparentOp = false;
			// Replace forces the logical id to be kept and reparent forces it off. For a plain
			// copy or a split, KeepLogicalID is whatever the caller put under that key.
			if(isReplaceOp)
			{
				if(iExtraParameters.contains(_PARAM_KEEP_LOGICAL_ID))
					iExtraParameters.remove(_PARAM_KEEP_LOGICAL_ID);
				iExtraParameters.put(_PARAM_KEEP_LOGICAL_ID, true);
			}
			if(isReparentOperation)
			{
				if(iExtraParameters.contains(_PARAM_KEEP_LOGICAL_ID))
					iExtraParameters.remove(_PARAM_KEEP_LOGICAL_ID);
				iExtraParameters.put(_PARAM_KEEP_LOGICAL_ID, false);
			}
			KeepLogicalID = MdExtraParamsServices.getExtraBooleanParameter(_PARAM_KEEP_LOGICAL_ID,iExtraParameters);

			//reparent
			if (isReparentOperation)
			{
				// Reparenting under the same owner is refused by comparing physical ids, before
				// any scope check runs.
				if(((IOxIdentifiable) iNewParentObject).getOxid().getPhysicalid().equals(((IOxIdentifiable) iInstanceToDuplicate.getFrom()).getOxid().getPhysicalid())){
					MBOMWebException wE = new MBOMWebException(MBOMWebException.ReparentInput_ErrorCode,"It is forbidden to reparent an MBOM instance under same owner. Use replace API instead.");
					throw new CommonWebException( wE );
				}
				
				try {
					boolean isIgnoreMBOMViewWithNonCompatibleScope = false;
		            // A value under this key that is not a Boolean fails the cast; that exception
		            // is wrapped by the catch below like any other failure of checkReparentRules.
		            if(iExtraParameters.containsKey("PARAM_AUTHORIZE_ALL_MBOM_WITH_SCOPE")){
		                  isIgnoreMBOMViewWithNonCompatibleScope = (Boolean)iExtraParameters.get("PARAM_AUTHORIZE_ALL_MBOM_WITH_SCOPE");
		            }
		            this.checkReparentRules(iContext, iNewParentObject, iInstanceToDuplicate,
							isIgnoreMBOMViewWithNonCompatibleScope);
				}catch(CommonWebException cweEx){
					throw cweEx;
				} catch (Exception e) {
					throw new CommonWebException(e);
				}
			}

			// check the modeler aggregation rules
			List<INavBusObject> lParentList = new ArrayList<INavBusObject>(1);
			lParentList.add(iNewParentObject);
			List <INavBusObject> lChildList = new ArrayList<INavBusObject>(1);
			lChildList.add(iNewChildObject);

			Boolean lResultDuplicate = false;
			try {
				List <Boolean> lDulicateAggregationAuthorizedResult = MBOMBaseServices.areAggregationAuthorized(iContext, lParentList, lChildList);
				if(null != lDulicateAggregationAuthorizedResult && lDulicateAggregationAuthorizedResult.size() == 1)
					lResultDuplicate = lDulicateAggregationAuthorizedResult.get(0);
			}
			catch (Exception ex) {
				throw new CommonWebException("ERROR MBOMConnectionAuthoringServices.duplicate", ex);
			}
			// The reference-type comparison runs for a plain copy, a replace and a split, but not
			// for a reparent, where the existing child and the new child are normally the same
			// reference.
			if(lResultDuplicate && (isReparentOp || isReplaceOp || isSplitOp)){
				try {
					lResultDuplicate = areAuthorizedReferenceTypes(iContext, iNewChildObject, iInstanceToDuplicate.getTo());
				}
				catch (Exception ex) {
					throw new CommonWebException("ERROR MBOMConnectionAuthoringServices.duplicate", ex);
				}
			}
			if(!lResultDuplicate){
				throw new CommonWebException("Aggregation/Replace is not authorized");
			}
			Hashtable <String, Object> iAttributeToDuplicate = null; 
			IMBOMExtensionMngt.DELDimensionType lDimensionTypeInst = null;
			IMBOMExtensionMngt.DELDimensionType lDimensionTypeRef = null;
			int lReferenceIsInstanceable = 0;
			int lReferenceIsQuantity = 0;
			double lQuantity=0.0;
			try
			{
				// The dictionary-keyed attributes are turned into a string-keyed table because
				// duplicatePLMInstance takes names rather than attribute objects.
				iAttributeToDuplicate = MdConvertServicesProvider.getConvertServices().convertHashtableDicoPublicAttributeIntoHashtableString(iContext, iAttributes);
			}
			catch(Exception e)
			{
				throw new CommonWebException("Not able to convert input attributes", e);
			}
			INavBusConnection resultConnection = null;
			try{

				// A reparent keeps the caller's parameters only when they already hold an
				// OperationId; otherwise it uses Cloning with CopyPaste. Every other operation
				// passes the caller's parameters as is, null included.
				IBLParameters iParams1= new BLParameters( iContext);
				if (  isReparentOperation ) {
					if (null==parameters ) {
						iParams1.setOperationIdAndDetailForInit("Cloning", "CopyPaste");
					}
					else if(!parameters.getMapInfosForInit().containsKey("OperationId")) {
						iParams1.setOperationIdAndDetailForInit("Cloning", "CopyPaste");
					}
					else {
						iParams1= parameters;
					}
				}
				else 	
					iParams1= parameters;

				// Before copying, replace records the old instance's quantity dimension and value.
				// Example: a MASS extension with V_ContQuantity "2.5" gives lDimensionTypeInst
				// MASS and lQuantity 2.5.
				if ( isReplaceOp) {
					try {
						lDimensionTypeInst = _mbomExtensionMngt.retrieveDELFmiContQuantityExtn(iContext,iInstanceToDuplicate);
						if ( null != lDimensionTypeInst ) {
							String pZOUClassName="";
							switch (lDimensionTypeInst){
							case AREA:  
								pZOUClassName= "DELFmiContQuantity_Area"; break;
							case VOLUME:  
								pZOUClassName= "DELFmiContQuantity_Volume"; break;
							case MASS:  
								pZOUClassName= "DELFmiContQuantity_Mass"; break;
							case LENGTH:  
								pZOUClassName= "DELFmiContQuantity_Length"; break;
							default:
								break;
							}
							Object val= private_GetAttributeValue( iContext ,  iInstanceToDuplicate ,  pZOUClassName+".V_ContQuantity") ; 
							if ( null != val ) 
							{
								lQuantity= Double.parseDouble( val.toString() );
							}
		 
						}
						
						// The new reference is classified so the quantity can be carried over. A
						// continuous function reference reports its magnitude dimension and sets
						// lReferenceIsInstanceable. A Provide or service part reference with a
						// quantity extension sets lReferenceIsQuantity, and any other type sets
						// neither.
						String lREFType = (((IOxIdentifiable) iNewChildObject).getOxid().getType());
						if (!_dicoServices.isKindOf(iContext, lREFType,  "DELFmiFunctionPPRContinuousReference") &&
						    !_dicoServices.isKindOf(iContext, lREFType, "DELFmiFunctionServiceContinuousReference") ){
							if (_dicoServices.isKindOf(iContext, lREFType,  "Provide") ||
							       _dicoServices.isKindOf(iContext, lREFType, "DELServicePartReference") ){
								lDimensionTypeRef = _mbomExtensionMngt.retrieveDELFmiContQuantityExtn(iContext,iNewChildObject);
								if ( null != lDimensionTypeRef  ) lReferenceIsQuantity	= 1;
							}
						} else {
							lDimensionTypeRef = isDELFmiMagnitudeExtAdded(iContext,iNewChildObject);
							if ( null != lDimensionTypeRef  ) 	{
								lReferenceIsInstanceable = 1;
							}
						}
					}
					catch (Exception ex) {
						throw new CommonWebException("retrieveDELFmiContQuantityExtn fails", ex);
					}

					// a switch between Provide and ProcessContinuousProvide requires an instance of a new type
					boolean lIsThereChangeOfInstanceType = isThereChangeOfInstanceType(iContext, iInstanceToDuplicate.getTo(), iNewChildObject);
					// The type-changing clone is not given KeepLogicalID or iExtraParameters; only
					// the plain duplicatePLMInstance path receives them.
					if(lIsThereChangeOfInstanceType)
						resultConnection = i3DxPPRBaseAuthoringSevices.ClonePLMInstanceWithNewType(iContext, iNewParentObject ,
								iNewChildObject,iInstanceToDuplicate, iAttributeToDuplicate, iParams1, true);
					else
						resultConnection = MdPLMInstanceServices.duplicatePLMInstance(iContext,iNewParentObject, iNewChildObject,iInstanceToDuplicate, iAttributeToDuplicate,iParams1,null, KeepLogicalID, iExtraParameters );
				}
				else
					resultConnection = MdPLMInstanceServices.duplicatePLMInstance(iContext,iNewParentObject, iNewChildObject,iInstanceToDuplicate, iAttributeToDuplicate,iParams1,null, KeepLogicalID, iExtraParameters );

			}catch(MatrixException e){
				throw new CommonWebException("MdPLMInstanceServices.duplicatePLMInstance fails", e);

			}	

			// lDimensionTypeInst , lDimensionTypeRef
			if ( true == isReplaceOp && null != resultConnection &&
				(1== lReferenceIsInstanceable || 1== lReferenceIsQuantity)	  ) 
			{
				 try {
				    	if ( lDimensionTypeInst != lDimensionTypeRef ) {
				    		String pZOUClassName="";
							switch (lDimensionTypeRef){
							case AREA:  
								pZOUClassName= "DELFmiContQuantity_Area"; break;
							case VOLUME:  
								pZOUClassName= "DELFmiContQuantity_Volume"; break;
							case MASS:  
								pZOUClassName= "DELFmiContQuantity_Mass"; break;
							case LENGTH:  
								pZOUClassName= "DELFmiContQuantity_Length"; break;
							default:
								break;
							}
							
							//remove previous interface on the new connection
							if ( null != lDimensionTypeInst )
								_mbomExtensionMngt.removeDELFmiContQuantityExtn(iContext, resultConnection, lDimensionTypeInst );
							 
						    MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, pZOUClassName, resultConnection);
						    //reset default to 1
						    _mbomExtensionMngt.setQuantity( iContext,  resultConnection,   1.0);
						}else {
							_mbomExtensionMngt.setQuantity( iContext,  resultConnection,   lQuantity);
						 
						}
					} catch (Exception ex) {
						throw new CommonWebException("Problem Occurred during removeDELFmiContQuantityExt/addInterfaceOnNavBus/setQuantity " , ex);
					}
				
			}
			//Make implement on the instances instead of instances' references
			if(resultConnection != null)
			{
				// Implement-link copying and Data Requirement Link rerouting must succeed: any
				// exception here is reported to the caller as a CommonWebException.
				try
				{
					//implement again the implement link on new instances
					reportImplementLinkOnNewInstance(iContext,iInstanceToDuplicate,resultConnection);

					// migrate old DataRequirement Links connected to iInstanceToDuplicate
					migrateOldDataRequirementLinks(iContext, iInstanceToDuplicate);
				}
				catch(CommonWebException cwe)
				{
					throw cwe;
				}
				catch(Exception ex)
				{
					throw new CommonWebException("ERROR in MBOMConnectionAuthoringServices.duplicate: implement link or data requirement link update fails", ex);
				}	
			}
			
			result = resultConnection;
    	 
		    // duplicate the substitute SRs from the source instance onto the new instance
			
			if(resultConnection != null && isReparentOperation){
			    
                List<INavBusConnection> lArr = new ArrayList<INavBusConnection>();
                lArr.add(iInstanceToDuplicate);
                
                IMBOMSubstitutesNavItf substNavServices = MBOMServicesProvider.getSubstituteNavServices();
                
                try {
                    Map<INavBusConnection, List<INavBusObject>> lSRInformation = substNavServices.getSubstituteLinkConnectionsFromMBOMInstances(iContext, lArr);
                    if(null != lSRInformation && !lSRInformation.isEmpty()){
                        if(lSRInformation.containsKey(iInstanceToDuplicate)){
                            List<INavBusObject> lSRTargets = lSRInformation.get(iInstanceToDuplicate);
                            if(null != lSRTargets && !lSRTargets.isEmpty()){
                                List<List<String>> lRole = new ArrayList<List<String>>();
                            
                                List<String> lRoleElement = new ArrayList<String>();
                                lRoleElement.add("DELMfgSubstitute_SourceReference7");
                                // Each target gets the same one-element role list object, so lRole
                                // has as many entries as lSRTargets, all pointing at one list.
                                for(int i=0;i<lSRTargets.size();i++){
                                    lRole.add(lRoleElement);
                                }
                                
                                List<INavBusObject> lSourceList = new ArrayList<INavBusObject>();
        		            
                                lSourceList = MdAuthoringBaseServices.cloneLinkWithoutSRUnderComposer(iContext,iNewParentObject,lSRTargets,lRole);
       
                                List<List<INavBus>> lSRSources = new ArrayList<List<INavBus>>();
                                
                                List<INavBus> lSRPhysicalPath = new ArrayList<INavBus>();
                                lSRPhysicalPath.add(resultConnection);
                                lSRSources.add(lSRPhysicalPath);
                                
                                List<String> lSourceRoles = new ArrayList<String>();
                                List<String> lTargetRoles = new ArrayList<String>();
                                
                                lTargetRoles.add("Reference7");
                                lSourceRoles.add("DELMfgSubstitute_Source");
                                
                                for(INavBusObject lSRSource : lSourceList){
                                    // Every clone returned for the new parent gets a relation
                                    // built from the same one-path source list and role lists, so
                                    // all of them point at resultConnection.
                                    MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(iContext, lSRSource, lSRSources, lTargetRoles, lSourceRoles);
                                }
                            }
                        }
                    }
                }catch(CommonWebException e) {
					throw e;
                }catch (Exception ex) {
                    throw new CommonWebException(ex);
                }
            } 
		}else{
			throw new CommonWebException(CommonWebException.badInput_ErrorCode, "iNewParentObject or iInstanceToDuplicate.getFrom() is null");
		}
		this._log.exit(result);
		return result;
	}

	private boolean isThereChangeOfInstanceType(Context iContext, INavBusObject initialChild, INavBusObject newChild){
		// Gives true only when one side is a kind of Provide and the other a kind of
		// ProcessContinuousProvide; a type matching both counts as Provide. Example: Provide then
		// ProcessContinuousProvide gives true, while Provide then Provide gives false.
		boolean result= false;
		boolean foundProvide = false;
		boolean foundContinuousProvi = false;
		//take type string of initialChild and check it against Provide and ProcessContinuousProvide
		String typeInitialChild =  ( ((IOxIdentifiable) initialChild)).getOxid().getType();
		IKweType ekweTypeExported =(IKweType) _kweDico. findType(iContext, typeInitialChild);
		if (ekweTypeExported.isaKindOf("Provide")){
			foundProvide = true;
		}else if (ekweTypeExported.isaKindOf("ProcessContinuousProvide")) foundContinuousProvi = true;
		//take type string of newChild and check it against Provide and ProcessContinuousProvide
		String typeNewChild =  ( ((IOxIdentifiable) newChild)).getOxid().getType();
		ekweTypeExported =(IKweType) _kweDico. findType(iContext, typeNewChild);
		if (ekweTypeExported.isaKindOf("Provide")){
			foundProvide = true;
		}else if (ekweTypeExported.isaKindOf("ProcessContinuousProvide")) foundContinuousProvi = true;
		if(foundProvide && foundContinuousProvi)
			result =  true;
		
		return result;
	}
	
	private   void  checkReparentRules( Context iContext,
			INavBusObject iNewParentObject,
			INavBusConnection iInstanceToDuplicate,
			boolean ignoreAuthCheckOnScopeEXP) throws CommonWebException, Exception
	{
		boolean lIsFound = false;
		//if PARAM_AUTHORIZE_ALL_MBOM_WITH_SCOPE is true, a solved scope on the child is enough
		if(ignoreAuthCheckOnScopeEXP && iInstanceToDuplicate!=null){
            boolean[] params = {true, false, false};

            List<INavBusObject> initialChildList= new ArrayList<INavBusObject>();
            initialChildList.add(iInstanceToDuplicate.getTo());
            List<LinkRelationInformation> lScopeExpList = MBOMScopeAndImplServices.getFullAndPartialScopedReferencesFromList( iContext,
                          initialChildList, // An MBOM instance
                          params );
            if(lScopeExpList!= null && !lScopeExpList.isEmpty() ){
                LinkRelationInformation lScopeExp = lScopeExpList.get(0);
                if(lScopeExp!=null){
                    List <List <INavBusObject>> pointedObjects= lScopeExp.getPointedObjects();
                    if(pointedObjects!=null && !pointedObjects.isEmpty()){
                          List<INavBusObject> lPointedObjects = pointedObjects.get(0);
                          if(lPointedObjects!=null && !lPointedObjects.isEmpty() && lScopeExp.getStatusIsSolved().get(0)){
                                lIsFound= true;
                          }
                    }
              }
            }
		}
           
        // Without the shortcut, the source instance's first upper scopes must be compatible with
        // the new parent. An empty scope list counts as incompatible, and both cases throw the
        // Reparent error.
        if(!lIsFound) {
              //retrieve the scope of the child of the initial link and check it is consistent with the new parent
              List <INavBusObject> childScopesDObj = MBOMScopeAndImplServices.getFirstProductOrMBOMUpperScopesOrMBOMRoots(  iContext,
                                                                              iInstanceToDuplicate);// An MBOM instance
              if(!childScopesDObj.isEmpty()){
				lIsFound = MBOMScopeAndImplServices.isNewReferenceCompatibleForReparent( iContext,
						iNewParentObject,// the new MBOM  father
                        childScopesDObj); // the first scopes
              }
            
              if(!lIsFound){
                    MBOMWebException wE = new MBOMWebException(MBOMWebException.Reparent_ErrorCode, "Reparent is forbidden if no common scope existing in source and target structures.");
                    throw new CommonWebException( wE );
              }
        }
	}
	
	
		private   void   reportImplementLinkOnNewInstance(Context iContext,
				INavBusConnection iInstanceToDuplicate, INavBusConnection resultConnection )throws Exception
		{
			this._log.entry("MBOMConnectionAuthoringServices.reportImplementLinkOnNewInstance");
			this._log.entry(iContext,iInstanceToDuplicate,resultConnection);
			try
			{
				// Copies the implement-link relation, role PLM_ImplementLink_Target with
				// Reference3, from the source instance's Oxid to the new instance's Oxid. Any
				// non-CommonWebException failure is wrapped.
				ISRService srServices = SemanticRelationsServices.getSRServices();					
				srServices.duplicateSR(iContext, ((IOxIdentifiable)iInstanceToDuplicate).getOxid(),
						((IOxIdentifiable) resultConnection).getOxid(), "PLM_ImplementLink_Target", "Reference3");
			}
			catch(CommonWebException cwe)
			{
				throw cwe;
			}
			catch(Exception e)
			{
				throw new CommonWebException("ERROR in MBOMConnectionAuthoringServices.reportImplementLinkOnNewInstance",e);
			}
		}
	private   void   migrateOldDataRequirementLinks(Context iContext,
			INavBusConnection iInstanceToDuplicate )throws Exception
	{
		this._log.entry("MBOMConnectionAuthoringServices.rerouteDataRequirementLinks");
		this._log.entry(iContext,iInstanceToDuplicate);

		// Null input makes this a no-op rather than an error, unlike the single-instance
		// retrieveConnectedDataRequirementLinks.
		if(iContext!=null && iInstanceToDuplicate!=null) {

			List <String> lListOfPID = new ArrayList<String>(1);
			lListOfPID.add(((IOxIdentifiable)iInstanceToDuplicate).getOxid().getPhysicalid());

			List <Map<String,String>> lOldDataRequirementsFather = new ArrayList<Map<String,String>>() ;

			// retrieve SR_Target_DRL
			lOldDataRequirementsFather = NavigationTemplates.getPointingThroughPath_fromBusOrRel(iContext,
					lListOfPID, PathQuery.CONTAINS_ANY,
					"SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3",
					"DELFmiProcessPrerequisiteCnxCust");

			// retrieve SR_Source_DRL
			List <Map<String,String>> lOldDataRequirementsChild = new ArrayList<Map<String,String>>() ;

			lOldDataRequirementsChild = NavigationTemplates.getPointingThroughPath_fromBusOrRel(iContext,
					lListOfPID, PathQuery.CONTAINS_ANY,
					"SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5",
					"DELFmiProcessPrerequisiteCnxCust");

			List <Map<String,String>> lListOfOldDRL = new ArrayList<Map<String,String>>();
			lListOfOldDRL.addAll(lOldDataRequirementsFather);
			lListOfOldDRL.addAll(lOldDataRequirementsChild);

			ISRService srServices = SemanticRelationsServices.getSRServices();

			// create Bulk NavBusObjects to facilitate the processing
			i3DxPPRBaseNavigationSevices service = new i3DxPPRBaseNavigationSevices();
			List< INavBusObject> navLinkList= service.createNavBuses( iContext,lListOfOldDRL);

			// The three collections are keyed by the Oxid's getId, not by physical id, and a link
			// found by both lookups ends up once in each map. Every listed id is then queried for
			// both its target and its source path.
			Map<String, INavBusObject> mapNavBusObjectPLMID = new HashMap<String, INavBusObject>();
			Map<String, Oxid>		   mapOxidPLMID			= new HashMap<String, Oxid>();
			List<String>		   listPLMID			= new ArrayList<String>();

			for(int i=0; i<navLinkList.size();i++){
				INavBusObject navLink = navLinkList.get(i);
				Oxid oxid_navLink = ((IOxIdentifiable) navLink).getOxid();
				String str_id = oxid_navLink.getId();
				listPLMID.add(str_id);
				mapNavBusObjectPLMID.put(str_id, navLink);
				mapOxidPLMID.put(str_id, oxid_navLink);
			}

			String pSRNames_DRLTarget = "SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3";
			String pSRNames_DRLSource = "SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5";

			// get SR_Target pointed component
			Map pointedObjects_DRLTarget= 
					NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext,
							listPLMID, 
							pSRNames_DRLTarget);

			//get SR_Source pointed component
			Map pointedObjects_DRLSource= 
					NavigationTemplates.getPointedThroughPath_fromBusinessObjectsMap(iContext,
							listPLMID, 
							pSRNames_DRLSource);

			String pSRRole_DRLTarget = "DELFmi_PrerequisiteCst_Target";
			String pReference3Name = "Reference3";
			String pSRType_DRLTarget = pSRRole_DRLTarget + pReference3Name;
			String pSRRole_DRLSource = "DELFmi_PrerequisiteCst_Source";
			String pReference5Name = "Reference5";
			String pSRType_DRLSource = pSRRole_DRLSource + pReference5Name;

			// reroute the SR_Target of each DataRequirementLink
			Set<Map.Entry> cuple_Target = pointedObjects_DRLTarget.entrySet();
			for (Map.Entry cupleCause : cuple_Target) {

				String oldCauseAsString = (String)cupleCause.getKey();
				List pointedDRLTargets = (List) cupleCause.getValue();
				// Only an entry with exactly one pointed path of exactly two elements is rerouted;
				// any other shape is skipped. The new relation keeps just the first element.
				// Example: path [X, Y] becomes a single-element path [X].
				int naturePredec_size	= pointedDRLTargets.size();
				if (naturePredec_size!=1) continue; 
				List descendants	= (List) pointedDRLTargets.get(0);
				int desc_size	= descendants.size();
				if (desc_size!=2) continue;
				// take the physical id of the first path element
				Map mapAttributes = (Map )descendants.get(0);
				String PLMID = (String) mapAttributes.get("physicalid");
				//delete the existing target SR
				Oxid oxid_source = mapOxidPLMID.get( oldCauseAsString);
				// The old target relation is deleted before its replacement is created on the same
				// link, and each reroute is logged as an update event on that link.
				srServices.deleteSR( iContext, oxid_source,  pSRType_DRLTarget);


				INavBusObject navLink=  mapNavBusObjectPLMID.get( oldCauseAsString);
				List <PathHolder> targetList = new ArrayList<PathHolder>(1);
				targetList. add (
						new PathHolder(
								new String[] {PLMID}
								) 
						);
				SRHolder newSrHolder= new SRHolder(targetList, 
						pReference3Name, 
						pSRRole_DRLTarget);

				srServices.createSR(iContext, oxid_source, newSrHolder);
				MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(iContext,
						  "SR "+pSRRole_DRLTarget+" rerouted", navLink , null, null, false,new Hashtable<String, Object>());
			}

			// reroute the SR_Source of each DataRequirementLink
			Set<Map.Entry> cuple_source = pointedObjects_DRLSource.entrySet();
			for (Map.Entry cupleCause : cuple_source) {

				String oldCauseAsString = (String)cupleCause.getKey();
				List pointedDRLSources = (List) cupleCause.getValue();
				int naturePredec_size	= pointedDRLSources.size();
				if (naturePredec_size!=1) continue; 
				List descendants	= (List) pointedDRLSources.get(0);
				int desc_size	= descendants.size();
				if (desc_size!=2) continue;
				// take the physical id of the first path element
				Map mapAttributes = (Map )descendants.get(0);
				String PLMID = (String) mapAttributes.get("physicalid");
				// delete the existing source SR
				Oxid oxidDRLSource = mapOxidPLMID.get( oldCauseAsString);

				// Same steps as the target loop: the source relation is deleted, recreated with
				// Reference5 and the path's first physical id, and an update event is logged.
				srServices.deleteSR(  iContext, oxidDRLSource, pSRType_DRLSource );

				INavBusObject navLink=  mapNavBusObjectPLMID.get( oldCauseAsString);

				// recreate the source SR				
				List <PathHolder> sourceList = new ArrayList<PathHolder>(1);
				sourceList.add (
						new PathHolder(
								new String[] {PLMID}
								) 
						);

				SRHolder newSrHolder= new SRHolder(sourceList, pReference5Name, pSRRole_DRLSource);
				srServices.createSR(  iContext, oxidDRLSource, newSrHolder);
				MdEventLogServicesWithUserFactManagement.logUpdateEventWithUserFactManagement(iContext,
						  "SR "+pSRRole_DRLSource+" rerouted", navLink , null, null, false,new Hashtable<String, Object>());
			}

		}

	}
	private   List<INavBusObject>   retrieveConnectedDataRequirementLinks(Context iContext,
			INavBusConnection iInstanceToDuplicate )throws Exception
	{
		// Collects, for one instance, the links whose target relation points at it followed by
		// those whose source relation does; null entries from createNavBuses are dropped.
		this._log.entry("MBOMConnectionAuthoringServices.retriveConnectedDataRequirementLinks");
		this._log.entry(iContext, iInstanceToDuplicate);
		List<INavBusObject> result = new ArrayList<INavBusObject>();
		if(iContext!=null && iInstanceToDuplicate!=null) {
			List <String> lListOfPID = new ArrayList<String>(1);

			lListOfPID.add(((IOxIdentifiable)iInstanceToDuplicate).getOxid().getPhysicalid());

			List <Map<String,String>> lOldDataRequirementsTarget = new ArrayList<Map<String,String>>() ;

			// retrieve SR_Target_DRL
			lOldDataRequirementsTarget = NavigationTemplates.getPointingThroughPath_fromBusOrRel(iContext,
					lListOfPID,
					PathQuery.CONTAINS_ANY,
					"SemanticRelation|DELFmi_PrerequisiteCst_TargetReference3",
					"DELFmiProcessPrerequisiteCnxCust");
			// create Bulk NavBusObjects to facilitate the processing
			i3DxPPRBaseNavigationSevices service = new i3DxPPRBaseNavigationSevices() ;
			List< INavBusObject> navLinkList= service.createNavBuses( iContext, lOldDataRequirementsTarget);
			for (int i = 0; i < navLinkList.size(); i++) { 
				INavBusObject navObject			= navLinkList.get(i);
				if ( navObject != null)
					result.add(navObject);
			}

			
			
			// retrieve SR_Source_DRL
			List <Map<String,String>>lOldDataRequirementsSource = new ArrayList<Map<String,String>>() ;
			lOldDataRequirementsSource = NavigationTemplates.getPointingThroughPath_fromBusOrRel(
					iContext,
					lListOfPID,
					PathQuery.CONTAINS_ANY,
					"SemanticRelation|DELFmi_PrerequisiteCst_SourceReference5",
					"DELFmiProcessPrerequisiteCnxCust");
			navLinkList= service.createNavBuses( iContext, lOldDataRequirementsSource);
			for (int i = 0; i < navLinkList.size(); i++) { 
				INavBusObject navObject			= navLinkList.get(i);
				if ( navObject != null)
					result.add(navObject);
			}
			
			this._log.exit(result);
		}
		else throw new CommonWebException(CommonWebException.badInput_ErrorCode, "MBOMConnectionAuthoringServices.retrieveConnectedDataRequirementLinks null input args");
		return result;
	}
	private	Map<INavBusConnection,List<INavBusObject>> retrieveConnectedDataRequirementLinks(Context iContext,
			List<INavBusConnection> iMBOMInstances ) throws Exception
	{
		this._log.entry(iContext,iMBOMInstances);
		Map<INavBusConnection,List<INavBusObject>> result = new HashMap<INavBusConnection,List<INavBusObject>>();

		// One single-id list per instance, in input order, so the bulk navigation's j-th answer
		// belongs to iMBOMInstances.get(j).
		List <List <String>> lListPHIDAsList = new ArrayList<List <String>>();
		String targetCapsuleSideRel = "55";
		String sourceCapsuleSideRel = "56";

		boolean accumulate = true;

		try
		{
			for(INavBusConnection instance : iMBOMInstances)
			{
				IOxIdentifiable idObj = (IOxIdentifiable)instance;
				// A cast of a null instance gives null, so any null entry in the input throws
				// badInput before navigation starts.
				if(null != idObj)
				{
					String pid = idObj.getOxid().getPhysicalid();
					List <String> instanceId = new ArrayList<String>();
					instanceId.add(pid);
					lListPHIDAsList.add(instanceId);
				}
				else throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[]{"iMBOMInstances"}, "At least on of the input instances is not valid");
			}

			//2 navigations to call
			//1- retrieve SR_Target_DRL of iMBOMInstances
			List <List <Map<String,String>>> lOldDataRequirementsTargetListOfLists = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext,
					lListPHIDAsList,targetCapsuleSideRel,accumulate);

			int nbResults = lOldDataRequirementsTargetListOfLists.size();
			int nbInstAtInput = iMBOMInstances.size();
			// Each bulk answer must have exactly one entry per input instance, or the call fails
			// with a Navigation error instead of pairing results with the wrong instances.
			if(nbResults == nbInstAtInput)
			{

				for (int j=0;j<nbResults;j++)
				{
					List <Map<String,String>> lOldDataRequirementTargetListOfMaps = lOldDataRequirementsTargetListOfLists.get(j);
					
					List<INavBusObject> targetDRLs = new ArrayList<INavBusObject>();
					INavBusConnection inst = iMBOMInstances.get(j);
					for(Map<String,String> data:lOldDataRequirementTargetListOfMaps)
					{
						String connPID = data.get("physicalid");
						String connType = data.get("type");
						// Each found link is wrapped as a business-object Oxid built from the
						// physicalid and type entries of its result map.
						Oxid connOxid = new Oxid(connPID, connType, BaseKind.businessobject);
						Oxid connOxidArray[] = null;
						INavBusObject DRLObj = new NavBusObjectOxid(iContext, connOxid);
						targetDRLs.add(DRLObj);
					}  
					result.put(inst,targetDRLs);
				}
			}
			else 	throw new MBOMWebException(MBOMWebException.Navigation_ErrorCode , "we don't get as many output as input, something failed in navigation");

			//2- retrieve SR_Source_DRL of iMBOMInstances
			List <List <Map<String,String>>> lOldDataRequirementsSourceListOfLists = NavigationTemplates.getPointingThroughPath_fromBusOrRel_Bulk(iContext,
					lListPHIDAsList,sourceCapsuleSideRel,accumulate);

			nbResults = lOldDataRequirementsSourceListOfLists.size();
			if(nbResults == nbInstAtInput)
			{
				for (int j=0;j<nbResults;j++)
				{
					List<Map<String,String>> lOldDataRequirementSourceListOfMaps = lOldDataRequirementsSourceListOfLists.get(j);
					List<INavBusObject> sourceDRLs = new ArrayList<INavBusObject>();
					INavBusConnection inst = iMBOMInstances.get(j);
					for(Map<String,String> data:lOldDataRequirementSourceListOfMaps)
					{
						String connPID = data.get("physicalid");
						String connType = data.get("type");
						Oxid connOxid = new Oxid(connPID, connType, BaseKind.businessobject);
						Oxid connOxidArray[] = null;
						INavBusObject DRLObj = new NavBusObjectOxid(iContext, connOxid);
						sourceDRLs.add(DRLObj);
					}
					result.put(inst,sourceDRLs);
				}
			}
			else 	throw new MBOMWebException(MBOMWebException.Navigation_ErrorCode , "we don't get as many output as input, something failed in navigation");
		}
		catch(Exception ex)
		{
			// Logs the failure and rethrows the same exception object unchanged.
			this._log.catching(ex);
			throw ex;
		}
		this._log.exit(result);
		return result;
	}

	/**
	 * @param iContext
	 * @param iObject: a continuous MBOM reference (DELFmiFunctionPPRContinuousReference, DELFmiFunctionServiceContinuousReference or MBOMContinuousInProcessItem)
	 * @return the dimension type (AREA, LENGTH, VOLUME or MASS) of the DELFmiMagnitudeExt extension, or null if none
	 * @throws CommonWebException
	 */
	private IMBOMExtensionMngt.DELDimensionType  isDELFmiMagnitudeExtAdded(Context iContext,
			INavBusObject iObject) throws CommonWebException, Exception{

	IMBOMExtensionMngt.DELDimensionType disNotMagnitude = null;
		if(iContext == null ||
				iObject == null )
		{
			this._log.trace("[isDELFmiMagnitudeExtAdded]: input is invalid ");
			throw new CommonWebException(CommonWebException.badInput_ErrorCode,"One of the inputs is null");
		} else {
			Oxid oid = ((IOxIdentifiable)iObject).getOxid();
			String igtIContinuousMBOMRefType = oid.getType();
			  
			// Only the three continuous reference kinds are accepted; any other type throws
			// unsupportedType. Duplicate calls this only for the two continuous function kinds, so
			// that error does not arise there.
			if ( !_dicoServices.isKindOf(iContext,igtIContinuousMBOMRefType, "DELFmiFunctionPPRContinuousReference")  && 
				 !_dicoServices.isKindOf(iContext,igtIContinuousMBOMRefType, "DELFmiFunctionServiceContinuousReference") &&
				 !_dicoServices.isKindOf(iContext,igtIContinuousMBOMRefType, "MBOMContinuousInProcessItem") )  {
				this._log.debug("ERROR: MBOMExtensionMngt.isDELFmiMagnitudeExtAdded: unsupported type for iContinuousMBOMRef");
				throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[]{igtIContinuousMBOMRefType}, "type "+ igtIContinuousMBOMRefType +" is not supported");
			}else{
				String idInst = oid.getPhysicalid();
				BusinessObject bus =  new BusinessObject(idInst);
				// The interfaces are read straight from the business object with the instance's
				// physical id. For each magnitude interface, the V_DimensionType text is mapped.
				// Example: "AREA" gives AREA, and an unknown text keeps the previous result.
				BusinessInterfaceList listOfIf= bus.getBusinessInterfaces(iContext);
				for(int i=0; i<listOfIf.size(); i++){
					BusinessInterface ifsInstance = (BusinessInterface)listOfIf.get(i);
					String ifName = ifsInstance.getName();
					if(_dicoServices.isKindOf(iContext,ifName, "DELFmiMagnitudeExt")){
			
					Object val= private_GetAttributeValue( iContext ,  iObject ,  "DELFmiMagnitudeExt.V_DimensionType") ; 
					if ( null != val ) 
					{
						if ( val.equals("AREA"))       disNotMagnitude = IMBOMExtensionMngt.DELDimensionType.AREA;
					    else if ( val.equals("LENGTH"))disNotMagnitude = IMBOMExtensionMngt.DELDimensionType.LENGTH;
						else if ( val.equals("VOLUME")) disNotMagnitude = IMBOMExtensionMngt.DELDimensionType.VOLUME;
					    else if ( val.equals("MASS")) 	disNotMagnitude = IMBOMExtensionMngt.DELDimensionType.MASS;
					    
					}
					} }
				}
		
		}
		
			return disNotMagnitude;

}

	/**
	 * Check whether the new child is compatible with reference types of those
	 * existing in MBOM
	 * 
	 * @param iContext
	 * @param iNewChildObject
	 * @param iChildOfExistingLink
	 * @return true if new reference is compatible with those listed in
	 *         navigation of MBOM
	 */
	private boolean areAuthorizedReferenceTypes(Context iContext, INavBusObject iNewChildObject,
			INavBusObject iChildOfExistingLink) throws CommonWebException, MatrixException
	{
		boolean result = false;
		// Any null input gives false instead of an exception.
		if(iContext == null || iNewChildObject == null || iChildOfExistingLink == null)
		{
			return result;
		}	
		else
		{
			//get the type names of the child of the initial existing child
			String typeName = ((IOxIdentifiable) iChildOfExistingLink).getOxid().getType();

			// get the type name of the input new child
			String newObjectTypeName = ((IOxIdentifiable) iNewChildObject).getOxid().getType();

			//check the two types are authorized to be aggregated under the same parent
			IKweDictionary kweDictionary = KweInterfacesServices.getKweDictionary();
			if(null==kweDictionary){
				this._log.debug("ERROR: MBOMConnectionAuthoringServices.areAuthorizedReferenceTypes: knowledge dictionary is not found");
				throw new CommonWebException(CommonWebException.serviceNotFound_ErrorCode, new String[]{"IKweDictionary"}, "knowledge dictionary is not found");
			} 

			// elementType2: existing child, elementType1: new child
			IKweType elementType2 = kweDictionary.findType(iContext, typeName);		
			IKweType elementType1 = kweDictionary.findType(iContext, newObjectTypeName);

			// A type name the knowledge dictionary cannot resolve leaves result false.
			if ( null != elementType2 && null != elementType1 )
			{
				// The branch is chosen by the first kind the existing child matches, in this
				// order, so a type that is a kind of several entries is judged only by the first.
				// Some pairs are one-way: an existing Fasten accepts a new DetailedFasten, but an
				// existing DetailedFasten accepts only DetailedFasten. An existing Provide accepts
				// Provide and ProcessContinuousProvide, and an existing ProcessContinuousProvide accepts
				// Provide. An existing child that matches no entry gives false.
				if (elementType2.isaKindOf("Fasten") ){
					if ( elementType1.isaKindOf("Fasten") ||
							elementType1.isaKindOf("DetailedFasten") )
						result = true;
				} else if (elementType2.isaKindOf("DetailedFasten") ){
					if (  elementType1.isaKindOf("DetailedFasten") )
						result = true;
				} else if (elementType2.isaKindOf("Unfasten") ) {
					if (  elementType1.isaKindOf("Unfasten") )
						result = true;
				} else if (elementType2.isaKindOf("SplitProcess") ) {
					if (  elementType1.isaKindOf("SplitProcess") )
						result = true;
				} else if (elementType2.isaKindOf("Disassemble") ) {
					if (  elementType1.isaKindOf("Disassemble") )
						result = true;
				} else if (elementType2.isaKindOf("Installation") ) {
					if (  elementType1.isaKindOf("Installation") )
						result = true;
				} else if (elementType2.isaKindOf("DiscreteByProduct") || elementType2.isaKindOf("ElementaryEndItem") ) {
					if (  elementType1.isaKindOf("DELFmiFunctionPPRCreateReference") ||   
							elementType1.isaKindOf("Transform") )
						result = true;
				} else if (elementType2.isaKindOf("Provide") ) {
					if (  elementType1.isaKindOf("DELFmiFunctionPPRCreateReference") ||
							elementType1.isaKindOf("Provide") ||
							elementType1.isaKindOf("ProcessContinuousProvide") ||
							elementType1.isaKindOf("Transform") )
						result = true;
				} else if (elementType2.isaKindOf("DELFmiFunctionPPRCreateReference") ) {
					if (  elementType1.isaKindOf("DELFmiFunctionPPRCreateReference"))
						result = true;
				} else if (elementType2.isaKindOf("Transform") ) {
					if (  elementType1.isaKindOf("Transform"))
						result = true;
				} else if (elementType2.isaKindOf("ProcessContinuousProvide")) {
					if (  elementType1.isaKindOf("DELFmiFunctionPPRContinuousReference") ||
						  elementType1.isaKindOf("Provide")	)	
						result = true;
				} else if (elementType2.isaKindOf("DELFmiFunctionPPRContinuousReference") ) {
					if (  elementType1.isaKindOf("DELFmiFunctionPPRContinuousReference"))
						result = true;
				} else if (elementType2.isaKindOf("DELServiceAssemblyReference") ) {
					// Assembly, kit and part service references each accept any of the five
					// service kinds, while attaching and spare items further down accept only
					// their own kind.
					if (  elementType1.isaKindOf("DELServiceAssemblyReference") ||
						  elementType1.isaKindOf("DELServicePartReference") ||							
						  elementType1.isaKindOf("DELServiceKitReference") ||
						  elementType1.isaKindOf("DELServiceAttachingItemReference") ||
						  elementType1.isaKindOf("DELServiceSpareItemReference")
						  )
								result = true;
				} else if (elementType2.isaKindOf("DELServiceKitReference") ) {
					if (  elementType1.isaKindOf("DELServiceAssemblyReference") ||
							elementType1.isaKindOf("DELServicePartReference") ||
							elementType1.isaKindOf("DELServiceKitReference") ||
							elementType1.isaKindOf("DELServiceAttachingItemReference") ||
							elementType1.isaKindOf("DELServiceSpareItemReference")
							) 
						result = true;
				} else if (elementType2.isaKindOf("DELServicePartReference") ) {
					if (  elementType1.isaKindOf("DELServiceAssemblyReference") ||
							elementType1.isaKindOf("DELServicePartReference") ||
							elementType1.isaKindOf("DELServiceKitReference") ||
							elementType1.isaKindOf("DELServiceAttachingItemReference") ||
							elementType1.isaKindOf("DELServiceSpareItemReference")
							) 
						result = true;
				} else if (elementType2.isaKindOf("DELContinuousServicePartReference") ) {
					if (  elementType1.isaKindOf("DELContinuousServicePartReference") )
						result = true;
				} else if (elementType2.isaKindOf("DELServiceAttachingItemReference") ) {
					if (  elementType1.isaKindOf("DELServiceAttachingItemReference") ) result = true;
				} else if (elementType2.isaKindOf("DELServiceSpareItemReference") ) {
					if (  elementType1.isaKindOf("DELServiceSpareItemReference") ) result = true;
				} else if (elementType2.isaKindOf("MBOMContinuousPhaseReference") ) {
					if (  elementType1.isaKindOf("MBOMContinuousPhaseReference") ) result = true;
				} else if (elementType2.isaKindOf("MBOMContinuousInProcessItem") ) {
					if (  elementType1.isaKindOf("MBOMContinuousInProcessItem") ) result = true;
				}
				else if(elementType2.isaKindOf("DELConstructionStructure") )  
				{
					if (  elementType1.isaKindOf("DELConstructionStructure") )  
						result = true;
				} else if(elementType2.isaKindOf("DELConstructionWorkPackageEach") )  
				{
					if (  elementType1.isaKindOf("DELConstructionWorkPackageEach") )  result = true;
				} else if(elementType2.isaKindOf("DELConstructionWorkPackageGroup") )  
				{
					if (  elementType1.isaKindOf("DELConstructionWorkPackageGroup") )  result = true;
				} else if(elementType2.isaKindOf("DELConstructionWorkPackageLength") )  
				{
					if (  elementType1.isaKindOf("DELConstructionWorkPackageLength") )  result = true;
				} else if(elementType2.isaKindOf("DELConstructionWorkPackageArea") )  
				{
					if (  elementType1.isaKindOf("DELConstructionWorkPackageArea") )  result = true;
				} else if(elementType2.isaKindOf("DELConstructionWorkElementEach") )  
				{
					if (  elementType1.isaKindOf("DELConstructionWorkElementEach") )  result = true;
				} else if(elementType2.isaKindOf("DELConstructionWorkElementArea") )  
				{
					if (  elementType1.isaKindOf("DELConstructionWorkElementArea") )  result = true;
				} else if(elementType2.isaKindOf("DELConstructionWorkElementLength") )  
				{
					if (  elementType1.isaKindOf("DELConstructionWorkElementLength") )  result = true;
				}
			}
		}	 
		return result;
	}


	/**
	 * Holds whether at least one implement link exists on children, together with full and partial
	 * lower scope lists; as an inner class, each instance is bound to an enclosing service object.
	 */
	class ImplementInfosOnChildren {

		boolean isAtLeastOneImplementLinkOnChildren;
		List<INavBusObject> lowerScopes;
		List<INavBusObject> lowerPartialScopes;

		/**
		 * This constructor leaves lowerPartialScopes null; use the three-argument form when
		 * partial scopes are known.
		 */
		public ImplementInfosOnChildren(boolean iIsAtLeastOneImplementLinkOnChildren,
				List<INavBusObject> iLowerScopes){
			isAtLeastOneImplementLinkOnChildren= iIsAtLeastOneImplementLinkOnChildren;
			lowerScopes= iLowerScopes ;
		}

		public ImplementInfosOnChildren(boolean iIsAtLeastOneImplementLinkOnChildren,
				List<INavBusObject> iLowerScopes,List<INavBusObject> iLowerPartialScopes){
			isAtLeastOneImplementLinkOnChildren = iIsAtLeastOneImplementLinkOnChildren;
			lowerScopes= iLowerScopes;
			lowerPartialScopes = iLowerPartialScopes;
		}

	}
}

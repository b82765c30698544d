package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**  
 * 
 * For management of Mapping of XCAD Identifier and the representation of Quidam objet in :
 * <li> 3DEXPERIENCE (using Model)
 * <li> XDB Native dataJDBC
 * <li> XCAD Application (using CATIA, AUTOCAD )
 * 
 * <br>Quidam objet : Objet issus de donnees natives (XDB XCAD ) vers la PLM
 * on en dresse un double plan "mappe". entre PLM et 'exterieur'
 */
 public interface IMappingXCADServices
{
    
    /**
     * Implicitly static final as an interface field; its string value repeats the field name.
     */
    static public final String DEFAULT_REF_XCAD_ID_FOR_3DEXP_CREATION = "DEFAULT_REF_XCAD_ID_FOR_3DEXP_CREATION";
    
/**
 * Retrieve XCAD Identifier
 * @param iContext
 * @param mappingOwner : Object mappe 
 * @param contextReference : usageContainer
 * @param targetObject : Object de mapping 
 * @param XCADOrigin : de quelle coté
 * @return
 * @throws CommonWebException
 */
	public  String getXCADIdentifer(Context iContext, INavBusObject mappingOwner, INavBusObject contextReference, INavBus targetObject, String XCADOrigin) throws CommonWebException, MatrixException ;	
	
	/**
	 * bulk version of getXCADIdentifier
	 * @param iContext
	 * @param inputOwnerMap : inputOwner : Object mappé , <inputContextRef : usage Container, [INavBus Object  Mappé]
	 * @param XCADOrigin
	 * @return HashMap : key : object de type : INavBus (Object de Mapping ) , value :  XCADIdentifier
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public  HashMap<INavBus, String> bulk_getXCADIdentifier(Context iContext, Map<INavBusObject,Map<INavBusObject, List<INavBus>>> inputOwnerMap, String XCADOrigin) throws CommonWebException, MatrixException ;

	/**
	 * retrieve XCAD Identifiers that may be associated to one Object
	 * @param iContext
	 * @param mappingOwner
	 * @param usageContainer
	 * @param XCADOrigin
	 * @return List of XCADIdentifier
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
		public  List<String> getXCADIdentifiers(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, String XCADOrigin) throws CommonWebException, MatrixException ;	
	
		/**
		 * Set XCADIdentifier
		 * @param iContext
		 * @param mappingOwner : INavBusObject (and in inheritance INavBusCoupledRef too)
		 * @param usageContainer : INavBUsObject (for Filter only)
		 * @param targetObject : INavBus (filter only)
		 * @param XCADIdentifier
		 * @param XCADOrigin
		 * @throws CommonWebException
		 * @throws MatrixException
		 */
		public  void setXCADIdentifier(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, INavBus targetObject,  String XCADIdentifier, String XCADOrigin) throws CommonWebException, MatrixException ;	

		/**
		 * Set XCADIdentifier Bulk
		 * @param iContext
		 * @param inputOwnerMap
		 * @param XCADOrigin
		 * @throws CommonWebException
		 * @throws MatrixException
		 */
			public  void setXCADIdentifiers(Context iContext, Map<INavBusObject, Map<INavBusObject, Map<INavBus, String>>> inputOwnerMap, String XCADOrigin) throws CommonWebException, MatrixException ;
			
			/**
			 * Get Orphean Object for XCAD, for one XCAD IDentifier
			 * @param iContext
			 * @param mappingOwner
			 * @param usageContainer
			 * @param XCADIdentifer
			 * @param XCADOrigin
			 * @return
			 * @throws CommonWebException
			 * @throws MatrixException
			 */
			public  INavBus get3DExpObject(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, String XCADIdentifer,  String XCADOrigin) throws CommonWebException, MatrixException ;	
	
			/**
			 * retrieve the ref XCAD Identifer of one relation
			 * @param iContext
			 * @param mappingOwner
			 * @param usageContainer
			 * @param relation
			 * @param XCADOrigin
			 * @return ref XCAD identifier
			 * @throws CommonWebException
			 * @throws MatrixException
			 */
			
			public  String getRefIdentifier(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, INavBusConnection relation, String XCADOrigin) throws CommonWebException, MatrixException ;	

			/**
			 *@param iContext
			 * @param inputOwnerMap : Map of map : key mapping-Owner , value : new HashMap : key : usageContainer , value : inputRelations
			 * @param flags : key : instance of the current input parameter list (users of this method should define a key for every input parameter in order to retrieve the correct result at the end)
			 *                value : flag
			 *                				if false => returns the ref identifier with the context mapping owner
			 *                                      if true => returns the ref identifier with the top of the context mapping similar to : ['CorporateID-TopMapNode'.'CorporateID'.'CorporateID-TopMapNode'.'CorporateID']
			 * @return HashMap : key : mappingOwner-usage container-instance of the current input parameter list value: refXCADIdentifier
			 * @throws CommonWebException
			 * @throws MatrixException
			 */
			public  HashMap<INavBusConnection, String> bulk_getRefIdentifier(Context iContext, Map<INavBusObject, Map<INavBusObject, List<INavBusConnection>>> inputOwnerMap, Map<INavBusConnection,Boolean> flags) throws CommonWebException, MatrixException ;
			
			/**
			 * set a ref XCAD identifier for one relation
			 * @param iContext
			 * @param mappingOwner
			 * @param usageContainer
			 * @param relation
			 * @param refIdentifier
			 * @throws CommonWebException
			 * @throws MatrixException
			 */
			public  void updateRefIdentifier(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, INavBusConnection relation, String refIdentifier) throws CommonWebException, MatrixException ;	
	
			/**
			 * Bulk update driven by MappingLineInput items. Unlike updateRefIdentifier, no
			 * refIdentifier value is passed, and the CAD origin is given per line instead of per
			 * call.
			 */
			public  void updateRefIdentifiers(Context iContext, List<MappingLineInput>inputList) throws CommonWebException, MatrixException ;	

			
			/**
			 * register a reference object on mapping (update the current Mapping Line with Quidam input inputRef)
			 * @param iContext
			 * @param mappingOwner : object mappé
			 * @param usageContainer
			 * @param refIdentifier : input refIdentifier (to be reactivated)
			 * @param activate  : flag to register the refIdentifier as derived 
			 * @throws CommonWebException
			 * @throws MatrixException
			 */
			@Deprecated
			public  void register(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, String refIdentifier, boolean activate, String XCADOrigin) throws CommonWebException, MatrixException ;	

			/**
			 * Deprecated. The overload two below takes the same arguments plus contextAttributes
			 * and additionalParameters.
			 */
			@Deprecated
			public  void register(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, INavBusConnection contextInstance, String refIdentifier, boolean activate, String XCADOrigin) throws CommonWebException, MatrixException ;	

			/**
			 * Deprecated. The last register overload takes the same map plus context attributes
			 * grouped by dictionary entity and additionalParameters.
			 */
			@Deprecated
			public  void register(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, Map<INavBusConnection, String> contextInstanceXCADIdentifier, boolean activate, String XCADOrigin) throws CommonWebException, MatrixException ;	
			
			/**
			 * Current form of the first register overload. It adds the context attributes and an
			 * additional parameter table.
			 */
			public  void register(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, String refIdentifier, boolean activate, String XCADOrigin, List<IPLMDictionaryPublicAttributeItf> contextAttributes, Hashtable<String, Object> additionalParameters) throws CommonWebException, MatrixException ;	

			/**
			 * Current form of the contextInstance overload, with the same two extra arguments as
			 * the one above.
			 */
			public  void register(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, INavBusConnection contextInstance, String refIdentifier, boolean activate, String XCADOrigin, List<IPLMDictionaryPublicAttributeItf> contextAttributes, Hashtable<String, Object> additionalParameters) throws CommonWebException, MatrixException ;	
			
			//activate each refIdentifier associated with its rel
			//connection type (Name) + Attribute value
			public  void register(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, Map<INavBusConnection, String> contextInstanceXCADIdentifier, boolean activate, String XCADOrigin, 
					Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> contextAttributes, Hashtable<String, Object> additionalParameters) throws CommonWebException, MatrixException ;

			/**
			 * Removes a list of ref identifiers in one call. Unlike register, it has no activate
			 * flag and no attribute or parameter arguments.
			 */
			public  void unregister(Context iContext, INavBusObject mappingOwner, INavBusObject usageContainer, List<String> refIdentifiers, String XCADOrigin) throws CommonWebException, MatrixException ;
			
			/**
			 * Plain holder for one line of updateRefIdentifiers. Fields are package-private and
			 * not final, so code in this package can change them after construction. The
			 * constructor checks nothing, so any field may be null.
			 */
			public static class MappingLineInput {
				INavBusObject mappingOwner;
				INavBusObject contextRef;
				INavBusConnection instanceOf;
				String CADOrigin;
				public MappingLineInput(INavBusObject mappingOwner, INavBusObject contextRef,
						INavBusConnection instanceOf, String CADOrigin) {
					this.mappingOwner = mappingOwner;
					this.contextRef = contextRef;
					this.instanceOf = instanceOf;
					this.CADOrigin = CADOrigin;
				}
				public INavBusObject getMappingOwner() {
					return mappingOwner;
				}
				/**
				 * Returns the contextRef field; the getter name differs from the field name.
				 */
				public INavBusObject getContextReference() {
					return contextRef;
				}
				public INavBusConnection getInstanceOf() {
					return instanceOf;
				}
				public String getCADOrigin() {
					return CADOrigin;
				}
			}
};

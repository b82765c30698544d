package com.lanvebex.platform.model.services.XSS;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.AttributesAccess;
import com.lanvebex.platform.model.itf.IXCADSynchroStampServices;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.util.I3DxLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;

/**
 * Computes XCAD synchro stamps (XSS) for references and instances.
 */
public class  XCADSynchroStampServices implements IXCADSynchroStampServices
{
  private XLogger                   _log;

  /**
   * Name of the cestamp attribute
   */
  public static final String        CESTAMP_ATTR          = "cestamp";
  
  /**
   * Stamp string for an entity with no queried attributes, no default cestamp and no extra stamp.
   * It is always Base64-decoded rather than hashed, so every character must stay in the Base64
   * alphabet or decoding throws IllegalArgumentException.
   */
  public static final String        EMPTY_XSS             = "NOSYNCHROSTAMP";

  /**
   * The markers are written only when unset attributes are included. With them, an unset attribute
   * and an attribute set to the empty string give different stamps. Without them, both add only
   * the attribute name.
   */
  private static final String       isSetAddedString      = ":SET:";
  private static final String       isUnsetAddedString    = ":UNSET:";
  // Attributes queried when no attribute list is given
  private static final List<String> defaultAttributes = Collections.unmodifiableList(Arrays.asList("cestamp"));


  //************************************************************************************//
  //                                             CONSTRUCTOR AND INITIALIZATION         //
  //************************************************************************************//
  public  XCADSynchroStampServices()
  {
    this._log = new I3DxLogger("I3DX_COMMON_LOGGER", this.getClass());
  }
  
  /*
   * Returns the stamp bytes for input data. Parameters follow same rules as bulk method.
   */
  public byte[]  getStamp(final Context                                ctx, 
                          final INavBusObject                          theRef, 
                          final List<IPLMDictionaryPublicAttributeItf> theAttributes, 
                          final boolean                                computeWithUnsetAttributes,
                          final Hashtable<String, Object>              params)
    throws CommonWebException
  {
    // Wraps the single reference into one-element bulk inputs. The bulk call puts an entry for
    // every input entity, so the lookup below finds theRef.
    List<INavBusObject> input_objects = new ArrayList<INavBusObject>(1);
    input_objects.add(theRef);
    Map<INavBusObject, Boolean> compute_with_unset = new HashMap<INavBusObject, Boolean>();
    compute_with_unset.put(theRef, computeWithUnsetAttributes);
    Hashtable<INavBusObject, byte[]> xss_result = this.bulk_getStamp_reference(ctx, input_objects, theAttributes, compute_with_unset, params);
    return xss_result.get(theRef);
  }
  public byte[]  getStamp(final Context                                ctx, 
                          final INavBusConnection                      theInstance, 
                          final List<IPLMDictionaryPublicAttributeItf> theAttributes, 
                          final boolean                                computeWithUnsetAttributes,
                          final Hashtable<String, Object>              params)
    throws CommonWebException
  {
    // Same one-element wrapping as the reference overload, through the instance bulk path.
    List<INavBusConnection> input_objects = new ArrayList<INavBusConnection>(1);
    input_objects.add(theInstance);
    Map<INavBusConnection, Boolean> compute_with_unset = new HashMap<INavBusConnection, Boolean>();
    compute_with_unset.put(theInstance, computeWithUnsetAttributes);
    Hashtable<INavBusConnection, byte[]> xss_result = this.bulk_getStamp_instance(ctx, input_objects, theAttributes, compute_with_unset, params);
    return xss_result.get(theInstance);
  }

  public byte[]  getStamp(final Context                                ctx, 
                          final INavBusObject                          theRef, 
                          final List<IPLMDictionaryPublicAttributeItf> theAttributes, 
                          final boolean                                computeWithUnsetAttributes)
    throws CommonWebException
  {
    // Same as the overload taking params, but with no extra parameters.
    List<INavBusObject> input_objects = new ArrayList<INavBusObject>(1);
    input_objects.add(theRef);
    Map<INavBusObject, Boolean> compute_with_unset = new HashMap<INavBusObject, Boolean>();
    compute_with_unset.put(theRef, computeWithUnsetAttributes);
    Hashtable<INavBusObject, byte[]> xss_result = this.bulk_getStamp_reference(ctx, input_objects, theAttributes, compute_with_unset);
    return xss_result.get(theRef);
  }
  public byte[]  getStamp(final Context                                ctx, 
                          final INavBusConnection                      theInstance, 
                          final List<IPLMDictionaryPublicAttributeItf> theAttributes, 
                          final boolean                                computeWithUnsetAttributes)
    throws CommonWebException
  {
    // Same as the overload taking params, but with no extra parameters.
    List<INavBusConnection> input_objects = new ArrayList<INavBusConnection>(1);
    input_objects.add(theInstance);
    Map<INavBusConnection, Boolean> compute_with_unset = new HashMap<INavBusConnection, Boolean>();
    compute_with_unset.put(theInstance, computeWithUnsetAttributes);
    Hashtable<INavBusConnection, byte[]> xss_result = this.bulk_getStamp_instance(ctx, input_objects, theAttributes, compute_with_unset);
    return xss_result.get(theInstance);
  }
  

  /**
   * Computes a stamp for every input instance and returns a Map from instance --> stamp.
   * Same as the 5-argument version without extra parameters.
   * 
   * @param ctx context
   * @param theInstances : existing instances to compute XSS
   * @param theAttributes : Attributes to put in the stamp. Cannot be null, but can be empty (default attributes are then used).
   * @param computeWithUnsetAttributes : In case an attr is not valued, include it (unset) or not in the computation
   * @return Map which might be empty
   * @throws CommonWebException
   */
  public Hashtable<INavBusConnection, byte[]>  bulk_getStamp_instance(final Context                                ctx, 
                                                                      final List<INavBusConnection>                theInstances, 
                                                                      final List<IPLMDictionaryPublicAttributeItf> theAttributes, 
                                                                      final Map<INavBusConnection, Boolean>        computeWithUnsetAttributes)
    throws CommonWebException
  {
    return this.bulk_getStamp_instance(ctx, theInstances, theAttributes, computeWithUnsetAttributes, null);
  }
  /**
   * Computes a stamp for every input object and returns a Map from object --> stamp.
   * Same as the 5-argument version without extra parameters.
   * 
   * @param theObjects - existing objects to compute XSS
   * @param theAttributes - Attributes to put in the stamp
   * @param computeWithUnsetAttributes - In case an attr is not valued, include it (unset) or not in the computation
   *                  
   * @return Map which might be empty
   * @throws CommonWebException
   */
  public Hashtable<INavBusObject, byte[]> bulk_getStamp_reference(Context                                ctx, 
                                                                  List<INavBusObject>                    theObjects, 
                                                                  List<IPLMDictionaryPublicAttributeItf> theAttributes,
                                                                  Map<INavBusObject, Boolean>            computeWithUnsetAttributes)
    throws CommonWebException
  {
    return this.bulk_getStamp_reference(ctx, theObjects, theAttributes, computeWithUnsetAttributes, null);
  }

  /**
   * Computes a stamp for every input instance and returns a Map from instance --> stamp.
   * Cestamp is used in the XSS signature when no attributes are given, except if decided otherwise in parameters.
   * 
   * @param ctx context
   * @param theInstances : existing instances to compute XSS
   * @param theAttributes : Attributes to put in the stamp.
   *     theAttributes cannot be null... but can be empty (default) with CESTAMP use based on extra parameters.
   * @param computeWithUnsetAttributes : In case an attr is not valued, include it (unset) or not in the computation
   * @param params Hashtable of extra parameters, may be null
   * @return Map which might be empty
   * @throws CommonWebException
   */
  public Hashtable<INavBusConnection, byte[]> bulk_getStamp_instance(final Context                                ctx, 
                                                                     final List<INavBusConnection>                theInstances, 
                                                                     final List<IPLMDictionaryPublicAttributeItf> theAttributes,
                                                                     final Map<INavBusConnection, Boolean>        computeWithUnsetAttributes,
                                                                     final Hashtable<String, Object>              params)
    throws CommonWebException
  {
    // A null or empty list returns at once, before the attribute check, so a null attribute list
    // is not rejected in that case. The reference path instead rejects a null list and accepts an
    // empty one.
    if (theInstances == null || theInstances.isEmpty())
      return new Hashtable<INavBusConnection, byte[]>(0);
    
    if (theAttributes == null)
      throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                                   "XCADSynchroStampServices::bulk_getStamp_instance() - No input attributes to compute XCADSynchroStamp were found.");
    // Debug
    if (this._log.isDebugEnabled())
    {
      this._log.debug("Inputs:");
      this._log.debug("- Instances:");
      for (INavBusConnection instance : theInstances)
        this._log.debug("-- {}", instance);
      this._log.debug("- Attributes:");
      for (IPLMDictionaryPublicAttributeItf attr : theAttributes)
        this._log.debug("-- {}", attr.getName());
      this._log.debug("- New XSS Computation map: (TRUE = compute with unset attributes)");
      if (computeWithUnsetAttributes != null && !computeWithUnsetAttributes.isEmpty())
        for (Map.Entry<INavBusConnection, Boolean> entry : computeWithUnsetAttributes.entrySet())
          this._log.debug("-- [{}, {}]", entry.getKey(), entry.getValue());
      this._log.debug("- Parameters:");
      if (params != null && !params.isEmpty())
        for (Map.Entry<String, Object> entry : params.entrySet())
          this._log.debug("-- [{}, {}]", entry.getKey(), entry.getValue());
    }

    // Null params become an empty table because computeMD5Map reads extra_params without a null
    // check.
    Hashtable<String, Object>                                                  extra_params       = (params != null) ? params : new Hashtable<String, Object>(0);
    int c_nb = theInstances.size();
    int a_nb = theAttributes.size();
    Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> instance_attr      = null;
    Map<INavBus, Map<String, Object>>                               instance_def_attr  = null;
    Hashtable<INavBusConnection, byte[]>                                              result             = new Hashtable<INavBusConnection, byte[]>(c_nb);
    // The entities are copied into a list of the common supertype used by the attribute queries.
    // The casts back at the end rely on the keys being these same objects.
    List<INavBus>                                                                   entity_list        = new ArrayList<INavBus>(c_nb);
    for (INavBusConnection inst : theInstances)
      entity_list.add(inst);
    // Only key presence counts, so any value, even false, disables the cestamp. It only matters
    // when no attributes are given: with attributes, the query below runs anyway.
    boolean no_cestamp = (extra_params.get("NO_CESTAMP") != null);
    if (a_nb > 0)
    {
      try
      {
        // Explicit attributes take precedence over the cestamp default. This path passes no extra
        // query tags.
        instance_attr = ((AttributesAccess) BrowseServicesProvider.getAttributesAccessServices()).getPublicAttributes_bulk(ctx, entity_list, theAttributes, null);
      }
      catch (CommonWebException | MatrixException e)
      {
        throw new CommonWebException("XCADSynchroStampServices::bulk_getStamp_instance() - Query Failed.", e);
      }
    }
    else if (!no_cestamp)
    {
      try
      {
        // With no attributes and the cestamp allowed, only the stored cestamp is read. With
        // NO_CESTAMP set, neither query runs and computeMD5Map receives two null maps.
        instance_def_attr = MdNavigationBaseServices.getNavBusModelerAttributes(ctx, entity_list, defaultAttributes);
      }
      catch (MatrixException e)
      {
        throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
                                     "XCADSynchroStampServices::bulk_getStamp_instance() - Query for default attributes Failed.", e);
      }
    }

    // Every entity of entity_list is a key of the returned table, so the cast only meets
    // INavBusConnection objects.
    Hashtable<INavBus, byte[]> limited_list = this.computeMD5Map(entity_list, instance_def_attr, instance_attr, computeWithUnsetAttributes, extra_params);
    for (INavBus nav : limited_list.keySet())
      result.put((INavBusConnection) nav, limited_list.get(nav));
    return result;
  }
  /**
   * Computes a stamp for every input object and returns a Map from object --> stamp.
   * Cestamp is used in the XSS signature when no attributes are given, except if decided otherwise in parameters.
   * 
   * @param theObjects - existing objects to compute XSS
   * @param theAttributes - Attributes to put in the stamp
   * @param extra_params - Hashtable. It can be null or an empty Hashtable if not necessary with preferred XSS parameters.
   * 
   * @return a Map, which might be empty
   * @throws CommonWebException
   */
  public Hashtable<INavBusObject, byte[]> bulk_getStamp_reference(      Context                                ctx, 
                                                                        List<INavBusObject>                    theObjects, 
                                                                        List<IPLMDictionaryPublicAttributeItf> theAttributes,
                                                                        Map<INavBusObject, Boolean>            computeWithUnsetAttributes,
                                                                  final Hashtable<String, Object>              extra_params)
    throws CommonWebException
  {
    // A null list is rejected here, unlike on the instance path. An empty list goes on and yields
    // an empty table.
    if (theObjects == null)
      throw new CommonWebException(CommonWebException.badInput_ErrorCode, 
                                   "XCADSynchroStampServices::bulk_getStamp_reference - Input reference list is null.");

    if (theAttributes == null)
      throw new CommonWebException(CommonWebException.badInput_ErrorCode, 
                                   "XCADSynchroStampServices::bulk_getStamp_reference - Input attribute list is null.");

    if (this._log.isDebugEnabled())
    {
      this._log.debug("Inputs:");
      this._log.debug("- References:");
      for (INavBusObject cao : theObjects)
        this._log.debug("-- {}", cao);
      this._log.debug("- Attributes:");
      for (IPLMDictionaryPublicAttributeItf attr : theAttributes)
        this._log.debug("-- {}", attr.getName());
      this._log.debug("- New XSS Computation map: (TRUE = compute with unset attributes)");
      if (computeWithUnsetAttributes != null && !computeWithUnsetAttributes.isEmpty())
        for (Map.Entry<INavBusObject, Boolean> entry : computeWithUnsetAttributes.entrySet())
          this._log.debug("-- [{}, {}]", entry.getKey(), entry.getValue());
      this._log.debug("- Parameters:");
      if (extra_params != null && !extra_params.isEmpty())
        for (Map.Entry<String, Object> entry : extra_params.entrySet())
          this._log.debug("-- [{}, {}]", entry.getKey(), entry.getValue());
    }

    Hashtable<String, Object>                                                  extra_params_2       = (extra_params != null) ? extra_params : new Hashtable<String, Object>(0);
    int c_nb = theObjects.size();
    int a_nb = theAttributes.size();
    Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> ref_attr           = null;
    Map<INavBus, Map<String, Object>>                               ref_def_attr       = null;
    Hashtable<INavBusObject, byte[]>                                              result             = new Hashtable<INavBusObject, byte[]>(c_nb);
    List<INavBus>                                                                   entity_list        = new ArrayList<INavBus>(c_nb);
    for (INavBusObject item : theObjects)
      entity_list.add(item);
    // Only key presence counts. It only matters when no attributes are given.
    boolean no_cestamp = (extra_params_2.get("NO_CESTAMP") != null);

    if (a_nb > 0)
    {
      try
      {
    	 Object computeWithAllVersions = null;
    	 // Ask for attribute values as strings only
    	 Hashtable otherTags = new Hashtable<>();
    	 // Values are asked for as strings only on this path; the instance path passes null tags.
    	 otherTags.put("I3DX_ONLY_USE_STRING_AS_KWE_TYPES", true);
         ref_attr = ((AttributesAccess) BrowseServicesProvider.getAttributesAccessServices()).getPublicAttributes_bulk(ctx, entity_list, theAttributes, otherTags);
      }
      catch (CommonWebException | MatrixException e)
      {
        throw new CommonWebException("XCADSynchroStampServices::bulk_getStamp_reference() - Query Failed.", e);
      }
    }
    else if (!no_cestamp)
    {
      try
      {
        ref_def_attr = MdNavigationBaseServices.getNavBusModelerAttributes(ctx, entity_list, defaultAttributes);
      }
      catch (MatrixException e)
      {
        throw new CommonWebException(CommonWebException.internalDefault_ErrorCode,
                                     "XCADSynchroStampServices::bulk_getStamp_reference() - Query for default attributes Failed.", e);
      }
    }

    // Every entity of entity_list is a key of the returned table, so the cast only meets
    // INavBusObject objects.
    Hashtable<INavBus, byte[]> limited_list = this.computeMD5Map(entity_list, ref_def_attr, ref_attr, computeWithUnsetAttributes, extra_params_2);
    for (INavBus nav : limited_list.keySet())
      result.put((INavBusObject) nav, limited_list.get(nav));
    return result;
  }
  

  /**
   * Compute MD5 indexes for every entity with such attributes set or unset, according to the computeWithUnsetAttributes specified
   * 
   * @param entity_list entities to stamp
   * @param defaultAttrValues default attribute values per entity, may be null
   * @param instance_attr queried attribute values per entity, may be null
   * @param computeWithUnsetAttributes per entity, whether unset attributes are included (true if absent)
   * @param extra_params - hashtable of special instructions for XSS computation
   *               
   * @return The map containing every entity --> stamp
   * @throws CommonWebException
   */
  private Hashtable<INavBus, byte[]>  computeMD5Map(final List<INavBus>                                                    entity_list, 
                                                    final Map<INavBus, Map<String, Object>>                                defaultAttrValues,
                                                    final Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>>   instance_attr, 
                                                    final Map<? extends INavBus, Boolean>                                  computeWithUnsetAttributes, 
                                                    final Hashtable<String, Object>                                        extra_params)
    throws CommonWebException
  {
    // A non-empty TRANSACTION_CESTAMP replaces the stored cestamp for every entity. An empty
    // string switches to a per-entity value from TRANSACTION_CESTAMP_MAP. When the key is absent,
    // stored values are used.
    Map<INavBus, String> interface_map = (extra_params != null) ? (Map<INavBus, String>) extra_params.get("TRANSACTION_CESTAMP_MAP") : null;
    String               cestamp       = (extra_params != null) ? (String) extra_params.get("TRANSACTION_CESTAMP") : "";
    
    Hashtable<INavBus, byte[]> result = new Hashtable<INavBus, byte[]>();
    // Both flags are decided once for the whole batch, not per entity.
    boolean fill_it = (instance_attr != null && !instance_attr.isEmpty());
    boolean default_attr = (defaultAttrValues != null && !defaultAttrValues.isEmpty());

    // EXTRA_STAMP maps each entity to a string appended to its stamp. A single string applies to
    // every entity.
    Object                     extraStamp          = extra_params.get("EXTRA_STAMP");
    Hashtable<INavBus, String> additionalStampList;
    if (extraStamp instanceof String)
    {
      additionalStampList = new Hashtable<INavBus, String>();
      for (final INavBus nav : entity_list)
        additionalStampList.put(nav, (String) extraStamp);
    }
    else
      additionalStampList = (Hashtable<INavBus, String>) extraStamp;
    boolean has_additionalStamp = (additionalStampList != null && !additionalStampList.isEmpty());
    
    boolean no_cestamp = (extra_params.get("NO_CESTAMP") != null);
    // Only a non-empty EXTRA_STAMP map conflicts with NO_CESTAMP; an empty one is accepted.
    if (no_cestamp)
    {
      if (has_additionalStamp)
        throw new CommonWebException(CommonWebException.badInput_ErrorCode, 
                                     "XCADSynchroStampServices - NO_CESTAMP and EXTRA_STAMP extra params are mutually exclusive.");
    }
    for (final INavBus nav : entity_list)
    {
      String stamp_string = "";
      // An entity absent from the map, or no map at all, means unset attributes are included.
      boolean with_unset = ((computeWithUnsetAttributes == null) || !computeWithUnsetAttributes.containsKey(nav)) ? true : computeWithUnsetAttributes.get(nav).booleanValue();
      boolean has_additional = false;
      if (has_additionalStamp)
        has_additional = (additionalStampList.containsKey(nav) == true);
      
      // Queried attributes take precedence: an entity with an extra stamp still gets its attribute
      // string, with the extra string appended after it.
      if (fill_it)
      {
        stamp_string = buildStampFromQuery(instance_attr.get(nav), with_unset);
      }
      else if (default_attr && !has_additional)
      {
        // On the default path, an entity with an extra stamp skips the cestamp, so its stamp is
        // the MD5 of the extra string alone.
        Map<String, Object> attr_map    = defaultAttrValues.get(nav);  
        String              evi_cestamp = cestamp;
        // Only the empty string triggers the per-entity lookup. A null TRANSACTION_CESTAMP keeps
        // evi_cestamp null, so the stored value is used.
        if (cestamp != null && cestamp.isEmpty())
          evi_cestamp = (interface_map.get(nav) != null) ? interface_map.get(nav) : "";
        stamp_string = buildStampFromDefaultQuery(attr_map, evi_cestamp);
      }
      else if (!has_additional)
      {
        // Neither attributes, nor cestamp: empty stamp
        stamp_string = EMPTY_XSS;
      }

    	// EMPTY_XSS is never decorated. Entities with an extra stamp never reach that branch, so
    	// their extra string is appended to whatever base was built, possibly "".
    	if(!EMPTY_XSS.equals(stamp_string))
		{
			if (has_additional)
			{
				stamp_string += additionalStampList.get(nav); // decorating with additionnal stamp string
			}
		}
      this._log.debug(" COMPUTED STAMP ==== " +  stamp_string);

      // Stamp to MD5, except if no attributes were queried: the stamp string is then Base64-decoded
      result.put(nav, ((fill_it || default_attr)
    		  ? this.stampToMD5(stamp_string) : this.decodeXSS(stamp_string)));
    }

    return result;
  }

  /**
   * Builds the signature string used for later MD5 conversion from an attribute = value hashmap, attributes sorted by name.
   *    With unset attributes: <attribute name> + ":SET:" + <attribute value> or <attribute name> + ":UNSET:"
   *    Otherwise: <attribute name> + <attribute value, empty if unset>
   * 
   * @param map - map of attributes to include in the XSS generation
   * @param computeWithUnsetAttributes - whether the SET/UNSET markers are added
   * 
   * @return built string used to generate an MD5
   */
  private String  buildStampFromQuery(final Map<IPLMDictionaryPublicAttributeItf, IKweValue> map,
                                      final boolean                                         computeWithUnsetAttributes) 
    throws CommonWebException
  {
    String                                s = "";
    Map<String, IPLMDictionaryPublicAttributeItf>  attr_map  = new HashMap<String, IPLMDictionaryPublicAttributeItf>();
    List<String>                          attr_s_l  = new ArrayList<String>();
    // Two attributes with the same name both appear in the string, each with the value of the one
    // stored last in attr_map.
    for (final IPLMDictionaryPublicAttributeItf attr : map.keySet())
    {
      String string_attr = attr.getName();
      attr_map.put(string_attr, attr);
      attr_s_l.add(string_attr);
    }
    // Sorting by name makes the stamp independent of the map's iteration order.
    Collections.sort(attr_s_l);

    // Example: a="1" and b unset give "a:SET:1b:UNSET:" with markers, and "a1b" without them.
    for (final String attr_name : attr_s_l)
    {
      String value = "";
      IPLMDictionaryPublicAttributeItf attr = attr_map.get(attr_name);
      s = s + attr_name;
      if (computeWithUnsetAttributes)
      {
        // A missing value counts as unset.
        if (map.get(attr) == null || !map.get(attr).isSet())
          s = s + XCADSynchroStampServices.isUnsetAddedString;
        else
        {
          s = s + XCADSynchroStampServices.isSetAddedString;
          value = map.get(attr).asString();
        }
      }
      else
      {
        if ((map.get(attr) != null) && map.get(attr).isSet())
          value = map.get(attr).asString();
      }
      s = s + value;
    }
    this._log.debug("XCADSynchroStampServices::buildStampFromQuery : " + s);
    return s;
  }
  /**
   * Only keys listed in defaultAttributes are kept. A non-empty ref_cestamp replaces the stored
   * value: with stored "7", an empty override gives "cestamp7" and override "9" gives "cestamp9".
   * A null stored value with no override becomes "cestampnull" through string concatenation. An
   * entity with no cestamp key gives "".
   */
  private String  buildStampFromDefaultQuery(final Map<String, Object> map, final String ref_cestamp)
  {
    String s = "";
    for (String key : map.keySet())
    {
      if (defaultAttributes.contains(key))
      {
        if (key.equals(XCADSynchroStampServices.CESTAMP_ATTR) && (ref_cestamp != null) && !ref_cestamp.isEmpty())
        {
          s += key;
          s += ref_cestamp;
        }
        else
        {
          s += key + (String) map.get(key);
        }
      }
    }
    this._log.debug("XCADSynchroStampServices::buildStampFromDefaultQuery : " + s);
    return s;
  }

  /**
   * Computes the 16-byte MD5 digest of the stamp string
   */
  public byte[]  stampToMD5(final String list_of_attributes_XCAD) throws CommonWebException
  {
    byte[] result;
    try
    {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // The bytes come from the platform default charset, so stamps of non-ASCII text depend on
      // it.
      result = md.digest(list_of_attributes_XCAD.getBytes());
      if (result.length != 16)
        throw new CommonWebException("XSStampServices", 
                                     " Wrong size for the MD5's XSS : " + 
                                     result.length + 
                                     " for an input string of size " + 
                                     list_of_attributes_XCAD.length());
    }
    catch (NoSuchAlgorithmException e)
    {
      throw new CommonWebException("XSStampServices", "Failed to find MD5 Algorithm.", e);
    }
    this._log.debug("XCADSynchroStampServices::stampToMD5 : " + Arrays.toString(result));
    return result;
  }

  /**
   * Initializes parameters for the XSS service
   */
  public Hashtable<String, Object>  initXSSParams(final boolean noCestamp, final String additionalStamp)
  {
    // Keys are set only when requested, because the presence of NO_CESTAMP, not its value, is what
    // gets tested.
    Hashtable<String, Object> result = new Hashtable<String, Object>(0);
    if (noCestamp)
      result.put("NO_CESTAMP", true);
    if (additionalStamp != null)
      result.put("EXTRA_STAMP", additionalStamp);
    return result;
  }

  /**
   * Initializes parameters for the XSS service
   */
  public Hashtable<String, Object>  initXSSParams(final boolean                          noCestamp,
                                                  final Hashtable<INavBus, String> additionalStamps)
  {
    Hashtable<String, Object> result = new Hashtable<String, Object>(0);
    if (noCestamp)
      result.put("NO_CESTAMP", true);
    if (additionalStamps != null)
      result.put("EXTRA_STAMP", additionalStamps);
    return result;
  }

  /**
   * Extract only parameters of interest for the XCADSynchroStampServices interface
   * 
   * @param inputMap of values for a public interface or abstraction covering the XSS service. 
   *           Inner parameters are extracted and passed onto the XSS services.
   * @return - hashtable for XCADSynchroStampServices parameters. Empty if no params
   */
  public  Hashtable<String, Object> extractXSSParams(final Hashtable<String, Object> inputMap)
  {
    if (inputMap == null)
      return new Hashtable<String, Object>(0);
    Hashtable<String, Object> result = new Hashtable<String, Object>(0);
    for (String key : inputMap.keySet())
    {
      // NO_CESTAMP is copied as true whatever its input value. Every other key, including
      // TRANSACTION_CESTAMP and TRANSACTION_CESTAMP_MAP, is dropped.
      if (key.equals("NO_CESTAMP"))
        result.put("NO_CESTAMP", true);
      else if (key.equals("EXTRA_STAMP"))
        result.put("EXTRA_STAMP", inputMap.get(key));
      else if (key.equals("NO_CESTAMP_MAP"))
        result.put("NO_CESTAMP_MAP", (Hashtable<IPLMDictionaryPublicEntityItf, Boolean>) inputMap.get(key));
    }
    return result;
  }


  /**
   * From a type map to a cestamp value, with types resolved through the cache by their names.
   * 
   * @param extraParams - hashtable for XCADSynchroStampServices parameters (previously extracted with this class if necessary)
   * @param types_cache - cache of types to get with respect to their names.
   * @return the hashtable of use preferences - possibly empty.
   */
  public  Hashtable<IPLMDictionaryPublicEntityItf, Boolean> getTypeToNoCestampMap(final Hashtable<String, Object> extraParams, final XSSTypeCache types_cache)
  {
    // extraParams must be non-null. A missing or null NO_CESTAMP_MAP gives an empty map.
    Hashtable<IPLMDictionaryPublicEntityItf, Boolean> cestamp_map = new Hashtable<IPLMDictionaryPublicEntityItf, Boolean>();
    if (!extraParams.containsKey("NO_CESTAMP_MAP") || extraParams.get("NO_CESTAMP_MAP") == null)
      return cestamp_map;

    Hashtable<IPLMDictionaryPublicEntityItf, Boolean> preference_map = (Hashtable<IPLMDictionaryPublicEntityItf, Boolean>) extraParams.get("NO_CESTAMP_MAP");
    for (IPLMDictionaryPublicEntityItf type_in : preference_map.keySet())
    {
      // Types are re-keyed through the cache by name. A name absent from the cache yields a null
      // key, which Hashtable.put rejects with NullPointerException. Input types sharing a name
      // collapse into one entry.
      cestamp_map.put(types_cache.getTypeFromName(type_in.getName()), preference_map.get(type_in));
    }
    return cestamp_map;
  }

  //************************************************************************************//
  //                                       XSS Tools                                      //
  //************************************************************************************//
  
  /**
   * Encodes a byte array to get a readable String equivalence
   * @param the_bytes Array containing the XSS
   * @return Base64 encoded String
   */
  public String  encodeXSS(byte[] the_bytes)
  {
    return Base64.getEncoder().encodeToString(the_bytes);
  }

  /**
   * Decodes a Base64 String into bytes
   * @param encoded_XSS
   * @return the decoded XSS
   */
  public byte[] decodeXSS(String encoded_XSS)
  {
    return Base64.getDecoder().decode(encoded_XSS);
  }
}

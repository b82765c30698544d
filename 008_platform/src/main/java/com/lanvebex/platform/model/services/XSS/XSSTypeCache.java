package com.lanvebex.platform.model.services.XSS;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Cache of types by name and of the XSS attributes of each type.
 */
public class  XSSTypeCache
{
  private Map<String, List<IPLMDictionaryPublicAttributeItf>> type_to_attributes_map; 
  private Map<String, IPLMDictionaryPublicEntityItf>         typeName_to_type_map;
  
  public  enum MOD   { STRICT, INTERSECT, DEFAULT };
  
  /**
   * Additional types are optional in the constructor:
   * userTypes and relationTypes are type names which, if not already found in the attributes map,
   * are looked up in the dictionary and added to the cache.
   */
  
  public  XSSTypeCache(Context                                                          context,
                       Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> target_xss_attributes_map,
                       Set<String>                                                       userTypes, 
                       Set<String>                                                       relationTypes)
                           throws CommonWebException, MatrixException
  {
    if (target_xss_attributes_map == null)
      throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "No Attributes defined to compute XSS (null input)");

    // 1) Build the caches from type names to types and to their attributes
    int nb_items = target_xss_attributes_map.size();
    type_to_attributes_map = new HashMap<String, List<IPLMDictionaryPublicAttributeItf>>(nb_items);
    typeName_to_type_map   = new HashMap<String, IPLMDictionaryPublicEntityItf>(nb_items);
    
    // For duplicate names, the first entity is kept as the type, but the attribute list of the
    // last one iterated replaces earlier lists.
    for (IPLMDictionaryPublicEntityItf entity : target_xss_attributes_map.keySet())
    {
      String key_type = entity.getName();
      if (!typeName_to_type_map.containsKey(key_type))
        typeName_to_type_map.put(key_type, entity);
      List<IPLMDictionaryPublicAttributeItf> attrList = target_xss_attributes_map.get(entity);
      // The caller's list is stored as is, so changes made through it, or through lists returned
      // by getRelatedAttributes, show in the cache.
      this.type_to_attributes_map.put(key_type, attrList);
    }

    // 2) if necessary, possibly add some types to be looked at: 
    IPLMDictionaryPublicItf dico = (new IPLMDictionaryPublicFactory()).getDictionary();
    // The dictionary is required even when no user or relation types are given.
    if (dico == null)
    {
      throw new CommonWebException(CommonWebException.internalDefault_ErrorCode, "Failed to retrieve PLM Public dictionary.");
    }
    if (userTypes != null)
    {
      for (String userType : userTypes)
      {
        // Names already known, from the map or an earlier set, are not looked up again. Whatever
        // getClass returns is stored under the name.
        if (!typeName_to_type_map.containsKey(userType))
        {
          IPLMDictionaryPublicClassItf class_item = dico.getClass(context, userType);
          typeName_to_type_map.put(userType, class_item);
        }
      }
    }
    if (relationTypes != null)
    {
      for (String relType : relationTypes)
      {
        if (!typeName_to_type_map.containsKey(relType))
        {
          IPLMDictionaryPublicClassItf class_item = dico.getClass(context, relType);
          typeName_to_type_map.put(relType, class_item);
        }
      }
    }
  }
  
  public IPLMDictionaryPublicEntityItf getTypeFromName(String name)
  {
    return typeName_to_type_map.get(name);
  }
  
  // Returns the attributes cached for the type name, or an empty list if none
  public List<IPLMDictionaryPublicAttributeItf> getRelatedAttributes(Context context, IPLMDictionaryPublicEntityItf theType) throws CommonWebException, MatrixException
  {
    return getRelatedAttributes(context, theType, MOD.STRICT);
  }
  
  public List<IPLMDictionaryPublicAttributeItf> getRelatedAttributes(Context context, IPLMDictionaryPublicEntityItf theType, MOD mod) throws CommonWebException, MatrixException
  {
    // Lookup is by type name only, so any entity with the same name gets the same cached list. A
    // missing name gives a new empty list that is not stored.
    List<IPLMDictionaryPublicAttributeItf> result = this.type_to_attributes_map.get(theType.getName());
    if (result == null)
    {
      result = new ArrayList<IPLMDictionaryPublicAttributeItf>(0);
    }
    return result;
  }
}

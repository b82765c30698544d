package com.lanvebex.platform.model.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicInterfaceItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/** 
 * Gives access to business attributes of model objects.
 *  
 * <P>
 * The attributes names are the java public short names of the corresponding dictionary elements.
 */
public interface IAttributesAccess
{
    /** Gives values of the given business attributes.
     * @param iContext Current context
     * @param iOxid Object which attributes we want to retrieve
     * @param iAttributeShortNameList List of business attributes' short names. It can't be null.
     * @return Map where keys are the short names requested and values are of the objects with the corresponding type
     */
    @Deprecated
    Map<String, Object> getAttributes(Context iContext, Oxid iOxid, List<String> iAttributeShortNameList) throws MatrixException, CommonWebException;
    
    /** Gives values of the given business attributes for several objects.
     * @param iContext Current context
     * @param iIdsList List of Objects which attributes we want to retrieve
     * @param iAttributeShortNameList List of business attributes' short names. It can't be null.
     * @return List of Maps where keys are BusinessAttribute's short names requested and values are of the objects with the corresponding type
     */
    @Deprecated
    List<Map<String, Object>> getAttributes_bulk(Context iContext, List<Oxid> iIdsList, List<String> iAttributeShortNameList) throws MatrixException, CommonWebException;
  
    /** Modify given business attributes of object.
     * @param iContext Current context
     * @param iOxid Object on which we want to modify attributes
     * @param iAttributesMap Map where keys are attributes' short names and values are values the attributes must take
     */
    @Deprecated
    void setAttributes(Context iContext, Oxid iOxid, Map<String, Object> iAttributesMap) throws MatrixException, CommonWebException;
    
    /** Modify given business attributes of several objects.
     * @param iContext Current context
     * @param iIdsList List of object on which we want to modify attributes
     * @param iAttributesMapList List where dimension i has the same size and correspond to the object at dimension i of iIdsList.
     * It contains Map where keys are attributes' short names and values are values the attributes must take, for the object of same index.
     */
    @Deprecated
    void setAttributes_bulk(Context iContext, List<Oxid> iIdsList, List<Map<String, Object>> iAttributesMapList) throws MatrixException, CommonWebException;
     
    /**Gives the exhaustive list of the public interfaces associated to a given object
     * @param iContext Current context
     * @param iOxid Oxid of the object which associated interfaces are to be retrieved
     * @return Array of associated interfaces' names. If no interfaces are associated, the array is empty.
     */
    @Deprecated
    String[] getAssociatedInterfacesName(Context iContext, Oxid iOxid) throws MatrixException, CommonWebException;

/** Retrieves values of the given business attributes of all the available interfaces of the given object.<BR>
 *  The given attributes corresponding interfaces may not be instantiated. In this case, values set in 
 *  the dictionary are retrieved.
 *  <P>An attribute is associated to an interface only by its name and type. Thus, multiple interfaces can 
 *  have the same attribute, BUT the user must know its way of updating them in the KweValue Map
 * @param iContext Current context
 * @param iNavBus Object which attributes we want to retrieve
 * @param iPublicAttributesList List of public business attributes. It can't be null nor empty.
 * @return Map where keys are the public attributes and values are the values of attributes, set to the object.<BR>
 * (this is not the key of BusinessAttributes from 'getAttributes' method, as here it may be ambiguous)<BR>
 * Setting a new value to the initial Map or adding/removing an entry is perfectly useless and pernicious.
 */
@Deprecated
Map<IPLMDictionaryPublicAttributeItf, Object> getNavBusPublicAttributes(Context iContext, INavBus iNavBus, List<IPLMDictionaryPublicAttributeItf> iPublicAttributesList) throws MatrixException, CommonWebException;
  
/** Bulk method for retrieving values of the given business attributes of all associated interfaces of all
 *  the given Objects.
 *  <P>see {@link #getNavBusPublicAttributes}
 * @param iContext Current context
 * @param iBusList List of objects which attributes we want to retrieve
 * @param iAttributeShortNameList List of public business attributes. It can't be null nor empty.
 * @return Map where keys are the objects and values are Maps where keys are the public attributes
 * and values are the values of each attribute, set to the object.
 * @see #getNavBusPublicAttributes
 */
 @Deprecated
 Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> getNavBusPublicAttributes_bulk(Context iContext, List<INavBus> iBusList, List<IPLMDictionaryPublicAttributeItf> iAttributeShortNameList) throws MatrixException, CommonWebException;
 
  /**
   * Non-deprecated form of getNavBusPublicAttributes_bulk with the same inputs. The only
   * difference is that each value comes back typed as IKweValue rather than Object. Despite its
   * name, iAttributeShortNameList holds dictionary attribute descriptors, not short-name strings.
   * Those descriptors are also the inner map keys, so an attribute shared by several interfaces is
   * told apart by its descriptor, as getNavBusPublicAttributes explains. The outer map is keyed by
   * the INavBus objects given in iBusList.
   */
  public Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> getPublicAttributes_bulk(Context iContext, List<INavBus> iBusList, List<IPLMDictionaryPublicAttributeItf> iAttributeShortNameList) throws MatrixException, CommonWebException;

/** Retrieves values of all the attributes, for the given Object.<BR>
 *  The given attributes corresponding interfaces may not be instantiated. In this case, values set in 
 *  the dictionary are retrieved.
 *  <P>see getNavBusObjectAttributes in the kwe implementation of navBusObjectItf
 * @param iContext Current context
 * @param iNavBus Object which attributes we want to retrieve
 * @return Map where keys are the public attributes and values are their values.
 */
 @Deprecated
 Map<IPLMDictionaryPublicAttributeItf, Object> getAllNavBusPublicAttributes(Context iContext, INavBus iNavBus) throws MatrixException, CommonWebException;

/** Bulk method for retrieving of values of all the attributes, for a list of given NavBus Objects.<BR>
 *  The given attributes corresponding interfaces may not be instantiated. In this case, values set in 
 *  the dictionary are retrieved.
 *  <P>see getNavBusObjectAttributes in the kwe implementation of navBusObjectItf
 * @param iContext Current context
 * @param iBusList List of objects which attributes we want to retrieve
 * @return Map where keys are Objects, and values are the corresponding attributes.
 */
 @Deprecated
 Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> getAllNavBusPublicAttributes_bulk(Context iContext, List<INavBus> iBusList) throws MatrixException, CommonWebException;
 
 /**
  * Non-deprecated form of getAllNavBusPublicAttributes_bulk. It takes no attribute list: every
  * attribute of each object is returned, and values are typed as IKweValue instead of Object. Like
  * the other bulk reads, the outer key is the INavBus from iBusList and the inner key is the
  * dictionary attribute descriptor.
  */
 Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> getAllPublicAttributes_bulk(Context iContext, List <INavBus> iBusList) throws MatrixException, CommonWebException;
 
 /** Modification of Navigable bus' public attributes.
 * In fact, only the public business interfaces' attributes of the Nav Bus object are modified.
 * @param iContext Current context
 * @param iNavBus Object on which attributes are to be modified
 * @param iPublicAttributesMap Map where keys are public business attributes (Dictionary stuff) to be modified and values are
 * the values we want the attributes to take
 */
 void setNavBusPublicAttributes(Context iContext, INavBus iNavBus, Map<IPLMDictionaryPublicAttributeItf, Object> iPublicAttributesMap) throws MatrixException, CommonWebException;
 
 /** Modification of Navigable bus' public attributes. Bulk method.
 * Here, the attributes' public business interfaces are checked, in order to be sure that it is possible to modify the attributes (and
 * thus, that the objects supports the public interfaces).<BR>
 * If the checking fails, no interface is modified.<BR>
 * If an attribute was a local one, it is presently transfered to the interface and deleted from the object.
 * @param iContext Current context
 * @param iAttributesByBusMap Map where keys are Navigable buses, and value is a Map where
 * keys are public business attributes (Dictionary stuff) to be modified and values are
 * the values we want the attributes of this object to take
 */
 void setNavBusPublicAttributes_bulk(Context iContext, Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> iAttributesByBusMap) throws MatrixException, CommonWebException;

  /**Tells for a given navigable bus object which are the interfaces associable to this object, whithout taking care 
   * of their effective instanciation, nor of their deepness.
   * Bulk method.
   * @param iContext Current context
   * @param iBusList List of navigable bus objects
   * @return Map recording the associable interfaces for each input navigable bus objects.
   */
  Map<INavBus, List<IPLMDictionaryPublicInterfaceItf>> getAssociatedInterfaces_bulk(Context iContext, List<INavBus> iBusList) throws MatrixException, CommonWebException;

  /**Tells for a given object which are the interfaces associable to this object, whithout taking care 
   * of their effective instanciation, nor of their deepness.
   * @param iContext Current context
   * @param iNavBus Navigable bus object
   * @return List of interface.
   */
  List<IPLMDictionaryPublicInterfaceItf> getAssociatedInterfaces(Context iContext, INavBus iNavBus) throws MatrixException, CommonWebException;
  
};

/*
 * Declares services for opening XCAD data: computing the IPrdXCADOperation lists needed to update
 * XCAD objects from sources, fetching the MD5 and file name of authoring files, building and
 * expanding navigation trees from occurrences, and reading public attributes of occurrences
 * grouped by type. Update operations come in a single form and in a map form keyed by the object
 * to update. Each of those two forms also has a deprecated variant without applicative properties
 * or options. Several methods declare a bare Exception, so callers must catch broadly.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusTree;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPrdXCADOpenServices {

  /**
   * Key text for the MD5 entry. Together with Filename it matches the two items named by
   * getXCADAuthoringFileMD5AndFilename, which returns a String-to-String map for each object.
   */
  static final String MD5       = "MD5";
  static final String Filename  = "Filename";
  
  /**
   * Two boolean switches, onGeometry and onAttribute, plus attributes grouped by dictionary
   * entity, shape the operation list computed for one object and one source.
   */
  List<IPrdXCADOperation> getOperationToUpdateXCADObject(Context context, INavBusObject xcadObjectToUpdate, INavBusObject source, boolean onGeometry, boolean onAttribute,
      Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> dctApplicativeProperies, Hashtable<String, Object> extraOptions) throws CommonWebException, MatrixException;
  
  /**
   * Map form, in which each object to update maps to a list of sources and comes back mapped to
   * its own list of operations.
   */
  Map<INavBusObject, List<IPrdXCADOperation>> getOperationsToUpdateXCADObjects(Context context, Map<INavBusObject, List<INavBusObject>> source,
      boolean onGeometry, boolean onAttribute,  Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> dctApplicativeProperies, Hashtable<String, Object> extraOptions) throws CommonWebException, MatrixException;
  
  /**
   * Takes a map from object to document and returns a String-to-String map for each object.
   */
  HashMap<INavBusObject, HashMap<String, String>> getXCADAuthoringFileMD5AndFilename(Context contex, Map<INavBusObject, INavBusObject> xcadDocuments) throws CommonWebException, MatrixException;

  /**
   * Deprecated. createNavBusTreeListFromIdLists takes the same list of String lists and returns
   * the same list of trees.
   */
  @Deprecated
  List<INavBusTree> createNavBusTreeListFromPidLists(Context context, List<List<String>> pidOccurrenceList) throws Exception;

  List<INavBusTree> createNavBusTreeListFromIdLists(Context context, List<List<String>> idOccurrenceList) throws Exception;

  /**
   * Shorter overload that takes only occurrences, an assembly representation type and an int
   * depth. The next overload adds selectables, a where clause, and relationship and business type
   * filters.
   */
  INavBusTree expandXCADProductStructure(Context context, List<INavBus> occurrencesToExpand, String assemblyRepType, int depth) throws Exception;

  INavBusTree expandXCADProductStructure(Context context, List<INavBus> occurrencesToExpand, String assemblyRepType, int depth, String selectables,
              String where,List<String> relTypes, List<String> busTypes) throws Exception;

  /**
   * Expands from one root object and its child objects under a caller-built IExpandProfile, such
   * as one from IProductExpandProfileFactory.
   */
  INavBusTree expandProductStructure(Context context, INavBusObject rootObject, List<INavBusObject> childObjects, IExpandProfile profile) throws Exception;

  /**
   * Both occurrence helpers read the same List of INavBus: one returns a single leaf object and
   * the other a list of prefix objects.
   */
  INavBusObject getLeafNodeFromOccurences(Context context, List<INavBus> occurences) throws Exception;

  List<INavBusObject> getPrefixFromOccurences(Context context, List<INavBus> occurences) throws Exception;

  /**
   * Deprecated. getPublicAttributesFromTypes takes the same inputs and returns values typed as
   * IKweValue instead of Object.
   */
  @Deprecated
  Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, Object>> getNavBusPublicAttributesFromTypes(Context context, List<INavBus> occurrenceList,
              Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> mapAppPropertiesPublicAttributesByType) throws MatrixException, CommonWebException;

  Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> getPublicAttributesFromTypes(Context context, List<INavBus> occurrenceList, Map<IPLMDictionaryPublicEntityItf, List<IPLMDictionaryPublicAttributeItf>> mapAppPropertiesPublicAttributesByType)
      throws MatrixException, CommonWebException;

  /**
   * Deprecated overloads of the two update-operation methods, without applicative properties or
   * extra options.
   */
  @Deprecated
  List<IPrdXCADOperation> getOperationToUpdateXCADObject(Context context, INavBusObject xcadObjectToUpdate, INavBusObject source, boolean onGeometry, boolean onAttribute) throws CommonWebException, MatrixException;
  
  @Deprecated
  Map<INavBusObject, List<IPrdXCADOperation>> getOperationsToUpdateXCADObjects(Context context, Map<INavBusObject, List<INavBusObject>> source, boolean onGeometry, boolean onAttribute) throws CommonWebException, MatrixException;

  
}

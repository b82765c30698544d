/*
 * Builds resource expand profiles from dictionary class descriptors by turning each non-null
 * descriptor into its name and passing the names, where clauses and depth to
 * ResourceExpandProfile. The profile then keeps only names that are kind of VPMReference or
 * VPMInstance. Both input lists must be non-null, since the loops iterate over them directly.
 */
package com.lanvebex.platform.model.resource.implementation;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.resource.itf.IResourceExpandProfileFactory;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ResourceExpandProfileFactory implements IResourceExpandProfileFactory
{

  /**
   * The expandType value becomes the profile's depth level. Both where clauses are stored
   * unchanged and may come back as null from the profile getters.
   */
  public IExpandProfile getExpandProfile(Context context,
                                         List<IPLMDictionaryPublicClassItf> i_bosToExpand,
                                         List<IPLMDictionaryPublicRelationClassItf> i_relationsToExpand,
                                         String sWhereClauseOnBos,
                                         String sWhereClauseOnLinks,short expandType)
      throws CommonWebException, MatrixException
  {
    List<String> relationTypes = new ArrayList<>();
    List<String> businessTypes = new ArrayList<>();

    // Null descriptors are skipped. If no business type survives, as with a list holding only
    // nulls, the profile keeps its default VPMReference pattern.
    for (IPLMDictionaryPublicClassItf itf : i_bosToExpand)
      if (itf != null) businessTypes.add(itf.getName());

    // Likewise, an empty result leaves the relationship pattern at its VPMInstance default.
    for (IPLMDictionaryPublicRelationClassItf itf : i_relationsToExpand)
      if (itf != null) relationTypes.add(itf.getName());

    return new ResourceExpandProfile(context,expandType, businessTypes, relationTypes, sWhereClauseOnBos,sWhereClauseOnLinks);
  }

  /**
   * Builds the same profile as the other overload and also stores the compiled filter form, which
   * the profile returns from getFilterExpression.
   */
  public IExpandProfile getExpandProfile(Context context,
                                         List<IPLMDictionaryPublicClassItf> i_bosToExpand,
                                         List<IPLMDictionaryPublicRelationClassItf> i_relationsToExpand,
                                         String sWhereClauseOnBos,
                                         String sWhereClauseOnLinks,
                                         short expandType,
                                         String efdStringCompiledForm)
      throws CommonWebException, MatrixException
  {
	    List<String> relationTypes = new ArrayList<>();
	    List<String> businessTypes = new ArrayList<>();

	    for (IPLMDictionaryPublicClassItf itf : i_bosToExpand)
	      if (itf != null) businessTypes.add(itf.getName());

	    for (IPLMDictionaryPublicRelationClassItf itf : i_relationsToExpand)
	      if (itf != null) relationTypes.add(itf.getName());

	    return new ResourceExpandProfile(context,expandType, businessTypes, relationTypes, sWhereClauseOnBos,sWhereClauseOnLinks, efdStringCompiledForm);
  }

}

/*
 * Builds IExpandProfile objects for product expansion from a depth, where clauses, and
 * relationship or type lists, plus one variant for XCAD assembly representations. Depth is a short
 * in every builder. The factory also supplies a 3D part shape filter where clause and can turn off
 * duplicate prevention on an existing profile.
 */
package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;
import com.lanvebex.platform.model.itf.nav.INavBus;

import java.util.List;

public interface IProductExpandProfileFactory {
  
  IExpandProfile getProductExpandProfile(short depth, String where, String busRelWhere, String busWhere, List<String> relsToExpand,
      List<String> typesToExpand);

  IExpandProfile getProductXCADExpandProfile(short depth, String assemblyRepToExpand);

  IExpandProfile getProductExpandProfileWithProductRepTypes(short maxLevels, String immediateConnWhereClause, String connWhereClause, String busWhereClause,
      List<String> parentRep, List<String> childRep);

  /**
   * This is the only overload that takes root objects to exclude, and the only builder that
   * declares CommonWebException.
   */
  IExpandProfile getProductExpandProfile(short depth, String where, List<INavBus> rootObjectsToExclude, String busRelWhere, String busWhere, List<String> relTypesToExpand,
      List<String> busTypesToExpand) throws CommonWebException;
  IExpandProfile getProductExpandProfileWithProductRefTypes(short depth, String where, String relWhere, String busWhere, List<String> relTypesToExpand, List<String> busTypesToExpand);
  IExpandProfile getProductExpandProfileWithProductTypes(short maxLevels, String immediateConnWhereClause, String connWhereClause, String busWhereClause, List<String> parentRep, List<String> childRep);

  String get3DPartShapeFilterWhereClause();
  /**
   * Takes an already built profile and returns a profile with the duplicate prevention option
   * turned off.
   */
  IExpandProfile disablePreventDuplicatesOptionOnExpandProfile(IExpandProfile expandProfileExcludingLoaded) throws CommonWebException;
  
}

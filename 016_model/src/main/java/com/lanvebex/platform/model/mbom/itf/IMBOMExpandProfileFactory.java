package com.lanvebex.platform.model.mbom.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicRelationClassItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IExpandProfile;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Interface for service for getting ExpandProfile.
 *
 *
 */
@SuppressWarnings("all")
public interface IMBOMExpandProfileFactory {

  /**
   * This method retrieves the ExpandProfile object for a particular user which stores the [sourceType / relation/
   * targetType] instance, for a specific expand depth level, usually this method is called to view
   * either first or N level.
   *
   *
   * @param context This object wraps the valid ENOVIA context of the current user, and cannot be null.
   * @param sourceTypeList - list of String refers types for which expand is requested.
   * @param relationList - list of String refers relations for which expand is requested.
   * @param targetTypeList - list of String refers types for which expand is requested.
   * @param expandLevel The depth of the expand level for which the Expand operation is to be
   *        performed.
   * @return Provides an instance of the IExpandProfile which is used in the service call to control
   *         which objects to expand from any given object.
   * @see IExpandProfile
   * @exception CommonWebException if any generic error occurs
   * @throws MatrixException MatrixException exception originates from core or Mx server
   */
  public IExpandProfile getStructureExpandProfile(Context context,
      List<String> sourceTypeList, List<String> relationList,
      List<String> targetTypeList, short expandLevel)
      throws CommonWebException, MatrixException;

  /**
   * This method retrieves the ExpandProfile object for a particular user which stores the [sourceType / relation/
   * targetType] instance, for a specific expand depth level, usually this method is called to view
   * either first or N level.
   *
   *
   * @param context This object wraps the valid ENOVIA context of the current user.
   * @param sourceTypeClass - list of Objects for which expand is requested.
   * @param relationClass - list of relation objects for which expand is requested.
   * @param targetTypeClass - target type for which expand is requested.
   * @param expandType either EXPAND_FROM or EXPAND_TO seeFor valid values.
   * @param depth The depth of the expand level for which the Expand operation is to be performed.
   * @return Provides an instance of the IExpandProfile which is used in the service call to control
   *         which objects to expand from any given object.
   * @see IExpandProfile
   * @exception CommonWebException if any generic error occurs
   * @throws MatrixException MatrixException exception originates from core or Mx server
   */
  public IExpandProfile getExpandProfile(Context context,
      List<IPLMDictionaryPublicClassItf> sourceTypeClass,
      List<IPLMDictionaryPublicRelationClassItf> relationClass,
      String targetTypeClass, String expandType,
      short depth) throws CommonWebException, MatrixException;


  /**
   * This method retrieves the IExpandProfile object for a particular user which stores the [sourceType / relation/
   * targetType] instance , for a specific expand depth level, usually this method is called to view
   * either first or N level.
   *
   *
   * @param context This object wraps the valid ENOVIA context of the current user.
   * @param sourceTypeClass - list of Objects for which expand is requested.
   * @param relationClass - list of relation objects for which expand is requested.
   * @param targetTypeClass - target type for which expand is requested.
   * @param expandType either EXPAND_FROM or EXPAND_TO.
   * @param depth The depth of the expand level for which the Expand operation is to be performed.
   * @param mode - "ALL"/"CHECKOUT"/"CHECKIN" mode for generating PPR command object
   * @return Provides an instance of the IExpandProfile which is used in the service call to control
   *         which objects to expand from any given object.
   * @see IExpandProfile
   * @exception CommonWebException if any generic error occurs
   * @throws MatrixException MatrixException exception originates from core or Mx server
   */
  public IExpandProfile getExpandProfile(Context context,
      List<IPLMDictionaryPublicClassItf> sourceTypeClass,
      List<IPLMDictionaryPublicRelationClassItf> relationClass,
      String targetTypeClass, String expandType,
      short depth, String mode) throws CommonWebException, MatrixException;

  /**
   * This method retrieves the IExpandProfile object to traverse in direction from Product up to all
   * process levels.
   *
   *
   * @param context This object wraps the valid ENOVIA context of the current user.
   * @param sourceTypeClass - list of Objects for which expand is requested.
   * @param relationClass - list of relation objects for which expand is requested.
   * @param targetTypeClass - list of objects for which expand is requested.
   * @param depth - depth of expand.
   * @return Provides an instance of the IExpandProfile which is used in the service call to control
   *         which objects to expand from any given object.
   * @see IExpandProfile
   * @exception CommonWebException if any generic error occurs
   * @throws MatrixException MatrixException exception originates from core or Mx server
   */
  public IExpandProfile getStructureReverseExpandProfile(Context context,
      List<String> sourceTypeClass, List<String> relationClass,
      List<String> targetTypeClass, short depth)
      throws CommonWebException, MatrixException;
}

/*
 * Exception for MBOM web service failures that carries an error code, optional message arguments,
 * a message and a cause, and names its own message bundle through getBundleName. Each constructor
 * passes its arguments unchanged to the matching superclass constructor and then logs the new
 * exception at DEBUG level.
 */
package com.lanvebex.platform.model;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MBOMWebException extends AbstractWebException {
  
  /**
   * One logger per instance, named after the runtime class so a subclass logs under its own name.
   * Java assigns it after the superclass constructor returns and before each constructor body
   * runs.
   */
  private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass().getName());

  // #region Error Codes for MBOM Webservices

  public static String Navigation_ErrorCode = "Error.NavigationFailed";
  /**
   * Error-code values for the errorCode argument of the constructors below, such as
   * InvalidArg_ErrorCode for a rejected input.
   */
  public static String SubstituteTarget_ErrorCode = "Error.InvalidSubstituteTarget";
  public static String SubstituteSource_ErrorCode = "Error.BadSubstituteSource";
  public static String ReparentInput_ErrorCode = "Error.ReparentUnderSameOwnerForbidden";
  public static String Reparent_ErrorCode = "Error.ReparentDifferentUpperScopeForbidden";
  public static String Insert1_ErrorCode = "Error.Insert1";
  public static String Insert2_ErrorCode = "Error.Insert2";
  public static String Insert3_ErrorCode = "Error.Insert3";
  public static String Insert4_ErrorCode = "Error.Insert4";
  public static String Insert5_ErrorCode = "Error.Insert5";
  public static String Insert6_ErrorCode = "Error.Insert6";
  public static String InsertPredecessor1_ErrorCode = "Error.InsertPredecessor1";
  public static String InsertPredecessor2_ErrorCode = "Error.InsertPredecessor2";
  public static String InsertPredecessor3_ErrorCode = "Error.InsertPredecessor3";
  public static String InsertPredecessor4_ErrorCode = "Error.InsertPredecessor4";
  public static String InsertPredecessor5_ErrorCode = "Error.InsertPredecessor5";
  public static String InsertPredecessorBetween1_ErrorCode = "Error.InsertPredecessorBetween1";
  public static String InsertPredecessorBetween2_ErrorCode = "Error.InsertPredecessorBetween2";
  public static String InsertPredecessorBetween3_ErrorCode = "Error.InsertPredecessorBetween3";
  public static String DRNavigation1_ErrorCode = "Error.DRNavigation1";
  public static String InvalidArg_ErrorCode = "Error.InvalidArg";
  public static String Generic_ErrorCode = "Error.Generic";

  /**
   * Base name of the message bundle that getBundleName returns for every instance of this type.
   */
  private static final String _MBOMExceptionProperties = "i3DxMdMBOMExceptions";

  @Override
  protected String getBundleName() {
    return _MBOMExceptionProperties;
  }

  // #region Constructors

  public MBOMWebException(String errorCode, String message,
      Throwable cause) {
    super(errorCode, message, cause);
    // Logging must follow super(...), because _logger is still null while the superclass
    // constructor runs. catching only records this exception; it does not throw it.
    _logger.catching(XLogger.Level.DEBUG, this);
  }

  public MBOMWebException(String errorCode, String message) {
    super(errorCode, message);
    _logger.catching(XLogger.Level.DEBUG, this);
  }

  /**
   * The messageArgs array goes to the superclass as given, next to the error code.
   */
  public MBOMWebException(String errorCode, String[] messageArgs,
      String message, Throwable cause) {
    super(errorCode, messageArgs, message, cause);
    _logger.catching(XLogger.Level.DEBUG, this);
  }

  public MBOMWebException(String errorCode, String[] messageArgs,
      String message) {
    super(errorCode, messageArgs, message);
    _logger.catching(XLogger.Level.DEBUG, this);
  }

  public MBOMWebException(String errorCode, Throwable cause) {
    super(errorCode, cause);
    _logger.catching(XLogger.Level.DEBUG, this);
  }

  public MBOMWebException(String errorCode) {
    super(errorCode);
    _logger.catching(XLogger.Level.DEBUG, this);
  }

  public MBOMWebException(Throwable cause) {
    super(cause);
    _logger.catching(XLogger.Level.DEBUG, this);
  }

}

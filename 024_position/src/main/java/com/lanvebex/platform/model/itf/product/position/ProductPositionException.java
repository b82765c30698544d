/*
 * Carries an error code that is looked up in the iVDRPCommonExceptions resource bundle to build
 * the user message and an HTTP status, plus optional internal text and format parameters. Every
 * constructor stores the code, or Error.Internal when none is given. Each one also points the
 * per-instance bundle at the shared default bundle and logs the new exception at DEBUG level.
 * Message text comes from the key code + ".msg" and the status from code + ".httpcode".
 */
package com.lanvebex.platform.model.itf.product.position;

import java.util.Locale;
import java.util.ResourceBundle;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Allows to raise an exception that have a errorCode, a message, an httpCode if any, and an internal message
 * If submitted, the errorCode must match entries in the iVDRPCommonExceptions properties file
 *
 */
public class ProductPositionException extends Exception {

	private static final long serialVersionUID = -5416081576501229257L;
	private final static String _commonExceptionProperties = "iVDRPCommonExceptions";
	/**
	 * Loaded once when the class initializes; if the bundle cannot be found,
	 * ResourceBundle.getBundle throws MissingResourceException and the class fails to initialize.
	 */
	private static ResourceBundle _internal_ErrorBundle = ResourceBundle.getBundle(_commonExceptionProperties);
	private final XLogger  _logger = XLoggerFactory.getXLogger(getClass().getName());
	private String _internalMessage = null;
	private String _errorCode = null;
	private String[]  _errorMsgParams = null;
	/**
	 * Every constructor sets this to the shared default bundle, because the field is still null
	 * when each constructor body runs.
	 */
	private ResourceBundle _messages = null;
	
	/**
	 * Code used by the constructors that take no error code; getHttpCode and the no-locale message
	 * lookup read it from the shared bundle directly.
	 */
	public static String   internal_ErrorCode					= "Error.Internal"; 
	public static String   internalDefault_ErrorCode			= "Error.Internal";
	public static String   getFactory_ErrorCode					= "Error.Factory";
	public static String   getNavigation_ErrorCode				= "Error.Navigation";
	public static String   getAuthoring_ErrorCode				= "Error.Authoring";
	public static String   badArgNullContext_ErrorCode			= "Error.badArgNullContext";
	public static String   badArgNullNBO_ErrorCode				= "Error.badArgNullNBO";
	public static String   badArgNullVPMReferenceExtPos_ErrorCode= "Error.badArgNullVPMReferenceExtPos";
	public static String   badArgNullVPMInstance_ErrorCode		= "Error.badArgNullVPMInstance";
	public static String   badArgNullPositionAxis_ErrorCode		= "Error.badArgNullPositionAxis";
	public static String   badArgNullType_ErrorCode				= "Error.badArgNullType";
	public static String   badExtPosType_ErrorCode				= "Error.badExtPosType";
	public static String   badVPMReferenceOrExtPosType_ErrorCode= "Error.badVPMReferenceOrExtPosType";
	public static String   badAxisSystemReference_ErrorCode     = "Error.badAxisSystemReference";
	public static String   badInstanceType_ErrorCode       		= "Error.badInstanceType";
	public static String   badCustoType_ErrorCode       		= "Error.badCustoType";
	public static String   noRelation_ErrorCode       			= "Error.noRelation";
	public static String   AxisSubChild_ErrorCode       		= "Error.AxisSubChild";	
	public static String   nullPositionAxis_ErrorCode       	= "Error.nullPositionAxis";
	public static String   badPositionArchTargetConstraintFromParent_ErrorCode       	= "Error.badPositionArchTargetConstraintFromParent";
	public static String   badArgPositionAxisNotDirectChild_ErrorCode				= "Error.badArgPositionAxisNotDirectChild";

	public ProductPositionException(final Throwable cause)
	{
		super(cause);
		if (null == _messages) {
			_messages = _internal_ErrorBundle;   						
		}	
		this._errorCode = internal_ErrorCode;
		this._errorMsgParams = null; 
		this._internalMessage = null;
		_logger.catching(XLogger.Level.DEBUG, this);
	}
	
	/**
	 * The code is also passed to super as the Throwable message, but getMessage is overridden, so
	 * callers see the bundle text instead.
	 */
	public ProductPositionException(final String errorCode)
	{
		super(errorCode);
		if (null == _messages) {
			_messages = _internal_ErrorBundle;   						
		}	
		this._errorCode = errorCode;
		this._internalMessage = null;
		this._errorMsgParams = null;
		_logger.catching(XLogger.Level.DEBUG, this);
	}
	
	public ProductPositionException(final String errorCode, final String internalMessage) {
		super(errorCode);
		this._internalMessage = internalMessage;
		if (null == _messages) {
			_messages = _internal_ErrorBundle;   						
		}	
		this._errorCode = errorCode;
		this._errorMsgParams = null;
		_logger.catching(XLogger.Level.DEBUG, this);
		
	}
	
	/**
	 * errorMsgParams must not be null because it is cloned; the copy keeps later changes to the
	 * caller's array out of the formatted message.
	 */
	public ProductPositionException(final String errorCode, final String[] errorMsgParams, final String internalMessage)
	{
		super(errorCode);
		this._internalMessage = internalMessage;
		if (null == _messages) {
			_messages = _internal_ErrorBundle;   						
		}	
		this._errorCode = errorCode;
		this._errorMsgParams = errorMsgParams.clone(); 
		_logger.catching(XLogger.Level.DEBUG, this);
	}
	
	public ProductPositionException(final String errorCode, final String internalMessage, final Throwable cause) {
	  super(errorCode, cause);
	  this._internalMessage = internalMessage;
	  if (null == _messages) {
		_messages = _internal_ErrorBundle;   						
	  }	
	  this._errorCode = errorCode;
	  this._errorMsgParams = null;
	  _logger.catching(XLogger.Level.DEBUG, this);		
	}
	
	public ProductPositionException(final String errorCode, final String[] errorMsgParams, final String internalMessage, final Throwable cause)
	{
	  super(errorCode, cause);
	  this._internalMessage = internalMessage;
	  if (null == _messages) {
		_messages = _internal_ErrorBundle;   						
	  }	
	  this._errorCode = errorCode;
	  this._errorMsgParams = errorMsgParams.clone(); 
	  _logger.catching(XLogger.Level.DEBUG, this);
	}	
	
	/**
	 * A call with a String and a Throwable resolves here rather than to a code constructor. For
	 * example, new ProductPositionException(getFactory_ErrorCode, e) stores "Error.Factory" as the
	 * internal message and keeps Error.Internal as the code.
	 */
	public ProductPositionException(final String internalMessage, final Throwable cause) {
		super(cause);
		this._internalMessage = internalMessage;
		if (null == _messages) {
			_messages = _internal_ErrorBundle;   						
		}	
		this._errorCode = internal_ErrorCode;
		this._errorMsgParams = null;
		_logger.catching(XLogger.Level.DEBUG, this);			
	}
	
	public String getMessage() {
		return _getMessage(null);
	}
	
    /**
     * Returns the internal message, not the bundle text, so it is null for constructors that take
     * none.
     */
    public String getLocalizedMessage() {
        return _internalMessage;
    }

    public String getErrorCode() {
		return _errorCode;
	}
	
	public String getMessage(final Locale locale) {
		return _getMessage(locale);
	}
	
	public String getInternalMessage() {
		return _internalMessage;
	}
	
	/**
	 * Reads code + ".httpcode", e.g. "Error.badArgNullNBO.httpcode", and parses it; a missing key
	 * throws MissingResourceException and a non-numeric value throws NumberFormatException.
	 */
	public int getHttpCode() {
		String ret = null;		
		if (_errorCode.equals(internal_ErrorCode)) {
			ret = _internal_ErrorBundle.getString(_errorCode + ".httpcode");
		}
		else {	  		  
			ret = _messages.getString(_errorCode + ".httpcode");
		}		
		
		return Integer.valueOf(ret).intValue();
	}
		
	private String _getMessage(Locale locale) {
		String ret = null;
		String message = null;
		
		ResourceBundle messages;
		// Without a locale the default bundle is used; with one, the bundle for that locale is
		// loaded again on each call.
		if (null == locale) {
			if (_errorCode.equals(internal_ErrorCode)) {
				messages = _internal_ErrorBundle;
			}
			else {
				messages = _messages;
			}
		}
		else {
			messages = ResourceBundle.getBundle(_commonExceptionProperties, locale);	  			
		}
		message = messages.getString(_errorCode + ".msg");		
		if (null == _errorMsgParams) {
			ret = message;
		} 
		else {
			// Parameters fill the format specifiers of the .msg text in order; the cast passes the
			// array as the varargs list rather than as a single argument.
			ret = String.format(message, (Object[])_errorMsgParams);	
		}	
		return ret; 		
	}		    			

}

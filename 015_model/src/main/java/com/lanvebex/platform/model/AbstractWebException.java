/*
 * Base for checked exceptions that carry an error code whose user-facing text and HTTP status are
 * read from resource bundles. Each public constructor stores a code (internal_ErrorCode when none
 * is given), an optional internal message and optional format parameters, and loads the bundle
 * named by getBundleName. getMessage and getHttpCode then look up the code plus ".msg" or
 * ".httpcode". They use the shared common bundle when the code equals internal_ErrorCode and the
 * subclass bundle otherwise.
 */
package com.lanvebex.platform.model;

import java.util.Locale;
import java.util.ResourceBundle;

public abstract class AbstractWebException extends Exception {
    private ResourceBundle _messages = null;
    private final String _internalMessage;
    private final String _errorCode;
    private final String[] _errorMsgParams;
    public static String internal_ErrorCode = "Error.Internal";

    private final static String _commonExceptionProperties = "i3DxMdCommonExceptions";

    /**
     * Loaded once at class initialization; if the bundle cannot be found, getBundle throws
     * MissingResourceException and the class fails to initialize.
     */
    private static ResourceBundle _internalErrorBundle =
                                                         ResourceBundle
                                                                       .getBundle(_commonExceptionProperties);

    /**
     * Called from every public constructor before subclass instance fields are assigned, so an
     * override must return a value that does not depend on instance state.
     */
    protected abstract String getBundleName();

    @SuppressWarnings("unused")
    private AbstractWebException() {
        _errorCode = null;
        _errorMsgParams = null;
        _messages = null;
        _internalMessage = null;
    }

    public AbstractWebException(Throwable cause)
    {
        super(cause);

        // The field initializer has already set _messages to null when this runs, so the bundle is
        // always loaded here.
        if (null == _messages)
        {
            _messages = ResourceBundle.getBundle(getBundleName());
        }
        _errorCode = internal_ErrorCode;
        _errorMsgParams = null;
        _internalMessage = null;
    }

    public AbstractWebException(final String internalMessage) {
        super(internalMessage);
        _internalMessage = internalMessage;
        if (null == _messages)
        {
            _messages = ResourceBundle.getBundle(getBundleName());
        }
        _errorCode = internal_ErrorCode;
        _errorMsgParams = null;

    }

    public AbstractWebException(final String errorCode, final String internalMessage) {
        super(internalMessage);
        _internalMessage = internalMessage;
        if (null == _messages)
        {
            _messages = ResourceBundle.getBundle(getBundleName());
        }
        _errorCode = errorCode;
        _errorMsgParams = null;
    }

    public AbstractWebException(final String errorCode, final String[] params, final String internalMessage) {
        super(internalMessage);
        _internalMessage = internalMessage;
        if (null == _messages)
        {
            _messages = ResourceBundle.getBundle(getBundleName());
        }
        _errorCode = errorCode;
        // params must be non-null; the copy keeps later changes to the caller's array out of the
        // message.
        _errorMsgParams = params.clone();
    }

    public AbstractWebException(final String errorCode, final String internalMessage, final Throwable cause) {
        super(internalMessage, cause);
        _internalMessage = internalMessage;
        if (null == _messages)
        {
            _messages = ResourceBundle.getBundle(getBundleName());
        }
        _errorCode = errorCode;
        _errorMsgParams = null;
    }

    public AbstractWebException(final String errorCode, final String[] params
                            , final String internalMessage, final Throwable cause) {
        super(internalMessage, cause);
        _internalMessage = internalMessage;
        if (null == _messages)
        {
            _messages = ResourceBundle.getBundle(getBundleName());
        }
        _errorCode = errorCode;
        _errorMsgParams = params.clone();
    }

    public AbstractWebException(final String internalMessage, final Throwable cause) {
        super(internalMessage, cause);
        _internalMessage = internalMessage;
        if (null == _messages)
        {
            _messages = ResourceBundle.getBundle(getBundleName());
        }
        _errorCode = internal_ErrorCode;
        _errorMsgParams = null;
    }

    public String getErrorCode() {
        return _errorCode;
    }

    /**
     * Reads the status as text, for example key "Error.Internal.httpcode" from the common bundle.
     * A missing key throws MissingResourceException and non-numeric text throws
     * NumberFormatException.
     */
    public int getHttpCode() {
        String msg = null;

        if (_errorCode.equals(internal_ErrorCode))
        {
            msg = _internalErrorBundle.getString(_errorCode + ".httpcode");
        } else
        {
            msg = _messages.getString(_errorCode + ".httpcode");
        }
        return Integer.valueOf(msg);
    }

    /**
     * Returns bundle text for the error code, not the message passed to super. getLocalizedMessage
     * returns the internal message instead, and Throwable.toString uses that one.
     */
    @Override
    public String getMessage() {
        return _getMessage(null);
    }

    @Override
    public String getLocalizedMessage() {
        return _internalMessage;
    }

    public String getMessage(final Locale locale) {
        return _getMessage(locale);
    }

    private String _getMessage(final Locale locale) {
        String msg = null;
        ResourceBundle resourceBundle = null;
        final Object[] paramsObject = null;

        // Without a locale the bundles already held are reused; with one, the bundle is fetched
        // again for that locale.
        if (null == locale)
        {
            if (_errorCode.equals(internal_ErrorCode))
            {
                resourceBundle = _internalErrorBundle;
            } else
            {
                resourceBundle = _messages;
            }
        } else
        {
            if (_errorCode.equals(internal_ErrorCode))
            {
                resourceBundle = ResourceBundle.getBundle(_commonExceptionProperties, locale);
            } else
            {
                resourceBundle = ResourceBundle.getBundle(getBundleName(), locale);
            }
        }

        msg = resourceBundle.getString(_errorCode + ".msg");

        // The suffix is added before formatting, so when parameters are set it becomes part of the
        // format string.
        if (isDevelopmentStage())
        {
            msg += " [InternalMessage:" + _internalMessage + "]";
        }

        // For example, text "Type %s is unknown" with params {"Part"} yields "Type Part is
        // unknown".
        if (null != _errorMsgParams)
        {
            msg = String.format(msg, (Object[]) _errorMsgParams);
        }

        return msg;
    }

    public String getInternalMessage() {
        return _internalMessage;
    }

    /**
     * Reads the environment on each call; only a value equal to TRUE, ignoring case, enables the
     * internal-message suffix.
     */
    private static boolean isDevelopmentStage() {
        final String v = System.getenv("CATDevelopmentStage");

        return (null != v) && v.equalsIgnoreCase("TRUE");
    }
}

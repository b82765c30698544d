/*
 * Wraps an SLF4J extended logger so that messages sent through the overridden info, debug, trace,
 * warn and error overloads, plus entry and exit traces, start with a tag naming the class given at
 * construction and the method that called the logger. Each override checks its level first and
 * only then calls getPrefix, which reads the current call stack to find that caller. The tagged
 * text then goes to the inherited method, and placeholder arguments pass through unchanged to fill
 * the {} markers.
 */
package com.lanvebex.platform.model.util;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class I3DxLogger extends XLogger
{

    /**
     * Simple name of the class passed to the constructor, for example OrderService. It is used
     * only to build prefix.
     */
    String className;

    /**
     * Fixed head of every tag, for example "[OrderService.". getPrefix appends the caller's method
     * name and "] - ".
     */
    String prefix;

    public I3DxLogger(String loggerName, Class<?> clazz)
    {
        // Output goes to the category named loggerName, while the tag shows clazz, so the two can
        // differ.
        super(XLoggerFactory.getXLogger(loggerName));
        className = clazz.getSimpleName();
        prefix = "[" + className + ".";
    }

    @Override
    public void info(String msg)
    {
        // Checking the level before calling getPrefix avoids building a Throwable and its stack
        // trace for messages that would be dropped. Every override below uses the same guard.
        if (isInfoEnabled())
        {
            super.info(getPrefix() + msg);
        }
    }

    @Override
    public void info(String format, Object arg)
    {
        if (isInfoEnabled())
        {
            super.info(getPrefix() + format, arg);
        }
    }

    @Override
    public void info(String format, Object arg1, Object arg2)
    {
        if (isInfoEnabled())
        {
            super.info(getPrefix() + format, arg1, arg2);
        }
    }

    @Override
    public void info(String format, Object... arguments)
    {
        if (isInfoEnabled())
        {
            // The varargs array is handed on as it is, so each element still fills one {} in
            // format.
            super.info(getPrefix() + format, arguments);
        }
    }

    @Override
    public void debug(String msg)
    {
        if (isDebugEnabled())
        {
            super.debug(getPrefix() + msg);
        }
    }

    @Override
    public void debug(String format, Object arg)
    {
        if (isDebugEnabled())
        {
            super.debug(getPrefix() + format, arg);
        }
    }

    @Override
    public void debug(String format, Object arg1, Object arg2)
    {
        if (isDebugEnabled())
        {
            super.debug(getPrefix() + format, arg1, arg2);
        }
    }

    @Override
    public void debug(String format, Object... arguments)
    {
        if (isDebugEnabled())
        {
            super.debug(getPrefix() + format, arguments);
        }
    }

    @Override
    public void trace(String msg)
    {
        if (isTraceEnabled())
        {
            super.trace(getPrefix() + msg);
        }
    }

    @Override
    public void trace(String format, Object arg)
    {
        if (isTraceEnabled())
        {
            super.trace(getPrefix() + format, arg);
        }

    }

    @Override
    public void trace(String format, Object arg1, Object arg2)
    {
        if (isTraceEnabled())
        {
            super.trace(getPrefix() + format, arg1, arg2);
        }

    }

    @Override
    public void trace(String format, Object... arguments)
    {
        if (isTraceEnabled())
        {
            super.trace(getPrefix() + format, arguments);
        }

    }

    @Override
    public void warn(String msg)
    {
        if (isWarnEnabled())
        {
            super.warn(getPrefix() + msg);
        }
    }

    @Override
    public void warn(String format, Object arg)
    {
        if (isWarnEnabled())
        {
            super.warn(getPrefix() + format, arg);
        }

    }

    @Override
    public void warn(String format, Object arg1, Object arg2)
    {
        if (isWarnEnabled())
        {
            super.warn(getPrefix() + format, arg1, arg2);
        }
    }

    @Override
    public void warn(String format, Object... arguments)
    {
        if (isWarnEnabled())
        {
            super.warn(getPrefix() + format, arguments);
        }

    }

    @Override
    public void error(String msg)
    {
        if (isErrorEnabled())
        {
            super.error(getPrefix() + msg);
        }
    }

    @Override
    public void error(String format, Object arg)
    {
        if (isErrorEnabled())
        {
            super.error(getPrefix() + format, arg);
        }

    }

    @Override
    public void error(String format, Object arg1, Object arg2)
    {
        if (isErrorEnabled())
        {
            super.error(getPrefix() + format, arg1, arg2);
        }

    }

    @Override
    public void error(String format, Object... arguments)
    {
        if (isErrorEnabled())
        {
            super.error(getPrefix() + format, arguments);
        }

    }

    @Override
    public void exit()
    {
        // Only the trace level is checked because entry and exit traces are written at that level.
        // The tag itself is passed as the exit value, so the trace shows which method is leaving.
        if (isTraceEnabled())
        {
            super.exit(getPrefix());
        }

    }

    public void exit(String returnMsg)
    {
        if (isTraceEnabled())
        {
            // Appends returnMsg to the tag so a caller can record what it returns, for example
            // "[OrderService.save] - id=42".
            super.exit(getPrefix() + returnMsg);
        }

    }

    @Override
    public void entry(Object... argArray)
    {
        if (isTraceEnabled())
        {
            // Java wraps these two arguments into a new array, so the caller's argArray arrives as
            // one nested element after the tag rather than as separate entries.
            super.entry(getPrefix(), argArray);
        }
    }

    public boolean isInfoEnabled()
    {
        return super.isInfoEnabled();
    }

    public boolean isDebugEnabled()
    {
        return super.isDebugEnabled();
    }

    public boolean isTraceEnabled()
    {
        return super.isTraceEnabled();
    }

    public boolean isWarnEnabled()
    {
        return super.isWarnEnabled();
    }

    public boolean isErrorEnabled()
    {
        return super.isErrorEnabled();
    }

    /*
     * Builds "[ClassName.callerMethod] - " from the method that called the logging method
     */
    private String getPrefix()
    {
        try
        {
            // The throwable is never thrown. It exists only to capture the current call stack.
            Throwable t = new Throwable().fillInStackTrace();

            StackTraceElement[] stackTrace = t.getStackTrace();
            // Index 0 is getPrefix, index 1 is the overriding logging method and index 2 is its
            // caller. A call to info from save in OrderService therefore yields
            // "[OrderService.save] - ". Any extra wrapper method between the caller and these
            // overrides shifts the depth, and the tag then names the wrapper.
            return prefix + stackTrace[2].getMethodName() + "] - ";
        }
        catch (Exception exc)
        {
            // On any exception this returns null, and string concatenation in the callers then
            // puts the text null in front of the message.
            return null;
        }
    }
}

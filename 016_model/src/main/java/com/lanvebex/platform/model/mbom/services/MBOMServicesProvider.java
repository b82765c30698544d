/*
 * Hands out one shared implementation object for each MBOM service interface, creating it on first
 * request. Each static getter checks its own cached field and, if it is empty, loads the
 * implementation class by its fully qualified name with Class.forName and instantiates it
 * reflectively, so this class has no compile-time dependency on the implementation package. All
 * getters are static synchronized, so they share the lock on the MBOMServicesProvider class object
 * and the check-then-create step runs for one caller at a time. A failed creation leaves the field
 * null and is reported as CommonWebException, so a later call tries again.
 */
package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.mbom.itf.IMBOMAuthoringServices;
import com.lanvebex.platform.model.mbom.itf.IMBOMDeleteObjectsServicesItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMExpandProfileFactory;
import com.lanvebex.platform.model.mbom.itf.IMBOMHowToCnxAuthItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMHowToCnxNavItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMHowToLinkAuthItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMHowToLinkNavItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMNavigationServices;
import com.lanvebex.platform.model.mbom.itf.IMBOMResponsibilityAuthAndNavItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMSubstitutesAuthItf;
import com.lanvebex.platform.model.mbom.itf.IMBOMSubstitutesNavItf;

public class MBOMServicesProvider
{

    /**
     * Each name must match a class reachable by this class's loader that has an accessible
     * no-argument constructor and implements the interface its getter casts to; a mismatch only
     * shows up at runtime as a CommonWebException from that getter.
     */
    private static final String _mbomnavigationservices_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMNavigation";
    private static final String _mbomexpandservices_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMExpandProfileFactory";
    private static final String _mbomauthoringservices_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMAuthoring";
    private static final String _mbomSubstituteNav_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMSubstitutesNav";
    private static final String _mbomSubstituteAuth_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMSubstitutesAuth";
    private static final String _mbomdeleteservice_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMDeleteObjectsServices";

    /**
     * Backs getMBOMResponsibilityServices, where one instance serves an interface covering both
     * authoring and navigation.
     */
    private static final String _mbomrespservices_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMMfgResponsibilityMgt";

    /**
     * The HowToCnx pair here and the HowToLink pair below are separate classes with separate
     * getters and cached fields; keep each constant matched to the getter that casts to its
     * interface.
     */
    private static final String _mbomHowToAuth_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMHowToCnxAuth";
    private static final String _mbomHowToNav_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMHowToCnxNav";

    private static final String _mbomHowToNavigationservices_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMHowToLinkNav";
    private static final String _mbomHowToAuthoringservices_impl = "com.lanvebex.platform.model.mbom.implementation.MBOMHowToLinkAuth";


    /**
     * Caches start null and are written only inside the synchronized getters; once set they are
     * never cleared, so every caller shares the same instance while this class stays loaded, and
     * the lock is held only during lookup, so callers may use that instance concurrently.
     */
    private static IMBOMExpandProfileFactory _mbomexpandservices = null;
    private static IMBOMNavigationServices _mbomnavigationservices = null;
    private static IMBOMAuthoringServices _mbomauthoring = null;
    private static IMBOMSubstitutesNavItf _mbomSubstituteNav = null;
    private static IMBOMSubstitutesAuthItf _mbomSubstituteAuth = null;
    private static IMBOMHowToCnxAuthItf _mbomHowToAuth = null;
    private static IMBOMHowToCnxNavItf _mbomHowToNav = null;
    private static IMBOMDeleteObjectsServicesItf _mbomdeleteservice=null;

    private static IMBOMResponsibilityAuthAndNavItf  _mbomrespservices=null;

    private static IMBOMHowToLinkNavItf _mbomHowToNavigationservices = null;
    private static IMBOMHowToLinkAuthItf _mbomHowToAuthoringservices = null;

    /**
     * For example, the first call loads and instantiates the class and stores it; a second call
     * finds the field non-null and returns the same object without any reflection.
     */
    public static synchronized IMBOMExpandProfileFactory getExpandProfileFactory() throws CommonWebException
    {
        if (null == _mbomexpandservices)
        {
            try
            {
                // Class.newInstance calls the no-argument constructor; a ClassCastException from
                // the cast is also caught below, since it is a RuntimeException.
                _mbomexpandservices = (IMBOMExpandProfileFactory) Class.forName(_mbomexpandservices_impl).newInstance();
            }
            catch (Exception e)
            {
                // Class not found, constructor not accessible, constructor throwing and wrong type
                // all end here; the assignment never happened, so the field remains null.
                throw new CommonWebException(e);
            }
        }
        // Never null on a normal return, since creation either succeeds or throws.
        return _mbomexpandservices;

    }

    /**
     * Same lazy pattern as getExpandProfileFactory; because all getters share one class lock, a
     * slow first construction here also blocks callers of every other getter until it finishes.
     */
    public static synchronized IMBOMNavigationServices getNavigationServices() throws CommonWebException
    {
        if (null == _mbomnavigationservices)
        {
            try
            {
                _mbomnavigationservices = (IMBOMNavigationServices) Class.forName(_mbomnavigationservices_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomnavigationservices;
    }

    public static synchronized IMBOMAuthoringServices getAuthoringServices() throws CommonWebException
    {
        if (null == _mbomauthoring)
        {
            try
            {
                _mbomauthoring = (IMBOMAuthoringServices) Class.forName(_mbomauthoringservices_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomauthoring;
    }

    public static synchronized IMBOMSubstitutesNavItf getSubstituteNavServices() throws CommonWebException
    {
        if (null == _mbomSubstituteNav)
        {
            try
            {
                _mbomSubstituteNav = (IMBOMSubstitutesNavItf) Class.forName(_mbomSubstituteNav_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomSubstituteNav;
    }

    /**
     * Unlike most neighbouring getters, the method name repeats the interface name; the instance
     * is cached in _mbomSubstituteAuth.
     */
    public static synchronized IMBOMSubstitutesAuthItf getMBOMSubstitutesAuthItf() throws CommonWebException
    {
        if (null == _mbomSubstituteAuth)
        {
            try
            {
                _mbomSubstituteAuth = (IMBOMSubstitutesAuthItf) Class.forName(_mbomSubstituteAuth_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomSubstituteAuth;
    }

    public static synchronized IMBOMHowToCnxAuthItf getMBOMHowToCnxAuthItf() throws CommonWebException
    {
        if (null == _mbomHowToAuth)
        {
            try
            {
                _mbomHowToAuth = (IMBOMHowToCnxAuthItf) Class.forName(_mbomHowToAuth_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomHowToAuth;
    }

    public static synchronized IMBOMHowToCnxNavItf getMBOMHowToCnxNavItf() throws CommonWebException
    {
        if (null == _mbomHowToNav)
        {
            try
            {
                _mbomHowToNav = (IMBOMHowToCnxNavItf) Class.forName(_mbomHowToNav_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomHowToNav;
    }

    /**
     * Creates the delete-objects implementation once; a constructor failure surfaces again on
     * every call until one succeeds, since nothing is cached on failure.
     */
    public static synchronized IMBOMDeleteObjectsServicesItf getMBOMDeleteServices() throws CommonWebException
    {
        if (null == _mbomdeleteservice)
        {
            try
            {
                _mbomdeleteservice = (IMBOMDeleteObjectsServicesItf) Class.forName(_mbomdeleteservice_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomdeleteservice;
    }

    /**
     * Returns the one instance that serves both the authoring and navigation sides of the
     * responsibility interface.
     */
    public static synchronized IMBOMResponsibilityAuthAndNavItf  getMBOMResponsibilityServices() throws CommonWebException
    {
        if (null == _mbomrespservices)
        {
            try
            {
                _mbomrespservices = (IMBOMResponsibilityAuthAndNavItf) Class.forName(_mbomrespservices_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomrespservices;
    }


    /**
     * Backed by the HowToLink navigation class, not the HowToCnx one returned by
     * getMBOMHowToCnxNavItf.
     */
    public static synchronized IMBOMHowToLinkNavItf getHowToNavigationServices() throws CommonWebException
    {
        if (null == _mbomHowToNavigationservices)
        {
            try
            {
                _mbomHowToNavigationservices = (IMBOMHowToLinkNavItf) Class.forName(_mbomHowToNavigationservices_impl).newInstance();            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomHowToNavigationservices;
    }

    /**
     * Counterpart of getHowToNavigationServices for authoring; uses
     * _mbomHowToAuthoringservices_impl, distinct from _mbomHowToAuth_impl used by
     * getMBOMHowToCnxAuthItf.
     */
    public static synchronized IMBOMHowToLinkAuthItf getHowToAuthoringServices() throws CommonWebException
    {
        if (null == _mbomHowToAuthoringservices)
        {
            try
            {
                _mbomHowToAuthoringservices = (IMBOMHowToLinkAuthItf) Class.forName(_mbomHowToAuthoringservices_impl).newInstance();
            }
            catch (Exception e)
            {
                throw new CommonWebException(e);
            }
        }
        return _mbomHowToAuthoringservices;
    }
}

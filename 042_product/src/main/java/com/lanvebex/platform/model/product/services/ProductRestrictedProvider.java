package com.lanvebex.platform.model.product.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.product.itf.IMappingXCADRestrictedServices;
import com.lanvebex.platform.model.product.itf.IPrdRestrictedConnectionAuthoringServices;
import com.lanvebex.platform.model.product.itf.IPrdRestrictedXCADFactory;
import com.lanvebex.platform.model.product.itf.IStreamCheckinInfosRestrictedBuilder;

/**
 * The Class ProductRestrictedProvider.
 */
public class ProductRestrictedProvider {

    /**
     * These implementation classes are named only by their fully qualified strings and loaded
     * reflectively, so renaming or moving one fails only at runtime, never at compile time.
     */
    private static final String m_prdRestrictedXCADFactory = "com.lanvebex.platform.model.product.factories.PrdRestrictedXCADFactory";
    private static final String m_streamCheckinInfosRestrictedBuilder = "com.lanvebex.platform.model.product.stream.StreamCheckinInfosRestrictedBuilder";
    private static final String m_XCADMappingRestrictedServices = "com.lanvebex.platform.model.product.mapping.MappingXCADRestrictedServices";
    private static final String m_PrdRestrictedConnectionAuthoringServices = "com.lanvebex.platform.model.product.authoring.implementation.PrdRestrictedConnectionAuthoringServices";

    /**
     * Gets the prd xcad factory restricted.
     *
     * @return the prd xcad factory restricted
     * @throws CommonWebException the common web exception
     */
    public static IPrdRestrictedXCADFactory getRestrictedXCADFactory() throws CommonWebException {
        try {
            // Each call looks the class up by name and builds a new instance; nothing is cached.
            // The class needs an accessible no-argument constructor.
            Class<?> typeClass = Class.forName(m_prdRestrictedXCADFactory);
            return (IPrdRestrictedXCADFactory) typeClass.newInstance();
        } catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of xcad restricted factory services.", e);
        }

    }

    /**
     * Gets the StreamCheckinInfos restricted builder.
     *
     * @return the IStreamCheckinInfosRestrictedBuilder
     * @throws CommonWebException the common web exception
     */
    public static IStreamCheckinInfosRestrictedBuilder getRestrictedStreamCheckinInfosBuilder() throws CommonWebException {
        try {
            // This uses the same reflective pattern, so a missing builder class shows up only as a
            // CommonWebException.
            Class<?> typeClass = Class.forName(m_streamCheckinInfosRestrictedBuilder);
            return (IStreamCheckinInfosRestrictedBuilder) typeClass.newInstance();
        } catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of stream checkin info restricted builder.", e);
        }
    }

    /**
     * Gets the xcad mapping restricted services.
     *
     * @return the xcad mapping restricted services
     * @throws CommonWebException the common web exception
     */
    public static IMappingXCADRestrictedServices getXCADMappingRestrictedServices() throws CommonWebException {
        try {
            Class<?> typeClass = Class.forName(m_XCADMappingRestrictedServices);
            return (IMappingXCADRestrictedServices) typeClass.newInstance();
        } catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of xcad mapping restricted services.", e);
        }
    }
    /**
     * Gets the connection authoring restricted services.
     *
     * @return the connection authoring restricted services
     * @throws CommonWebException the common web exception
     */
    public static IPrdRestrictedConnectionAuthoringServices getPrdRestrictedConnectionAuthoringServices() throws CommonWebException {
        try {
            // A new service instance is created per call, so callers wanting one shared instance
            // must keep it themselves.
            Class<?> typeClass = Class.forName(m_PrdRestrictedConnectionAuthoringServices);
            return (IPrdRestrictedConnectionAuthoringServices) typeClass.newInstance();
        } catch (Exception e) {
            throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error during initialization of connection authoring restricted services.", e);
        }
    }


}

package com.lanvebex.platform.model.itf.product.position;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Hashtable;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Defines methods allowing to create the different objects used to handle a product position.
 *
 */
public interface IProductPositionFactory {

    /**
     * Creates an new VPMReferenceExtPos object. It will be referenced by a "Chapter" relationship from the <I>parentReference</I> object if necessary.
     * @param productContext The ENOVIA context (User and vault required).
     * @param parentReference The parent (doesn't have to be defined).
     * @param blParam The business logic param from an IKweFactory.
     * @param attributes The attributes of the new VPMReferenceExtPos (should not have MDMID attributes).
     * @param authoringApplication The authoring application name (optional). May be null.
     * @return The news VPMReferenceExtPos object.
     * @throws MatrixException In case of an Enovia exception.
     * @throws CommonWebException In case of a bad parameters call.
     * @throws ProductPositionException In case of a specific faulty case (as a parent with a defined position axis).
     */
    public INavBusObject newVPMReferenceExtPos(final Context productContext, final INavBusObject parentReference, final IBLParameters blParam,
    		final Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, final String authoringApplication)
            throws MatrixException, CommonWebException, ProductPositionException;

    /**
     * Creates an new AxisSystemReference object. It will not be referenced.
     * Note : If blParam is null, its name will be BLPID as defined in IEATPreferences.
     * @param productContext The ENOVIA context (User and vault required).
     * @param blParam The business logic param from an IKweFactory.
     * @param attributes The attributes of the new AxisSystemReference (should not have MDMID attributes).
     * @param authoringApplication The authoring application name (optional). May be null.
     * @return The news AxisSystemReference object.
     * @throws MatrixException In case of an Enovia exception.
     * @throws CommonWebException In case of a bad parameters call.
     * @throws ProductPositionException In case of a specific faulty case.
     * @see IEATConstants#EG_KWE_REF_BLPID
     */
    public INavBusObject newAxisSystemReference(final Context productContext, final IBLParameters blParam,
    		final Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, final String authoringApplication)
            throws MatrixException, CommonWebException, ProductPositionException;

    /**
     * Creates an new ShellAxisSystemReference object. It will be referenced by a CATPartInAsmSetSubRelation relationship from the <I>parentReference</I> object if necessary.
     * Note : If blParam is null, its name will be BLPID as defined in IEATPreferences.
     * @param productContext The ENOVIA context (User and vault required).
     * @param parentReference The parent (doesn't have to be defined).
     * @param blParam The business logic param from an IKweFactory.
     * @param attributes The attributes of the new ShellAxisSystemReference (should not have MDMID attributes).
     * @param authoringApplication The authoring application name (optional). May be null.
     * @return The news ShellAxisSystemReference object.
     * @throws MatrixException In case of an Enovia exception.
     * @throws CommonWebException In case of a bad parameters call.
     * @throws ProductPositionException In case of a specific faulty case (as a parent with a defined position axis).
     * @see IEATConstants#EG_KWE_REF_BLPID
     */
    public INavBusObject newShellAxisSystemReference(final Context productContext, final INavBusObject parentReference, final IBLParameters blParam,
    		final Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, final String authoringApplication)
            throws MatrixException, CommonWebException, ProductPositionException;

    /**
     * Creates an new ShellAxisSystemReference object. It will be put between the <I>parentReference</I> and the <I>child_to_move</I> object with a CATPartInAsmSetSubRelation relationship.
     * Note : If blParam is null, its name will be BLPID as defined in IEATPreferences.
     * @param productContext The ENOVIA context (User and vault required).
     * @param parentReference The parent (doesn't have to be defined).
     * @param child_to_move The child to move under the new object.
     * @param blParam The business logic param from an IKweFactory.
     * @param attributes The attributes of the new ShellAxisSystemReference (should not have MDMID attributes).
     * @param authoringApplication The authoring application name (optional). May be null.
     * @return The news ShellAxisSystemReference object.
     * @throws MatrixException In case of an Enovia exception.
     * @throws CommonWebException In case of a bad parameters call.
     * @throws ProductPositionException In case of a specific faulty case (as a parent with a defined position axis).
     * @see IEATConstants#EG_KWE_REF_BLPID
     */
    public INavBusObject insertNewShellAxisSystemReference(final Context productContext, final INavBusObject parentReference, final INavBusObject child_to_move,
    		final IBLParameters blParam, final Hashtable<IPLMDictionaryPublicAttributeItf, Object> attributes, final String authoringApplication)
            throws MatrixException, CommonWebException, ProductPositionException;

}

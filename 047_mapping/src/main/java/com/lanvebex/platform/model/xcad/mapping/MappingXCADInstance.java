package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.CommonWebException;

/**
 * Mapping line for an instance. It adds a local or remote flag and the parent reference id, which
 * every constructor requires to be non-empty.
 */
public class MappingXCADInstance extends MappingXCAD
{
    /**
     * Constructor to use for authoring applications associated to the MCS-DMU (CATIA V5).
     * 
     * @param iXCADId
     *            External Id of a reference in a CAD model.
     * @param i3DExpId
     *            Physical Id of a 3DExperience object
     * @param iCEStamp
     *            ContextElement represented in a string compliant to the CATIA encoding method.
     */
    public MappingXCADInstance(final String iXCADId, final String i3DExpId, final String iCEStamp, final String iCustomData,
            final boolean iIsLocal, final String iReferenceId) throws CommonWebException
    {
        // Goes through the deprecated base constructor, so the XSStamp stays null. The base checks
        // run first, so an invalid id or stamp throws before the reference id is checked.
        super(iXCADId, i3DExpId, iCEStamp, iCustomData);
        _isLocal = iIsLocal;
        if (iReferenceId == null || iReferenceId.isEmpty())
            throw new CommonWebException(" Invalid value of ReferenceId : " + iReferenceId);
        _referenceId = iReferenceId;
    }

    /**
     * Constructor to use for the authoring applications, expecting a XSSVersionStamp.
     * 
     * @param iXCADId
     *            External Id of a reference in a CAD model.
     * @param i3DExpId
     *            Physical Id of a 3DExperience object.
     * @param iXSSVersionStamp
     *            The bag, represented as an array of byte.
     */
    public MappingXCADInstance(final String iXCADId, final String i3DExpId, final byte[] iXSSVersionStamp, final String iCustomData,
            final boolean iIsLocal, final String iReferenceId) throws CommonWebException
    {
        // Only the XSS array is passed, so the CEStamp stays null.
        super(iXCADId, i3DExpId, iXSSVersionStamp, iCustomData);

        _isLocal = iIsLocal;

        if (iReferenceId == null || iReferenceId.isEmpty())
            throw new CommonWebException(" Invalid value of ReferenceId : " + iReferenceId);

        _referenceId = iReferenceId;
    }

    /**
     * Both stamps are optional here; each is stored only when it is non-null and non-empty.
     */
    public MappingXCADInstance(final String iXCADId, final String i3DExpId, final String iCEStamp, final byte[] iXSStamp,
            final String iCustomData, final boolean iIsLocal, final String iReferenceId)
            throws CommonWebException
    {
        super(iXCADId, i3DExpId, iCEStamp, iXSStamp, iCustomData);

        _isLocal = iIsLocal;

        if (iReferenceId == null || iReferenceId.isEmpty())
            throw new CommonWebException(" Invalid value of ReferenceId : " + iReferenceId);

        _referenceId = iReferenceId;
    }

    /**
     * To know if the instance is local, that is to say, located beneath the MCS-DMU relative. Otherwise the instance is
     * a remote instance, that is to say located beneath another MCS-DMU relative.
     */
    private boolean _isLocal;

    public boolean isLocalInstance()
    {
        return _isLocal;
    }

    /**
     * The parent reference identifier. e.g. CAD_0_3.
     */
    private String _referenceId;

    public String getReferenceId()
    {
        return _referenceId;
    }

    /**
     * Update ReferenceId. No check is done.
     * 
     * @param iNewReferenceId
     *            Single reference identifier.
     */
    public void setReferenceId(final String iNewReferenceId)
    {
        // Unlike the constructors, this accepts null or empty values.
        _referenceId = iNewReferenceId;
    }

    /**
     * Tells whether the XSS of this instance is computed with unset attributes.
     */
    public boolean isXSSComputedWithUnsetAttributes()
    {
        return MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributesOnInst();
    }
}

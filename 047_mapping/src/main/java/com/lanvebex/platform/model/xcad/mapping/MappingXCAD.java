package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Class representing of a XCAD Mapping Line.<br>
 * <b>Note: There are many constructor, the expected arguments depends on the authoring application.</b>
 */
public abstract class MappingXCAD
{

    /**
     * private class logger
     */
    private static final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCAD.class);

    /**
     * External Id of a reference in a CAD model
     */
    private String _xCADId;

    /**
     * Physical Id of the Context Physical Product in V+
     */
    private String _3DExpId;

    /**
     * Context Element represented in a string compliant to the CATIA encoding method.
     */
    private String _CEStamp;

    /**
     * XSStamp, no normalization is done.
     */
    private String _XSStamp;

    /**
     * Custom data in a string format
     */
    private String _customData;

    // --------------------------------------------------------------------------------------------------------------------------//
    // CONSTRUCTORS //
    // --------------------------------------------------------------------------------------------------------------------------//

    /**
     * Constructor to use for the authoring applications associated to the MCS-DMU, expecting a CE Stamp String.
     * 
     * @param iXCADId
     *            External Id of a reference in a CAD model.<br>
     * @param i3DExpId
     *            Physical Id of a 3DExperience object (mandatory).<br>
     * @param iCEStamp
     *            Context Element represented in a string compliant to the CATIA encoding method (optional).<br>
     * @param iCustomData
     *            Custom Data (CUSTDATA), a couple of key-value represented in an unique string.
     */
    @Deprecated
    public MappingXCAD(final String iXCADId, final String i3DExpId, final String iCEStamp,
            final String iCustomData) throws CommonWebException
    {
        // Deprecated path: no XSS array is passed, so the XSStamp of a line built here stays null.
        this(iXCADId, i3DExpId, iCEStamp, null, iCustomData);
    }

    /**
     * Constructor to use for the authoring applications, expecting a XSSv1 Stamp byte array.
     * 
     * @param iXCADId
     *            External Id of a reference in a CAD model.<br>
     * @param i3DExpId
     *            Physical Id of a 3DExperience object ..
     * @param iXSStamp
     *            XSStamp byte array.
     * @param iCustomData
     *            Custom Data, a couple of key-value represented in an unique string.
     */
    public MappingXCAD(final String iXCADId, final String i3DExpId, final byte[] iXSStamp, final String iCustomData)
            throws CommonWebException
    {
        // No CE string is passed, so the CEStamp stays null and only the XSS array, if non-empty,
        // is stored.
        this(iXCADId, i3DExpId, null, iXSStamp, iCustomData);
    }

    /**
     * Constructor to use for the authoring applications, expecting a XSSv1Stamp byte array and optionally CE Stamp
     * String.<br>
     * <b>Note: Prefer this constructor over the two other ones, when possible </b>
     * 
     * @param iXCADId
     *            External Id of a reference in a CAD model.<br>
     * @param i3DExpId
     *            Physical Id of a 3DExperience object (mandatory).<br>
     * @param iCEStamp
     *            Context Element represented in a string compliant to the CATIA encoding method (optional).<br>
     * @param iXSStamp
     *            Context Element represented in a XSS byte array, no normalization (optional).<br>
     * @param iCustomData
     *            Custom Data, a couple of key-value represented in an unique string.
     */
    public MappingXCAD(final String iXCADId, final String i3DExpId, final String iCEStamp, final byte[] iXSStamp,
            final String iCustomData) throws CommonWebException
    {

        // ------------------------
        // --- XCADId ---
        // ------------------------
        if (iXCADId == null)
            throw new CommonWebException(" Invalid value of XCADId : " + iXCADId);

        // ------------------------
        // --- 3DEXPId ---
        // ------------------------
        if (i3DExpId == null || i3DExpId.isEmpty())
            throw new CommonWebException(" Invalid value of New 3DExpId : " + i3DExpId);

        // An empty XCADId passes the check above, since only null is rejected; the 3DExpId must
        // also be non-empty. Null or empty stamps are skipped below and leave their fields null;
        // only the public setters reject them.
        _xCADId = iXCADId;
        _3DExpId = i3DExpId;

        // -------------------------
        // --- CustomData ---
        // ------- ----------------
        _customData = iCustomData;

        // ---------------------------------------
        // --- XSStamp set if not null nor empty...
        // ---------------------------------------
        if (iXSStamp != null && iXSStamp.length != 0)
            private_setXSStamp(iXSStamp);

        // ---------------------------------------
        // --- CEStamp set if not null nor empty...
        // ---------------------------------------
        if (iCEStamp != null && !iCEStamp.isEmpty())
            private_setCEStamp(iCEStamp);
    }

    // --------------------------------------------------------------------------------------------------------------------------//
    // GETTERS // //
    // --------------------------------------------------------------------------------------------------------------------------//

    /**
     * @return The External Id of a reference in a CAD model
     */
    public String getXCADId()
    {
        return _xCADId;
    }

    /**
     * @return The Physical Id of a 3DExperience object
     */
    public String get3DExpId()
    {
        return _3DExpId;
    }

    /**
     * @return The Context Element represented in a string compliant to the CATIA encoding method.
     */
    public String getCEStamp()
    {
        return _CEStamp;
    }

    /**
     * @return The Custom data in a string format
     */
    public String getCustomData()
    {
        return _customData;
    }

    /**
     * @return The encoded XSStamp, not normalized.
     */
    public String getXSStamp()
    {
        // Returns the string produced by encodeXSS, not the byte array given to the constructor or
        // setter. It is null when no stamp was set.
        return _XSStamp;
    }

    // --------------------------------------------------------------------------------------------------------------------------//
    // SETTERS // //
    // --------------------------------------------------------------------------------------------------------------------------//

    /**
     * Update the XCADId : External Id of a reference in a CAD model. No check is done.
     * 
     * @param iXCADId
     *            New external identifier of a CAD reference
     */
    public void setXCADId(final String iXCADId)
    {
        _xCADId = iXCADId;
    }

    /**
     * Update the 3DEXPId : Physical Id of a 3DExperience object. No check is done.
     * 
     * @param i3DExpId
     *            New 3DExpId of a 3DExpERIENCE object.
     */
    public void set3DExpId(final String i3DExpId)
    {
        _3DExpId = i3DExpId;
    }

    /**
     * Update the Context Element(CEStamp) represented in a string compliant to the CATIA encoding method.
     * 
     * @param iCEStamp
     *            The Context Element. A check is done to normalize the input value...
     */
    public void setCEStamp(final String iCEStamp) throws CommonWebException
    {
        // Goes through normalization, so a null or empty value throws instead of clearing the
        // stamp.
        private_setCEStamp(iCEStamp);
    }

    /**
     * @param iCustomData
     *            New custom data, stored as is.
     */
    public void setCustomData(final String iCustomData)
    {
        _customData = iCustomData;
    }

    /**
     * If input value is valid update XSStamp. <b>Raise an exception otherwise.</b>
     * 
     * @param iXSStamp
     *            Single stamp of a binary XCAD Stamp.
     */
    public void setXSStamp(final byte[] iXSStamp) throws CommonWebException
    {
        private_setXSStamp(iXSStamp);

    }

    /**
     * Normalize and assign the CEStamp.
     * 
     * @param iCEStamp
     *            The value to assign, potentially non compliant to the platform standards.
     * @throws CommonWebException
     */
    private void private_setCEStamp(final String iCEStamp) throws CommonWebException
    {
        // ------------------------
        // --- CEStamp ---
        // ------------------------
        String iCEStampNormalized = iCEStamp;

        // Don't trust the end user :-)
        if (iCEStamp == null || iCEStamp.isEmpty())
            throw new CommonWebException(" Invalid value of New CEStamp : " + iCEStamp);

        // The marker is searched anywhere in the string, not only as a prefix. A matching value
        // loses its first 8 and last 2 characters, so a 50-character input keeps characters 8 to
        // 47, which is 40 characters. A 10-character input becomes empty, and a shorter one makes
        // substring throw StringIndexOutOfBoundsException.
        if (iCEStamp.contains("CESv1")) {
            _xlog.debug("Wrong input value of CEStamp : {}", iCEStamp);
            _xlog.debug("Automatic Reformat ...");

            /* This is to handle invalid CEStamp */
            iCEStampNormalized = iCEStampNormalized.substring(8, iCEStampNormalized.length() - 2);

            _xlog.debug("New CEStamp value : {}", iCEStampNormalized);
        }
        // Values without the marker are stored unchanged.
        _CEStamp = iCEStampNormalized;
    }

    private void private_setXSStamp(final byte[] iXSStamp) throws CommonWebException
    {
        // ------------------------
        // --- XSStamp Input ---
        // ------------------------
        if (iXSStamp == null || iXSStamp.length == 0)
            throw new CommonWebException(" Invalid value of New XSStamp. Null or empty byte array.");

        // Only the encoded string is kept; the input array itself is not stored in this object.
        _XSStamp = InternalAuthoringServicesProvider.getXSSServices().encodeXSS(iXSStamp);
        // Logs the bytes of the encoded string in the platform default charset.
        _xlog.trace("MAPPINGXCAD MEMBER XSS AFTER SET :" + Arrays.toString(_XSStamp.getBytes()));
    }

    @Override
    public boolean equals(final Object iCompared)
    {

        if (iCompared instanceof MappingXCAD) {
            final MappingXCAD comparedTo = (MappingXCAD) iCompared;

            // Lines are equal when either their 3DExpIds or their XCADIds match, so two lines
            // sharing only one id compare equal: the tables' uniqueness checks rely on it. Null
            // ids are compared safely and only match other null ids.
            return Objects.equals(comparedTo.get3DExpId(), get3DExpId())
                    || Objects.equals(comparedTo.getXCADId(), getXCADId());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        // Null fields concatenate as the text "null", so this never throws. For example, ids "A"
        // and "@6" hash the string "A@6".
        return (_3DExpId + _xCADId).hashCode();
    }

    @Override
    public String toString()
    {
        return new StringBuilder("### xCAD Mapping").append(" [").append("_xCADId=").append(_xCADId).append(", ")
                .append("_3DExpId=").append(_3DExpId).append(" , ").append("_XSStamp=").append(_XSStamp).append(", ")
                .append("_CEStamp=").append(_CEStamp).append(", ").append("_CustomData=").append(_customData)
                .append("]").toString();
    }

    public String prettyString()
    {
        String delim = "-----------[ XCAD_MAPPING ]-----------";

        // The closing rule has as many dashes as the header has characters, so both frame lines
        // have the same width.
        return new StringBuilder(delim).append('\n')
                .append("-> XCAD ID  : ").append(_xCADId).append('\n')
                .append("-> 3DEXP ID : ").append(_3DExpId).append('\n')
                .append("-> XSStamp  : ").append(_XSStamp).append('\n')
                .append("-> CEStamp  : ").append(_CEStamp).append('\n')
                .append("-> CUSTODATA: ").append(_customData).append('\n')
                .append(String.join("", Collections.nCopies(delim.length(), "-")))
                .toString();
    }
}

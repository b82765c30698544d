package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import matrix.util.MatrixException;

/**
 * Converts in both directions between the XCAD custom section string and a MappingXCADTable. The
 * first translate parses a section for a given CAD origin and owning object. The second serializes
 * a table back to a section string. Each row pairs a CAD identifier with a 3DEXPERIENCE physical
 * id, optional stamps and custom data, as in the example below.
 */
public interface IMappingXCADTranslator {

    /**
     * Translates the XCADCustompSection given as input to a structured object
     * 
     * @param iCADOrigin
     *            The mandatory CAD origin (e.g. SW (SolidWorks), CATIA V5 R2015, PDM (Teamcenter VPLM 4.3)
     * @param iOid
     *            The object the XCADCustomSection belongs to
     * @param iXCADCustompSection
     *            The mandatory XCADCustomSection (couple of key-value e.g. DMUCAD_Contexts)
     * @return table that contains couples of 3DEXPERIENCE physical id, customdata. For instance, as an unstructured XML
     * 
     *         &lt;V_PSMappingTable&gt; &lt;V_PSMapping&gt; &lt;V_CADId&gt;@6&lt;/V_CADId&gt;
     *         &lt;V_3DExpId&gt;3DEDDD75B7B300006558B4AF000FE580&lt;/V_3DExpId&gt;
     *         &lt;V_CE&gt;CESv1d1fc89f5be02ed144ffb294a3599eb915&lt;/V_CE&gt;
     *         &lt;V_CADCustomData&gt;DMUCAD_Grease1 @_3@&lt;/V_CADCustomData&gt; &lt;V_XSS&gt;xsstamp&lt;/V_XSS&gt; &lt;/V_PSMapping&gt;
     *         &lt;V_PSMapping&gt; &lt;V_CADId&gt;@2&lt;/V_CADId&gt; &lt;V_3DExpId&gt;3DEBD5C8A78C000050260A100030C2CC&lt;/V_3DExpId&gt;
     *         &lt;V_CE&gt;CESv1d1fc89f5be02ed144ffb294a3599eb915&lt;/V_CE&gt; &lt;V_CADCustomData&gt;DMUCAD_Grease2 [part:0]
     *         @&lt;/V_CADCustomData&gt; &lt;V_XSS&gt;xsstamp&lt;/V_XSS&gt; &lt;/V_PSMapping&gt; &lt;V_PSMapping&gt;
     *         &lt;V_CADId&gt;@lcl&lt;/V_CADId&gt; &lt;V_3DExpId&gt;3DEDDD76B7B300006558B4AF00104200&lt;/V_3DExpId&gt; &lt;V_CE&gt;CESv1d1fc89f5be02ed144ffb294a3599eb915&lt;/V_CE&gt; &lt;V_CADCustomData&gt;DMUCAD_Grease3 [part 2]
     *         @ lcl&lt;/V_CADCustomData&gt; &lt;V_XSS&gt;xsstamp&lt;/V_XSS&gt; &lt;/V_PSMapping&gt; &lt;/V_PSMappingTable&gt;
     * 
     * @exception CommonWebException
     *                Exception
     */
    public MappingXCADTable translate( String iCADOrigin, final INavBusObject iOid, final String iXCADCustompSection ) throws CommonWebException, MatrixException;

    /**
     * Translates the object representation of a mapping table to its corresponding XCADCustomSection
     * 
     * @param iMappingTable
     *            The mapping table to translate
     * @return The corresponding XCADCustompSection
     * @exception CommonWebException
     *                Exception
     */
    public String translate( MappingXCADTable iMappingTable ) throws CommonWebException, MatrixException;
}

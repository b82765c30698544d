package com.lanvebex.platform.model.product.itf;

import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

/**
 * In both builders, isMultiStream means the file name holds several files separated by semicolons.
 * Only one of several proxies or objects given for a reference is used. The two methods order
 * their parameters differently: format comes before fileName in the 2D one, so a call cannot be
 * copied from one to the other by position. The _3DExpId must be unique in the generated table.
 */
public interface IStreamCheckinInfosRestrictedBuilder {

    /**
     * Builds a StreamInfo to prepare the check-in of an XCAD3DAuthoring file
     * 
     * @param proxy
     *            one or more XCAD Reference proxy that must be built (only one will be taken into account in case of multiple input proxy of a Reference)
     * @param fileName
     *            name of file to be checked-in
     * @param typedFileName:
     *            typed name of file to be checked-in
     * @param format:
     *            format of file to be checked-in
     * @param title:
     *            title of file to be checked-in
     * @param _3DExpId
     *            the input 3DExpId must be unique in the generated XCADMappingTable
     * @param isMultiStream:
     *            boolean. True if relative file must be checked in as several files (string separated by semicolon)
     * @return RestrictedStreamCheckInInformations built from relative file
     */
    public IStreamCheckinInformations buildXCAD3DAuthoringStreamCheckinInfo(INavBusObject proxy, String fileName, String typedFileName, String format, String title, String _3DExpId, boolean isMultiStream);

    /**
     * Builds a StreamInfo to prepare the check-in of an 2DAuthoring file
     * 
     * @param object
     *            one or more INavBusObject object that must be built (only one will be taken into account in case of multiple objects)
     * @param format:
     *            format of file to be checked-in
     * @param fileName
     *            name of file to be checked-in
     * @param typedFileName:
     *            typed name of file to be checked-in
     * @param title:
     *            title of file to be checked-in
     * @return RestrictedStreamCheckInInformations built from relative file
     */
    public IStreamCheckinInformations build2DAuthoringStreamCheckinInfo(INavBusObject object, String format, String fileName, String typedFileName, String title, String fileIndex,
            boolean isMultiStream);
}

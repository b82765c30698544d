package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.StreamFormat;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.stream.SDChecksum;
import com.lanvebex.platform.stream.SDChecksum.ChecksumKind;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.StreamCheckinInformations;
import com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType;

import java.util.Locale;

/**
 * <code>StreamCommonCheckinRules</code> provides common rules concerning check in.
 */
public class StreamCommonCheckinRules {
    
    /**
     * The array is empty, so the generic loop in checkinRulesFileNameInternal never throws. Only
     * the Windows list below rejects characters until entries are added here.
     */
    private static String[] _forbiddenCharacter = {};
    private static String[] _windowsForbiddenCharacter = { "\\", "/", ":", "*", "?", "\"", "<", ">", "|" };
    /**
     * This limit applies only to persistency names. Plain file names are checked with iCheckLength
     * false. A 206-character name passes and a 207-character one fails.
     */
    private static int _maxFilenameLength = 206;
    /**
     * The count is compared with '>', so exactly 50 extended streams are accepted and 51 are
     * rejected.
     */
    private static int _maxNumberOfExtendedStreams = 50;
    private static String linkableSuffix = "_Linkable";
    public static final String _maxNumberOfExtendedStreamsReachedMessage = "The maximum number of extended streams on one rep has been reached";

    private static I3DxLogger _log = new I3DxLogger("I3DX_COMMON_LOGGER", StreamCommonCheckinRules.class);

    /**
     * Check the consistency of inputs regarding to rules common to all Solid geometries (synchronized check-in)
     * 
     * @param iAuthoringStreamCheckinInfos
     * @param iVisuStreamCheckinInfos
     * @throws CommonWebException
     */
    public static void checkinRules3DPart(StreamCheckinInformations iAuthoringStreamCheckinInfos,
            StreamCheckinInformations iVisuStreamCheckinInfos) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: authoring and visu streams are mandatory for a 3DPart checkin");
        // The rule only fires when authoring is given without visu. Visu alone, or neither stream,
        // passes.
        if (iVisuStreamCheckinInfos == null && iAuthoringStreamCheckinInfos != null) {
            throw new CommonWebException("Visu update when updating authoring is mandatory for 3DPart checkin");
        }

    }

    /**
     * Check the consistency of inputs regarding to rules common to all 2D geometries (synchronized check-in)
     * 
     * @param iAuthoringStreamCheckinInfos
     * @param iVisuStreamCheckinInfos
     * @throws CommonWebException
     */
    public static void checkinRules2D(StreamCheckinInformations iAuthoringStreamCheckinInfos,
            StreamCheckinInformations iVisuStreamCheckinInfos) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: authoring and visu streams are mandatory for a 2D checkin");

        if (iVisuStreamCheckinInfos == null && iAuthoringStreamCheckinInfos != null) {
            throw new CommonWebException("Visu update when updating authoring is mandatory for 2D checkin");
        }
    }

    /**
     * Check the consistency of inputs regarding to rules common to all Modeled geometries (synchronized check-in) in the case
     * when there is an authoring stream
     * 
     * @param iAuthoringStreamCheckinInfos
     * @param iVisuStreamCheckinInfos
     * @param iStreamDescriptor
     * @return Returns a copy du visu stream checkin infos, if necessary.
     * @throws CommonWebException
     */
    public static StreamCheckinInformations checkinRuleSynchroStampExistingCase(
            StreamCheckinInformations iAuthoringStreamCheckinInfos, StreamCheckinInformations iVisuStreamCheckinInfos,
            StreamDescriptor iStreamDescriptor) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: updated visu stream's synchrostamp == authoring stream's watermarkstamp");

        // The input is returned unchanged when the stamps already match. Otherwise a new object is
        // returned and the input is left as is, so callers must use the return value.
        StreamCheckinInformations aVisuStreamCheckinInfosCopy = iVisuStreamCheckinInfos;

        // iVisuStreamCheckinInfos is dereferenced on both branches and must not be null.
        if (iAuthoringStreamCheckinInfos != null) {
            // Case of an updated authoring stream
            if (!iAuthoringStreamCheckinInfos.getWatermarkStamp().equals(iVisuStreamCheckinInfos.getSynchroStamp())) {
                aVisuStreamCheckinInfosCopy = updateStreamCheckinInfosSynchroStamp(iVisuStreamCheckinInfos,
                        iAuthoringStreamCheckinInfos.getWatermarkStamp());
            }
        }
        else {
            // Case of an authoring stream not updated
            if (iStreamDescriptor == null) {
                throw new CommonWebException(
                        "An error occured when retrieving the authoring stream's stream descriptor.");
            }

            if (!iStreamDescriptor.getWaterMarkStamp().equals(iVisuStreamCheckinInfos.getSynchroStamp())) {
                aVisuStreamCheckinInfosCopy = updateStreamCheckinInfosSynchroStamp(iVisuStreamCheckinInfos,
                        iStreamDescriptor.getWaterMarkStamp());
            }

        }
        return aVisuStreamCheckinInfosCopy;
    }

    /**
     * Returns null for null input. Otherwise it returns a new check-in info whose persistency name
     * has linkableSuffix appended, e.g. "Part" becomes "Part_Linkable". The input itself is not
     * modified.
     */
    public static StreamCheckinInformations checkinRuleLinkablePersistencyName(
            StreamCheckinInformations iLinkableStreamCheckinInfos) throws CommonWebException {
        _log.entry();
        _log.info("\t\t\tRule checking: adding suffix [{}] to linkable persistency filename", linkableSuffix);

        StreamCheckinInformations aNewLinkableCheckinInfos = null;
        if (iLinkableStreamCheckinInfos != null) {
            // Same choice as in updateStreamCheckinInfosSynchroStamp: the object is used when it
            // is present, and the ID otherwise.
            if (iLinkableStreamCheckinInfos.getObject() != null) {
                aNewLinkableCheckinInfos = new StreamCheckinInformations(iLinkableStreamCheckinInfos.getObject(),
                        iLinkableStreamCheckinInfos.getFilename(), iLinkableStreamCheckinInfos.getCorrelationID(),
                        new SDChecksum(iLinkableStreamCheckinInfos.getMD5(), ChecksumKind.MD5),
                        iLinkableStreamCheckinInfos.getSynchroStamp(),
                        StreamDescriptorKind.buildV5CATPartInV6Kind("",
                                iLinkableStreamCheckinInfos.getStreamDescriptorKind().getPersistencyName() + linkableSuffix));
            }
            else {
                aNewLinkableCheckinInfos = new StreamCheckinInformations(iLinkableStreamCheckinInfos.getID(),
                        iLinkableStreamCheckinInfos.getFilename(), iLinkableStreamCheckinInfos.getCorrelationID(),
                        new SDChecksum(iLinkableStreamCheckinInfos.getMD5(), ChecksumKind.MD5),
                        iLinkableStreamCheckinInfos.getSynchroStamp(),
                        StreamDescriptorKind.buildV5CATPartInV6Kind("",
                                iLinkableStreamCheckinInfos.getStreamDescriptorKind().getPersistencyName() + linkableSuffix));
            }
            // The check-in type is not a constructor argument, so it is copied afterwards. Without
            // this step the new info would lose it.
            aNewLinkableCheckinInfos.setCheckInType(iLinkableStreamCheckinInfos.getCheckInType());
            _log.entry("\t\t\t- Resulting in [{}]", iLinkableStreamCheckinInfos.getStreamDescriptorKind().getPersistencyName()
                    + linkableSuffix);
        }

        return aNewLinkableCheckinInfos;
    }

    /**
     * Check the consistency of inputs regarding to rules common to all Modeled geometries (synchronized check-in) in the case
     * when stream replaces a representation's one.
     * 
     * @param aStreamCheckinInfo
     * @return Returns a stream checkin infos, which should be the same except that its synchrostamp is (potentially) updated
     * @throws CommonWebException
     */
    public static StreamCheckinInformations checkinRuleSynchroStampEqualsWatermarkStamp(
            StreamCheckinInformations aStreamCheckinInfo) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: updated stream's synchrostamp == stream's watermarkstamp");

        StreamCheckinInformations aStreamCheckinInfosCopy = aStreamCheckinInfo;

        // Null input throws. Otherwise the input is returned as is, or replaced by a copy whose
        // synchrostamp equals its own watermark stamp.
        if (aStreamCheckinInfo != null) {
            // update synchrostamp if necessary
            if (!aStreamCheckinInfo.getWatermarkStamp().equals(aStreamCheckinInfo.getSynchroStamp())) {
                aStreamCheckinInfosCopy = updateStreamCheckinInfosSynchroStamp(aStreamCheckinInfo,
                        aStreamCheckinInfo.getWatermarkStamp());
            }

        }
        else {
            throw new CommonWebException("An error occured when retrieving the stream's stream descriptor.");
        }

        return aStreamCheckinInfosCopy;
    }

    /**
     * Check the consistency of inputs regarding to rules common to all Modeled geometries (synchronized check-in) in the case
     * when there is an authoring stream
     * 
     * @param iAuthoringStreamCheckinInfos
     * @param iVisuStreamCheckinInfos
     * @throws CommonWebException
     */
    public static StreamCheckinInformations checkinRuleSynchroStampAdditionCase(
            StreamCheckinInformations iAuthoringStreamCheckinInfos, StreamCheckinInformations iVisuStreamCheckinInfos)
            throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: added stream's synchrostamp == authoring stream's watermarkstamp");

        StreamCheckinInformations aVisuStreamCheckinInfosCopy = iVisuStreamCheckinInfos;

        // Neither argument is null-checked; both are dereferenced right away.
        if (!iAuthoringStreamCheckinInfos.getWatermarkStamp().equals(iVisuStreamCheckinInfos.getSynchroStamp())) {
            aVisuStreamCheckinInfosCopy = updateStreamCheckinInfosSynchroStamp(iVisuStreamCheckinInfos,
                    iAuthoringStreamCheckinInfos.getWatermarkStamp());
        }
        return aVisuStreamCheckinInfosCopy;
    }

    /**
     * Check the consistency of inputs regarding to rules common to all Modeled geometries (synchronized check-in) in the case
     * when stream is added to the representation.
     * 
     * @param aStreamCheckinInfo
     * @throws CommonWebException
     */
    public static StreamCheckinInformations checkinRuleSynchroStampAdditionCaseEqualsWatermarkStamp(
            StreamCheckinInformations aStreamCheckinInfo) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: added stream's synchrostamp == stream's watermarkstamp");

        StreamCheckinInformations aStreamCheckinInfosCopy = aStreamCheckinInfo;

        // update synchrostamp to watermarkstamp if necessary
        if (!aStreamCheckinInfo.getWatermarkStamp().equals(aStreamCheckinInfo.getSynchroStamp())) {
            aStreamCheckinInfosCopy = updateStreamCheckinInfosSynchroStamp(aStreamCheckinInfo,
                    aStreamCheckinInfo.getWatermarkStamp());
        }

        return aStreamCheckinInfosCopy;
    }

    /**
     * Rebuilds the info with iWatermarkStamp as its synchrostamp and keeps the other fields. The
     * checksum is rebuilt from getMD5() as an MD5 checksum. The result is always a new object.
     */
    private static StreamCheckinInformations updateStreamCheckinInfosSynchroStamp(
            StreamCheckinInformations iStreamCheckinInfos, String iWatermarkStamp) {
        CheckInType aCheckInType = iStreamCheckinInfos.getCheckInType();
        StreamCheckinInformations aStreamCheckinInformationsCopy = null;

        INavBusObject anObject = iStreamCheckinInfos.getObject();

        // An info may carry either a bus object or only an ID. The matching constructor keeps that
        // form in the copy.
        if (anObject != null) {
            aStreamCheckinInformationsCopy = new StreamCheckinInformations(anObject, iStreamCheckinInfos.getFilename(),
                    iStreamCheckinInfos.getCorrelationID(),
                    new SDChecksum(iStreamCheckinInfos.getMD5(), ChecksumKind.MD5), iWatermarkStamp,
                    iStreamCheckinInfos.getStreamDescriptorKind());
        }
        else {
            aStreamCheckinInformationsCopy = new StreamCheckinInformations(iStreamCheckinInfos.getID(),
                    iStreamCheckinInfos.getFilename(), iStreamCheckinInfos.getCorrelationID(),
                    new SDChecksum(iStreamCheckinInfos.getMD5(), ChecksumKind.MD5), iWatermarkStamp,
                    iStreamCheckinInfos.getStreamDescriptorKind());
        }

        // The constructors used above do not take the check-in type, so it has to be restored
        // here.
        aStreamCheckinInformationsCopy.setCheckInType(aCheckInType);
        return aStreamCheckinInformationsCopy;
    }

    /**
     * Check that the format of an updated authoring stream is consistent with the one attached to the representation.
     * 
     * @param iAuthoringStreamCheckinInfos
     * @param iFormat
     * @throws CommonWebException
     */
    public static void checkinRulesUpdateAuthoring(StreamCheckinInformations iAuthoringStreamCheckinInfos,
            StreamFormat iFormat) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: updated authoring stream consistent with former value");

        StreamDescriptorKind aStreamDescritorKinfOfAuthoringStreamToUpdate = iAuthoringStreamCheckinInfos
                .getStreamDescriptorKind();
        // A StreamFormat is rebuilt from the descriptor kind so it can be compared field by field
        // with iFormat.
        StreamFormat aStreamFormatFromInfo = new StreamFormat(aStreamDescritorKinfOfAuthoringStreamToUpdate.getFormat()
                .toString(), aStreamDescritorKinfOfAuthoringStreamToUpdate.getRole().toString(),
                aStreamDescritorKinfOfAuthoringStreamToUpdate.getLatetype());

        // The argument order matters: iFormat is first and the stored kind second. The
        // CATNonCATIADocument exception only applies in that direction.
        if (!isStreamFormatFromFileValidForUpdate(iFormat, aStreamFormatFromInfo)) {

            throw new CommonWebException("The Format of the file to update : " + iFormat.getLatetype()
                    + " is not the same the one attached to the Representation : "
                    + aStreamFormatFromInfo.getLatetype());
        }
    }

    public static void checkinRuleNamingISO646(StreamCheckinInformations iAuthoringStreamCheckinInfos)
            throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: check that persistency filename and filetype are ISO646 compliant");

        // get the persistency name and type
        String aPersistencyName = iAuthoringStreamCheckinInfos.getPersistencyName();
        String aPersistencyType = iAuthoringStreamCheckinInfos.getPersistencyType();
        // Both the persistency name and the persistency type must pass. The name is checked first,
        // so its error is reported when both fail.
        if (!isISO646CompliantString(aPersistencyName)) {
            throw new CommonWebException(CommonWebException.forbiddenCharacterInFileName_ErrorCode,
                    "The filename [" + aPersistencyName + "] contains non ISO-646 character(s), which is forbidden");
        }

        if (!isISO646CompliantString(aPersistencyType)) {
            throw new CommonWebException(CommonWebException.forbiddenCharacterInFileName_ErrorCode,
                    "The type [" + aPersistencyType + "] contains non ISO-646 character(s), which is forbidden");
        }

    }

    // Only characters in the range 0x20-0x7F are accepted.
    private static boolean isISO646CompliantString(String aString) {
        // The accepted range is 0x20 to 0x7F inclusive. Tab (0x09) and 'é' (0xE9) are rejected,
        // while a space is accepted. A null string throws a NullPointerException.
        char aChar;
        for (int aCharInd = 0; aCharInd < aString.length(); aCharInd++) {
            aChar = aString.charAt(aCharInd);
            if (aChar < 0x20 || 0x7F < aChar) {
                return false;
            }
        }
        return true;
    }

    /**
     * Check that the format of an updated visu or linkable stream is consistent with the one attached to the
     * representation.
     * 
     * @param iVisuStreamCheckinInfos
     * @param iFormat
     * @throws CommonWebException
     */
    public static void checkinRulesUpdateVisuAndLinkable(StreamCheckinInformations iVisuStreamCheckinInfos,
            StreamFormat iFormat) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: updated visu stream consistent with former value");

        StreamDescriptorKind aStreamDescritorKinfOfAuthoringStreamToUpdate = iVisuStreamCheckinInfos
                .getStreamDescriptorKind();
        StreamFormat aStreamFormatFromInfo = new StreamFormat(aStreamDescritorKinfOfAuthoringStreamToUpdate.getFormat()
                .toString(), aStreamDescritorKinfOfAuthoringStreamToUpdate.getRole().toString(),
                aStreamDescritorKinfOfAuthoringStreamToUpdate.getLatetype());

        // This uses the same comparison as for authoring, including the UDL/SVG and
        // CATNonCATIADocument exceptions.
        if (!isStreamFormatFromFileValidForUpdate(iFormat, aStreamFormatFromInfo)) {

            throw new CommonWebException("The Format of the file to update : " + iFormat.getLatetype()
                    + " is not the same the one attached to the Representation : "
                    + aStreamFormatFromInfo.getLatetype());
        }

    }

    public static void checkinRulesUpdateJpegThumbnail(StreamCheckinInformations iJpegThumbnailCheckinInfos,
            StreamFormat iFormat) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: updated visu stream consistent with former value");

        StreamDescriptorKind aStreamDescritorKinfOfAuthoringStreamToUpdate = iJpegThumbnailCheckinInfos
                .getStreamDescriptorKind();
        StreamFormat aStreamFormatFromInfo = new StreamFormat(aStreamDescritorKinfOfAuthoringStreamToUpdate.getFormat()
                .toString(), aStreamDescritorKinfOfAuthoringStreamToUpdate.getRole().toString(),
                aStreamDescritorKinfOfAuthoringStreamToUpdate.getLatetype());

        // The role is not compared for thumbnails; only format and latetype must match.
        if (!isJpegThumbnailStreamFormatFromFileValidForUpdate(iFormat, aStreamFormatFromInfo)) {
            throw new CommonWebException("The Format of the file to update : " + iFormat
                    + " is not the same the one attached to the Representation : " + aStreamFormatFromInfo);
        }

    }
    
    /**
     * Checks the filename and persistency name of the authoring, visu and second (linkable) streams for forbidden characters and length.
     * @param iAuthoringStreamCheckinInfos authoring stream checkin informations
     * @param iVisuStreamCheckinInfos
     *            visu stream checkin informations, perspective of authoring rep
     * @param iVisuStreamCheckinInfos2
     *            visu stream checkin informations, if applicable
     * @throws CommonWebException
     */
    public static void checkinRulesFileName(StreamCheckinInformations iAuthoringStreamCheckinInfos,
            StreamCheckinInformations iVisuStreamCheckinInfos, StreamCheckinInformations iVisuStreamCheckinInfos2)
            throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: forbidden characters in Filename and persistencyName");
        
        // Each stream is optional, and each of its names is checked only when it is non-null. Only
        // persistency names get the length check.
        if(iAuthoringStreamCheckinInfos != null) {
            if (iAuthoringStreamCheckinInfos.getFilename() != null) {
                checkinRulesFileNameInternal(iAuthoringStreamCheckinInfos.getFilename(), false);
            }
            if (iAuthoringStreamCheckinInfos.getPersistencyName() != null) {
                checkinRulesFileNameInternal(iAuthoringStreamCheckinInfos.getPersistencyName(), true);
            }
        }

        if(iVisuStreamCheckinInfos != null) {
            if (iVisuStreamCheckinInfos.getFilename() != null) {
                checkinRulesFileNameInternal(iVisuStreamCheckinInfos.getFilename(), false);
            }
            if (iVisuStreamCheckinInfos.getPersistencyName() != null) {
                checkinRulesFileNameInternal(iVisuStreamCheckinInfos.getPersistencyName(), true);
            }
        }

        if(iVisuStreamCheckinInfos2 != null) {
            if (iVisuStreamCheckinInfos2.getFilename() != null) {
                checkinRulesFileNameInternal(iVisuStreamCheckinInfos2.getFilename(), false);
            }
            if (iVisuStreamCheckinInfos2.getPersistencyName() != null) {
                checkinRulesFileNameInternal(iVisuStreamCheckinInfos2.getPersistencyName(), true);
            }
        }

    }

    public static void checkNumberOfExtendedStreams(int iNumberOfExtendedStreams) throws CommonWebException {
        _log.entry();

        _log.info("\t\t\tRule checking: check that the number of extended streams ({}) doesn't exceed the maximum value [{}]",
                iNumberOfExtendedStreams, _maxNumberOfExtendedStreams);
        if (iNumberOfExtendedStreams > _maxNumberOfExtendedStreams) {
            throw new CommonWebException(_maxNumberOfExtendedStreamsReachedMessage);
        }
    }

    /**
     * Checks a file name: length (optional), leading or trailing blank and forbidden characters.
     * 
     * @param iFileName
     *            the filename to be tested
     * @param iCheckLength
     *            true if the length of the File Name should be checked
     * @throws CommonWebException
     */
    private static void checkinRulesFileNameInternal(String iFileName, boolean iCheckLength)
            throws CommonWebException {
        // check if the length of the filename is not too long
        if (iCheckLength && iFileName.length() > _maxFilenameLength) {
            throw new CommonWebException(CommonWebException.tooLongFileName_ErrorCode,
                    new String[] { String.valueOf(iFileName.length()), String.valueOf(_maxFilenameLength) },
                    "The filename [" + iFileName + "] has a length of " + iFileName.length()
                            + " characters, which is forbidden (maximum is " + _maxFilenameLength + ")");
        }

        // check that first or last char is not a half blank
        if (iFileName.endsWith(" ") || iFileName.startsWith(" ")) {
            throw new CommonWebException(CommonWebException.forbiddenCharacterInFileName_ErrorCode,
                    "The filename [" + iFileName + "] ends with a half blank, which is forbidden");
        }

        // check that no forbidden character is used
        for (String aForbiddenChar : _forbiddenCharacter) {
            if (iFileName.contains(aForbiddenChar)) {
                throw new CommonWebException(CommonWebException.forbiddenCharacterInFileName_ErrorCode,
                        "The filename [" + iFileName + "] contains the character [" + aForbiddenChar
                                + "], which is forbidden");
            }
        }

        // Check that no Windows-only forbidden character is used
        for (String aWindowsForbiddenChar : _windowsForbiddenCharacter) {
            if (iFileName.contains(aWindowsForbiddenChar)) {
                throw new CommonWebException(CommonWebException.forbiddenCharacterInFileName_ErrorCode,
                        "The filename [" + iFileName + "] contains the character [" + aWindowsForbiddenChar
                                + "], which is forbidden" + " (Windows restriction on file name)");
            }
        }
    }

    /**
     * Test if the formats of two streams are identical
     * 
     * @param iFormat1
     *            format 1
     * @param iFormat2
     *            format 2
     * @return true if identical formats
     */
    private static boolean isStreamFormatFromFileValidForUpdate(StreamFormat iFormat1, StreamFormat iFormat2) {

        boolean aResponse = true;
        // Format and role must always match once normalized. The early returns below only relax
        // the latetype, and they still carry this result.
        aResponse &= content(iFormat1.getFormat()).equals(content(iFormat2.getFormat()));
        aResponse &= content(iFormat1.getRole()).equals(content(iFormat2.getRole()));
        // UDL and SVG latetypes are accepted in place of each other
        if (content(iFormat1.getLatetype()).equals(content("UDL"))
                && content(iFormat2.getLatetype()).equals(content("SVG"))) {
            return aResponse;
        }
        if (content(iFormat1.getLatetype()).equals(content("SVG"))
                && content(iFormat2.getLatetype()).equals(content("UDL"))) {
            return aResponse;
        }
        // A CATNonCATIADocument may update a CATV5ArchiveDocument
        if (content(iFormat1.getLatetype()).equals(content("CATNonCATIADocument"))
                && content(iFormat2.getLatetype()).equals(content("CATV5ArchiveDocument"))) {
            return aResponse;
        }
        aResponse &= content(iFormat1.getLatetype()).equals(content(iFormat2.getLatetype()));

        return aResponse;
    }

    /**
     * Test if the formats of two streams are identical
     * 
     * @param iFormat1
     *            format 1
     * @param iFormat2
     *            format 2
     * @return true if identical formats
     */
    private static boolean isJpegThumbnailStreamFormatFromFileValidForUpdate(StreamFormat iFormat1, StreamFormat iFormat2) {

        boolean aResponse = true;
        aResponse &= content(iFormat1.getFormat()).equals(content(iFormat2.getFormat()));
        aResponse &= content(iFormat1.getLatetype()).equals(content(iFormat2.getLatetype()));

        return aResponse;
    }


    /**
     * Takes a String and removes some characters
     * 
     * @param iValue
     *            to clean
     * @return The String cleaned
     */
    private static String content(String iValue) {
        // Trims, lowercases, then strips quotes, double quotes and commas. For example, "
        // 'CATPart', " becomes "catpart". Lowercasing uses the JVM default locale, so both sides
        // of a comparison must pass through here. Null input throws.
        return iValue.trim().toLowerCase(Locale.getDefault()).replace("'", "").replace("'", "").replace("\"", "")
                .replace(",", "");
    }
}

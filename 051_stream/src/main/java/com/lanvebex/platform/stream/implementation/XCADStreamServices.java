/*
 * Touches business objects after check-in and reads the sizes of their stream files.
 * touchBusinessObjects turns objects into pids and hands them to touchReferencesAfterCheckin. That
 * method writes one GMT timestamp to each pid's modified value through MQL, checking access first
 * and setting a user agent context only around each command. getFileSize removes duplicate pids
 * and reads the file names and sizes of formats 1 and 2 in one query. It splits multi-file values
 * on the character with code 7 and skips EXTENDED files. It returns authoring, visu and linkable
 * sizes keyed by object.
 */
package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IXCADStreamServices;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.util.I3DxLogger;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * Touch Business Objects and retrieve the sizes of their stream files.
 * 
 */
public class XCADStreamServices implements IXCADStreamServices{


    private I3DxLogger _log=new I3DxLogger("I3DX_COMMON_LOGGER",this.getClass());
    /**
     * Separator between the several values that one attribute returns when an object holds more
     * than one file of a format.
     */
    String _separatingCharacterKernel = Character.toString ((char) 7);

    @Override
    public String getXCADRepReferenceType () {
        return "XCADAssemblyRepReference";
    }

    @Override
    public void touchReferencesAfterCheckin(Context iContext, List<String> iPIDs) throws CommonWebException, MatrixException
    {
        _log.entry("touchReferencesAfterCheckin");
        // modified attribute nedded to be touched for refresh to be performed
        DateFormat xcadTouchDateFormat = new SimpleDateFormat("yyyy/MM/dd@kk:mm:ss:z", 
                Locale.getDefault(Locale.Category.FORMAT));
        // GMT keeps the stamp independent of the server time zone; the kk pattern gives hours 1 to
        // 24, so midnight prints as 24.
        xcadTouchDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Computed once before the loop, so every pid in one call receives the same modified
        // value.
        String modifiedValue = xcadTouchDateFormat.format(new Date());
        _log.debug("modified attribute set to [{}]",modifiedValue);

        MQLCommand touchMQLCommand = new MQLCommand();

        for (String pid : iPIDs)
        {
            // A null pid throws, but pids earlier in the list have already been touched.
            if (pid != null)
            {
                try
                {
                    BusinessObject linkedBO = new BusinessObject(pid);

                    // Check that the current context has modify access on the business object
                    // (otherwise, we get an error when modyfing modified):

                    if (linkedBO.checkAccess(iContext,(short)1)) {

                        // The user agent context is set just before the command and is always
                        // unset in the finally block, even when the command fails.
                        UtilsForCommonFactories.setUserAgentContext(iContext);
                        boolean status = true;
                        try
                        {
                            status = touchMQLCommand.executeCommand(iContext,
                                    "mod bus $1 modified $2", // Touch the modified attribute on bus
                                    new String[] {pid, modifiedValue});
                        }
                        catch (MatrixException exn)
                        {
                            throw new CommonWebException(exn);
                        }
                        finally
                        {
                            UtilsForCommonFactories.unsetUserAgentContext(iContext);
                            // When the command threw, status is still true, so the wrapped
                            // MatrixException propagates instead of this message.
                            if (!status)
                                throw new CommonWebException("Touch failed with error [" 
                                        + touchMQLCommand.getError() + "]");
                        }

                    } else {
                        throw new CommonWebException(CommonWebException.noModifyAccessOnObject_ErrorCode,
                                "No permission to modify business object " + pid);
                    }

                }
                catch (Exception exn) {
                    // Catches every exception from the body, including the access and status
                    // errors above. Callers therefore see this message, with the original
                    // exception as its cause.
                    throw new CommonWebException("Error while touching reference",exn);
                }
            }
            else
            {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode,
                        "Impossible to touch the ref: pid is null.");
            }
        }
        _log.exit("touchReferencesAfterCheckin");
    }

    @Override
    public void touchBusinessObjects(Context iContext, List<INavBusObject> iNavBusObjects)
            throws CommonWebException, MatrixException {
        _log.entry("touchBusinessObject");

        ArrayList<String> piDs = new ArrayList<String>();

        // Each object must implement IOxIdentifiable, otherwise the cast throws; pids keep the
        // order of the input list.
        iNavBusObjects.stream().forEach(i ->
        {
            piDs.add(((IOxIdentifiable) i).getOxid().getId());
        }
        );

        touchReferencesAfterCheckin(iContext, piDs);

        _log.exit("touchBusinessObject");
    }

    @Override
    public IXCADStreamServices.FileSizes getFileSize(Context iContext, List<INavBusObject> iBusObject)
            throws CommonWebException, MatrixException {
        _log.entry("getFileSize");

        // A null element in the list is rejected before any query runs.
        if (iBusObject != null && iBusObject.contains(null)) {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "null input provided");
        }


        // check for duplicates
        List<String> pids = new ArrayList<>();
        Map<String, INavBusObject> idToINavBusObjectMap = new HashMap<>();
        for (INavBusObject busObject : iBusObject) {
            String pid = ((IOxIdentifiable) busObject).getOxid().getId();
            // Only the first object with a given pid is kept in the map, so a duplicate object
            // with the same pid gets no entry in the result maps.
            if (!pids.contains(pid)) {
                _log.debug("[{}] added to the list of pids to retrieve the stream sizes of", pid);
                pids.add(pid);
                idToINavBusObjectMap.put(pid, busObject);
            }
        }
        // physicalid is read back in each row so that the row can be tied to its object.
        List<Map<String,String>> results = MdNavigationBaseServices.getAttributesFromBusinessObjects(iContext, pids, Arrays.asList("format[1].file.size","format[1].file","format[2].file.size","format[2].file","physicalid"));

        Map<INavBusObject, Long> authoringSizes = new HashMap<>();
        Map<INavBusObject, Long> visuSizes = new HashMap<>();
        Map<INavBusObject, Long> linkableSizes = new HashMap<>();

        for (Map<String, String> result : results) {

            INavBusObject busObject= null;
            String pid = result.get("physicalid");
            _log.debug("Processing result for pid [{}] :",pid);
            boolean isFirstAuthFound = false, isSecondAuthFound = false; //use 2 booleans for error case detection
            int authoringIndex = 0, secondAuthoringIndex = 0;
            String authoringSize = result.get("format[1].file.size");
            String authoringFilename = result.get("format[1].file");
            String linkableSize=null;
            _log.debug("\tList of authoring filenames retrieved (separated by '&' in case of multiple streams) : [{}]",authoringFilename);
            // A missing or empty size means that no authoring entry is recorded for this object.
            if (authoringSize != null  && !authoringSize.equals("")) {
                _log.debug("\tAt least 1 authoring stream found");
                // Only values that contain the separator are split; a single value is used as it
                // is. Example: files "a", "b_EXTENDED", "c" give a first index of 0 and a second
                // index of 2. A third non-EXTENDED file would overwrite the second index.
                if(authoringSize.contains(_separatingCharacterKernel)){
                    String [] authoringFilenamesTable = authoringFilename.split ( _separatingCharacterKernel );
                    String [] authoringSizesTable = authoringSize.split ( _separatingCharacterKernel );
                    for (int iAuth = 0; iAuth < authoringFilenamesTable.length; iAuth++) {
                        _log.trace("\t\tAuthoring file {} : [{}]",iAuth,authoringFilenamesTable[iAuth]);
                        //We suppose there are no more than 2 authorings
                        if(!authoringFilenamesTable[iAuth].contains("EXTENDED")){
                            if (!isFirstAuthFound) {
                                isFirstAuthFound = true;
                                authoringIndex = iAuth;
                            }
                            else {
                                isSecondAuthFound = true;
                                secondAuthoringIndex = iAuth;
                            }
                        }
                    }
                if (isFirstAuthFound) _log.trace("\tIndex of authoring file : {}",authoringIndex);
                if (isSecondAuthFound) _log.trace("\tIndex of second authoring file : {}",secondAuthoringIndex);
                if(!isFirstAuthFound){
                    throw new CommonWebException ( "No stream retrieved from a provided object" );
                } else if(isSecondAuthFound){
                    //Two authoring streams: the CATIAV5INV6 one gives the linkable size
                    if(authoringFilenamesTable[authoringIndex].contains("CATIAV5INV6")){
                        authoringSize = authoringSizesTable[secondAuthoringIndex];
                        linkableSize = authoringSizesTable[authoringIndex];
                    } else{
                        authoringSize = authoringSizesTable[authoringIndex];
                        linkableSize = authoringSizesTable[secondAuthoringIndex];
                    }
                } else{
                    authoringSize = authoringSizesTable[authoringIndex];
                }
                }
                _log.debug("\tSize retrieved for authoring file : [{}]",authoringSize);

                // The object is found by the physicalid value returned in the row.
                busObject = idToINavBusObjectMap.get(pid);

                // Long.parseLong throws NumberFormatException if the size text is not a plain
                // integer.
                authoringSizes.put(busObject, Long.parseLong(authoringSize));

                if (linkableSize !=null){
                    _log.debug("\tSize retrieved for linkable file : [{}]",linkableSize);

                    linkableSizes.put(busObject,Long.parseLong (linkableSize));
                }
            }
            String visuFilename = result.get("format[2].file");
            String visuSize = result.get("format[2].file.size");
            if (visuSize != null && !visuSize.equals("")) {
                _log.debug("\tSize retrieved for visu file : [{}]",visuSize);

                String [] visuFilenamesTable = visuFilename.split ( _separatingCharacterKernel );
                String [] visuSizesTable = visuSize.split ( _separatingCharacterKernel );

                // Every non-EXTENDED visu file writes to the same key, so the size of the last one
                // in the list is the one kept.
                for (int iVisu = 0; iVisu < visuFilenamesTable.length; iVisu++) {
                    _log.trace("\t\tVisu file {} : [{}]",iVisu,visuFilenamesTable[iVisu]);
                    //skip EXTENDED streams
                    if(!visuFilenamesTable[iVisu].contains("EXTENDED")){
                        visuSizes.put(idToINavBusObjectMap.get(pid), Long.parseLong ( visuSizesTable[iVisu] ));
                    }
                }
            }
        }

        _log.exit("getFileSize");
        // Objects for which no size was found are simply missing from the matching map.
        return new IXCADStreamServices.FileSizes(authoringSizes, visuSizes,linkableSizes);
    }
}

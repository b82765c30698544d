package com.lanvebex.platform.model.product.MCES;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.MCES.MCESProperties.MCES_DATA_TYPES;
import com.lanvebex.platform.model.product.itf.IXCADMCESPOD;
import com.lanvebex.platform.model.product.itf.IXCADMCESPOD.MOD_TYPES;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Builds a macro CE stamp as one flat string with no separators: header blocks come first, then
 * one group of body blocks (a tuple) per unit. Every block has the width its type is given by
 * MCESProperties, so comparing two stamps means splitting them with the same widths.
 */
public class MacroCEStamp {

    /**
     * stopOnDifference is compared against this value, so passing true makes every comparison
     * return false at the first difference found.
     */
    private static final boolean  STOP_ON_ERROR  = true;
    private static final String EMPTY         = "";
    /**
     * Pads blocks on the left. readBlock drops every occurrence of this character, including any
     * inside the content, so values read back never contain it.
     */
    private static final String FILLER_CHAR   = "-";

    private static XLogger _xLog = XLoggerFactory.getXLogger( MacroCEStamp.class.getName() );

    /**
     * This function allows to compute in one time the MacroCEstamp of a list of Root Objects.
     * It will load once for all the MCESUnit and use it for every root passed.
     *
     * If one trouble arise during the evaluation, throw a CommonWebException and stop the process. Always.
     *
     * @param rootsToUnitsMap map of root VPMREP with list of MCES units (each unit = VPMREPReps)
     * @param mcesVersion
     * @return a map of VPM REP - MacroCEstamp. If the CE stamp is computed but empty, throw an exception.
     * @throws CommonWebException
     */
    public static Map<INavBusObject, String> compute_bulk(Context xContext, Map<INavBusObject, List<INavBusObject>> rootsToUnitsMap , int mcesVersion) throws CommonWebException {

        _xLog.entry();
        _xLog.debug( ">>>> COMPUTE_BULK MACROCESTAMP <<<<" ) ;
        // Hashtable rejects null values; the empty/null check below keeps a null stamp from
        // reaching put.
        Map<INavBusObject, String> returnMap    = new Hashtable<INavBusObject, String>();   // the map to return.
        MCESBag mcesBag = new MCESBag();

        /* 1. get all the list of VPMREPRep to be included in the query */
        for( INavBusObject repRoot : rootsToUnitsMap.keySet()) {
            // The root goes into the bag too, because its queried attributes feed the header in
            // computeMCES.
            mcesBag.addToBag(repRoot, mcesVersion);
            mcesBag.createNewMCESUnit(repRoot);

            /* for each units, add all the unit objects inside the bag .Add RepInstance if it exists. */
            for( INavBusObject unit : rootsToUnitsMap.get(repRoot)){
                mcesBag.addToBag(unit, mcesVersion);
                mcesBag.addToUnit(repRoot, unit);
                // Children of a unit are cast to connections without a check; a child of another
                // kind fails when the loop reads it.
                for( INavBusConnection repInstance : (List<INavBusConnection>) (List) unit.listChildren()){
                    mcesBag.addToUnit(repRoot,  repInstance);
                }
            }
        }

        /* 2. trigger the query and keep all the information. Expand on specific types if needed.*/
        mcesBag.doQuery(xContext);

        /* 3. compute the MCESTAMP for each Root separately.*/
        for( INavBusObject repRoot : rootsToUnitsMap.keySet()){
            // All roots share the single query run above, so every root must already have been
            // added to the bag in step 1.
            String mcestamp = computeMCES(mcesBag, repRoot, mcesVersion);
            // One empty or null stamp aborts the whole call, and no partial map is returned.
            if (null == mcestamp || mcestamp.isEmpty()){
                throw new CommonWebException("MacroCEStamp::compute_bulk - FAILURE. Empty or null MacroCEStamp.");
            } else {
                returnMap.put(repRoot, mcestamp);
            }
        }

        // Guarded so the dump string is only built when debug logging is on.
        if( _xLog.isDebugEnabled()){
            _xLog.debug( MacroCEStamp.dumpMacroCEStamps(returnMap.values()));
        }

        return returnMap;
    }
    

    /**
     * Construction logic is in a separate class, with all the properties stored.
     * @param bag    BAG with all the objects loaded along with bulk based version.
     * @param root  the root VPMRep
     * @return
     * @throws CommonWebException
     */
    public static String computeMCES(MCESBag bag, INavBusObject root, int mcesVersion) throws CommonWebException {
        _xLog.entry();
        _xLog.debug(">>>> COMPUTE MACROCESTAMP <<<<");
        // Both inputs are required; a null bag or root throws before any stamp is built.
        if (bag == null) {
            throw new CommonWebException("computeMCES", "Wrong input : Input MCESBag is null.");
        }
        if (root == null) {
            throw new CommonWebException("computeMCES", "Wrong input : Input MCESBag is null.");
        }

        StringBuilder mcesStrBuilder = new StringBuilder();
        MCESProperties properties = new MCESProperties(mcesVersion);

        //----------- TEMP ----------------------------------------//
        String repName = "", mcesToDisplay = "";
        int unitNumber = 0;
        //----------- TEMP ----------------------------------------//

        Oxid rootOid = ((IOxIdentifiable) root).getOxid();
        // Header attributes are looked up by the root id; body attributes are looked up by each
        // unit's id.
        String rootId = rootOid.getId();
        
        // The order of this list fixes the order of the tuples in the body, and compareTuples is
        // sensitive to tuple order.
        List<Oxid> unitList = bag.getMCESUnitFromOxid(rootOid);

        //=======================================================================
        // HEADER
        //=======================================================================
        List<MCES_DATA_TYPES> headerSeq = properties.getHeaderSequence();

        Map<String, Object> headerObjectValues = bag.getQueriedEntityAttributes(rootId);

        for (MCES_DATA_TYPES datatype : headerSeq) {

            // The width comes from the version passed in, so a stamp can only be split again using
            // the same version.
            int sizeOfBlock = properties.getSizeOfBlock(datatype);
            String eval = properties.dispatchHeaderEvaluators(headerObjectValues, datatype);

            // Example: width 6 and value "AB" give "----AB". A value longer than its width gives
            // "OVERFLOW", and the whole stamp is rejected.
            String block = constructBlock(sizeOfBlock, eval);

            if (block.equals("OVERFLOW")) {
                _xLog.error("One of the block of the MCES header overflowed during its creation.");
                CommonWebException cwe = new CommonWebException("computeMCES-headerSequence", "One of the block of the MCES header overflowed during its creation.");
                throw cwe;
            }

            mcesStrBuilder.append(block);
        }

        //=======================================================================
        // BODY
        //=======================================================================
        List<MCES_DATA_TYPES> bodySeq = properties.getBodySequence();

        // Loop on the unit list. One unit top-->all connected objects under it.
        for (Oxid unit : unitList){

            _xLog.debug("*******************************************************");
            //for each unit, retrieve a map containing values for each Body datatypes.
            Map<String, Object> bodyObjectValues = bag.getQueriedEntityAttributes(unit.getId());
            // Each unit produces exactly one tuple, with its blocks in body sequence order. The
            // first block is the key that compareTuples matches on.
            for (MCES_DATA_TYPES datatype : bodySeq) {
                int sizeOfBlock = properties.getSizeOfBlock(datatype);
                String eval = properties.dispatchBodyEvaluators(bodyObjectValues, datatype);
                String block = constructBlock(sizeOfBlock, eval);

                _xLog.debug("constructed " + datatype.toString() +" block : " + block);

                if (block.equals("OVERFLOW")) {
                    _xLog.error("One of the block of the MCES body overflowed during its creation.");
                    CommonWebException cwe = new CommonWebException("computeMCES-bodySequence", "One of the block of the MCES body overflowed during its creation.");
                    throw cwe;
                }


                mcesStrBuilder.append(block);
            }

            _xLog.debug("*******************************************************");
        }

        //----------- VERBOSE ----------------------------------------//
        _xLog.debug("> MCES :  " + mcesStrBuilder.toString());
        _xLog.debug("<<<< COMPUTE MACROCESTAMP >>>>");
        _xLog.exit();
        //----------- VERBOSE ----------------------------------------//

        return mcesStrBuilder.toString();
    }

    /**
     * This function compares many MCESPODs.
     * It outputs a unique boolean result AND a list of POD containing both, correct and incorrect structures with "bad changeLogs",
     * to be posted to the POST_CHECKMCES Hook.
     *
     * If we exit because of a difference, return emptyList
     *
     * This method uses 3dSpace connection to compute XCADMCES

     * @param xContext User's context.
     * @param rootsToUnits The map key = root; value = set of units
     * @param computedMCESMap Map of expected result key = root; value = corresponding computed expected result
     * @param stopOnDifference  parameter passed to the compare() function.
     * @param results result list to be filled with the PODs having a change log, if not null.
     * @return  Returns TRUE if 2 MCES are the same, otherwise FALSE.
     * @throws CommonWebException
     */
    public static boolean compare_bulk(Context xContext, Map<INavBusObject, List<INavBusObject>> rootsToUnits, Map<INavBusObject, String> computedMCESMap, boolean stopOnDifference, List<IXCADMCESPOD> results) throws CommonWebException {
        // Starts true and is only ever cleared, so a single differing root makes the whole result
        // false.
        boolean ok = true;

        // Compute CES stamp from 3DSpace DB : XCADMCES
        Map<INavBusObject, String> expectedMCESMap = MacroCEStamp.compute_bulk(xContext, rootsToUnits, 1);

        /*  Collect the PODs having a change log.  */
        List<IXCADMCESPOD> compareResults = new ArrayList<>();

        // Compare the two MacroCEStamp of each recompute root.
        for (INavBusObject key : rootsToUnits.keySet()){
            String expectedCesStamp = expectedMCESMap.get(key) ;
            String computedCesStamp = computedMCESMap.get(key);

            // Each root gets a fresh POD, which is kept only if the comparison leaves a change log
            // in it.
            IXCADMCESPOD pod = new MCESPOD(key);
            // The call happens before ok is combined, so every root is still compared after an
            // earlier root has failed.
            boolean amp3D = compare(computedCesStamp, expectedCesStamp, stopOnDifference, pod);

            /*  Add only pods with something inside. */
            if ( pod.hasChangeLog()) {
                compareResults.add(pod);
            }

            /* Manual lazy evaluation. amp3D needs to be run at least once. Note ok is only set to false upon failure.*/
            ok &= amp3D;

        }

        /* Copy the output of the result parameter, if it's not null.*/
        if (results != null){
            // results is only filled after every root has been compared, so an exception leaves it
            // untouched.
            results.addAll(compareResults);
        }

        return ok;
    }

    /**
     * @param threeDMCES  The CES stamp treated on the 3DEXP side
     * @param expectedMCES The CES stamp computed on the 3DSpace side.
     * @param stopOnDifference  set to TRUE for qcheckMCES. Set to false for checkMCES. Exits the loop when the difference is found.
     * @param pod Persistent data allocated in the calling function, to be filled when there is an error and returned.
     * @return  Returns TRUE if 2 MCES are the same, otherwise FALSE.
     * @throws CommonWebException
     */  
    public static boolean compare(String threeDMCES, String expectedMCES, boolean stopOnDifference, IXCADMCESPOD pod) throws CommonWebException {
        _xLog.entry();
        _xLog.debug( ">>>> COMPARE MACROCESTAMP <<<<" ) ;

        //POD initialisation
        int offSet = 0;
        boolean result = true;

        // get the MacroCEStamp version.
        int mcesVersion = Integer.valueOf(readBlock(expectedMCES, 0, MCESProperties.SIZEOF_LEVELBLOCK));
        // The version is parsed from the first four characters of the second stamp just above,
        // with fillers dropped, so "---1" gives 1. A non-numeric value throws
        // NumberFormatException. That version's widths are used to split both stamps.
        MCESProperties properties = new MCESProperties(mcesVersion);
        // Changes are collected in this separate POD and copied into the caller's pod at the end.
        // An early return leaves the caller's pod unchanged.
        MCESPOD expectedMcesPod = new MCESPOD(pod.getMappingOwner());           /* Empty POD on the same mapping owner, filled by compareTuples.*/


        //=======================================================================
        // Header sequence
        //=======================================================================
        ListIterator<MCES_DATA_TYPES> iterator = properties.getHeaderSequence().listIterator();
        int sizeOfBlock;
        String expectedBlock = EMPTY, threeDS_Block = EMPTY;

        /* 1 . compare the simple repRep CEStamp
         * Meaning :   Will return false when the Rep Ref are not linked to the same elements (by name).
         */
        while (iterator.hasNext()) {
            MCES_DATA_TYPES type = iterator.next();
            sizeOfBlock = properties.getSizeOfBlock(type);
            // readBlock throws if the stamp is empty or shorter than offSet + sizeOfBlock.
            threeDS_Block = readBlock(threeDMCES, offSet, offSet + sizeOfBlock);
            expectedBlock = readBlock(expectedMCES, offSet, offSet + sizeOfBlock);
            // The offset advances whatever the outcome, so after this loop it equals the total
            // header width and points at the first tuple.
            offSet += sizeOfBlock;

            // Only a REPREFCES difference counts. The other header blocks are read, but their
            // differences are ignored.
            if ((!expectedBlock.equals(threeDS_Block)) && (type == MCES_DATA_TYPES.REPREFCES)){
                _xLog.debug("RepRefs do have different CEStamps. Saving is forbidden by default. ");
                // In quick mode this returns before the body is read.
                if (stopOnDifference == STOP_ON_ERROR){
                    return false;
                }
                result = false;
            }
        }

        /*  Just in case you want to see the result.*/
        traceExpectedResult(expectedMCES, threeDMCES);

        /* 2. Generate Tuples based on body parameters */
        
        List<MCES_DATA_TYPES> parameters = properties.getBodySequence();

        iterator = parameters.listIterator();

        //  Compute automatic size of the content of a Tuple.
        int i = 0, j = 0, tupleSize = 0;
        // One width per body block. Example: widths 10, 4 and 6 give tupleSize 20.
        int[] tupleStructure = new int[parameters.size()];

        ArrayList<List<String>> expectedResultTuple = new ArrayList<List<String>>();
        ArrayList<List<String>> threeDResultTuple = new ArrayList<List<String>>();
        List<String> expectedResult;
        List<String> threeDS_Result;

        //fill the tupleStructure:
        for (i = 0; i < parameters.size(); i++) {
            MCES_DATA_TYPES type = parameters.get(i);
            sizeOfBlock = properties.getSizeOfBlock(type);
            tupleSize += sizeOfBlock;   
            tupleStructure[i] = sizeOfBlock;         // Goal. predict the size of the Tuple.
        }

        /* 3. Compute the differences between Tuples of both MCESStamps.
         * This is creating Tuples. First fill expectedResult and threeDS_Result table lists.
         */
        while (offSet < threeDMCES.length() || offSet < expectedMCES.length()) {
            // The two stamps may hold different numbers of tuples, so each side is read only while
            // it still has characters. Example: header 12 and tupleSize 20, with lengths 52 and
            // 72, give 2 and 3 tuples. A body whose length is not a multiple of tupleSize makes
            // readTuple throw.
            if (offSet < expectedMCES.length()) {
                expectedResult = readTuple(expectedMCES, offSet, tupleStructure);
                expectedResultTuple.add(expectedResult);
            }
            if (offSet < threeDMCES.length()) {
                threeDS_Result = readTuple(threeDMCES, offSet, tupleStructure);
                threeDResultTuple.add(threeDS_Result);
            }
            offSet += tupleSize;
        }

        // DUMP TUPLES
        traceMCESTuples(expectedResultTuple, threeDResultTuple);

        /* 3. Continue working on the Tuples. Compute differences between the filled lists.
         */
        result = compareTuples(expectedResultTuple, threeDResultTuple, properties, expectedMcesPod, stopOnDifference) && result;

        //=======================================================================
        // return OUT - POD
        //=======================================================================
        // Let's copy what was computed.
        ((MCESPOD)pod).setChangeLog(expectedMcesPod.getChangeLog());

        // True only if the REPREFCES header check and the tuple comparison both passed.
        _xLog.info(" >>>>  IS SAVE AUTHORIZED ? " + result);
        _xLog.debug(dumpUnmatchedObjects(expectedMcesPod));
        _xLog.debug( "<<<< COMPARE MACROCESTAMP >>>>" ) ;
        _xLog.exit();

        return result;
    }
    

    // tool functions

    /**
     * Allows for a block to be constructed, while respecting the standards.
     * Add  FILLER_CHAR at START if # of characters is not enough.
     *
     * @param size  the size of the block to be created.
     * @param content the content, e.g., the evaluation computed.
     * @return a constructed block with the FILLER CHAR if necessary.
     */
    private static String constructBlock(int size, String content) {
        int difference = size - content.length();
        // A negative difference means the content does not fit. A difference of 0 returns the
        // content unpadded.
        if (difference < 0) {
            return "OVERFLOW";
        }
        else {
            StringBuilder sb = new StringBuilder(size);
            for (int j = 0; j < difference; j++) {
                sb.append(FILLER_CHAR);
            }
            sb.append(content);
            return sb.toString();
        }
    }

    /**
     * Returns the characters in [start, end) with every FILLER_CHAR removed; start == end gives
     * "". An empty stamp or end < start throws, and reading past the end of the stamp is reported
     * as a CommonWebException.
     */
    private static String readBlock(String mCES, int start, int end) throws CommonWebException {
        if (  (end - start < 0 )|| mCES.isEmpty()){
            throw new CommonWebException("VPLMMacroCEstamp", "Wrong inputs for readBlock");
        }

        StringBuilder sb = new StringBuilder();
        char charToReplace;

        for (int i = start; i < end; i++) {
            try {
                charToReplace = mCES.charAt(i);

                if (charToReplace != FILLER_CHAR.charAt(0)) {
                    sb.append(charToReplace);
                }
            }
            catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
                throw new CommonWebException("VPLMMacroCEStamp", "readBlock is out of Bound.");
            }
        }
        return sb.toString();
    }

    /**
    * Read a tuple from given MacroCEstamp and output it in an ArrayList<String>.
    * Structure of the given tuple is captured by sizeStructure array.
    * @param mCES given mCES.
    * @param start offset.
    * @param sizeStructure array of int's (integers), containing size of blocks.
    * @return arraylist of string.
    * @throws CommonWebException
    */
    private static ArrayList<String> readTuple(String mCES, int start, int[] sizeStructure) throws CommonWebException {
        // Returns one string per entry of sizeStructure, read back to back from start.
        ArrayList<String> tuple = new ArrayList<String>();

        String block = EMPTY;
        int mark = start;
        for (int i = 0; i < sizeStructure.length; i++) {
            try {
                block = readBlock(mCES, mark, mark + sizeStructure[i]);
                _xLog.info("READ TUPLE ::   BLOCK = "  + block);
                mark = mark + sizeStructure[i];
                tuple.add(block);
            }
            catch (CommonWebException e) {
                e.printStackTrace();
                throw e;
            }
        }
        return tuple;

    }

    /**
     * Matches tuples by their first block (PID) and removes matched pairs from both lists, so both
     * lists are changed in place. Logs ALT for differing blocks, ADD for tuples found only in
     * threeDResultTuple, and SUB for tuples found only in expectedResultTuple. Returns true only
     * if no change is left after filterByAuthorization. In quick mode it returns false at the
     * first differing block or the first PID mismatch, so tuples must also be in the same order.
     */
    private static boolean compareTuples(List<List<String>> expectedResultTuple, List<List<String>> threeDResultTuple, MCESProperties properties, MCESPOD pod, boolean stopOnDifference) throws CommonWebException {

        int i = 0;
        boolean match = false;
        boolean orderChanged = false;
        int j;
        MOD_TYPES mod = MOD_TYPES.UNDEFINED;
        // Blocks at index authorizedTupleLength and beyond are never compared. Block 0 is skipped
        // below because it is the PID.
        int authorizedTupleLength = properties._bodySequence.size();
        int tupleMapSize = threeDResultTuple.size();

        List<String> threeDOriginalTuple= new ArrayList<>();   // TEMP container for the original tuple if cut.
        String originalPID = "";

        int resultTupleSize = expectedResultTuple.size();
        List<String> expectedOriginalTuple= new ArrayList<>();   // TEMP container for the original tuple if cut.
        String expectedOriginalPID = "";

        //----------------------------------------------------------
        //compare threeDResultTuple to expectedResultTuple

        try {
            for (i = 0; i < tupleMapSize; i++) {
                List<String> tuple = threeDResultTuple.get(i);

                /* Loop over the expected Result Tuple List. For each Tuple, if no match, get next tuple. If so, compare the body.*/
                for (j = 0; j < resultTupleSize; j++) {

                    List<String> resultTuple = expectedResultTuple.get(j);

                    /* Same PID: compare the body. */
                    if (tuple.get(0).equals(resultTuple.get(0))) {

                        match = true;

                        /* A. Here we need to compare the content of both lists.*/
                        boolean compare = true;
                        for (int k = 1; k < authorizedTupleLength; k++) {     // don't care about the PIDs.
                            String st1;
                            String st2;
                            st1 = tuple.get(k);
                            st2 = resultTuple.get(k);

                            if (st1 == null || st2 == null) {
                                _xLog.error("Null Block(s) in the compareTuples method.");
                                CommonWebException cwe = new CommonWebException("compareTuples", "Null blocks.");
                                throw cwe;
                            }

                            if (!st1.equals(st2)) {
                                if (stopOnDifference == STOP_ON_ERROR){
                                    // This equals false.
                                    return !STOP_ON_ERROR;
                                }
                                compare = false;
                                break;
                            }
                        }

                        /* B. They are the same. There has been no Alteration.
                         */
                        if (compare) {
                            //Deleted the same element (tuple) from both result tuple.
                            expectedResultTuple.remove(resultTuple);
                            resultTupleSize = expectedResultTuple.size();
                            threeDResultTuple.remove(tuple);
                            tupleMapSize = threeDResultTuple.size();
                            // Removing the element shifts the next tuple into index i, so index i
                            // must be read again.
                            i--;                                 // Don't increment i, since we removed an element and there is another one in place.
                            break;
                        }

                        else /***  Both PIDs are the same, but the some attributes have been altered. ***/ {
                            mod = MOD_TYPES.ALT;

                            /* MCESPOD logic Push the data to the Storing POD. Remove from both list. Update "i" for thre3DS list.  */
                            pod.updateChangeLog(tuple, properties, mod);
                            // orderChanged is set when an earlier expected tuple had another PID.
                            // ORDER is only logged together with ALT; an unaltered tuple found at
                            // a later position is removed without any log entry.
                            if (orderChanged) {
                                pod.updateChangeLog(tuple, properties, MOD_TYPES.ORDER);
                            }

                            expectedResultTuple.remove(resultTuple);
                            resultTupleSize = expectedResultTuple.size();

                            threeDResultTuple.remove(tuple);
                            tupleMapSize = threeDResultTuple.size();

                            // Same reason as above: the tuple now at index i has not been compared
                            // yet.
                            i--;                                 // Don't increment i, since we removed an element and there is another one in place.
                        }
                    }
                    else {  /* The PIDs do not match: the order has changed.*/
                        if (stopOnDifference == STOP_ON_ERROR){
                            return ! STOP_ON_ERROR;// FALSE to be returned. We don't care anymore.
                        }
                        orderChanged = true;
                    }
                    
                }

                /***
                 * From the first loop.
                 ***/
                // Manage ADDITION
                if (!match) {  // No match, the element has been ADDED. 
                    // No expected tuple shares this PID, so the tuple is logged as an addition.
                    mod = MOD_TYPES.ADD;

                    // MCESPOD logic.
                    pod.updateChangeLog(tuple, properties, mod);
                    
                    //Remove threeDResultTuple elements
                    threeDResultTuple.remove(tuple);
                    i--; // Don't increment i for threeDResultTuple.
                    tupleMapSize = threeDResultTuple.size(); // Need to update the table size.
                }
                // Both flags are reset so that they apply to one 3D tuple at a time.
                orderChanged = false;
                match = false;
            }
        }
        catch (CommonWebException e) {
            e.printStackTrace();
            _xLog.error("Error in the CompareTuple method.");
            throw e;
        }
        // ---------------------------
        // SUBTRACTION on second loop
        // ---------------------------

        for (j = 0; j < expectedResultTuple.size(); j--,j++) {
            // j-- and j++ cancel out, so index 0 is read each time. Every remaining expected tuple
            // is logged as SUB and removed, and the list ends empty.
            List<String> result = expectedResultTuple.get(j);
            mod = MOD_TYPES.SUB;

            pod.updateChangeLog(result, properties, mod);

            // Do not increment j for expectedResultTuple.
            expectedResultTuple.remove(result);

        }

        // Any 3D tuples still left are logged as additions.
        for (i=0; i < threeDResultTuple.size(); i++){
            List<String> tuple = threeDResultTuple.get(i);

            // Add to the output list
            pod.updateChangeLog(tuple, properties, MOD_TYPES.ADD);
        }

        /* Let's filter according to the authorized modifications.*/
        filterByAuthorization(properties, pod);

        // ---------------------------
        // RETURN VALUE
        // ---------------------------
        return !pod.hasChangeLog();
    }

    /**
     * Filter the content of the "POD" to remove the elements not taken in account by the feature calling COMPARETUPLE.
     * Compare the MOD_TYPES of each PID and remove the ones which are authorized.
     *
     * @param properties AMP properties object.
     * @param pod POD containing all the infos about the comparison.
     */
    private static void filterByAuthorization(MCESProperties properties, MCESPOD pod) {
        // Removes the modification types that properties authorize. A PID left with no blocking
        // change is dropped from the POD, so hasChangeLog only reflects unauthorized changes.
        Map<String, List<MOD_TYPES>> myMap = pod.getBlockingObjectsMap();

        for( final String  pid : new ArrayList<String>(myMap.keySet())){
            List<MOD_TYPES> changes  =  myMap.get(pid);
            Iterator<MOD_TYPES> modIterator = changes.iterator();
            while (modIterator.hasNext()){
                if (properties.isModificationAuthorized(modIterator.next())){
                    modIterator.remove();
                }
            }
            if( changes.isEmpty()){
                pod.removePODStorageByPID(pid);
            }
        }
    }

    /**
     * Builds one line per stamp, framed by separator lines. It is only called when debug logging
     * is on.
     */
    private static String dumpMacroCEStamps(Collection<String> values) {
        String display ;

        display  = EMPTY + System.lineSeparator();

        display += "========== MCES DUMP ===========" + System.lineSeparator();

        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()){

            String value = iterator.next();

            //----------- VERBOSE ----------------------------------------//
            display += value + System.lineSeparator();
            //----------- VERBOSE ----------------------------------------//
        }
        display  += System.lineSeparator();
        display  +=  "================================" + System.lineSeparator();

        return display;

    }


    /**
     * Display in logs to understand which leaf has generated a difference.
     * @param pod the rooot-based storage pod.
     */
    private static String dumpUnmatchedObjects(MCESPOD pod) {

        Map<String, List<MOD_TYPES>> myMap = pod.getBlockingObjectsMap();
        String display ;

        display  = EMPTY + System.lineSeparator();
        display += "================================" + System.lineSeparator();
        display += " We have " + myMap.size() + " unmatched elements." + System.lineSeparator();



        for( final String  pid : myMap.keySet()){
            List<MOD_TYPES> changes  =  myMap.get(pid);
            display += "    > PID\t: " + pid + System.lineSeparator();
            Iterator<MOD_TYPES> modIterator = changes.iterator();
            while (modIterator.hasNext()){
                display += "    >> MOD\t: " + modIterator.next().toString() + System.lineSeparator();
            }

            display  += System.lineSeparator();
        }
        display  +=  System.lineSeparator();
        display  +=  "================================" + System.lineSeparator();

        return display;

    }

    private static void traceMCESTuples(List<List<String>> expectedResultTuple, List<List<String>> threeDResultTuple){

        _xLog.debug("\n**** DUMP XMCES TUPLES ****");
        for (int x = 0; x < expectedResultTuple.size(); x++) {
            List<String> list = expectedResultTuple.get(x);
            _xLog.debug(" * NEW TUPLE");

            for (int y = 0; y < list.size(); y++) {
                _xLog.debug(" * * " + list.get(y).toString());
            }
        }

        _xLog.debug("\n**** DUMP 3D TUPLES ****");
        for (int x = 0; x < threeDResultTuple.size(); x++) {
            List<String> list = threeDResultTuple.get(x);
            _xLog.debug(" * NEW TUPLE");

            for (int y = 0; y < list.size(); y++) {
                _xLog.debug(" * * " + list.get(y).toString());
            }
        }
    }


    private static void traceExpectedResult(String expectedMCES, String threeDMCES){
        _xLog.debug( "\n **********************" );
        _xLog.debug( "- XMCES  \n" + expectedMCES);
        _xLog.debug( "- 3DMCES \n" + threeDMCES);

        _xLog.debug( "- Equals? " + expectedMCES.equals(threeDMCES));

    }

}

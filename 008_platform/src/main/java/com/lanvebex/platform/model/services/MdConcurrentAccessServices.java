package com.lanvebex.platform.model.services;

import com.lanvebex.platform.model.CommonWebException;

import java.util.ArrayList;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;

public final class MdConcurrentAccessServices {
    /**
     * Checks the concurrency on a given businessObject with its cestamp. If the CEStamp check fails,
     * the check is still considered successful when the cestamp is the one of the context.
     * @param context Matrix user context
     * @param busPhysicalid the physicalid of the object to check/apply the cestamp.
     * @param busCestamp The cestamp to check.
     * @return if the CEStamp is checked on the businessObject
     * @throws MatrixException if an error occurs during the cestamp check.
     */
    public static boolean checkConcurrentAccessOnBus(final Context context, final String busPhysicalid, final String busCestamp) throws MatrixException {
        // The stamp check is made against the stored object. A stamp equal to the context's
        // current stamp still counts as success after a failed check.
        boolean checkCESTampForBus = BusinessObject.checkCEStamp(context, busPhysicalid, busCestamp);
        if (!checkCESTampForBus) {
            if (context.getCEStamp().equals(busCestamp)) {
                checkCESTampForBus = true;
            }
        }
        return checkCESTampForBus;
    }

    /**
     * Checks the concurrency on a List of businessobjects with their cestamp.
     * Failed objects whose cestamp is the one of the context are not reported.
     * @param context Matrix user context
     * @param busPhysicalids the physicalid List of the object to check/apply the cestamp.
     * @param busCestamps The cestamp to check.
     * @return the physicalids of the businessobjects that have a concurrency issue, or null if there is none
     * @throws MatrixException during the cestamp processing
     */
    public static List<String> checkConcurrentAccessOnBuses( final Context context, final List<String> busPhysicalids, final List<String> busCestamps) throws MatrixException {
    	// Stays null when nothing fails. Callers get null rather than an empty list and must test
    	// for it.
    	List<String> failedIds = null;
        final String[] busPhysicalIdsArray = busPhysicalids.toArray( new String[0] );
        final String[] busCestampsArray = busCestamps.toArray( new String[0] );

        final String[] failedPhysicalIds = BusinessObject.checkCEStamp(context, busPhysicalIdsArray, busCestampsArray);
        if (failedPhysicalIds != null) {
        	// From the treated ids, identify the ones that are really failed.
            final String actualCestamp = context.getCEStamp();
            for (String failedPhysicalId : failedPhysicalIds) {
                // The two lists are paired by index. indexOf finds the first occurrence, so with
                // duplicate ids the stamp at the first position decides. Failed ids whose stamp is
                // the context's stamp are dropped.
                if (!busCestamps.get(busPhysicalids.indexOf(failedPhysicalId)).equals(actualCestamp)) {
                	if( null == failedIds){
                		failedIds = new ArrayList<String>();
                	}
                	failedIds.add(failedPhysicalId);
                }
            }
        }
        return failedIds;
    }

    /**
     * Checks the concurrency on a given relationship with its cestamp. If the CEStamp check fails,
     * the check is still considered successful when the cestamp is the one of the context.
     * @param context Matrix user context
     * @param relPhysicalid the physicalid of the object to check/apply the cestamp.
     * @param relCestamp The cestamp to check.
     * @return if the CEStamp is checked on the relationship
     * @throws MatrixException if an error occurs during the cestamp check.
     */
    public static boolean checkConcurrentAccessOnRel(final Context context, final String relPhysicalid, final String relCestamp) throws MatrixException {
        boolean checkCESTampForRel = Relationship.checkCEStamp(context, relPhysicalid, relCestamp);
        if (!checkCESTampForRel) {
            if (context.getCEStamp().equals(relCestamp)) {
                checkCESTampForRel = true;
            }
        }
        return checkCESTampForRel;
    }

    /**
     * Checks the concurrency on a List of relationships with their cestamp.
     * Failed relationships whose cestamp is the one of the context are not reported.
     * @param context Matrix user context
     * @param relPhysicalids the physicalid List of the object to check/apply the cestamp.
     * @param relCestamps The cestamp to check.
     * @return the physicalids of the relationships that have a concurrency issue, or null if there is none
     * @throws MatrixException during the cestamp processing
     */
    public static List<String> checkConcurrentAccessOnRels( final Context context, final List<String>  relPhysicalids, final List<String> relCestamps) throws CommonWebException, MatrixException {
    	// Same null-when-none rule as the business object batch check.
    	List<String> failedIds = null;

        final String[] relPhysicalIdsArray = relPhysicalids.toArray( new String[0] );
        final String[] relCestampsArray = relCestamps.toArray( new String[0] );
        final String[] failedPhysicalIds = Relationship.checkCEStamp(context, relPhysicalIdsArray, relCestampsArray);
        if (failedPhysicalIds != null) {
        	// From the treated ids, identify the ones that are really failed.
            final String actualCestamp = context.getCEStamp();
            for (String failedPhysicalId : failedPhysicalIds) {
                // Relies on relPhysicalids and relCestamps being paired by index. For example, the
                // stamp of the id at position 2 is relCestamps.get(2).
                if (!relCestamps.get(relPhysicalids.indexOf(failedPhysicalId)).equals(actualCestamp)) {
                	if( null == failedIds){
                		failedIds = new ArrayList<String>();
                	}
                	failedIds.add(failedPhysicalId);
                }
            }
        }
        return failedIds;
    }

    /**
     * The logs are per thread, so entries from concurrent threads never mix. Each id list has a
     * parallel stamp list of the same length.
     */
    private static ThreadLocal<List<String>> busPhysicalidsLog = new ThreadLocal<List<String>>() {
        protected List<String> initialValue() {
            return new ArrayList<String>();
        }
    };

    private static ThreadLocal<List<String>> busCestampsLog = new ThreadLocal<List<String>>() {
        protected List<String> initialValue() {
            return new ArrayList<String>();
        }
    };


    private static ThreadLocal<List<String>> relPhysicalidsLog = new ThreadLocal<List<String>>() {
        protected List<String> initialValue() {
            return new ArrayList<String>();
        }
    };

    private static ThreadLocal<List<String>> relCestampsLog = new ThreadLocal<List<String>>() {
        protected List<String> initialValue() {
            return new ArrayList<String>();
        }
    };

    
    /**
     * add a business object physical id and it's cestamp
     * @param busPhysicalid Physical id of the businessobject to add.
     * @param busCestamp CEStamp of the bus to used to do the check at a later time. 
     */
    public static void addBusToLog(final String busPhysicalid, final String busCestamp) {
        // Both lists are appended in the same call, so position i of the id list always matches
        // position i of the stamp list.
        busPhysicalidsLog.get().add(busPhysicalid);
        busCestampsLog.get().add(busCestamp);
    }

    /**
     * add a relationship physical id and it's cestamp
     * @param relPhysicalid Physical id of the business relationship to add.
     * @param relCestamp CEStamp of the relationship to used to do the check at a later time. 
     */
    public static void addRelToLog(final String relPhysicalid, final String relCestamp) {
        relPhysicalidsLog.get().add(relPhysicalid);
        relCestampsLog.get().add(relCestamp);
    }

    /**
     * this method needs 4 arrays of same size : ids+corresponding stamps
     * 1 list for bus - 1 list for rel - to prevent errors use addBusToLog and addRelToLog.
     *
     * @param context a valid matrix context.
     */
    public static void checkLogConcurrentAccess(final Context context) throws CommonWebException, MatrixException {
        try {
            final List<String> busPhysicalIds = busPhysicalidsLog.get();
            final List<String> busCestamps = busCestampsLog.get();
            // Collects failures from both business objects and relationships, so one exception
            // reports them all.
            final List<String> failedIds = new ArrayList<String>();
            
            // An empty log makes no check call at all.
            if (!busPhysicalIds.isEmpty()) {
                // One entry uses the single-object check. Several entries use one batch call. Both
                // accept a stamp equal to the context's stamp.
                if (busPhysicalIds.size() == 1) {
                    if (!MdConcurrentAccessServices.checkConcurrentAccessOnBus(context, busPhysicalIds.get(0), busCestamps.get(0))) {
                    	failedIds.add(busPhysicalIds.get(0));
                    }
                } else {
                	List<String> listFailedBuses = MdConcurrentAccessServices.checkConcurrentAccessOnBuses( context, busPhysicalIds, busCestamps);
                	// The batch check returns null when there is no failure.
                	if( null != listFailedBuses){
                		failedIds.addAll(listFailedBuses);
                	}
                }
            }

            final List<String> relPhysicalIds = relPhysicalidsLog.get();
            final List<String> relCestamps = relCestampsLog.get();
            if (!relPhysicalIds.isEmpty()) {
                if (relPhysicalIds.size() == 1) {
                    if (!MdConcurrentAccessServices.checkConcurrentAccessOnRel(context, relPhysicalIds.get(0), relCestamps.get(0))) {
                    	failedIds.add(relPhysicalIds.get(0));
                    }
                } else {
                	List<String> listFailedRels = MdConcurrentAccessServices.checkConcurrentAccessOnRels(context, relPhysicalIds, relCestamps);
                	if( null != listFailedRels){
                		failedIds.addAll(listFailedRels);
                	}
                }
            }

            // We have failed objects, we throw a WebException.
            if( !failedIds.isEmpty() ){
            	// Thrown only after both lists are checked. The finally block still clears the
            	// logs.
            	throw new CommonWebException(CommonWebException.concurrentAccess_ErrorCode, "Concurrent access detected on the following objects identified by their physicalids"+ failedIds.toString() );
            }
        }
        finally {
            // Runs on success, on the concurrency exception and on MatrixException. After
            // remove(), the next get() on this thread starts with a fresh empty list, so no
            // entries leak into a later call made on a reused thread.
            busPhysicalidsLog.remove();
            busCestampsLog.remove();
            relPhysicalidsLog.remove();
            relCestampsLog.remove();
        }
    }

}

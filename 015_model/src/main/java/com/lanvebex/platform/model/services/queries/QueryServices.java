package com.lanvebex.platform.model.services.queries;

import com.lanvebex.platform.model.CommonWebException;

import java.util.List;
import java.util.UUID;

import matrix.db.Context;
import matrix.db.MQLCommand;

public class QueryServices {    
    public static String generateRandomSetName() {
    	// Returns "query_set_*" with * a random name
    	return "query_set_" + UUID.randomUUID().toString();
    }
    
    public static void createRelSet(Context context, String setName, List<String> physicalIDs) throws CommonWebException {    	
    	try {
	    	// Create the set
	    	String mqlCmd = "add set $1";
	    	boolean res = (new MQLCommand()).executeCommand(context, mqlCmd, new String[]{setName});
	    	
	    	if (!res)
	    		throw new CommonWebException("MQL command 'Create Rel set' failed");
	    	
	    	if (physicalIDs.isEmpty())
	    		return;
	    	
	    	// Limit the size of PhysicalIDs lists to 'batchSize'
	    	int batchSize = 400;
	    	// With fewer than 400 ids this gives one list and a negative remainder; 1000 ids give
	    	// 2 lists and a remainder of 200.
	    	int nbOfLists = Math.max(physicalIDs.size() / batchSize, 1);
	    	int remainder = physicalIDs.size() - nbOfLists * batchSize;
	    	
	    	// With few lists and a large remainder per list, use twice as many lists of half the size
	    	if (nbOfLists <= 3 && remainder > 0 && Math.ceil((float)remainder / nbOfLists) > batchSize / 4) {
	    		// Doubling the count and halving the size keep nbOfLists * batchSize unchanged, so
	    		// remainder stays valid; 600 ids become 2 lists of 300.
	    		nbOfLists = nbOfLists * 2;
	    		batchSize = batchSize / 2;
	    	}
	    	int[] sizeLists = new int[nbOfLists];
	    	
	    	// First generate list size list assuming remainder = 0
	    	for (int i = 0; i < nbOfLists; i++)
	    	    sizeLists[i] = batchSize;	    	
	    	
	    	// Spread elements from the remainder evenly along the list lengths
	    	if (remainder > 0) {	    	
		    	int idx = 0;
		    	for (int i = 0; i < remainder; i++) {
		    		// The remainder can exceed the list count, so it is dealt round-robin.
		    		if (idx == nbOfLists)
		    			idx = 0;
		    		sizeLists[idx] += 1;
		    		idx += 1;
		    	}
	    	}
	    	
	    	int min = 0;
	    	for (int j = 0; j < nbOfLists; j++) {
	    		// One 400-slot list holding fewer ids gets max capped to the list size below.
	    		int max = min + sizeLists[j];
	    		// Just in case 
	    		if (max > physicalIDs.size())
                    max = physicalIDs.size();
	    		
	    		List<String> batchList = physicalIDs.subList(min, max);
	    		min = max;
	    		
	    		// Query the DB
		    	String whereClause = "physicalid matchlist '";
		    	for (String id : batchList)
		    		whereClause += id + ",";
		    	whereClause += "' ','";
		    	mqlCmd = "query connection rel * vault vplm where $1 onto set $2";
		    	res = (new MQLCommand()).executeCommand(context, mqlCmd, new String[]{whereClause, setName});
		    	if (!res)
		    		throw new CommonWebException("MQL command 'Query Rel set' failed");
	    	}
    	} catch (Exception e) {
    		// Every failure, including the one thrown above, leaves as a CommonWebException
    		// wrapping the cause.
    		throw new CommonWebException(e);
    	}
    }
}

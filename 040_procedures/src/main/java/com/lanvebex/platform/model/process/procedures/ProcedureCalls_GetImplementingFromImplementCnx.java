/*
 * Turns a list of implement-connection physical IDs into the physical IDs of the elements reached
 * along the implement link source relation, keeping only those still found in the database. main
 * drops source IDs whose business object does not exist, navigates from the remaining IDs through
 * NavigationTemplates, and sorts each reached element by its kind into a flat list of reference
 * IDs or a list of instance IDs for each path. GetOnlyExistingBusinessObject and
 * GetOnlyExistingRelationship then check those lists in blocks of 500 IDs. main returns the
 * surviving references first, then the surviving instances.
 */
package com.lanvebex.platform.model.process.procedures;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProcedureCalls_GetImplementingFromImplementCnx implements CompletionJava {
	private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_GetImplementingFromImplementCnx.class);
	@Override
	public final List<String> main(Context context, List<String> source, List<String> optionsList)
			throws CommonWebException, Exception {
		_logger.entry("ProcedureCalls_GetImplementingFromImplementCnx is Invoked");
		// Returned empty when source is null or empty, or when no reached ID survives the
		// existence checks.
		List<String> result = new ArrayList<String>();
		// Any Exception is caught, logged and rethrown, so the caller gets an error rather than
		// a partial result.
		try {
			if (source != null && !source.isEmpty()) {
				_logger.debug("we have some Implement Cnx PID");
				// Only the source IDs whose business object exists are kept here, and the
				// navigation starts from this list.
				List<String> list = new ArrayList<String>();
				_logger.debug("liste de cnx created");
				
				Iterator<String> impli = source.iterator();
				while ( impli.hasNext())
				{
					String ilcnx = impli.next();
					_logger.debug("IL CNX PID: {}" + ilcnx);
					BusinessObject myIC = new BusinessObject(ilcnx);
					if (myIC.exists(context))
					{
						_logger.debug("IL CNX exists");
						list.add(ilcnx);						
					} else {
						_logger.debug("IL CNX don't exists");
					}
				}
			
			
				
				// resultRelship gets one list per path with that path's non-businessobject IDs;
				// resultBO is one flat list of businessobject IDs that may repeat.
				List< List <String> > resultRelship = new ArrayList< List <String> >();
				List<String> resultBO = new ArrayList<String>();
				
								
				// now navigate through all implementing assignments till the usage
				List<List<List<Map<String, String>>>> ListOfPathGroupsOfimplementings = (List<List<List<Map<String, String>>>>) (List) NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, list, "SemanticRelation|PLM_ImplementLink_SourceReference5");
				for (List<List<Map<String, String>>> pathGroupOfimplementings : ListOfPathGroupsOfimplementings)
				{
					_logger.debug("loop on second list");
					for (List<Map<String, String>> pathOfimplementings : pathGroupOfimplementings)
					{
						List<String> pathRelshipList = new ArrayList<String>();
						// A null path is skipped and adds no entry to resultRelship.
						if (null == pathOfimplementings) {
							_logger.debug("pathOfimplementings is null");
							continue;
						} else {
							_logger.debug("pathOfimplementings size: {}", pathOfimplementings.size());
						}
											
						// Get the descriptor Map of the implementings: Usage Extension, Part...
						for (Map<String, String> mapimplementing : pathOfimplementings)
						{
							int cntimplementing = mapimplementing.size();
							_logger.debug("mapimplementing size: {}", cntimplementing);
							for (Map.Entry<String, String> implementingMapEntry :mapimplementing.entrySet())
							{
								String key = implementingMapEntry.getKey();
								_logger.debug("Key: {}",key);
							}
							// An element without physicalid, or with physicalid but no kind key,
							// is skipped while the rest of the path is still read.
							if (mapimplementing.containsKey("physicalid")) {
								String TargetimplementingPID = mapimplementing.get("physicalid");
								_logger.debug("implementing PID: {}", TargetimplementingPID);
								// A '#DENIED!' element is only logged and skipped: the path keeps
								// its other IDs and reading continues, so the path can still be
								// returned if the rest of its IDs exist.
								if (!TargetimplementingPID.contentEquals("#DENIED!"))
								{
									_logger.debug("implementing System/operation is not a #DENIED");
									if (mapimplementing.containsKey("kind")) 
									{
										_logger.debug("Try to get Kind");
										String kind = mapimplementing.get("kind");
										_logger.debug("Kind string: {}", kind);
										// Example: {physicalid=P1, kind=businessobject} sends P1
										// to resultBO; any other kind puts P1 in this path's list.
										if (kind.equals("businessobject"))
										{
											_logger.debug("Store implementing Pid in list to check");
											resultBO.add(TargetimplementingPID);
										}else {
											_logger.debug("Store implementing Pid in list to check");
											pathRelshipList.add(TargetimplementingPID);
										}
									}
								} else
									_logger.debug("at least one element of the path is not accessible, we don't take this path into account");
							} else {
								_logger.debug("map port don't contain physicalid");
							}
						}	
						
						// Every non-null path adds one list, possibly empty;
						// GetOnlyExistingRelationship keeps an empty list without adding any ID.
						resultRelship.add(pathRelshipList);	
					}
				}
										
			
				_logger.debug("keep only existing bos");
				// References go into result first, in the order the queries return them.
				Iterator<String> r = GetOnlyExistingBusinessObject(context, resultBO, "").iterator();
				while ( r.hasNext())
				{
					String id = r.next();
					result.add(id);
					_logger.debug("reference PID Stored: {}",id);
				}
				_logger.debug("keep only existing instances");
				// Instances follow; a path's IDs come back only if all of them exist as
				// PLMCoreInstance relationships.
				Iterator<String> ref = GetOnlyExistingRelationship(context, resultRelship, "PLMCoreInstance").iterator();
				while ( ref.hasNext())
				{
					String id = ref.next();
					result.add(id);
					_logger.debug("instance PID Stored: {}",id);
				}
			}

			_logger.exit();
		}catch (Exception ex){
			_logger.debug("ProcedureCalls_GetImplementingFromImplementCnx catch an error");
			ex.printStackTrace();
			_logger.exit();
			throw ex;
		}
		return result;
	}
	
	/**
	 * Returns the IDs of the paths whose IDs all exist as relationships of type ofType, in
	 * first-seen order and without duplicates. It gathers the distinct IDs, queries them in blocks
	 * of 500, then tests each path. A failing block query is only logged, so that block's IDs
	 * count as missing and their paths are dropped.
	 */
	private List<String> GetOnlyExistingRelationship(Context context, List< List <String> > pathCluster, String ofType )
	{
		List<String> BODiscarded = new ArrayList<String>();
		List<String> existingPID = new ArrayList<String>();
		_logger.debug("initialize list of all different PIDs contained in the paths");

		// Distinct IDs in first-seen order, used to build the blocks of the query.
		List<String> objectsToCheck = new ArrayList<String>();
		Iterator<List <String> > p = pathCluster.iterator();
		while ( p.hasNext())
		{
			_logger.debug("new path");
			List <String> path = p.next();
			Iterator p1 = path.iterator();
			while( p1.hasNext())
			{
				String e = (String) p1.next();
				_logger.debug("new elem {}", e);
				if ( !objectsToCheck.contains(e))
				{
					_logger.debug("keep elem {}", e);
					objectsToCheck.add(e);
				}

			}
		}
		
			// Example: with 501 IDs the blocks are [0,500) and [500,501); with exactly 500, stop
			// equals L at once and a single query runs.
			Integer L = objectsToCheck.size();
			Integer start = 0;
			Integer OneBlock =500;
			Integer stop = OneBlock;
			
			if ( stop > L )
				stop = L;
			
			Boolean modeIteratif=false;
			while (!modeIteratif)
			{
				// set stop condition
				if ( stop.equals(L))
				{
					//stop after this treatment
					modeIteratif =true;
				}

				
		 		RelationshipQuery query = new RelationshipQuery();
		 		query.setRelationshipType(ofType);
		 		query.setVaultPattern("*");
		 		
		 		// query the current block of PIDs with a match list

		 		String s = "physicalid matchlist '";
		 		Integer current = start;
		 		while(current< stop)
		 		{
		 			String pid = objectsToCheck.get(current);
		 			if ( current == start)
		 			{
		 				s += pid ;		 				
		 			}	 			
		 			else
		 			{
		 				s+=  "," + pid;
		 			}
		 				
		 			current++ ;
		 		}
				s += "' ','";	 		
				
		 		query.setWhereExpression(s);

		 		StringList busSelects = new StringList();

		 		busSelects.add("physicalid");

		 		RelationshipQueryIterator relItr = null;
				try {
					relItr = query.getIterator(
							context,
							busSelects,
							(short) 20);

					while ( null!= relItr && relItr.hasNext())
					{
						RelationshipWithSelect objectWithSelect = (RelationshipWithSelect)relItr.next();
						String r = objectWithSelect.getSelectData("physicalid");
						_logger.debug("Existing relship: {}", r);
						existingPID.add(r);
					}
				}catch (Exception ex)
				{
					String exception = ex.getMessage();
					_logger.debug("==== query relationship failed: {}", exception);

				}
				// The iterator is closed after every block, also after a failed query, whenever
				// one was obtained.
				if (null!=relItr)
					relItr.close();


				start = stop;
				stop += OneBlock;
				if ( stop > L)
					stop= L;
			}


		// now we have possible list of existingRef : all instances which exist is part of this list
		// now browse ListRef starting from the left to check if it could be kept or if we discard it

		Iterator<List <String> > pathItr = pathCluster.iterator();
		while ( pathItr.hasNext())
		{
			
			// The path is kept only when every ID on it is in existingPID.
			boolean keepIt= true;
			List <String> path = pathItr.next();
			Iterator p1 = path.iterator();
			while( p1.hasNext())
			{
				String e = (String) p1.next();
				if ( !existingPID.contains(e))
				{
					keepIt=false;
				} else {
					_logger.debug("==== PID of non existing relationship: {}", e);
				}
			}
			if ( keepIt)
			{
				// keep the path
				Iterator s = path.iterator();
				while ( s.hasNext() )
				{
					String r = (String)s.next();
					// Stops an ID that is shared by several kept paths from being returned twice.
					if (!BODiscarded.contains(r))
					{
					_logger.debug("Stored existing relship: {}", r);
					BODiscarded.add(r);
					}
				}
			}
		}
		return BODiscarded;
	}
	
	/**
	 * Returns the distinct IDs from objectsToCheck that are found as PLMCoreReference business
	 * objects, querying in blocks of 500; a block whose query fails is logged and its IDs are left
	 * out.
	 */
	private List<String> GetOnlyExistingBusinessObject(Context context, List<String> objectsToCheck, String ofType )
	{
		List<String> BODiscarded = new ArrayList<String>();

		
			Integer L = objectsToCheck.size();
			Integer start = 0;
			Integer OneBlock =500;
			Integer stop = OneBlock;
			
			if ( stop > L )
				stop = L;
			
			Boolean modeIteratif=false;
			while (!modeIteratif)
			{
				// set stop condition
				if ( stop.equals(L))
				{
					//stop after this treatment
					modeIteratif =true;
				}

				
				Query query = new Query();
		 		// Only PLMCoreReference objects match, so an ID of another type is left out.
		 		query.setBusinessObjectType("PLMCoreReference");
		 		query.setVaultPattern("*");
		 		
		 		// query the current block of PIDs with a match list

		 		String s = "physicalid matchlist '";
		 		Integer current = start;
		 		while(current< stop)
		 		{
		 			String pid = objectsToCheck.get(current);
		 			if ( current == start)
		 			{
		 				s += pid ;		 				
		 			}	 			
		 			else
		 			{
		 				s+=  "," + pid;
		 			}
		 				
		 			current++ ;
		 		}
				s += "' ','";	 		
				query.setWhereExpression(s);

		 		StringList busSelects = new StringList();

		 		busSelects.add("physicalid");

				QueryIterator queryItr = null;
				try {
					queryItr = query.getIterator(
							context,
							busSelects,
							(short) 20);

					while ( null!= queryItr && queryItr.hasNext())
					{
						BusinessObjectWithSelect objectWithSelect = (BusinessObjectWithSelect)queryItr.next();
						String r = objectWithSelect.getSelectData("physicalid");
						// Removes IDs that were repeated in resultBO.
						if ( !BODiscarded.contains(r))
						{
							_logger.debug("Existing relship: {}", r);
							BODiscarded.add(r);
						}
					}
				}catch (Exception ex)
				{
					String exception = ex.getMessage();
					_logger.debug("==== query relationship failed: {}", exception);

				}
				if (null!=queryItr)
					queryItr.close();


				start = stop;
				stop += OneBlock;
				if ( stop > L)
					stop= L;
			}

		
		
		return BODiscarded;
	}

}

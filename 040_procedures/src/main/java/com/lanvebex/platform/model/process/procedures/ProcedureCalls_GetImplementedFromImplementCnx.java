/*
 * Turns a list of implement-connection physical IDs into the physical IDs of the references and
 * instances they point to, keeping only those still found in the database. main first drops source
 * IDs whose business object does not exist. It then follows three semantic relations from the
 * remaining IDs through NavigationTemplates and sorts each reached element by its kind, either
 * into a flat list of reference IDs or into a list of instance IDs for each path.
 * GetOnlyExistingBusinessObject and GetOnlyExistingRelationship check those lists against the
 * database in blocks of 500 IDs. main returns the surviving reference IDs followed by the
 * surviving instance IDs.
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

/**
 * The class keeps no instance state; its only field is the shared static logger, and each call to
 * main builds all its lists afresh.
 */
public class ProcedureCalls_GetImplementedFromImplementCnx implements CompletionJava {
	private static XLogger _logger = XLoggerFactory.getXLogger(ProcedureCalls_GetImplementedFromImplementCnx.class);
	@Override
	public final List<String> main(Context context, List<String> source, List<String> optionsList)
			throws CommonWebException, Exception {
		_logger.entry("ProcedureCalls_GetImplementedFromImplementCnx is Invoked");
		// Stays empty, and is returned empty, when source is null or empty or when nothing that
		// was reached survives the existence checks.
		List<String> result = new ArrayList<String>();
		// Any Exception below is caught, logged and rethrown, so the caller gets an error
		// rather than a partial result.
		try {
			if (source != null && !source.isEmpty()) {
				_logger.debug("we have some Implement Cnx PID");
				// Holds only the source IDs whose business object exists; the three navigations
				// below start from this list, not from source.
				List<String> list = new ArrayList<String>();
				_logger.debug("liste de cnx created");
				
				Iterator<String> impli = source.iterator();
				while ( impli.hasNext())
				{
					String ilcnx = impli.next();
					_logger.debug("IL CNX PID: {}" + ilcnx);
					// Each source ID is wrapped as a BusinessObject and probed with exists, which
					// costs one database call per ID.
					BusinessObject myIC = new BusinessObject(ilcnx);
					if (myIC.exists(context))
					{
						_logger.debug("IL CNX exists");
						list.add(ilcnx);						
					} else {
						_logger.debug("IL CNX don't exists");
					}
				}
			
			
				
				// resultRelship gets one list per navigated path, even an empty one, holding that
				// path's IDs whose kind is not businessobject. resultBO is one flat list of
				// businessobject IDs across all paths and may repeat IDs;
				// GetOnlyExistingBusinessObject removes the repeats.
				List< List <String> > resultRelship = new ArrayList< List <String> >();
				List<String> resultBO = new ArrayList<String>();
				
								
				// now navigate through all implemented assignments till the usage
				List<List<List<Map<String, String>>>> ListOfPathGroupsOfImplemented = (List<List<List<Map<String, String>>>>) (List) NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, list, "SemanticRelation|PLM_ImplementLink_TargetReference3");
				for (List<List<Map<String, String>>> pathGroupOfImplementeds : ListOfPathGroupsOfImplemented)
				{
					_logger.debug("loop on second list");
					for (List<Map<String, String>> pathOfImplementeds : pathGroupOfImplementeds)
					{
						List<String> pathRelshipList = new ArrayList<String>();
						// A null path is skipped before its list is added, so it leaves no entry
						// in resultRelship.
						if (null == pathOfImplementeds) {
							_logger.debug("pathOfImplementeds is null");
							continue;
						} else {
							_logger.debug("pathOfImplementeds size: {}", pathOfImplementeds.size());
						}
											
						// Get the descriptor Map of the Implements: Usage Extension, Part...
						for (Map<String, String> mapImplemented : pathOfImplementeds)
						{
							int cntImplemented = mapImplemented.size();
							_logger.debug("mapImplemented size: {}", cntImplemented);
							// This loop only logs the map's keys and changes nothing.
							for (Map.Entry<String, String> implementedMapEntry :mapImplemented.entrySet())
							{
								String key = implementedMapEntry.getKey();
								_logger.debug("Key: {}",key);
							}
							// An element without physicalid is skipped but the path goes on; an
							// element that has physicalid but no kind key is dropped as well.
							if (mapImplemented.containsKey("physicalid")) {
								String TargetImplementedPID = mapImplemented.get("physicalid");
								_logger.debug("Implemented PID: {}", TargetImplementedPID);
								if (!TargetImplementedPID.contentEquals("#DENIED!"))
								{
									_logger.debug("Implemented/System is not a #DENIED");
									if (mapImplemented.containsKey("kind")) 
									{
										_logger.debug("Try to get Kind");
										String kind = mapImplemented.get("kind");
										_logger.debug("Kind string: {}", kind);
										// Example: the map {physicalid=P1, kind=businessobject}
										// sends P1 to resultBO, while any other kind value puts P1
										// in this path's list.
										if (kind.equals("businessobject"))
										{
											_logger.debug("Store implemented Pid in list to check");
											resultBO.add(TargetImplementedPID);
										}else {
											_logger.debug("Store implemented Pid in list to check");
											pathRelshipList.add(TargetImplementedPID);
										}
									}
								} else {
									_logger.debug("at least one element of the path is not accessible, we don't take this path into account");
									// A '#DENIED!' element empties this path's list and stops
									// reading the path. The path is still added, but as an empty
									// list, which GetOnlyExistingRelationship keeps without adding
									// any ID.
									pathRelshipList.clear();
									break;
								}
							} else {
								_logger.debug("map port don't contain physicalid");
							}
						}	
						
						resultRelship.add(pathRelshipList);	
					}
				}
				
				
				// navigate through all assignments till the usage
				List<List<List<Map<String, String>>>> ListOfPathGroupsOfUsage = (List<List<List<Map<String, String>>>>) (List) NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, list, "SemanticRelation|PLM_AssignmentFilter_TargetReference3");
				for (List<List<Map<String, String>>> pathGroupOfUsages : ListOfPathGroupsOfUsage)
				{
					_logger.debug("loop on first list");
					for (List<Map<String, String>> pathOfUsages : pathGroupOfUsages)
					{
						List<String> pathRelshipList = new ArrayList<String>();
						if (null == pathOfUsages) {
							_logger.debug("pathOfUsages is null");
							continue;
						} else {
							_logger.debug("pathOfUsages size: {}", pathOfUsages.size());
						}
											
						// Get the descriptor Map of the Usage. Usage Extension, Part...
						for (Map<String, String> mapUsage : pathOfUsages)
						{
							int cntUsage = mapUsage.size();
							_logger.debug("mapUsage size: {}", cntUsage);
							for (Map.Entry<String, String> usageMapEntry :mapUsage.entrySet())
							{
								String key = usageMapEntry.getKey();
								_logger.debug("Key: {}",key);
							}
							
							if (mapUsage.containsKey("physicalid")) {
								String TargetUsagePID = mapUsage.get("physicalid");
								_logger.debug("Usage PID: {}", TargetUsagePID);
								if (!TargetUsagePID.contentEquals("#DENIED!"))
								{
									_logger.debug("Usage/System is not a #DENIED");
									if (mapUsage.containsKey("kind")) 
									{
										_logger.debug("Try to get Kind");
										String kind = mapUsage.get("kind");
										_logger.debug("Kind string: {}", kind);
										if (kind.equals("businessobject"))
										{
											_logger.debug("Store Usage Pid in list to check");
											resultBO.add(TargetUsagePID);
										}
										else {
											_logger.debug("Store Usage Pid in list to check");
											pathRelshipList.add(TargetUsagePID);
										}
									}


								} else {
									_logger.debug("at least one element of the path is not accessible, we don't take this path into account");
									pathRelshipList.clear();
									break;
								}
							} else {
								_logger.debug("map port don't contain physicalid");
							}
						}	
						
						resultRelship.add(pathRelshipList);	
					}
				}
				
				// navigate through all usage owner
				List<List<List<Map<String, String>>>> ListOfPathGroupsOfusageOwnerInstance = (List<List<List<Map<String, String>>>>) (List) NavigationTemplates.getPointedThroughPath_fromBusinessObjects(context, list, "SemanticRelation|PLM_UsagePointReference");
				for (List<List<Map<String, String>>> pathGroupOfusageOwnerInstances : ListOfPathGroupsOfusageOwnerInstance)
				{
					_logger.debug("loop on first list");
					for (List<Map<String, String>> pathOfusageOwnerInstances : pathGroupOfusageOwnerInstances)
					{
						List<String> pathRelshipList = new ArrayList<String>();
						if (null == pathOfusageOwnerInstances) {
							_logger.debug("pathOfUsages is null");
							continue;
						} else {
							_logger.debug("pathOfUsages size: {}", pathOfusageOwnerInstances.size());
						}
											
						// Get the descriptor Map of the Usage. Usage Extension, Part...
						for (Map<String, String> mapUsageOwnerInstance : pathOfusageOwnerInstances)
						{
							int cntUsage = mapUsageOwnerInstance.size();
							_logger.debug("mapUsage size: {}", cntUsage);
							for (Map.Entry<String, String> usageMapEntry :mapUsageOwnerInstance.entrySet())
							{
								String key = usageMapEntry.getKey();
								_logger.debug("Key: {}",key);
							}
							
							if (mapUsageOwnerInstance.containsKey("physicalid")) {
								String TargetUsagePID = mapUsageOwnerInstance.get("physicalid");
								_logger.debug("Usage PID: {}", TargetUsagePID);
								if (!TargetUsagePID.contentEquals("#DENIED!"))
								{
									_logger.debug("Usage/System is not a #DENIED");
									if (mapUsageOwnerInstance.containsKey("kind")) 
									{
										_logger.debug("Try to get Kind");
										String kind = mapUsageOwnerInstance.get("kind");
										_logger.debug("Kind string: {}", kind);
										if (kind.equals("businessobject"))
										{
											_logger.debug("Store Usage Pid in list to check");
											resultBO.add(TargetUsagePID);
										}
										else {
											_logger.debug("Store Usage Pid in list to check");
											pathRelshipList.add(TargetUsagePID);
										}
									}


								} else {
									_logger.debug("at least one element of the path is not accessible, we don't take this path into account");
									pathRelshipList.clear();
									break;
								}
							} else {
								_logger.debug("map port don't contain physicalid");
							}
						}	
						
						resultRelship.add(pathRelshipList);	
					}
				}
												
			
				_logger.debug("keep only existing bos");
				// References go into result first, in the order the existence queries return them.
				Iterator<String> r = GetOnlyExistingBusinessObject(context, resultBO, "").iterator();
				while ( r.hasNext())
				{
					String id = r.next();
					result.add(id);
					_logger.debug("reference PID Stored: {}",id);
				}
				_logger.debug("keep only existing instances");
				// Instance IDs are appended after the references; a path's IDs are returned only
				// when every ID on that path is found as a PLMCoreInstance relationship.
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
			_logger.debug("ProcedureCalls_GetImplementedFromImplementCnx catch an error");
			ex.printStackTrace();
			_logger.exit();
			throw ex;
		}
		return result;
	}
	
	/**
	 * Returns the IDs of the paths whose every ID is found as a relationship of type ofType, in
	 * first-seen order and without duplicates. It gathers the distinct IDs of all paths, queries
	 * them in blocks of 500, then checks each path against the IDs that were found. If a block's
	 * query throws, the error is only logged, so that block's IDs count as missing and every path
	 * holding one of them is dropped.
	 */
	private List<String> GetOnlyExistingRelationship(Context context, List< List <String> > pathCluster, String ofType )
	{
		List<String> BODiscarded = new ArrayList<String>();
		List<String> existingPID = new ArrayList<String>();
		_logger.debug("initialize list of all different PIDs contained in the paths");

		// Distinct IDs in first-seen order; each contains check scans the list.
		List<String> objectsToCheck = new ArrayList<String>();
		Iterator<List <String> > p = pathCluster.iterator();
		while ( p.hasNext())
		{
			_logger.debug("new path");
			List <String> path = p.next();
			Iterator p1 = path.iterator();
			while( p1.hasNext())
			{
				_logger.debug("new elem");
				String e = (String) p1.next();
				if ( !objectsToCheck.contains(e))
				{
					_logger.debug("keep elem {}", e);
					objectsToCheck.add(e);
				}

			}
		}
		
			// Block bounds: for 1200 IDs the blocks are [0,500), [500,1000) and [1000,1200). stop
			// is clamped to L, and the loop ends after the block where stop equals L. With L = 0,
			// stop is 0 at once and one query runs with an empty match list.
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

		 		// Only physicalid is selected, so each returned relationship contributes just its
		 		// ID to existingPID.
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
				// The iterator is closed after every block, even after a failed query, as long as
				// one was obtained.
				if (null!=relItr)
					relItr.close();


				// Advances to the next block; once stop has equalled L, the flag set at the top of
				// the loop ends it after this pass.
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
			
			// A path is kept only if all its IDs were found; an empty path stays kept but adds
			// nothing.
			boolean keepIt= true;
			List <String> path = pathItr.next();
			Iterator p1 = path.iterator();
			while( p1.hasNext())
			{
				String e = (String) p1.next();
				if ( !existingPID.contains(e))
				{
					keepIt=false;
				}
			}
			if ( keepIt)
			{
				// keep the path
				Iterator s = path.iterator();
				while ( s.hasNext() )
				{
					String r = (String)s.next();
					// BODiscarded collects the kept IDs; this check stops an ID shared by several
					// kept paths from being added twice.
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
	 * objects, in the order the queries return them. It uses the same blocks of 500 and the same
	 * matchlist clause as GetOnlyExistingRelationship. A block whose query throws is only logged,
	 * so its IDs are left out of the result.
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
		 		// Only objects of type PLMCoreReference match, so an ID of any other type is left
		 		// out of the result.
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
						// This check removes IDs that were repeated in resultBO, or that matched
						// more than once.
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

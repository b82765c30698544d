/*
 * Collects physical IDs of composition pairs for the given business object IDs. It navigates
 * PLMCoreRepComposition relationships forward to PLMCoreRepReference objects and reads every pair
 * of maps in every returned group. It appends the first map's physicalid and then the second map's
 * physicalid to one flat list. iRelPids is only printed and plays no part in the result.
 */
package com.lanvebex.platform.model.ekl;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ComposedRepCompletion_getAllComposedReps implements CompletionJava {

	@Override
	public List<String> main(Context context, List<String> iBusids, List<String> iRelPids) throws Exception {
		System.out.println("Start of ComposedRepCompletion_AllComposedReps");
		System.out.println("iBusids:::::::::::::: " + iBusids);
		System.out.println("iRelPids:::::::::::::: " + iRelPids);
		List<String> slReturnPhysicalIds = new ArrayList<String>();
		try {
			List<String> directBusSelects = new ArrayList<String>();
			directBusSelects.add("physicalid");
			List<String> extensionSelect = new ArrayList<String>();
			extensionSelect.add("physicalid");
			if((null != iBusids) && (!iBusids.isEmpty())) {
				// Asks for physicalid through both selectable lists. The result is walked as a
				// list of groups, where each group is a list of map arrays.
				List<List<Map<String, String>[]>> instances = NavigationTemplates.getDirectBusinessObjectsToBusinessObjectsWithRelInfos(context,	iBusids, "PLMCoreRepComposition", "PLMCoreRepReference", directBusSelects, extensionSelect);
				for(int i = 0; i < instances.size(); i++) {
					List<Map<String, String>[]> pairs = instances.get(i);
					// Null or empty groups are skipped, so an input with no navigation hit adds
					// nothing.
					if((pairs != null) && (!pairs.isEmpty())) {
						for (Map<String, String>[] pair : pairs) {
							String sComposerPhysicalId = null;
							String sComposedPhysicalId = null;
							// Each entry is read as [relationship, object]; any other length is
							// skipped.
							if (pair.length == 2) {
								Map<String, String> target = pair[1];
								Map<String, String> firstRel = pair[0];
								// The second map's physicalid is read only when the first map has
								// a physicalid key.
								if (firstRel.containsKey("physicalid")) {
									sComposerPhysicalId = firstRel.get("physicalid");
									if (firstRel.containsKey("physicalid")) {
										sComposedPhysicalId = target.get("physicalid");
									}
									// A pair is appended only when both IDs are non-null, so the
									// list always has an even length; for example, two groups
									// holding one complete pair each give four entries.
									if (null != sComposedPhysicalId && null != sComposerPhysicalId) {
										slReturnPhysicalIds.add(sComposerPhysicalId);
										slReturnPhysicalIds.add(sComposedPhysicalId);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Failures are logged and rethrown to the caller.
			System.out.println("Error in ComposedRepCompletion_AllComposedReps " + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		System.out.println("slReturnPhysicalIds:::::::::: " + slReturnPhysicalIds);
		System.out.println("End of ComposedRepCompletion_AllComposedReps");
		// Empty when iBusids is null or empty, or when no pair has both IDs.
		return slReturnPhysicalIds;
	}

}

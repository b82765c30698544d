/*
 * Looks up composer references for the given business object IDs. It navigates
 * PLMCoreRepComposition relationships backwards to PLMCoreReference objects and reads only the
 * first pair of maps in each returned group. For that pair, it appends the first map's physicalid
 * and then the second map's physicalid to a flat list. iRelPids is only printed.
 */
package com.lanvebex.platform.model.ekl;

import com.lanvebex.i3dx.completion.procedure.CompletionJava;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ComposedRepCompletion_getComposerRef implements CompletionJava {

	@Override
	public List<String> main(Context context, List<String> iBusids, List<String> iRelPids) throws Exception {
		System.out.println("Start of ComposedRepCompletion_getComposerRef");
		System.out.println("iBusids:::::::::::::: " + iBusids);
		System.out.println("iRelPids:::::::::::::: " + iRelPids);
		List<String> slReturnPhysicalIds = new ArrayList<String>();
		try {
			// Selectables for the navigation
			List<String> directBusSelects = new ArrayList<String>();
			directBusSelects.add("physicalid");
			List<String> extensionSelect = new ArrayList<String>();
			extensionSelect.add("physicalid");
			// Stays null when there are no input IDs; the loop is then skipped and an empty list
			// comes back.
			List<List<Map<String, String>[]>> instances = null;
			if ((null != iBusids) && (!iBusids.isEmpty())) {
				// Navigate the composition relationship backwards to the composer references
				instances = NavigationTemplates.getInverseBusinessObjectsToBusinessObjectsWithRelInfos(context, iBusids,
						"PLMCoreRepComposition", "PLMCoreReference", directBusSelects, extensionSelect);
				for(int i = 0; i < instances.size(); i++) {
					List<Map<String, String>[]> pairs = instances.get(i);
					if((pairs != null) && (!pairs.isEmpty())) {
						// Only the first entry of each group is examined, so any further pairs in
						// the same group are ignored.
						if (pairs.get(0).length == 2) {
							Map<String, String> target = pairs.get(0)[1];
							Map<String, String> firstRel = pairs.get(0)[0];
							String sComposerPhysicalId = null;
							String sComposedPhysicalId = null;
							// Both lookups depend on the first map having a physicalid key; the
							// second ID is taken from the second map.
							if (firstRel.containsKey("physicalid")) {
								sComposerPhysicalId = firstRel.get("physicalid");
							}
							if (firstRel.containsKey("physicalid")) {
								sComposedPhysicalId = target.get("physicalid");
							}
							// Each complete pair adds two entries; for example, three input IDs
							// that each return a complete first pair give six IDs, in
							// composer-then-composed order.
							if (null != sComposedPhysicalId && null != sComposerPhysicalId) {
								slReturnPhysicalIds.add(sComposerPhysicalId);
								slReturnPhysicalIds.add(sComposedPhysicalId);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			// Failures are logged and passed on to the caller.
			System.out.println("Error in ComposedRepCompletion_getComposerRef " + e.getMessage());
			e.printStackTrace();
			throw e;
		}
		System.out.println("slReturnPhysicalIds:::::::::: " + slReturnPhysicalIds);
		System.out.println("End of ComposedRepCompletion_getComposerRef");
		// Empty when iBusids is null or empty, or when no first pair has both IDs.
		return slReturnPhysicalIds;
	}

}

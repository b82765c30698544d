/*
 * Expand profile that walks the product structure upward. getTo is true and getFrom is false, so
 * it follows instance links to their parents, up to the given depth. Unlike the downward profile,
 * it also matches representation instances and references, and it selects only the adapter's
 * default statements.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.implement.ExpandProfileAdapter;

import matrix.util.StringList;

/**
 * Expand profile navigating the product structure upward.
 */
public class PrdStructureReverseExpandProfile
		extends ExpandProfileAdapter {
	private short depth;

	public PrdStructureReverseExpandProfile(short iDepth) {
		this.depth = iDepth;
	}

	@Override
	public String getProfileName() {
		return "PrdStructureReverseExpand";
	}

	@Override
	public boolean getFrom() {
		return false;
	}

	@Override
	public boolean getTo() {
		return true;
	}

	@Override
	public short getDepthLevel() {
		return this.depth;
	}

	@Override
	public String getRelationshipsPattern() {
		// The pattern is comma-separated and also admits VPMRepInstance, so representations are
		// navigated too.
		StringBuilder relsPattern = new StringBuilder("VPMInstance");
		relsPattern.append(',');
		relsPattern.append("VPMRepInstance");
		return relsPattern.toString();
	}

	@Override
	public String getBusinessTypesPattern() {
		StringBuilder busPattern = new StringBuilder("VPMReference");
		busPattern.append(',');
		busPattern.append("VPMRepReference");
		return busPattern.toString();
	}

	@Override
	public StringList getRelationshipsSelectStatements() {
		// A fresh list is returned on each call, so a caller that adds to it leaves the inherited
		// defaults unchanged.
		return new StringList(defaultRelSelectStatements);
	}

	@Override
	public StringList getBusinessObjectsSelectStatements() {
		return new StringList(defaultBusSelectStatements);
	}
}

package com.lanvebex.platform.model.fl.navigation.implementation;

import com.lanvebex.platform.model.implement.ExpandProfileAdapter;

/**
 * Implementation of IExpandProfile for the functional and logical (FL) models.
 * Patterns are comma-separated type names; an empty pattern keeps the default "*".
 */
public class FLExpandProfile extends ExpandProfileAdapter {

	private final boolean _isDepthInfinite;
	private final short _depth;
	private final String _relationshipsPattern;
	private final String _businessTypesPattern;

	/**
	 * The recurse flag, the selected subtype, the boundary type and the preferred view name are
	 * not used by the expand.
	 */
	public FLExpandProfile(boolean iIsDepthInfinite, boolean iRecurse, short iDepth, String iRelationshipsPattern,
			String iBusinessTypesPattern, String iSelectedSubtype, String iBoundaryType, String iPreferredViewName) {
		_isDepthInfinite = iIsDepthInfinite;
		_depth = iDepth;
		_relationshipsPattern = iRelationshipsPattern;
		_businessTypesPattern = iBusinessTypesPattern;
	}

	@Override
	public String getProfileName() {
		return "FLExpand";
	}

	/**
	 * 0 (all levels) when the depth is infinite, else the given depth.
	 */
	@Override
	public short getDepthLevel() {
		return _isDepthInfinite ? 0 : _depth;
	}

	@Override
	public String getRelationshipsPattern() {
		return (null == _relationshipsPattern || _relationshipsPattern.isEmpty()) ? super.getRelationshipsPattern()
				: _relationshipsPattern;
	}

	@Override
	public String getBusinessTypesPattern() {
		return (null == _businessTypesPattern || _businessTypesPattern.isEmpty()) ? super.getBusinessTypesPattern()
				: _businessTypesPattern;
	}
}

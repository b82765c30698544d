package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ExpandProfileAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Expand profile navigating the product structure downward.
 */
public class PrdStructureExpandProfile extends ExpandProfileAdapter {

	private final String defaultPrdBusPattern = "VPMReference";
	private final String defaultPrdRelPattern = "VPMInstance";
	private short depth;
	/**
	 * Both patterns start as the defaults above.
	 */
	private StringBuilder prdBusPattern = new StringBuilder(this.defaultPrdBusPattern);
	private StringBuilder prdRelPattern = new StringBuilder(this.defaultPrdRelPattern);
	/**
	 * These stay null when the caller passes no list, and then only the default selects are
	 * returned.
	 */
	private StringList prdBusSelectStatements = null;
	private StringList prdRelSelectStatements = null;

	/**
	 * @param iContext
	 * @param iDepth
	 * @param iRelSelectStatements list of Relation select statements, either simple attributes name
	 *        like "MyRelAttr" or more complex statements like "from.revision" or "post.from.current".
	 *        Note that only public attributes are allowed.
	 * @param iBusSelectStatements list of Business Object select statements, either simple attributes 
	 *        name like "MyBusAttr" or more complex statements like "revision" or "last.revision.current".
	 *        Note that only public attributes are allowed.
	 * @throws MatrixException 
	 * @throws CommonWebException 
	 */
	public PrdStructureExpandProfile(final Context iContext, short iDepth,
			final List<String> iRelSelectStatements, final List<String> iBusSelectStatements
			) throws CommonWebException, MatrixException {
		this.depth = iDepth;
		if(null != iBusSelectStatements) {
			this.prdBusSelectStatements = buildPublicSelectStatements(iContext, iBusSelectStatements);
		}
		if(null != iRelSelectStatements) {
			this.prdRelSelectStatements = buildPublicSelectStatements(iContext, iRelSelectStatements);
		}
	}
	
	/**
	 * Helper method to build the select statements, only public attributes are allowed 
	 * @param iContext
	 * @param iAttributeNames
	 * @return list of select statements that can be used for a provided attribute name
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	private StringList buildPublicSelectStatements(final Context iContext, final List<String> iAttributeNames) throws CommonWebException, MatrixException {
		StringList theSelectStatements = null;
		MdDictionaryServices theDicoService = MdDictionaryServices.getDictionaryServices();
		List<String> publicAttrs = theDicoService.getPublicAttributes(iContext, iAttributeNames);
		// If any name is not public, the whole list is rejected and no select is built. A mismatch
		// in count is the only test.
		if(publicAttrs.size() != iAttributeNames.size()) {
			throw new CommonWebException(CommonWebException.privateAttributes_ErrorCode,
					"Some of the provided attributes are not public.");
		} else {
			theSelectStatements = new StringList();
			for(String iAttributeName: publicAttrs) {
				// Basic attributes are selected by name alone. Others are wrapped, so "MyBusAttr"
				// becomes "attribute[MyBusAttr]".
				if(theDicoService.isBasicAttribute(iAttributeName)) {
					theSelectStatements.add(iAttributeName);
				} else {
					theSelectStatements.add(String.format("attribute[%s]", iAttributeName));
				}
			}
		}
		return theSelectStatements;
	}

	@Override
	public String getProfileName() {
		return "PrdStructureExpand";
	}

	@Override
	public boolean getFrom() {
		// The expand follows relationships from parent to child only, so the structure is walked
		// downward.
		return true;
	}

	@Override
	public boolean getTo() {
		return false;
	}

	@Override
	public short getDepthLevel() {
		return this.depth;
	}

	@Override
	public String getRelationshipsPattern() {

		return this.prdRelPattern.toString();
	}

	@Override
	public String getBusinessTypesPattern() {

		return this.prdBusPattern.toString();
	}

	@Override
	public StringList getRelationshipsSelectStatements() {
		// The default selects come first, followed by the caller's public selects.
		StringList relSelectStatements = new StringList(defaultRelSelectStatements);
		if (null != this.prdRelSelectStatements) {
			relSelectStatements.addAll(this.prdRelSelectStatements);
		}
		return relSelectStatements;
	}

	@Override
	public StringList getBusinessObjectsSelectStatements() {
		StringList busSelectStatements = new StringList(defaultBusSelectStatements);
		if (null != this.prdBusSelectStatements) {
			busSelectStatements.addAll(this.prdBusSelectStatements);
		}
		return busSelectStatements;
	}
}

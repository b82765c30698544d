/*
 * Describes a product-structure expansion. The constructor stores the depth, filter expression and
 * business and relationship type patterns, and the getters hand them back unchanged. Direction,
 * page size and profile name are fixed: expansion follows only the from side, returns pages of
 * PAGE_SIZE and reports the name PrdStructureExpand. A static helper turns attribute names into
 * select statements after the dictionary service confirms that every one is public.
 */
package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.BusinessEntity;
import com.lanvebex.platform.model.implement.RelationEntity;
import com.lanvebex.platform.model.itf.IExpandAdvProfile;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class PrdStructureExpandProfileV2 implements IExpandAdvProfile {

	public static final short PAGE_SIZE = 200;

	private List<BusinessEntity> prdBus = null;
	private List<RelationEntity> prdRel = null;

	private short depth;

	private String _filter;

	public PrdStructureExpandProfileV2(Context context, short depth, List<BusinessEntity> prdBus,
			List<RelationEntity> prdRel, String iExpandFilterExpression)
			throws CommonWebException, MatrixException {

		this.depth = depth;
		this._filter = iExpandFilterExpression;
		this.prdBus = prdBus;
		this.prdRel = prdRel;

	}

	public String getFilterExpression() {
		return _filter;
	}

	public List<RelationEntity> getRelationshipsPattern() {
		return prdRel;
	}

	public List<BusinessEntity> getBusinessTypesPattern() {
		return prdBus;
	}

	/**
	 * Fails with privateAttributes_ErrorCode unless the dictionary returns as many public
	 * attributes as were passed in. Each attribute the dictionary reports as basic is selected by
	 * its bare name, and any other is wrapped, so Weight becomes attribute[Weight].
	 */
	public static final StringList buildPublicSelectStatements(Context context, List<String> attributes)
			throws CommonWebException, MatrixException {
		BusinessEntity o = null;
		MdDictionaryServices _mdDictSvc = MdDictionaryServices.getDictionaryServices();

		List<String> validAttributes = _mdDictSvc.getPublicAttributes(context, attributes);

		if (validAttributes.size() != attributes.size())
			throw new CommonWebException(CommonWebException.privateAttributes_ErrorCode,
					"Some of the provided attributes are not public.");

		StringList sList = new StringList();
		for (String attribute : validAttributes) {
			if (_mdDictSvc.isBasicAttribute(attribute)) {
				sList.add(attribute);
			} else {
				sList.add(String.format("attribute[%s]", attribute));
			}
		}
		return sList;
	}

	/**
	 * Paired with getTo returning false, so expansion never walks relationships backwards.
	 */
	public boolean getFrom() {
		return true;
	}

	public boolean getTo() {
		return false;
	}

	public short getDepthLevel() {
		return depth;
	}

	public short getPageSize() {
		return PAGE_SIZE;
	}

	public String getProfileName() {
		return "PrdStructureExpand";
	}

}

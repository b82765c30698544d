/*
 * Lets code written against IEntityQueryWrapper drive a business object Query. setType maps to the
 * business object type, and the other setters pass straight through. getIterator runs the Query
 * and wraps the iterator it returns. The wrapper keeps no state of its own, so every setting lives
 * in the wrapped Query and applies to whatever getIterator runs next.
 */
package com.lanvebex.platform.model.services.wrappers;

import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityQueryIteratorWrapper;
import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityQueryWrapper;

import matrix.db.Context;
import matrix.db.Query;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObjectQueryWrapper implements IEntityQueryWrapper {

	private Query _wrapped;

	public BusinessObjectQueryWrapper(Query wrapped) {
		_wrapped = wrapped;
	}

	public void setType(String businessObjectType) {
		_wrapped.setBusinessObjectType(businessObjectType);
	}

	public void setVaultPattern(String vaultPattern) {
		_wrapped.setVaultPattern(vaultPattern);
	}

	public void setObjectLimit(short lim) {
		_wrapped.setObjectLimit(lim);
	}

	public void setWhereExpression(String whereclause) {
		_wrapped.setWhereExpression(whereclause);
	}

	public IEntityQueryIteratorWrapper getIterator(Context context,
			StringList businessSelectables, short objectLimit,
			StringList relSelectables, boolean useAllRelationship)
			throws MatrixException {
		// The returned wrapper holds an open QueryIterator, which the caller releases through its
		// close method.
		return new BusinessObjectQueryIteratorWrapper(_wrapped.getIterator(
				context, businessSelectables, objectLimit, relSelectables,
				useAllRelationship));
	}
}

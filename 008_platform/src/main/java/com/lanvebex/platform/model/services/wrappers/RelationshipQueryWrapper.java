/*
 * Lets code written against IEntityQueryWrapper drive a RelationshipQuery. setType maps to the
 * relationship type, and the other setters pass straight through. getIterator runs the query and
 * wraps its iterator. No state is kept here, so all settings live in the wrapped RelationshipQuery
 * and apply to the next getIterator call.
 */
package com.lanvebex.platform.model.services.wrappers;

import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityQueryIteratorWrapper;
import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityQueryWrapper;

import matrix.db.Context;
import matrix.db.RelationshipQuery;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipQueryWrapper implements IEntityQueryWrapper {

	private RelationshipQuery _wrapped;

	public RelationshipQueryWrapper(RelationshipQuery query) {
		_wrapped = query;
	}

	public void setType(String relationshipType) {
		_wrapped.setRelationshipType(relationshipType);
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
		// The returned wrapper holds an open RelationshipQueryIterator, which the caller releases
		// through close.
		return new RelationshipQueryIteratorWrapper(_wrapped.getIterator(
				context, businessSelectables, objectLimit, relSelectables,
				useAllRelationship));
	}

}

/*
 * Adapts a live RelationshipQueryIterator to IEntityQueryIteratorWrapper and wraps each row as a
 * RelationshipWithSelectWrapper, so that relationship results can be walked the same way as
 * business object results.
 */
package com.lanvebex.platform.model.services.wrappers;

import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityQueryIteratorWrapper;
import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityWithSelectWrapper;

import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;

public class RelationshipQueryIteratorWrapper implements
		IEntityQueryIteratorWrapper {

	private RelationshipQueryIterator _wrapped;

	public RelationshipQueryIteratorWrapper(RelationshipQueryIterator iterator) {
		_wrapped = iterator;
	}

	public void close() {
		// The caller must close the iterator; this class never closes it on its own.
		_wrapped.close();
	}

	public boolean hasNext() {
		return _wrapped.hasNext();
	}

	public IEntityWithSelectWrapper next() throws MatrixException {
		// A row that is not a RelationshipWithSelect fails here with ClassCastException.
		return new RelationshipWithSelectWrapper((RelationshipWithSelect) _wrapped.next());
	}

}

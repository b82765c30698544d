/*
 * Adapts a live QueryIterator to IEntityQueryIteratorWrapper, wrapping each row as a
 * BusinessObjectWithSelectWrapper so that shared code can walk business object and relationship
 * results the same way.
 */
package com.lanvebex.platform.model.services.wrappers;

import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityQueryIteratorWrapper;
import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityWithSelectWrapper;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.QueryIterator;
import matrix.util.MatrixException;

public class BusinessObjectQueryIteratorWrapper implements
		IEntityQueryIteratorWrapper {
	private QueryIterator _wrapped;

	public BusinessObjectQueryIteratorWrapper(QueryIterator wrapped) {
		_wrapped = wrapped;
	}

	public void close() {
		// The caller closes the iterator; nothing in this class closes it, even after hasNext
		// turns false.
		_wrapped.close();
	}

	public boolean hasNext() {
		return _wrapped.hasNext();
	}

	public IEntityWithSelectWrapper next() throws MatrixException {
		// A row that is not a BusinessObjectWithSelect fails here with ClassCastException.
		return new BusinessObjectWithSelectWrapper((BusinessObjectWithSelect) _wrapped.next());
	}

}

/*
 * Fetches select data for a fixed set of business object ids with a single query and then hands
 * the rows out one at a time as IEntityWithSelectWrapper items. The constructor does all the
 * database work, so hasNext and next only step through the stored result list and never use the
 * Context again.
 */
package com.lanvebex.platform.model.services.wrappers;

import java.util.Iterator;

import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityGetSelectDataIteratorWrapper;
import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityWithSelectWrapper;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class BusinessObjectGetSelectDataIteratorWrapper implements
		IEntityGetSelectDataIteratorWrapper {
	/**
	 * Row iterator taken from the query result in the constructor and never replaced.
	 */
	private Iterator<BusinessObjectWithSelect> _ActualIterator;

	// Runs the query right away and closes it; only the fetched results are kept.
	public BusinessObjectGetSelectDataIteratorWrapper(Context context,
			String[] steids, StringList selectStatements, boolean getTo)
			throws MatrixException {

		// The id array becomes a StringList, and getTo is passed unchanged to setSubstitute.
		QueryIterator it = QueryParams.getParams().setIds(new StringList(steids))
				.setSelectStatements(selectStatements).setSubstitute(getTo)
				.exec(context);
		_ActualIterator = it.iterator();
		it.close();
	}

	public IEntityWithSelectWrapper next() {
		// Each call wraps the next row in a new wrapper; per java.util.Iterator, this throws
		// NoSuchElementException once hasNext is false.
		return new BusinessObjectWithSelectWrapper(_ActualIterator.next());
	}

	public boolean hasNext() {
		return _ActualIterator.hasNext();
	}

}

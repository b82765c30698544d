/*
 * Fetches select data for a fixed set of relationship ids with a single RelationshipQueryParams
 * query and then serves the rows one at a time as IEntityWithSelectWrapper items. The constructor
 * runs the query, so hasNext and next only step through the stored result list.
 */
package com.lanvebex.platform.model.services.wrappers;

import java.util.Iterator;

import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityGetSelectDataIteratorWrapper;
import com.lanvebex.platform.model.services.wrappers.ADKWrappers.IEntityWithSelectWrapper;

import matrix.db.Context;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class RelationshipGetSelectDataIteratorWrapper implements
		IEntityGetSelectDataIteratorWrapper {
	/**
	 * Iterator over the fetched relationship rows, set once in the constructor.
	 */
	private Iterator<RelationshipWithSelect> _ActualIterator;

	// Runs the query right away and closes it; only the fetched results are kept.
	public RelationshipGetSelectDataIteratorWrapper(Context context,
			String[] steids, StringList selectStatements, boolean getTo)
			throws MatrixException {

		// The ids go in as a StringList, and getTo is passed unchanged to setSubstitute.
		RelationshipQueryIterator it = RelationshipQueryParams.getParams()
				.setIds(new StringList(steids))
				.setSelectStatements(selectStatements).setSubstitute(getTo)
				.exec(context);
		_ActualIterator = it.iterator();
		it.close();
	}

	public IEntityWithSelectWrapper next() throws MatrixException {
		// Each call wraps the next row in a new RelationshipWithSelectWrapper; per
		// java.util.Iterator, this throws NoSuchElementException once hasNext is false.
		return new RelationshipWithSelectWrapper(_ActualIterator.next());
	}

	public boolean hasNext() {
		return _ActualIterator.hasNext();
	}

}

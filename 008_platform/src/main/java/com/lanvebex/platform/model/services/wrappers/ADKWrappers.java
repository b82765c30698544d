package com.lanvebex.platform.model.services.wrappers;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Lets query helpers handle Business Objects and Relationships through one set of types. Each
 * interface has a BusinessObject and a Relationship implementation.
 */
public class ADKWrappers {

	/**
	 * Abstract representation of the BusinessObjectWithSelect and RelationshipWithSelect classes
	 * that are allowing to use the utility queries methods for Business Objects and Relationships
	 * in a similar manner.
	 */
	public static interface IEntityWithSelectWrapper {

		public String getSelectData(String aSelectName);

		public List<String> getSelectKeys();
	}

	/**
	 * Common wrapped representation of the getSelectDataIterator methods of the Business Objects
	 * and the Relationships
	 */
	public static interface IEntityGetSelectDataIteratorWrapper {
		public boolean hasNext();

		/**
		 * Callers should check hasNext() first. Each call returns a new wrapper around the next
		 * result.
		 */
		public IEntityWithSelectWrapper next() throws MatrixException;
	}

	/**
	 * Common wrapper over the QueryIterator and RelationshipQueryIterator classes.
	 */
	public static interface IEntityQueryIteratorWrapper {
		public boolean hasNext();

		public IEntityWithSelectWrapper next() throws MatrixException;

		/**
		 * Only query iterators hold an open iterator that the caller must close. The select-data
		 * iterators close theirs in the constructor.
		 */
		public void close();
	}

	/**
	 * Common wrapper over the Query and RelationshipQuery class.
	 */
	public static interface IEntityQueryWrapper {
		public void setType(String entityType);

		public void setVaultPattern(String vaultPattern);

		public void setObjectLimit(short lim);

		public void setWhereExpression(String whereclause);

		/**
		 * All five arguments pass unchanged to the wrapped query's getIterator. The caller then
		 * owns the returned iterator.
		 */
		public IEntityQueryIteratorWrapper getIterator(Context context,
				StringList businessSelectables, short objectLimit,
				StringList relSelectables, boolean useAllRelationship)
				throws MatrixException;
	}
}

package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;

import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The Service Interface for expand Object on server side.
 *
 */
@Deprecated
public interface IExpandService
{

	/**
	 * Do expand-Method with {@link com.lanvebex.platform.model.Oxid} as argument.
	 *
	 * @param ipContext       Context
	 * @param ipOxid          {@link com.lanvebex.platform.model.Oxid}
	 * @param ipExpandProfile A definition about information necessary for do the expand
	 * @return Expanded nodes result.
	 * @throws CommonWebException if operation fails <br>
	 * @throws MatrixException    if operation fails <br>
	 * @see MatrixException <br>
	 */
	@Deprecated
	public Iterator<IExpandNode> expand(Context ipContext, Oxid ipOxid, IExpandProfile ipExpandProfile) throws CommonWebException, MatrixException;

	/**
	 * Do expand-Method with {@link com.lanvebex.platform.model.Oxid} as argument.
	 *
	 * @param ipContext       Context
	 * @param ipOxid          {@link com.lanvebex.platform.model.Oxid}
	 * @param ipExpandProfile A definition about information necessary for do the expand request
	 * @return Expanded nodes result
	 * @throws CommonWebException if operation fails <br>
	 * @throws MatrixException    if operation fails <br>
	 * @see MatrixException <br>
	 */
	@Deprecated
	public Iterator<IExpandNode> expand(Context ipContext, Oxid ipOxid, IExpandAdvProfile ipExpandProfile) throws CommonWebException, MatrixException;

	/**
	 * @deprecated The method and all related classes in the package are deprecated
	 */
	@Deprecated
	public Iterator<IExpandNode> expand(Context ipContext, List<Oxid> ipOidsList, IExpandProfile ipExpandProfile) throws CommonWebException, MatrixException;

	/**
	 * Expands several objects at once. <br>
	 *
	 * @param ipContext           Context
	 * @param ipOidsList          Oids list
	 * @param ipExpandProfile     Expand Profile
	 * @param ipCreateTemporaryAs Type for temporary Object transformation if necessary
	 * @return the iterator for Expand request
	 * @throws CommonWebException if operation fails <br>
	 * @throws MatrixException if operation fails <br>
	 * @see MatrixException <br>
	 * @deprecated The method and all related classes in the package are deprecated
	 */
	@Deprecated
	public Iterator<IExpandNode> expand(Context ipContext, List<Oxid> ipOidsList, IExpandProfile ipExpandProfile, String ipCreateTemporaryAs) throws CommonWebException, MatrixException;

}

/*
 * Default implementation of connection authoring. The single-item operations (insert, delete,
 * replace, reparent, the full duplicate and replaceAlgorithmKindOf) do nothing and return null or
 * 0. The batch insert, batch delete and shortcut duplicate methods loop over their inputs and call
 * those single-item methods. A subclass that overrides the single-item methods therefore gets the
 * batch behaviour as well, including the userfact handling in batch insert and the cloning
 * parameters set by the short duplicate. No state is kept between calls.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.i3dx.lwc.LWCServices;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.kwe.BLParameters;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionOperationWrapperInfo;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.util.MdConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class will be used to dynamically instance the default implementation
 * 
 */
public class InternalConnectionAuthoringServicesAdapter implements IInternalConnectionAuthoringServices
{
	/**
	 * Returns null without touching the database; the batch insert calls this method once for each
	 * connection.
	 */
	@Override
	public INavBusConnection insert(Context context, INavBusObject iNavBusObjectParent, INavBusObject iNavBusObjectChild,
			Set<INavBusConnection> iInsertPathContext, Set<String> iExtensions, Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes,
			IBLParameters iParameters, Hashtable<String, Object> iConfigOptions) throws CommonWebException 
	{
		// We just return null.
		return null;
	}

	@Override
	public List<INavBusConnection> insert(Context context, List<NavBusConnectionWrapperInfo> connectionList, IBLParameters iParameters,
			Hashtable<String, Object> iConfigOptions) throws CommonWebException 
	{
		try
		{
			List<INavBusConnection> returnedColl = new ArrayList<INavBusConnection>( connectionList.size());
			// When MIB is not activated, each connection gets its own userfact. It is begun before
			// the insert and ended in finally, so it is closed even when the insert fails. The
			// loop stops at the first failure, and the connections collected so far are not
			// returned.
			for (NavBusConnectionWrapperInfo aConnection : connectionList)
			{
				try
				{
					if (!MdConstants.isMIBActivated()) LWCServices.beginUserfact(context, "MODIFY", "");
					INavBusConnection connection = insert (context, aConnection.getiConnectionFrom(), aConnection.getiConnectionTo(), 
														   aConnection.getiInsertPathContext(), aConnection.getiExtensions(), aConnection.getiAttributes(),
														   iParameters, iConfigOptions);
					// With the default insert this adds null, so the list holds one null per input
					// connection.
					returnedColl.add(connection);
				}
				catch (MatrixException me)
				{
					// A MatrixException from beginUserfact or insert is wrapped here; the finally
					// block still runs.
					throw new CommonWebException(me);
				}
				finally
				{
					if (!MdConstants.isMIBActivated()) LWCServices.endUserfact(context);
				}
			}
			return returnedColl;
		} catch (MatrixException me)
		{
			throw new CommonWebException(me);
		}
	}

	@Override
	public int delete(Context context, INavBusConnection iNavBusConnection, Hashtable<String, Object> iConfigOptions)
			throws CommonWebException 
	{
		// Deletes nothing and reports 0.
		return 0;
	}

	@Override
	public int delete(Context context, List<INavBusConnection> connectionList, Hashtable<String, Object> iConfigOptions)
			throws CommonWebException 
	{
		// Each connection goes through the single delete; its return values are ignored, and 0 is
		// returned in every case.
		for (INavBusConnection aConnection : connectionList)
		{
			delete(context, aConnection, iConfigOptions);
		}
		
		return 0;
	}

	@Override
	public INavBusConnection replace(Context iContext, INavBusObject iNavBusObjectChild, Set<INavBusConnection> iInsertPathContext,
			INavBusConnection iNavRelationshipToReplace, Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iParameters,
			Hashtable<String, Object> iConfigOptions) throws CommonWebException 
	{
		return null;
	}

	@Override
	public INavBusConnection reparent(Context iContext, INavBusObject iNewParent, INavBusConnection iNavRel, Set<INavBusConnection> iExcludePathContext,
			Set<INavBusConnection> iNewPathContext, Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes, IBLParameters iParameters,
			Hashtable<String, Object> iConfigOptions) throws CommonWebException 
	{
		return null;
	}

	/*
	 * This is the default implementation. It calls the method with the full set
	 * of arguments.
	 * 
	 * @see
	 * com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices
	 * #duplicate(matrix.db.Context, com.lanvebex.platform.model.itf.nav.INavBusConnection, java.util.Hashtable)
	 */
	@Override
	public INavBusConnection duplicate(Context iContext, INavBusConnection iNavRelationship, Hashtable<String, Object> iConfigOptions) 
	throws CommonWebException 
	{
		// A null relationship yields null before any parameters are built.
		if (iNavRelationship == null)
			return null;

		// The parameters passed on carry the Cloning operation id.
		IBLParameters blparameters = new BLParameters(iContext);
		blparameters.setOperationIdAndDetailForInit(IBLParameters.IdInit_OperationId.Cloning.toString(), null);

		// A null options table is replaced by a new one; a non-null table is changed in place, so
		// the caller's table still holds both flags after the call.
		if (iConfigOptions == null)
			iConfigOptions = new Hashtable<String, Object>();
		iConfigOptions.put("PARAM_SPLIT_OPERATION", true);
		iConfigOptions.put("PARAM_KEEP_LOGICAL_ID", true);

		// The source's own from and to ends become parent and child, and the path contexts and
		// attributes are passed as null. With the default full duplicate the result is null.
		return duplicate(iContext, iNavRelationship.getFrom(), iNavRelationship.getTo(), iNavRelationship, null, null, null, blparameters, iConfigOptions);
	}

	@Override
	public INavBusConnection duplicate(Context iContext, INavBusObject iNavBusObjectParent, INavBusObject iNavBusObjectChild,
			INavBusConnection iNavRelationship, Set<INavBusConnection> iSourcePathContext, Set<INavBusConnection> iTargetPathContext, Hashtable<IPLMDictionaryPublicAttributeItf, Object> iAttributes,
			IBLParameters iParameters, Hashtable<String, Object> iConfigOptions) throws CommonWebException 
	{
		// Returns null; all three shortcut duplicate methods end here.
		return null;
	}

	@Override
	public Map<INavBusConnection, INavBusConnection> duplicate(Context iContext, Set<INavBusConnection> iNavRelationshipSet,
			Hashtable<String, Object> iConfigOptions) throws CommonWebException {
		Map<INavBusConnection, INavBusConnection> mapSourceClone = new HashMap<INavBusConnection, INavBusConnection>();
		// Each source relationship maps to the result of the short duplicate. The same options
		// table goes to every call, so the flags set on the first pass stay in it; a null table
		// yields a fresh one per call.
		for (INavBusConnection iNavRelationship: iNavRelationshipSet)
        {
			INavBusConnection clonedBase = this.duplicate(iContext, iNavRelationship, iConfigOptions);
			mapSourceClone.put(iNavRelationship, clonedBase);
        }
		return mapSourceClone;
	}

	/*
	 * This is the default implementation. It calls the method with the full set
	 * of arguments.
	 * 
	 * @see
	 * com.lanvebex.platform.model.itf.nav.IInternalConnectionAuthoringServices
	 * #duplicate(matrix.db.Context,
	 * java.util.List,
	 * com.lanvebex.platform.model.itf.kwe.IBLParameters,
	 * java.util.Hashtable)
	 */
	@Override
	public Map<INavBusConnection, INavBusConnection> duplicate(Context iContext, List<NavBusConnectionOperationWrapperInfo> iNavConnectionInfoList, IBLParameters iParameters,
			Hashtable<String, Object> iConfigOptions) throws CommonWebException 
	{
		Map<INavBusConnection, INavBusConnection> mapCloned = new HashMap<INavBusConnection, INavBusConnection>();

		// The map is keyed by each wrapper's instance, so when two wrappers share an instance only
		// the later clone is kept. iParameters and iConfigOptions are shared by every call.
		for (NavBusConnectionOperationWrapperInfo aConnection : iNavConnectionInfoList) {
			INavBusObject iNavBusObjectParent = aConnection.getiConnectionFrom();
			INavBusObject iNavBusObjectChild = aConnection.getiConnectionTo();
			INavBusConnection iNavRelationship = aConnection.getiInstance();
			INavBusConnection cloneForewerSource = duplicate(iContext, iNavBusObjectParent, iNavBusObjectChild,
					iNavRelationship, aConnection.getiSourcePathContext(), aConnection.getiTargetPathContext(),
					aConnection.getiAttributes(), iParameters, iConfigOptions);

			mapCloned.put(iNavRelationship, cloneForewerSource);
		}
		return mapCloned;
	}
	
	@Override
	public int replaceAlgorithmKindOf(Context iContext, INavBusConnection iNavBusRelToReplace, INavBusObject iNavBusRelInstanceOf, Hashtable<String, Object> iConfigOptions) throws CommonWebException 
	{
		// Replaces nothing and returns 0.
		return 0;
	}

	/**
	 * Raises no error, so every replace passes this check.
	 */
	@Override
	public void checkIfReplaceIsAuthorized(Context iContext, INavBusConnection iNavRelationshipToReplace, INavBusObject iNavRelationshipNewInstance, Hashtable<String, Object> iConfigOptions) 
	throws CommonWebException
	{
		
	}
}

package com.lanvebex.platform.model.resource.itf;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.kwe.IBLParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.services.links.ScopeLinkOutputInfo;
import com.lanvebex.platform.model.services.util.Pair;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * 
 * This interface manages the operations required for Generic Resource and Asset
 *         Resources Includes Shift, Cycle Relations and Historization
 */
public interface IVPLMGenericAndAssetResourceAuthoring {

	/**
	 * This API transform/ update Resource to Asset Resource.
	 * 
	 * @param context
	 * @param resource
	 * @param assetResourceType
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public void transformOrUpdateToResourceAsset(Context context, INavBusObject resource, String assetResourceType)
			throws CommonWebException, Exception;

	/**
	 * API to insert Child Resource.
	 * 
	 * @param context
	 * @param parent
	 * @param child
	 * @param connections
	 * @param rscInterfaces
	 * @param rscAttribute
	 * @param blParameters
	 * @param extraparameters
	 * @return INavBusConnection: Connection of inserted Resource
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public INavBusConnection insertResource(Context context, INavBusObject parent, INavBusObject child,
			Set<INavBusConnection> connections, Set<String> rscInterfaces,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> rscAttribute, IBLParameters blParameters,
			Hashtable<String, Object> extraparameters) throws CommonWebException, Exception;

	/**
	 * API to insert Child Resources of same/different level.
	 * 
	 * @param context
	 * @param connectionInfos:
	 *            List of NavBusConnectionWrapperInfo (wrapper class to pass
	 *            inserted resource and Specified parent)
	 * @param blParameters
	 * @param extraParameters
	 * @return List<INavBusConnection>: Connections of inserted resources
	 * @throws CommonWebException
	 */
	public List<INavBusConnection> insertResources(Context context, List<NavBusConnectionWrapperInfo> connectionInfos,
			IBLParameters blParameters, Hashtable<String, Object> extraParameters) throws CommonWebException;

	/**
	 * API to replace Child Resource.
	 * 
	 * @param context
	 * @param parent
	 * @param connections
	 * @param newResource
	 * @param rscAttribute
	 * @param blParameters
	 * @param extraParameters
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public INavBusConnection replaceResource(Context context, INavBusObject parent, Set<INavBusConnection> connections,
			INavBusConnection newResource, Hashtable<IPLMDictionaryPublicAttributeItf, Object> rscAttribute,
			IBLParameters blParameters, Hashtable<String, Object> extraParameters)
			throws CommonWebException, Exception;

	/**
	 * API to move a child resource from one parent resource to other
	 * 
	 * @param context
	 * @param source
	 * @param connection
	 * @param connectionTobeDeleted
	 * @param newParents
	 * @param rscAttribute
	 * @param blParameters
	 * @param extraParameters
	 * @throws CommonWebException
	 * 
	 */
	public INavBusConnection reparentResource(Context context, INavBusObject source, INavBusConnection connection,
			Set<INavBusConnection> connectionTobeDeleted, Set<INavBusConnection> newParents,
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> rscAttribute, IBLParameters blParameters,
			Hashtable<String, Object> extraParameters) throws CommonWebException, Exception;

	/**
	 * API to create Shift Exception Relation between Generic Resource and Asset
	 * Resource from given attributes names.
	 * 
	 * @param context
	 * @param exceptedGenericResource
	 * @param fromResourceAsset
	 * @param shiftExceptionAttrName
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public INavBusConnection createExceptionShiftRelation(Context context, INavBusObject exceptedGenericResource,
			INavBusObject fromResourceAsset, Pair<String, String> shiftExceptionAttrName)
			throws CommonWebException, Exception;

	/**
	 * API to create Shift Default Relation between Generic Resource and Asset
	 * Resource from given attribute value.
	 * 
	 * @param context
	 * @param genericResource
	 * @param resourceAsset
	 * @param shiftDefaultAttrName
	 * @return
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public INavBusConnection createShiftRelation(Context context, INavBusObject genericResource,
			INavBusObject resourceAsset, String shiftDefaultAttrName) throws CommonWebException, Exception;

	/**
	 * API to delete the list of Shift Default and Exception Relation between
	 * Generic Resource and Asset Resource from given list of connections.
	 * 
	 * @param context
	 * @param connections
	 *            - list of Default and Exception Shift Default Relation
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public void deleteShiftAndExceptionsRelations(Context context, List<INavBusConnection> connections)
			throws CommonWebException, Exception;

	/**
	 * API to delete Shift Default and Exception Relation between Generic Resource
	 * and Asset Resource from given resource assets.
	 * 
	 * @param context
	 * @param resourceAssets
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public void deleteShiftAndExceptionsRelationsFromResourceAsset(Context context,
			List<INavBusObject> resourceAssets) throws CommonWebException, Exception;

	/**
	 * API to delete Shift default Relation between Generic Resource and Asset
	 * Resource from given resource assets.
	 * 
	 * @param context
	 * @param resourceAssets
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public void deleteShiftRelationsFromResourceAsset(Context context, List<INavBusObject> resourceAssets)
			throws CommonWebException, Exception;

	/**
	 * API to delete Cycle Exception Relation between Generic Resource and Asset
	 * Resource from given resource assets.
	 * 
	 * @param context
	 * @param resourceAssets
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public void deleteCycleExceptionsRelationsFromResourceAsset(Context context, List<INavBusObject> resourceAssets)
			throws CommonWebException, Exception;

	/**
	 * API to associate Asset Resource to Generic Resource
	 * 
	 * @param context
	 * @param genericResources
	 * @param resourceAssets
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<List<ScopeLinkOutputInfo>> associateAssetResourceToGenericResource(Context context,
			List<INavBusObject> genericResources, List<List<INavBusObject>> resourceAssets)
			throws CommonWebException, Exception;

	/**
	 * API to Dissociate Asset Resource From Generic Resource
	 * 
	 * @param context
	 * @param genericResources
	 * @param resourceAssets
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public List<List<ScopeLinkOutputInfo>> dissociateAssetResourceFromGenericResource(Context context,
			List<INavBusObject> genericResources, List<List<INavBusObject>> resourceAssets)
			throws CommonWebException, Exception;

	/**
	 * Delete Historization Link between Asset Resource Asset Resource Links.
	 * 
	 * @param context
	 * @param resource
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public ScopeLinkOutputInfo deleteBrokenHistorizationLink(Context context, INavBusObject resource)
			throws CommonWebException, Exception;

	/**
	 * API to create Cycle Relation
	 * 
	 * @param context
	 * @param genericResource
	 * @param resourceAsset
	 * @param cycleAttrName
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public INavBusConnection createCycleRelation(Context context, INavBusObject genericResource,
			INavBusObject resourceAsset, Pair<String, String> cycleAttrName)
			throws CommonWebException, Exception;

	/**
	 * API to create Cycle Exception Relation
	 * 
	 * @param context
	 * @param exceptedGenericResource
	 * @param fromResourceAsset
	 * @param cycleAttrName
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public INavBusConnection createExceptionCycleRelation(Context context, INavBusObject exceptedGenericResource,
			String fromResourceAsset, Pair<String, String> cycleAttrName)
			throws CommonWebException, Exception;

	/**
	 * API to delete Cycle default and Exception Relation from given resource assets
	 * 
	 * @param context
	 * @param resourceAssets
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public void deleteCycleAndExceptionsRelationsFromResourceAsset(Context context,
			List<INavBusObject> resourceAssets) throws CommonWebException, Exception;

	/**
	 * API to delete Cycle default Relation from given resource assets
	 * 
	 * @param context
	 * @param resourceAssets
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public void deleteCycleRelationsFromResourceAsset(Context context, List<INavBusObject> resourceAssets)
			throws CommonWebException, Exception;

	/**
	 * API to delete Cycle Exception Relation from given resource assets
	 * 
	 * @param context
	 * @param resourceAssets
	 * @throws CommonWebException
	 * @throws Exception
	 */
	public void deleteExceptionsRelationsFromResourceAsset(Context context, List<INavBusObject> resourceAssets)
			throws CommonWebException, Exception;

}

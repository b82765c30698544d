/*
 * Finds the materials applied to geometric supports, deletes them, and returns the results per
 * support in bulk. Each support is resolved either from its reference or from its path of
 * instances into a list of PLM connections of the core or covering connection type. MatApplyUtils
 * maps each connection to its material, and the connection itself stands as the applied material.
 * The WithInfo queries also read the PLMCoreStreamStorage attribute and build apply infos through
 * MatApplyFactory. Query methods turn CommonWebException and MatrixException into empty or null
 * entries. Delete methods remove connections named in infos in one call, or all connections from
 * each support.
 */
package com.lanvebex.platform.model.material.authoring.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.material.MaterialConstants;
import com.lanvebex.platform.model.material.factories.MatApplyFactory;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCore;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCovering;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCoveringInLayer;
import com.lanvebex.platform.model.material.itf.IMatApplyServices;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.material.utils.MatApplyUtils;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Encapsulate the services to work on geometric Support to check or access Applied material
 */
public class MatApplyServices 
implements IMatApplyServices  {

	/**
	 * Log standard primitive
	 */
	protected static XLogger _Log	 = XLoggerFactory.getXLogger(MatApplyServices.class);


	/**
	 * return core materials connected to geometric supports ( bulk mode available )
	 */
	@Override
	public  Map<IMatSupportCore,Optional<INavBusObject>>	queryMaterialCoreFromSupport_bulk( final  Context in_context, final List<IMatSupportCore> in_supports)
	{
		// Keyed by support, so a support that appears twice in the input gets a single entry,
		// written by its last pass.
		final Map<IMatSupportCore,Optional<INavBusObject>> supportAndMaterials = new HashMap<>();
		for ( final IMatSupportCore iSupport : in_supports)
		{
			try {
				List<INavBusObject> plmconnections = new ArrayList<INavBusObject> ();
				// A support must have a reference or a path. When both are absent, Optional.get
				// throws NoSuchElementException, which none of the catch blocks below handles.
				if (iSupport.getReference().isPresent())
				{
					// Case where support is a reference
					plmconnections = MatApplyUtils.retrievePLMConnectionsFromReference(in_context,iSupport.getReference().get(),MaterialConstants.BaseMatCoreConnection);
				}else {
					// case of a sub PLMInstance from product structure
					plmconnections = MatApplyUtils.retrievePLMConnectionsFromPathOfInstances(in_context,iSupport.getPathOfInstances().get(),MaterialConstants.BaseMatCoreConnection);
				}
				// Only the material of the first connection is kept. An empty list makes get(0)
				// throw IndexOutOfBoundsException, and the catch below maps the support to an
				// empty Optional.
				final Map<INavBusObject,Optional<INavBusObject>> supportMaterial = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, plmconnections);
				supportAndMaterials.put(iSupport,supportMaterial.get(plmconnections.get(0)));
			} catch (final IndexOutOfBoundsException exception) {
				_Log.debug("ERROR: MatApplyServices.queryMaterialCoreFromSupport_bulk: No PLMConnection found on the support {}", iSupport);
				supportAndMaterials.put(iSupport,Optional.empty());
			} catch (final CommonWebException | MatrixException exception) {
				// A failure gives the same empty value as a support with no material, so callers
				// cannot tell the two apart.
				supportAndMaterials.put(iSupport,Optional.empty());
			}
		}
		return supportAndMaterials;
	}


	/**
	 * Query method for Materials
	 */
	public  Map<IMatSupportCore,List<Optional<IMatApplyInfoCore>>>	queryMaterialCoreFromSupportWithInfo_bulk( final  Context in_context, final List<IMatSupportCore> in_supports)
	{
		// Each value is a list of infos, one per core connection. The value is null when the
		// lookup failed.
		final Map<IMatSupportCore,List<Optional<IMatApplyInfoCore>>> supportAndMaterials = new HashMap<>();

		for ( final IMatSupportCore iSupport : in_supports)
		{
			try {
				List<INavBusObject> plmconnections = new ArrayList<INavBusObject> ();
				if (iSupport.getReference().isPresent())
				{
					plmconnections =  MatApplyUtils.retrievePLMConnectionsFromReference(in_context,iSupport.getReference().get(),MaterialConstants.BaseMatCoreConnection);		
				}else 
				{ 
					plmconnections =  MatApplyUtils.retrievePLMConnectionsFromPathOfInstances(in_context,iSupport.getPathOfInstances().get(),MaterialConstants.BaseMatCoreConnection);
				}

				// Copies the connections into an INavBus list, the element type the attribute
				// service takes and the loop below walks.
				final List< INavBus> listOfNavBus = new ArrayList< INavBus>();
				listOfNavBus.addAll(plmconnections);
				// Reads the PLMCoreStreamStorage attribute for every connection in one call, keyed
				// by connection.
				final Map<INavBusObject, Map<String, Object>> paramNavBus = MdNavigationBaseServices.getNavBusModelerAttributes(in_context, listOfNavBus, Arrays.asList(MaterialConstants.BasePLMCoreStreamStorage));

				final  Map<INavBusObject,Object> material = new HashMap<>();
				final Map<INavBusObject,Optional<INavBusObject>> supportMaterials = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, plmconnections);
				final List<Optional<IMatApplyInfoCore>> listInfo = new  ArrayList<>();
				Optional<INavBusObject> navMaterial;
				Optional<INavBusObject> navAppliedMaterial;
				List<Pair<String, String>> secondaryInfos;
				for (final INavBus navBus : listOfNavBus){
					// The material comes from the per-connection map, and the connection itself
					// becomes the applied material.
					navMaterial = supportMaterials.get(navBus);
					navAppliedMaterial = Optional.ofNullable((INavBusObject) navBus);
					secondaryInfos = new ArrayList<Pair<String, String>>();
					// MatApplyInfo sets its penetrating-link flag to true unless this text
					// contains "empty". A missing attribute entry throws NullPointerException, and
					// no catch here handles it.
					secondaryInfos.add(new Pair<String, String>("hasPenetratingLink",paramNavBus.get(navBus).get("PLMCoreStreamStorage").toString()));
					listInfo.add(Optional.ofNullable(MatApplyFactory.createApplyInfoCore(navMaterial,navAppliedMaterial, secondaryInfos)));				
				}
				// A support with no connections gets an empty list, not null, because the loop
				// simply does not run.
				supportAndMaterials.put(iSupport,listInfo);
			}catch (final IndexOutOfBoundsException exception) {
				_Log.debug("ERROR: MatApplyServices.queryMaterialCoreFromSupportWithInfo_bulk: No PLMConnection found on the support {}", iSupport);
				// Null rather than an empty list marks a support whose lookup failed.
				supportAndMaterials.put(iSupport,null);
			} catch (final CommonWebException | MatrixException exception) {
				supportAndMaterials.put(iSupport,null);
			}
		}
		return supportAndMaterials;
	}

	/**
	 * Deletes the given connections in one call. Any exception is logged at debug level and
	 * rethrown as IllegalStateException, with the cause kept.
	 */
	public void	deleteAppliedMaterial_bulk( final  Context in_context, final List<INavBusObject> in_appliedMaterials) {
		try {
			MatApplyUtils.deletePLMConnections(in_context, in_appliedMaterials);
		}catch (final Exception e)
		{
			 _Log.debug("ERROR: Failed To delete Applied Material");
			 throw new IllegalStateException("Failed To delete Applied Material", e);
		}
	}

	/**
	 * All applied materials are collected before a single bulk delete, so an info with an empty
	 * applied material throws before anything is deleted. Every exception is logged at debug
	 * level and rethrown unchecked.
	 */
	public void	deleteAppliedMaterialCore_bulk( final  Context in_context, final List<IMatApplyInfoCore> in_matApplyInfos)
	{

		try {
			final List<INavBusObject> appliedMaterials = new ArrayList<>();
			for (final IMatApplyInfoCore infoCore : in_matApplyInfos)
			{
				appliedMaterials.add(infoCore.GetAppliedMaterial().get());
			}
			MatApplyUtils.deletePLMConnections(in_context, appliedMaterials );
		}catch (final Exception e)
		{
			 _Log.debug("ERROR: Failed To delete Applied Material Core");
			 throw new IllegalStateException("Failed To delete Applied Material Core", e);
		}

	}

	/**
	 * Supports are processed one at a time, and checked exceptions reach the caller. If a later
	 * support fails, the connections of earlier supports are already deleted.
	 */
	public void	deleteMaterialCoreFromSupport_bulk( final  Context in_context, final List<IMatSupportCore> in_coreSupports) throws CommonWebException, MatrixException {

		for (final IMatSupportCore coreSupport : in_coreSupports)
		{
			if(coreSupport.getReference().isPresent())
			{
				MatApplyUtils.deletePLMConnectionsFromNavBus(in_context,coreSupport.getReference().get() );
			}else {
				// For a path, deletion starts from its first instance, index 0, not from the last
				// one.
				MatApplyUtils.deletePLMConnectionsFromNavBus(in_context,coreSupport.getPathOfInstances().get().get( 0));
			}

		}

	}

	/**
	 * Returns a single object instance of material core from the reference
	 * 
	 * @param existingGeomReference a reference as a parameter
	 * @return the core material, empty if none
	 */
	public Optional<INavBusObject> retrieveCoreMaterial(final Context in_context,INavBusObject  existingGeomReference) {
		_Log.debug("Retrieved material core from reference: {}",  existingGeomReference);
		try {
			final List<INavBusObject> plmconnections = MatApplyUtils.retrievePLMConnectionsFromReference(in_context, existingGeomReference, MaterialConstants.BaseMatCoreConnection);
			// Returning early on an empty list avoids get(0) below, so this method needs no
			// IndexOutOfBoundsException catch.
			if (plmconnections.isEmpty())
			{
				return Optional.empty();
			}
			final Map<INavBusObject,Optional<INavBusObject>> referenceAndMaterial = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, plmconnections);
			// With several core connections, only the first one's material is returned.
			return referenceAndMaterial.get(plmconnections.get(0));

		} catch (final CommonWebException | MatrixException exception) {
			return Optional.empty();

		}
	}


	/**
	 * Returns a single object instance of material core from a path of instances
	 * 
	 * @param in_pathOfInstances a path of instances  as a parameter
	 * @return the core material, empty if none
	 */
	public Optional<INavBusObject> retrieveCoreMaterial(final Context in_context,final List< INavBusConnection> in_pathOfInstances ) {
		_Log.debug("Retrieved material core from path of instances: {}", in_pathOfInstances );

		try {
			// Same steps as the reference overload, but the connections are found from the path of
			// instances.
			final List<INavBusObject> plmconnections = MatApplyUtils.retrievePLMConnectionsFromPathOfInstances(in_context, in_pathOfInstances, MaterialConstants.BaseMatCoreConnection);
			if (plmconnections.isEmpty())
			{
				return Optional.empty();
			}
			final Map<INavBusObject,Optional<INavBusObject>> instanceAndMaterials = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, plmconnections);
			return instanceAndMaterials.get(plmconnections.get(0));
		} catch (final CommonWebException | MatrixException exception) {
			return Optional.empty();
		}
	}

	// Covering
	@Override
	public Map<IMatSupportCovering, Optional<INavBusObject>> queryMaterialCoveringFromSupport_bulk(Context in_context,
			List<IMatSupportCovering> in_supports) {
		// Unlike the core variant, a support with no covering connection gets no entry at all.
		// Calling get on the result for it returns null, not an empty Optional.
		final Map<IMatSupportCovering, Optional<INavBusObject>> supportAndMaterials = new HashMap<>();

		for ( final IMatSupportCovering iSupport : in_supports)
		{			
			try {
				List<INavBusObject> plmconnections = new ArrayList<INavBusObject> ();
				if (iSupport.getReference().isPresent())
				{
					plmconnections =  MatApplyUtils.retrievePLMConnectionsFromReference(in_context,iSupport.getReference().get(),MaterialConstants.BaseMatCoveringConnection);		
				}else 
				{ 
					plmconnections =  MatApplyUtils.retrievePLMConnectionsFromPathOfInstances(in_context,iSupport.getPathOfInstances().get(),MaterialConstants.BaseMatCoveringConnection);
				}
				// The empty check keeps get(0) from throwing, so the IndexOutOfBoundsException
				// catch maps an empty Optional only for exceptions raised by the utility calls.
				if(!plmconnections.isEmpty()){
					final Map<INavBusObject,Optional<INavBusObject>> supportMaterials = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, plmconnections);
					supportAndMaterials.put(iSupport,supportMaterials.get(plmconnections.get(0)));
				}
			}catch (final IndexOutOfBoundsException exception) {
				_Log.debug("ERROR: MatApplyServices.queryMaterialCoveringFromSupport_bulk: No PLMConnection found on the support {}", iSupport);
				supportAndMaterials.put(iSupport,Optional.empty());
			} catch (final CommonWebException | MatrixException exception) {
				supportAndMaterials.put(iSupport,Optional.empty());
			}
		}
		return supportAndMaterials;
	}
	
	/**
	 * Builds one covering info per connection that has a material, in connection order. The value
	 * is null when the lookup failed.
	 */
	public  Map<IMatSupportCovering,List<Optional<IMatApplyInfoCovering>>>	queryMaterialCoveringFromSupportWithInfo_bulk( final  Context in_context, final List<IMatSupportCovering> in_supports)
	{
		final Map<IMatSupportCovering,List<Optional<IMatApplyInfoCovering>>> matApplyInfo = new HashMap<>();

		for ( final IMatSupportCovering iSupport : in_supports)
		{			
			try {
				List<INavBusObject> navBusObjects = new ArrayList<INavBusObject> ();
				if (iSupport.getReference().isPresent())
				{
					navBusObjects = MatApplyUtils.retrievePLMConnectionsFromReference(in_context,iSupport.getReference().get(),MaterialConstants.BaseMatCoveringConnection);		
				}else 
				{ 
					navBusObjects =  MatApplyUtils.retrievePLMConnectionsFromPathOfInstances(in_context,iSupport.getPathOfInstances().get(),MaterialConstants.BaseMatCoveringConnection);
				}

				final Map< INavBusObject,Optional<INavBusObject>> materials = new HashMap<>();

				// safety filter only navBus object with a material
				final Map<INavBusObject,Optional<INavBusObject>> supportMaterials = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, navBusObjects);

				// Removes, in place, every connection whose material is empty, so only connections
				// with a material get infos and attribute reads. Removal goes through the iterator
				// so the list can change during the loop without a
				// ConcurrentModificationException.
				for (final Iterator<INavBusObject> navBusIterator = navBusObjects.iterator(); navBusIterator.hasNext();){
					if(!supportMaterials.get(navBusIterator.next()).isPresent())  
					{
						navBusIterator.remove();
					}
				}
				final List< INavBus> listOfNavBus = new ArrayList< INavBus>();
				listOfNavBus.addAll(navBusObjects);
				// Attributes are read only for the connections that remain after filtering.
				final Map<INavBusObject, Map<String, Object>> paramNavBus = MdNavigationBaseServices.getNavBusModelerAttributes(in_context, listOfNavBus, Arrays.asList(MaterialConstants.BasePLMCoreStreamStorage));

				Optional<INavBusObject> navMaterial;
				Optional<INavBusObject> navAppliedMaterial;
				List<Pair<String, String>> secondaryInfos;

				final List<Optional<IMatApplyInfoCovering>> listInfo = new ArrayList<>();
				for (final INavBus navBus : listOfNavBus){
					navMaterial = supportMaterials.get(navBus);
					navAppliedMaterial = Optional.ofNullable((INavBusObject) navBus);
					secondaryInfos = new ArrayList<Pair<String, String>>();
					secondaryInfos.add(new Pair<String, String>("hasPenetratingLink",paramNavBus.get(navBus).get("PLMCoreStreamStorage").toString()));
					// Same info building as the core query, but through the covering factory
					// method.
					listInfo.add(Optional.ofNullable(MatApplyFactory.createApplyInfoCovering(navMaterial,navAppliedMaterial, secondaryInfos)));
				}
				matApplyInfo.put(iSupport,listInfo);
			}catch (final IndexOutOfBoundsException exception) {
				_Log.debug("ERROR: MatApplyServices.queryMaterialCoveringFromSupportWithInfo_bulk: No PLMConnection found on the support {}", iSupport);
				matApplyInfo.put(iSupport,null);
			} catch (final CommonWebException | MatrixException exception) {
				matApplyInfo.put(iSupport,null);
			}
			
		}
		return matApplyInfo;
	}
	
	/**
	 * Unlike the other WithInfo queries, this one builds a single info per support. That info
	 * holds the material and applied material of each connection, keyed by layer number.
	 */
	public  Map<IMatSupportCovering,List<Optional<IMatApplyInfoCoveringInLayer>>>	queryMaterialCoveringInLayerFromSupportWithInfo_bulk( final  Context in_context, final List<IMatSupportCovering> in_supports)
	{
		final Map<IMatSupportCovering,List<Optional<IMatApplyInfoCoveringInLayer>>> matApplyInfo = new HashMap<>();

		for ( final IMatSupportCovering iSupport : in_supports)
		{			
			try {
				List<INavBusObject> navBusObjects = new ArrayList<INavBusObject> ();
				if (iSupport.getReference().isPresent())
				{
					navBusObjects = MatApplyUtils.retrievePLMConnectionsFromReference(in_context,iSupport.getReference().get(),MaterialConstants.BaseMatCoveringConnection);		
				}else 
				{ 
					navBusObjects =  MatApplyUtils.retrievePLMConnectionsFromPathOfInstances(in_context,iSupport.getPathOfInstances().get(),MaterialConstants.BaseMatCoveringConnection);
				}

				final Map< INavBusObject,Optional<INavBusObject>> materials = new HashMap<>();

				// Filter only navBus object with a material
				final Map<INavBusObject,Optional<INavBusObject>> navMaterials = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, navBusObjects);

				for (final Iterator<INavBusObject> navBusIterator = navBusObjects.iterator(); navBusIterator.hasNext();){
					if(!navMaterials.get(navBusIterator.next()).isPresent())  
					{
						navBusIterator.remove();
					}
				}
				final List< INavBus> listOfNavBus = new ArrayList< INavBus>();
				listOfNavBus.addAll(navBusObjects);
				// Asks for two attributes per connection: the stream storage and the qualified
				// layer attribute "CATMatConnection.V_Layer".
				final Map<INavBusObject, Map<String, Object>> navBusAttr = MdNavigationBaseServices.getNavBusModelerAttributes(in_context, listOfNavBus, Arrays.asList(MaterialConstants.BasePLMCoreStreamStorage, MaterialConstants.CATMatConnection_MatLayer_AttrName));

				Optional<INavBusObject> navMaterial;
				Optional<INavBusObject> navAppliedMaterial;
				
				// The TreeMap keeps layers in ascending numeric order, which gives the GetOrdered
				// lists of MatApplyInfo their order. If two connections report the same layer, the
				// later one replaces the earlier in both maps.
				final Map<Integer,Optional<INavBusObject>> materialsInLayer  =  new TreeMap<Integer, Optional<INavBusObject>>();
				final Map<Integer,Optional<INavBusObject>> appliedMaterialsInLayer   =  new TreeMap<Integer, Optional<INavBusObject>>();

				
				// One list is shared by all connections of the support. It gets one pair per
				// connection, and the MatApplyInfo constructor applies every pair in turn, so the
				// last connection decides the flag. For example, values "abc" then "empty" give
				// false.
				List<Pair<String, String>> secondaryInfos = new ArrayList<Pair<String, String>>();

				for (final INavBus navBus : listOfNavBus){
					navMaterial = navMaterials.get(navBus);
					navAppliedMaterial = Optional.ofNullable((INavBusObject) navBus);
					secondaryInfos.add(new Pair<String, String>("hasPenetratingLink",navBusAttr.get(navBus).get("PLMCoreStreamStorage").toString()));
					// The layer text is parsed twice, once per map, so both maps use the same key.
					// For example, " 2 " becomes layer 2.
					materialsInLayer.put(parseLayer(navBusAttr.get(navBus).get(MaterialConstants.CATMatConnection_MatLayer_AttrName).toString()),navMaterial);
					appliedMaterialsInLayer.put(parseLayer(navBusAttr.get(navBus).get(MaterialConstants.CATMatConnection_MatLayer_AttrName).toString()),navAppliedMaterial);	
				}
				// A support whose connections were all filtered out still gets one info, built on
				// two empty maps.
				Optional<IMatApplyInfoCoveringInLayer> matApplyInfoCoveringInLayer = Optional.ofNullable(MatApplyFactory.createApplyInfoCoveringInLayer(materialsInLayer, appliedMaterialsInLayer, secondaryInfos));
				final List<Optional<IMatApplyInfoCoveringInLayer>> listInfo = new ArrayList<>();
				listInfo.add(matApplyInfoCoveringInLayer);
				matApplyInfo.put(iSupport,listInfo);
			}catch (final IndexOutOfBoundsException exception) {
				_Log.debug("ERROR: MatApplyServices.queryMaterialCoveringFromSupportWithInfo_bulk: No PLMConnection found on the support {}", iSupport);
				// Failures give a null list, as in the other WithInfo queries.
				matApplyInfo.put(iSupport,null);
			} catch (final CommonWebException | MatrixException exception) {
				matApplyInfo.put(iSupport,null);
			}
		}
		return matApplyInfo;
	}

	/**
	 * Parses a layer attribute value, 0 when it is not a number
	 */
	private static Integer parseLayer(final String in_layer)
	{
		// Trims first, so surrounding spaces do not count as a parse error.
		try {
			return Integer.valueOf(in_layer.trim());
		} catch (final NumberFormatException exception) {
			// Non-numeric text such as "abc" falls back to layer 0. It then shares key 0 with any
			// real layer 0 and overwrites it in the TreeMaps.
			return 0;
		}
	}

	/**
	 * This uses the same all-or-nothing collection as the core variant. An empty applied material
	 * stops the method before the delete, and failures are logged and rethrown unchecked.
	 */
	public void	deleteAppliedMaterialCovering_bulk( final  Context in_context, final List<IMatApplyInfoCovering> in_matApplyInfos) {
		try {
			final List<INavBusObject> appliedMaterials = new ArrayList<>();
			for (final IMatApplyInfoCovering infoCovering : in_matApplyInfos)
			{
				appliedMaterials.add(infoCovering.GetAppliedMaterial().get());
			}
			MatApplyUtils.deletePLMConnections(in_context, appliedMaterials);
		}catch (final Exception e)
		{
			 _Log.debug("ERROR: Failed To delete Applied Material Covering");
			 throw new IllegalStateException("Failed To delete Applied Material Covering", e);
		}
	}
	
	/**
	 * Gathers the applied materials of every layer of every info, skipping empty slots, then
	 * deletes them all in one call. Any exception is logged and rethrown as IllegalStateException.
	 */
	public void	deleteAppliedMaterialCoveringInLayer_bulk( final  Context in_context, final List<IMatApplyInfoCoveringInLayer> in_matApplyInfos) {
		try{
			final ArrayList<INavBusObject> listOfNavBusMaterials =new ArrayList<INavBusObject>();
			for (final IMatApplyInfoCoveringInLayer infoCoveringInLayer : in_matApplyInfos)
			{
				// The list follows the ascending layer keys of the material covering map, so
				// connections are collected layer by layer.
				for (final Optional<INavBusObject>  matApplLayer : infoCoveringInLayer.GetOrderedAppliedMaterial())
				{
					if (matApplLayer.isPresent())
					{
						listOfNavBusMaterials.add(matApplLayer.get());
					}
				}
			}	
			MatApplyUtils.deletePLMConnections(in_context, listOfNavBusMaterials );
		}catch (final Exception e)
		{
			 _Log.debug("ERROR: Failed To delete Applied Material Covering");
			 throw new IllegalStateException("Failed To delete Applied Material Covering", e);
		}
	}


	/**
	 * Same per-support deletion as the core variant. For a path, it starts from the path's first
	 * instance, and checked exceptions propagate.
	 */
	public void	deleteMaterialCoveringFromSupport_bulk( final  Context in_context, final List<IMatSupportCovering> in_coveringSupports) throws CommonWebException, MatrixException{
		for (final IMatSupportCovering coveringSupport : in_coveringSupports)
		{
			if(coveringSupport.getReference().isPresent())
			{
				MatApplyUtils.deletePLMConnectionsFromNavBus(in_context,coveringSupport.getReference().get() );
			}else {
				MatApplyUtils.deletePLMConnectionsFromNavBus(in_context,coveringSupport.getPathOfInstances().get().get( 0));
			}
		}
	}

	/**
	 * Returns a single object instance of material covering from the reference
	 * 
	 * @param existingGeomReference a reference as a parameter
	 * @return a <code>Optional<INavBusObject></code>
	 */
	public Optional<INavBusObject> retrieveCoveringMaterial(final Context in_context,INavBusObject  existingGeomReference) {
		_Log.debug("Retrieved material covering from reference: {}",  existingGeomReference);

		try {
			// Same early-empty and first-connection rules as the core lookup, using the covering
			// connection type.
			final List<INavBusObject> plmconnections = MatApplyUtils.retrievePLMConnectionsFromReference(in_context, existingGeomReference, MaterialConstants.BaseMatCoveringConnection);
			if (plmconnections.isEmpty())
			{
				return Optional.empty();
			}
			final Map<INavBusObject,Optional<INavBusObject>> referenceAndMaterial = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, plmconnections);
			return referenceAndMaterial.get(plmconnections.get(0));
		} catch (final CommonWebException | MatrixException exception) {
			return Optional.empty();
		}
	}


	/**
	 * Returns a single object instance of material covering from a path of instances
	 * 
	 * @param in_pathOfInstances a path of instances  as a parameter
	 * @return the covering material, empty if none
	 */
	public Optional<INavBusObject> retrieveCoveringMaterial(final Context in_context,final List< INavBusConnection> in_pathOfInstances ) {
		_Log.debug("Retrieved material covering from path of instances: {}", in_pathOfInstances );
		try {
			// With several covering connections, only the first one's material is returned.
			// Failures give an empty Optional.
			final List<INavBusObject> plmconnections = MatApplyUtils.retrievePLMConnectionsFromPathOfInstances(in_context, in_pathOfInstances, MaterialConstants.BaseMatCoveringConnection);
			if (plmconnections.isEmpty())
			{
				return Optional.empty();
			}
			final Map<INavBusObject,Optional<INavBusObject>> instanceAndMaterials = MatApplyUtils.retrieveMaterialsFromPLMConnection(in_context, plmconnections);
			return instanceAndMaterials.get(plmconnections.get(0));
		} catch (final CommonWebException | MatrixException exception) {
			return Optional.empty();
		}
	}

}

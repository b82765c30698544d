package com.lanvebex.platform.model.material.authoring.implementation;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCore;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCovering;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCoveringInLayer;
import com.lanvebex.platform.model.services.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

/**
 * Encapsulate information set between a material and a CAD geometry
 *
 */
public class MatApplyInfo
implements IMatApplyInfoCore,IMatApplyInfoCovering, IMatApplyInfoCoveringInLayer {

	/**
	 * The applied material , can be a bus material or critter material 
	 */
	private Optional<INavBusObject> _material;

	/**
	 * The applied material , can be a bus internal material  
	 */
	private Optional<INavBusObject> _appliedMaterial;

	/**
	 * indicates that the material is required for export, to write, translation...
	 */
	private boolean _hasPenetratingLink;
	/**
	 * An ordered list for the covering layer
	 */
	private Map<Integer,Optional<INavBusObject>>_mapOfMaterialCovering;

	private Map<Integer,Optional<INavBusObject>> _mapOfAppliedMaterial;
	
	/**
	 * Construct a new Material apply info  applied on Core business object
	 * @param in_material The geometric support  material
	 * @param in_appliedMaterial The applied geometric support  
	 * @param in_secondaryInfos The secondary information
	 */
	public MatApplyInfo(final  Optional<INavBusObject> in_material,final Optional<INavBusObject> in_appliedMaterial, final List<Pair<String, String>> in_secondaryInfos)
	{
		// In the core form the layer maps stay null, so only the single-material getters apply.
		_material =in_material;
		_appliedMaterial = in_appliedMaterial;
		for (final Pair<String, String> tmp :in_secondaryInfos)
		{
			switch (tmp.getKey())
			{
			// The last hasPenetratingLink pair wins. Any value not containing "empty" gives true,
			// and without that key the flag stays false.
			case "hasPenetratingLink" :  _hasPenetratingLink = (!tmp.getValue().contains("empty"))?true:false;
			}
		}
	}

	/**
	 * Construct a new Material apply info  applied on Covering business object
	 * @param in_materials The geometric support  materials by layer
	 * @param in_appliedMaterials The applied geometric support  materials by layer
	 * @param in_secondaryInfos The secondary information
	 */
	public MatApplyInfo(final Map<Integer,Optional<INavBusObject>> in_materials,final Map<Integer,Optional<INavBusObject>> in_appliedMaterials, final List<Pair<String, String>> in_secondaryInfos)
	{
		_mapOfMaterialCovering = new TreeMap<>();
		// The caller's map itself is kept, so layer order is that map's iteration order, which is
		// ascending when a TreeMap is passed. The single materials stay null in this form.
		_mapOfMaterialCovering =in_materials;
		_mapOfAppliedMaterial = new TreeMap<>();
		_mapOfAppliedMaterial =in_appliedMaterials;
		
		for (final Pair<String, String> tmp :in_secondaryInfos)
		{
			switch (tmp.getKey())
			{
			case "hasPenetratingLink" :  _hasPenetratingLink = (!tmp.getValue().contains("empty"))?true:false;
			}
		}
	}

	public Optional<INavBusObject> GetMaterial()
	{
		return _material;
	}

	@Override
	public Optional<INavBusObject> GetAppliedMaterial() {
		return _appliedMaterial;
	}

	public boolean HasPenetratingLink()
	{
		return _hasPenetratingLink;
	}


	public List<Optional<INavBusObject>> GetOrderedMaterialCovering()
	{
		final List<Optional<INavBusObject>> material = new ArrayList<Optional<INavBusObject>>();
		for (final Integer key  : _mapOfMaterialCovering.keySet())
		{
			material.add(_mapOfMaterialCovering.get(key));
		}
		return material;
	}

	@Override
	public List<Optional<INavBusObject>> GetOrderedAppliedMaterial() {
		final List<Optional<INavBusObject>> appliedMaterial = new ArrayList<Optional<INavBusObject>>();
		// This iterates the material map's keys so that both ordered lists line up by layer. A
		// layer present only in the applied map is left out, and a layer present only in the
		// material map yields null.
		for (final Integer key  : _mapOfMaterialCovering.keySet())
		{
			appliedMaterial.add(_mapOfAppliedMaterial.get(key));
		}
		return appliedMaterial;
	}
}

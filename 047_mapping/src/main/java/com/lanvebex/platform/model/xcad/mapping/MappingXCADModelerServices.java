package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdProfilingServices;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Static services that read and write the xCAD mapping table stored on MIO/MIB objects, converting
 * between the stored attribute text and MappingXCADTable through one translator.
 */
public class MappingXCADModelerServices
{

	/**
	 * Logs under the MappingXCAD category, the same one MappingXCADTable uses.
	 */
	private static final XLogger _logger = XLoggerFactory.getXLogger(MappingXCAD.class);

	public static final String PROFILE_MAPPING_XCAD = "MAPPING_XCAD";

	/**
	 * One shared translator parses on read and serializes on write, and getTranslator hands out
	 * this same instance.
	 */
	private static IMappingXCADTranslator translator = new MappingXCADJSONTranslator();

	/**
	 * Get the mapping table corresponding to given objects (MIO or MIB)
	 * @param context
	 * @param owners : Can be a mix of MIO/MIB
	 * @return the mapping table of each owner, null when the owner has none
	 * @throws CommonWebException
	 * @throws MatrixException
	 */
	public static Map<INavBusObject, MappingXCADTable> getMappingTables(Context context, List<INavBusObject> owners)
			throws CommonWebException, MatrixException
	{
		MdProfilingServices.startProfile("MappingXCADModelerServices.getMappingTables", PROFILE_MAPPING_XCAD);
		try
		{
		_logger.entry("getMappingTables");
		_logger.trace("Input parameters are : ");
		_logger.trace("List of Owners =  {}", owners);

		Map<INavBusObject, MappingXCADTable> result = new HashMap<>();
		if (context == null)
		{
			throw new  CommonWebException("CADOrigin is mandatory");
		}
		if (owners == null || owners.isEmpty()) return result; //NOP

		MdProfilingServices.stepProfile("query attribute values", PROFILE_MAPPING_XCAD);
		List<Map<String,String>> infos = null;

		// MIB owners are matched on contenturl and attachedbranch rather than physicalid, so those
		// two attributes are queried only when at least one owner is a MIB.
		boolean containsMIB = false;
		for (INavBusObject owner : owners) 
		{
			if (((IOxIdentifiable)owner).getOxid().isMIB()) containsMIB = true;
		}

		final List<String> attributes = containsMIB ? Arrays.asList("XCADRepExtension.V_PSMappingTable", "XCADRepExtension.V_CADFileOrigin", 
				"contenturl", "attachedbranch") :
					Arrays.asList("XCADRepExtension.V_PSMappingTable", "XCADRepExtension.V_CADFileOrigin");

				// physicalid is always requested so each MIO owner can be matched back to its row.
				infos = MdNavigationBaseServices.UnsafeToolbox.getAttributesFromBusinessObjects_IgnoreBadAttrs(context, owners, 
						Arrays.asList("physicalid"), attributes);

				MdProfilingServices.stepProfile("translate", PROFILE_MAPPING_XCAD);

				for (INavBusObject owner : owners)
				{
					String physicalId = ((IOxIdentifiable)owner).getOxid().getId();
					Map<String, String> info = null;
					if (((IOxIdentifiable)owner).getOxid().isMIB()) 
					{
						// A MIB owner's id is compared with contenturl and attachedbranch joined
						// by a slash. For example, contenturl "u" and attachedbranch "b" match the
						// id "u/b".
						info = infos.stream()
								.filter(i -> (i.get("contenturl") + "/" + i.get("attachedbranch")).equals(physicalId))
								.findAny().orElse(null);
					}else {
						info = infos.stream().filter(i -> i.get("physicalid").equals(physicalId)).findAny().orElse(null);
					}
					// An owner with no matching row still gets a key mapped to null, so every
					// owner passed in appears in the result.
					if (info == null)
					{
						_logger.trace("No xCAD Mapping Table found attached to owner =  {}", owner);
						result.put(owner, null);
						continue;
					}
					String mapping = info.get("XCADRepExtension.V_PSMappingTable");
					String origin = info.get("XCADRepExtension.V_CADFileOrigin");

					// An empty attribute value counts the same as a missing one: no table.
					if (mapping == null || mapping.isEmpty())
					{
						_logger.trace("No xCAD Mapping Table found attached to owner =  {}", owner);
						result.put(owner, null);
						continue;
					}
					_logger.trace("xCAD Mapping Table value attached to owner {} is : {}", owner, mapping );

					// origin is passed to the translator as read and may be null when the
					// attribute is absent.
					result.put(owner, translator.translate(mapping, owner, origin));
				}

				return result;
		}
		finally
		{
			MdProfilingServices.endProfile("MappingXCADModelerServices.getMappingTables", PROFILE_MAPPING_XCAD);
		}
	}

	public static IMappingXCADTranslator getTranslator()
	{
		return translator;
	}

	/**
	 * Get the mapping table of a xcad object (MIO or MIB)
	 * @param context
	 * @param owner
	 * @return the mapping table, or null when the owner has none
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	public static MappingXCADTable getMappingTable(Context context, INavBusObject owner)
			throws CommonWebException, MatrixException
	{
		// Returns null both when the owner has no table and when nothing matched it.
		return getMappingTables(context, Arrays.asList(owner)).get(owner);
	}

	/** 
	 * Associate each mapping table to its xcad object
	 * @param context
	 * @param mappings : mapping table of each owner
	 * @throws CommonWebException
	 * @throws MatrixException
	 */

	public static void setMappingTables(Context context, Map<INavBusObject, MappingXCADTable> mappings)
			throws CommonWebException, MatrixException
	{
		MdProfilingServices.startProfile("MappingXCADModelerServices.setMappingTables", PROFILE_MAPPING_XCAD);
		try
		{
		_logger.entry("setMappingTables");

		if (context == null)
		{
			throw new CommonWebException("Context is mandatory");
		}
		// A null or empty map returns before any attribute is written.
		if (mappings == null || mappings.isEmpty()) return;

		// loop on each Mapping Table
		for (INavBusObject owner : mappings.keySet())
		{
			MdProfilingServices.stepProfile("translate", PROFILE_MAPPING_XCAD);

			// Each table is serialized and written on its own. If an owner fails, the owners
			// handled before it have already been passed to setNavBusModelerAttributes.
			String mappingTable = translator.translate(mappings.get(owner));
			_logger.debug("Owner is =  {}", owner);
			_logger.debug("New xCAD Mapping  is =  {}", mappingTable);

			// register the mapping table into the db attribute

			MdProfilingServices.stepProfile("update attribute", PROFILE_MAPPING_XCAD);

			Map<String, String> values =  new HashMap<>();

			// Only the mapping attribute is written; V_CADFileOrigin is left as it is.
			values.put("XCADRepExtension.V_PSMappingTable", mappingTable);

			MdAuthoringBaseServices.setNavBusModelerAttributes(context, owner, values);

		}		
		}
		finally
		{
			MdProfilingServices.endProfile("MappingXCADModelerServices.setMappingTables", PROFILE_MAPPING_XCAD);
		}
	}

	public static void setMappingTable(Context context, INavBusObject owner, MappingXCADTable mapping)
			throws CommonWebException, MatrixException
	{
		Map<INavBusObject, MappingXCADTable> mappings = new HashMap<>();
		mappings.put(owner, mapping);
		setMappingTables(context, mappings);
	}

	/** 
	 * Get the Modeler Identifier (logical id) of a NAV_Bus object
	 * @param context
	 * @param owner : The nav Bus modeler object to check
	 * @return identifier string
	 * @throws CommonWebException 
	 * @throws MatrixException 
	 */
	public static String get3DExpIdentifier(Context context, INavBus owner) 
			throws CommonWebException, MatrixException
	{
		// Returns null when the query gives no entry for this owner.
		return get3DExpIdentifiers(context, Arrays.asList(owner)).get(owner);
	}

	/** 
	 * Get the Modeler Identifier (logical id) of many NAV_Bus object
	 * @param context
	 * @param owners : The nav Bus modeler objects to check
	 * @return identifier string of each object
	 * @throws MatrixException 
	 * @throws CommonWebException 
	 */
	public static Map<INavBus, String> get3DExpIdentifiers(Context context, List<? extends INavBus> owners) 
			throws CommonWebException, MatrixException 
	{
		MdProfilingServices.startProfile("MappingXCADModelerServices.get3DExpIdentifiers", PROFILE_MAPPING_XCAD);
		try
		{
		Map<INavBus, String> result = new HashMap<>();
		if (owners == null || owners.isEmpty()) return result;

		// Only owners returned by the query get an entry in the result.
		Map<INavBus, Map<String, String>> info =  MdNavigationBaseServices.getNavBusModelerAttributes(context, owners, Arrays.asList("logicalid"));
		for(INavBus key : info.keySet()) 
		{
			result.put(key, info.get(key).get("logicalid"));
		}

		return result;
		}
		finally
		{
			MdProfilingServices.endProfile("MappingXCADModelerServices.get3DExpIdentifiers", PROFILE_MAPPING_XCAD);
		}
	}
}

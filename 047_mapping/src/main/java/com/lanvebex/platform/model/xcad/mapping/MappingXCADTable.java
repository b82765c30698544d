package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A mapping table of one owner: a list of references, each carrying its instances. At most one
 * reference is non-local.
 */
public class MappingXCADTable
{
	private final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCAD.class);

	private INavBusObject _owner;
	private String _xCADOrigin;
	private List<MappingXCADReference> _references;

	public MappingXCADTable(INavBusObject owner, String xCADOrigin)
	{
		_owner = owner;
		_xCADOrigin = xCADOrigin;
		_references = new ArrayList<> ();
	}

	/**
	 * Returns the associated xcad object
	 */
	public INavBusObject getOwner()
	{
		return _owner;
	}

	/**
	 * Returns the file origin name
	 */
	public String getXCADOrign()
	{
		return _xCADOrigin;
	}

	/**
	 * Return the list of Mapping Reference
	 * @return list of Mapping reference
	 */
	public List<MappingXCADReference> getReferences()
	{
		return _references;
	}

	/**
	 * Returns the root xCAD Ref Mapping, i.e. the last non local reference
	 */
	public MappingXCADReference getRootReference()
	{
		// The root is the last non-local reference in list order. register allows only one, so it
		// is normally the only one.
		MappingXCADReference root = null;

		for (MappingXCADReference ref : _references)
		{
			if (ref.isLocalRef()) continue;
			root = ref;
		}
		return root;
	}

	/**
	 * Returns the list of all mapping reference & instance
	 */
	public List<MappingXCAD> getContent()
	{
		// Flattened in list order: each reference is followed directly by its children.
		ArrayList<MappingXCAD> elements = new ArrayList<> ();
		_references.stream().forEach(ref -> {elements.add(ref); 
		elements.addAll(ref.getChildren());});
		return elements;
	}

	/** 
	 * Utility method to get a xCAD reference mapping from the modeler object id
	 * @param valueKey : 3D Exp Id of a modeler object
	 * @return Xcad Ref Mapping content matching the input modeler object
	 */	
	public MappingXCADReference getRefMappingFrom3DExpId(String valueKey) 
	{
		// Searches references only, not instances, and returns null when none matches.
		return getReferences().stream().filter(e -> (e.get3DExpId().equals(valueKey))).findAny().orElse(null);    	
	}

	/**
	 * Utility method to get a xCAD instance mapping from the modeler object id
	 * @param valueKey : 3D Exp Id of a modeler instance
	 * @return Xcad Instance Mapping matching the input modeler instance, null if none
	 */
	public MappingXCADInstance getInstanceMappingFrom3DExpId(String valueKey)
	{
		for (MappingXCADReference ref : getReferences())
			for (MappingXCAD child : ref.getChildren())
				if (child instanceof MappingXCADInstance && child.get3DExpId().equals(valueKey))
					return (MappingXCADInstance) child;
		return null;
	}

	/** 
	 * Utility method to get a Xcad reference mapping from the xcad key
	 * @param valueKey : xcad key 
	 * @return  Xcad Ref Mapping found
	 */	
	public MappingXCADReference getRefMappingFromXCADId(String valueKey) 
	{
		return getReferences().stream().filter(e -> (e.getXCADId().equals(valueKey))).findAny().orElse(null);    	
	}

	/**
	 * Register the xCAD Reference into the mapping table.
	 * @param ref : Xcad Mapping Reference to register
	 * @throws CommonWebException
	 */
	public void register(MappingXCADReference ref) throws CommonWebException
	{
		if (ref == null) throw new CommonWebException("Input xCAD Reference can't be null");
		// Checks run in order: null, then duplicate by equals, then root uniqueness. Any number of
		// local references is allowed, but a second non-local one is rejected.
		if (_references.contains(ref)) throw new CommonWebException(CommonWebException.mappingxCAD_idNotUnique_ErrorCode, new String[] {ref.toString()}, "The 3DExperience identifier or the xCAD identifier is not unique in the current mapping table " + ref.toString());
		if (getRootReference() != null && !ref.isLocalRef()) throw new CommonWebException(CommonWebException.mappingxCAD_rootReferenceNotUnique_ErrorCode, "The xCAD Mapping Table can have only one root");

		_xlog.trace("Register Reference : {} ", ref);

		_references.add(ref);
	}

	/**
	 * Register the xCAD Instance as a child of the Xcad Reference
	 * @param ref
	 * @param instance
	 * @throws CommonWebException
	 */
	public void register(MappingXCADReference ref, MappingXCADInstance instance) throws CommonWebException
	{
		// The instance is checked for duplicates only among the children of this reference, not
		// across the whole table.
		if (instance == null) throw new CommonWebException("Input xCAD Instance can't be null");
		if (ref == null) throw new CommonWebException("Input father cannot be null");

		_xlog.trace("Register Instance under Ref ( {} ) : {} ", ref.getXCADId(), instance);
		ref.addChildren(instance);
	}

	/**
	 * Unregister a reference
	 * @param ref : mapping reference to unregister
	 * @throws CommonWebException
	 */
	public void unregister(MappingXCADReference ref) throws CommonWebException
	{	
		// An unknown reference throws. Its children go with it, since they are held by the
		// reference.
		if (!_references.contains(ref)) throw new CommonWebException(CommonWebException.mappingxCAD_objetNotInMapping_ErrorCode, new String[] {ref.toString()}, "The current mapping line is not in the mapping table : " + ref.toString());

		_references.remove(ref);
		_xlog.trace("Unregister Reference {} ", ref);
	}

	/**
	 * Unregister an instance as a child of the reference
	 * @param ref : Father of the instance
	 * @param instance : Instance to be removed from instance mapping of a reference
	 * @throws CommonWebException
	 */
	public void unregister(MappingXCADReference ref, MappingXCADInstance instance) throws CommonWebException
	{
		// Throws when the instance is not a child of ref.
		ref.removeChildren(instance);
		_xlog.trace("Register Instance under Ref ( {} ) : {} ", ref.getXCADId(), instance);
	}	

}

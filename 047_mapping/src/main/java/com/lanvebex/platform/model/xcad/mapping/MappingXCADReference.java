/*
 * Holds one mapping reference and a flat list of child mapping entries, with a local flag and a
 * flag for XSS computed with unset attributes. Each constructor derives that flag from the
 * translator's global switch. The byte-content constructors also AND in the caller's value.
 * Lookups test this node first and then its direct children. Adding and removing children reject
 * repeats and absent entries.
 */
package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.CommonWebException;

import java.util.ArrayList;
import java.util.List;

public class MappingXCADReference extends MappingXCAD
{
	private boolean _isLocal;
	private List<MappingXCAD> _children;
	private boolean _XSSComputedWithUnsetAttributes=false;

	public MappingXCADReference (String  id3dxp, String  uid, String location, String version) throws CommonWebException
	{
		super(id3dxp, uid, location, version);
		_isLocal=false;
		_children= new ArrayList <> ();
		// Only the translator's global switch decides the flag here, since this constructor takes
		// no caller value.
		_XSSComputedWithUnsetAttributes = MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributes();
	}


	public MappingXCADReference (String  id3dxp, String  uid,  String location, String version, boolean isLocal)
			throws CommonWebException
	{
		super(id3dxp, uid,location,version); 
		_isLocal=isLocal;
		_children= new ArrayList <> ();
		_XSSComputedWithUnsetAttributes = MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributes();
	}

	public MappingXCADReference (String  id3dxp, String  uid, byte[]  content, boolean isXSSComputedWithUnsetAttributes, String checksum, boolean isLocal)
			throws CommonWebException
	{
		// The version is passed to the parent as null, unlike the next constructor, which forwards
		// one.
		super(id3dxp, uid, null, content, checksum);
		_isLocal=isLocal;
		_children= new ArrayList <> ();
		// Both must hold: with the switch off and the caller passing true, the flag ends up false.
		_XSSComputedWithUnsetAttributes = MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributes() && isXSSComputedWithUnsetAttributes;
	}

	public MappingXCADReference (String  id3dxp, String  uid,String  version, byte[]  content, boolean isXSSComputedWithUnsetAttributes, String checksum, boolean isLocal)
			throws CommonWebException
	{
		super(id3dxp, uid, version, content, checksum);
		_isLocal = isLocal;
		_children= new ArrayList <> ();
		_XSSComputedWithUnsetAttributes = MappingXCADJSONTranslator.enableXSSComputedWithUnsetAttributes() && isXSSComputedWithUnsetAttributes;
	}

	public boolean isLocalRef() 
	{
		return _isLocal;
	}

	public List<MappingXCAD> getChildren()
	{
		// The live list is returned, so entries added through it skip the repeat check in
		// addChildren.
		return _children;
	}

	public boolean isXSSComputedWithUnsetAttributes()
	{
		return _XSSComputedWithUnsetAttributes;
	}

	public void setIsXSSComputedWithUnsetAttributes(boolean isXSSComputedWithUnsetAttributes)
	{
		// Sets the flag directly, without consulting the translator's global switch as the
		// constructors do.
		this._XSSComputedWithUnsetAttributes = isXSSComputedWithUnsetAttributes;
	}

	public MappingXCAD getMappingFrom3DExpId(String id3dxp)
	{
		if (id3dxp == null) return null;
		if (id3dxp.equals(get3DExpId())) return this;

		// Searches one level only, and if several children match, findAny may return any of them.
		return getChildren().stream().filter(e -> e.get3DExpId().equals(id3dxp)).findAny().orElse(null);
	}

	public MappingXCAD getMappingFromXCADId(String idxCAD)
	{
		if (idxCAD == null) return null;
		if (idxCAD.equals(getXCADId())) return this;

		return getChildren().stream().filter(e -> e.getXCADId().equals(idxCAD)).findAny().orElse(null);
	}

	public void addChildren(MappingXCAD child) throws CommonWebException
	{
		// The repeat check relies on the child's equals, so that equality decides what counts as a
		// duplicate.
		if (_children.contains(child))
		{
			throw new CommonWebException(CommonWebException.mappingxCAD_idNotUnique_ErrorCode, new String[] {child.toString()}, "The 3DExperience identifier or the xCAD identifier is not unique in the current mapping table " + child.toString());
		}
		_children.add(child);
	}

	public void removeChildren(MappingXCAD child) throws CommonWebException
	{
		if (!_children.contains(child))
		{
			throw new CommonWebException(CommonWebException.mappingxCAD_objetNotInMapping_ErrorCode, new String[] {child.toString()}, "The current mapping line is not in the mapping table : " + child.toString());
		}
		// Removes the first entry equal to the child, which the check above guarantees exists.
		_children.remove(child);
	}
}

/*
 * Identifies a stream by id, filename and format, and also carries a checksum, file size,
 * attribute set and linked derived output object. Equality and hashing use only id, filename and
 * format. Changing the size, linked objects or attributes therefore leaves the key's place in a
 * hash set or map unchanged. The id comes either from the bus object's oxid or, in the deprecated
 * constructor, directly from a string.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;

import java.util.HashSet;
import java.util.Set;


public class DerivedOutputStreamKey {
	
	private INavBusObject navBusObject;

	private String Id;

	private String filename;
	
	private String format;

	private String checksum;

	private Long fileSize;
		
	private INavBusObject _derivedOutputObject;
	
	
	private Set<DerivedOutputAttribute> streamAttributes;

	
	/**
	 * The id is read through a cast to IOxIdentifiable, so a bus object that does not implement it
	 * throws ClassCastException. The attributes are copied into a new HashSet, which keeps one
	 * attribute per name, and a null set throws NullPointerException.
	 */
	public DerivedOutputStreamKey(INavBusObject navBusObject, String filename, String format, String checksum, Set<DerivedOutputAttribute> attributes) {
		this.navBusObject = navBusObject;
		this.filename = filename;
		this.format = format;
		this.checksum = checksum;
		this.Id = ((IOxIdentifiable)navBusObject).getOxid().getId();
		this.streamAttributes = new HashSet<DerivedOutputAttribute>(attributes);
	}

	
	/**
	 * Leaves the bus object and checksum null, so getNavBusObject and getChecksum return null
	 * until set.
	 */
	@Deprecated
	public DerivedOutputStreamKey(String physicalId, String filename, String format, Set<DerivedOutputAttribute> attributes) {
		this.Id = physicalId;
		this.filename = filename;
		this.format = format;		
		this.streamAttributes = new HashSet<DerivedOutputAttribute>(attributes);
	}

	
	
	public String getId() {
		return this.Id;
	}
	
	
	@Deprecated
	public String getPhysicalId() {
		return this.Id;
	}


	public INavBusObject getNavBusObject() {
		return this.navBusObject;
	}

	
	public void setNavBusObject(INavBusObject navBusObject) {
		this.navBusObject = navBusObject;
	}
	
	
	public String getFilename() {
		return this.filename;
	}
	

	public String getFormat() {
		return this.format;
	}

	
	/**
	 * Returns the internal set itself, so changes made through it alter this key's attributes.
	 */
	public Set<DerivedOutputAttribute> getStreamAttributes() {
		return this.streamAttributes;
	}
	
	
	public Long getFileSize() {
		return this.fileSize;
	}


	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}	
	
	public INavBusObject getDerivedOutputObject() {
		return _derivedOutputObject;
	}



	public void setDerivedOutputObject(INavBusObject object) {
		this._derivedOutputObject = object;
	}



	public String getChecksum() {
		return this.checksum;
	}

	
	@Override
	public String toString() {
		return "Physical id = "+ Id +", Filename = "+filename+", Format = "+format;
	}
	
	
	/**
	 * Combines filename, format and id in that order, each null counted as 0, matching the three
	 * fields equals compares.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((filename == null) ? 0 : filename.hashCode());
		result = prime * result + ((format == null) ? 0 : format.hashCode());
		result = prime * result + ((Id == null) ? 0 : Id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		DerivedOutputStreamKey other = (DerivedOutputStreamKey) obj;
		
		if (this.filename == null ? other.filename != null : !this.filename.equals(other.filename)) return false;
		if (this.format == null ? other.format != null : !this.format.equals(other.format)) return false;
		if (this.Id == null ? other.Id != null : !this.Id.equals(other.Id)) return false;
		return true;
	}


	/**
	 * When the set already holds an attribute with the same name, the add has no effect and the
	 * existing attribute stays.
	 */
	public void addStreamKeyAttribute(DerivedOutputAttribute dsa) {
		this.streamAttributes.add(dsa);
	}


	
}

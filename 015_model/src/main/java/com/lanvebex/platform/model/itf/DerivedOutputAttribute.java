package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.CommonWebException;

/**
 * Pairs an attribute name and value with a kind from StreamAttributeKind. An instance is built by
 * the typed constructor, by a string constructor that matches display labels, or by factory
 * methods that fix the kind and sometimes the name from DerivedOutputDefinition constants.
 * Equality and hashing use the name only. Because of that, a hash set keeps a single attribute per
 * name, whatever its value or kind.
 */
public class DerivedOutputAttribute {
	/**
	 * Each constant carries a display label that toString returns. The string constructor matches
	 * against these labels, not the constant names, so "Mand info" selects MANDATORY while
	 * "MANDATORY" is rejected.
	 */
	public static enum StreamAttributeKind {
		MANDATORY("Mand info"),
		OPTIONAL_KEEP("Optional Keep"),
		OPTIONAL_REMOVE("Optional Remove"),
		
		CONVERTER_ATTRIBUTE("Converter Attribute");
		
	    private String name;
	    StreamAttributeKind(String name){
	        this.name = name;
	    }
	    
		public String toString() {
	        return name;
	    }
	}
	
	private String attributeName;

	private String attributeValue;

	private StreamAttributeKind attributeKind;



	public DerivedOutputAttribute(String attributeName, String attributeValue, StreamAttributeKind attributeKind) {
		
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		this.attributeKind = attributeKind;
	}
	
	
	
	/**
	 * Matching is exact and case-sensitive. A null or unrecognised kind throws CommonWebException
	 * with the mismatch code after the name and value are already assigned.
	 */
	public DerivedOutputAttribute(String attributeName, String attributeValue, String attributeKind) throws CommonWebException {
		
		this.attributeName = attributeName;
		this.attributeValue = attributeValue;
		
		this.attributeKind = null;
		
		if (StreamAttributeKind.MANDATORY.name.equals(attributeKind)) this.attributeKind = StreamAttributeKind.MANDATORY;
		else if (StreamAttributeKind.OPTIONAL_KEEP.name.equals(attributeKind)) this.attributeKind = StreamAttributeKind.OPTIONAL_KEEP;
		else if (StreamAttributeKind.OPTIONAL_REMOVE.name.equals(attributeKind)) this.attributeKind = StreamAttributeKind.OPTIONAL_REMOVE;
		else if(StreamAttributeKind.CONVERTER_ATTRIBUTE.name.equals(attributeKind)) this.attributeKind = StreamAttributeKind.CONVERTER_ATTRIBUTE;
		else throw new CommonWebException(CommonWebException.mismatchAttribute_ErrorCode, "The provided attribute kind "+attributeKind+" is not valid.");
	}
	
	
	public static DerivedOutputAttribute createMandatoryAttribute(String attributeName, String attributeValue) { 
		return new DerivedOutputAttribute(attributeName, attributeValue, StreamAttributeKind.MANDATORY);
	}
	
	
	public static DerivedOutputAttribute createOptionalKeepAttribute(String attributeName, String attributeValue) {
		return new DerivedOutputAttribute(attributeName, attributeValue, StreamAttributeKind.OPTIONAL_KEEP);
	}
	
	
	public static DerivedOutputAttribute createOptionalRemoveAttribute(String attributeName, String attributeValue) {
		return new DerivedOutputAttribute(attributeName, attributeValue, StreamAttributeKind.OPTIONAL_REMOVE);
	}

	
	
	public static DerivedOutputAttribute createConverterAttribute(String attributeName, String attributeValue) {
		return new DerivedOutputAttribute(attributeName, attributeValue, StreamAttributeKind.CONVERTER_ATTRIBUTE);
	}

	
	
	
	/**
	 * Fixes the name to SM_FILENAME and the kind to MANDATORY. The format, converter name,
	 * checksum and cestamp factories below follow the same pattern with their own constants.
	 */
	public static DerivedOutputAttribute createFilenameAttribute(String attributeValue) { 
		return new DerivedOutputAttribute(DerivedOutputDefinition.SM_FILENAME, attributeValue, StreamAttributeKind.MANDATORY);
	}

	public static DerivedOutputAttribute createFormatAttribute(String attributeValue) { 
		return new DerivedOutputAttribute(DerivedOutputDefinition.SM_FORMAT, attributeValue, StreamAttributeKind.MANDATORY);
	}

	public static DerivedOutputAttribute createConverterNameAttribute(String attributeValue) { 
		return new DerivedOutputAttribute(DerivedOutputDefinition.SM_CONVERTER_NAME, attributeValue, StreamAttributeKind.MANDATORY);
	}

	public static DerivedOutputAttribute createChecksumAttribute(String attributeValue) { 
		return new DerivedOutputAttribute(DerivedOutputDefinition.SM_CHECKSUM, attributeValue, StreamAttributeKind.MANDATORY);
	}
	
	public static DerivedOutputAttribute createCEStampAttribute(String attributeValue) { 
		return new DerivedOutputAttribute(DerivedOutputDefinition.CESTAMP, attributeValue, StreamAttributeKind.MANDATORY);
	}
	

	

	/**
	 * The only fixed-name factory whose kind is OPTIONAL_REMOVE rather than MANDATORY.
	 */
	public static DerivedOutputAttribute createCorelationIDAttribute(String attributeValue) { 
		return new DerivedOutputAttribute(DerivedOutputDefinition.CORELATION_ID, attributeValue, StreamAttributeKind.OPTIONAL_REMOVE);
	}

	
	
	
	
	public String getAttributeName() {
		return attributeName;
	}

	
	public String getAttributeValue() {
		return attributeValue;
	}
	
	public StreamAttributeKind getAttributeKind() {
		return attributeKind;
	}
	
	

	
	
	
	/**
	 * Hashes the name alone, matching equals, so two attributes with the same name always share a
	 * hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((attributeName == null) ? 0 : attributeName.hashCode());
		return result;
	}

	/**
	 * Value and kind are ignored, so ("format", "A", MANDATORY) equals ("format", "B",
	 * OPTIONAL_KEEP). The getClass test means an instance of a subclass never equals an instance
	 * of this class.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		DerivedOutputAttribute other = (DerivedOutputAttribute) obj;
		if (attributeName == null) {
			if (other.attributeName != null) return false;
		} else if (!attributeName.equals(other.attributeName)) return false;
		return true;
	}
	
}

/*
 * Holds the attributes that describe one derived output stream, keyed by attribute name. The
 * constructor requires filename, format, synchroStamp, checksum and converterName to be present,
 * non-empty and of kind MANDATORY. Getters read those values, and the two setters replace an entry
 * with a new attribute that keeps the old kind. toString writes each attribute as nested name,
 * value and kind tags. fromString parses that text back and sends it through the same constructor
 * check, and the generateStreamKey overloads build a DerivedOutputStreamKey from the filename,
 * format and full attribute set.
 */
package com.lanvebex.platform.model.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.DerivedOutputAttribute;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;
import com.lanvebex.platform.model.itf.nav.INavBusObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DerivedOutputStreamManifest {
	
	// private data member
	private static final String FILENAME = "filename";
	private static final String FORMAT = "format";
	private static final String SYNCHRO_STAMP = "synchroStamp";
	private static final String CHECKSUM  = "checksum";
	private static final String CONVERTER_NAME = "converterName";
	/**
	 * Every key in this list must pass the constructor check; the order only decides which missing
	 * key is reported first.
	 */
	private static final List<String> mandatoryAttributesKey = Arrays.asList(FILENAME, FORMAT, SYNCHRO_STAMP, CHECKSUM, CONVERTER_NAME);

	private static final String attributeBegin = "<attr>";
	private static final String attributeEnd = "</attr>";
	private static final String attributeNameBegin = "<name>";
	private static final String attributeNameEnd = "</name>";
	private static final String attributeValueBegin = "<value>";
	private static final String attributeValueEnd = "</value>";
	private static final String attributeKindBegin = "<kind>";
	private static final String attributeKindEnd = "</kind>";
	
	/**
	 * Private copy of the caller's map, so later changes to that map do not reach the manifest;
	 * entries are only replaced after construction, never removed, so the getters always find the
	 * five mandatory keys.
	 */
	private Map<String, DerivedOutputAttribute> derivedOutputAttributes;

	/**
	 * @param attributes the stream attributes, which must contain all mandatory attributes
	 * @throws CommonWebException if a mandatory attribute is missing, empty or not of kind MANDATORY
	 */
	public DerivedOutputStreamManifest(Map<String, DerivedOutputAttribute> attributes) throws CommonWebException {
		////////////////////////////////////////////////////////////////////////
		// 1. check Mandatory attribute
		for(String key: mandatoryAttributesKey){
			// The first two tests run first, so get() is only dereferenced once the key maps to a
			// non-null attribute; extra attributes of other kinds are kept, but any of the five
			// keys with another kind rejects the whole manifest.
			if (!attributes.containsKey(key) || attributes.get(key) == null || attributes.get(key).getAttributeValue().isEmpty() || attributes.get(key).getAttributeKind() != DerivedOutputAttribute.StreamAttributeKind.MANDATORY)
				throw new CommonWebException(CommonWebException.mismatchAttributes_ErrorCode, "DerivedOutputStreamManifest : Attribute "+ key +" is missing");
		}
		////////////////////////////////////////////////////////////////////////
		this.derivedOutputAttributes = new HashMap<String, DerivedOutputAttribute>(attributes);		
	}

	/**
	 * @return the fileName
	 */
	public String getFilename() {
		return derivedOutputAttributes.get(FILENAME).getAttributeValue();
	}
	
	/**
	 * Set the stream name 
	 * Note that it impact the stream key calculation
	 * @param fileName the name
	 */
	public void setFileName(String fileName) {
		DerivedOutputAttribute oldAttribute = derivedOutputAttributes.get(FILENAME);
		// The new value is not checked, so an empty name is accepted here and is only rejected
		// when this manifest's toString output is parsed again by fromString; keys generated
		// afterwards carry the new name.
		DerivedOutputAttribute newAttribute = new DerivedOutputAttribute(FILENAME, fileName, oldAttribute.getAttributeKind());
		derivedOutputAttributes.put(FILENAME, newAttribute);
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return derivedOutputAttributes.get(FORMAT).getAttributeValue();
	}

	/**
	 * @return the converterName
	 */
	public String getConverterName() {
		return derivedOutputAttributes.get(CONVERTER_NAME).getAttributeValue();
	}

	/**
	 * @return the synchroStamp
	 */
	public String getSynchroStamp() {
		return derivedOutputAttributes.get(SYNCHRO_STAMP).getAttributeValue();
	}

	public void setSynchroStamp(String currentSynchrostamp) {
		DerivedOutputAttribute oldAttribute = derivedOutputAttributes.get(SYNCHRO_STAMP);
		// An empty stamp passes here and fails only on a later fromString of the serialised form.
		DerivedOutputAttribute newAttribute = new DerivedOutputAttribute(SYNCHRO_STAMP, currentSynchrostamp, oldAttribute.getAttributeKind());
		derivedOutputAttributes.put(SYNCHRO_STAMP, newAttribute);
	}

	/**
	 * @return the checksum
	 */
	public String getChecksum() {
		return derivedOutputAttributes.get(CHECKSUM).getAttributeValue();
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer("");
		// Attributes come out in HashMap iteration order, not the order they were supplied;
		// fromString rebuilds a map, so it does not depend on that order. One entry reads
		// <attr><name>format</name><value>pdf</value><kind>…</kind></attr>, the kind being its
		// toString.
		for (DerivedOutputAttribute derivedOutputAttribute : derivedOutputAttributes.values()) {
			buffer.append(attributeBegin);
			buffer.append(attributeNameBegin + derivedOutputAttribute.getAttributeName() + attributeNameEnd);
			buffer.append(attributeValueBegin + derivedOutputAttribute.getAttributeValue() + attributeValueEnd);
			buffer.append(attributeKindBegin + derivedOutputAttribute.getAttributeKind().toString() + attributeKindEnd);
			buffer.append(attributeEnd);
		}
		
		return buffer.toString();
	}

	/**
	 * @param attributesString the serialized attributes
	 * @param version the manifest list version
	 * @return the parsed manifest, or null if attributesString is null or empty
	 * @throws CommonWebException if the string cannot be parsed or a mandatory attribute is missing
	 */
	public static DerivedOutputStreamManifest fromString(String attributesString, String version) throws CommonWebException {
		// Null or empty text yields null rather than an exception; the list parser relies on this
		// to skip empty pieces.
		if(attributesString == null || attributesString.isEmpty())
			return null;
		
		DerivedOutputStreamManifest returnedValue = null;
		Map<String, DerivedOutputAttribute> derivedOutputAttributesMap = new HashMap<String, DerivedOutputAttribute>();
		try {
			// Splitting on the closing-plus-opening pair leaves the outer tags on the end pieces,
			// e.g. "<attr>A</attr><attr>B</attr>" gives "<attr>A" and "B</attr>", which is
			// harmless because each field below is found by its own tags; the pattern has no regex
			// metacharacters, so it matches literally.
			String[] multiDerivedOutputAttributesStringParts = attributesString.split(attributeEnd+attributeBegin);
			for (int i = 0; i < multiDerivedOutputAttributesStringParts.length; i += 1) {
				String oneDerivedOutputAttributesString = multiDerivedOutputAttributesStringParts[i];
				///////////////////////////////////////////////
				// extract the derived output attribute Name
				int attributeNameBeginIndex = oneDerivedOutputAttributesString.indexOf(attributeNameBegin) + attributeNameBegin.length();
				// If a closing tag is missing, indexOf gives -1 and substring throws
				// StringIndexOutOfBoundsException, which the catch below turns into a
				// CommonWebException.
				int attributeNameEndIndex = oneDerivedOutputAttributesString.indexOf(attributeNameEnd);
				String derivedOutputAttributeName = oneDerivedOutputAttributesString.substring(attributeNameBeginIndex, attributeNameEndIndex);
				///////////////////////////////////////////////
				// extract the derived output attribute Value
				int attributeValueBeginIndex = oneDerivedOutputAttributesString.indexOf(attributeValueBegin) + attributeValueBegin.length();
				int attributeValueEndIndex = oneDerivedOutputAttributesString.indexOf(attributeValueEnd);
				String derivedOutputAttributeValue = oneDerivedOutputAttributesString.substring(attributeValueBeginIndex, attributeValueEndIndex);
				///////////////////////////////////////////////
				// extract the derived output attribute kind
				int attributeKindBeginIndex = oneDerivedOutputAttributesString.indexOf(attributeKindBegin) + attributeKindBegin.length();
				int attributeKindEndIndex = oneDerivedOutputAttributesString.indexOf(attributeKindEnd);
				String derivedOutputAttributeKind = oneDerivedOutputAttributesString.substring(attributeKindBeginIndex, attributeKindEndIndex);
				///////////////////////////////////////////////
				DerivedOutputAttribute derivedOutputAttribute = new DerivedOutputAttribute(derivedOutputAttributeName, derivedOutputAttributeValue, derivedOutputAttributeKind);
				// A repeated name overwrites the earlier entry, so the last occurrence wins.
				derivedOutputAttributesMap.put(derivedOutputAttributeName, derivedOutputAttribute);
			}
			// Text lacking one of the five keys fails here with mismatchAttributes_ErrorCode, not
			// the internal error code, since the catch only covers index errors.
			returnedValue = new DerivedOutputStreamManifest(derivedOutputAttributesMap);
		}
		catch(IndexOutOfBoundsException indexOutofBoundsException) {
			// the attributesString is corrupted
			throw new CommonWebException(CommonWebException.internal_ErrorCode, "Error parsing Stream Descriptor: " + attributesString);
		}
		return returnedValue;
	}

	/**
	 * Generate a StreamKey using the manifest information
	 * @param streamKeyAttributesHashCode
	 * @return the stream key
	 */
	@Deprecated
	public DerivedOutputStreamKey generateStreamKey(String streamKeyAttributesHashCode) {
		
		// The set holds every attribute, optional ones included; how duplicates merge depends on
		// DerivedOutputAttribute's equality.
		Set<DerivedOutputAttribute> derivedOutputAttributesSet = new HashSet<DerivedOutputAttribute>(derivedOutputAttributes.values());
		DerivedOutputStreamKey streamKey = new DerivedOutputStreamKey(
				streamKeyAttributesHashCode,
				derivedOutputAttributes.get(FILENAME).getAttributeValue(),
				derivedOutputAttributes.get(FORMAT).getAttributeValue(),
				derivedOutputAttributesSet);
		return streamKey;
	}

	/**
	 * Generate a StreamKey using the manifest information
	 * @param navBusObject
	 * @return the stream key
	 */
	public DerivedOutputStreamKey generateStreamKey(INavBusObject navBusObject) {
		
		// Unlike the deprecated overload, this one also passes the checksum to the key.
		Set<DerivedOutputAttribute> derivedOutputAttributesSet = new HashSet<DerivedOutputAttribute>(derivedOutputAttributes.values());
		DerivedOutputStreamKey streamKey = new DerivedOutputStreamKey(
				navBusObject,
				derivedOutputAttributes.get(FILENAME).getAttributeValue(),
				derivedOutputAttributes.get(FORMAT).getAttributeValue(),
				derivedOutputAttributes.get(CHECKSUM).getAttributeValue(),				
				derivedOutputAttributesSet);
		return streamKey;

	}

	
}

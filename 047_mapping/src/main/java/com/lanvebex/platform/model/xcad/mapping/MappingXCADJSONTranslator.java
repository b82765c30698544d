/*
 * Converts a mapping table between its in-memory MappingXCADTable form and a JSON text, which may
 * also be deflated and Base64 encoded. Reading parses the text, first decompressing it when
 * compression is on and the text is not JSON. It then reads the mandatory version and hands the
 * object to one reader for each format version from 6 to 9; each reader registers references, and
 * the instances under them, into a new table. Writing walks the table's references and their
 * instance children and always emits the current format version, 8 or 9. Two environment switches
 * are read once at class load and set both the version and compression, so reading, writing and
 * the XSS helper methods all agree.
 */
package com.lanvebex.platform.model.xcad.mapping;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.InternalAuthoringServicesProvider;
import com.lanvebex.platform.model.services.XSS.XCADSynchroStampServices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.Collections;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;

import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * The implementation of IMappingXCADTranslator for MappingXCAD structure in the JSON format.
 * This is the way to convert MappingXCAD in String and vice & versa (notably in the objectMeterial)
 *
 */
public class MappingXCADJSONTranslator implements IMappingXCADTranslator {
	/**
	 * JSON keys of the array-based layout used by formats 7 to 9. Format 6 reuses only the
	 * 3DExpId, CEStamp and RefId keys inside its per-entry objects.
	 */
	private static final String  FIELD_VERSION = "version";
	private static final String  FIELD_REFERENCES = "References";
	private static final String  FIELD_INSTANCES = "Instances";
	private static final String  FIELD_XCADID = "xCADId";
	private static final String  FIELD_3DEXPID = "3DExpId";
	private static final String  FIELD_CESTAMP = "CEStamp";
	private static final String  FIELD_ISLOCAL = "IsLocal";
	private static final String  FIELD_CUSTOMDATA = "CustomData";
	private static final String	 FIELD_REFID = "RefId";
	private static final String	 FIELD_XSS = "XCADSynchroStamp";
	private static final String	 FIELD_XSSISSET = "IsSetXSS";

	/**
	 * Top-level keys of the format 6 layout. Each holds a JSON object keyed by xCADId rather than
	 * an array, so "References" matches FIELD_REFERENCES in spelling but not in shape.
	 */
	private static final String  CATEGORY_REF_V6 = "References";
	private static final String  CATEGORY_REFINST_V6 = "RefInstances";

	/**
	 * Internal attribute to know if a switch env variable is set or not. Contains true if DISABLE_NEXT_MAPPING_VERSION is not null and equal to 1, false otherwise.
	 */
	public static final boolean DISABLE_NEXT_MAPPING_VERSION = ( (System.getenv("DISABLE_NEXT_MAPPING_VERSION")!=null) && (System.getenv("DISABLE_NEXT_MAPPING_VERSION").equals("1")) );
	/**
	 * Internal attribute to control the version of the mapping table.
	 */
	private static final int MAPPING_FILE_CURRENT_VERSION = DISABLE_NEXT_MAPPING_VERSION ? 8 : 9;

	/**
	 * Builder factory with an empty configuration map, shared by every object and array builder in
	 * the writer.
	 */
	private static final JsonBuilderFactory JsonFactory = Json.createBuilderFactory(Collections.emptyMap());
	/**
	 * Internal attribute to know if a switch env variable is set or not. Contains true if ACTIVATE_MAPPING_COMPRESSION is not null and equal to 1, false otherwise.
	 */
	public static final boolean ACTIVATE_MAPPING_COMPRESSION = ((System.getenv("ACTIVATE_MAPPING_COMPRESSION")!=null) && (System.getenv("ACTIVATE_MAPPING_COMPRESSION").equals("1")));
	/**
	 * Shared logger for the timing, trace and compression messages below.
	 */
	private static final XLogger _xlog = XLoggerFactory.getXLogger(MappingXCAD.class);

	/**
	 * Default constructor
	 */
	public MappingXCADJSONTranslator() {
		super();
	}

	/**
	 * Builds a new table for the owner and CAD origin, then fills it from the serialized mapping.
	 * A null material leaves the table empty. When compression is off, an empty material also
	 * leaves it empty. Otherwise the text must hold a JSON object with an integer version from 6
	 * up to the current version.
	 */
	@Override
	public MappingXCADTable translate(final String iMappingMaterial,final INavBusObject iOwner, final String iCADOrign) throws CommonWebException, MatrixException {

		// Both checks run before any parsing, so a missing owner or origin fails even when the
		// material is null.
		if (iOwner==null) { throw new CommonWebException(" iOwner input parameter is mandatory "); }
		if (iCADOrign==null || iCADOrign.isEmpty()) { throw new CommonWebException(" iCADOrign input parameter is mandatory "); }

		MappingXCADTable ioMappingTable = new MappingXCADTable(iOwner,iCADOrign);
		// With compression on, an empty string is not skipped. It fails JSON parsing, and
		// decompress then rejects it as empty input, so the caller gets an exception rather than
		// an empty table.
		if (iMappingMaterial != null && (ACTIVATE_MAPPING_COMPRESSION || !iMappingMaterial.isEmpty()) ) {
			JsonObject jsonMapping = null;
			JsonReader reader = null;

			// The stored text may be plain JSON written before compression was switched on, so a
			// direct parse is tried first and decompression is only the fallback.
			if (ACTIVATE_MAPPING_COMPRESSION) {
				_xlog.info("XCADMappingTable compression enabled");
				try {
					reader = Json.createReader(new StringReader(iMappingMaterial));
					jsonMapping = reader.readObject();
				}
				catch (Exception jsonException) {
					// The parse failure is deliberately swallowed; a null jsonMapping is the
					// signal that the text must be decompressed.
					_xlog.info("XCADMappingTable isn't a JSON: it needs decompression");
				}
				// If the decompressed text is itself not a JSON object, readObject throws an
				// unchecked javax.json exception, which is not wrapped in CommonWebException.
				if (jsonMapping == null) {
					final String decompressedString = decompress(iMappingMaterial);
					reader=Json.createReader(new StringReader(decompressedString));
					jsonMapping = reader.readObject();
				}
				// reader refers to whichever reader produced jsonMapping: the first one, or the
				// one opened on the decompressed text.
				reader.close();
			} else {
				// Without compression the text must be JSON. A parse error propagates as an
				// unchecked javax.json exception.
				reader=Json.createReader(new StringReader(iMappingMaterial));
				jsonMapping = reader.readObject();
				reader.close();
			}

			//CHECK VERSION
			final int version = MappingXCADJSONTranslator.getValueInt(jsonMapping, FIELD_VERSION, true);
			// The upper bound depends on the environment switch. For example, a version 9 mapping
			// is accepted normally, but when DISABLE_NEXT_MAPPING_VERSION is 1 the bound is 8 and
			// the same text fails with "must be <= 8". Versions below 6 are always rejected.
			if (version <=MAPPING_FILE_CURRENT_VERSION) {
				if(version < 6) {
					throw new CommonWebException("Invalid version number: "+version);

				} else if(version == 6){
					this.translate_v6(jsonMapping, ioMappingTable);

				} else if(version == 7){
					this.translate_v7(jsonMapping, ioMappingTable);
				} else if(version == 8){
					this.translate_v8(jsonMapping, ioMappingTable);
				} else if(version == 9){
					this.translate_v9(jsonMapping, ioMappingTable);
				} else {
					// Reached only for a value between 6 and the current version that has no
					// reader. With the current cap of 9 every such value has one.
					throw new CommonWebException("Invalid version number: "+version);
				}

			} else {
				throw new CommonWebException("Invalid version number: "+version+", must be <= "+MAPPING_FILE_CURRENT_VERSION);
			}
		}
		return ioMappingTable;
	}

	//------------------------------------------------------------------------------------
	//Translator V6
	//------------------------------------------------------------------------------------
	private void translate_v6(JsonObject iObject, MappingXCADTable ioMappingTable) throws MatrixException, CommonWebException {

		//-------------------------------------------------------
		//PART NAME
		//-------------------------------------------------------
		if (iObject.containsKey(CATEGORY_REF_V6)){
			// Each key of this object is the reference's xCADId, and its value holds the 3DExpId
			// and CEStamp, both mandatory. Custom data and IsLocal are not read.
			JsonObject jsonPartNames = iObject.getJsonObject(CATEGORY_REF_V6);

			Set<String> partNameIds = jsonPartNames.keySet();
			for (String partNameId : partNameIds) {

				JsonObject jsonPartName = jsonPartNames.getJsonObject(partNameId);
				//In v6 the key serves as xCADId
				String p3DExpId = getValueString(jsonPartName, FIELD_3DEXPID, true);
				String pCEStamp = getValueString(jsonPartName, FIELD_CESTAMP, true);
				// Strips a wrapped stamp down to the text between its first and last single quote.
				// For example, "CESv1(x'ABC')" becomes "ABC", and stamps without the wrapper are
				// kept as they are.
				if(pCEStamp.contains("CESv1(x'")) {
					pCEStamp = pCEStamp.substring(pCEStamp.indexOf('\'')+1, pCEStamp.lastIndexOf('\''));
				}
				//ISLOCAL is not stored in v6
				//CUSTOM DATA is null in V6
				MappingXCADReference partName = new MappingXCADReference(partNameId, p3DExpId, pCEStamp, null);
				// All references are registered before any instance is read, so the root check
				// below sees the whole reference set.
				ioMappingTable.register(partName);
			}
		}

		//-------------------------------------------------------
		//PART INSTANCES
		//-------------------------------------------------------
		if (iObject.containsKey(CATEGORY_REFINST_V6)) {
			// Version 6 instances carry no parent, so every one is attached to the table's root
			// reference. The mapping fails if the table reports no root reference after the
			// references were read.
			if (ioMappingTable.getRootReference() == null) {
				throw new CommonWebException("Root Reference is mandatory in the mapping");
			}
			JsonObject JsonPartInstances = iObject.getJsonObject(CATEGORY_REFINST_V6);

			Set<String> instanceIds = JsonPartInstances.keySet();
			for (String instanceId : instanceIds) {

				JsonObject jsonPartInstance = JsonPartInstances.getJsonObject(instanceId);
				//In v6 the key serves as xCADId
				String p3DExpId = getValueString(jsonPartInstance, FIELD_3DEXPID, true);
				String pCEStamp = getValueString(jsonPartInstance, FIELD_CESTAMP, true);
				if(pCEStamp.contains("CESv1(x'")) {
					pCEStamp = pCEStamp.substring(pCEStamp.indexOf('\'')+1, pCEStamp.lastIndexOf('\''));
				}
				//ISLOCAL is not stored in v6
				String pRefId = getValueString(jsonPartInstance, FIELD_REFID, true);
				// IsLocal is always false for version 6 instances, and their custom data is null.
				// RefId is mandatory.
				MappingXCADInstance partInstance = new MappingXCADInstance(instanceId, p3DExpId, pCEStamp, null, false, pRefId);
				ioMappingTable.register(ioMappingTable.getRootReference(), partInstance);
			}
		}
	}

	//------------------------------------------------------------------------------------
	//Translator V7
	//------------------------------------------------------------------------------------
	private void translate_v7(JsonObject iObject, MappingXCADTable ioMappingTable) throws MatrixException, CommonWebException {

		//-------------------------------------------------------
		//PART NAME
		//-------------------------------------------------------
		if (iObject.containsKey(FIELD_REFERENCES)){
			// From version 7 on, references form an array, and each entry nests its own Instances
			// array.
			JsonArray jsonPartNames = iObject.getJsonArray(FIELD_REFERENCES);

			for (int i =0; i<jsonPartNames.size(); i++){
				JsonObject jsonPartName = jsonPartNames.getJsonObject(i);
				String pxCADId = getValueString(jsonPartName, FIELD_XCADID, true);
				String p3DExpId = getValueString(jsonPartName, FIELD_3DEXPID, true);
				String pCEStamp = getValueString(jsonPartName, FIELD_CESTAMP, true);
				// IsLocal is mandatory. A missing field, or one stored as a string such as "true",
				// raises CommonWebException through getValueBoolean.
				Boolean isLocal = getValueBoolean(jsonPartName, FIELD_ISLOCAL, true);
				String cData  = getValueString(jsonPartName, FIELD_CUSTOMDATA,false);  //Is accepted to be null

				MappingXCADReference partName = new MappingXCADReference(pxCADId, p3DExpId,pCEStamp,cData,isLocal);
				ioMappingTable.register(partName);

				// The reference is registered before its instances are read, so register(parent,
				// instance) below receives a parent already in the table.
				this.translate_v7_instances(jsonPartName,ioMappingTable,partName);
			}
		}

	}
	//------------------------------------------------------------------------------------
	//Translator V7
	//------------------------------------------------------------------------------------
	private void translate_v7_instances(JsonObject iObject,MappingXCADTable ioMappingTable,MappingXCADReference iParentName) throws MatrixException, CommonWebException {

		//-------------------------------------------------------
		//PART INSTANCES
		//-------------------------------------------------------
		if (iObject.containsKey(FIELD_INSTANCES)) {

			// Every entry needs xCADId, 3DExpId, CEStamp, IsLocal and RefId. Only CustomData may
			// be absent.
			JsonArray JsonPartInstances = iObject.getJsonArray(FIELD_INSTANCES);

			for (int j =0; j<JsonPartInstances.size(); j++){
				JsonObject jsonPartInstance = JsonPartInstances.getJsonObject(j);
				String pxCADId = getValueString(jsonPartInstance, FIELD_XCADID, true);
				String p3DExpId = getValueString(jsonPartInstance, FIELD_3DEXPID, true);
				String pCEStamp = getValueString(jsonPartInstance, FIELD_CESTAMP, true);
				Boolean isLocal = getValueBoolean(jsonPartInstance, FIELD_ISLOCAL, true);
				String pRefId = getValueString(jsonPartInstance, FIELD_REFID, true);
				String cData  = getValueString(jsonPartInstance, FIELD_CUSTOMDATA,false);

				MappingXCADInstance partInstance = new MappingXCADInstance(pxCADId, p3DExpId, pCEStamp,cData,isLocal,pRefId);
				// Instances are attached to the reference whose Instances array holds them, unlike
				// version 6, where all go under the root.
				ioMappingTable.register(iParentName, partInstance);
			}

		}

	}

	//------------------------------------------------------------------------------------
//	Translator V9
	//------------------------------------------------------------------------------------
	private void translate_v9(JsonObject iObject, MappingXCADTable ioMappingTable) throws MatrixException, CommonWebException {

		//-------------------------------------------------------
		//PART NAME
		//-------------------------------------------------------
		if (iObject.containsKey(FIELD_REFERENCES)){
			// Same layout as version 8, plus a mandatory IsSetXSS flag on each reference.
			// Instances are read with the shared version 8 instance reader.
			JsonArray jsonPartNames = iObject.getJsonArray(FIELD_REFERENCES);

			for (int i =0; i<jsonPartNames.size(); i++){
				JsonObject jsonPartName = jsonPartNames.getJsonObject(i);
				String pxCADId = getValueString(jsonPartName, FIELD_XCADID, true);
				String p3DExpId = getValueString(jsonPartName, FIELD_3DEXPID, true);
				String pXSStamp = getValueString(jsonPartName, FIELD_XSS, false);
				String pCEStamp = getValueString(jsonPartName, FIELD_CESTAMP, false);
				// The field is mandatory, so getValueBoolean either throws or returns a non-null
				// value, and the unboxing into a primitive cannot see null.
				boolean isSetXssItem = getValueBoolean(jsonPartName, FIELD_XSSISSET, true);

				// At least one of the two stamps must be present and non-empty. A stamp stored as
				// JSON null reads as the string "null", which is non-empty, so it counts as
				// present here.
				boolean isXSSStampValid = (pXSStamp != null) && (!pXSStamp.isEmpty());
				boolean isCEStampValid  = (pCEStamp != null) && (!pCEStamp.isEmpty());

				if (!isCEStampValid && !isXSSStampValid) {
					throw  new CommonWebException(CommonWebException.internalDefault_ErrorCode, "MappingXCADJSONTranslator::translate_v8() : No Synchro stamps found.");
				}
				XCADSynchroStampServices aSS = InternalAuthoringServicesProvider.getXSSServices();
				// Only the XSS text is decoded into bytes through the synchro-stamp services. The
				// CE stamp string is passed on unchanged, and may be null.
				byte[] ceStamp = isXSSStampValid? aSS.decodeXSS(pXSStamp) : null;
				Boolean isLocal = getValueBoolean(jsonPartName, FIELD_ISLOCAL, true);
				String cData  = getValueString(jsonPartName, FIELD_CUSTOMDATA,false);  //Is accepted to be null

				MappingXCADReference partName = new MappingXCADReference(pxCADId, p3DExpId,pCEStamp,ceStamp,isSetXssItem,cData,isLocal);
				ioMappingTable.register(partName);

				// Instance lines have the same shape in versions 8 and 9, so both versions share
				// one instance reader.
				this.translate_v8_instances(jsonPartName,ioMappingTable,partName);
			}
		}

	}

	//------------------------------------------------------------------------------------
//	Translator V8
	//------------------------------------------------------------------------------------
	private void translate_v8(JsonObject iObject, MappingXCADTable ioMappingTable) throws MatrixException, CommonWebException {

		//-------------------------------------------------------
		//PART NAME
		//-------------------------------------------------------
		if (iObject.containsKey(FIELD_REFERENCES)){
			// The CE stamp and XSS are both optional here, but one of them must be non-empty, as
			// checked below.
			JsonArray jsonPartNames = iObject.getJsonArray(FIELD_REFERENCES);

			for (int i =0; i<jsonPartNames.size(); i++){
				JsonObject jsonPartName = jsonPartNames.getJsonObject(i);
				String pxCADId = getValueString(jsonPartName, FIELD_XCADID, true);
				String p3DExpId = getValueString(jsonPartName, FIELD_3DEXPID, true);
				String pXSStamp = getValueString(jsonPartName, FIELD_XSS, false);
				String pCEStamp = getValueString(jsonPartName, FIELD_CESTAMP, false);

				boolean isXSSStampValid = (pXSStamp != null) && (!pXSStamp.isEmpty());
				boolean isCEStampValid  = (pCEStamp != null) && (!pCEStamp.isEmpty());

				if (!isCEStampValid && !isXSSStampValid) {
					throw  new CommonWebException(CommonWebException.internalDefault_ErrorCode, "MappingXCADJSONTranslator::translate_v8() : No Synchro stamps found.");
				}
				XCADSynchroStampServices aSS = InternalAuthoringServicesProvider.getXSSServices();
				byte[] ceStamp = isXSSStampValid? aSS.decodeXSS(pXSStamp) : null;
				Boolean isLocal = getValueBoolean(jsonPartName, FIELD_ISLOCAL, true);
				String cData  = getValueString(jsonPartName, FIELD_CUSTOMDATA,false);  //Is accepted to be null

				// Version 8 has no IsSetXSS field, so the reference is built with false for that
				// flag.
				MappingXCADReference partName = new MappingXCADReference(pxCADId, p3DExpId,pCEStamp,ceStamp,false,cData,isLocal);
				ioMappingTable.register(partName);

				this.translate_v8_instances(jsonPartName,ioMappingTable,partName);
			}
		}

	}

	//------------------------------------------------------------------------------------
	//Translator V8 && V9 Instance Translator
	//------------------------------------------------------------------------------------
	private void translate_v8_instances(JsonObject iObject,MappingXCADTable ioMappingTable,MappingXCADReference iParentName) throws MatrixException, CommonWebException {

		//-------------------------------------------------------
		//PART INSTANCES
		//-------------------------------------------------------
		if (iObject.containsKey(FIELD_INSTANCES)) {

			// Shared by versions 8 and 9. Instance entries need xCADId, 3DExpId, IsLocal and
			// RefId, plus at least one non-empty stamp.
			JsonArray JsonPartInstances = iObject.getJsonArray(FIELD_INSTANCES);

			for (int j =0; j<JsonPartInstances.size(); j++){
				JsonObject jsonPartInstance = JsonPartInstances.getJsonObject(j);
				String pxCADId = getValueString(jsonPartInstance, FIELD_XCADID, true);
				String p3DExpId = getValueString(jsonPartInstance, FIELD_3DEXPID, true);
				String pXSStamp = getValueString(jsonPartInstance, FIELD_XSS, false);
				String pCEStamp = getValueString(jsonPartInstance, FIELD_CESTAMP, false);

				boolean isXSSStampValid = (pXSStamp != null) && (!pXSStamp.isEmpty());
				boolean isCEStampValid  = (pCEStamp != null) && (!pCEStamp.isEmpty());

				// The same rule as for references: a stamp counts as present when it is non-null
				// and non-empty, and the literal "null" read from a JSON null passes.
				if (!isCEStampValid && !isXSSStampValid) {
					throw  new CommonWebException(CommonWebException.internalDefault_ErrorCode, "MappingXCADJSONTranslator::translate_v8_instance() : No Synchro stamps found.");
				}

				XCADSynchroStampServices aSS	= InternalAuthoringServicesProvider.getXSSServices();
				// The XSS is decoded to bytes only when present. Otherwise the instance relies on
				// its CE stamp alone.
				byte[] ceStamp					= isXSSStampValid? aSS.decodeXSS(pXSStamp) : null;

				Boolean isLocal					= getValueBoolean(jsonPartInstance, FIELD_ISLOCAL, true);
				String pRefId					= getValueString(jsonPartInstance, FIELD_REFID, true);
				String cData					= getValueString(jsonPartInstance, FIELD_CUSTOMDATA,false);

				MappingXCADInstance partInstance = new MappingXCADInstance(pxCADId, p3DExpId, pCEStamp, ceStamp,cData,isLocal,pRefId);
				// Attached to the reference whose Instances array contains the entry.
				ioMappingTable.register(iParentName, partInstance);
			}

		}

	}


	/**
	 * Serializes the table into the layout of the current version, 8 or 9. The output can be read
	 * back by the reader of that same version.
	 */
	@Override
	public String translate(MappingXCADTable iMapping) throws CommonWebException, MatrixException {

		JsonObjectBuilder mappingBuilder = JsonFactory.createObjectBuilder();
		String pxCADId = "";
		String ceStamp ="";



		//----------------------------------------------------------------------------------------------------------------
		//BUILD THE DOCUMENTS BUILDER
		//----------------------------------------------------------------------------------------------------------------
		JsonArrayBuilder referencesBuilder = JsonFactory.createArrayBuilder();
		JsonArrayBuilder instancesBuilder =  null;
		JsonObjectBuilder referenceBuilder = null;
		JsonObjectBuilder instanceBuilder = null;

		// References are written in the order the table returns them. Each one becomes one entry
		// of the References array.
		for (MappingXCADReference reference : iMapping.getReferences()) {

			referenceBuilder = JsonFactory.createObjectBuilder();
			if (reference.getCustomData() !=null) {
				referenceBuilder.add(FIELD_CUSTOMDATA, reference.getCustomData());
			}
			if (reference.getCEStamp() != null) {
				referenceBuilder.add(FIELD_CESTAMP, reference.getCEStamp());
			}
			// IsLocal, 3DExpId and xCADId are always written. CustomData is written only when
			// non-null.
			referenceBuilder.add(FIELD_ISLOCAL, reference.isLocalRef());
			referenceBuilder.add(FIELD_3DEXPID, reference.get3DExpId());
			referenceBuilder.add(FIELD_XCADID, reference.getXCADId());

			// IsSetXSS is written only for version 9, because the version 8 reader neither expects
			// nor reads it.
			if (MAPPING_FILE_CURRENT_VERSION == 9 ) {
				referenceBuilder.add(FIELD_XSSISSET, reference.isXSSComputedWithUnsetAttributes());
			}


			// Each stamp is written only when non-null. The reader of version 8 or 9 rejects a
			// line that ends up with neither stamp.
			ceStamp = reference.getCEStamp();
			String xssStamp = reference.getXSStamp();

			if (ceStamp != null) {
				referenceBuilder.add(FIELD_CESTAMP,  ceStamp);
			}

			if (xssStamp != null) {
				referenceBuilder.add(FIELD_XSS,  xssStamp);
			}

			// A fresh array per reference, so instances never leak into the next reference's
			// entry.
			instancesBuilder = JsonFactory.createArrayBuilder();
			boolean inInst = false;


			// Only children that are MappingXCADInstance are written. Any other kind of child is
			// skipped.
			for (MappingXCAD iChild : reference.getChildren()) {
				if (iChild instanceof MappingXCADInstance) {

					inInst = true;
					MappingXCADInstance instance = (MappingXCADInstance) iChild;
					instanceBuilder = JsonFactory.createObjectBuilder();
					instanceBuilder.add(FIELD_XCADID, instance.getXCADId());
					instanceBuilder.add(FIELD_3DEXPID, instance.get3DExpId());
					instanceBuilder.add(FIELD_ISLOCAL, instance.isLocalInstance());
					instanceBuilder.add(FIELD_REFID,instance.getReferenceId() );

					if (instance.getCustomData() !=null) {
						instanceBuilder.add(FIELD_CUSTOMDATA, instance.getCustomData());
					}

					ceStamp = instance.getCEStamp();
					xssStamp = instance.getXSStamp();

					if (ceStamp != null) {
						instanceBuilder.add(FIELD_CESTAMP, ceStamp);
					}

					if (xssStamp != null) {
						instanceBuilder.add(FIELD_XSS,  xssStamp);
					}

					instancesBuilder.add(instanceBuilder);
				}
			}

			// The Instances key is omitted when the reference has no instance child. Every reader
			// treats a missing key as no instances.
			if (inInst)
				referenceBuilder.add(FIELD_INSTANCES, instancesBuilder);

			referencesBuilder.add(referenceBuilder);
		}
		mappingBuilder.add(FIELD_REFERENCES, referencesBuilder);
		// The version written is always the current one, so a table read from an older format is
		// upgraded when written back.
		mappingBuilder.add(FIELD_VERSION, MAPPING_FILE_CURRENT_VERSION);


		//BUILD THE MAPPING BUILDER
		JsonObject jsonObject = mappingBuilder.build();

		//COMPRESSION
		if (ACTIVATE_MAPPING_COMPRESSION) {
			// The whole JSON text is deflated and Base64 encoded, which the reader detects by
			// failing to parse it as JSON.
			_xlog.info("XCADMappingTable compression enabled");
			return compress(jsonObject.toString());

		} else {
			return jsonObject.toString();
		}
	}


	//BASIC FUNCTION TO READ THE JSon
	private static String getValueString (JsonObject iObj, String iValue, boolean ioIsMandatory) throws CommonWebException {
	    // Returns the string value, the literal "null" for a JSON null, or null for an optional
	    // field that is missing or not a string. The literal "null" is returned even for mandatory
	    // fields.
	    String returnVal = null;
	    try {
	    	// getString throws when the key is absent or the value is not a JSON string, for
	    	// example a number. Both cases land in the catch and are handled alike.
	    	returnVal = iObj.getString(iValue);
	    } catch (Exception e) {
			// A JSON null value is read as the string "null"
	    	if(iObj.containsKey(iValue) && iObj.isNull(iValue)){
	    		returnVal = "null";
			}
	    	else if (ioIsMandatory) {
	    		throw new CommonWebException("The field : "+iValue+" is mandatory in the mapping table !", e);
	    	}
	    }
	    return returnVal;
	}

	//BASIC FUNCTION TO READ THE JSon
	private static int getValueInt (JsonObject iObj, String iValue, boolean ioIsMandatory) throws CommonWebException {
		// -1 is returned only for an optional field that is absent or not a number. The version
		// read uses mandatory mode, so translate never sees -1.
		int returnVal = -1;
	    try {
	    	// A non-integral number is narrowed by JsonNumber.intValue rather than rejected. For
	    	// example, 8.7 reads as 8.
	    	returnVal = iObj.getInt(iValue);
		} catch (Exception e) {
	    	if (ioIsMandatory) {
	    		throw new CommonWebException("The field : "+iValue+" is mandatory in the mapping table !", e);
	    	}
	    }
	    return returnVal;
	}

	//BASIC FUNCTION TO READ THE JSon
	private static Boolean getValueBoolean (JsonObject iObj, String iValue, boolean ioIsMandatory) throws CommonWebException {
		// Returns null for an optional field that is absent or not a JSON boolean.
		Boolean returnVal = null;
	    try {
	    	// getBoolean throws for non-boolean values, so the string "true" is treated as a
	    	// missing field.
	    	returnVal = Boolean.valueOf(iObj.getBoolean(iValue));
		} catch (Exception e) {
	    	if (ioIsMandatory) {
	    		throw new CommonWebException("The field : "+iValue+" is mandatory in the mapping table !", e);
	    	}
	    }
	    return returnVal;
	}


	/** Method for mapping table compression.
	 *	Based on the Deflater, translate a string into a
	 *	deflated base64 encoded string.
	 *
	 * @param iRawString The string to compress
	 *
	 * @return The compressed string (deflated -> base64 encoded string)
	 * @throws CommonWebException If the string can't be compressed.
	 */
	public static String compress(final String iRawString) throws CommonWebException {
		// Rejects null and empty input, then deflates the bytes in zlib format and encodes the
		// result in standard Base64.
		_xlog.entry("compress");
		final Instant startCompressionTime = Instant.now();

		if ( ! ( (iRawString != null) && (!iRawString.isEmpty()) ) ) {
			throw new CommonWebException("Null or empty input for compression");
		}

		// Trace logging includes the full mapping text, which can be large.
		_xlog.trace("Original String :" + iRawString + "\n Size :" + iRawString.length() );

		//transform into bytes
		byte[] aStringAsBytes = iRawString.getBytes();

		//Compress byte array to a deflated byte array
		ByteArrayOutputStream aCompresserContent = new ByteArrayOutputStream(aStringAsBytes.length);

		// The Deflater is created here so it can be released explicitly in finally, freeing its
		// native memory even on failure.
		Deflater aDeflater = new Deflater();
		DeflaterOutputStream aCompresser = new DeflaterOutputStream(aCompresserContent,aDeflater);
		byte[] aGZipBytes = null;
		try {
			// finish and close must run before toByteArray, or the final deflate block would be
			// missing from the buffer.
			aCompresser.write(aStringAsBytes);
			aCompresser.finish();
			aCompresser.close();
			aGZipBytes = aCompresserContent.toByteArray();
		} catch (IOException ioe) {
			// The IOException is wrapped so callers see only CommonWebException.
			aDeflater.end();
			throw new CommonWebException(ioe);
		} finally {
			try {
				aCompresserContent.close();
			} catch (IOException ioe) {
				//Do nothing
			}
			aDeflater.end();
		}

		//Encode the deflated byte array in base64
		byte[] aBytarray = Base64.getEncoder().encode(aGZipBytes);
		// Base64 output is plain ASCII, so building the string from its bytes keeps the encoded
		// text intact.
		String aCompressData= new String(aBytarray);

		final Instant endCompressionTime = Instant.now();
		_xlog.info("Compression duration : " + Duration.between(startCompressionTime, endCompressionTime).toMillis() + " milliseconds.");

		_xlog.trace("Compressed String :" + aCompressData + "\n Size :" + aCompressData.length() );
		return aCompressData;
	}

	/** Method for mapping table de-compression.
	 *	Based on the Inflater, translate a base64 encoded
	 *	deflated string back into a string.
	 *
	 * @param iBase64String The string to de-compress
	 *
	 * @return The de-compressed string (From base64-encoded deflated data to string)
	 * @throws CommonWebException If the string can't be de-compressed.
	 */
	public static String decompress(final String iBase64String) throws CommonWebException {
		// The reverse of compress: Base64-decodes the text, then inflates the zlib data. Both
		// steps use the platform default charset, as compress does.
		_xlog.entry("decompress");
		final Instant startDecompressionTime = Instant.now();

		// Null or empty input is rejected before any decoding.
		if ( ! ( (iBase64String != null) && (!iBase64String.isEmpty())) ) {
			throw new CommonWebException("Null or empty input for decompression");
		}
		_xlog.trace("Compressed string data: " + iBase64String + "\n Size :" + iBase64String.length() );

		//Deserialize the sourceString into a byte array
		byte[] sourceBytes = iBase64String.getBytes();

		//Decode the base64 encoded sourceString
		byte[] gzipByte = Base64.getDecoder().decode(sourceBytes);

		//Open stream on zipped byte array
		ByteArrayOutputStream decompresserUnzipedStream = new ByteArrayOutputStream(gzipByte.length);

		//Stream to decompress zipped byte array
		Inflater aInflater = new Inflater();
		// An InflaterOutputStream is used so the inflated bytes collect in a growing buffer,
		// whatever their final size.
		InflaterOutputStream decompresser = new InflaterOutputStream(decompresserUnzipedStream, aInflater);

		byte[] unzippedBytes = null;
		try {
			// Data that is not zlib-deflated makes write throw a ZipException, an IOException
			// wrapped as CommonWebException below. Invalid Base64 fails earlier in decode with an
			// unchecked IllegalArgumentException.
			decompresser.write(gzipByte);
			decompresser.finish();
			decompresser.close();
			unzippedBytes = decompresserUnzipedStream.toByteArray();
		} catch (IOException e) {
			// Releases the Inflater's native memory before the error is rethrown.
			aInflater.end();
			throw new CommonWebException(e);
		} finally {
			try {
				decompresserUnzipedStream.close();
			} catch (IOException ioe) {
				//Do nothing
			}
			aInflater.end();
		}
		// The bytes are decoded with the platform default charset, matching compress only when
		// both run under the same default.
		final String unzippedstring = new String(unzippedBytes);
		final Instant endDecompressionTime = Instant.now();
		_xlog.info("Decompression duration : " + Duration.between(startDecompressionTime, endDecompressionTime).toMillis() + " milliseconds.");

		_xlog.trace("Decompressed string data: " + unzippedstring + "\n Size :" + unzippedstring.length() );
		return unzippedstring;
	}

	/** Checks whether the input mapping table is compressed ; and if so, try to decompress it.
	 * @param iAdditionalData The mapping table to de-compress if necessary
	 * @return The de-compressed mapping table.
	 * @throws CommonWebException If the mapping can't be de-compressed.
	 */
	public static String  decompressMappingTableIfNecessary(final String iAdditionalData) throws CommonWebException {

		// Applies the same detection as translate: text that parses as a JSON object is returned
		// unchanged, and anything else is decompressed.
		if (ACTIVATE_MAPPING_COMPRESSION) {
			JsonReader aJsonReaderTry = null;

			try {
				//Try to read as a json

				aJsonReaderTry=Json.createReader(new StringReader(iAdditionalData));

				// The parsed object is discarded. The parse only proves that the text is already
				// plain JSON.
				aJsonReaderTry.readObject();
				return iAdditionalData;
			}
			catch (Exception jsonException) {
			}

			// Json read failed so try decompression
			return MappingXCADJSONTranslator.decompress(iAdditionalData);
		} else {
			// With compression off the text is returned as given, even if it is not JSON.
			return iAdditionalData;
		}


	}

	/**
	 * Tells whether the XSS is computed with unset attributes,
	 * which depends on the current mapping table version.
	 * @return true if the current mapping table version is 9 or more
	 */
	public static boolean enableXSSComputedWithUnsetAttributes() {
		// True unless DISABLE_NEXT_MAPPING_VERSION is 1, because the current version can only be 8
		// or 9.
		return MappingXCADJSONTranslator.MAPPING_FILE_CURRENT_VERSION >= 9;
	}

	/**
	 * Tells whether the XSS of a reference is computed with unset attributes when its mapping
	 * line does not tell it.
	 */
	public static boolean enableXSSComputedWithUnsetAttributesOnRef() {
		// Currently depends only on the mapping version, the same as the general switch above.
		return enableXSSComputedWithUnsetAttributes();
	}

	/**
	 * Tells whether the XSS of an instance is computed with unset attributes. Instance lines carry
	 * no IsSetXSS field, so the current mapping table version decides.
	 */
	public static boolean enableXSSComputedWithUnsetAttributesOnInst() {
		// Depends only on the mapping version, so the result is the same for every instance.
		return enableXSSComputedWithUnsetAttributes();
	}

}

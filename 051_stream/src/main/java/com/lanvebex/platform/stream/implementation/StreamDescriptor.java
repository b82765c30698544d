package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.SDRole;
import com.lanvebex.platform.stream.StreamAccessKey;
import com.lanvebex.platform.stream.services.StreamServices;

import matrix.util.MatrixException;

/**
 * A structured object representing the composition of a Stream Descriptor
 *
 *
 */
public class StreamDescriptor {

	/**
	 * Defines the version of the Stream Descriptor
	 */
	public static enum SDVersion
	{
		/**
		 * The texts are the serialized prefixes: SDV0 is all upper case, while SDV1 and SDV2 use a
		 * lower-case "v". Both fromString and toString depend on this exact case.
		 */
		SDV0("SDV0"),
		SDV1("SDv1"),
		SDV2("SDv2");

		// ----------------------------------------
		// Statics
		// ----------------------------------------
		/**
		 * Interpret a string to a SDVersion
		 * @param text The string to interpret
		 * @return The SDVersion or null if not found
		 */
		public static SDVersion	fromString(String	text)
		{
			// Matching is exact and case-sensitive, so "sdv1" or null gives null.
			if (SDV0.toString().equals(text)) return SDV0;
			if (SDV1.toString().equals(text)) return SDV1;
			if (SDV2.toString().equals(text)) return SDV2;
			return null;
		}

		// ----------------------------------------
		// Instances
		// ----------------------------------------
		private String sdVersion;
		SDVersion(String version) { this.sdVersion = version; }
		@Override
		public String toString() { return this.sdVersion;  }
	}

	// ----------------------------------------
	// Instances
	// ----------------------------------------
	private final SDVersion		sdVersion;
	private final SDFormat		format;
	private final SDRole			role;
	private final String		latetype;
	private final String		watermarkstamp;
	private final String		persistencyname;
	private final String		persistencytype;
	private final String		synchrostamp;
	private final String errorMessage = "Invalid StreamDescriptor created";

	/**
	 * Create a new StreamDescriptor
	 * @param format The Format
	 * @param role The role
	 * @param latetype The late type
	 * @param watermarkstamp The watermark stamp
	 * @throws CommonWebException A rule violation exception if the attributes are not coherent
	 */
	public StreamDescriptor(SDFormat format, SDRole role, String latetype, int watermarkstamp) throws CommonWebException
	{
		// Version 0 has an empty persistency name, so isValid rejects the roles Archive, EXTENDED
		// and ALTERNATIVE for it. The synchrostamp stays null.
		sdVersion = SDVersion.SDV0;
		this.format = format;
		this.role = role;
		this.latetype = latetype;
		// The stamp is stored as text so that all versions share one field. Version 2 passes its
		// stamp text through unchanged.
		this.watermarkstamp = String.valueOf(watermarkstamp);
		this.synchrostamp = null;
		this.persistencytype = "";
		this.persistencyname = "";
		// An incoherent descriptor is never returned. Versions 0 and 1 report it with the checked
		// CommonWebException.
		if (this.isValid() == false) throw new CommonWebException(this.errorMessage);
	}

	/**
	 * Create a new StreamDescriptor version 1
	 * @param format the format type
	 * @param role the role
	 * @param latetype the Late type
	 * @param watermarkstamp the watermark stamp
	 * @param persistencytype the persistency type
	 * @param persistencyname the persistency name
	 */
	public StreamDescriptor(SDFormat format, SDRole role, String latetype, int watermarkstamp, String persistencytype, String persistencyname) throws CommonWebException
	{
		sdVersion = SDVersion.SDV1;
		this.format = format;
		this.role = role;
		this.latetype = latetype;
		this.watermarkstamp = String.valueOf(watermarkstamp);
		this.persistencytype = persistencytype;
		this.persistencyname = persistencyname;
		this.synchrostamp = null;
		if (this.isValid() == false) throw new CommonWebException(this.errorMessage);
	}

	/**
	 * Create a new StreamDescriptor version 2
	 * @param format the format type
	 * @param role the role
	 * @param latetype the Late type
	 * @param watermarkstamp the watermark stamp
	 * @param synchrostamp the synchronization stamp
	 * @param persistencytype the persistency type
	 * @param persistencyname the persistency name
	 */
	public StreamDescriptor(SDFormat format, SDRole role, String latetype, String watermarkstamp, String synchrostamp, String persistencytype, String persistencyname)
	{
		sdVersion = SDVersion.SDV2;
		this.format = format;
		this.role = role;
		this.latetype = latetype;
		this.watermarkstamp = watermarkstamp;
		this.persistencytype = persistencytype;
		this.persistencyname = persistencyname;
		this.synchrostamp = synchrostamp;
		// This constructor declares no checked exception, so an incoherent format/role pair
		// surfaces here as an unchecked RuntimeException.
		if (this.isValid() == false) throw new RuntimeException(this.errorMessage);
	}

	/**
	 * Build the file name identifier used by Matrix and MCS
	 * @param objectId The object ID
	 * @return A file name (MQL Dialect compatible)
	 */
	public String	buildMatrixFilename(String objectId)
	{
		StringBuilder	fileName = null;
		fileName = new StringBuilder(StreamServices.getUUIDFromId(objectId));
		// Given UUID U, role R and format F, this yields U_'R'.F, plus =name when a persistency
		// name is set. The role is quoted but not marshalled, so a quote inside it is not doubled.
		fileName.append("_'").append(this.role.toString()).append("'.").append(this.format.toString());
		// The persistency name is never null after construction, because isValid has already
		// called isEmpty on it.
		if (this.persistencyname.isEmpty() == false) fileName.append('=').append(this.persistencyname);
		return fileName.toString();
	}

	/** Used to build the matrix format string for the read operation (internal use)
	 * @return the String to use with mql for the format parameter
	 */
	public String	buildMatrixFormat()
	{
		// Only version 1 descriptors whose format text is not an integer use the enum constant
		// name. All others use the format's toString.
		return addQuotesToFormat() ? this.format.name() : this.format.toString();
	}

	/**
	 * The roles Archive, EXTENDED and ALTERNATIVE require a non-empty persistency name. The format
	 * then restricts the role, and any format not listed below allows only Empty or Archive.
	 */
	private boolean isValid()
	{
		boolean isValid = true;
		if (this.persistencyname.isEmpty()) {
			isValid = (this.role != SDRole.Archive) && (this.role != SDRole.EXTENDED) && (this.role != SDRole.ALTERNATIVE);
		} else {
			if ((this.role != SDRole.Archive) && (this.role != SDRole.EXTENDED) && (this.role != SDRole.ALTERNATIVE))
			{
				OnDummyPersistencyName();
			}
		}
		if (isValid)
		{
			if (this.format == SDFormat.Authoring)
			{
				isValid = (this.role == SDRole.Empty)
						|| (this.role == SDRole.CATIAV5)
						|| (this.role == SDRole.CATIAV5INV6)
						|| (this.role == SDRole.EXTENDED)
						|| (this.role == SDRole.Web)
						|| (this.role == SDRole.Collaborative)
						|| (this.role == SDRole.DerivedFromCollaborative)
						;
			}
			else if (this.format == SDFormat.AuthoringVisu)
			{
				isValid = (this.role == SDRole.Empty)
						|| (this.role == SDRole.CATIAV5)
						|| (this.role == SDRole.CATIAV5INV6)
						|| (this.role == SDRole.EXTENDED)
						|| (this.role == SDRole.ALTERNATIVE)
						|| (this.role == SDRole.DerivedFromCollaborative);
			}
			else if (this.format == SDFormat.VisuRep)
			{
				isValid = this.role == SDRole.DefaultVisuRep;
			}
			else if (this.format == SDFormat.NavRep)
			{
				isValid = this.role == SDRole.DefaultNavRep;
			}
			else if (this.format == SDFormat.JpegThumbnail)
			{
				isValid = this.role == SDRole.Jpeg_64x48;
			}
			else
			{
				isValid = (this.role == SDRole.Empty) || (this.role == SDRole.Archive) ;
			}
		}
		return isValid;
	}

	private void OnDummyPersistencyName() {
		// Dummy Method
	}

	/**
	 * Wraps the text in single quotes and doubles inner quotes: it's becomes 'it''s'.
	 */
	private static String marshallName(String name)
	{
		return '\'' + name.replace("'", "''") + '\'';
	}

	private static String unmarshallName(String name)
	{
		int nameLen = name.length();
		// Quotes are stripped only when the text has at least two characters and starts and ends
		// with a quote. Otherwise the text is returned unchanged, for example an unquoted role or
		// a lone "'".
		if ((nameLen >= 2) && (name.charAt(0) == '\'') && (name.charAt(nameLen-1) == '\'')){
			return name.substring(1, nameLen-1).replace("''", "'");
		}
		return name;
	}

	/**
	 * @return the version of this stream descriptor
	 */
	public SDVersion getSDVersion() {
		return sdVersion;
	}

	/**
	 * @return the format
	 */
	public SDFormat getFormat() {
		return format;
	}

	/**
	 * @return the role
	 */
	public SDRole getRole() {
		return role;
	}

	/**
	 * @return the marshaled role used for stream descriptor
	 */
	public String getMarshallRole() {
		return marshallName(role.toString());
	}

	/**
	 * @return the latetype
	 */
	public String getLateType() {
		return latetype;
	}

	/**
	 * @return the watermarkstamp
	 */
	public String getWaterMarkStamp() {
		return watermarkstamp;
	}

	/**
	 * @return the synchrostamp if exist null otherwise
	 */
	public String getSynchroStamp() {
		return synchrostamp;
	}

	/**
	 * @return the persistencytype
	 */
	public String getPersistencyType() {
		return persistencytype;
	}

	/**
	 * @return the persistencyname
	 */
	public String getPersistencyName() {
		return persistencyname;
	}

	/**
	 * Integer.parseInt serves only as a numeric test. A null format, or any version other than 1,
	 * never gets quotes.
	 */
	private boolean addQuotesToFormat() {
		boolean addQuotesToFormat = false;
		if (this.format != null) {
			if (this.sdVersion == SDVersion.SDV1){
				try {
					Integer.parseInt(this.format.toString());
				} catch (NumberFormatException e){
					addQuotesToFormat = true;
				}
			}
		}
		return addQuotesToFormat;
	}


	/**
	 * @return the String equivalent to this and used for our callback format
	 */
	@Override
	public String toString()
	{
		// Layouts are SDV0(F,'R',L,W), SDv1(F,'R',L,W,'T','N') and SDv2(F,'R',L,'W','S','T','N').
		// The late type is not quoted, so fromString can split it back out only if it has no
		// comma.
		boolean addQuotesToFormat = addQuotesToFormat();
		StringBuffer ret = new StringBuffer(this.sdVersion.toString());
		ret.append('(');
		if (addQuotesToFormat){
			ret.append('\'').append(format.name()).append('\'');
		} else {
			ret.append(format.toString());
		}
		ret.append(',')
		.append(marshallName(this.role.toString()))
		.append(',').append(this.latetype)
		.append(',');
		if (this.sdVersion == SDVersion.SDV0 || this.sdVersion ==SDVersion.SDV1) {
			ret.append(this.watermarkstamp);
		}
		if (this.sdVersion == SDVersion.SDV1) {
			ret.append(',').append(marshallName(this.persistencytype))
			.append(',').append(marshallName(this.persistencyname));
		}
		if (this.sdVersion == SDVersion.SDV2) {
			ret.append(marshallName(this.watermarkstamp))
			.append(',').append(marshallName(this.synchrostamp))
			.append(',').append(marshallName(this.persistencytype))
			.append(',').append(marshallName(this.persistencyname));
		}
		ret.append(')');
		return ret.toString();
	}


	/**
	 * Build a StreamDescriptor with a string representation
	 * @param streamDescriptor The string representation
	 * @return The equivalent StreamDescriptor
	 * @throws CommonWebException The string representation was not recognized by the system
	 */
	public static StreamDescriptor fromString(String streamDescriptor) throws CommonWebException
	{
		// Null or empty input returns null instead of throwing. StreamDescriptorList relies on
		// this to skip empty segments.
		if (streamDescriptor==null || streamDescriptor.isEmpty()) return null;
		// The first four characters select the version. Input shorter than four characters throws
		// StringIndexOutOfBoundsException.
		SDVersion sdVersion = SDVersion.fromString(streamDescriptor.substring(0,4));
		if (sdVersion==null) throw new CommonWebException("Unexpected Stream Descriptor version format");
		StreamDescriptor ret = null;
		int beginIndex = 0;
		int endIndex = 0;

		String noFormat = "no Format for "+streamDescriptor;
		String noRole = "no Role for "+streamDescriptor;
		String noLateType = "no LateType for "+streamDescriptor;
		String noWaterMarkStamp = "no WaterMarkStamp for "+streamDescriptor;
		String noSynchroStamp = "no SynchroStamp for "+streamDescriptor;
		//FOR SDV1 and SDV2
		String noFileType = "no FileType for "+streamDescriptor;
		String noFileName = "no FileName for "+streamDescriptor;


		// From index 5 to the first comma should be the Format
		beginIndex = 5;
		endIndex = streamDescriptor.indexOf(',');
		if (endIndex<0) throw new CommonWebException(noFormat);
		String format = streamDescriptor.substring(beginIndex, endIndex);
		// A quoted format, which only version 1 writes, is unquoted here before being resolved.
		if ((format.startsWith("'") == true) && (format.endsWith("'") == true)) {
			format = format.substring(1, format.length()-1);
		}
		// From the first comma to the second comma should be the Role
		beginIndex = endIndex+1;
		endIndex = streamDescriptor.indexOf(',',beginIndex);
		if (endIndex<0) throw new CommonWebException(noRole);
		String role = streamDescriptor.substring(beginIndex, endIndex);
		// Fields are split on ',' without regard to quotes, so a comma inside the role, late type
		// or stamps shifts every later field.
		role = unmarshallName(role);
		// From the second comma to the third comma should be the LateType
		beginIndex = endIndex+1;
		endIndex = streamDescriptor.indexOf(',',beginIndex);
		if (endIndex<0) throw new CommonWebException(noLateType);
		String latetype = streamDescriptor.substring(beginIndex, endIndex);
		// Finaly the rest is the Watermarkstamp for Version 0
		beginIndex = endIndex+1;
		if (sdVersion == SDVersion.SDV0) {
			endIndex = streamDescriptor.indexOf(')',beginIndex);
			if (endIndex<0) throw new CommonWebException(noWaterMarkStamp);
			// parseInt failures escape as an unchecked NumberFormatException, not as
			// CommonWebException.
			int watermarkstamp = Integer.parseInt(streamDescriptor.substring(beginIndex, endIndex));
			ret = new StreamDescriptor(SDFormat.fromInt(Integer.parseInt(format)), SDRole.fromString(role), latetype, watermarkstamp);
		} else if (sdVersion == SDVersion.SDV1) {
			endIndex = streamDescriptor.indexOf(',',beginIndex);
			if (endIndex<0) throw new CommonWebException(noWaterMarkStamp);
			int watermarkstamp = Integer.parseInt(streamDescriptor.substring(beginIndex, endIndex));
			beginIndex = endIndex+1;
			endIndex = streamDescriptor.indexOf(',',beginIndex);
			if (endIndex<0) throw new CommonWebException(noFileType);
			String fileType = streamDescriptor.substring(beginIndex, endIndex);
			fileType =  unmarshallName(fileType);
			beginIndex = endIndex+1;
			// The file name runs up to the last ')', so it alone may contain commas or
			// parentheses.
			endIndex = streamDescriptor.lastIndexOf(')');
			if (endIndex<0) throw new CommonWebException(noFileName);
			String fileName = streamDescriptor.substring(beginIndex, endIndex);
			fileName = unmarshallName(fileName);
			SDFormat sdformat = null;
			try {
				sdformat = SDFormat.valueOf(format);
			} catch (IllegalArgumentException e) {
				sdformat = null;
			}
			if (null == sdformat) {
				sdformat = SDFormat.fromInt(Integer.parseInt(format));
			}
			ret = new StreamDescriptor(sdformat,
					SDRole.fromString(role), latetype, watermarkstamp, fileType, fileName);
		} else if (sdVersion == SDVersion.SDV2) {
			endIndex = streamDescriptor.indexOf(',',beginIndex);
			if (endIndex<0) throw new CommonWebException(noWaterMarkStamp);
			String watermarkstamp =  unmarshallName(streamDescriptor.substring(beginIndex, endIndex));
			beginIndex = endIndex+1;
			endIndex = streamDescriptor.indexOf(',',beginIndex);
			if (endIndex<0) {
				throw new CommonWebException(noSynchroStamp);
			}
			String synchrostamp = unmarshallName(streamDescriptor.substring(beginIndex, endIndex));
			beginIndex = endIndex+1;
			endIndex = streamDescriptor.indexOf(',',beginIndex);
			if (endIndex<0) throw new CommonWebException(noFileType);
			String fileType = unmarshallName(streamDescriptor.substring(beginIndex, endIndex));
			beginIndex = endIndex+1;
			endIndex = streamDescriptor.lastIndexOf(')');
			if (endIndex<0) throw new CommonWebException(noFileName);
			String fileName = unmarshallName(streamDescriptor.substring(beginIndex, endIndex));
			// Version 2 requires a numeric format text. Its stamps stay as unquoted strings.
			ret = new StreamDescriptor(SDFormat.fromInt(Integer.parseInt(format)),
					SDRole.fromString(role), latetype,
					watermarkstamp, synchrostamp, fileType, fileName);
		} else throw new CommonWebException("Error parsing Stream Descriptor: "+ streamDescriptor);
		return ret;
	}


	/**
	 * @return the ID of this Stream
	 */
	public String getID()
	{
		// The ID joins format, role and persistency name with no separator. Version, late type and
		// stamps do not take part.
		return this.format.toString()+this.role.toString()+this.persistencyname;
	}

	/**
	 * @param sdref An object to compare with
	 * @return true if they represent the same stream
	 */
	public boolean equals(StreamDescriptor sdref)
	{
		// This overloads equals with a StreamDescriptor parameter, so calls through Object,
		// including those made by collections, do not reach it. A null argument throws
		// NullPointerException.
		return this.getID().equals(sdref.getID());
	}

	/**
	 * @return true if this descriptor represents the main stream of an object
	 */
	public boolean isMainStream()
	{
		return this.format.equals(SDFormat.Authoring) && (this.role.equals(SDRole.Empty) || this.role.equals(SDRole.CATIAV5INV6));
	}

	/**
	 * Allows the creation of a special key to access the corresponding stream
	 * @param objectId ObjectID
	 * @return an accessable StreamKey
	 * @throws MatrixException Errors in MQL Creation
	 */
	public StreamAccessKey buildStreamKeyAccess(String objectId) throws MatrixException {
		StreamAccessKey key = null;
		// Without persistency data, the key's file format is empty. With name "part", empty type
		// and late type "udl", the file format is "part.udl", since the late-type test ignores
		// case.
		if (this.persistencyname.isEmpty() && this.persistencytype.isEmpty()) {
			key =  new StreamAccessKey(objectId,  buildMatrixFilename(objectId), buildMatrixFormat(), "");
		} else {
			StringBuilder fileFormat = new StringBuilder(this.persistencyname);
			if (!"".equals(this.persistencytype))
			{
				fileFormat.append('.').append(this.persistencytype);
			} else if (("CATDrawing".equalsIgnoreCase(this.latetype)) || ("UDL".equalsIgnoreCase(this.latetype)))
			{
				fileFormat.append('.').append(this.latetype);
			}
			key =   new StreamAccessKey(objectId,  buildMatrixFilename(objectId), buildMatrixFormat(), fileFormat.toString());
		}
		return key;
	}
}

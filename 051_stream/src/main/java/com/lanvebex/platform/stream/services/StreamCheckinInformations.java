package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.stream.SDChecksum;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.StreamDescriptorKind;

/**
 * <b>StreamCheckinInformations</b> provides the necessary information to check
 * in an associated stream descriptor.(See {@link IStreamDescriptorsCheckin} )
 * 
 */

public final class StreamCheckinInformations implements com.lanvebex.platform.model.itf.IStreamCheckinInformations

{
	private String filename;
	private String correlationID;
	private String id;
	private String watermarkStamp;
	private String synchroStamp;
	private StreamDescriptorKind streamDescriptorKind;
	private String MD5;
	private CheckInType checkinType;
	private INavBusObject object;

	public enum CheckInType

	{
		XCAD, XCAD3D, RepCATShape, Rep2D, RepCGR, RepModel, NonCATIA, Linkable, Rename, JpegThumbnail, NavRep, Extended,
		CATDocumentImage, XCAD3DRestricted, Rep2DRestricted, CATData, CATV5ArchiveDocument
	}

	public static enum LateType

	{
		CATPart, CATXCAD3DDocument, CATShape, CATProduct, CATDrawing, CATXCAD2DDocument, cgr,
		model, CATDocumentImage, CATNonCATIADocument, CATV5ArchiveDocument, LargeFileDoc,
		jpeg
	}

	/**
	 * A stream whose late type is cgr and whose format is AuthoringVisu needs its own synchro
	 * stamp. Constructors that take no synchro stamp reject that combination with this message
	 * instead of defaulting it to the watermark stamp.
	 */
	private String cgrLateType = LateType.cgr.toString();
	private String errorSynchroStampNeeded = "SynchroStamp is needed for cgr stream";
	

	/**
	 * Constructor
	 * 
	 * @param filenameArg          The full path of the local file
	 * @param idArg                physical id of the representation to which to
	 *                             attach the streamdescriptor
	 * @param correlationArg       an extra optionnal id to identify the check in
	 *                             information
	 * @param streamDescriptorKind kind of stream descriptors (ie NativeAuthoring,
	 *                             JpegImage,...)
	 * @throws CommonWebException 
	 */
	public StreamCheckinInformations(String idArg, String filenameArg, String correlationArg, SDChecksum md5Arg,
			StreamDescriptorKind streamDescriptorKind) throws CommonWebException {
		// This guard runs before any field is set, so a rejected call leaves nothing half-built. A
		// null streamDescriptorKind or late type fails here with a NullPointerException.
		if(streamDescriptorKind.getLatetype().equals(cgrLateType) && streamDescriptorKind.getFormat() == SDFormat.AuthoringVisu) {
			throw new CommonWebException(errorSynchroStampNeeded);
		}
		id = idArg;
		filename = filenameArg;
		correlationID = correlationArg;
		this.streamDescriptorKind = streamDescriptorKind;
		// The watermark stamp keeps the checksum's tagged string form, and the synchro stamp
		// defaults to the same value. MD5 below keeps only the bare checksum value.
		watermarkStamp = md5Arg.toString();
		synchroStamp = watermarkStamp;
		checkinType = null;
		MD5 = md5Arg.getChecksumValue();
		object = null;
	}
	/**
	 * Constructor
	 * 
	 * @param filenameArg          The full path of the local file
	 * @param correlationArg       an extra optionnal id to identify the check in
	 *                             information
	 * @param md5Arg               md5 of the file
	 * @param streamDescriptorKind kind of stream descriptors (ie NativeAuthoring,
	 *                             JpegImage,...)
	 */
	public StreamCheckinInformations(String idArg, String filenameArg, String correlationArg, SDChecksum md5Arg,
			String synchroStampArg, StreamDescriptorKind streamDescriptorKind)  {
		id = idArg;
		filename = filenameArg;
		correlationID = correlationArg;
		this.streamDescriptorKind = streamDescriptorKind;
		watermarkStamp = md5Arg.toString();
		// A null or empty synchro stamp falls back to the watermark stamp.
		if (synchroStampArg == null || synchroStampArg.isEmpty())
			synchroStamp = watermarkStamp;
		else {
			// A stamp that does not contain the MD5 kind name is treated as a bare value and
			// wrapped in an MD5 SDChecksum. A stamp that contains the name anywhere is kept
			// unchanged.
			if (!synchroStampArg.contains(SDChecksum.ChecksumKind.MD5.toString()))
				synchroStamp = new SDChecksum(synchroStampArg, SDChecksum.ChecksumKind.MD5).toString();
			else
				synchroStamp = synchroStampArg;

		}
		checkinType = null;
		MD5 = md5Arg.getChecksumValue();
		object = null;
	}
	public StreamCheckinInformations(String idArg, String filenameArg, String correlationArg, String md5Arg,
			StreamDescriptorKind streamDescriptorKind) throws CommonWebException {
		if(streamDescriptorKind.getLatetype().equals(cgrLateType) && streamDescriptorKind.getFormat() == SDFormat.AuthoringVisu) {
			throw new CommonWebException(errorSynchroStampNeeded);
		}
		id = idArg;
		filename = filenameArg;
		correlationID = correlationArg;
		this.streamDescriptorKind = streamDescriptorKind;
		// The bare MD5 string is wrapped to build the tagged watermark stamp. The MD5 field still
		// stores the string exactly as passed.
		watermarkStamp = new SDChecksum(md5Arg, SDChecksum.ChecksumKind.MD5).toString();
		synchroStamp = watermarkStamp;
		checkinType = null;
		MD5 = md5Arg;
		object = null;
	}
	
	public StreamCheckinInformations(String idArg, String filenameArg, String correlationArg, String md5Arg, 
			String synchroStampArg, StreamDescriptorKind streamDescriptorKind) {
		id = idArg;
		filename = filenameArg;
		correlationID = correlationArg;
		this.streamDescriptorKind = streamDescriptorKind;
		watermarkStamp = new SDChecksum(md5Arg, SDChecksum.ChecksumKind.MD5).toString();
		
		// The synchro stamp argument is used only for the cgr AuthoringVisu kind. Every other kind
		// ignores it and takes the watermark stamp. For the cgr kind, a null argument is stored as
		// null.
		synchroStamp = streamDescriptorKind.getLatetype().equals(cgrLateType) && streamDescriptorKind.getFormat() == SDFormat.AuthoringVisu ? 
				synchroStampArg : watermarkStamp;
		checkinType = null;
		MD5 = md5Arg;
		object = null;
	}
	
	/**
	 * Constructor
	 * 
	 * @param objectArg            object to which associate the streamdescriptor
	 * @param filenameArg          The full path of the local file
	 * @param correlationArg       an extra optionnal id to identify the check in
	 *                             information
	 * @param md5Arg               md5 of the file
	 * @param streamDescriptorKind kind of stream descriptors (ie NativeAuthoring,
	 *                             JpegImage,...)
	 * @throws CommonWebException 
	 */
	public StreamCheckinInformations(INavBusObject objectArg, String filenameArg, String correlationArg,
			SDChecksum md5Arg, StreamDescriptorKind streamDescriptorKind) throws CommonWebException {
		if(streamDescriptorKind.getLatetype().equals(cgrLateType) && streamDescriptorKind.getFormat() == SDFormat.AuthoringVisu) {
			throw new CommonWebException(errorSynchroStampNeeded);
		}
		// The id comes from the object's oxid, so objectArg must implement IOxIdentifiable.
		// Otherwise the cast throws ClassCastException. A null objectArg throws
		// NullPointerException.
		id = ((IOxIdentifiable) objectArg).getOxid().getId();
		filename = filenameArg;
		correlationID = correlationArg;
		this.streamDescriptorKind = streamDescriptorKind;
		watermarkStamp = md5Arg.toString();
		synchroStamp = watermarkStamp;
		checkinType = null;
		MD5 = md5Arg.getChecksumValue();
		object = objectArg;
	}
	
	/**
	 * Constructor
	 * 
	 * @param objectArg            object to which associate the streamdescriptor
	 * @param filenameArg          The full path of the local file
	 * @param correlationArg       an extra optionnal id to identify the check in
	 *                             information
	 * @param md5Arg               md5 of the file
	 * @param streamDescriptorKind kind of stream descriptors (ie NativeAuthoring,
	 *                             JpegImage,...)
	 * @throws CommonWebException 
	 */
	public StreamCheckinInformations(INavBusObject objectArg, String filenameArg, String correlationArg,
			String md5Arg, StreamDescriptorKind streamDescriptorKind) throws CommonWebException {
		if(streamDescriptorKind.getLatetype().equals(cgrLateType) && streamDescriptorKind.getFormat() == SDFormat.AuthoringVisu) {
			throw new CommonWebException(errorSynchroStampNeeded);
		}
		id = ((IOxIdentifiable) objectArg).getOxid().getId();
		filename = filenameArg;
		correlationID = correlationArg;
		this.streamDescriptorKind = streamDescriptorKind;
		watermarkStamp = new SDChecksum(md5Arg, SDChecksum.ChecksumKind.MD5).toString();
		synchroStamp = watermarkStamp;
		checkinType = null;
		MD5 = md5Arg;
		object = objectArg;
	}

	/**
	 * Constructor
	 * 
	 * @param objectArg            object to which associate the streamdescriptor
	 * @param filenameArg          The full path of the local file
	 * @param correlationArg       an extra optionnal id to identify the check in
	 *                             information
	 * @param md5Arg               md5 of the file
	 * @param  synchroStamp
	 * @param streamDescriptorKind kind of stream descriptors (ie NativeAuthoring,
	 *                             JpegImage,...)
	 */
	public StreamCheckinInformations(INavBusObject objectArg, String filenameArg, String correlationArg,
			String md5Arg, String synchroStamp, StreamDescriptorKind streamDescriptorKind)  {
		id = ((IOxIdentifiable) objectArg).getOxid().getId();
		filename = filenameArg;
		correlationID = correlationArg;
		this.streamDescriptorKind = streamDescriptorKind;
		watermarkStamp = new SDChecksum(md5Arg, SDChecksum.ChecksumKind.MD5).toString();
		// This follows the same rule as the id-based form: the synchro stamp parameter counts only
		// for the cgr AuthoringVisu kind, and other kinds use the watermark stamp.
		this.synchroStamp = streamDescriptorKind.getLatetype().equals(cgrLateType) && streamDescriptorKind.getFormat() == SDFormat.AuthoringVisu ?
				synchroStamp :  watermarkStamp;
		checkinType = null;
		MD5 = md5Arg;
		object = objectArg;
	}
	/**
	 * Constructor
	 * 
	 * @param object               object to which associate the streamdescriptor
	 * @param filenameArg          The full path of the local file
	 * @param correlationArg       an extra optionnal id to identify the check in
	 *                             information
	 * @param checksum             {@link SDChecksum} of the file
	 * @param synchroStampArg
	 * @param streamDescriptorKind kind of stream descriptors (ie NativeAuthoring,
	 *                             JpegImage,...)
	 */
	public StreamCheckinInformations(INavBusObject object, String filenameArg, String correlationArg,
			SDChecksum checksum, String synchroStampArg, StreamDescriptorKind streamDescriptorKind)  {
		this.id = ((IOxIdentifiable) object).getOxid().getId();
		this.filename = filenameArg;
		this.correlationID = correlationArg;
		this.streamDescriptorKind = streamDescriptorKind;
		this.watermarkStamp = checksum.toString();
		// A null or empty stamp falls back to the watermark. A stamp without the MD5 kind name is
		// wrapped, and one that already has it is kept as is.
		if (synchroStampArg == null || synchroStampArg.isEmpty())
			this.synchroStamp = watermarkStamp;
		else {
			if (!synchroStampArg.contains(SDChecksum.ChecksumKind.MD5.toString()))
				this.synchroStamp = new SDChecksum(synchroStampArg, SDChecksum.ChecksumKind.MD5).toString();
			else
				this.synchroStamp = synchroStampArg;
		}

		this.checkinType = null;
		this.MD5 = checksum.getChecksumValue();
		this.object = object;
	}

	/**
	 * @return the representation physical id
	 */
	public String getPhysicalID() {
		// When an object is set, its oxid wins over the stored id. Calling setObject later
		// therefore changes the id returned here and by getID.
		return (object != null ? ((IOxIdentifiable) object).getOxid().getId() : id);
	}

	@Override
	public String getID() {
		return (object != null ? ((IOxIdentifiable) object).getOxid().getId() : id);
	}

	/**
	 * @return the file to check in
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @return the id to correlate the checkin informations
	 */
	public String getCorrelationID() {
		return correlationID;
	}

	/**
	 * @return the stream descriptor kind
	 */
	public StreamDescriptorKind getStreamDescriptorKind() {
		return streamDescriptorKind;
	}
	/**
	 * @return the watermark stamp
	 */
	public String getWatermarkStamp() {
		return watermarkStamp;
	}
	
	/**
	 * @return the synchro stamp
	 */
	public String getSynchroStamp() {
		return synchroStamp;
	}

	public String getPersistencyName() {
		return streamDescriptorKind.getPersistencyName();
	}

	public String getPersistencyType() {
		return streamDescriptorKind.getPersistencyType();
	}

	/**
	 * Every constructor leaves checkinType null until this setter is called. toString leaves it
	 * out while it is null.
	 */
	public void setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType checkinType) {
		this.checkinType = checkinType;
	}

	public com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType getCheckInType() {
		return checkinType;
	}
	/**
	 * @return the md5 string
	 */
	public String getMD5() {
		return MD5;
	}
	
	@Override
	public INavBusObject getObject() {
		return object;
	}
	
	/**
	 * The object replaces the one given at construction, and it is also used for the id getters
	 * and toString. Only id is left unchanged.
	 */
	public void setObject(INavBusObject object) {
		this.object = object;
	}
	
	/**
	 *
	 * Print streamdescriptor informations
	 */

	@Override
	public String toString()

	{

		StringBuilder strBuild = new StringBuilder();
		// With an object set, the whole oxid is printed instead of the stored id.
		if (object != null)
			strBuild.append("rep = [").append(((IOxIdentifiable) object).getOxid());
		else
			strBuild.append("rep = [").append(id);
		strBuild.append("], kind = [").append(streamDescriptorKind.toString()).append("], filename = [")
				.append(filename).append("], watermarkstamp = [").append(watermarkStamp).append("], synchroStamp = [").append(synchroStamp);
		if (checkinType != null)
			strBuild.append("], checkinType = [").append(checkinType.toString());

		return strBuild.append("]").toString();
	}
}

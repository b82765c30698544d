/*
 * Reads the stream descriptors stored on representations, picks the one a caller needs and turns
 * it into a StreamFormat. retrieveStreamFormat goes through retrieveStreamDescriptor, which
 * fetches the descriptor list for one physical id and selects by format number.
 * getStreamDescriptorFromNature instead works on a list already fetched, for example by
 * retrieveStreamDescriptorAttributeValuesFromNavBus, and selects by checkout nature. Both
 * selections can end with two candidate descriptors and use the CATIAV5INV6 and Empty roles to
 * choose between them. The remaining helpers write a new update stamp on an object and reduce a
 * cid to its leading id.
 */
package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.StreamFormat;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.SDRole;
import com.lanvebex.platform.stream.implementation.StreamDescriptor;
import com.lanvebex.platform.stream.implementation.StreamDescriptorList;
import com.lanvebex.platform.stream.implementation.StreamDescriptorServices;
import com.lanvebex.platform.stream.services.StreamCheckoutInformations.CheckOutType;

import java.io.InvalidClassException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.UUID;

/**
 * 
 * Class with utility method regarding Stream management
 *
 */
public class StreamServices {

	static final String V_HasPGPRep = "V_hasPGPRep";
	public static final String Physicalid = "physicalid";
	public static final String stream_descriptors = "StreamDescriptors";
	/**
	 * Matches only a whole string of exactly 32 uppercase hexadecimal characters; lowercase
	 * letters fail because the class lists A-F only.
	 */
	protected final static Pattern _uuid_pattern = Pattern.compile("[0-9A-F]{32}");

	/**
	 * Mutable pair returned by retrieveStreamFormat, so the caller gets both the built format and
	 * the descriptor it was built from.
	 */
	public static class StreamFormatAndAuthoringSD {

		public StreamFormat streamFormat;
		public StreamDescriptor streamDescriptor;

		public StreamFormatAndAuthoringSD(StreamFormat streamFormat, StreamDescriptor streamDescriptor) {
			this.streamFormat = streamFormat;
			this.streamDescriptor = streamDescriptor;
		}
	}

	/*
	 * Retrieves the stream format and its stream descriptor for the given format
	 * number on a representation
	 */
	public static StreamFormatAndAuthoringSD retrieveStreamFormat(Context context, String physicalid, int formatNumber,
			boolean isInv6Object) throws CommonWebException {
		// A null or empty id is rejected before any database access is attempted.
		if (physicalid == null || physicalid.equals(""))
			throw new CommonWebException("Can't retrieve any StreamDescriptor from a rep with an empty pid");

		StreamFormat streamFormat = null;
		StreamDescriptor streamDescriptor = null;
		// Any failure inside this block, including no descriptor being selected for the format, is
		// reported as the single CommonWebException below, which names only the format number.
		try {
			streamDescriptor = retrieveStreamDescriptor(context, physicalid, formatNumber, isInv6Object);

			// The format id is the decimal text of the requested number, so format 3 becomes "3";
			// the role and late type come from the descriptor.
			streamFormat = new StreamFormat(Integer.toString(formatNumber), streamDescriptor.getMarshallRole(),
					streamDescriptor.getLateType());

			String filename = streamDescriptor.getPersistencyName();
			String filetype = streamDescriptor.getPersistencyType();
			streamFormat.setFilename(filename);
			streamFormat.setFiletype(filetype);

		} catch (Exception e) {
			throw (new CommonWebException(
					"Failed to retrieve the stream descriptor of the xCAD Private Representation of Format : "
							+ formatNumber));
		}
		return new StreamFormatAndAuthoringSD(streamFormat, streamDescriptor);
	}

	@SuppressWarnings("unchecked")
	private static StreamDescriptor retrieveStreamDescriptor(Context context, String pid, int formatnumber,
			boolean isInv6Object) {

		StreamDescriptor sd = null;
		StreamDescriptor sdInv5 = null;
		StreamDescriptor sdInv6 = null;
		// The lookup service takes a list of ids, so the single pid is wrapped in a list and only
		// the first returned descriptor list is read.
		List<String> physicalids = new ArrayList<>();
		physicalids.add(pid);
		try {
			StreamDescriptorList sds = StreamDescriptorServices
					.retrieveStreamDescriptorAttributeValues(context, physicalids).get(0);
			// Non-extended descriptors of the requested format fill sdInv5 first and sdInv6
			// second; a third match would replace sdInv6. EXTENDED descriptors never take part.
			for (StreamDescriptor sddesc : sds) {
				int formatPresent = sddesc.getFormat().toInt();
				if (formatPresent == formatnumber) {
					if (!sddesc.getRole().equals(SDRole.EXTENDED)) {
						if (sdInv5 == null) {
							sdInv5 = sddesc;
						} else {
							sdInv6 = sddesc;
						}
					}
				}
			}

			// A single candidate is used whatever isInv6Object says. For a pair, one role must be
			// CATIAV5INV6 and the other Empty: an object in V6 gets the CATIAV5INV6 descriptor and
			// any other object gets the Empty one. For example, sdInv5 Empty and sdInv6
			// CATIAV5INV6 with isInv6Object false yields sdInv5.
			if (sdInv6 == null) {
				sd = sdInv5;
			} else if (sdInv6.getRole().equals(SDRole.CATIAV5INV6) && sdInv5.getRole().equals(SDRole.Empty)) {
				if (isInv6Object) {
					sd = sdInv6;
				} else {
					sd = sdInv5;
				}
			} else if (sdInv5.getRole().equals(SDRole.CATIAV5INV6) && sdInv6.getRole().equals(SDRole.Empty)) {
				if (isInv6Object) {
					sd = sdInv5;
				} else {
					sd = sdInv6;
				}
			}

			// sd is still null here when no descriptor matched, or when a pair has any other
			// combination of roles.
			if (sd == null) {
				throw new CommonWebException(
						"Not able to retrieve the Stream Descriptor of format " + formatnumber + " on the representation");
			}

		} catch (MatrixException ex) {
		} catch (CommonWebException wex) {
		}

		return sd;
	}

	public static void updateStampUpdate(Context context, INavBus navBus) throws CommonWebException{
		Map<String, String> realnewAttributesValue = new HashMap<String, String>();
		// A fresh hex UUID is written on each call, so the stamp changes on every update even if
		// nothing else on the object did.
		realnewAttributesValue.put("updatestamp", UUID.getNewUUIDHEXString());
		try {
			Map<INavBus, Map<String, String>> newBusModelerAttributes = new HashMap<>();
			newBusModelerAttributes.put(navBus, realnewAttributesValue);
			MdAuthoringBaseServices.setNavBusModelerAttributes(context, newBusModelerAttributes);
		} catch (Exception ex) {
			// The object's oxid goes into the message and the original exception is kept as the
			// cause.
			throw new CommonWebException("Error while updating updatestamp on the object " + ((IOxIdentifiable) navBus).getOxid().toString(), ex);
		}

	}
	
	/**
	 * 
	 * Retrieve the {@link StreamDescriptorList} on a representation physical ID
	 * 
	 * @param context The context to be used.
	 * @param repPid  List of Representations physical IDs
	 * @return A map with physical ID as key and {@link StreamDescriptorList} as value
	 * @throws MatrixException
	 * @throws CommonWebException
	 */
	@Deprecated
	public static Map<String, StreamDescriptorList> retrieveStreamDescriptorAttributeValues(Context context, List<String> repPid)
			throws MatrixException, CommonWebException {
		Map<String, StreamDescriptorList> result = new HashMap<String, StreamDescriptorList>();
		List<String> iibs_to_get = MdConstants.compute_MIB_ID();
		// The stream descriptor attribute is appended to the MIB attribute list so that one query
		// returns it together with the other attributes read below.
		iibs_to_get.add(stream_descriptors);

		// retrieve representations attributes from the pids
		List<Map<String, String>> rep_atts_from_2pids = NavigationTemplates.getAttributesFromBusinessObjects(context,
				repPid, iibs_to_get);
		
		// The i-th attribute map is paired with the i-th pid, so the query must return its rows in
		// the order of repPid.
		for (int i = 0; i < repPid.size(); i++) {
			Map<String, String> attrs = rep_atts_from_2pids.get(i);
			String wpid = repPid.get(i);

			String repattr = attrs.get(stream_descriptors);
			// Builds the contenturl/attachedbranch form of the id: contenturl "ab12" and branch
			// "main" give "ab12/main", and a pid "AB12/MAIN" matches it because the comparison
			// ignores case.
			String repattrpid = attrs.get("contenturl") + "/" + attrs.get("attachedbranch");

			// test if initial pid was contenturl/attachedbranch
			if ((attrs.get("contenturl") != null) && (wpid.equalsIgnoreCase(repattrpid))) {
				result.put(wpid, StreamDescriptorList.fromString(repattr));
				continue;
			}

			// test if initial pid was the physicalid of the rep
			if ((attrs.get(Physicalid) != null) && (wpid.equalsIgnoreCase(attrs.get(Physicalid)))) {
				result.put(wpid, StreamDescriptorList.fromString(repattr));
				continue;
			}
		}
		// A pid that matches neither form gets no entry in the returned map.
		return result;
	}
	
	public static Map<INavBusObject, StreamDescriptorList> retrieveStreamDescriptorAttributeValuesFromNavBus(Context context, List<INavBusObject> listobjects) throws MatrixException, CommonWebException {

		Map<INavBusObject, StreamDescriptorList> result = new HashMap<>();
		
		// Only the stream descriptor attribute is requested here.
		List<String> iibs_to_get = Arrays.asList(stream_descriptors);

		Map<INavBus, Map<String, String>> attributesFromBusinessObjects = MdNavigationBaseServices
				.getNavBusModelerAttributes(context, new ArrayList<>(listobjects), iibs_to_get);

		// Keys come from the returned map, not from listobjects, and are cast back to
		// INavBusObject; an object the service leaves out of its map gets no entry.
		for (INavBus navbus : attributesFromBusinessObjects.keySet()) {

			Map<String, String> attrs = attributesFromBusinessObjects.get(navbus);

			String repattr = attrs.get(stream_descriptors);
			result.put((INavBusObject)navbus, StreamDescriptorList.fromString(repattr));
		}
		return result;
	}
	// utils
	
	public static StreamDescriptor getStreamDescriptorFromNature(StreamDescriptorList streamdescriptorlist, 
			CheckOutType checkoutnature, String EXT_Filename) {
		
		// Single-choice natures keep the last matching descriptor, because later matches overwrite
		// StreamDescritptorToChoose. Authoring and Linkable instead collect up to two candidates,
		// filling authoringInv5 and then authoringInv6.
		StreamDescriptor StreamDescritptorToChoose = null;
		StreamDescriptor authoringInv5 = null;
		StreamDescriptor authoringInv6 = null;

		for(StreamDescriptor descriptor : streamdescriptorlist){
			switch(checkoutnature){
			// Authoring and Linkable use the same filter, Authoring format with the EXTENDED,
			// DerivedFromCollaborative and Collaborative roles excluded; they differ only in the
			// choice made after the loop.
			case Authoring :
				if(descriptor.getFormat().equals(SDFormat.Authoring) && !descriptor.getRole().equals(SDRole.EXTENDED) 
						&& !descriptor.getRole().equals(SDRole.DerivedFromCollaborative) && !descriptor.getRole().equals(SDRole.Collaborative)){
					if (authoringInv5 == null) {
						authoringInv5 = descriptor;
					}
					else {
						authoringInv6 = descriptor;
					}
				}					
				break;
			case Linkable :
				if(descriptor.getFormat().equals(SDFormat.Authoring) && !descriptor.getRole().equals(SDRole.EXTENDED) 
						&& !descriptor.getRole().equals(SDRole.DerivedFromCollaborative) && !descriptor.getRole().equals(SDRole.Collaborative)){
					if (authoringInv5 == null) {
						authoringInv5 = descriptor;
					}
					else {
						authoringInv6 = descriptor;
					}
				}					
				break;
			case Visualizable :
				// Unlike the authoring filter, this one does not exclude the Collaborative role.
				if(descriptor.getFormat().equals(SDFormat.AuthoringVisu) && !descriptor.getRole().equals(SDRole.DerivedFromCollaborative) 
						&& !descriptor.getRole().equals(SDRole.EXTENDED))
					StreamDescritptorToChoose = descriptor;
				break;
			case Extended :
				if(descriptor.getFormat().equals(SDFormat.Authoring) && descriptor.getRole().equals(SDRole.EXTENDED)){
					// The name compared is persistency name, dot, persistency type, so name "part"
					// with type "bin" matches EXT_Filename "part.bin" only exactly, case included.
					String localname = descriptor.getPersistencyName() + "." + descriptor.getPersistencyType();
					if(localname.equals(EXT_Filename)){
						StreamDescritptorToChoose = descriptor;
					}
				}
				break;
			case ExtendedVisu :
				if(descriptor.getFormat().equals(SDFormat.AuthoringVisu) && descriptor.getRole().equals(SDRole.EXTENDED)){
					String localname = descriptor.getPersistencyName() + "." + descriptor.getPersistencyType();
					if(localname.equals(EXT_Filename)){
						StreamDescritptorToChoose = descriptor;
					}
				}
				break;
			case JpegThumbnail :
				if(descriptor.getFormat().equals(SDFormat.JpegThumbnail)){
					StreamDescritptorToChoose = descriptor;
				}
				break;
			case NavRep :
				if(descriptor.getFormat().equals(SDFormat.NavRep)){
					StreamDescritptorToChoose = descriptor;
				}
				break;
			// Web output is an Authoring-format descriptor with the Web role; as the last case it
			// needs no break.
			case WebFormat :
				if(descriptor.getFormat().equals(SDFormat.Authoring) 
						&& descriptor.getRole().equals(SDRole.Web)){
					StreamDescritptorToChoose = descriptor;
				}
			}
		}
		
		// With no authoring candidate, the single-choice result above is returned. With one
		// candidate, Authoring gets it and Linkable gets null. With a CATIAV5INV6/Empty pair,
		// Linkable takes the CATIAV5INV6 descriptor and Authoring the Empty one. In any other pair,
		// Authoring takes the first and Linkable the second.
		if (authoringInv5 == null) {
			return StreamDescritptorToChoose;
		}
		else if (authoringInv6 == null) {
			if (checkoutnature.equals(CheckOutType.Linkable)) {
				return null;
			}
			
			StreamDescritptorToChoose = authoringInv5;
		}
		else if ((authoringInv6.getRole().equals(SDRole.CATIAV5INV6)) && (authoringInv5.getRole().equals(SDRole.Empty))) {
			if (checkoutnature.equals(CheckOutType.Linkable)) {
				StreamDescritptorToChoose = authoringInv6;
			}
			else {
				StreamDescritptorToChoose = authoringInv5;
			}
		}
		else if ((authoringInv5.getRole().equals(SDRole.CATIAV5INV6)) && (authoringInv6.getRole().equals(SDRole.Empty))) {
			if (checkoutnature.equals(CheckOutType.Linkable)) {
				StreamDescritptorToChoose = authoringInv5;
			}
			else {
				StreamDescritptorToChoose = authoringInv6;
			}
		}
		else if (checkoutnature.equals(CheckOutType.Linkable)) {
			StreamDescritptorToChoose = authoringInv6;
		}
		else {
			StreamDescritptorToChoose = authoringInv5;
		}
		
		return StreamDescritptorToChoose;
	}
	
	
	/**
	 * Returns the input unchanged when it is already a bare 32-character uppercase uuid. Otherwise
	 * it removes every "cid:" and keeps the text before the first slash, so "cid:AB12/3" becomes
	 * "AB12". An input without a slash makes indexOf return -1, and substring then throws.
	 */
	public static String getUUIDFromId(String cid) {
        if (_uuid_pattern.matcher(cid).matches()) return cid; // If already a uuid then just return the given string
        String id = cid.replace("cid:", "");
        int osizeid = id.indexOf("/");
        id = id.substring(0, osizeid);
        return id;
	}
	
	public static StreamFormat getStreamFormatFromStreamDescriptor(StreamDescriptor streamdescriptor) {
		// Builds the same StreamFormat as retrieveStreamFormat, but takes the format number from
		// the descriptor itself instead of from the caller.
		StreamFormat streamFormat = new StreamFormat(Integer.toString(streamdescriptor.getFormat().toInt()), streamdescriptor.getMarshallRole(), streamdescriptor.getLateType());
		String filename = streamdescriptor.getPersistencyName();
		String filetype = streamdescriptor.getPersistencyType();
		try {
			streamFormat.setFilename(filename);
			streamFormat.setFiletype(filetype);
		} catch (InvalidClassException ie) {
		}
		return streamFormat;
	}
}

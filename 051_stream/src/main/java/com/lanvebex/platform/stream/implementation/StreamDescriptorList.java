package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.stream.SDFormat;
import com.lanvebex.platform.stream.SDRole;
import com.lanvebex.platform.stream.StreamDescriptorKind;

import java.util.ArrayList;

/**
 * This structure is a simple ArrayList of one or several StreamDescriptor
 *
 */
public class StreamDescriptorList extends ArrayList<StreamDescriptor> {

	// ----------------------------------------
	// Statics
	// ----------------------------------------
	private static final String m_sdSeparator = ":";


	/**
	 * Converts to a list
	 *
	 * @param streamDescriptorList the StreamDescriptor string list
	 * @return a StreamDescriptorList
	 * @throws CommonWebException if an error occurs during parsing
	 */
	public static StreamDescriptorList fromString(String streamDescriptorList) throws CommonWebException {
		StreamDescriptorList ret = new StreamDescriptorList();
		// A ':' inside any field would split a descriptor in two. Empty segments parse to null and
		// are skipped, so "" gives an empty list. Null input throws NullPointerException.
		String[] values = streamDescriptorList.split("\\"+m_sdSeparator);
		for(String streamDescriptor : values){
			StreamDescriptor sd = StreamDescriptor.fromString(streamDescriptor);
			if(sd!=null){
				ret.add(sd);
			}
		}
		return ret;
	}



	/* (non-Javadoc)
	 * @see java.util.AbstractCollection#toString()
	 */
	@Override
	public String toString() {
		// Writes the reverse of fromString: descriptors joined by ':' with no leading or trailing
		// separator.
		StringBuilder stringBuilder = new StringBuilder();
		for(int i=0;i<this.size();i++) {
			if(i!=0) {
				stringBuilder.append(m_sdSeparator );
			}
			StreamDescriptor streamDescriptor = this.get(i);
			stringBuilder.append(streamDescriptor.toString());
		}
		return stringBuilder.toString();
	}

	/**
	 * @param kind Component from which we search the index
	 * @return index poisition in list for hit component
	 */
	public int indexOf(StreamDescriptorKind kind)
	{
		// The first match is looked up again with ArrayList.indexOf, which compares through
		// Object.equals, not the overload above. No match looks up null and gives -1. Unknown
		// format or role, and a null persistency type or name, match anything. Version 0 entries
		// ignore the persistency filters. A null late type in kind throws NullPointerException.
		return this.indexOf(this.stream()
				.filter(sd -> ((sd.getFormat() == kind.getFormat()) || (kind.getFormat() == SDFormat.Unknown)))
				.filter(sd -> ((sd.getRole() == kind.getRole()) || (kind.getRole() == SDRole.Unknown)))
				.filter(sd -> ((kind.getLatetype().equals(sd.getLateType())) ||
						("CATNonCATIADocument".equals(kind.getLatetype()) && "CATDocumentImage".equals(sd.getLateType()))))
				.filter(sd -> ((sd.getSDVersion() == StreamDescriptor.SDVersion.SDV0) ||
						(kind.getPersistencyType() == null) ||
						kind.getPersistencyType().equalsIgnoreCase(sd.getPersistencyType())))
				.filter(sd -> ((sd.getSDVersion() == StreamDescriptor.SDVersion.SDV0) ||
						(kind.getPersistencyName() == null) ||
						kind.getPersistencyName().equals(sd.getPersistencyName())))
				.findFirst().orElse(null));
	}

	/**
	 * @param kind Component from which we search the index
	 * @return index poisition in list for hit component using Format and Role only
	 */
	public int indexOfBasedOnKey(StreamDescriptorKind kind)
	{
		// A null format or role in kind gives -1. For EXTENDED on non-version-0 entries, a
		// persistency name in kind must also match.
		if (kind.getFormat() == null || kind.getRole() == null) return -1;
		for (int i = 0 ; i < this.size() ; i++)
		{
			StreamDescriptor	sd = this.get(i);
			if ((kind.getFormat() == sd.getFormat()) && (kind.getRole() == sd.getRole())) {
				if (kind.getRole().equals(SDRole.EXTENDED) && sd.getSDVersion() != StreamDescriptor.SDVersion.SDV0 ) {
					if (kind.getPersistencyName() != null && !kind.getPersistencyName().equals(sd.getPersistencyName())) {
						continue;
					}
				}
				return i;
			}
		}
		return (-1);
	}
}

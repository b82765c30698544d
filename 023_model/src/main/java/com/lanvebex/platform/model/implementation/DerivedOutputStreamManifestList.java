/*
 * Holds an ordered list of stream manifests plus a version string, and converts it to and from
 * text: a version tag followed by one file-tag pair per manifest. fromString reads the version,
 * cuts the text from the first opening file tag to the last closing one, splits it and hands each
 * piece to DerivedOutputStreamManifest.fromString. The two lookup methods find a manifest by
 * filename and format.
 */
package com.lanvebex.platform.model.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.DerivedOutputStreamKey;

import java.util.ArrayList;

public class DerivedOutputStreamManifestList extends ArrayList<DerivedOutputStreamManifest> {

	private static final String m_doVersionBegin = "<DerivedOuptutVersion>";
	private static final String m_doVersionEnd = "</DerivedOuptutVersion>";
	private static final String m_fileBegin = "< file>";
	private static final String m_fileEnd = "< /file>";
	private static final String m_DefaultVersion = "1.0";
	
	/**
	 * Per list, so each list's toString writes the version from the fromString call that built it.
	 */
	private String version = null;
	
	public DerivedOutputStreamManifestList() {
		super();
	}

	/**
	 * Parse a String to create a DerivedOutputStreamManifestList
	 * @param 	dostrDerivedOuptut String
	 *
	 * @throws  CommonWebException Error in parsing one of the encapsulated manifests
	 */
	public static DerivedOutputStreamManifestList fromString(String dostrDerivedOuptut) throws CommonWebException {
		DerivedOutputStreamManifestList dostrList = new DerivedOutputStreamManifestList();
		
		if (dostrDerivedOuptut == null || dostrDerivedOuptut.isEmpty()) {
			// Null or empty input gives an empty list with its version set to "1.0".
			dostrList.version = m_DefaultVersion;
			return dostrList;
		}

		int fileBegining = -1;
		int fileEnd = -1;		
		int versionBegining = -1;
		int versionEnd = -1;

		String sMulti = "";
		versionBegining = dostrDerivedOuptut.indexOf(m_doVersionBegin);
		versionEnd = dostrDerivedOuptut.indexOf(m_doVersionEnd);
		// A missing closing version tag makes substring throw an unchecked
		// StringIndexOutOfBoundsException here, outside any CommonWebException.
		dostrList.version = dostrDerivedOuptut.substring(versionBegining + m_doVersionBegin.length(), versionEnd);
		
		fileBegining = dostrDerivedOuptut.indexOf(m_fileBegin);
		fileEnd = dostrDerivedOuptut.lastIndexOf(m_fileEnd);
		// Text with a version but no file tags yields an empty list carrying that version.
		if ( fileBegining == -1 || fileEnd == -1) return dostrList;
		
		sMulti = dostrDerivedOuptut.substring(fileBegining + m_fileBegin.length(), fileEnd );
		// Example: "< file>A< /file>< file>B< /file>" gives body "A< /file>< file>B" and pieces A
		// and B; an empty body splits to one empty piece, which parses to null and is skipped. Any
		// piece that fails to parse aborts the whole list.
		String[] arrayList = sMulti.split(m_fileEnd+m_fileBegin);
		//Check there is some encapsulated DO
		for (String sDO : arrayList) {
			DerivedOutputStreamManifest doDO = null;
			doDO = DerivedOutputStreamManifest.fromString(sDO,dostrList.version);
			if (doDO != null) dostrList.add(doDO);
		}
		
		return dostrList;
	}
 
	public String toString()
	{
		StringBuilder sbDOList = new StringBuilder(m_doVersionBegin);
		// A list built with the public constructor has a null version, which StringBuilder writes
		// as the text "null", and fromString would then read "null" back as the version.
		sbDOList.append(version);
		sbDOList.append(m_doVersionEnd);
		
		for(int i = 0; i < this.size(); i++)
		{
			sbDOList.append(m_fileBegin);
			sbDOList.append(this.get(i).toString());
			sbDOList.append(m_fileEnd);
		}
		return sbDOList.toString();
	}


	public int getIndexEquivalentStreamManifest(DerivedOutputStreamManifest otherManifest) {
		int nbRecords = this.size();
		int index = 0;
		// Returns the first match; breaking leaves index at the match, while a full run leaves it
		// at size, turned into -1 below, so an empty list gives -1.
		for(index=0; index < nbRecords; index++)
		{
			DerivedOutputStreamManifest localManifest = this.get(index);
			if (otherManifest.getFilename().equals(localManifest.getFilename()) && otherManifest.getFormat().equals( localManifest.getFormat()) )
			{ 
				break;
			}
		}
		// don't find any matching DOStreamManifest
		if (index == nbRecords)
		{
			index = -1;
		}
		
		return index;
	}

	public int getIndexEquivalentStreamKey(DerivedOutputStreamKey streamKey) {
		int nbRecords = this.size();
		int index = 0;
		for(index=0; index < nbRecords; index++)
		{
			DerivedOutputStreamManifest localManifest = this.get(index);
			// Same search, comparing the key's filename and format with each manifest's.
			if (streamKey.getFilename().equals(localManifest.getFilename()) && streamKey.getFormat().equals(localManifest.getFormat()) )
			{ 
				break;
			}
		}
		// don't find any matching DOStreamManifest
		if (index == nbRecords)
		{
			index = -1;
		}
		return index;
	}

}

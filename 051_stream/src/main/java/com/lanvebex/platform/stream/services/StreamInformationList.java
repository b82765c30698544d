/*
 * Holds the streams of one representation and answers lookups by stream type. Each single-stream
 * getter goes through one private filter over the list given to the constructor. The constructor
 * rejects any stream without a type, so later type comparisons never see a null. Derived outputs
 * live in a second list that starts empty and grows only through addDerivedOutputs, which returns
 * the same instance for chaining. Every list getter returns a new list rather than the stored one.
 */
package com.lanvebex.platform.stream.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IStreamInformation;
import com.lanvebex.platform.model.itf.IStreamInformationDerivedOutput;
import com.lanvebex.platform.model.itf.IStreamInformationList;
import com.lanvebex.platform.stream.services.StreamInformation.StreamType;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Container class for the stream information of a representation and API to
 * update them
 * 
 *
 */
public final class StreamInformationList implements IStreamInformationList {

	/**
	 * Kept as the caller's list itself, not a copy, so later changes the caller makes to that list
	 * show through every getter.
	 */
	private List<StreamInformation> streamsOnRep;
	private List<StreamInformationDerivedOutput> derivedOutputOnRep = new ArrayList<>();

	/**
	 * 
	 * Main Constructor of the class - validates input and sets containers
	 * 
	 * @param list list of all streams
	 * @throws CommonWebException In case of wrong input
	 */
	public StreamInformationList(List<StreamInformation> list) throws CommonWebException {
		
		// All entries are checked before the assignment, so one untyped stream anywhere rejects
		// the whole list and nothing is stored.
		for(StreamInformation streaminfo : list) {
			if(streaminfo.getStreamType() == null) {
				throw new CommonWebException("Invalid stream input");
			}
		}
		
		this.streamsOnRep = list;
	}
		
	@Override
	public StreamInformation getMasterStream() {
		return getStreamFromType(StreamType.Authoring);
	}

	@Override
	public StreamInformation getVisuStream() {
		return getStreamFromType(StreamType.Visualization);

	}

	@Override
	public StreamInformation getLinkableStream() {
		return getStreamFromType(StreamType.Linkable);
	}
	
	@Override
	public StreamInformation getVisuFromCollaborativeStream() {
		return getStreamFromType(StreamType.CGRFromCollaborative);
	}

	public List<IStreamInformation> getStreams() {
		return new ArrayList<>(streamsOnRep);
	}
	
	public StreamInformation getCollaborativeStream() {
		return getStreamFromType(StreamType.Collaborative);
	}

	public StreamInformation getV6FromCollaborativeStream() {
		return getStreamFromType(StreamType.V6FromCollaborative);
	}

	public List<IStreamInformation> getExtendedStreams() {
		return streamsOnRep.stream().filter(
				(streaminfo) -> StreamType.Extended.equals(streaminfo.getStreamType())
						).collect(Collectors.toList());
	}
	
	public List<IStreamInformation> getExtendedVisuStreams() {
		return streamsOnRep.stream().filter(
				(streaminfo) -> StreamType.ExtendedVisu.equals(streaminfo.getStreamType())
						).collect(Collectors.toList());
	}

	public List<IStreamInformationDerivedOutput> getDerivedOutputs() {
		return new ArrayList<>(derivedOutputOnRep);
	}
	
	/**
	 * Returns some stream of the requested type, or null when none matches; findAny does not
	 * promise which one if several share a type. DerivedOutput is matched through isDerivedOutput
	 * rather than by comparing the type value.
	 */
	private StreamInformation getStreamFromType(StreamType type) {
		if(type == StreamType.DerivedOutput) {
			return streamsOnRep.stream().filter(
					(streaminfo) -> streaminfo.isDerivedOutput()).findAny().orElse(null);	
		}
		
		return streamsOnRep.stream().filter(
				(streaminfo) -> type.equals(streaminfo.getStreamType())).findAny().orElse(null);		
	}

	public IStreamInformationList addDerivedOutputs(
			List<IStreamInformationDerivedOutput> streamsdofinest) {
		for(IStreamInformationDerivedOutput streamdo : streamsdofinest){
			// Each element is cast to the concrete StreamInformationDerivedOutput, so another
			// implementation of the interface fails here with a ClassCastException, and elements
			// added before the failing one stay in the list.
			derivedOutputOnRep.add((StreamInformationDerivedOutput)streamdo);
		}
		return this;
	}
}

/*
 * Creates the check-in entries that renameStream accepts. Each method builds a stream kind from
 * the two model strings, wraps it together with either a pid or an already resolved object, and
 * marks it as a Rename check-in. The authoring variants pass v6Model before v5Model to
 * buildV5ModelInV6Kind. The visualization variant uses buildAuthoringVisuKind with the fixed "cgr"
 * value.
 */
package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.IStreamRenamingInfosBuilder;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.StreamCheckinInformations;

public class StreamRenamingInfosBuilder implements IStreamRenamingInfosBuilder {

        /**
         * Pid-only variant: the entry has no object, so renameStream resolves it through its
         * batched oxid lookup.
         */
        @Override
        public IStreamCheckinInformations buildAuthoringStreamInfoForRenaming(String pid, String v5Model, String v6Model) {

            // build streamDescriptor

            StreamDescriptorKind descriptor = StreamDescriptorKind.buildV5ModelInV6Kind(v6Model, v5Model);

            // build infos
            StreamCheckinInformations info = new StreamCheckinInformations(pid, "", "", "", "", descriptor);
            // Without the Rename type, renameStream rejects the entry with an internal error.
            info.setCheckInType(StreamCheckinInformations.CheckInType.Rename);
            
            return info;

    }

        @Override
        public IStreamCheckinInformations buildAuthoringStreamInfoForRenaming(INavBusObject busObject, String v5Model, String v6Model) {

            // build streamDescriptor

            StreamDescriptorKind descriptor = StreamDescriptorKind.buildV5ModelInV6Kind(v6Model, v5Model);

            // build infos
            StreamCheckinInformations info = new StreamCheckinInformations(busObject, "", "", "", "", descriptor);
            info.setCheckInType(StreamCheckinInformations.CheckInType.Rename);
            
            return info;

    }

        /**
         * Produces an AuthoringVisu kind, which renameStream matches against the Visualizable
         * descriptor.
         */
        @Override
        public IStreamCheckinInformations buildVisuStreamInfoForRenaming(INavBusObject busObject, String v5Model, String v6Model) {

            // build streamDescriptor

            StreamDescriptorKind descriptor = StreamDescriptorKind.buildAuthoringVisuKind("cgr", v6Model, v5Model);

            // build infos
            StreamCheckinInformations info = new StreamCheckinInformations(busObject, "", "", "", "", descriptor);
            info.setCheckInType(StreamCheckinInformations.CheckInType.Rename);
            
            return info;

    }
    
    
}

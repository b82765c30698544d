/*
 * Builds check-in information for restricted XCAD authoring streams. Each method picks a stream
 * descriptor kind from the isV5 flag, wraps the checksum as an MD5 SDChecksum and tags the result
 * with a restricted check-in type. The 3D and 2D methods differ only in descriptor factories,
 * their arguments and that type.
 */
package com.lanvebex.platform.model.product.stream;

import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.product.itf.IStreamCheckinInfosRestrictedBuilder;
import com.lanvebex.platform.stream.SDChecksum;
import com.lanvebex.platform.stream.SDChecksum.ChecksumKind;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.StreamCheckinInformations;
import com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType;

/**
 * The Class StreamCheckinInfosRestrictedBuilder.
 *
 */
public class StreamCheckinInfosRestrictedBuilder implements IStreamCheckinInfosRestrictedBuilder {

	@Override
	public IStreamCheckinInformations buildXCAD3DAuthoringStreamCheckinInfo(INavBusObject object
			, String fileBaseName, String fileFormatName, String fileExtension, String fileType, String checksum, boolean isV5) {

		StreamDescriptorKind sdk = null;

		if (isV5) {
			// The V5 branch builds a V5-in-V6 part kind; the other builds an XCAD 3D authoring
			// kind.
			sdk = StreamDescriptorKind.buildV5CATPartInV6Kind(fileType, fileExtension);
		} else {
			sdk = StreamDescriptorKind.buildAuthoringXCAD3DDocumentKind(fileType, fileExtension);
		}
		// The same checksum string goes in twice, once wrapped as MD5 and once raw.
		StreamCheckinInformations ret = new StreamCheckinInformations(object, fileBaseName, fileFormatName, new SDChecksum(checksum, ChecksumKind.MD5), checksum, sdk);
		ret.setCheckInType(CheckInType.XCAD3DRestricted);
		return ret;

	}

	@Override
	public IStreamCheckinInformations build2DAuthoringStreamCheckinInfo(INavBusObject object
			, String fileBaseName, String fileFormatName, String fileExtension, String fileType, String checksum, boolean isV5) {
		StreamDescriptorKind sdk = null;

		if (isV5) {
			// Here fileType is not passed; only the extension reaches the drawing kind.
			sdk = StreamDescriptorKind.buildV5CATDrawingInV6Kind("", fileExtension);
		} else {
			sdk = StreamDescriptorKind.buildAuthoringXCAD2DDocumentKind(fileType, fileExtension);
		}
		StreamCheckinInformations ret = new StreamCheckinInformations(object, fileBaseName, fileFormatName, new SDChecksum(checksum, ChecksumKind.MD5), checksum, sdk);
		// Tags the result with the restricted 2D check-in type.
		ret.setCheckInType(CheckInType.Rep2DRestricted);
		return ret;
	}

}

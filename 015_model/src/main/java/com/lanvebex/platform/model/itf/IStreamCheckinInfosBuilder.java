/*
 * Declares builders that each return one IStreamCheckinInformations for a given stream kind. Each
 * takes an ID, a file name, a correlation ID, a persistency name and usually a persistency type.
 * The deprecated group identifies the object by a physicalID string. The current group takes the
 * INavBusObject itself, the same type that getObject on the result returns. A few builders add a
 * boolean flag, and one omits the persistency type. The results are the elements that
 * IStreamCommonCheckin.checkin takes as a list.
 */
package com.lanvebex.platform.model.itf;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public interface IStreamCheckinInfosBuilder {

	/**
	 * The deprecated overloads identify the object by a physicalID string, which
	 * IStreamCheckinInformations exposes only through its deprecated getPhysicalID accessor.
	 */
	@Deprecated
	public IStreamCheckinInformations buildModelAuthoringStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	@Deprecated
	public IStreamCheckinInformations buildCGRAuthoringStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	@Deprecated
	public IStreamCheckinInformations buildCATShapeAuthoringStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	/**
	 * A trailing boolean appears here and in the two XCAD builders that follow; the other
	 * deprecated builders have none.
	 */
	@Deprecated
	public IStreamCheckinInformations build2DAuthoringStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType,boolean hasAuthoring2D);
	@Deprecated
	public IStreamCheckinInformations buildXCADAuthoringStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType,boolean hasAuthoringXCAD);
	@Deprecated
	public IStreamCheckinInformations buildXCAD3DAuthoringStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType,boolean hasAuthoringXCAD);
	@Deprecated
	public IStreamCheckinInformations buildNonCATIADocumentAuthoringStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	@Deprecated
	public IStreamCheckinInformations buildXCAD3DLinkableStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);

	/**
	 * Deprecated visu group: the same six strings as the authoring builders, but no boolean even
	 * for 2D and XCAD3D, unlike their authoring counterparts above.
	 */
	@Deprecated
	public IStreamCheckinInformations buildModelVisuStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	@Deprecated
	public IStreamCheckinInformations buildCATShapeVisuStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	@Deprecated
	public IStreamCheckinInformations build2DVisuStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	@Deprecated
	public IStreamCheckinInformations buildXCAD3DVisuStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);

	@Deprecated
	public IStreamCheckinInformations buildJpegStreamCheckinInfo( String physicalID, String ID, String filename, String correlationID, String persistencyName, String persistencyType);




	/**
	 * Current overloads: the first parameter is the INavBusObject itself instead of a physicalID
	 * string, while the remaining strings keep the same order as in the deprecated forms.
	 */
	public IStreamCheckinInformations buildModelAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	/**
	 * This extended builder's flag is named hasAuthoring2D, the same name as the flag of
	 * build2DAuthoringStreamCheckinInfo.
	 */
	public IStreamCheckinInformations buildExtendedStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType,boolean hasAuthoring2D);
	/**
	 * Large-file variant of the extended builder, with no boolean flag.
	 */
	public IStreamCheckinInformations buildExtendedLargeFileStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	/**
	 * The only builder in this interface without a persistencyType parameter; its list ends at
	 * persistencyName.
	 */
	public IStreamCheckinInformations buildCATDocumentImageAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName);
	public IStreamCheckinInformations buildCGRAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	public IStreamCheckinInformations buildCATShapeAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	/**
	 * The hasAuthoring2D flag here and the hasAuthoringXCAD flags of the next two builders keep
	 * the names and positions they have in the deprecated overloads.
	 */
	public IStreamCheckinInformations build2DAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType,boolean hasAuthoring2D);
	public IStreamCheckinInformations buildXCADAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType,boolean hasAuthoringXCAD);
	public IStreamCheckinInformations buildXCAD3DAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType,boolean hasAuthoringXCAD);
	public IStreamCheckinInformations buildNonCATIADocumentAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	/**
	 * No deprecated physicalID form of this builder is declared, so only the INavBusObject form
	 * exists.
	 */
	public IStreamCheckinInformations buildCATV5ArchivedDocumentAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename,  String correlationID, String persistencyName, String persistencyType);
	public IStreamCheckinInformations buildXCAD3DLinkableStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);

	/**
	 * Current visu group: none of these builders takes a boolean flag, including the 2D and XCAD3D
	 * ones.
	 */
	public IStreamCheckinInformations buildExtendedVisuStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	public IStreamCheckinInformations buildModelVisuStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	public IStreamCheckinInformations buildCATShapeVisuStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	public IStreamCheckinInformations build2DVisuStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	public IStreamCheckinInformations buildXCAD3DVisuStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	/**
	 * This authoring builder and the visu builder after it form a pair, both with the full
	 * six-parameter list and no deprecated form.
	 */
	public IStreamCheckinInformations buildCATDataAuthoringStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	public IStreamCheckinInformations buildCATDataVisuStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);

	/**
	 * The Jpeg and NavRep builders close the list with the same six parameters as the visu group.
	 */
	public IStreamCheckinInformations buildJpegStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);
	public IStreamCheckinInformations buildNavRepStreamCheckinInfo( INavBusObject kweKernelObjectWrapper, String ID, String filename, String correlationID, String persistencyName, String persistencyType);

}

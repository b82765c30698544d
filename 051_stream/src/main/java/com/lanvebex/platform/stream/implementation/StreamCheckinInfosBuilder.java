package com.lanvebex.platform.stream.implementation;

import com.lanvebex.platform.model.itf.IStreamCheckinInformations;
import com.lanvebex.platform.model.itf.IStreamCheckinInfosBuilder;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.stream.SDChecksum;
import com.lanvebex.platform.stream.StreamDescriptorKind;
import com.lanvebex.platform.stream.services.StreamCheckinInformations;

/**
 * Builds a stream checkin infos objects.
 * A {@link  IStreamCheckinInformations} is a set of high level information about a navigation element in object representation. - Used by checkin service
 */

public class StreamCheckinInfosBuilder implements IStreamCheckinInfosBuilder {

/**
 * Read once, when the class is loaded, so changing the variable later in the same JVM has no
 * effect. It is true only when i3DX_UDL_TYPE_ROLLBACK is exactly "1": unset, "0", "true" or " 1"
 * all give false. The null test comes first because calling equals on an unset variable would
 * throw a NullPointerException during class initialisation. The flag only matters for V5
 * CATDrawing descriptors and for UDL 2D visu descriptors.
 */
private static final boolean _i3DX_UDL_Type_RollBack = System.getenv("i3DX_UDL_TYPE_ROLLBACK") != null && System.getenv("i3DX_UDL_TYPE_ROLLBACK").equals("1");

  //-------------------------------------------------------------------
  //
  // AUTHORING BASE
  //
  //-------------------------------------------------------------------
  /**
   * Creates a {@link StreamCheckinInformations} object for a model authoring document
   *
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       the file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildModelAuthoringStreamCheckinInfo(String rFileName, String rFileTitle,
                                                                         String pUserId, String pFilePath,
                                                                         String pFileFormat,
                                                                         String rDigest)
  {
    // Every builder in this class follows the same order: build the descriptor kind from the
    // format and temporary path, construct the informations, then set the check-in type. The
    // digest string is labelled MD5 unconditionally and is not checked here, so a digest computed
    // with another algorithm would be recorded as MD5.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildV5ModelInV6Kind(pFileFormat, pFilePath);

    // The digest is passed twice: once wrapped in an SDChecksum tagged MD5, and once as the raw
    // string. The user-id overloads store pUserId, while the INavBusObject overloads take the
    // object instead and have no user id parameter.
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                            new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);

    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepModel);

    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for CGR authoring document
   *
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       the file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildCGRAuthoringStreamCheckinInfo(String rFileName, String rFileTitle,
                                                                       String pUserId, String pFilePath,
                                                                       String pFileFormat,
                                                                       String rDigest)
  {
    // The CGR descriptor comes from the V5 CGR-in-V6 kind, and the check-in type below is RepCGR.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildV5CGRInV6Kind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepCGR);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATShape authoring document
   *
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildCATShapeAuthoringStreamCheckinInfo(String rFileName, String rFileTitle,
                                                                            String pUserId, String pFilePath,
                                                                            String pFileFormat,
                                                                            String rDigest)
  {
    // The CATShape descriptor comes from the V5 CATShape-in-V6 kind, and the check-in type below
    // is RepCATShape.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildV5CATShapeInV6Kind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepCATShape);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATDrawing / 2D XCAD authoring document
   *
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       the file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations build2DAuthoringStreamCheckinInfo(String rFileName     ,
                                                                      String rFileTitle    ,
                                                                      String pUserId       ,
                                                                      String pFilePath   ,
                                                                      String pFileFormat   ,
                                                                      String rDigest       ,
                                                                      boolean pIsV5CATDrawing)
  {
    // Both branches assign sdk, so it is never null when the informations object is constructed.
    StreamDescriptorKind sdk = null;
    if( pIsV5CATDrawing ) {
      // A V5 CATDrawing descriptor gets an empty format unless the rollback flag is set, so
      // pFileFormat is ignored here by default. With the flag set, the caller's format is passed
      // through unchanged, for example "CATDrawing" stays "CATDrawing". The XCAD 2D branch below
      // always passes the caller's format.
      sdk = StreamDescriptorKind.buildV5CATDrawingInV6Kind(_i3DX_UDL_Type_RollBack? pFileFormat : "", pFilePath);
    }
    else {
      // The XCAD 2D branch is not affected by the rollback flag. The check-in type is Rep2D for
      // both branches.
      sdk = StreamDescriptorKind.buildAuthoringXCAD2DDocumentKind(pFileFormat, pFilePath);
    }
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.Rep2D);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATProduct / 3D XCAD authoring document
   *
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildXCADAuthoringStreamCheckinInfo(String rFileName     ,
                                                                        String rFileTitle    ,
                                                                        String pUserId       ,
                                                                        String pFilePath     ,
                                                                        String pFileFormat   ,
                                                                        String rDigest       ,

                                                                        boolean pIsV5CATDoc){

    // true selects the V5 CATProduct descriptor, and false selects the generic XCAD 3D document
    // descriptor. The check-in type is XCAD in both cases.
    StreamDescriptorKind sdk = null;
    if (pIsV5CATDoc)
      sdk = StreamDescriptorKind.buildV5CATProductInV6Kind(pFileFormat, pFilePath);
    else
      sdk=StreamDescriptorKind.buildAuthoringXCAD3DDocumentKind(pFileFormat, pFilePath);

    // The check-in type here is XCAD, while buildXCAD3DAuthoringStreamCheckinInfo uses XCAD3D with
    // the same non-V5 descriptor. Only the check-in type separates the two.
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.XCAD);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATPart / 3D XCAD authoring document
   *
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildXCAD3DAuthoringStreamCheckinInfo(String rFileName     ,
                                                                        String rFileTitle    ,
                                                                        String pUserId       ,
                                                                        String pFilePath     ,
                                                                        String pFileFormat   ,
                                                                        String rDigest       ,

                                                                        boolean pIsV5CATDoc){

    // true selects the V5 CATPart descriptor, and false selects the same XCAD 3D document
    // descriptor used by the CATProduct builder.
    StreamDescriptorKind sdk = null;
    if (pIsV5CATDoc)
      sdk = StreamDescriptorKind.buildV5CATPartInV6Kind(pFileFormat, pFilePath);
    else
      sdk=StreamDescriptorKind.buildAuthoringXCAD3DDocumentKind(pFileFormat, pFilePath);

    // The check-in type is XCAD3D for both branches, so V5 CATPart and XCAD 3D streams differ here
    // only by descriptor.
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.XCAD3D);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for an non CATIA document
   *
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildNonCATIADocumentAuthoringStreamCheckinInfo(String rFileName    ,
                                                                                    String rFileTitle   ,
                                                                                    String pUserId      ,
                                                                                    String pFilePath    ,
                                                                                    String pFileFormat  ,
                                                                                    String rDigest)
  {
    // Non-CATIA documents get their own descriptor kind, built from the caller's format and path.
    // The check-in type is NonCATIA.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildNonCATIADocumentKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.NonCATIA);
    return infos;
  }

  /** Creates a {@link StreamCheckinInformations} object for an Xcad Part document
   *  Will be used to represent the CATIA representation in NAV object
   *
   * @param rFileName         complete name with extension
   * @param rFileTitle        without extension
   * @param pUserId           user Id
   * @param pFilePathName     temporary file path name
   * @param pFileFormat       the file format
   * @param rDigest           corresponding checksum
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildXCAD3DLinkableStreamCheckinInfo(   String rFileName       ,
                                                                            String rFileTitle      ,
                                                                            String pUserId       ,
                                                                            String pFilePathName ,
                                                                            String pFileFormat   ,
                                                                            String rDigest       )
  {
    // A linkable XCAD part uses exactly the V5 CATPart descriptor of the authoring builder. Only
    // the Linkable check-in type distinguishes it.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildV5CATPartInV6Kind(pFileFormat, pFilePathName);
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.Linkable);
    return infos;
  }

  //-------------------------------------------------------------------
  //
  // AUTHORING VISU
  //
  //-------------------------------------------------------------------
  /**
   * Creates a {@link StreamCheckinInformations} object for a Model VISU authoring document
   *
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildModelVisuStreamCheckinInfo(String rFileName     ,
                                                                    String rFileTitle    ,
                                                                    String pUserId       ,
                                                                    String pFilePath     ,
                                                                    String pFileFormat   ,
                                                                    String rDigest)
  {
    // Model visu goes through the shared helper, so its descriptor type is "cgr" and its check-in
    // type is RepModel.
    return buildVisuStreamCheckinInfo(rFileName, rFileTitle, pUserId, pFilePath, pFileFormat, rDigest,
                                        com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepModel);
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATShape VISU authoring document
   *
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildCATShapeVisuStreamCheckinInfo(String rFileName     ,
                                                                       String rFileTitle    ,
                                                                       String pUserId       ,
                                                                       String pFilePath     ,
                                                                       String pFileFormat   ,
                                                                       String rDigest)
  {
    // CATShape visu also gets a "cgr" descriptor, and only its check-in type is RepCATShape.
    return buildVisuStreamCheckinInfo(rFileName, rFileTitle, pUserId, pFilePath, pFileFormat, rDigest,
                                        com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepCATShape);

  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a 2D VISU authoring document
   *
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations build2DVisuStreamCheckinInfo(String rFileName     ,
                                                                 String rFileTitle    ,
                                                                 String pUserId       ,
                                                                 String pFilePath     ,
                                                                 String pFileFormat   ,
                                                                 String rDigest)
  {
    // Only "udl", in any letter case, selects the UDL path. Null, an empty string and any other
    // format fall through to SVG, and the null test keeps equalsIgnoreCase from being called on
    // null.
    boolean udlType = pFileFormat != null && pFileFormat.equalsIgnoreCase("udl") ;
    // The nested ternary reads as udlType ? (rollback ? pFileFormat : "") : pFileFormat. Examples:
    // "UDL" gives type "UDL" with format "", or "UDL" when the rollback flag is set. "svg" gives
    // type "SVG" with format "svg". Null gives type "SVG" with a null format. This method builds
    // its own descriptor instead of using the shared visu helper, because that helper always uses
    // type "cgr".
    StreamDescriptorKind sdk = StreamDescriptorKind.buildAuthoringVisuKind(  udlType?"UDL":"SVG" , //  UDL or SVG type
                                                                             udlType?_i3DX_UDL_Type_RollBack? pFileFormat : "" : pFileFormat, //  here this is the real format
                                                                             pFilePath                                                                                    ) ;
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.Rep2D);
    return infos;

  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a 3D VISU authoring document
   *
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildXCAD3DVisuStreamCheckinInfo(String rFileName     ,
                                                                     String rFileTitle    ,
                                                                     String pUserId       ,
                                                                     String pFilePath     ,
                                                                     String pFileFormat   ,
                                                                     String rDigest)
  {
    // XCAD 3D visu also gets a "cgr" descriptor with check-in type XCAD3D. The XCAD3D type is
    // therefore shared with the authoring builder, and only the descriptor kind differs.
    return buildVisuStreamCheckinInfo(rFileName, rFileTitle, pUserId, pFilePath, pFileFormat, rDigest,
                                        com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.XCAD3D);
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a JPEG document
   *
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pUserId           user Id
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest           the MD5 digest
   * @return stream checkin information
   */
  @Override
  @Deprecated // Please use method which uses INavBusObject as input !!!!
  public IStreamCheckinInformations buildJpegStreamCheckinInfo(String rFileName     ,
                                                               String rFileTitle    ,
                                                               String pUserId       ,
                                                               String pFilePath     ,
                                                               String pFileFormat   ,
                                                               String rDigest)
  {
    // JPEG thumbnails have their own descriptor kind, and their check-in type is JpegThumbnail.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildJpegKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                      new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.JpegThumbnail);
    return infos;
  }
   

  //------------------------------------------------------------------------------------------------
  //
  // PRIVATE UTILITY 
  //
  //------------------------------------------------------------------------------------------------
  

  @Deprecated
  private StreamCheckinInformations buildVisuStreamCheckinInfo( String rFileName    ,
                                                                String rFileTitle   ,
                                                                String pUserId      ,
                                                                String pFilePath    ,
                                                                String pFileFormat  , // This one is used to compute stream descriptor format
                                                                String pChecksum    ,
                                                                StreamCheckinInformations.CheckInType checkInType)
  {
    // Every visu stream routed through this helper gets descriptor type "cgr", whatever
    // checkInType says. The caller's format is only the second argument. So the Model, CATShape
    // and XCAD3D visu results differ only in their check-in type.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildAuthoringVisuKind("cgr", pFileFormat, pFilePath);
    StreamCheckinInformations infos = new StreamCheckinInformations(rFileName, rFileTitle, pUserId,
                                                                     new SDChecksum(pChecksum, SDChecksum.ChecksumKind.MD5), pChecksum, sdk);
    // The check-in type is set last, on the concrete class, so the object is complete before it is
    // returned. No caller sets it again.
    infos.setCheckInType(checkInType);
    return infos;
  }

  //-------------------------------------------------------------------
  //
  // AUTHORING BASE
  //
  //-------------------------------------------------------------------
  /**
   * Creates a {@link StreamCheckinInformations} object for a model authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       File Format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildModelAuthoringStreamCheckinInfo( INavBusObject pObject,
                                                                          String                rFileName,
                                                                          String                rFileTitle,
                                                                          String                pFilePath,
                                                                          String                pFileFormat,
                                                                          String                rDigest)
  {
    // This is the INavBusObject counterpart of the user-id model builder. It uses the same
    // descriptor kind and the RepModel check-in type, but the object passed in replaces the user
    // id.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildV5ModelInV6Kind(pFileFormat, pFilePath);

    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest ,
                                                                     sdk);

    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepModel);

    return infos;
  }
  /**
   * Creates a {@link StreamCheckinInformations} object for a Extended authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       File Format
   * @param rDigest, the MD5 digest
   * @param rExportable, true if the stream is exportable, false otherwise
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildExtendedStreamCheckinInfo(INavBusObject pObject,
                                                                    String rFileName,
                                                                    String rFileTitle,
                                                                    String pFilePath,
                                                                    String pFileFormat,
                                                                    String rDigest,
                                                                    boolean rExportable) {
    // The descriptor is the extended non-CATIA authoring kind, built from the caller's format and
    // path.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildAuthoringExtendedNonCATIADocumentKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject
      , rFileName
      , rFileTitle
      , new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5)
      , rDigest, sdk);
    ((StreamCheckinInformations) infos).setCheckInType(StreamCheckinInformations.CheckInType.Extended);
    return infos;
  }

  /**
   * Builds check-in information for a large extended file. Apart from the large-file descriptor
   * kind, it matches the extended builder and uses the same Extended check-in type.
   */
  @Override
  public IStreamCheckinInformations buildExtendedLargeFileStreamCheckinInfo( INavBusObject pObject   ,
                                                                              String                rFileName ,
                                                                              String                rFileTitle,
                                                                              String                pFilePath ,
                                                                              String                pFileFormat,
                                                                              String                rDigest )
  {
    // The large-file descriptor is what separates this stream from a regular extended stream,
    // because the check-in type is the same.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildAuthoringExtendedLargeFileDocKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest ,
                                                                     sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.Extended);
    return infos;
  }

  /**
   * Builds check-in information for a CAT document image. It takes no format parameter, so the
   * descriptor depends only on the temporary path. The check-in type is CATDocumentImage.
   */
  @Override
  public IStreamCheckinInformations buildCATDocumentImageAuthoringStreamCheckinInfo(INavBusObject pObject    ,
                                                                                      String                rFileName  ,
                                                                                      String                rFileTitle ,
                                                                                      String                pFilePath  ,
                                                                                      String                rDigest    )
  {
    // The descriptor is built from the path alone.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildCATDocumentImageKind(pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );

    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.CATDocumentImage);
    return infos;
  }
  /**
   * Creates a {@link StreamCheckinInformations} object for CGR authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       File Format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildCGRAuthoringStreamCheckinInfo( INavBusObject pObject,
                                                                        String                rFileName,
                                                                        String                rFileTitle,
                                                                        String                pFilePath ,
                                                                        String                pFileFormat,
                                                                        String                rDigest   )
  {
    // This is the INavBusObject counterpart of the user-id CGR builder, with the same descriptor
    // kind and the RepCGR check-in type.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildV5CGRInV6Kind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );
    ((StreamCheckinInformations) infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepCGR);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATShape authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildCATShapeAuthoringStreamCheckinInfo(INavBusObject pObject,
                                                                             String                rFileName,
                                                                             String                rFileTitle,
                                                                             String                pFilePath ,
                                                                             String                pFileFormat,
                                                                             String                rDigest   )
  {
    // This is the INavBusObject counterpart of the user-id CATShape builder, with the RepCATShape
    // check-in type.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildV5CATShapeInV6Kind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );
    ((StreamCheckinInformations) infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepCATShape);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATDrawing / 2D XCAD authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name, like myFile.model
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       File Format
   * @param rDigest, the MD5 digest
   * @param rIsV5CATDrawing   Provide true is as a CATDrawing rather than a XCAD2D
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations build2DAuthoringStreamCheckinInfo(INavBusObject pObject       ,
                                                                      String                rFileName    ,
                                                                      String                rFileTitle   ,
                                                                      String                pFilePath    ,
                                                                      String                pFileFormat  ,
                                                                      String                rDigest      ,
                                                                      boolean               rIsV5CATDrawing)
  {
    // Both branches assign sdk before it is used.
    StreamDescriptorKind sdk = null;
    if( rIsV5CATDrawing ) {
      // Same rule as the user-id variant: the format reaches the CATDrawing descriptor only when
      // the rollback flag is set, and is otherwise replaced by "". Both variants must keep this
      // rule in step, or the same file gets a different descriptor depending on which overload
      // checks it in.
      sdk = StreamDescriptorKind.buildV5CATDrawingInV6Kind(_i3DX_UDL_Type_RollBack? pFileFormat : "", pFilePath);
    }
    else {
      sdk = StreamDescriptorKind.buildAuthoringXCAD2DDocumentKind(pFileFormat, pFilePath);
    }
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject    ,
                                                                     rFileName  ,
                                                                     rFileTitle ,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest    ,
                                                                     sdk        );
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.Rep2D);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATProduct / 3D XCAD authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @param rIsV5CATProduct   Provide true is as a CATProduct rather than a XCAD3D
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildXCADAuthoringStreamCheckinInfo(INavBusObject pObject       ,
                                                                         String             rFileName    ,
                                                                         String             rFileTitle   ,
                                                                         String             pFilePath    ,
                                                                         String             pFileFormat  ,
                                                                         String             rDigest      ,
                                                                         boolean            rIsV5CATProduct)
  {

    // true selects the V5 CATProduct descriptor, and false selects the generic XCAD 3D descriptor.
    // The check-in type is XCAD either way, matching the user-id overload.
    StreamDescriptorKind sdk = null;

    if( rIsV5CATProduct ) {
      sdk = StreamDescriptorKind.buildV5CATProductInV6Kind(pFileFormat, pFilePath);
    }
    else {
      sdk = StreamDescriptorKind.buildAuthoringXCAD3DDocumentKind(pFileFormat, pFilePath);
    }
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.XCAD);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a CATPart / 3D XCAD authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @param rIsV5CATDrawing   Provide true is as a CATPart rather than a XCAD3D
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildXCAD3DAuthoringStreamCheckinInfo(INavBusObject pObject       ,
                                                                          String             rFileName    ,
                                                                          String             rFileTitle   ,
                                                                          String             pFilePath    ,
                                                                          String             pFileFormat  ,
                                                                          String             rDigest      ,
                                                                          boolean            rIsV5CATDrawing)
  {
    // Despite its name, rIsV5CATDrawing selects the V5 CATPart descriptor here, and false selects
    // the XCAD 3D document descriptor.
    StreamDescriptorKind sdk = null;

    if( rIsV5CATDrawing ) {
      sdk = StreamDescriptorKind.buildV5CATPartInV6Kind(pFileFormat, pFilePath);
    }
    else {
      sdk = StreamDescriptorKind.buildAuthoringXCAD3DDocumentKind(pFileFormat, pFilePath);
    }

    // The check-in type is XCAD3D for both branches, matching the user-id overload.
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.XCAD3D);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for an non CATIA document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildNonCATIADocumentAuthoringStreamCheckinInfo( INavBusObject pObject    ,
                                                                                      String                rFileName  ,
                                                                                      String                rFileTitle ,
                                                                                      String                pFilePath  ,
                                                                                      String                pFileFormat,
                                                                                      String                rDigest    )
  {

    // Non-CATIA documents get their own descriptor kind and the NonCATIA check-in type, as in the
    // user-id overload.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildNonCATIADocumentKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.NonCATIA);
    return infos;
  }
  /**
   * Creates a {@link StreamCheckinInformations} object for a CATIAV5 Archive document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildCATV5ArchivedDocumentAuthoringStreamCheckinInfo( INavBusObject pObject    ,
                                                                                           String                rFileName  ,
                                                                                           String                rFileTitle ,
                                                                                           String                pFilePath  ,
                                                                                           String                pFileFormat,
                                                                                           String                rDigest    )
  {

    // V5 archive documents have their own descriptor kind and check-in type. No user-id overload
    // exists for this kind.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildCATV5ArchiveDocumentKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.CATV5ArchiveDocument);
    return infos;
  }

  /** Creates a {@link StreamCheckinInformations} object for an Xcad Part document
  *  Will be used to represent the CATIA representation in NAV object
  *
  * @param pObject           the object to create into
  * @param rFileName         complete name with extension
  * @param rFileTitle        without extension
  * @param pFilePathName     temporary file path name
  * @param pFileFormat       The file format
  * @param rDigest, the MD5 digest
  * @return stream checkin information
  */
  @Override
  public IStreamCheckinInformations buildXCAD3DLinkableStreamCheckinInfo(    INavBusObject pObject       ,
                                                                              String             rFileName     ,
                                                                              String             rFileTitle    ,
                                                                              String             pFilePathName ,
                                                                              String             pFileFormat   ,
                                                                              String             rDigest       )
  {
    // As in the user-id overload, a linkable part reuses the V5 CATPart descriptor and differs
    // only by the Linkable check-in type.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildV5CATPartInV6Kind(pFileFormat, pFilePathName);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );

    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.Linkable);
    return infos;
  }

  /**
   * Builds authoring check-in information for a CATData stream. Its descriptor is the generic
   * feature kind with the fixed type "CATData" and the caller's format, and its check-in type is
   * CATData.
   */
  @Override
    public  IStreamCheckinInformations buildCATDataAuthoringStreamCheckinInfo(INavBusObject pObject       ,
                                                                              String             rFileName    ,
                                                                              String             rFileTitle   ,
                                                                              String             pFilePath  ,
                                                                              String             pFileFormat   ,
                                                                            String rDigest) {
      // The type string is fixed to "CATData", and only the format and path come from the caller.
      StreamDescriptorKind sdk = StreamDescriptorKind.buildAuthoringFeatureKind("CATData", pFileFormat,pFilePath);
      IStreamCheckinInformations infos = new StreamCheckinInformations(pObject, rFileName, rFileTitle, new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5), rDigest, sdk);
      ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.CATData);
      return infos;
    }
  //-------------------------------------------------------------------
  //
  // AUTHORING VISU
  //
  //-------------------------------------------------------------------
  /**
   * Creates a {@link StreamCheckinInformations} object for a Extended VISU authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildExtendedVisuStreamCheckinInfo(INavBusObject pObject,
                                                                       String             rFileName,
                                                                       String             rFileTitle,
                                                                       String             pFilePath,
                                                                       String             pFileFormat,
                                                                       String             rDigest)
  {
    // Extended visu does not go through the "cgr" helper. It builds its own extended visu
    // descriptor and reuses the Extended check-in type of the authoring builders.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildAuthorinVisugExtendedNonCATIADocumentKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject,
                                                                     rFileName,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest,
                                                                     sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.Extended);
    return infos;
  }
  /**
   * Creates a {@link StreamCheckinInformations} object for a Model VISU authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildModelVisuStreamCheckinInfo(INavBusObject pObject   ,
                                                                    String             rFileName  ,
                                                                    String             rFileTitle ,
                                                                    String             pFilePath  ,
                                                                    String             pFileFormat,
                                                                    String             rDigest    )
  {
    // The descriptor type is "cgr" and the check-in type is RepModel.
    return buildVisuStreamCheckinInfo(pObject, rFileName, rFileTitle, pFilePath, pFileFormat, rDigest,
                                      com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepModel);
  }
  /**
   * Builds visu check-in information for a CATData stream. It goes through the "cgr" helper, so
   * the descriptor matches the other 3D visu streams and only the CATData check-in type sets it
   * apart. The authoring builder uses a feature descriptor instead.
   */
  @Override
  public IStreamCheckinInformations buildCATDataVisuStreamCheckinInfo(INavBusObject pObject   ,
                                                                    String             rFileName  ,
                                                                    String             rFileTitle ,
                                                                    String             pFilePath  ,
                                                                    String             pFileFormat,
                                                                    String             rDigest    )
  {
    // CATData is the same check-in type the authoring builder sets, so authoring and visu CATData
    // streams differ only by descriptor.
    return buildVisuStreamCheckinInfo(pObject, rFileName, rFileTitle, pFilePath, pFileFormat, rDigest,
            StreamCheckinInformations.CheckInType.CATData);
  }
  /**
   * Creates a {@link StreamCheckinInformations} object for a CATShape VISU authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildCATShapeVisuStreamCheckinInfo(INavBusObject pObject   ,
                                                                       String             rFileName  ,
                                                                       String             rFileTitle ,
                                                                       String             pFilePath  ,
                                                                       String             pFileFormat,
                                                                       String             rDigest    )
  {
    // The descriptor type is "cgr" and the check-in type is RepCATShape.
    return buildVisuStreamCheckinInfo(pObject, rFileName, rFileTitle, pFilePath, pFileFormat, rDigest,
                                      com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.RepCATShape);
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a 2D VISU authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations build2DVisuStreamCheckinInfo(INavBusObject pObject   ,
                                                                 String             rFileName  ,
                                                                 String             rFileTitle ,
                                                                 String             pFilePath  ,
                                                                 String             pFileFormat,
                                                                 String             rDigest    )
  {
    // Same UDL test as the user-id variant: case-insensitive, and null or any other value means
    // SVG.
    boolean            udlType = pFileFormat != null && pFileFormat.equalsIgnoreCase("udl") ;
    // As in the user-id variant, a UDL stream keeps its format only under the rollback flag and
    // otherwise gets "". Any non-UDL format, including null, is passed through with type "SVG".
    // Keep both overloads identical, or the same 2D visu file gets two different descriptors.
    StreamDescriptorKind sdk      = StreamDescriptorKind.buildAuthoringVisuKind(  udlType?"UDL":"SVG" , //  UDL or SVG type
                                                                                  udlType?_i3DX_UDL_Type_RollBack? pFileFormat : "" : pFileFormat, //  here this is the real format
                                                                                  pFilePath                                                                                    ) ;
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject    ,
                                                                     rFileName  ,
                                                                     rFileTitle ,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest    ,
                                                                     sdk        );
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.Rep2D);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a 3D VISU authoring document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildXCAD3DVisuStreamCheckinInfo(INavBusObject pObject   ,
                                                                     String             rFileName  ,
                                                                     String             rFileTitle ,
                                                                     String             pFilePath  ,
                                                                     String             pFileFormat,
                                                                     String             rDigest    )
  {
    // The descriptor type is "cgr" and the check-in type is XCAD3D.
    return buildVisuStreamCheckinInfo(pObject, rFileName, rFileTitle, pFilePath, pFileFormat, rDigest,
                                      com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.XCAD3D);
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a thumbnail JPEG document
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildJpegStreamCheckinInfo( INavBusObject pObject   ,
                                                                String             rFileName  ,
                                                                String             rFileTitle ,
                                                                String             pFilePath  ,
                                                                String             pFileFormat,
                                                                String             rDigest    )
  {
    // The JPEG descriptor kind and the JpegThumbnail check-in type are the same as in the user-id
    // overload.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildJpegKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject   ,
                                                                     rFileName ,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest   ,
                                                                     sdk       );
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.JpegThumbnail);
    return infos;
  }
  /**
   * Creates a {@link StreamCheckinInformations} object for a NAVREP stream
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       The file format
   * @param rDigest, the MD5 digest
   * @return stream checkin information
   */
  @Override
  public IStreamCheckinInformations buildNavRepStreamCheckinInfo( INavBusObject pObject,
                                                                  String rFileName,
                                                                  String rFileTitle,
                                                                  String pFilePath,
                                                                  String pFileFormat,
                                                                  String rDigest) {
    // The NavRep descriptor kind is built from the caller's format and path, and the check-in type
    // is NavRep.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildNavRepKind(pFileFormat, pFilePath);
    IStreamCheckinInformations infos = new StreamCheckinInformations(pObject,
                                                                     rFileName,
                                                                     rFileTitle,
                                                                     new SDChecksum(rDigest, SDChecksum.ChecksumKind.MD5),
                                                                     rDigest,
                                                                     sdk);
    ((StreamCheckinInformations)infos).setCheckInType(com.lanvebex.platform.stream.services.StreamCheckinInformations.CheckInType.NavRep);
    return infos;
  }

  /**
   * Creates a {@link StreamCheckinInformations} object for a cgr VISU stream
   *
   * @param pObject           the object to create into
   * @param rFileName         the file name
   * @param rFileTitle        the file title
   * @param pFilePath         the temporary path where the file is located
   * @param pFileFormat       This one is used to compute stream descriptor format
   * @param pChecksum         the MD5 digest
   * @param checkInType       the checkin type to set
   * @return stream checkin information
   */
  private StreamCheckinInformations buildVisuStreamCheckinInfo( INavBusObject                                pObject     ,
                                                                String                                        rFileName   ,
                                                                String                                        rFileTitle  ,
                                                                String                                        pFilePath   ,
                                                                String                                        pFileFormat , // This one is used to compute stream descriptor format
                                                                String                                        pChecksum   ,
                                                                StreamCheckinInformations.CheckInType  checkInType) {
    // The INavBusObject helper fixes the descriptor type to "cgr" in the same way. Model, CATData,
    // CATShape and XCAD3D visu streams therefore share one descriptor shape and differ only by
    // their check-in type.
    StreamDescriptorKind sdk = StreamDescriptorKind.buildAuthoringVisuKind("cgr", pFileFormat, pFilePath);
    StreamCheckinInformations infos = new StreamCheckinInformations(pObject,
                                                                    rFileName   ,
                                                                    rFileTitle  ,
                                                                    new SDChecksum(pChecksum, SDChecksum.ChecksumKind.MD5)  ,
                                                                    pChecksum   ,
                                                                    sdk);
    // This is the only step that tells the delegating visu builders apart, so each caller must
    // pass its own CheckInType.
    infos.setCheckInType(checkInType);

    return infos;
  }


}

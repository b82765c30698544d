/*
 * Applies core or covering materials to supports and repoints the material link of existing
 * applied-material objects. It also builds apply-info objects through static factory methods. Each
 * bulk method walks its input pairs one at a time and keeps a failing pair from stopping the rest:
 * the pair gets an empty Optional, and its exception is stored under the pair's material when the
 * caller passes an exceptions map. Applying a material checks for an existing material on the
 * support, then checks the material's kind. It then builds the connection from the support's
 * reference or its path of instances, through createPLMConnection and the semantic-relation
 * services. The static dictionary and the attribute list are the only shared state, and neither is
 * written after class loading.
 */
package com.lanvebex.platform.model.material.factories;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusObjectOxid;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.material.authoring.implementation.MatApplyInfo;
import com.lanvebex.platform.model.material.itf.IMatApplyFactory;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCore;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCovering;
import com.lanvebex.platform.model.material.itf.IMatApplyInfoCoveringInLayer;
import com.lanvebex.platform.model.material.itf.IMatSupportCore;
import com.lanvebex.platform.model.material.itf.IMatSupportCovering;
import com.lanvebex.platform.model.material.services.MaterialBrowseProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdBOWithNODelegationServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.SemanticRelationsServices;
import com.lanvebex.platform.model.services.util.Pair;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MatApplyFactory implements IMatApplyFactory {

  /**
   * Shared by every instance because it is static; only replace methods use it, for debug traces.
   */
  protected static XLogger _Log = XLoggerFactory.getXLogger(MatApplyFactory.class);

  /**
   * Built once at class loading and used to look up the connection classes by name when a core or
   * covering connection is created.
   */
  private static final IPLMDictionaryPublicItf _dico = new IPLMDictionaryPublicFactory().getDictionary();

  /**
   * The two attributes read from the proxy object in the path-of-instances helpers, which build
   * the proxy's Oxid from exactly these keys.
   */
  private static final List<String> attrListForOxid = Collections.unmodifiableList(Arrays.asList("physicalid", "type"));

  /**
   * See {@link com.lanvebex.platform.model.material.itf.IMatApplyFactory#applyMaterialCoreOnSupport_bulk(Context, List)}. 
   */
  @Override
  public Map<Pair<INavBusObject, IMatSupportCore>, Optional<INavBusObject>> applyMaterialCoreOnSupport_bulk(final Context ctx,
      final List<Pair<INavBusObject, IMatSupportCore>> materialAndMatSupportCore) throws CommonWebException {
    // Passes a null exceptions map, so a caller of this overload sees a failure only as an empty
    // Optional for that pair.
    return applyMaterialCoreOnSupport_bulk(ctx, materialAndMatSupportCore, null);
  }

  /**
   * See {@link com.lanvebex.platform.model.material.itf.IMatApplyFactory#applyMaterialCoreOnSupport_bulk(Context, List)}. 
   */
  @Override
  public Map<Pair<INavBusObject, IMatSupportCore>, Optional<INavBusObject>> applyMaterialCoreOnSupport_bulk(final Context ctx,
	      final List<Pair<INavBusObject, IMatSupportCore>> materialAndMatSupportCore, final Map<INavBusObject, CommonWebException> exceptions) throws CommonWebException {
    // Keyed by the input pair, so every pair that finishes its loop step has an entry, whether
    // empty or holding the new connection.
    final Map<Pair<INavBusObject, IMatSupportCore>, Optional<INavBusObject>> bulkResult = new HashMap<>();
    // Do it one by one.
    for (final Pair<INavBusObject, IMatSupportCore> inputMatAndMatSupportCore : materialAndMatSupportCore) {
      // The try wraps one pair so a CommonWebException or MatrixException fails that pair alone
      // and the loop goes on with the next.
      try {
        // 1. Check if the the support is already connected with a core material object.
        final Optional<INavBusObject> returnValue = MaterialBrowseProvider.getMatApplyServices()
            .queryMaterialCoreFromSupport_bulk(ctx, Arrays.asList(inputMatAndMatSupportCore.getValue())).get(inputMatAndMatSupportCore.getValue());
        
        // The service is queried with a single-element list and the result is read back by the
        // same support. A material that is present means the support already has a core, and the
        // pair is rejected.
        if (returnValue.isPresent()) {
          // Thrown here but caught by the catch at the end of this loop step, so it reaches the
          // caller only through the exceptions map and an empty result.
          throw new CommonWebException("MatApplyFactory.applyMaterialCoreOnSupport_bulk: MatSupportCore[" + inputMatAndMatSupportCore.getValue() + "] can only have one core material");
        }
        
        // 2. Check if the the input material is a core material.
        if (!MdDictionaryServices.getDictionaryServices().isKindOf(ctx, inputMatAndMatSupportCore.getKey().getOxid().getType(), "dsc_matref_ref_Core")) {
          // Tagged with the bad-input code, unlike the existing-core error, so callers reading the
          // exceptions map can tell a wrong material kind from other failures.
          throw new CommonWebException(CommonWebException.badInput_ErrorCode, 
              "MatApplyFactory.applyMaterialCoreOnSupport_bulk: INavBusObject["+ inputMatAndMatSupportCore.getKey() +"] is not a core material");
        }
        
        // 3. Create the CORE cnx.
        if (inputMatAndMatSupportCore.getValue().getReference().isPresent()) {
          // A support with a reference takes the reference path. Otherwise
          // getPathOfInstances().get() is called unguarded, so the support is expected to carry
          // one of the two.
          bulkResult.put(inputMatAndMatSupportCore, 
              createCoreConnectionFromReference(ctx, inputMatAndMatSupportCore.getValue().getReference().get(), inputMatAndMatSupportCore.getKey()));  
        } else {
          bulkResult.put(inputMatAndMatSupportCore, 
              createCoreConnectionFromPathOfInstances(ctx, inputMatAndMatSupportCore.getValue().getPathOfInstances().get(),  inputMatAndMatSupportCore.getKey()));
        }

        // The helper methods swallow their own errors and return empty. This check is the only
        // place such a failure is recorded, with a generic message, and the empty result already
        // stored is kept.
        if (!bulkResult.get(inputMatAndMatSupportCore).isPresent()) {
          final CommonWebException e = new CommonWebException("MatApplyFactory.applyMaterialCoreOnSupport_bulk: Was not able to create a material connection.");
          if(null != exceptions) { exceptions.put(inputMatAndMatSupportCore.getKey(), e); }
        }
      } catch (final CommonWebException e) {
        // The exceptions map is keyed by material, so if several failing pairs share the same
        // material object, only the last exception stays.
        if(null != exceptions) { exceptions.put(inputMatAndMatSupportCore.getKey(), e); }
        bulkResult.put(inputMatAndMatSupportCore, Optional.empty());
      } catch (final MatrixException m) {
        // MatrixException is wrapped so the exceptions map holds only CommonWebException values.
        if(null != exceptions) { exceptions.put(inputMatAndMatSupportCore.getKey(), new CommonWebException(m)); }
        bulkResult.put(inputMatAndMatSupportCore, Optional.empty());
      }
    }
    // Exceptions other than the two caught types leave the loop, and the partly filled map is then
    // not returned.
    return bulkResult;
  }

  /**
   * See {@link com.lanvebex.platform.model.material.itf.IMatApplyFactory#applyMaterialCoveringOnSupport_bulk(Context, List)}. 
   */
  @Override
  public Map<Pair<INavBusObject, IMatSupportCovering>, Optional<INavBusObject>> applyMaterialCoveringOnSupport_bulk(final Context ctx,
      final List<Pair<INavBusObject, IMatSupportCovering>> materialAndMatSupportCovering) throws CommonWebException {
    // Null exceptions map, as in the core overload: failures show only as empty Optionals.
    return applyMaterialCoveringOnSupport_bulk(ctx, materialAndMatSupportCovering, null);
  }

  /**
   * See {@link com.lanvebex.platform.model.material.itf.IMatApplyFactory#applyMaterialCoveringOnSupport_bulk(Context, List)}. 
   */
  @Override
  public Map<Pair<INavBusObject, IMatSupportCovering>, Optional<INavBusObject>> applyMaterialCoveringOnSupport_bulk(final Context ctx,
	      final List<Pair<INavBusObject, IMatSupportCovering>> materialAndMatSupportCovering, final Map<INavBusObject, CommonWebException> exceptions) throws CommonWebException {
    // One entry per finished pair, keyed by the input pair, as in the core method.
    final Map<Pair<INavBusObject, IMatSupportCovering>, Optional<INavBusObject>> bulkResult = new HashMap<>();
    // Do it one by one.
    for (final Pair<INavBusObject, IMatSupportCovering> inputMatAndMatSupportCovering : materialAndMatSupportCovering) {
      // Isolates each pair. A caught failure marks that pair empty and lets the loop continue.
      try {
        // 1. Check if the the support is already connected with a covering material object.
        final Optional<INavBusObject> returnValue = MaterialBrowseProvider.getMatApplyServices()
            .queryMaterialCoveringFromSupport_bulk(ctx, Arrays.asList(inputMatAndMatSupportCovering.getValue())).get(inputMatAndMatSupportCovering.getValue());
        
        // A null lookup result, when the support is absent from the returned map, is read as no
        // covering yet, and the pair goes on to the kind check.
        if (null != returnValue && returnValue.isPresent()){
          // The message says core material though this path checks coverings; it is still caught
          // below and recorded for this pair.
          throw new CommonWebException(
              "MatApplyFactory.applyMaterialCoveringOnSupport_bulk: MatSupportCovering["+ inputMatAndMatSupportCovering.getValue() +"] can only have one core material");
        }
        
        // 2. Check if the the input material is a covering type material.
        if (!MdDictionaryServices.getDictionaryServices().isKindOf(ctx, inputMatAndMatSupportCovering.getKey().getOxid().getType(), "dsc_matref_ref_Covering")) {
          // Same bad-input code as the core method, checked against the covering kind name
          // instead.
          throw new CommonWebException(CommonWebException.badInput_ErrorCode, 
              "MatApplyFactory.applyMaterialCoveringOnSupport_bulk: INavBusObject["+ inputMatAndMatSupportCovering.getKey() +"] is not a covering material");
        }
        
        // 3. Create the Covering cnx.
        if (inputMatAndMatSupportCovering.getValue().getReference().isPresent()) {
          // Reference first, else path of instances, whose Optional is read unguarded as in the
          // core method.
          bulkResult.put(inputMatAndMatSupportCovering, 
              createCoveringConnectionFromReference(ctx, inputMatAndMatSupportCovering.getValue().getReference().get(), inputMatAndMatSupportCovering.getKey()));  
        } else {
          bulkResult.put(inputMatAndMatSupportCovering, 
              createCoveringConnectionFromPathOfInstances(ctx, inputMatAndMatSupportCovering.getValue().getPathOfInstances().get(),  inputMatAndMatSupportCovering.getKey()));
        }
        
        // The covering helpers also return empty on any error, so this is where such a failure
        // gets its exceptions-map entry.
        if (!bulkResult.get(inputMatAndMatSupportCovering).isPresent()) {
        	final CommonWebException e = new CommonWebException("MatApplyFactory.applyMaterialCoveringOnSupport_bulk: Was not able to create a material connection.");
        	if(null != exceptions) { exceptions.put(inputMatAndMatSupportCovering.getKey(), e); }
        }
      } catch (final CommonWebException e) {
    	  // Keyed by material: several failures sharing one material object keep only the last
    	  // exception.
    	  if(null != exceptions) { exceptions.put(inputMatAndMatSupportCovering.getKey(), e); }
        bulkResult.put(inputMatAndMatSupportCovering, Optional.empty());
      } catch (final MatrixException m) {
    	  // Wraps MatrixException so the exceptions map holds CommonWebException values only.
    	  if(null != exceptions) { exceptions.put(inputMatAndMatSupportCovering.getKey(), new CommonWebException(m)); }
        bulkResult.put(inputMatAndMatSupportCovering, Optional.empty());
      }
    }
    // Holds an entry for every pair processed without an uncaught exception.
    return bulkResult;
  }

  /**
   * See {@link com.lanvebex.platform.model.material.itf.IMatApplyFactory#replaceMaterialCoreOnAppliedMaterial_bulk(Context, List)}. 
   */
  @Override
  public Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> replaceMaterialCoreOnAppliedMaterial_bulk(final Context ctx,
      final List<Pair<INavBusObject, INavBusObject>> materialAndOldMaterial) throws Exception {
    // Null exceptions map, so a failure shows only as an empty Optional in the result.
    return replaceMaterialCoreOnAppliedMaterial_bulk(ctx, materialAndOldMaterial, null);
  }

  /**
   * See {@link com.lanvebex.platform.model.material.itf.IMatApplyFactory#replaceMaterialCoreOnAppliedMaterial_bulk(Context, List)}. 
   */
  @Override
  public Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> replaceMaterialCoreOnAppliedMaterial_bulk(final Context ctx,
	      final List<Pair<INavBusObject, INavBusObject>> materialAndOldMaterial, final Map<INavBusObject, CommonWebException> exceptions) throws Exception {
    // Pairs are (new material, applied-material object), and the applied-material object is
    // relinked in place instead of replaced.
    _Log.debug("Replace Material Core on Applied Material");
    final Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> result = new HashMap<>();
    // Fetched once before the loop and reused for each pair's deletion.
    final ISRService srMngr = SemanticRelationsServices.getSRServices();
    // Do it one by one.
    for (final Pair<INavBusObject, INavBusObject> inputMatAndOldMat : materialAndOldMaterial) {
      // Only CommonWebException is caught per pair. Any other exception leaves the method, so the
      // pairs after it are not processed and the partial map is lost.
      try {
        final INavBusObject newMaterial = inputMatAndOldMat.getKey();
        final INavBusObject materialAsNavBus = inputMatAndOldMat.getValue();
        // 1. Remove the Core SR to the Applied Material port.
        srMngr.deleteSR(ctx, materialAsNavBus.getOxid(), "CATMaterialToReferenceLinkReference3");

        // 2. Create the Object On the Port
        MdAuthoringBaseServices.CreateSRs(ctx, materialAsNavBus, Arrays.asList(newMaterial), 
            Arrays.asList("Reference3"), Arrays.asList("CATMaterialToReferenceLink"));
        // Added only after both the deletion and the creation succeed. The value returned is the
        // same applied-material object that was passed in.
        result.put(inputMatAndOldMat, Optional.ofNullable(materialAsNavBus));
      }
      catch (final CommonWebException e) {
    	// Keyed by the new material, the pair's key, so pairs sharing a new material object
    	// overwrite each other's entry.
    	if(null != exceptions) { exceptions.put(inputMatAndOldMat.getKey(), e); }
        result.put(inputMatAndOldMat, Optional.empty());
      }
    }
    // 3. Return
    return result;
  }
  
  /**
   * See {@link com.lanvebex.platform.model.material.itf.IMatApplyFactory#replaceMaterialCoveringOnAppliedMaterial_bulk(Context, List)}. 
   */
  @Override
  public Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> replaceMaterialCoveringOnAppliedMaterial_bulk(final Context ctx,
      final List<Pair<INavBusObject, INavBusObject>> materialAndOldMaterial) throws Exception{
    // Null exceptions map, so failures show only as empty results.
    return replaceMaterialCoveringOnAppliedMaterial_bulk(ctx, materialAndOldMaterial, null);
  }

  /**
   * See {@link com.lanvebex.platform.model.material.itf.IMatApplyFactory#replaceMaterialCoveringOnAppliedMaterial_bulk(Context, List)}. 
   */
  @Override
  public Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> replaceMaterialCoveringOnAppliedMaterial_bulk(final Context ctx,
	      final List<Pair<INavBusObject, INavBusObject>> materialAndOldMaterial, final Map<INavBusObject, CommonWebException> exceptions) throws Exception{
    // The same steps as the core replacement, with the same relation name deleted and the same
    // role and semantics recreated.
    _Log.debug("Replace Material Covering on Applied Material");
    final Map<Pair<INavBusObject, INavBusObject>, Optional<INavBusObject>> result = new HashMap<>();
    // One semantic-relation service reused for every pair.
    final ISRService srMngr = SemanticRelationsServices.getSRServices();
    // Do it one by one.
    for (final Pair<INavBusObject, INavBusObject> inputMatAndOldMat : materialAndOldMaterial) {
      // Catches only CommonWebException. Other exceptions propagate and stop the loop.
      try {
        final INavBusObject newMaterial = inputMatAndOldMat.getKey();
        final INavBusObject materialAsNavBus = inputMatAndOldMat.getValue();
        // 1. Remove the Covering SR to the Applied Material port.
        srMngr.deleteSR(ctx, materialAsNavBus.getOxid(), "CATMaterialToReferenceLinkReference3");

        // 2. Create the Object On the Port
        MdAuthoringBaseServices.CreateSRs(ctx, materialAsNavBus, Arrays.asList(newMaterial), 
            Arrays.asList("Reference3"), Arrays.asList("CATMaterialToReferenceLink"));
        // The applied-material object is returned as the result, not a new object.
        result.put(inputMatAndOldMat, Optional.ofNullable(materialAsNavBus));
      }
      catch (final CommonWebException ex) {
      // Keyed by the new material, which is the pair's key.
      if(null != exceptions) { exceptions.put(inputMatAndOldMat.getKey(), ex); }
      result.put(inputMatAndOldMat, Optional.empty());
      }
    }
    // Holds one entry per pair handled without an uncaught exception.
    return result;
  }
  
  
  /**
   * Here reference is the support's reference and navBus is the material. The three lists passed
   * to CreateSRs are parallel by index: the reference gets role Reference5 with
   * CATMaterialMadeOfLink, and the material gets role Reference3 with CATMaterialToReferenceLink.
   */
  private Optional<INavBusObject> createCoreConnectionFromReference(final Context ctx, final INavBusObject reference, final INavBusObject navBus) throws CommonWebException {
    _Log.debug("Create Core connection from reference: {}", reference);
    try {
      // 1. Create the Connection.
      final INavBusObject connectionObject = createPLMConnection(ctx, _dico.getClass(ctx, "dsc_mat_cnx_Core_Design"), reference, new Hashtable<>());
      
      // 2. Create the SRs.
      MdAuthoringBaseServices.CreateSRs(ctx, connectionObject, Arrays.asList(reference, navBus), Arrays.asList("Reference5", "Reference3"), 
          Arrays.asList("CATMaterialMadeOfLink", "CATMaterialToReferenceLink"));

      // 3. Return
      return Optional.ofNullable(connectionObject);   	  
    } catch (final Exception e) {
      // Every exception, including the CommonWebException from createPLMConnection, becomes an
      // empty result. The bulk caller turns that into its generic failure message.
      return Optional.empty();
    }
  }

  /**
   * Same as the core version, except it uses the covering connection class and links the reference
   * with CATMaterialDressByLink instead of CATMaterialMadeOfLink.
   */
  private Optional<INavBusObject> createCoveringConnectionFromReference(final Context ctx, final INavBusObject reference, final INavBusObject navBus) throws CommonWebException {
    _Log.debug("Create Covering connection from reference: {}", reference);
    try {
      // 1. Create the Connection.
      final INavBusObject connectionObject = createPLMConnection(ctx, _dico.getClass(ctx, "dsc_mat_cnx_Covering_Design"), reference, new Hashtable<>());
      
      // 2. Create the SRs.
      MdAuthoringBaseServices.CreateSRs(ctx, connectionObject, Arrays.asList(reference, navBus), Arrays.asList("Reference5", "Reference3"), 
          Arrays.asList("CATMaterialDressByLink", "CATMaterialToReferenceLink"));

      // 3. Return
      return Optional.ofNullable(connectionObject);
    } catch (final Exception e) {
      // Any failure is swallowed to empty, and applyMaterialCoveringOnSupport_bulk reports it by
      // its isPresent check.
      return Optional.empty();
    }
  }

  /**
   * Only the first instance in the path is used to find the related VPMReference object. Its
   * physicalid and type, the two keys in attrListForOxid, build the Oxid the connection is created
   * against. An empty path makes get(0) throw, which ends in an empty result.
   */
  private Optional<INavBusObject> createCoreConnectionFromPathOfInstances(final Context ctx, final List<INavBusConnection> pathOfInstances, final INavBusObject navBus) throws CommonWebException {
    _Log.debug("Create connection from path of instances: {}", pathOfInstances);
    try {
      // 1. Get the Oxid of the proxy.
      final Map<String, String> proxyOxid = NavigationTemplates.getFromBusinessObject_fromRelationship(ctx, pathOfInstances.get(0).getOxid().getPhysicalid(), "VPMReference", attrListForOxid);
      // 2. Create the Connection.
      final INavBusObject connectionObject = createPLMConnection(ctx, _dico.getClass(ctx, "dsc_mat_cnx_Core_Design"), 
          new NavBusObjectOxid(ctx, new Oxid(proxyOxid.get("physicalid"), proxyOxid.get("type"), BaseKind.businessobject)), new Hashtable<>());
      
      // 3. Create the SRs.
      MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(ctx, connectionObject, Arrays.asList(pathOfInstances), Arrays.asList("Reference5"), 
          Arrays.asList("CATMaterialMadeOfLink"));
      // The material is a plain object with no instance path, so it is linked with CreateSRs
      // rather than the path-of-instances variant used for the support just above.
      MdAuthoringBaseServices.CreateSRs(ctx, connectionObject, Arrays.asList(navBus), Arrays.asList("Reference3"), 
          Arrays.asList("CATMaterialToReferenceLink"));
      
      // 4. Return
      return Optional.ofNullable(connectionObject);
    } catch (final Exception e) {
      // Errors from navigation, creation or either SR call all give an empty result, with the
      // exception discarded.
      return Optional.empty();
    
    }
    
  }

  /**
   * Mirrors the core path-of-instances helper but creates a covering connection and links the path
   * with CATMaterialDressByLink.
   */
  private Optional<INavBusObject> createCoveringConnectionFromPathOfInstances(final Context ctx, final List<INavBusConnection> pathOfInstances, final INavBusObject navBus) throws CommonWebException {
    _Log.debug("Create connection from path of instances: {}", pathOfInstances);
    try {
      // 1. Get the Oxid of the proxy.
      final Map<String, String> proxyOxid = NavigationTemplates.getFromBusinessObject_fromRelationship(ctx, pathOfInstances.get(0).getOxid().getPhysicalid(), "VPMReference", attrListForOxid);
      // 2. Create the Connection.
      final INavBusObject connectionObject = createPLMConnection(ctx, _dico.getClass(ctx, "dsc_mat_cnx_Covering_Design"), 
          new NavBusObjectOxid(ctx, new Oxid(proxyOxid.get("physicalid"), proxyOxid.get("type"), BaseKind.businessobject)), new Hashtable<>());
      
      // 3. Create the SRs.
      MdAuthoringBaseServices.CreateSRsWithPathsOfInstances(ctx, connectionObject, Arrays.asList(pathOfInstances), Arrays.asList("Reference5"), 
          Arrays.asList("CATMaterialDressByLink"));
      // Links the material directly, since it has no instance path, with the same role and
      // semantics as the core version.
      MdAuthoringBaseServices.CreateSRs(ctx, connectionObject, Arrays.asList(navBus), Arrays.asList("Reference3"), 
          Arrays.asList("CATMaterialToReferenceLink"));
      
      // 4. Return
      return Optional.ofNullable(connectionObject);
    } catch (final Exception e) {
      // Any failure, including an empty path list, returns empty to the bulk caller.
      return Optional.empty();
    
    }
    
  }

  /**
   * Creates one business object of the given dictionary class related to toRelateWith, takes the
   * first element of the returned list, then decorates it. Every caller in this class passes an
   * empty attribute table.
   */
  private INavBusObject createPLMConnection(final Context ctx, final IPLMDictionaryPublicClassItf dicoClass, final INavBusObject toRelateWith, final Hashtable<IPLMDictionaryPublicAttributeItf, Object> attrs) throws CommonWebException {
    try {
      // 1. Create BO.
      final INavBusObject mat = MdBOWithNODelegationServices
          .createBOsWithNODelegationFromType(ctx, null, dicoClass, null, null, Arrays.asList(toRelateWith), Arrays.asList(attrs), null).get(0);
      // 2. Decorate.
      // 2.1 new interface "PLMCoreStreamStorage"
      MdAuthoringBaseServices.addInterfaceOnNavBus(ctx, "PLMCoreStreamStorage", mat);
      // 2.2 set attributes.
      final Map<String, Object> modelerAttributes = new HashMap<>();
      // The attribute name is qualified by the interface added just above, so the interface is
      // added before the attributes are set.
      modelerAttributes.put("PLMCoreStreamStorage.Stream", "empty");
      // Every connection created here gets the same external ID string, whether it is a core or a
      // covering connection.
      modelerAttributes.put("PLMEntity.PLM_ExternalID", "Applied Material");
      MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, mat, modelerAttributes);
      // 3. Return
      return mat;
    } catch (final Exception e) {
      // Wraps any failure with its cause. The FromReference and FromPathOfInstances helpers catch
      // it and return empty, so this message does not reach the bulk callers' exceptions map.
      throw new CommonWebException("MatApplyFactory::createPLMConnectionFromReference: - Failed to create the material connection", e);
    }

  }

  // Static methods

  /**
   * Create a {@link IMatApplyInfoCore} object
   * @param material an optional {@link INavBusObject}
   * @param supportElement an optional {@link INavBusObject}
   * @param params a list of {@link Pair} of {@code String}
   * 
   * @return a {@link IMatApplyInfoCore}
   */
  public static IMatApplyInfoCore createApplyInfoCore(final Optional<INavBusObject> material, final Optional<INavBusObject> supportElement, final List<Pair<String, String>> params) {
    // MatApplyInfo serves all three info interfaces. This overload and the covering one use the
    // same single-material constructor.
    return new MatApplyInfo(material, supportElement, params);
  }

  /**
   * Create a {@link IMatApplyInfoCovering} object
   * @param material an optional {@link INavBusObject}
   * @param supportElement an optional {@link INavBusObject}
   * @param params a list of {@link Pair} of {@code String}
   * 
   * @return a {@link IMatApplyInfoCovering}
   */
  public static IMatApplyInfoCovering createApplyInfoCovering(final Optional<INavBusObject> material, final Optional<INavBusObject> supportElement, final List<Pair<String, String>> params) {
    // Same object type and constructor as createApplyInfoCore, returned under the covering
    // interface.
    return new MatApplyInfo(material, supportElement, params);
  }

  /**
   * Create a {@link IMatApplyInfoCoveringInLayer} object
   * @param materialByLayer a map of [{@code integer} /  optional {@link INavBusObject}]
   * @param supportElementByLayer a map of [{@code integer} /  optional {@link INavBusObject}]
   * @param params a list of {@link Pair} of {@code String}
   * 
   * @return a {@link IMatApplyInfoCoveringInLayer}
   */
  public static IMatApplyInfoCoveringInLayer createApplyInfoCoveringInLayer(final Map<Integer, Optional<INavBusObject>> materialByLayer, final Map<Integer, Optional<INavBusObject>> supportElementByLayer,
      final List<Pair<String, String>> params) {
    // Uses the per-layer constructor, where both maps are keyed by layer number.
    return new MatApplyInfo(materialByLayer, supportElementByLayer, params);
  }

}

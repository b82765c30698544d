/*
 * Turns existing product references into XCAD references in one of two ways: it converts V6
 * references by adding the XCADExtension interface, a CAD origin attribute and aggregated XCAD
 * assembly representations, or it converts references into XCAD 3DParts and builds a 3DShape
 * representation from each one's proxy. The public Hashtable overloads expand one parameter table
 * into per-reference parameter lists and delegate to the list or map overloads. Those overloads
 * validate their input, derive a single CAD origin through checkSameXCADOrigin, run an eligibility
 * check and then write the changes. In the 3DPart path, checkReferencesEligibilty sets the _isXCAD
 * field and tranformRefToXCAd3DPart reads it, so the check must run first on the same instance.
 */
package com.lanvebex.platform.model.product.factories;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParameters;
import com.lanvebex.platform.model.implement.MdBusinessObjectInputParametersFactory;
import com.lanvebex.platform.model.implement.MdCommonInternalParameters;
import com.lanvebex.platform.model.implement.MdProxyServices;
import com.lanvebex.platform.model.itf.IMdParameters;
import com.lanvebex.platform.model.itf.IMdProxy;
import com.lanvebex.platform.model.itf.IXCADParameters;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.PrdInternalParameters;
import com.lanvebex.platform.model.product.itf.IPrdRepresentationFactory;
import com.lanvebex.platform.model.product.itf.IPrdRestrictedXCADFactory;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdPLMInstanceServices;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;
import com.lanvebex.platform.model.xcad.mapping.MappingXCAD;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADInstance;
import com.lanvebex.platform.model.xcad.mapping.MappingXCADModelerServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PrdRestrictedXCADFactory implements IPrdRestrictedXCADFactory {
  /**
   * Stays null until checkReferencesEligibilty reads a CAD origin attribute. It becomes true when
   * the last such reference had a non-empty origin and false when the origin was empty. Because
   * the mix test rejects batches that hold both kinds, a batch that passes gives one value for all
   * of its references. tranformRefToXCAd3DPart uses this value to decide whether the XCADExtension
   * interface still has to be added.
   */
  Boolean _isXCAD = null; //to know if the input ref is V6 or XCAD
  private static final XLogger _xlog = XLoggerFactory.getXLogger(PrdRestrictedXCADFactory.class);

  /**
   * Wraps the single reference in a one-element list and runs the Hashtable bulk overload. It
   * returns the first result, or null if that overload returned an empty list.
   */
  @Override
  public INavBusObject createXCADReferenceFromV6Reference(Context ctx, INavBusObject navObject, Hashtable<String, Object> params) throws CommonWebException {
    INavBusObject result = null;
    List<INavBusObject> listIn = new ArrayList<INavBusObject>();
    listIn.add(navObject);
    List<INavBusObject> listOut = this.bulk_createXCADReferenceFromV6Reference(ctx, listIn, params);
    if (listOut.size() > 0)
      result = listOut.get(0);
    return result;
  }

  /**
   * Rejects a null or empty table, then expands it into one parameter list per input reference,
   * with the count taken from navObjectList.size(). The result is passed to the list overload,
   * which pairs list i with reference i.
   */
  @Override
  public List<INavBusObject> bulk_createXCADReferenceFromV6Reference(Context ctx, List<INavBusObject> navObjectList, Hashtable<String, Object> hParams) throws CommonWebException {
    if ((null == hParams) || (hParams.isEmpty()))
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCADReferenceFromV6Reference - Params input cannot be empty.");

    List<List<IMdParameters>> lParams = MdBusinessObjectInputParametersFactory.createMdParamsList(hParams, navObjectList.size(), null);
    return bulk_createXCADReferenceFromV6Reference(ctx, navObjectList, lParams);
  }

  /**
   * Reads usage and CAD origin for all references in one call. It returns false as soon as one
   * reference has usage "3DPart" or a non-empty CAD origin. A reference for which the reader
   * returns no attributes leaves the result true. Read failures are rethrown wrapped in a "not
   * eligible" exception rather than reported as false.
   */
  private boolean refsAreEligible(Context ctx, List<INavBusObject> navObjectList) throws CommonWebException {
    boolean result = true;
    // check input references are not XCADs and not 3DPart.
    List<INavBusObject> refs = navObjectList.stream().map(m -> m).collect(Collectors.toList());
    try {
      List<String> params = new ArrayList<>();
      params.add("PLMEntity.V_usage");
      params.add("XCADExtension.V_CADOrigin");

      Map<INavBus, Map<String, Object>> refAttributes = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,
          refs, params);

      for (INavBus item : refAttributes.keySet()) {
        Map<String, Object> readAttributes = refAttributes.get(item);
        for (String key : readAttributes.keySet()) {
          if (key.equals("PLMEntity.V_usage"))
            result &= (!readAttributes.get(key).equals("3DPart"));
          else if (key.equals("XCADExtension.V_CADOrigin"))
            result &= (readAttributes.get(key).toString().isEmpty());
          // Stops scanning this reference's attributes once it has failed.
          if (!result)
            break;
        }
        // Returns at the first failing reference without reading the rest.
        if (!result)
          return result;
      }

    } catch (CommonWebException | MatrixException e) {
      throw new CommonWebException("PrdRestrictedXCADFactory::refsAreEligible - Input Refs are not eligible." , e);
    }
    return result;
  }

  /**
   * Pairs each expanded parameter list with a key in keySet order. For two references,
   * createMdParamsList(hParams, 2, null) gives two lists: list 0 goes to the first key and list 1
   * to the second. The map overload then looks parameters up by reference, so this order does not
   * matter afterwards.
   */
  @Override
  public List<INavBusObject> bulk_createXCAD3DPartFromReference(Context ctx, Map<INavBusObject, IMdProxy> navObjectList, Hashtable<String, Object> hParams) throws CommonWebException {

    Map<INavBusObject, List<IMdParameters>> lParams = new HashMap<>();
    if ((null == hParams) || (hParams.isEmpty()))
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCAD3DPartFromReference - Params input cannot be empty.");
    int iSize = navObjectList.size();

    List<INavBusObject> keys = new ArrayList<>(navObjectList.keySet()) ;
    List<List<IMdParameters>> parameters = MdBusinessObjectInputParametersFactory.createMdParamsList(hParams, iSize, null);
    for(int i = 0; i < iSize;i++)
      lParams.put(keys.get(i), parameters.get(i));
    return bulk_createXCAD3DPartFromReference(ctx, navObjectList, lParams);

  }
  /**
   * Runs the checks in a fixed order, and a failure of any check ends the whole batch. First no
   * reference may have a 3DShape representation or VPMInstance links. Then each reference that
   * already carries a CAD origin must match cadOrigin, its XCAD representation's mapping table
   * must hold no instance entries, and it must have exactly one XCADAssemblyRepInstance
   * relationship. Finally V6 and XCAD references must not be mixed. Only after all checks pass are
   * the collected XCADAssemblyRepInstance relationships deleted, and the method also records
   * _isXCAD.
   */
  private void checkReferencesEligibilty(Context ctx, Map<INavBusObject, IMdProxy> navObjectList, String cadOrigin) throws CommonWebException {
    // check input references have no 3DShape rep and no instances, and that XCAD ones match the CAD origin.

    _xlog.debug("check References Eligibilty");
    List<INavBusObject> navObjects = new ArrayList<>(navObjectList.keySet());
    // Object ids are taken in keySet order. The navigation results below are read as one list per
    // id in that same order.
    List<String> refOids = navObjects.stream().map(m -> ((IOxIdentifiable) m).getOxid().getId()).collect(Collectors.toList());
    try {
      // check references has not representation reference
      List<List<Map<String, Object>>> repRefs = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(ctx,
          refOids, "VPMRepInstance", "3DShape",
          Arrays.asList("PLMEntity.V_Name"));
      // Any non-empty list means some reference has a 3DShape representation, and the whole batch
      // is rejected.
      for (int i = 0; i < repRefs.size(); i++) {
        if (!repRefs.get(i).isEmpty())
          throw new CommonWebException(
              "PrdRestrictedXCADFactory::checkReferencesEligibilty - One or many input Refs have a 3DShape rep.");
      }

      List<List<Map<String, Object>>> instRefs = null;
      _xlog.debug("check that the input references dont't have instances.");
      instRefs = NavigationTemplates.getDirectBusinessObjectsToBusinessObjects(ctx, refOids, "VPMInstance", "VPMReference", Arrays.asList("PLMEntity.V_Name"));
      // The same rule applies to VPMInstance links to VPMReference objects: a single hit rejects
      // the batch.
      for (int i = 0; i < instRefs.size(); i++) {
        if (!instRefs.get(i).isEmpty()) {
          _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - One or many input Refs have instances.");
          throw new CommonWebException(
              "PrdRestrictedXCADFactory::checkReferencesEligibilty - One or many input Refs have instances.");
        }
      }
      _xlog.debug(" Check that the input XCAD references dont't have instances.");
      List<INavBusObject> v6Refs = navObjectList.keySet().stream().map(m -> m).collect(Collectors.toList());
      // Object to keep CADOrigin
      List<String> params = new ArrayList<>();
      params.add("XCADExtension.V_CADOrigin");

      // Only the CAD origin is read here. Its value decides whether a reference takes the XCAD
      // branch or the V6 branch.
      Map<INavBus, Map<String, Object>> refAttributes = MdNavigationBaseServices.getNavBusModelerAttributes(ctx, v6Refs,
          params);
      List<INavBusObject> xcadRefs = new ArrayList<>();
      List<INavBusObject> v6RefsFinal = new ArrayList<>();
      List<String> repInsPids = new ArrayList<>();

      for (INavBus item : refAttributes.keySet()) {
        Map<String, Object> readAttributes = refAttributes.get(item);

        // parcourir les attributs de la référence
        for (String key : readAttributes.keySet()) {
          if (key.equals("XCADExtension.V_CADOrigin")) {
            // A non-empty origin means the reference is already XCAD and takes the stricter XCAD
            // checks.
            if (!readAttributes.get(key).toString().isEmpty()) {
              // check cadOrigin
              if (!readAttributes.get(key).toString().equalsIgnoreCase(cadOrigin)) {
                _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - It is not possible to convert the Product to another CAD.");
                throw new CommonWebException(
                    "PrdRestrictedXCADFactory::checkReferencesEligibilty - It is not possible to convert the Product to another CAD.");
              } else {
                // has representation
                INavBusObject xcadRep = ProductBrowseProvider.getPrdXCADNavigationServices()
                    .getRepresentationWithXCADFile(ctx, (INavBusObject) item, readAttributes.get(key).toString());

                _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - getRepresentationWithXCADFile result : " + ((IOxIdentifiable) xcadRep).getOxid().toString());
                // check if XCad rep does not have instance
                for (MappingXCAD xcadObject : (List<MappingXCAD>) (List) MappingXCADModelerServices.getMappingTable(ctx, xcadRep).getContent()) {
                  if (xcadObject instanceof MappingXCADInstance) {
                    _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - One or many input XCAD Refs have instances .");
                    throw new CommonWebException(
                        "PrdRestrictedXCADFactory::checkReferencesEligibilty - One or many input XCAD Refs have instances .");
                  }
                }
                xcadRefs.add((INavBusObject) item);

                _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - " + ((IOxIdentifiable) item).getOxid().toString() + " is an eligible V5 Reference.");
                _isXCAD = true;

                String refPid = ((IOxIdentifiable) item).getOxid().getId(); 
                String repPid = ((IOxIdentifiable) xcadRep).getOxid().getId();
                String instPid = "";
                System.out.println(" # REP PID : " + repPid);

                // Looks for relationships of type XCADAssemblyRepInstance ending at the
                // representation. Exactly one is required. For example, zero or two found throws,
                // with the count given in the message.
                List<Map<String, Object>> repInstances = NavigationTemplates
                    .getRelationshipsTo_fromBusinessObject(ctx, repPid,
                        "XCADAssemblyRepInstance",
                        Arrays.asList("physicalid"));
                if (repInstances.size() != 1) {
                  _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - Should return 1 relationship ( returned " + repInstances.size() + " )");
                  throw new CommonWebException("PrdRestrictedXCADFactory::checkReferencesEligibilty - Should return 1 relationship ( returned " + repInstances.size() + " )");
                }
                String repInsPid = (String) repInstances.get(0).get("physicalid");  
                _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - repInstance pid " + repInsPid);
                // Deleted only after every reference and the V6/XCAD mix test below have passed.
                repInsPids.add(repInsPid);
              }

            } else {
              // An empty origin marks a plain V6 reference. Such references get no further checks
              // here.
              v6RefsFinal.add((INavBusObject) item);
              _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - " + ((IOxIdentifiable) item).getOxid().toString() + " is an eligible V6 Reference.");  
              _isXCAD = false;
            }
          }
        }
      }
      // For example, one reference with origin "abc" and one with an empty origin fill both lists,
      // and the batch is refused.
      if (!xcadRefs.isEmpty() && !v6RefsFinal.isEmpty()) {
        _xlog.debug("PrdRestrictedXCADFactory::bulk_createXCAD3DPartFromReference - input Refs cannot be both V6 and XCAD. ");
        throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCAD3DPartFromReference - input Refs cannot be both V6 and XCAD .");
      }
      // Each collected relationship id is deleted in turn. There is one id per XCAD reference.
      for (String repInsPid : repInsPids) {
        MdAuthoringBaseServices.deleteRelationship(ctx, repInsPid);
        _xlog.debug("PrdRestrictedXCADFactory::checkReferencesEligibilty - repInstance is deleted. ");
      }


    } catch (MatrixException | CommonWebException e) {
      _xlog.debug("PrdRestrictedXCADFactory::bulk_createXCAD3DPartFromReference - failed. " + e.getMessage());
      throw new CommonWebException("PrdRestrictedXCADFactory::checkReferencesEligibilty - failed.", e);
    }

  }
  
  /**
   * Validates the context, the references and the parameters, then derives one CAD origin. It
   * refuses references that are already XCAD or are 3DParts. Each reference then gets the
   * XCADExtension interface and the origin value. Finally it reads order, organization and project
   * attributes and asks the representation factory to add aggregated XCAD assembly
   * representations.
   */
  @Override
  public List<INavBusObject> bulk_createXCADReferenceFromV6Reference(Context ctx, List<INavBusObject> navObjectList, List<List<IMdParameters>> lParams) throws CommonWebException {
    
    if (null == ctx)
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCADReferenceFromV6Reference - Context cannot be null.");

    if ((navObjectList == null) || navObjectList.isEmpty())
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCADReferenceFromV6Reference - No input reference to work on.");

    // This is a shallow copy: the outer list is new, but the inner parameter lists are still the
    // caller's objects.
    List<List<IMdParameters>> localParams = new ArrayList<>();
    localParams.addAll(lParams);

    if (localParams.isEmpty())
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCADReferenceFromV6Reference - Params input cannot be empty.");

    // check input parameters
    String xcadOrigin = checkSameXCADOrigin(lParams);
    if (xcadOrigin == null)
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCADReferenceFromV6Reference - New CADOrigin has not been specidied.");
    // aggregate information in a map : String,Object
    Map<String, Object> attributes2Set = new HashMap<String, Object>();
    attributes2Set.put("XCADExtension.V_CADOrigin", xcadOrigin);

    // check input references are not XCADs and not 3DPart.
    if (!refsAreEligible(ctx, navObjectList))
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCADReferenceFromV6Reference - Input Refs are not compliant. It is already XCAD, or 3DPart Ref.");

    // add XCADExtension interface to refs
    List<INavBusObject> outputList = new ArrayList<INavBusObject>();

    // set XCAD information on the V6 references
    try {
      // Each reference is added to the output, gets the interface and then gets the origin
      // attribute. The output therefore keeps input order.
      for (INavBusObject ref : navObjectList) {
        outputList.add(ref);
        MdAuthoringBaseServices.addInterfaceOnNavBus(ctx, "XCADExtension", ref);
        MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, ref, attributes2Set);
      }
    } catch (MatrixException | CommonWebException e) {
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCADReferenceFromV6Reference - Failed to update Reference." , e);
    }  

    // Cast to the concrete class, because addAggregatedXCADAssemblyRepRefs is called on it further
    // down.
    PrdRepresentationFactory representationFactory = (PrdRepresentationFactory) ProductBrowseProvider
        .getRepresentationFactory();
    if (null == representationFactory) {
      throw new CommonWebException(CommonWebException.castFailed_ErrorCode,
          "PrdRestrictedXCADFactory::bulk_createXCADReferenceFromV6Reference - Failed to retrieve the Representation Factory.");
    }
    // Builds the parameter lists that go with outputList, index for index, for the representation
    // call.
    List<List<IMdParameters>> lContextRefParams = UtilsForPrdFactories.addContextReferenceInParams(ctx, navObjectList, localParams, true);
    UtilsForPrdFactories.dumpAllParams(lContextRefParams, " DUMP CONTEXT REF PARAMS ");

    List<INavBusObject> keys = new ArrayList<>(outputList);
    //get majororder and organization + project info
    List<String> attributeNames = new ArrayList<>();
    attributeNames.add("majororder");
    attributeNames.add("minororder");
    attributeNames.add("organization");
    attributeNames.add("project");

    Map<INavBus, Map<String, Object>> refAttributes;
    // One bulk read covers all references. A MatrixException is wrapped in a CommonWebException.
    try {
      refAttributes = MdNavigationBaseServices.getNavBusModelerAttributes(ctx,
          keys, attributeNames);


    } catch (MatrixException e) {
      throw new CommonWebException(e);
    }

    Map<INavBusObject, Map<String, Object>> v6RefAttributes = new HashMap<INavBusObject, Map<String, Object>>();
    // Re-keys the INavBus-keyed result by the reference objects themselves. A reference missing
    // from the read result is mapped to null.
    for (INavBusObject ref : outputList) {
      v6RefAttributes.put(ref, refAttributes.get(ref));
    }
    representationFactory.addAggregatedXCADAssemblyRepRefs(ctx, outputList, v6RefAttributes, xcadOrigin,
        lContextRefParams);

    // Returns the same reference objects that were passed in, in input order.
    return outputList;
  }
  
  /**
   * Writes 3DPart attributes on each reference and copies attributes from the reference onto its
   * proxy. It then creates one representation per proxy through the representation factory and
   * links reference j to representation j with a VPMRepInstance. The pairing by index relies on
   * navKeys and the proxy list both coming from the same map, through keySet and values.
   */
  private List<INavBusObject> tranformRefToXCAd3DPart(Context ctx, Map<INavBusObject, IMdProxy> navObjectList, Map<INavBusObject, List<IMdParameters>> lParams) throws CommonWebException {
    _xlog.debug("Tranform Reference To XCAD 3DPart. ");
    List<INavBusObject> navKeys = new ArrayList<>(navObjectList.keySet());
    List<INavBusObject> outputList = new ArrayList<INavBusObject>();

    List<List<IMdParameters>> localparams = new ArrayList<>();
    // Recomputes the origin from the same parameters. The public caller has already rejected a
    // null result.
    String xcadOrigin = checkSameXCADOrigin(new ArrayList<>(lParams.values()));
    Map<String, Object> attributes2Set = new HashMap<String, Object>();
    attributes2Set.put("XCADExtension.V_CADOrigin", xcadOrigin);

    try {
      // 3DPart Usage to V6 References
      attributes2Set.put("PLMEntity.V_usage", "3DPart");
      // From here attributes2Set holds the origin, usage "3DPart" and V_isTerminal true, and all
      // three are written on every reference.
      attributes2Set.put("PLMCoreReference.V_isTerminal", true);
      _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - Add 3DPart attributes V_usage and V_isTerminal." );

      for (INavBusObject ref : navKeys) {

        // Only V6 references still need the interface. XCAD references already carry it with their
        // origin.
        if (!_isXCAD) {
          MdAuthoringBaseServices.addInterfaceOnNavBus(ctx, "XCADExtension", ref);
        }

        //set attributes on the reference
        _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - Add 3DPart attributes XCADExtension." );
        MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, ref, attributes2Set);
        _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - set 3DPart attributes." );

        outputList.add(ref);
        // localparams is built in the same order as outputList, so index i of both refers to the
        // same reference.
        localparams.add(lParams.get(ref));

      }

      // Proxy i is matched with navKeys.get(i) in the loop below.
      List<IKweInstance> lKwes = UtilsForPrdFactories.extractKweProxiesFromMdProxies(new ArrayList<IMdProxy>(navObjectList.values()));
      int iOccurSize = lKwes.size();
      for (int i = 0; i < iOccurSize; i++) {
        IKweInstance proxy = lKwes.get(i);
        if (null != proxy)
          _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - current proxy : " + proxy.toString());
        INavBusObject ref = navKeys.get(i);
        if (null != ref)
          _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - current reference : " + ((IOxIdentifiable) ref).getOxid().toString());
        _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - set 3DShape attributes." );
        // add 3DPart attributes to the proxy of the private representation.
        MdProxyServices.setStringAttribute(ctx, proxy, "PLMEntity.V_usage", "3DPart");
        MdProxyServices.setStringAttribute(ctx, proxy, "PLMEntity.V_discipline", "Design");
        MdProxyServices.setStringAttribute(ctx, proxy, "LPAbstractRepReference.V_isMandatory", "TRUE");
        MdProxyServices.setStringAttribute(ctx, proxy, "PLMCoreRepReference.V_isOnceInstantiable", "TRUE");
        MdProxyServices.setStringAttribute(ctx, proxy, "XCADExtension.V_CADOrigin", xcadOrigin);

        //get majororder and organization + project info
        List<String> attributeNames = new ArrayList<>();
        attributeNames.add("majororder");
        attributeNames.add("minororder");
        attributeNames.add("organization");
        attributeNames.add("project");
        attributeNames.add("revision");
        _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - retrieve majororder, minororder, revision, project and organization attributes from reference." );
        // Attributes are read one reference at a time, and this read also includes the revision.
        Map<String, Object> refAttributes = MdNavigationBaseServices.getNavBusModelerAttribute(ctx,
            ref, attributeNames);
        _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - set attributes majororder, minororder, revision, project and organization on 3DShape." );
        // add the majororder and minorder
        if (!refAttributes.isEmpty() && refAttributes.containsKey("majororder") && refAttributes.containsKey("minororder")) {
          if (refAttributes.containsKey("majororder") && refAttributes.containsKey("minororder")) {
            int iMinor = Integer.parseInt((String)refAttributes.get("minororder"));
            _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - minororder : " + iMinor);
            int iMajor = Integer.parseInt((String)refAttributes.get("majororder"));
            _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - majororder : " + iMajor);
            MdProxyServices.setMajorOrder(proxy, iMajor);
            MdProxyServices.setMinorOrder(proxy, iMinor);
          } 
          // set revision
          String revision = (String) refAttributes.get("revision");
          _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - revision : " + revision);
          MdProxyServices.setRevision(proxy, revision);
          //set organization
          String organization = (String) refAttributes.get("organization");
          _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - organization : " + organization);
          //set Project
          String project = (String) refAttributes.get("project");
          _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - project : " + project);
          MdProxyServices.setOrganization(proxy, organization);
          MdProxyServices.setProject(proxy, project);
        }
      }
    } catch (Exception e) {
      _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - Failed to set 3DPart attributes." + e);
      throw new CommonWebException("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - Failed to set 3DPart attributes.", e);
    }

    // create 3DShape for 3DPart
    List<INavBusObject> repKeys = new ArrayList<INavBusObject>();


    try {
      IPrdRepresentationFactory representationFactory = ProductBrowseProvider.getRepresentationFactory();
      // Context reference parameters follow outputList order. That order matches navKeys, since
      // outputList was filled by iterating navKeys.
      List<List<IMdParameters>> lContextRefParams = UtilsForPrdFactories.addContextReferenceInParams(ctx, outputList, localparams, true);
      UtilsForPrdFactories.dumpAllParams(lContextRefParams, " DUMP CONTEXT REF PARAMS ");
      
      
      // add CommonInternalParameter
      for (List<IMdParameters> m : lContextRefParams) {

        for (IMdParameters n : m) {
          // Marks internal product parameters so that the factory treats the new reference as an
          // XCAD 3DPart.
          if (n instanceof PrdInternalParameters) {
            ((PrdInternalParameters) n).setPrdReferenceType(PrdInternalParameters.ProductReferenceType.XCADthreeDPart);

          }

        }
        MdCommonInternalParameters mdProxyParams = new MdCommonInternalParameters();
        mdProxyParams.setProxyModelerKey();
        // Adds a proxy-modeler internal parameter unless an equal one is already in the list, so
        // repeated entries are avoided.
        if (!m.contains(mdProxyParams)) {
          m.add(mdProxyParams);
        }
      }

      List<IMdBusinessObjectInputParameters> mdProxyInputs = new ArrayList<IMdBusinessObjectInputParameters>();
      for (int i = 0; i < navKeys.size(); i++) {
        // Input i pairs the proxy of reference i with parameter list i.
        mdProxyInputs.add(new MdBusinessObjectInputParameters(navObjectList.get(navKeys.get(i)), lContextRefParams.get(i)));
      }
      // Private Representation
      _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - create 3DShape from Proxy. ");
      // The instance loop below reads repKeys by index, so it expects one representation per input
      // and in the same order.
      repKeys = representationFactory.bulk_createProductRepresentation(ctx, mdProxyInputs);

      // *************************
      // set Instance relationship
      // *************************
      Hashtable<String, Object> instanceParams = new Hashtable<String, Object>();
      instanceParams.put("PARAM_INSTANCE_TYPE", "VPMRepInstance");
      instanceParams.put("PARAM_DEACTIVATE_MODELER_CHECKS", true);
      Hashtable<String, Object> relAttr = new Hashtable<String, Object>();
      relAttr.putAll(UtilsForPrdFactories.getGenericAttributeListForRelationships());

      // Organization and project are taken once, from the first reference, and are reused for
      // every representation instance.
      boolean bOrgSet = false;
      _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - create Representation Instances. ");
      for (int j = 0; j < outputList.size(); j++) {
        INavBusObject refKey = outputList.get(j);
        INavBusObject repKey = repKeys.get(j);
        try {
          // A missing reference or representation at index j stops the whole loop with an error.
          if ((null != refKey) && (null != repKey)) {

            if (!bOrgSet) {
              UtilsForCommonFactories.setOrganizationAndProjectInParams(ctx, navKeys.get(0), instanceParams);
              bOrgSet = true;
            }
            _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - the created 3DPart : " + ((IOxIdentifiable) refKey).getOxid().toString());
            _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - the created 3DShape : " + ((IOxIdentifiable) repKey).getOxid().toString() );

            // Links reference j to its new representation using the VPMRepInstance type given in
            // instanceParams.
            MdPLMInstanceServices.createPLMInstance(ctx, refKey, repKey, null, relAttr, null, instanceParams);
            _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - repInsantance created " );
          } else {
            _xlog.debug("PrdRestrictedXCADFactory::bulk_create3DPartFromProxy - Failed to link private rep with a rep. Ref or Rep is null." );
            throw new CommonWebException("PrdRestrictedXCADFactory::bulk_create3DPartFromProxy - Failed to link private rep with a rep. Ref or Rep is null.");
          }
        } catch (MatrixException e) {
          _xlog.debug("PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - Failed to create the repInst. " );
          throw new CommonWebException(
              "PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - Failed to create the repInst." , e);
        }
      }

    } catch (CommonWebException e) {
      e.printStackTrace();
      throw e;
    }


    return outputList;

  }


/**
 * Validates the context, references and parameters and derives one CAD origin. It then runs
 * checkReferencesEligibilty, which also deletes existing XCADAssemblyRepInstance relationships and
 * sets _isXCAD. Only after that does it call tranformRefToXCAd3DPart, which needs _isXCAD to be
 * set.
 */
@Override
  public List<INavBusObject> bulk_createXCAD3DPartFromReference(Context ctx, Map<INavBusObject, IMdProxy> navObjectList, Map<INavBusObject, List<IMdParameters>> lParams) throws CommonWebException {

  _xlog.debug("bulk create XCAD 3DPart From Reference");
    String xcadOrigin = "";
    List<INavBusObject> navKeys = new ArrayList<>();

    if (null == ctx)
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCAD3DPartFromReference - Context cannot be null.");

    // check input parameters
    if ((navObjectList == null) || navObjectList.isEmpty())
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCAD3DPartFromReference - No input reference to work on.");

    if (lParams.isEmpty())
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCAD3DPartFromReference - Params input cannot be empty.");

    // check the cad origin is the same for all references.
    xcadOrigin = checkSameXCADOrigin(new ArrayList<>(lParams.values()));
    if (xcadOrigin == null)
      throw new CommonWebException("PrdRestrictedXCADFactory::bulk_createXCAD3DPartFromReference - New CADOrigin has not been specidied.");

    _xlog.debug("PrdRestrictedXCADFactory.bulk_createXCAD3DPartFromReference CADOrigin : " + xcadOrigin);

    checkReferencesEligibilty(ctx, navObjectList, xcadOrigin);
    return tranformRefToXCAd3DPart(ctx, navObjectList, lParams);

  }

  /**
   * Collects every IXCADParameters from all lists and takes the first one's origin as the
   * reference value. Each later origin must be non-null and equal to it, with case counted, unlike
   * the case-insensitive match in checkReferencesEligibilty. For example, origins "A", "A", "B"
   * throw at the third. With no IXCADParameters at all, the method returns null.
   */
  private String checkSameXCADOrigin(List<List<IMdParameters>> params) throws CommonWebException {
    List<IXCADParameters> listParam = new ArrayList<>();
    String refOrigin = null;
    String currentOrigin = null;
    for (List<IMdParameters> iMdParametersList : params) {

      for (IMdParameters iParam : iMdParametersList) {

        if (iParam instanceof IXCADParameters) {
          listParam.add((IXCADParameters) iParam);
        }
      }
    }
    if (!listParam.isEmpty()) {
      refOrigin = listParam.get(0).getXCADOrigin();
      // check the cad origin is the same for all refs.
      for (int i = 1; i < listParam.size(); i++) {
        currentOrigin = listParam.get(i).getXCADOrigin();
        if (null == currentOrigin) {
          _xlog.debug("PrdRestrictedXCADFactory::checkSameXCADOrigin - New CADOrigin has not been specified.");
          throw new CommonWebException(
              "PrdRestrictedXCADFactory::tranformRefToXCAd3DPart - New CADOrigin has not been specified.");
        }
        if (!refOrigin.equals(currentOrigin)) {
          _xlog.debug("PrdRestrictedXCADFactory::checkSameXCADOrigin - XCADOrigin input should be the same for all provided XCADParameters.");
          throw new CommonWebException(
              "PrdRestrictedXCADFactory::checkSameXCADOrigin - XCADOrigin input should be the same for all provided XCADParameters.");
        }

      }
    }
    return refOrigin;
  }
}

package com.lanvebex.platform.model.product.authoring.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusProvider;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusPath;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.product.PGPPropertiesValues;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.product.ProductConstants;
import com.lanvebex.platform.model.product.itf.IPGPServices;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.MdProfilingServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class PGPServices implements IPGPServices {

  private final XLogger _logger = XLoggerFactory.getXLogger(this.getClass().getName());

  /**
   * Get a Map associating each container to a Map of properties of the SR
   * that will be used to set Instance PGP
   * @param iContext
   * @param iNavBusContainers
   * @return the Map associating each container to a Map of interfaces/attributes/values, or an empty Map when SR doesn't exist
   */
  private Map<PrdNavBusContainer, Map<String, Object>> getSRs_fromNavBusContainers(Context iContext,
                                                                            Set<PrdNavBusContainer> iNavBusContainers)
    throws CommonWebException {

    List<Oxid> vOxidsOfOwners = new ArrayList<Oxid>();
    List<List<Oxid>> vListsOfPath = new ArrayList<List<Oxid>>();
    List<String> vRoles = new ArrayList<String>();
    List<String> vSemantics = new ArrayList<String>();
    Map<PrdNavBusContainer, Integer> vOxidsOfSRIndex = new HashMap<PrdNavBusContainer, Integer>();

    int vIdxSR = 0;
    for(PrdNavBusContainer vNavBusContainer : iNavBusContainers) {
      List<INavBus> vNavBusList = vNavBusContainer.getNavBusList();
      vOxidsOfOwners.add(((IOxIdentifiable) vNavBusList.get(0)).getOxid());
      List<Oxid> vOxids = new ArrayList<Oxid>();
      for(int i = 1; i < vNavBusList.size(); i++) {
        vOxids.add(((IOxIdentifiable) vNavBusList.get(i)).getOxid());
      }
      vListsOfPath.add(vOxids);
      vRoles.add("476");
      vSemantics.add("4");
      vOxidsOfSRIndex.put(vNavBusContainer, Integer.valueOf(vIdxSR));
      vIdxSR++;
    }

    List<Map<String, Object>> vListOfResult = null;
    try {
      List<String> vAttributes = new ArrayList<String>();
      vAttributes.addAll(ProductConstants.PGPAttributes);
      vAttributes.add("interface");
      vListOfResult = NavigationTemplates.getSRsFromOwnerElementsRoleAndSemantics(iContext, vOxidsOfOwners, vListsOfPath, vRoles, vSemantics, vAttributes);
    }
    catch(MatrixException ex) {
      throw new CommonWebException("Failed to getSRsFromOwnerElementsRoleAndSemantics", ex);
    }

    //Rebuild a Map for a better management of result
    Map<PrdNavBusContainer, Map<String, Object>> vSRMap = new HashMap<PrdNavBusContainer, Map<String, Object>>();
    for(PrdNavBusContainer vNavBusContainer : iNavBusContainers) {
      Map<String, Object> vSR = vListOfResult.get(vOxidsOfSRIndex.get(vNavBusContainer));
      if(vSR == null)
        vSR = new HashMap<>();

      vSRMap.put(vNavBusContainer, vSR);
    }
    return vSRMap;
  }

  /**
   * Get the properties values as they are on a NavBusContainer
   * @param iContext
   * @param iNavBusContainers
   * @return the properties values for all navBusContainers in input
   * @throws CommonWebException
   */
  @Override
  public Map<PrdNavBusContainer, PGPPropertiesValues> getGraphicProperties(Context iContext,
                                                    Set<PrdNavBusContainer> iNavBusContainers) throws CommonWebException {
    MdProfilingServices.startProfile("PGPServices.getGraphicProperties","PRODUCT_XCAD");
    Map<PrdNavBusContainer, PGPPropertiesValues> oResult = new HashMap<PrdNavBusContainer, PGPPropertiesValues>();

    if (iContext == null) {
      throw new CommonWebException(" Input parameter : iContext is mandatory");
    }

    if (iNavBusContainers == null || iNavBusContainers.isEmpty()) {
      throw new CommonWebException(" Input parameter : iNavBusContainers is mandatory and should not be empty");
    }

    _logger.entry(new Object[] {"getGraphicProperties"});
    _logger.debug("Input parameters are : ");
    _logger.debug(" - iNavBusContainers = {}", iNavBusContainers);

    Map<INavBus, PrdNavBusContainer> vNavBusInvPrdNavBusContainerMap = new HashMap<INavBus,PrdNavBusContainer>();
    Map<INavBus, Map<String, Object>> vNavBusInstAttributesValuesMap = new HashMap<INavBus, Map<String, Object>>();
    List<INavBus> vNavBusList = new ArrayList<INavBus>();
    Set<PrdNavBusContainer> vMultiNavBusContainers = new HashSet<PrdNavBusContainer>();
    for(PrdNavBusContainer vNavBusContainer : iNavBusContainers) {
      List<INavBus> vContainerNavBusList = vNavBusContainer.getNavBusList();
      if(vContainerNavBusList.isEmpty()) {
        throw new CommonWebException(" Input parameter : iNavBusContainers should not contain empty container");
      }
      if (vContainerNavBusList.size() == 1) {
        vNavBusInvPrdNavBusContainerMap.put(vContainerNavBusList.get(0), vNavBusContainer);
        vNavBusList.add(vContainerNavBusList.get(0));
      }
      else {
        vMultiNavBusContainers.add(vNavBusContainer);
      }
    }

    MdProfilingServices.stepProfile("Get all SR and their properties values", "PRODUCT_XCAD");

    if (!vMultiNavBusContainers.isEmpty()) {
      Map<PrdNavBusContainer, Map<String, Object>> vSR_propertiesMap = this.getSRs_fromNavBusContainers(iContext, vMultiNavBusContainers);

      for(Map.Entry<PrdNavBusContainer, Map<String, Object>> vElt : vSR_propertiesMap.entrySet()) {
        PrdNavBusContainer vNavBusContainer = vElt.getKey();
        Map<String, Object> vSR_Properties = vElt.getValue();

        if(vSR_Properties.containsKey("id")) {

          Oxid vOxid = null;
          try {
            vOxid = new Oxid((String)vSR_Properties.get("id"), "SemanticRelation", BaseKind.path);
          }
          catch(MatrixException ex) {
            throw new CommonWebException("Failed to construct Oxid", ex);
          }

          INavBusPath vSR = ((NavBusProvider) NavigationServicesProvider.getNavBusProvider()).createNavBusPath(iContext, vOxid);
          vNavBusInstAttributesValuesMap.put(vSR, vSR_Properties);
          vNavBusInvPrdNavBusContainerMap.put(vSR, vNavBusContainer);
        }
        else {
          //No SR : no properties for this container
          oResult.put(vNavBusContainer, null);
        }
      }
    }

    MdProfilingServices.stepProfile("Get all PGP for Inst and Ref", "PRODUCT_XCAD");
    try {
      vNavBusInstAttributesValuesMap.putAll(MdNavigationBaseServices.getNavBusModelerAttributes(iContext, vNavBusList, ProductConstants.PGPAttributes));
    }
    catch(MatrixException ex) {
      throw new CommonWebException("Failed to getNavBusModelerAttributes", ex);
    }

    for(INavBus vNavBus : vNavBusList) {
      if (!vNavBusInstAttributesValuesMap.containsKey(vNavBus)) {
        String[] vParameters = new String[1];
        vParameters[0] = vNavBus.toString();
        throw new CommonWebException(CommonWebException.PGPNotExistingObjectInDatabase_ErrorCode,
                vParameters,
                "Not existing object in DB : " + vNavBus.toString());
      }
    }

    MdProfilingServices.stepProfile("Construct PGPPropertiesValues", "PRODUCT_XCAD");
    for(Map.Entry<INavBus, Map<String, Object>> vElt : vNavBusInstAttributesValuesMap.entrySet()) {
      INavBus vNavBus = vElt.getKey();
      Map<String, Object> vInstAttributesValues = vElt.getValue();
      PGPPropertiesValues vProperties = new PGPPropertiesValues();
      boolean vIsPropertiesValue = false;
      if (!vInstAttributesValues.get("PGPShowExtension.V_PGP_Show").equals("")) {
        vProperties.setShow((Boolean.valueOf((String)vInstAttributesValues.get("PGPShowExtension.V_PGP_Show"))));
        vIsPropertiesValue = true;
      }
      if (!vInstAttributesValues.get("PGPPickExtension.V_PGP_Pick").equals("")) {
        vProperties.setPick((Boolean.valueOf((String)vInstAttributesValues.get("PGPPickExtension.V_PGP_Pick"))));
        vIsPropertiesValue = true;
      }

      Boolean vColorInherit = true, vOpacityInherit = true, vWidthInherit = true, vLineTypeInherit = true;
      String vInheritance = (String)vInstAttributesValues.get("PGPInheritanceExtension.V_PGP_Inheritance");
      if (!vInheritance.equals("")) {
        Integer vInheritanceInteger = Integer.valueOf(vInheritance);
        //Inheritance bits : 1 color, 2 opacity, 16 width, 8 line type
        vColorInherit = (vInheritanceInteger.intValue() & 0x00000001) > 0;
        vOpacityInherit = (vInheritanceInteger.intValue() & 0x00000002) > 0;
        vWidthInherit = (vInheritanceInteger.intValue() & 0x00000010) > 0;
        vLineTypeInherit = (vInheritanceInteger.intValue() & 0x00000008) > 0;
      }
      if (!vInstAttributesValues.get("PGPColorExtension.V_PGP_ColorRGB").equals("")) {
        String[] vRGB = ((String)vInstAttributesValues.get("PGPColorExtension.V_PGP_ColorRGB")).split("\u0007");
        vProperties.setColor(Integer.valueOf(vRGB[0]), Integer.valueOf(vRGB[1]), Integer.valueOf(vRGB[2]), vColorInherit);
        vIsPropertiesValue = true;
      }
      else if (!vColorInherit) {
        vProperties.setNoInheritance(PGPPropertiesValues.PGPPropertyType.Color);
        vIsPropertiesValue = true;
      }
      if (!vInstAttributesValues.get("PGPOpacityExtension.V_PGP_Opacity").equals("")) {
        vProperties.setOpacity(Integer.valueOf((String)vInstAttributesValues.get("PGPOpacityExtension.V_PGP_Opacity")), vOpacityInherit);
        vIsPropertiesValue = true;
      }
      else if (!vOpacityInherit) {
        vProperties.setNoInheritance(PGPPropertiesValues.PGPPropertyType.Opacity);
        vIsPropertiesValue = true;
      }
      if (!vInstAttributesValues.get("PGPWidthExtension.V_PGP_Width").equals("")) {
        vProperties.setWidth(Integer.valueOf((String)vInstAttributesValues.get("PGPWidthExtension.V_PGP_Width")), vWidthInherit);
        vIsPropertiesValue = true;
      }
      else if (!vWidthInherit) {
        vProperties.setNoInheritance(PGPPropertiesValues.PGPPropertyType.Width);
        vIsPropertiesValue = true;
      }
      if (!vInstAttributesValues.get("PGPLineTypeExtension.V_PGP_LineType").equals("")) {
        vProperties.setLineType(Integer.valueOf((String)vInstAttributesValues.get("PGPLineTypeExtension.V_PGP_LineType")), vLineTypeInherit);
        vIsPropertiesValue = true;
      }
      else if (!vLineTypeInherit) {
        vProperties.setNoInheritance(PGPPropertiesValues.PGPPropertyType.LineType);
        vIsPropertiesValue = true;
      }

      if (vIsPropertiesValue == false) {
        vProperties = null;
      }
      oResult.put(vNavBusInvPrdNavBusContainerMap.get(vNavBus), vProperties);
    }

    MdProfilingServices.endProfile("PGPServices.getGraphicProperties","PRODUCT_XCAD");
    return oResult;
  }

  /**
   * Update properties values on a NavBusContainer
   * @param iContext
   * @param iNavBusContainer
   * @param iPropertiesValues
   * @throws CommonWebException
   */
  @Override
  public void createOrUpdateGraphicProperties(Context iContext,
                                                    PrdNavBusContainer iNavBusContainer,
                                                    PGPPropertiesValues iPropertiesValues) throws CommonWebException {
    MdProfilingServices.startProfile("PGPServices.createOrUpdateGraphicProperties", "PRODUCT_XCAD");

    if (iContext == null) {
      throw new CommonWebException(" Input parameter : iContext is mandatory");
    }

    if (iPropertiesValues == null) {
      throw new CommonWebException(" Input parameter : iPropertiesValues is mandatory");
    }

    if (iNavBusContainer == null) {
      throw new CommonWebException(" Input parameter : iNavBusContainer is mandatory");
    }

    List<INavBus> vNavBusList = iNavBusContainer.getNavBusList();

    if(vNavBusList.isEmpty()) {
      throw new CommonWebException(" Input parameter : iNavBusContainer should not be empty");
    }

    _logger.entry(new Object[] {"createOrUpdateGraphicProperties"});
    _logger.debug("Input parameters are : ");
    _logger.debug(" - iNavBusContainer = {}", vNavBusList);
    _logger.debug(" - iPropertiesValues = {}", iPropertiesValues);

    INavBus vNavBus;

    MdProfilingServices.stepProfile("Check V_hasPGPRep attribute", "PRODUCT_XCAD");
    boolean vIsInsPath = false;
    try {
      vIsInsPath = MdDictionaryServices.getDictionaryServices().isKindOf(iContext, ((IOxIdentifiable) vNavBusList.get(0)).getOxid().getType(), "VPMRepInstance");
    }
    catch(MatrixException ex) {
      throw new CommonWebException("Not able to isKindOf.", ex);
    }

    if(vIsInsPath) {
      vNavBus = ((INavBusConnection)vNavBusList.get(0)).getFrom();
    }
    else {
      vNavBus = vNavBusList.get(0);
    }

    String vAttribute = null;
    if (((IOxIdentifiable) vNavBus).getOxid().getKind() == BaseKind.businessobject) {
      vAttribute = "LPAbstractReference.V_hasPGPRep";
    } else if (((IOxIdentifiable) vNavBus).getOxid().getKind() == BaseKind.connection) {
      vAttribute = "LPAbstractInstance.V_hasPGPRep";
    }

    List<String> vAttributes = new ArrayList<String>();
    vAttributes.add(vAttribute);

    Map<INavBus, Map<String, Object>> vInstAttrsMap = new HashMap<INavBus, Map<String, Object>>();
    try {
      vInstAttrsMap = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, Arrays.asList(vNavBus), vAttributes);
    }
    catch(MatrixException ex) {
      throw new CommonWebException("Not able to getNavBusModelerAttributes.", ex);
    }
    if (!vInstAttrsMap.containsKey(vNavBus)) {
      String[] vParameters = new String[1];
      vParameters[0] = vNavBus.toString();
      throw new CommonWebException(CommonWebException.PGPNotExistingObjectInDatabase_ErrorCode,
              vParameters,
              "Not existing object in DB : " + vNavBus.toString());
    }
    boolean vHasPGPRep = Boolean.valueOf((String)vInstAttrsMap.get(vNavBus).get(vAttribute));
    if (vHasPGPRep == true) {

      String vAliasService = IdentificationServicesProvider.getAliasService().getAlias(iContext, vNavBus, null);

      //Old PGP data present : don't set values
      String[] vParameters = new String[1];
      vParameters[0] = vAliasService;
      throw new CommonWebException(CommonWebException.PGPObjectWithOldPGPData_ErrorCode,
              vParameters,
              "Old PGP data found on object.");
    }

    INavBus vInstPath = null;

    if(vNavBusList.size() == 1) {
      vInstPath = vNavBusList.get(0);
    }
    else if (iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Show)
            || iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Pick)
            || iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Color)
            || iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Opacity)
            || iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.LineType)
            || iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Width)) {

      //Check the input container is an instance path
      INavBusConnection vOcc0 = (INavBusConnection)vNavBusList.get(0);
      INavBusConnection vOcc1 = (INavBusConnection)vNavBusList.get(1);
      if (vOcc0.getTo().equals(vOcc1.getFrom()) != true) {
        throw new CommonWebException("Not an occurrence element0.to != element1.from");
      }

      //Root instance of the path
      Oxid vRootInstanceOxid = ((IOxIdentifiable)vOcc0).getOxid();

      //Build the path of connections following the root instance
      List<List<INavBusConnection>> vListsListConnections = new ArrayList<>();
      List<INavBusConnection> vListConnections = new ArrayList<>();
      for(int elemNb = 1; elemNb < vNavBusList.size(); elemNb++) {
        vListConnections.add((INavBusConnection)vNavBusList.get(elemNb));
      }
      vListsListConnections.add(vListConnections);

      //Get or create SR with paths of instances
      List<? extends INavBus> vSRList = null;
      try {
        vSRList = MdAuthoringBaseServices.getOrCreateSRsWithPathsOfInstances(iContext,
                                                            vRootInstanceOxid,
                                                            vListsListConnections,
                                                            Arrays.asList("Reference2"),
                                                            Arrays.asList("PGPPMRInstanceToOccurrence"));
      }
      catch(Exception ex) {
        throw new CommonWebException("getOrCreateSRsWithPathsOfInstances failed", ex);
      }
      vInstPath = vSRList.get(0);
      _logger.debug("SR created to set PGP", vInstPath);
    }

    if(vInstPath != null) {
      MdProfilingServices.stepProfile("Get extensions to add only not existing extensions", "PRODUCT_XCAD");

      Map<INavBus, List<String>> vAssociatedStringInterfaces = null;
      try {
        vAssociatedStringInterfaces = MdNavigationBaseServices.getAssociatedStringInterfaces(iContext, Arrays.asList(vInstPath));
      }
      catch(MatrixException ex) {
        throw new CommonWebException("getAssociatedStringInterfaces failed", ex);
      }
      List<String> vAssociatedStringInterfacesList = vAssociatedStringInterfaces.get(vInstPath);

      boolean vInheritanceNeedToBeUpdate = false;
      //Add extensions only if not existing
      MdProfilingServices.stepProfile("Add PGP extensions", "PRODUCT_XCAD");
      Map<String, Object> vAttrMap = new HashMap<>();
      if (iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Show)) {

        //On a reference, show=true is stored by removing the extension
        if(((IOxIdentifiable)vInstPath).getOxid().getKind() == BaseKind.businessobject && iPropertiesValues.getShow()) {
          if(vAssociatedStringInterfacesList.contains("PGPShowExtension"))
          {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPShowExtension", vInstPath);
          }
        }
        else {
          if(!vAssociatedStringInterfacesList.contains("PGPShowExtension"))
          {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "PGPShowExtension", vInstPath);
          }
          vAttrMap.put("PGPShowExtension.V_PGP_Show", iPropertiesValues.getShow());
        }

      }
      if (iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Pick)) {
        if(!vAssociatedStringInterfacesList.contains("PGPPickExtension"))
        {
          MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "PGPPickExtension", vInstPath);
        }
        vAttrMap.put("PGPPickExtension.V_PGP_Pick", iPropertiesValues.getPick());
      }

      Boolean vColorInherit = true, vOpacityInherit = true, vWidthInherit = true, vLineTypeInherit = true;
      //Start from the stored inheritance so untouched properties keep their value
      if(vAssociatedStringInterfacesList.contains("PGPInheritanceExtension")) {
        Object vStoredInheritance = null;
        if(vNavBusList.size() == 1) {
          try {
            vStoredInheritance = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, Arrays.asList(vInstPath),
                    Arrays.asList("PGPInheritanceExtension.V_PGP_Inheritance")).get(vInstPath).get("PGPInheritanceExtension.V_PGP_Inheritance");
          }
          catch(MatrixException ex) {
            throw new CommonWebException("Failed to getNavBusModelerAttributes", ex);
          }
        }
        else {
          vStoredInheritance = this.getSRs_fromNavBusContainers(iContext, new HashSet<>(Arrays.asList(iNavBusContainer)))
                  .get(iNavBusContainer).get("PGPInheritanceExtension.V_PGP_Inheritance");
        }
        if(vStoredInheritance != null && !vStoredInheritance.equals("")) {
          int vStored = Integer.valueOf((String)vStoredInheritance).intValue();
          //Inheritance bits : 1 color, 2 opacity, 16 width, 8 line type
          vColorInherit = (vStored & 0x00000001) > 0;
          vOpacityInherit = (vStored & 0x00000002) > 0;
          vWidthInherit = (vStored & 0x00000010) > 0;
          vLineTypeInherit = (vStored & 0x00000008) > 0;
        }
      }
      if (iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Color)) {
        vInheritanceNeedToBeUpdate = true;
        vColorInherit = iPropertiesValues.getInheritance(PGPPropertiesValues.PGPPropertyType.Color);
        PGPPropertiesValues.ColorRGB vColor = iPropertiesValues.getColor();
        if (null != vColor) {
          if(!vAssociatedStringInterfacesList.contains("PGPColorExtension"))
          {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "PGPColorExtension", vInstPath);
          }
          vAttrMap.put("PGPColorExtension.V_PGP_ColorRGB", vColor.Red
                                                                        + "\u0007" + vColor.Green
                                                                        + "\u0007" + vColor.Blue);
        }
        else {
          if (vColorInherit) {
            throw new CommonWebException("Bad PGPPropertiesValues for Color no value but inheritance=true");
          }
          if(vAssociatedStringInterfacesList.contains("PGPColorExtension"))
          {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPColorExtension", vInstPath);
          }
        }
      }
      if (iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Opacity)) {
        vInheritanceNeedToBeUpdate = true;
        vOpacityInherit = iPropertiesValues.getInheritance(PGPPropertiesValues.PGPPropertyType.Opacity);
        Integer vOpacity = iPropertiesValues.getOpacity();
        if (null != vOpacity) {
          if(!vAssociatedStringInterfacesList.contains("PGPOpacityExtension"))
          {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "PGPOpacityExtension", vInstPath);
          }
          vAttrMap.put("PGPOpacityExtension.V_PGP_Opacity", vOpacity);
        }
        else {
          if (vOpacityInherit) {
            throw new CommonWebException("Bad PGPPropertiesValues for Opacity no value but inheritance=true");
          }
          if(vAssociatedStringInterfacesList.contains("PGPOpacityExtension"))
          {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPOpacityExtension", vInstPath);
          }
        }
      }
      if (iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.Width)) {
        vInheritanceNeedToBeUpdate = true;
        vWidthInherit = iPropertiesValues.getInheritance(PGPPropertiesValues.PGPPropertyType.Width);
        Integer vWidth = iPropertiesValues.getWidth();
        if (null != vWidth) {
          if(!vAssociatedStringInterfacesList.contains("PGPWidthExtension"))
          {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "PGPWidthExtension", vInstPath);
          }
          vAttrMap.put("PGPWidthExtension.V_PGP_Width", vWidth);
        }
        else {
          if (vWidthInherit) {
            throw new CommonWebException("Bad PGPPropertiesValues for Width no value but inheritance=true");
          }
          if(vAssociatedStringInterfacesList.contains("PGPWidthExtension"))
          {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPWidthExtension", vInstPath);
          }
        }
      }
      if (iPropertiesValues.isPropertySet(PGPPropertiesValues.PGPPropertyType.LineType)) {
        vInheritanceNeedToBeUpdate = true;
        vLineTypeInherit = iPropertiesValues.getInheritance(PGPPropertiesValues.PGPPropertyType.LineType);
        Integer vLineType = iPropertiesValues.getLineType();
        if (null != vLineType) {
          if(!vAssociatedStringInterfacesList.contains("PGPLineTypeExtension"))
          {
            MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "PGPLineTypeExtension", vInstPath);
          }
          vAttrMap.put("PGPLineTypeExtension.V_PGP_LineType", vLineType);
        }
        else {
          if (vLineTypeInherit) {
            throw new CommonWebException("Bad PGPPropertiesValues for LineType no value but inheritance=true");
          }
          if(vAssociatedStringInterfacesList.contains("PGPLineTypeExtension"))
          {
            MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPLineTypeExtension", vInstPath);
          }
        }
      }

      if(vInheritanceNeedToBeUpdate) {
        if(!vAssociatedStringInterfacesList.contains("PGPInheritanceExtension"))
        {
          MdAuthoringBaseServices.addInterfaceOnNavBus(iContext, "PGPInheritanceExtension", vInstPath);
        }
        //Inheritance bits : 1 color, 2 opacity, 16 width, 8 line type
        vAttrMap.put("PGPInheritanceExtension.V_PGP_Inheritance", (vColorInherit.booleanValue() ? 1 : 0)
                + (vOpacityInherit.booleanValue() ? 2 : 0)
                + (vWidthInherit.booleanValue() ? 16 : 0)
                + (vLineTypeInherit.booleanValue() ? 8 : 0));
      }

      try {
        //Set extension attributes values
        MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, vInstPath, vAttrMap);
      }
      catch(MatrixException ex) {
        throw new CommonWebException("Failed to setNavBusModelerAttributes", ex);
      }
    }
    MdProfilingServices.endProfile("PGPServices.createOrUpdateGraphicProperties", "PRODUCT_XCAD");
  }

  /**
   * Delete properties values on a NavBusContainer
   * @param iContext
   * @param iNavBusContainer
   * @param iPropertiesToDelete
   * @throws CommonWebException
   */
  @Override
  public void deleteGraphicProperties(Context iContext, PrdNavBusContainer iNavBusContainer,
                                                    Set<PGPPropertiesValues.PGPPropertyType> iPropertiesToDelete) throws CommonWebException {
    MdProfilingServices.startProfile("PGPServices.deleteGraphicProperties","PRODUCT_XCAD");

    if (iContext == null) {
      throw new CommonWebException(" Input parameter : iContext is mandatory");
    }

    boolean vDeleteAllProperties = false;
    if (iPropertiesToDelete == null) {
      vDeleteAllProperties = true;
    }

    if (iNavBusContainer == null) {
      throw new CommonWebException(" Input parameter : iNavBusContainer is mandatory");
    }

    List<INavBus> vNavBusList = iNavBusContainer.getNavBusList();

    if(vNavBusList.isEmpty()) {
      throw new CommonWebException(" Input parameter : iNavBusContainer should not be empty");
    }

    INavBus vNavBus = null;
    boolean vMultiContainers = false;
    if(vNavBusList.size() > 1) {
      vMultiContainers = true;
    }

    _logger.entry(new Object[] {"deleteGraphicProperties"});
    _logger.debug("Input parameters are : ");
    _logger.debug(" - iNavBusContainer = {}", vNavBusList);
    _logger.debug(" - iPropertiesToDelete = {}", iPropertiesToDelete);

    List<String> vAssociatedStringInterfacesList = new ArrayList<String>();
    Integer vInheritance = null;

    if(vMultiContainers == false) {
      vNavBus = vNavBusList.get(0);

      MdProfilingServices.stepProfile("Get extensions to delete only existing extensions", "PRODUCT_XCAD");
      Map<INavBus, List<String>> vAssociatedStringInterfaces = null;
      try {
        vAssociatedStringInterfaces = MdNavigationBaseServices.getAssociatedStringInterfaces(iContext, Arrays.asList(vNavBus));
      }
      catch(MatrixException ex) {
        throw new CommonWebException("getAssociatedStringInterfaces failed", ex);
      }

      if (!vAssociatedStringInterfaces.containsKey(vNavBus)) {
        String[] vParameters = new String[1];
        vParameters[0] = vNavBus.toString();
        throw new CommonWebException(CommonWebException.PGPNotExistingObjectInDatabase_ErrorCode,
                vParameters,
                "Not existing object in DB : " + vNavBus.toString());
      }
      vAssociatedStringInterfacesList.addAll(vAssociatedStringInterfaces.get(vNavBus));

      MdProfilingServices.stepProfile("Get inheritance", "PRODUCT_XCAD");
      if(vAssociatedStringInterfacesList.contains("PGPInheritanceExtension"))
      {
        Map<INavBus, Map<String, Object>> vInstAttributesValues = null;
        try {
          vInstAttributesValues = MdNavigationBaseServices.getNavBusModelerAttributes(iContext, Arrays.asList(vNavBus),
                  Arrays.asList("PGPInheritanceExtension.V_PGP_Inheritance"));
        }
        catch(MatrixException ex) {
          throw new CommonWebException("Failed to getNavBusModelerAttributes", ex);
        }

        //Can't have inheritance=null if interface exists : see creation
        vInheritance = Integer.valueOf((String) vInstAttributesValues.get(vNavBus).get("PGPInheritanceExtension.V_PGP_Inheritance"));
      }
    }
    else {
      Set<PrdNavBusContainer> vNavBusContainers = new HashSet<PrdNavBusContainer>();
      vNavBusContainers.add(iNavBusContainer);
      Map<PrdNavBusContainer, Map<String, Object>> vSR_PropertiesMap = this.getSRs_fromNavBusContainers(iContext, vNavBusContainers);
      Map<String, Object> vSR_Properties = vSR_PropertiesMap.get(iNavBusContainer);

      if(vSR_Properties.containsKey("id")) {
        Oxid vOxid = null;
        try {
          vOxid = new Oxid((String)vSR_Properties.get("id"), "SemanticRelation", BaseKind.path);
        }
        catch(MatrixException ex) {
          throw new CommonWebException("Failed to construct Oxid", ex);
        }
        vNavBus = ((NavBusProvider) NavigationServicesProvider.getNavBusProvider()).createNavBusPath(iContext, vOxid);

        try {
          vAssociatedStringInterfacesList.addAll(MdNavigationBaseServices.convertAssociatedStringInterfaces(iContext, vSR_Properties.get("interface")));
        }
        catch(MatrixException ex) {
          throw new CommonWebException("Failed to convertAssociatedStringInterfaces", ex);
        }

        if(vAssociatedStringInterfacesList.contains("PGPInheritanceExtension"))
        {
          vInheritance = Integer.valueOf((String) vSR_Properties.get("PGPInheritanceExtension.V_PGP_Inheritance"));
        }
      }
    }

    if(((vAssociatedStringInterfacesList.contains("PGPColorExtension")
                              || vAssociatedStringInterfacesList.contains("PGPOpacityExtension")
                              || vAssociatedStringInterfacesList.contains("PGPWidthExtension")
                              || vAssociatedStringInterfacesList.contains("PGPLineTypeExtension"))
                              && vAssociatedStringInterfacesList.contains("PGPInheritanceExtension") == false)) {

      String vAliasService = IdentificationServicesProvider.getAliasService().getAlias(iContext, vNavBus, null);

      //Data corruption : missing inheritance
      String[] vParameters = new String[1];
      vParameters[0] = vAliasService;
      throw new CommonWebException(CommonWebException.PGPCorruptedDataMissingInheritance_ErrorCode,
              vParameters,
              "Bad PGP values for object : Missing Inheritance for properties");
    }

    boolean vInheritanceNeedToBeUpdated = false;

    MdProfilingServices.stepProfile("Remove extensions", "PRODUCT_XCAD");
    try {
      if (vDeleteAllProperties || iPropertiesToDelete.contains(PGPPropertiesValues.PGPPropertyType.Show)) {
        if(vAssociatedStringInterfacesList.contains("PGPShowExtension"))
        {
          MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPShowExtension", vNavBus);
          vAssociatedStringInterfacesList.remove("PGPShowExtension");
        }
      }
      if (vDeleteAllProperties || iPropertiesToDelete.contains(PGPPropertiesValues.PGPPropertyType.Pick)) {
        if(vAssociatedStringInterfacesList.contains("PGPPickExtension"))
        {
          MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPPickExtension", vNavBus);
          vAssociatedStringInterfacesList.remove("PGPPickExtension");
        }
      }
      if (vDeleteAllProperties || iPropertiesToDelete.contains(PGPPropertiesValues.PGPPropertyType.Color)) {
        if(vAssociatedStringInterfacesList.contains("PGPColorExtension"))
        {
          MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPColorExtension", vNavBus);
          vAssociatedStringInterfacesList.remove("PGPColorExtension");
        }
        if(vAssociatedStringInterfacesList.contains("PGPColorExtension")
                || vAssociatedStringInterfacesList.contains("PGPInheritanceExtension"))
        {
          vInheritance = (vInheritance | 1);
          vInheritanceNeedToBeUpdated = true;
        }
      }
      if (vDeleteAllProperties || iPropertiesToDelete.contains(PGPPropertiesValues.PGPPropertyType.Opacity)) {
        if(vAssociatedStringInterfacesList.contains("PGPOpacityExtension"))
        {
          MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPOpacityExtension", vNavBus);
          vAssociatedStringInterfacesList.remove("PGPOpacityExtension");
        }
        if(vAssociatedStringInterfacesList.contains("PGPOpacityExtension")
                || vAssociatedStringInterfacesList.contains("PGPInheritanceExtension"))
        {
          vInheritance = (vInheritance | 2);
          vInheritanceNeedToBeUpdated = true;
        }
      }
      if (vDeleteAllProperties || iPropertiesToDelete.contains(PGPPropertiesValues.PGPPropertyType.Width)) {
        if(vAssociatedStringInterfacesList.contains("PGPWidthExtension"))
        {
          MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPWidthExtension", vNavBus);
          vAssociatedStringInterfacesList.remove("PGPWidthExtension");
        }
        if(vAssociatedStringInterfacesList.contains("PGPWidthExtension")
                || vAssociatedStringInterfacesList.contains("PGPInheritanceExtension"))
        {
          vInheritance = (vInheritance | 16);
          vInheritanceNeedToBeUpdated = true;
        }
      }
      if (vDeleteAllProperties || iPropertiesToDelete.contains(PGPPropertiesValues.PGPPropertyType.LineType)) {
        if(vAssociatedStringInterfacesList.contains("PGPLineTypeExtension"))
        {
          MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPLineTypeExtension", vNavBus);
          vAssociatedStringInterfacesList.remove("PGPLineTypeExtension");
        }
        if(vAssociatedStringInterfacesList.contains("PGPLineTypeExtension")
                || vAssociatedStringInterfacesList.contains("PGPInheritanceExtension"))
        {
          vInheritance = (vInheritance | 8);
          vInheritanceNeedToBeUpdated = true;
        }
      }
    }
    catch(Exception ex) {
      throw new CommonWebException("removeInterfaceOnNavBus failed", ex);
    }

    //Value when all properties inherit : 1 + 2 + 16 + 8
    Integer vAllInherited = 27;
    MdProfilingServices.stepProfile("Remove Inheritance extension", "PRODUCT_XCAD");
    if(vAssociatedStringInterfacesList.contains("PGPInheritanceExtension") //removed only when all properties inherit
           && vAllInherited.equals(vInheritance)
           && vAssociatedStringInterfacesList.contains("PGPColorExtension") == false
           && vAssociatedStringInterfacesList.contains("PGPOpacityExtension") == false
           && vAssociatedStringInterfacesList.contains("PGPWidthExtension") == false
           && vAssociatedStringInterfacesList.contains("PGPLineTypeExtension") == false)
    {
      try {
        MdProfilingServices.stepProfile("Remove Inheritance extension", "PRODUCT_XCAD");
        MdAuthoringBaseServices.removeInterfaceOnNavBus(iContext, "PGPInheritanceExtension", vNavBus);
        vAssociatedStringInterfacesList.remove("PGPInheritanceExtension");
      }
      catch(Exception ex) {
        throw new CommonWebException("removeInterfaceOnNavBus for Inheritance failed", ex);
      }
    }
    else if(vInheritanceNeedToBeUpdated) {
      //Update inheritance value only because exists and we update new deleted properties
      Map<String, Object> vAttrMap = new HashMap<>();
      vAttrMap.put("PGPInheritanceExtension.V_PGP_Inheritance", vInheritance);
      try {
        MdAuthoringBaseServices.setNavBusModelerAttributes(iContext, vNavBus, vAttrMap);
      }
      catch (MatrixException ex) {
        throw new CommonWebException("Failed to setNavBusModelerAttributes in order to reset inheritance for some deleted properties", ex);
      }
    }

    if(vMultiContainers == true) {
      if(vAssociatedStringInterfacesList.isEmpty()) {
        Oxid vRootInstanceOxid = ((IOxIdentifiable)vNavBusList.get(0)).getOxid();

        //Build the path of connections following the root instance
        List<List<INavBusConnection>> vListsListConnections = new ArrayList<>();
        List<INavBusConnection> vListConnections = new ArrayList<>();
        for(int elemNb = 1; elemNb < vNavBusList.size(); elemNb++) {
          vListConnections.add((INavBusConnection)vNavBusList.get(elemNb));
        }
        vListsListConnections.add(vListConnections);

        //Delete all SR with paths of instances
        List<String> vRelsNames = new ArrayList<String>();
        vRelsNames.add("PGPPMRInstanceToOccurrence");
        List<String> vEndsNames = new ArrayList<String>();
        vEndsNames.add("Reference2");
        try {
          MdAuthoringBaseServices.deleteSRsWithPathsOfInstances(iContext, vRootInstanceOxid, vListsListConnections, vEndsNames, vRelsNames);
        }
        catch(Exception ex) {
          throw new CommonWebException("Failed to deleteSRsWithPathsOfInstances", ex);
        }
      }
    }

    MdProfilingServices.endProfile("PGPServices.deleteGraphicProperties","PRODUCT_XCAD");
  }
}

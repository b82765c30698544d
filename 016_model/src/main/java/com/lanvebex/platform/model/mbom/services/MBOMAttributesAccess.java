package com.lanvebex.platform.model.mbom.services;

import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdAuthoringBaseServices;
import com.lanvebex.platform.model.services.MdDictionaryServices;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

public final class MBOMAttributesAccess {

    private static final MdDictionaryServices _dicoServices = MdDictionaryServices.getDictionaryServices();
    private static final String _typeAsmProcessCanUseCnx = "DELAsmProcessCanUseCnx";

    /**
     * Sets a quantity consumed by an activity for a given resource.
     * @param ctx
     * @param iCapableLink : one connection of type DELAsmProcessCanUseCnx
     * @param quantity : the quantity
     * @throws CommonWebException
     * @throws Exception
     */
    public static void setResourceQuantity(Context ctx, INavBusObject iCapableLink, double quantity) throws CommonWebException, Exception
    {
        if (null == iCapableLink)
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iCapableLink"}, "iCapableLink is null");
        }

        Oxid capableLinkOxi = ((IOxIdentifiable) iCapableLink).getOxid();

        if (null == capableLinkOxi)
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iCapableLink"}, "iCapableLink has no Oxid");
        }

        String objectType = capableLinkOxi.getType();

        if (!KweInterfacesServices.getKweDictionary().findType(ctx, objectType).isaKindOf(_typeAsmProcessCanUseCnx))
        {
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {objectType}, "iCapableLink is not from supported type ");
        }

        // Set the quantity.
        if (quantity>0.)
        {
            Map<INavBusObject, Map<String, Object>> InAttrsMap = new HashMap<INavBusObject, Map<String, Object>>();
            Map<String, Object> attrsMap = new HashMap<String, Object>();

            // Create or set extension values for connection.
            // V_ResourcesQuantity : number. Quantity consumed by the activity for this resource.
            if(KweInterfacesServices.getKweDictionary().findType(ctx, objectType).isaKindOf(_typeAsmProcessCanUseCnx)) {
                attrsMap.put(_typeAsmProcessCanUseCnx+".V_ResourcesQuantity", quantity);
            }
            InAttrsMap.put(iCapableLink, attrsMap);

            MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, InAttrsMap);
        }
    }

    /**
     * This API allows allocating a ResourceRelativePosition to an ICapableLink.
     * The position must be given as a list of 12 values.
     */
    public static void setResourceRelativePosition(Context ctx, INavBusObject iCapableLink, List<Double> valueList) throws CommonWebException, Exception
    {
        if ((null == iCapableLink) || !(valueList.size()==12) )
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iCapableLink"}, "iCapableLink is null");
        }

        Oxid capableLinkOxi = ((IOxIdentifiable) iCapableLink).getOxid();

        if (null == capableLinkOxi)
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"iCapableLink"}, "iCapableLink has no Oxid");
        }

        String objectType = capableLinkOxi.getType();

        if (!KweInterfacesServices.getKweDictionary().findType(ctx, objectType).isaKindOf(_typeAsmProcessCanUseCnx))
        {
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {objectType}, "iCapableLink is not from supported type ");
        }

        Map<INavBusObject, Map<String, Object>> InAttrsMap = new HashMap<INavBusObject, Map<String, Object>>();
        Map<String, Object> attrsMap = new HashMap<String, Object>();

        attrsMap.put("DELLmi_relativePosition.V_CandidateResourceRelativePosition", valueList);

        InAttrsMap.put(iCapableLink,attrsMap);

        MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, InAttrsMap);
    }

    /**
     * This API reads the ResourceRelativePosition of each given ICapableLink.
     */
    public static Map<INavBus,List<Double>> getResourceRelativePosition(Context ctx, List<INavBusObject> ICapableLinkList) throws CommonWebException, Exception
    {
        Map<INavBus,List<Double>> posRelativeMap = new HashMap<INavBus, List<Double>>();
        INavBusObject bodyIcapableLink;

        List<INavBus> listICL = new ArrayList<INavBus>();

        for (Iterator<INavBusObject> iterator = ICapableLinkList.iterator(); iterator.hasNext();)
        {
            bodyIcapableLink = iterator.next();

            Oxid capableLinkOxi = ((IOxIdentifiable) bodyIcapableLink).getOxid();

            if (null == capableLinkOxi)
            {
                throw new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] {"icapableLink"}, "icapableLink has no Oxid");
            }

            String objectType = capableLinkOxi.getType();

            if (!KweInterfacesServices.getKweDictionary().findType(ctx, objectType).isaKindOf(_typeAsmProcessCanUseCnx))
            {
                throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {objectType}, "at least one icapableLink is not from supported type ");
            }
            // Add to list
            listICL.add(bodyIcapableLink);
        }

        /////////////////////////////
        // Create list with Attribute names
        List<String> AttrlistNAmes = new ArrayList<String>();

        // If you want to add more Attr add more names
        AttrlistNAmes.add("DELLmi_relativePosition.V_CandidateResourceRelativePosition");

        if (listICL.size()>0)
        {
            Map<INavBus,Map<String,Object>> returnMap = MdNavigationBaseServices.getNavBusModelerAttributes(ctx, listICL, AttrlistNAmes);


            if(returnMap != null)
            {
                for (INavBus iterator2 : listICL)
                {
                    // Get Attributes;
                    Map<String, Object> inputParam2 = returnMap.get(iterator2);

                    if(inputParam2 != null)
                    {
                        Object returnPolyLine3d = inputParam2.get("DELLmi_relativePosition.V_CandidateResourceRelativePosition");

                        List<Double> dValList = new ArrayList<Double>();

                        if(returnPolyLine3d!= null)
                        {
                      // Values are separated by \a instead of a comma, because a comma may also appear inside a value.
							String[] ListVal = ((String) returnPolyLine3d).split("\u0007");
			
                        for (String string : ListVal)
                        {
                                dValList.add(Double.parseDouble(string));
                        }
                        }

                        // put list of values in return map.
                        posRelativeMap.put(iterator2, dValList);
                }
            }
        }
        }

        return posRelativeMap;
    }

    /**
     * Sets the quantity allocated to an object with a continuous quantity.
     * @param ctx 
     * @param capableLink : one object or connection
     * @param quantity : the quantity
     * @throws CommonWebException
     * @throws Exception
     */
    public static void setContQuantityExtnAttribute(Context ctx, INavBus capableLink, double quantity) throws CommonWebException, Exception
    {
        if (null == ctx || null == capableLink)
        {
            throw new CommonWebException(CommonWebException.badInput_ErrorCode, "setContQuantityExtnAttribute() : One of the inputs is null");
        }

        Oxid capableLinkOxi = ((IOxIdentifiable) capableLink).getOxid();
        String objectType = capableLinkOxi.getType();

        if ((false == _dicoServices.isKindOf(ctx, objectType, "DELFmiFunctionIdentifiedInstance")) &&
            (false == _dicoServices.isKindOf(ctx, objectType, "Provide")) && (false == _dicoServices.isKindOf(ctx, objectType, "DELServicePartReference")) )
        {
            throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {objectType}, "setContQuantityExtnAttribute() : type "+objectType+" is not supported");
        }

        if(true == _dicoServices.isKindOf(ctx, objectType, "DELFmiFunctionIdentifiedInstance"))
        {
            INavBusConnection cnxFIInstance = (INavBusConnection)capableLink;
            String objectTF = ((IOxIdentifiable)cnxFIInstance.getTo()).getOxid().getType();
            if((false == _dicoServices.isKindOf(ctx, objectTF, "Provide")) && (false == _dicoServices.isKindOf(ctx, objectTF, "DELServicePartReference")) )
            {
                throw new CommonWebException(CommonWebException.unsupportedType_ErrorCode, new String[] {objectTF}, "setContQuantityExtnAttribute() is not allowed on type " + objectTF);
            }
        }

        BaseKind objectKind = capableLinkOxi.getKind();
        String objectPUID = capableLinkOxi.getPhysicalid();

        BusinessInterfaceList busInterfList = null;
        if(objectKind.equals(BaseKind.businessobject))
        {
            BusinessObject busobj = new BusinessObject(objectPUID);

            busInterfList = busobj.getBusinessInterfaces(ctx);
        }
        else if(objectKind.equals(BaseKind.connection))
        {
            Relationship rel = new Relationship(objectPUID);

            busInterfList = rel.getBusinessInterfaces(ctx);
        }

        String contQuantIntf = null;
        String contQuantAttr = null;
        if (null != busInterfList)
        {
            for (int idx = 0; idx < busInterfList.size(); ++idx)
            {
                String currInt = ((BusinessInterface)busInterfList.get(idx)).getName();

                if(true == _dicoServices.isKindOf(ctx, currInt, "DELFmiContQuantity_Area"))
                    contQuantIntf = "DELFmiContQuantity_Area";
                else if(true == _dicoServices.isKindOf(ctx, currInt, "DELFmiContQuantity_Length"))
                    contQuantIntf = "DELFmiContQuantity_Length";
                else if(true == _dicoServices.isKindOf(ctx, currInt, "DELFmiContQuantity_Mass"))
                    contQuantIntf = "DELFmiContQuantity_Mass";
                else if(true == _dicoServices.isKindOf(ctx, currInt, "DELFmiContQuantity_Volume"))
                    contQuantIntf = "DELFmiContQuantity_Volume";

                if (contQuantIntf != null)
                    break;
            } // for

            if (contQuantIntf != null && contQuantIntf.length() > 0)
            {
                contQuantAttr = contQuantIntf + ".V_ContQuantity";

                Map<INavBus, Map<String, Object>> InAttrsMap = new HashMap<INavBus, Map<String, Object>>();
                Map<String, Object> attrsMap = new HashMap<String, Object>();

                // Set the continuous quantity on the found extension.
                attrsMap.put(contQuantAttr, quantity);
                InAttrsMap.put(capableLink, attrsMap);
                MdAuthoringBaseServices.setNavBusModelerAttributes(ctx, InAttrsMap);
            }
        }
    }

}

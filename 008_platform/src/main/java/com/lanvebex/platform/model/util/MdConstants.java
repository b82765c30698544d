/*
 * Collects string names for base types, attributes and parameters, and builds qualified attribute
 * names by joining a base type name and an attribute name with a dot. It also reads environment
 * variables on every call, without caching, to decide three things: whether the composition
 * relation type replaces the instance relation type, what forced value the last-version attribute
 * takes, and whether MIB mode is on. MIB mode comes from either an environment variable or a
 * static flag switched by two deprecated setters. That mode decides which attributes make up an
 * object's identifier lists.
 */
package com.lanvebex.platform.model.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Base class that will contain all the model constants
 */
public class MdConstants
{
    /*
     * Names of base types to use in service classes
     */
    public final static String BasePLMReference = "PLMReference";

    public final static String BasePLMInstance = "PLMInstance";

    public final static String BasePLMCoreReference = "PLMCoreReference";

    public final static String BasePLMCoreRepReference = "PLMCoreRepReference";

    public final static String BasePLMCoreRepComposition = "PLMCoreRepComposition";

    public final static String BasePLMCoreRepInstance = "PLMCoreRepInstance";

    public final static String BasePLMEntity = "PLMEntity";

    public final static String BaseXCADAssemblyRepReference = "XCADAssemblyRepReference";

    public final static String BaseVPMPointCloudRepReference = "VPMPointCloudRepReference";

    /*
     * Attr names
     */
    public final static String Physicalid = "physicalid";

    public final static String CEStamp = "cestamp";

    public final static String Logicalid = "logicalid";

    public final static String Majorid = "majorid";

    public final static String Description = "description";

    public final static String Type = "type";

    public final static String Kind = "kind";

    public final static String from_physicalid = "from.physicalid";

    public final static String from_type = "from.type";

    public final static String to_physicalid = "to.physicalid";

    public final static String to_type = "to.type";

    public final static String name = "name";

    public final static String revindex = "revindex";

    /*
     * Inherited attributes names prefixed by Base type name.
     */
    private final static String VName_AttrName = "V_Name";

    /**
     * Joins the base type and attribute name, giving "PLMEntity.V_Name". Every part is a constant,
     * so the result is a compile-time constant and is inlined into classes that use it; changing
     * it means recompiling those classes.
     */
    public final static String PLMEntity_VName_AttrName = BasePLMEntity
        + "."
        + VName_AttrName;

    public final static String PLMInstance_VName_AttrName = BasePLMInstance
        + "."
        + VName_AttrName;

    private final static String VDescription_AttrName = "V_description";

    public final static String PLMEntity_VDescription_AttrName = BasePLMEntity
        + "."
        + VDescription_AttrName;

    public final static String PLMInstance_VDescription_AttrName = BasePLMInstance
        + "."
        + VDescription_AttrName;

    private final static String PLMExternalID_AttrName = "PLM_ExternalID";

    public final static String PLMInstance_PLMExternalID_AttrName = BasePLMInstance
        + "."
        + PLMExternalID_AttrName;

    public final static String PLMEntity_PLMExternalID_AttrName = BasePLMEntity
        + "."
        + PLMExternalID_AttrName;

    /**
     * Same qualified form with the attribute name written inline, giving "PLMEntity.V_usage".
     */
    public final static String Usage_AttrName = BasePLMEntity + ".V_usage";

    public final static String Discipline_AttrName = BasePLMEntity
        + ".V_discipline";

    public final static String HasConfigEffectivity_AttrName = BasePLMInstance
        + ".V_hasConfigEffectivity";

    public final static String HasConfigStaticMapping_AttrName = BasePLMInstance
        + ".V_hasConfigStaticMapping";

    public final static String IsVPLMControlled_AttrName = BasePLMInstance
        + ".V_isVPLMControlled";

    public final static String EffectivityCompiledForm_AttrName = BasePLMInstance
        + ".V_EffectivityCompiledForm";

    public final static String CUpdateStamp_AttrName = BasePLMInstance
        + ".C_updatestamp";

    public final static String VTreeOrder_AttrName = BasePLMInstance
        + ".V_TreeOrder";

    public final static String IsLastVersion_AttrName = BasePLMReference
        + ".V_isLastVersion";

    public final static String RefTerminality_AttrName = BasePLMCoreReference
        + ".V_isTerminal";

    public final static String RepOnceInstantiable_AttrName = BasePLMCoreRepReference
        + ".V_isOnceInstantiable";

    /**
     * These three names carry no base type prefix, unlike the qualified names above.
     */
    public final static String V_ContQuantity = "V_ContQuantity";

    public final static String DELFmiContQuantity_Volume = "DELFmiContQuantity_Volume";

    public final static String DELFmiContQuantity_Mass = "DELFmiContQuantity_Mass";

    /*
     * Pre-defined keys
     */
    public final static String i3DxProxyModelerKey = UUID.randomUUID()
        .toString();

    /**
     * This key is a fixed literal. i3DxProxyModelerKey, by contrast, is a fresh random UUID each
     * time the class is loaded, so it differs from one run to the next and is not a compile-time
     * constant.
     */
    public final static String ProxyModelerKey = "PROXY_MODELER_KEY";

    public final static String IsComposee_AttrName = "iscomposee";

    public final static String IsRepCompositionActivated_PropertyName = "IsRepCompositionActivated";

    /**
     * Method defining types for which PLMCoreRepComposition can be forced
     * (comma-separated list in the ForceRepCompositionActivation environment variable)
     */
    public static List<String> typesToForceRepCompositionActivation()
    {
        // When the variable is unset this returns null, not an empty list, so callers must test
        // for null.
        List<String> envapplicableList = null;
        final String applicableList = System.getenv("ForceRepCompositionActivation");
        if(applicableList!=null)
        {
            // The split does not trim spaces, so "A, B" yields "A" and " B", and " B" will not
            // match "B". The list from Arrays.asList is fixed-size.
            envapplicableList = Arrays.asList(applicableList.split(","));
        }
        return envapplicableList;
    }

    /**
     * Force composition for a type
     */
    public static boolean forceRepCompositionForType(String type)
    {
        // Membership is an exact, case-sensitive match against the entries from the environment.
        // An unset variable gives false.
        boolean forceType = false;
        List<String> applicableTypes = MdConstants.typesToForceRepCompositionActivation();
        if (null != applicableTypes)
        {
            if (applicableTypes.contains(type))
            {
                forceType = true;
            }
        }
        return forceType;
    }

    /**
     * Return PLMCoreRepComposition if necessary
     */
    public static String retrieveRelTypeDependingOnCompositionActivation(boolean isCompositionActivated)
    {
        // Only the XCAD assembly rep type is looked up, whatever is being related. With
        // ForceRepCompositionActivation=XCADAssemblyRepReference and isCompositionActivated true,
        // the result is PLMCoreRepComposition. If either condition is false, the result is
        // PLMCoreRepInstance.
        if (forceRepCompositionForType(BaseXCADAssemblyRepReference)
            && isCompositionActivated)
        {
            return MdConstants.BasePLMCoreRepComposition;
        }
        else // By default
        {
            return MdConstants.BasePLMCoreRepInstance;
        }
    }

    /**
     * Maps the variable value "1" to "TRUE" and "0" to "FALSE". An unset variable or any other
     * value gives the empty string.
     */
    public static String getIsLastVersionValueFromVariable()
    {
        String iSLastversionVal = "";
        String islastversionValueVariable = System.getenv("InternalOnly_DoNotUse_ForceIsLastVersion");
        if (islastversionValueVariable != null)
        {
            if (islastversionValueVariable.equals("1"))
            {
                iSLastversionVal = "TRUE";
            }
            else if (islastversionValueVariable.equals("0"))
            {
                iSLastversionVal = "FALSE";
            }
        }
        return iSLastversionVal;
    }

    /**
     * Process-wide flag shared by all callers. isMIBActivated ORs it with the environment
     * variable, so while that variable is "1", clearing the flag has no effect.
     */
    private static boolean isMIBActivated = false;

    @Deprecated
    public static void setMIBIsActivated_Deprecated()
    {
        isMIBActivated = true;
    }

    @Deprecated
    public static void unsettMIB_Deprecated()
    {
        isMIBActivated = false;
    }

    public static boolean isMIBActivated()
    {
        // Only the exact value "1" turns MIB mode on here. Any other value, or an unset variable,
        // leaves the decision to the static flag.
        if (null != System.getenv("MIB_I3DX_SupportContentUrl")
            && System.getenv("MIB_I3DX_SupportContentUrl").equals("1"))
        {
            return true;
        }

        return isMIBActivated;
    }

    public static List<String> compute_MIB_ID()
    {
        List<String> MIBLst = null;
        if (!isMIBActivated())
        {
            // Without MIB the identifier is the physical id alone. With MIB, contenturl and
            // attachedbranch follow it. Each call returns a new mutable list, so callers may
            // change it freely.
            MIBLst = new ArrayList<String>(Arrays.asList(Physicalid));
        }
        else
        {
            MIBLst = new ArrayList<String>(Arrays.asList(Physicalid,
                ContentURL_AttrName, Branch_AttrName));
        }
        return MIBLst;
    }

    public static List<String> getAttributesForOxidCreation()
    {
        if (!isMIBActivated())
        {
            // Unlike compute_MIB_ID, this list is read-only. In MIB mode contenturl and
            // attachedbranch come before physicalid and type, so the attribute order differs
            // between the two methods.
            return Collections.unmodifiableList(Arrays.asList(Physicalid,
                Type));
        }

        return Collections.unmodifiableList(Arrays.asList(ContentURL_AttrName,
            Branch_AttrName, Physicalid, Type));
    }

    public final static String PARAM_XCADORIGIN = "PARAM_CADORIGIN";

    public final static String PARAM_XCADID = "PARAM_XCADID";

    public final static String PARAM_XCADIDS = "PARAM_XCADIDS";

    public final static String PARAM_STABLELOGICALID_GROUPS = "PARAM_STABLELOGICALIDS";

    /**
     * Represent the PARAM_STABLE_LOGICAL_ID : {@value}
     */
    public final static String PARAM_STABLELOGICALID = "PARAM_STABLELOGICALID";

    /**
     * Used together with Branch_AttrName by the MIB methods above as part of an object's identity
     * when MIB mode is on.
     */
    public final static String ContentURL_AttrName = "contenturl";

    public final static String Branch_AttrName = "attachedbranch";

    public final static String branchuuid = "branch.uuid";

    public final static String MODULE_NAME = "module_name";

    public final static String BRANCH_NAME = "branch_name";

    public final static String logger_common = "I3DX_COMMON_LOGGER";

    public final static String logger_product = "I3DX_PRODUCT_LOGGER";

    public final static String logger_flogical = "I3DX_FLOGICAL_LOGGER";

}

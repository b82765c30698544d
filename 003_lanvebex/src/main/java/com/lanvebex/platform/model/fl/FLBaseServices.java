/*
 * Answers two kinds of question about functional and logical model data. The first is whether a
 * dictionary type name derives from one of the base types named in FLConstants. The second is
 * whether two exposition connections have compatible directions. Each type predicate is a chain of
 * isKindOf calls on the shared dictionary service that stops at the first match.
 * checkCompatibleDirection reads the direction attribute of both connections in one bulk call,
 * then either compares the raw strings for flow expositions or looks the pair up in the table
 * built by logicalDirectionCompatibilityMap for system type expositions.
 */
package com.lanvebex.platform.model.fl;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.BrowseServicesProvider;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class FLBaseServices {
    /**
     * Dictionary service fetched from the static getter when the instance is built; every type
     * check below goes through it.
     */
    protected MdDictionaryServices mdDico = MdDictionaryServices.getDictionaryServices();

    /**
     * True when the type derives from any of eight functional base types or from the functional
     * contract type; false only when all nine lookups fail. Dictionary errors come back wrapped in
     * CommonWebException.
     */
    public boolean isFunctionalType(Context context, String type) throws CommonWebException {
        try {
            // Conditions are tried left to right and stop at the first base that matches, so their
            // order decides how many dictionary lookups run. The inner test only adds the contract
            // type as a last alternative.
            if (!this.mdDico.isKindOf(context, type, FLConstants.BaseFctAbstractReference) && !this.mdDico.isKindOf(context, type, FLConstants.BaseFctRepReference) && !this.mdDico.isKindOf(context, type, FLConstants.BaseFctRepInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseFctConnection) && !this.mdDico.isKindOf(context, type, FLConstants.BaseFctInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseFctAbstractFlowInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseFctCommunicationInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseFctPort)) {
                if (!this.mdDico.isKindOf(context, type, FLConstants.FunctionalContract_lType)) {
                    return false;
                }
            }
            return true;
        } catch (MatrixException matEx) {
            throw new CommonWebException(matEx);
        }
    }

    /**
     * Same pattern as isFunctionalType over fifteen logical bases, with the services reference
     * type as the sixteenth and final alternative; services exposition instances count as logical
     * here.
     */
    public boolean isLogicalType(Context context, String type) throws CommonWebException {
        try {
            if (!this.mdDico.isKindOf(context, type, FLConstants.BaseLogAbstractReference) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogSystemTypeReference) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogAbstractSystemTypeInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogCommunicationInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogConnection) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogPort) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogPublication) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogRepReference) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogInterfaceRepReference) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLog3DRepReference) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogRepInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLogInterfaceRepInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseLog3DRepInstance) && !this.mdDico.isKindOf(context, type, FLConstants.BaseServicesExpositionInstance)) {
                if (!this.mdDico.isKindOf(context, type, FLConstants.BaseServicesReference)) {
                    return false;
                }
            }
            return true;
        } catch (MatrixException matEx) {
            throw new CommonWebException(matEx);
        }
    }

    /**
     * Functional bases are tried first, and the logical lookups run only when none of them match.
     * Both helpers wrap dictionary errors, so this throws only CommonWebException.
     */
    public boolean isFLType(Context context, String type) throws CommonWebException {
        return isFunctionalType(context, type) || isLogicalType(context, type);
    }

    /**
     * Unlike the checks above, this and the following predicates let MatrixException reach the
     * caller unwrapped.
     */
    public boolean isLogicalRep(Context context, String type) throws MatrixException {
        return this.mdDico.isKindOf(context, type, FLConstants.BaseLogRepReference) || this.mdDico.isKindOf(context, type, FLConstants.BaseLogInterfaceRepReference) || this.mdDico.isKindOf(context, type, FLConstants.BaseLog3DRepReference);
    }

    public boolean isFLPort(Context context, String type) throws MatrixException {
        return this.mdDico.isKindOf(context, type, FLConstants.BaseFctPort) || this.mdDico.isKindOf(context, type, FLConstants.BaseLogPort);
    }

    public boolean isFLReference(Context context, String type) throws MatrixException {
        return this.mdDico.isKindOf(context, type, FLConstants.BaseFctReference) || this.mdDico.isKindOf(context, type, FLConstants.BaseLogReference);
    }

    public boolean isFLInstance(Context context, String type) throws MatrixException {
        // Functional communication instances count as instances here, but logical communication
        // instances do not.
        return this.mdDico.isKindOf(context, type, FLConstants.BaseLogInstance) || this.mdDico.isKindOf(context, type, FLConstants.BaseFctInstance) || this.mdDico.isKindOf(context, type, FLConstants.BaseFctCommunicationInstance);
    }

    /**
     * Covers flow, system type and services expositions; services expositions are the case for
     * which checkCompatibleDirection returns null.
     */
    public boolean isFLExpositionInstance(Context context, String type) throws MatrixException {
        return this.mdDico.isKindOf(context, type, FLConstants.BaseFctFlowExpositionInstance) || this.mdDico.isKindOf(context, type, FLConstants.BaseLogSystemTypeExpositionInstance) || this.mdDico.isKindOf(context, type, FLConstants.BaseServicesExpositionInstance);
    }

    public boolean isSystemTypeOrFlowInstance(Context context, String type) throws MatrixException {
        return this.mdDico.isKindOf(context, type, FLConstants.BaseFctFlowInstance) || this.mdDico.isKindOf(context, type, FLConstants.BaseLogSystemTypeInstance);
    }

    public boolean isSystemTypeOrFlowReference(Context context, String type) throws MatrixException {
        return this.mdDico.isKindOf(context, type, FLConstants.BaseFctFlowReference) || this.mdDico.isKindOf(context, type, FLConstants.BaseLogSystemTypeReference);
    }

    /**
     * Builds a new table on every call, mapping each direction to the directions it may be paired
     * with. With opposite true, IN pairs with OUT or INOUT; with false, IN pairs with IN or INOUT.
     * INOUT matches all three directed values either way, and NO_DIRECTION matches only itself.
     * The table is symmetric, so swapping two of these four directions never changes a lookup. A
     * null opposite fails on unboxing.
     */
    public Map<LogicalDirection, List<LogicalDirection>> logicalDirectionCompatibilityMap(Boolean opposite) {
        Map<LogicalDirection, List<LogicalDirection>> compatibilityMap = new HashMap<>();
        if (opposite.booleanValue()) {
            compatibilityMap.put(LogicalDirection.IN, Arrays.asList(LogicalDirection.OUT, LogicalDirection.INOUT));
            compatibilityMap.put(LogicalDirection.OUT, Arrays.asList(LogicalDirection.IN, LogicalDirection.INOUT));
            compatibilityMap.put(LogicalDirection.INOUT, Arrays.asList(LogicalDirection.IN, LogicalDirection.OUT, LogicalDirection.INOUT));
            compatibilityMap.put(LogicalDirection.NO_DIRECTION, Arrays.asList(LogicalDirection.NO_DIRECTION));
        } else {
            compatibilityMap.put(LogicalDirection.IN, Arrays.asList(LogicalDirection.IN, LogicalDirection.INOUT));
            compatibilityMap.put(LogicalDirection.OUT, Arrays.asList(LogicalDirection.OUT, LogicalDirection.INOUT));
            compatibilityMap.put(LogicalDirection.INOUT, Arrays.asList(LogicalDirection.IN, LogicalDirection.OUT, LogicalDirection.INOUT));
            compatibilityMap.put(LogicalDirection.NO_DIRECTION, Arrays.asList(LogicalDirection.NO_DIRECTION));
        }
        return compatibilityMap;
    }

    /**
     * Returns TRUE or FALSE for flow or system type expositions. It returns null when a non-flow
     * check meets a services exposition on either side, so callers must handle three outcomes.
     */
    public Boolean checkCompatibleDirection(Context ctx, INavBusConnection connection1, INavBusConnection connection2, Boolean opposite, Boolean isFlow) throws CommonWebException, MatrixException {
        String connectionType;
        String directionPabName;
        boolean isCompatible = false;
        // For flow expositions the class and attribute names equal
        // FLConstants.BaseFctFlowExpositionInstance and its _Direction constant but are spelled
        // out here, so the two must change together.
        if (isFlow.booleanValue()) {
            connectionType = "RFLPLMFlowExpositionInstance";
            directionPabName = "RFLPLMFlowExpositionInstance.V_Direction";
        } else {
            // Services expositions carry no direction to compare
            if (this.mdDico.isKindOf(ctx, ((IOxIdentifiable) connection1).getOxid().getType(), FLConstants.BaseServicesExpositionInstance) || this.mdDico.isKindOf(ctx, ((IOxIdentifiable) connection2).getOxid().getType(), FLConstants.BaseServicesExpositionInstance)) {
                // Null rather than FALSE tells the caller that no comparison was made.
                return null;
            }
            connectionType = "RFLVPMSystemTypeExpositionInstance";
            directionPabName = "RFLVPMSystemTypeExpositionInstance.V_Direction";
        }
        // Placeholder only; the non-flow branch replaces it with the table for the given opposite
        // value.
        Map<LogicalDirection, List<LogicalDirection>> directionCompatibilityMap = new HashMap<>();
        IPLMDictionaryPublicItf services = new IPLMDictionaryPublicFactory().getDictionary();
        IPLMDictionaryPublicAttributeItf directionPab = null;
        Map<INavBus, Map<IPLMDictionaryPublicAttributeItf, IKweValue>> expoDirectionsMap = null;
        try {
            // Resolves the direction attribute on the exposition class, then reads it for both
            // connections in a single bulk request. The result is keyed first by connection, then
            // by attribute.
            directionPab = services.getClass(ctx, connectionType).getAttribute(ctx, directionPabName);
            expoDirectionsMap = BrowseServicesProvider.getAttributesAccessServices().getPublicAttributes_bulk(ctx, Arrays.asList(connection1, connection2), Arrays.asList(directionPab));
        } catch (MatrixException mxe) {
            throw new CommonWebException("FLBaseServices.checkCompatibleDirection failed", mxe);
        }
        if (isFlow.booleanValue()) {
            if (opposite.booleanValue()) {
                // Flow directions are compared as raw strings. With opposite, any two different
                // values count as compatible; otherwise the two values must be identical.
                if (!expoDirectionsMap.get(connection1).get(directionPab).asString().equals(expoDirectionsMap.get(connection2).get(directionPab).asString())) {
                    isCompatible = true;
                }
            } else if (expoDirectionsMap.get(connection1).get(directionPab).asString().equals(expoDirectionsMap.get(connection2).get(directionPab).asString())) {
                isCompatible = true;
            }
        } else {
            directionCompatibilityMap = logicalDirectionCompatibilityMap(opposite);
            LogicalDirection ld1 = null;
            LogicalDirection ld2 = null;
            try {
                // System type directions are stored as integers and mapped to LogicalDirection. A
                // value that cannot be read as an integer surfaces as KweValueException, which is
                // rewrapped here.
                ld1 = LogicalDirection.valueOf(expoDirectionsMap.get(connection1).get(directionPab).intValue());
                ld2 = LogicalDirection.valueOf(expoDirectionsMap.get(connection2).get(directionPab).intValue());
            } catch (KweValueException e) {
                throw new CommonWebException("FLBaseServices.checkCompatibleDirection failed: ", e);
            }
            // A null from valueOf is raised as an error instead of being reported as incompatible.
            if (null == ld1 || null == ld2) {
                throw new CommonWebException("FLBaseServices.checkCompatibleDirection failed: There is at least one Exposition instance without a direction.");
            }
            // Example with opposite true: ld1 IN gives the list OUT, INOUT, so ld2 OUT makes the
            // pair compatible and ld2 IN leaves it false.
            if (directionCompatibilityMap.get(ld1).contains(ld2)) {
                isCompatible = true;
            }
        }
        return Boolean.valueOf(isCompatible);
    }
}

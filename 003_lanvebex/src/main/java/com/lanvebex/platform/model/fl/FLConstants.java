/*
 * Holds the dictionary names that the FL code passes to type, attribute and relation lookups.
 * These are base type names tested with isKindOf, qualified attribute names of the form
 * Class.Attribute, relation paths and semantic relation keys. Each semantic relation key is the
 * prefix SemanticRelation| followed by a role and a semantics name also defined here. Apart from
 * the switch read from the environment at the end, every member is a compile-time string constant.
 */
package com.lanvebex.platform.model.fl;

public final class FLConstants {
    public static final String BusinessObject = "businessobject";
    public static final String BasePLMInstance = "PLMInstance";
    public static final String physicalid = "physicalid";
    public static final String type = "type";
    public static final String kind = "kind";
    /**
     * Attribute names are qualified by their defining type; VDirection_AttrName is the bare name
     * that these direction attributes share.
     */
    public static final String PLMInstance_TreeOrder = "PLMInstance.V_TreeOrder";
    public static final String VDirection_AttrName = "V_Direction";
    public static final String BaseFctPort_Direction = "RFLPLMFunctionalConnector.V_Direction";
    /**
     * Same text as the class and attribute names hard-coded in
     * FLBaseServices.checkCompatibleDirection for flow expositions; the two must stay identical.
     */
    public static final String BaseFctFlowExpositionInstance_Direction = "RFLPLMFlowExpositionInstance.V_Direction";
    /**
     * Matches the attribute read there for system type expositions.
     */
    public static final String BaseLogSystemTypeExpositionInstance_Direction = "RFLVPMSystemTypeExpositionInstance.V_Direction";
    public static final String BaseFctFlow_Category = "RFLPLMFlowReference.V_Category";
    public static final String BaseFctAbstractFlowInstance_Identifier = "FunctionalAbstractFlowInstance.V_Identifier";
    public static final String BaseLogicalAbstractSystemTypeInstance_Identifier = "LogicalAbstractSystemTypeInstance.V_Identifier";
    public static final String BaseLogServicesExpoInst_Identifier = "RFLVPMServicesExpositionInstance.V_Identifier";
    public static final String BaseFctComRef_CommunicationType = "RFLPLMFunctionalCommunicationReference.V_CommunicationType";
    public static final String BaseLogComRef_CommunicationType = "RFLVPMLogicalCommunicationReference.V_CommunicationType";
    public static final String BaseLogServicesExpoInst_InteractionType = "RFLVPMServicesExpositionInstance.V_InteractionType";
    /**
     * Base type names: the FL predicates treat a type as belonging to a family when the dictionary
     * reports it as a kind of one of these.
     */
    public static final String BaseFctAbstractReference = "RFLPLMFunctionalAbstractReference";
    public static final String BaseFctReference = "RFLPLMFunctionalReference";
    /**
     * Checked only as the last alternative in isFunctionalType.
     */
    public static final String FunctionalContract_lType = "RFLPLMFunctionalContract";
    public static final String BaseFctInstance = "RFLPLMFunctionalInstance";
    public static final String BaseFctRepReference = "RFLPLMFunctionalRepReference";
    public static final String BaseFctRepInstance = "RFLPLMFunctionalRepInstance";
    public static final String BaseFctRepRefSchema = "Schema";
    public static final String BaseFctCommunicationReference = "RFLPLMFunctionalCommunicationReference";
    public static final String BaseFctCommunicationInstance = "RFLPLMFunctionalCommunicationInstance";
    public static final String BaseFctFlowReference = "RFLPLMFlowReference";
    public static final String BaseFctAbstractFlowInstance = "FunctionalAbstractFlowInstance";
    public static final String BaseFctFlowExpositionInstance = "RFLPLMFlowExpositionInstance";
    public static final String BaseFctFlowInstance = "RFLPLMFlowInstance";
    public static final String BaseFctPort = "RFLPLMFunctionalConnector";
    /**
     * Relation paths that own ports and connections on the functional side.
     */
    public static final String BasePortRelation = "VPLMrel/PLMPort/V_Owner";
    public static final String BaseFctConnection = "RFLPLMFunctionalConnection";
    public static final String BaseConnectionRelation = "VPLMrel/PLMConnection/V_Owner";
    public static final String BaseFctConnectionRole = "RFLPLM_FunctionalCnx_Ext";
    public static final String BaseFctConnectionSemantics = "Reference4";
    /**
     * Equals SemanticRelation| plus BaseFctConnectionRole plus BaseFctConnectionSemantics, that is
     * RFLPLM_FunctionalCnx_Ext followed by Reference4.
     */
    public static final String SRFctConnectionPort = "SemanticRelation|RFLPLM_FunctionalCnx_ExtReference4";
    public static final String BaseLogAbstractReference = "RFLVPMLogicalAbstractReference";
    public static final String BaseLogReference = "RFLVPMLogicalReference";
    public static final String BaseLogInstance = "RFLVPMLogicalInstance";
    public static final String BaseLogRepReference = "RFLVPMLogicalRepReference";
    public static final String BaseLogInterfaceRepReference = "RFLVPMLogicalInterfaceRepReference";
    public static final String BaseLog3DRepReference = "RFLVPMLogical3DRepReference";
    public static final String BaseLogRepInstance = "RFLVPMLogicalRepInstance";
    public static final String BaseLogInterfaceRepInstance = "RFLVPMLogicalInterfaceRepInstance";
    public static final String BaseLog3DRepInstance = "RFLVPMLogical3DRepInstance";
    public static final String BaseServicesReference = "RFLVPMServicesReference";
    public static final String BaseServicesExpositionInstance = "RFLVPMServicesExpositionInstance";
    public static final String BaseLogRepRefSchema = "Schema_Log";
    public static final String BaseLogPort_Direction = "LPAbstractPort.V_Direction";
    public static final String BaseLogCommunicationReference = "RFLVPMLogicalCommunicationReference";
    public static final String BaseLogCommunicationInstance = "RFLVPMLogicalCommunicationInstance";
    public static final String BaseLogSystemTypeReference = "RFLVPMSystemTypeReference";
    public static final String BaseLogAbstractSystemTypeInstance = "LogicalAbstractSystemTypeInstance";
    public static final String BaseLogSystemTypeInstance = "RFLVPMSystemTypeInstance";
    public static final String BaseLogSystemTypeExpositionInstance = "RFLVPMSystemTypeExpositionInstance";
    public static final String BaseLogPort = "RFLVPMLogicalPort";
    public static final String BaseLogPublication = "RFLVPMLogicalPublication";
    /**
     * On the logical side, the port and connection relation names are the same strings as the port
     * and connection type names.
     */
    public static final String BaseLogPortRelation = "RFLVPMLogicalPort";
    public static final String BaseLogConnection = "RFLVPMLogicalConnection";
    public static final String BaseLogConnectionRelation = "RFLVPMLogicalConnection";
    public static final String BaseLogConnectionRole = "LogicalPorts";
    /**
     * Both connection semantics are Reference4 and both port semantics are Reference3, so only the
     * role tells functional keys from logical ones.
     */
    public static final String BaseLogConnectionSemantics = "Reference4";
    public static final String SRLogConnectionPort = "SemanticRelation|LogicalPortsReference4";
    public static final String LogicalPortRole = "LogicalType";
    public static final String FunctionalPortRole = "Publish";
    public static final String LogicalPortSemantic = "Reference3";
    public static final String FunctionalPortSemantic = "Reference3";
    /**
     * Built as SemanticRelation| plus LogicalPortRole plus LogicalPortSemantic; SRFctPortFlow
     * below follows the same rule with the Publish role.
     */
    public static final String SRLogPortSystemType = "SemanticRelation|LogicalTypeReference3";
    public static final String SRFctPortFlow = "SemanticRelation|PublishReference3";
    /**
     * Read once when the class initialises and true only if the environment variable exists and
     * equals exactly 1. It is not final, so code may still reassign it at run time.
     */
    public static boolean disableCheckCompatibilityForInterfaces = System.getenv("disableCheckCompatibilityForInterfaces") != null && System.getenv("disableCheckCompatibilityForInterfaces").equals("1");
}

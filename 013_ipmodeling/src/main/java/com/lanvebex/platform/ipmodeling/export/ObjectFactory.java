/*
 * Registry for JAXB that builds the objects of an XML binding whose elements all share one
 * namespace. It holds two kinds of factory methods. The no-argument ones each return a fresh
 * instance of one bound class in this package. The String-taking ones are annotated with
 * XmlElementDecl and wrap a text value in a JAXBElement named by one of the static QName
 * constants. A JAXBContext built from this class reads those annotations to learn the global text
 * elements, and binds the return types of the other methods as classes. The factory keeps no
 * mutable state and never checks the text it wraps.
 */
package com.lanvebex.platform.ipmodeling.export;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * XmlRegistry marks this class as one that JAXB scans for XmlElementDecl methods; without it the
 * String-taking create methods would not be treated as element declarations.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Each constant pairs the one namespace URI used throughout with a single element's local
     * name. QName is immutable, so building these once at class load and sharing them across every
     * call and thread is sound. The create method of the matching name reads each constant, and
     * its XmlElementDecl annotation repeats the same namespace and name in a separate literal. If
     * one side changes without the other, the declared element and the produced element drift
     * apart.
     */
    private final static QName _WebreportResultLocked_QNAME = new QName("http://tempuri.org/ematrixml", "webreportResultLocked");
    private final static QName _AccessRuleRef_QNAME = new QName("http://tempuri.org/ematrixml", "accessRuleRef");
    private final static QName _SortProgram_QNAME = new QName("http://tempuri.org/ematrixml", "sortProgram");
    private final static QName _Definition_QNAME = new QName("http://tempuri.org/ematrixml", "definition");
    private final static QName _MatchProject_QNAME = new QName("http://tempuri.org/ematrixml", "matchProject");
    private final static QName _Rate_QNAME = new QName("http://tempuri.org/ematrixml", "rate");
    private final static QName _SignatureName_QNAME = new QName("http://tempuri.org/ematrixml", "signatureName");
    private final static QName _Indexspace_QNAME = new QName("http://tempuri.org/ematrixml", "indexspace");
    private final static QName _RightMargin_QNAME = new QName("http://tempuri.org/ematrixml", "rightMargin");
    private final static QName _WebreportMainResultIndex_QNAME = new QName("http://tempuri.org/ematrixml", "webreportMainResultIndex");
    private final static QName _Duration_QNAME = new QName("http://tempuri.org/ematrixml", "duration");
    private final static QName _RoleType_QNAME = new QName("http://tempuri.org/ematrixml", "roleType");
    private final static QName _YLocation_QNAME = new QName("http://tempuri.org/ematrixml", "yLocation");
    private final static QName _Interface_QNAME = new QName("http://tempuri.org/ematrixml", "interface");
    private final static QName _Title_QNAME = new QName("http://tempuri.org/ematrixml", "title");
    private final static QName _WebreportGroupbyMaxGroupings_QNAME = new QName("http://tempuri.org/ematrixml", "webreportGroupbyMaxGroupings");
    private final static QName _Description_QNAME = new QName("http://tempuri.org/ematrixml", "description");
    private final static QName _TypePattern_QNAME = new QName("http://tempuri.org/ematrixml", "typePattern");
    /**
     * The local name string is just an element name; like every other constant here, its element
     * carries a Java String value.
     */
    private final static QName _String_QNAME = new QName("http://tempuri.org/ematrixml", "string");
    private final static QName _Color_QNAME = new QName("http://tempuri.org/ematrixml", "color");
    private final static QName _AttributeDefRef_QNAME = new QName("http://tempuri.org/ematrixml", "attributeDefRef");
    private final static QName _FileType_QNAME = new QName("http://tempuri.org/ematrixml", "fileType");
    private final static QName _CalculatedType_QNAME = new QName("http://tempuri.org/ematrixml", "calculatedType");
    private final static QName _Comment_QNAME = new QName("http://tempuri.org/ematrixml", "comment");
    private final static QName _Tenantuid_QNAME = new QName("http://tempuri.org/ematrixml", "tenantuid");
    private final static QName _SortType_QNAME = new QName("http://tempuri.org/ematrixml", "sortType");
    private final static QName _ViewCommand_QNAME = new QName("http://tempuri.org/ematrixml", "viewCommand");
    private final static QName _ObjectFlags_QNAME = new QName("http://tempuri.org/ematrixml", "objectFlags");
    private final static QName _ToNodeName_QNAME = new QName("http://tempuri.org/ematrixml", "toNodeName");
    private final static QName _ObjectRevision_QNAME = new QName("http://tempuri.org/ematrixml", "objectRevision");
    private final static QName _UserName_QNAME = new QName("http://tempuri.org/ematrixml", "userName");
    private final static QName _Message_QNAME = new QName("http://tempuri.org/ematrixml", "message");
    private final static QName _Label_QNAME = new QName("http://tempuri.org/ematrixml", "label");
    private final static QName _Permission_QNAME = new QName("http://tempuri.org/ematrixml", "permission");
    private final static QName _FullName_QNAME = new QName("http://tempuri.org/ematrixml", "fullName");
    private final static QName _RevisionPattern_QNAME = new QName("http://tempuri.org/ematrixml", "revisionPattern");
    private final static QName _SiteRef_QNAME = new QName("http://tempuri.org/ematrixml", "siteRef");
    private final static QName _FormatRef_QNAME = new QName("http://tempuri.org/ematrixml", "formatRef");
    private final static QName _InheritanceRuleKind_QNAME = new QName("http://tempuri.org/ematrixml", "inheritanceRuleKind");
    private final static QName _ObjectKind_QNAME = new QName("http://tempuri.org/ematrixml", "objectKind");
    private final static QName _StateStatus_QNAME = new QName("http://tempuri.org/ematrixml", "stateStatus");
    private final static QName _StateKey_QNAME = new QName("http://tempuri.org/ematrixml", "stateKey");
    private final static QName _ProgramRef_QNAME = new QName("http://tempuri.org/ematrixml", "programRef");
    private final static QName _Enumeration_QNAME = new QName("http://tempuri.org/ematrixml", "enumeration");
    private final static QName _AppliestoBus_QNAME = new QName("http://tempuri.org/ematrixml", "appliestoBus");
    private final static QName _NotifyMessage_QNAME = new QName("http://tempuri.org/ematrixml", "notifyMessage");
    private final static QName _ExpressionFilter_QNAME = new QName("http://tempuri.org/ematrixml", "expressionFilter");
    private final static QName _Tablespace_QNAME = new QName("http://tempuri.org/ematrixml", "tablespace");
    private final static QName _RelationshipName_QNAME = new QName("http://tempuri.org/ematrixml", "relationshipName");
    private final static QName _ObjectType_QNAME = new QName("http://tempuri.org/ematrixml", "objectType");
    private final static QName _PolicyRef_QNAME = new QName("http://tempuri.org/ematrixml", "policyRef");
    private final static QName _ProcessRef_QNAME = new QName("http://tempuri.org/ematrixml", "processRef");
    private final static QName _ConnectionType_QNAME = new QName("http://tempuri.org/ematrixml", "connectionType");
    private final static QName _Fmt_QNAME = new QName("http://tempuri.org/ematrixml", "fmt");
    private final static QName _MimeType_QNAME = new QName("http://tempuri.org/ematrixml", "mimeType");
    private final static QName _AttributeInputValue_QNAME = new QName("http://tempuri.org/ematrixml", "attributeInputValue");
    private final static QName _PasswordEncrypted_QNAME = new QName("http://tempuri.org/ematrixml", "passwordEncrypted");
    private final static QName _FileSuffix_QNAME = new QName("http://tempuri.org/ematrixml", "fileSuffix");
    private final static QName _UnitRef_QNAME = new QName("http://tempuri.org/ematrixml", "unitRef");
    private final static QName _Notes_QNAME = new QName("http://tempuri.org/ematrixml", "notes");
    private final static QName _Agent_QNAME = new QName("http://tempuri.org/ematrixml", "agent");
    private final static QName _Instructions_QNAME = new QName("http://tempuri.org/ematrixml", "instructions");
    private final static QName _FileContent_QNAME = new QName("http://tempuri.org/ematrixml", "fileContent");
    private final static QName _Name_QNAME = new QName("http://tempuri.org/ematrixml", "name");
    private final static QName _CloneAction_QNAME = new QName("http://tempuri.org/ematrixml", "cloneAction");
    private final static QName _AttrVal_QNAME = new QName("http://tempuri.org/ematrixml", "attrVal");
    private final static QName _Port_QNAME = new QName("http://tempuri.org/ematrixml", "port");
    private final static QName _KindList_QNAME = new QName("http://tempuri.org/ematrixml", "kindList");
    private final static QName _FilterValue_QNAME = new QName("http://tempuri.org/ematrixml", "filterValue");
    private final static QName _FontName_QNAME = new QName("http://tempuri.org/ematrixml", "fontName");
    private final static QName _NodeType_QNAME = new QName("http://tempuri.org/ematrixml", "nodeType");
    private final static QName _NodeStatus_QNAME = new QName("http://tempuri.org/ematrixml", "nodeStatus");
    private final static QName _RevisionAction_QNAME = new QName("http://tempuri.org/ematrixml", "revisionAction");
    private final static QName _StateDefRef_QNAME = new QName("http://tempuri.org/ematrixml", "stateDefRef");
    private final static QName _ReplacesRevision_QNAME = new QName("http://tempuri.org/ematrixml", "replacesRevision");
    private final static QName _WebreportResultIndex_QNAME = new QName("http://tempuri.org/ematrixml", "webreportResultIndex");
    private final static QName _WebreportResultCurrent_QNAME = new QName("http://tempuri.org/ematrixml", "webreportResultCurrent");
    private final static QName _Email_QNAME = new QName("http://tempuri.org/ematrixml", "email");
    private final static QName _LineStyle_QNAME = new QName("http://tempuri.org/ematrixml", "lineStyle");
    private final static QName _Uid_QNAME = new QName("http://tempuri.org/ematrixml", "uid");
    private final static QName _StateUser_QNAME = new QName("http://tempuri.org/ematrixml", "stateUser");
    private final static QName _StoreFilename_QNAME = new QName("http://tempuri.org/ematrixml", "storeFilename");
    private final static QName _PortalColumn_QNAME = new QName("http://tempuri.org/ematrixml", "portalColumn");
    private final static QName _BulkExport_QNAME = new QName("http://tempuri.org/ematrixml", "bulkExport");
    private final static QName _WidgetValue2_QNAME = new QName("http://tempuri.org/ematrixml", "widgetValue2");
    private final static QName _GrantKey_QNAME = new QName("http://tempuri.org/ematrixml", "grantKey");
    private final static QName _LocalExpressionFilter_QNAME = new QName("http://tempuri.org/ematrixml", "localExpressionFilter");
    private final static QName _Icon_QNAME = new QName("http://tempuri.org/ematrixml", "icon");
    private final static QName _WebreportResultXml_QNAME = new QName("http://tempuri.org/ematrixml", "webreportResultXml");
    private final static QName _TypeKind_QNAME = new QName("http://tempuri.org/ematrixml", "typeKind");
    private final static QName _HostName_QNAME = new QName("http://tempuri.org/ematrixml", "hostName");
    private final static QName _FormatString_QNAME = new QName("http://tempuri.org/ematrixml", "formatString");
    private final static QName _EditorUnits_QNAME = new QName("http://tempuri.org/ematrixml", "editorUnits");
    private final static QName _RelationshipDefRef_QNAME = new QName("http://tempuri.org/ematrixml", "relationshipDefRef");
    private final static QName _Config_QNAME = new QName("http://tempuri.org/ematrixml", "config");
    private final static QName _Minororder_QNAME = new QName("http://tempuri.org/ematrixml", "minororder");
    private final static QName _StoreFileAlias_QNAME = new QName("http://tempuri.org/ematrixml", "storeFileAlias");
    private final static QName _LocationRef_QNAME = new QName("http://tempuri.org/ematrixml", "locationRef");
    private final static QName _UnitOffset_QNAME = new QName("http://tempuri.org/ematrixml", "unitOffset");
    private final static QName _Updatestamp_QNAME = new QName("http://tempuri.org/ematrixml", "updatestamp");
    private final static QName _DimensionRef_QNAME = new QName("http://tempuri.org/ematrixml", "dimensionRef");
    private final static QName _ServerRef_QNAME = new QName("http://tempuri.org/ematrixml", "serverRef");
    private final static QName _OwnerPattern_QNAME = new QName("http://tempuri.org/ematrixml", "ownerPattern");
    private final static QName _Replaces_QNAME = new QName("http://tempuri.org/ematrixml", "replaces");
    private final static QName _AdminType_QNAME = new QName("http://tempuri.org/ematrixml", "adminType");
    private final static QName _ApplicationRef_QNAME = new QName("http://tempuri.org/ematrixml", "applicationRef");
    private final static QName _Expression_QNAME = new QName("http://tempuri.org/ematrixml", "expression");
    private final static QName _Address_QNAME = new QName("http://tempuri.org/ematrixml", "address");
    private final static QName _BackgroundColor_QNAME = new QName("http://tempuri.org/ematrixml", "backgroundColor");
    private final static QName _LeftMargin_QNAME = new QName("http://tempuri.org/ematrixml", "leftMargin");
    private final static QName _Height_QNAME = new QName("http://tempuri.org/ematrixml", "height");
    private final static QName _DiskFilename_QNAME = new QName("http://tempuri.org/ematrixml", "diskFilename");
    private final static QName _TenantRef_QNAME = new QName("http://tempuri.org/ematrixml", "tenantRef");
    private final static QName _ValueType_QNAME = new QName("http://tempuri.org/ematrixml", "valueType");
    private final static QName _WebreportGroupbyRef_QNAME = new QName("http://tempuri.org/ematrixml", "webreportGroupbyRef");
    private final static QName _MatchReserve_QNAME = new QName("http://tempuri.org/ematrixml", "matchReserve");
    private final static QName _Meaning_QNAME = new QName("http://tempuri.org/ematrixml", "meaning");
    private final static QName _Logicalid_QNAME = new QName("http://tempuri.org/ematrixml", "logicalid");
    private final static QName _Password_QNAME = new QName("http://tempuri.org/ematrixml", "password");
    private final static QName _MinHeight_QNAME = new QName("http://tempuri.org/ematrixml", "minHeight");
    private final static QName _Searchcriteria_QNAME = new QName("http://tempuri.org/ematrixml", "searchcriteria");
    private final static QName _MatchMaturity_QNAME = new QName("http://tempuri.org/ematrixml", "matchMaturity");
    private final static QName _FieldNumber_QNAME = new QName("http://tempuri.org/ematrixml", "fieldNumber");
    private final static QName _UnitMultiplier_QNAME = new QName("http://tempuri.org/ematrixml", "unitMultiplier");
    private final static QName _FileName_QNAME = new QName("http://tempuri.org/ematrixml", "fileName");
    private final static QName _FieldType_QNAME = new QName("http://tempuri.org/ematrixml", "fieldType");
    private final static QName _Proxystamp_QNAME = new QName("http://tempuri.org/ematrixml", "proxystamp");
    private final static QName _UpdateUrl_QNAME = new QName("http://tempuri.org/ematrixml", "updateUrl");
    private final static QName _Size_QNAME = new QName("http://tempuri.org/ematrixml", "size");
    private final static QName _HighlightColor_QNAME = new QName("http://tempuri.org/ematrixml", "highlightColor");
    private final static QName _Input_QNAME = new QName("http://tempuri.org/ematrixml", "input");
    private final static QName _UserAccessKey_QNAME = new QName("http://tempuri.org/ematrixml", "userAccessKey");
    private final static QName _WidgetType_QNAME = new QName("http://tempuri.org/ematrixml", "widgetType");
    private final static QName _StateDuration_QNAME = new QName("http://tempuri.org/ematrixml", "stateDuration");
    private final static QName _SpecifierType_QNAME = new QName("http://tempuri.org/ematrixml", "specifierType");
    private final static QName _Version_QNAME = new QName("http://tempuri.org/ematrixml", "version");
    private final static QName _RoleRef_QNAME = new QName("http://tempuri.org/ematrixml", "roleRef");
    private final static QName _ForegroundColor_QNAME = new QName("http://tempuri.org/ematrixml", "foregroundColor");
    private final static QName _Majororder_QNAME = new QName("http://tempuri.org/ematrixml", "majororder");
    private final static QName _AssociationRef_QNAME = new QName("http://tempuri.org/ematrixml", "associationRef");
    private final static QName _Maxlength_QNAME = new QName("http://tempuri.org/ematrixml", "maxlength");
    private final static QName _PersonRef_QNAME = new QName("http://tempuri.org/ematrixml", "personRef");
    private final static QName _TypeRef_QNAME = new QName("http://tempuri.org/ematrixml", "typeRef");
    private final static QName _ObjectId_QNAME = new QName("http://tempuri.org/ematrixml", "objectId");
    private final static QName _Value_QNAME = new QName("http://tempuri.org/ematrixml", "value");
    private final static QName _PrimitiveType_QNAME = new QName("http://tempuri.org/ematrixml", "primitiveType");
    private final static QName _PageContent_QNAME = new QName("http://tempuri.org/ematrixml", "pageContent");
    private final static QName _VaultRef_QNAME = new QName("http://tempuri.org/ematrixml", "vaultRef");
    private final static QName _WebreportResultDuration_QNAME = new QName("http://tempuri.org/ematrixml", "webreportResultDuration");
    private final static QName _WebreportResultCreator_QNAME = new QName("http://tempuri.org/ematrixml", "webreportResultCreator");
    private final static QName _PackageRef_QNAME = new QName("http://tempuri.org/ematrixml", "packageRef");
    private final static QName _Versionid_QNAME = new QName("http://tempuri.org/ematrixml", "versionid");
    private final static QName _Total_QNAME = new QName("http://tempuri.org/ematrixml", "total");
    private final static QName _Scale_QNAME = new QName("http://tempuri.org/ematrixml", "scale");
    private final static QName _OutputType_QNAME = new QName("http://tempuri.org/ematrixml", "outputType");
    private final static QName _FieldSettingName_QNAME = new QName("http://tempuri.org/ematrixml", "fieldSettingName");
    private final static QName _Timezone_QNAME = new QName("http://tempuri.org/ematrixml", "timezone");
    private final static QName _Footer_QNAME = new QName("http://tempuri.org/ematrixml", "footer");
    private final static QName _ReplicationTrigger_QNAME = new QName("http://tempuri.org/ematrixml", "replicationTrigger");
    private final static QName _Gid_QNAME = new QName("http://tempuri.org/ematrixml", "gid");
    private final static QName _CompositionRelId_QNAME = new QName("http://tempuri.org/ematrixml", "compositionRelId");
    private final static QName _FieldName_QNAME = new QName("http://tempuri.org/ematrixml", "fieldName");
    private final static QName _Code_QNAME = new QName("http://tempuri.org/ematrixml", "code");
    private final static QName _StoreFileId_QNAME = new QName("http://tempuri.org/ematrixml", "storeFileId");
    private final static QName _PathName_QNAME = new QName("http://tempuri.org/ematrixml", "pathName");
    private final static QName _FieldSettingValue_QNAME = new QName("http://tempuri.org/ematrixml", "fieldSettingValue");
    private final static QName _User_QNAME = new QName("http://tempuri.org/ematrixml", "user");
    private final static QName _Category_QNAME = new QName("http://tempuri.org/ematrixml", "category");
    private final static QName _ObjectName_QNAME = new QName("http://tempuri.org/ematrixml", "objectName");
    private final static QName _WidgetValue_QNAME = new QName("http://tempuri.org/ematrixml", "widgetValue");
    private final static QName _Majorsequence_QNAME = new QName("http://tempuri.org/ematrixml", "majorsequence");
    private final static QName _WebreportReporttype_QNAME = new QName("http://tempuri.org/ematrixml", "webreportReporttype");
    /**
     * The local name boolean does not change the value type; the matching create method still
     * wraps plain text, not a Boolean.
     */
    private final static QName _Boolean_QNAME = new QName("http://tempuri.org/ematrixml", "boolean");
    private final static QName _UserRef_QNAME = new QName("http://tempuri.org/ematrixml", "userRef");
    private final static QName _Cardinality_QNAME = new QName("http://tempuri.org/ematrixml", "cardinality");
    private final static QName _WebreportCheckAccess_QNAME = new QName("http://tempuri.org/ematrixml", "webreportCheckAccess");
    private final static QName _VaultPattern_QNAME = new QName("http://tempuri.org/ematrixml", "vaultPattern");
    private final static QName _Derivedtable_QNAME = new QName("http://tempuri.org/ematrixml", "derivedtable");
    private final static QName _RelationshipRef_QNAME = new QName("http://tempuri.org/ematrixml", "relationshipRef");
    private final static QName _RelationshipKind_QNAME = new QName("http://tempuri.org/ematrixml", "relationshipKind");
    private final static QName _Channelowner_QNAME = new QName("http://tempuri.org/ematrixml", "channelowner");
    private final static QName _Tag_QNAME = new QName("http://tempuri.org/ematrixml", "tag");
    private final static QName _Datetime_QNAME = new QName("http://tempuri.org/ematrixml", "datetime");
    private final static QName _Protocol_QNAME = new QName("http://tempuri.org/ematrixml", "protocol");
    private final static QName _Mode_QNAME = new QName("http://tempuri.org/ematrixml", "mode");
    private final static QName _Familyid_QNAME = new QName("http://tempuri.org/ematrixml", "familyid");
    private final static QName _OperatesOn_QNAME = new QName("http://tempuri.org/ematrixml", "operatesOn");
    private final static QName _RuleKey_QNAME = new QName("http://tempuri.org/ematrixml", "ruleKey");
    private final static QName _MatchOrganization_QNAME = new QName("http://tempuri.org/ematrixml", "matchOrganization");
    /**
     * As with boolean and real, the element named integer still carries a String, so no numeric
     * range or parsing applies to it.
     */
    private final static QName _Integer_QNAME = new QName("http://tempuri.org/ematrixml", "integer");
    private final static QName _TransitionCondition_QNAME = new QName("http://tempuri.org/ematrixml", "transitionCondition");
    private final static QName _InterfaceTypeRef_QNAME = new QName("http://tempuri.org/ematrixml", "interfaceTypeRef");
    private final static QName _Subject_QNAME = new QName("http://tempuri.org/ematrixml", "subject");
    private final static QName _Derivedfield_QNAME = new QName("http://tempuri.org/ematrixml", "derivedfield");
    private final static QName _WhereClause_QNAME = new QName("http://tempuri.org/ematrixml", "whereClause");
    private final static QName _ConnectString_QNAME = new QName("http://tempuri.org/ematrixml", "connectString");
    private final static QName _PathDefRef_QNAME = new QName("http://tempuri.org/ematrixml", "pathDefRef");
    private final static QName _GroupRef_QNAME = new QName("http://tempuri.org/ematrixml", "groupRef");
    private final static QName _WebreportDataRef_QNAME = new QName("http://tempuri.org/ematrixml", "webreportDataRef");
    private final static QName _FromFormatRef_QNAME = new QName("http://tempuri.org/ematrixml", "fromFormatRef");
    private final static QName _Header_QNAME = new QName("http://tempuri.org/ematrixml", "header");
    private final static QName _StoreFileChecksum_QNAME = new QName("http://tempuri.org/ematrixml", "storeFileChecksum");
    private final static QName _Sequence_QNAME = new QName("http://tempuri.org/ematrixml", "sequence");
    private final static QName _Relevant_QNAME = new QName("http://tempuri.org/ematrixml", "relevant");
    private final static QName _RouteMessage_QNAME = new QName("http://tempuri.org/ematrixml", "routeMessage");
    private final static QName _Real_QNAME = new QName("http://tempuri.org/ematrixml", "real");
    private final static QName _StoreRef_QNAME = new QName("http://tempuri.org/ematrixml", "storeRef");
    private final static QName _OrderList_QNAME = new QName("http://tempuri.org/ematrixml", "orderList");
    private final static QName _Alt_QNAME = new QName("http://tempuri.org/ematrixml", "alt");
    private final static QName _SignatureType_QNAME = new QName("http://tempuri.org/ematrixml", "signatureType");
    private final static QName _Kind_QNAME = new QName("http://tempuri.org/ematrixml", "kind");
    private final static QName _Physicalid_QNAME = new QName("http://tempuri.org/ematrixml", "physicalid");
    private final static QName _MatchOwner_QNAME = new QName("http://tempuri.org/ematrixml", "matchOwner");
    private final static QName _NamePattern_QNAME = new QName("http://tempuri.org/ematrixml", "namePattern");
    private final static QName _UserAccessKind_QNAME = new QName("http://tempuri.org/ematrixml", "userAccessKind");
    private final static QName _Map_QNAME = new QName("http://tempuri.org/ematrixml", "map");
    private final static QName _Event_QNAME = new QName("http://tempuri.org/ematrixml", "event");
    private final static QName _PortalRow_QNAME = new QName("http://tempuri.org/ematrixml", "portalRow");
    private final static QName _SearchUrl_QNAME = new QName("http://tempuri.org/ematrixml", "searchUrl");
    private final static QName _ProductRef_QNAME = new QName("http://tempuri.org/ematrixml", "productRef");
    private final static QName _Unknown_QNAME = new QName("http://tempuri.org/ematrixml", "unknown");
    private final static QName _FieldValue_QNAME = new QName("http://tempuri.org/ematrixml", "fieldValue");
    private final static QName _Cestamp_QNAME = new QName("http://tempuri.org/ematrixml", "cestamp");
    private final static QName _Protection_QNAME = new QName("http://tempuri.org/ematrixml", "protection");
    private final static QName _Flags_QNAME = new QName("http://tempuri.org/ematrixml", "flags");
    private final static QName _Pattern_QNAME = new QName("http://tempuri.org/ematrixml", "pattern");
    private final static QName _InputArguments_QNAME = new QName("http://tempuri.org/ematrixml", "inputArguments");
    private final static QName _WidgetName_QNAME = new QName("http://tempuri.org/ematrixml", "widgetName");
    private final static QName _ActivityDefName_QNAME = new QName("http://tempuri.org/ematrixml", "activityDefName");
    private final static QName _Specifier_QNAME = new QName("http://tempuri.org/ematrixml", "specifier");
    private final static QName _RangeValue_QNAME = new QName("http://tempuri.org/ematrixml", "rangeValue");
    private final static QName _Complete_QNAME = new QName("http://tempuri.org/ematrixml", "complete");
    private final static QName _InheritanceRuleRef_QNAME = new QName("http://tempuri.org/ematrixml", "inheritanceRuleRef");
    private final static QName _Width_QNAME = new QName("http://tempuri.org/ematrixml", "width");
    private final static QName _XLocation_QNAME = new QName("http://tempuri.org/ematrixml", "xLocation");
    private final static QName _Shortbinary_QNAME = new QName("http://tempuri.org/ematrixml", "shortbinary");
    private final static QName _AppliestoRel_QNAME = new QName("http://tempuri.org/ematrixml", "appliestoRel");
    private final static QName _ParentId_QNAME = new QName("http://tempuri.org/ematrixml", "parentId");
    private final static QName _WebreportResultFull_QNAME = new QName("http://tempuri.org/ematrixml", "webreportResultFull");
    private final static QName _FileCreator_QNAME = new QName("http://tempuri.org/ematrixml", "fileCreator");
    private final static QName _TargetType_QNAME = new QName("http://tempuri.org/ematrixml", "targetType");
    private final static QName _MinWidth_QNAME = new QName("http://tempuri.org/ematrixml", "minWidth");
    private final static QName _RuleUser_QNAME = new QName("http://tempuri.org/ematrixml", "ruleUser");
    private final static QName _VcIndex_QNAME = new QName("http://tempuri.org/ematrixml", "vcIndex");
    private final static QName _StoreType_QNAME = new QName("http://tempuri.org/ematrixml", "storeType");
    private final static QName _Order_QNAME = new QName("http://tempuri.org/ematrixml", "order");
    private final static QName _AttributeSize_QNAME = new QName("http://tempuri.org/ematrixml", "attributeSize");
    private final static QName _Fax_QNAME = new QName("http://tempuri.org/ematrixml", "fax");
    private final static QName _Href_QNAME = new QName("http://tempuri.org/ematrixml", "href");
    private final static QName _Zlevel_QNAME = new QName("http://tempuri.org/ematrixml", "zlevel");
    private final static QName _Delimiter_QNAME = new QName("http://tempuri.org/ematrixml", "delimiter");
    private final static QName _StateName_QNAME = new QName("http://tempuri.org/ematrixml", "stateName");
    private final static QName _UnitLabel_QNAME = new QName("http://tempuri.org/ematrixml", "unitLabel");
    private final static QName _FromNodeName_QNAME = new QName("http://tempuri.org/ematrixml", "fromNodeName");
    private final static QName _AttrValueType_QNAME = new QName("http://tempuri.org/ematrixml", "attrValueType");
    private final static QName _FieldOrder_QNAME = new QName("http://tempuri.org/ematrixml", "fieldOrder");
    private final static QName _ReportFieldType_QNAME = new QName("http://tempuri.org/ematrixml", "reportFieldType");
    private final static QName _RangeSecondValue_QNAME = new QName("http://tempuri.org/ematrixml", "rangeSecondValue");
    private final static QName _DefaultValue_QNAME = new QName("http://tempuri.org/ematrixml", "defaultValue");
    private final static QName _Release_QNAME = new QName("http://tempuri.org/ematrixml", "release");
    private final static QName _TriggerName_QNAME = new QName("http://tempuri.org/ematrixml", "triggerName");
    private final static QName _WebreportResultHidden_QNAME = new QName("http://tempuri.org/ematrixml", "webreportResultHidden");
    private final static QName _Majorid_QNAME = new QName("http://tempuri.org/ematrixml", "majorid");
    private final static QName _EditCommand_QNAME = new QName("http://tempuri.org/ematrixml", "editCommand");
    private final static QName _Binary_QNAME = new QName("http://tempuri.org/ematrixml", "binary");
    private final static QName _Qualifier_QNAME = new QName("http://tempuri.org/ematrixml", "qualifier");
    private final static QName _Phone_QNAME = new QName("http://tempuri.org/ematrixml", "phone");
    private final static QName _ParentName_QNAME = new QName("http://tempuri.org/ematrixml", "parentName");
    private final static QName _ToFileName_QNAME = new QName("http://tempuri.org/ematrixml", "toFileName");
    private final static QName _AdminName_QNAME = new QName("http://tempuri.org/ematrixml", "adminName");
    private final static QName _ExpressionObjectRef_QNAME = new QName("http://tempuri.org/ematrixml", "expressionObjectRef");
    private final static QName _Priority_QNAME = new QName("http://tempuri.org/ematrixml", "priority");
    private final static QName _WidgetNumber_QNAME = new QName("http://tempuri.org/ematrixml", "widgetNumber");
    private final static QName _ActivityName_QNAME = new QName("http://tempuri.org/ematrixml", "activityName");
    private final static QName _MatchCategory_QNAME = new QName("http://tempuri.org/ematrixml", "matchCategory");
    private final static QName _DtdInfo_QNAME = new QName("http://tempuri.org/ematrixml", "dtdInfo");
    private final static QName _IsSet_QNAME = new QName("http://tempuri.org/ematrixml", "isSet");
    private final static QName _Maturity_QNAME = new QName("http://tempuri.org/ematrixml", "maturity");
    private final static QName _RangeHref_QNAME = new QName("http://tempuri.org/ematrixml", "rangeHref");
    private final static QName _RangeType_QNAME = new QName("http://tempuri.org/ematrixml", "rangeType");
    private final static QName _PrintCommand_QNAME = new QName("http://tempuri.org/ematrixml", "printCommand");

    /**
     * There is nothing to initialise, because all shared data is static and final, so any two
     * instances behave the same and callers may create one freely.
     */
    public ObjectFactory() {
    }

    /**
     * Each call constructs a new Upload through its no-argument constructor and keeps no reference
     * to it, so two calls never return the same object. Because Upload is the return type here,
     * JAXB binds Upload whenever a context is built from this factory.
     */
    public Upload createUpload() {
        return new Upload();
    }

    public WantsIconMail createWantsIconMail() {
        return new WantsIconMail();
    }

    public AllowAllFormats createAllowAllFormats() {
        return new AllowAllFormats();
    }

    public BackslashUpgraded createBackslashUpgraded() {
        return new BackslashUpgraded();
    }

    /**
     * WebreportResultCreated is a bound class, unlike the webreportResult elements further down,
     * which are plain text wrappers built by the String-taking methods.
     */
    public WebreportResultCreated createWebreportResultCreated() {
        return new WebreportResultCreated();
    }

    /**
     * Path here is the package's own type; java.nio.file.Path is not imported, and importing it
     * would make this name refer to that interface instead.
     */
    public Path createPath() {
        return new Path();
    }

    /**
     * The list and its items are built by separate methods; nothing here links a PathElement into
     * a PathElementList, so the caller must attach items.
     */
    public PathElementList createPathElementList() {
        return new PathElementList();
    }

    public PathElement createPathElement() {
        return new PathElement();
    }

    public InterfaceTypeRefList createInterfaceTypeRefList() {
        return new InterfaceTypeRefList();
    }

    /**
     * It returns the container type only; Attribute instances come from createAttribute and are
     * added by the caller.
     */
    public AttributeList createAttributeList() {
        return new AttributeList();
    }

    public Attribute createAttribute() {
        return new Attribute();
    }

    /**
     * AttrVals is a class, while attrVal further down is a text element; the two are built by
     * different methods and are not connected here.
     */
    public AttrVals createAttrVals() {
        return new AttrVals();
    }

    public QueryStatement createQueryStatement() {
        return new QueryStatement();
    }

    public ExpandType createExpandType() {
        return new ExpandType();
    }

    public ChannelList createChannelList() {
        return new ChannelList();
    }

    public Channel createChannel() {
        return new Channel();
    }

    /**
     * A new AdminProperties is returned on every call; the creation and modification info objects
     * it may hold are built separately by the next two methods.
     */
    public AdminProperties createAdminProperties() {
        return new AdminProperties();
    }

    public CreationInfo createCreationInfo() {
        return new CreationInfo();
    }

    public ModificationInfo createModificationInfo() {
        return new ModificationInfo();
    }

    public Hidden createHidden() {
        return new Hidden();
    }

    public PropertyList createPropertyList() {
        return new PropertyList();
    }

    /**
     * Property and PropertyList follow the same list-and-item split as the other list types: this
     * creates only the item.
     */
    public Property createProperty() {
        return new Property();
    }

    public AdminRef createAdminRef() {
        return new AdminRef();
    }

    public HistoryList createHistoryList() {
        return new HistoryList();
    }

    public History createHistory() {
        return new History();
    }

    public PreviousRevision createPreviousRevision() {
        return new PreviousRevision();
    }

    /**
     * It builds the object form of a business object reference; the element-level references, such
     * as policyRef, are text instead.
     */
    public BusinessObjectRef createBusinessObjectRef() {
        return new BusinessObjectRef();
    }

    public FromObject createFromObject() {
        return new FromObject();
    }

    public ToObject createToObject() {
        return new ToObject();
    }

    public Owner createOwner() {
        return new Owner();
    }

    /**
     * AltOwner1 and AltOwner2 are distinct classes, so each gets its own binding even though the
     * two methods are otherwise alike.
     */
    public AltOwner1 createAltOwner1() {
        return new AltOwner1();
    }

    public Organization createOrganization() {
        return new Organization();
    }

    public AltOwner2 createAltOwner2() {
        return new AltOwner2();
    }

    public Project createProject() {
        return new Project();
    }

    public Grantor createGrantor() {
        return new Grantor();
    }

    public Grantee createGrantee() {
        return new Grantee();
    }

    public WantsSignature createWantsSignature() {
        return new WantsSignature();
    }

    public GranteeAccess createGranteeAccess() {
        return new GranteeAccess();
    }

    /**
     * Access is the general access holder; the many per-permission classes from ReadAccess to
     * ChangeSOVAccess each have their own factory method below.
     */
    public Access createAccess() {
        return new Access();
    }

    /**
     * All is a type of this package and shares no code with None; each is instantiated
     * independently.
     */
    public All createAll() {
        return new All();
    }

    /**
     * None is an ordinary class name in Java, not a reserved word, so it can be used here without
     * escaping.
     */
    public None createNone() {
        return new None();
    }

    /**
     * This is the first of a run of per-permission classes, each with its own no-argument factory;
     * adding a permission means adding a class and a method like this one.
     */
    public ReadAccess createReadAccess() {
        return new ReadAccess();
    }

    public ModifyAccess createModifyAccess() {
        return new ModifyAccess();
    }

    public DeleteAccess createDeleteAccess() {
        return new DeleteAccess();
    }

    public CheckoutAccess createCheckoutAccess() {
        return new CheckoutAccess();
    }

    public CheckinAccess createCheckinAccess() {
        return new CheckinAccess();
    }

    public LockAccess createLockAccess() {
        return new LockAccess();
    }

    public UnlockAccess createUnlockAccess() {
        return new UnlockAccess();
    }

    public ChangeOwnerAccess createChangeOwnerAccess() {
        return new ChangeOwnerAccess();
    }

    public CreateAccess createCreateAccess() {
        return new CreateAccess();
    }

    public PromoteAccess createPromoteAccess() {
        return new PromoteAccess();
    }

    public DemoteAccess createDemoteAccess() {
        return new DemoteAccess();
    }

    public EnableAccess createEnableAccess() {
        return new EnableAccess();
    }

    public DisableAccess createDisableAccess() {
        return new DisableAccess();
    }

    public OverrideAccess createOverrideAccess() {
        return new OverrideAccess();
    }

    public ScheduleAccess createScheduleAccess() {
        return new ScheduleAccess();
    }

    public ReviseAccess createReviseAccess() {
        return new ReviseAccess();
    }

    public ChangeVaultAccess createChangeVaultAccess() {
        return new ChangeVaultAccess();
    }

    public ChangeNameAccess createChangeNameAccess() {
        return new ChangeNameAccess();
    }

    public ChangePolicyAccess createChangePolicyAccess() {
        return new ChangePolicyAccess();
    }

    public ChangeTypeAccess createChangeTypeAccess() {
        return new ChangeTypeAccess();
    }

    public FromConnectAccess createFromConnectAccess() {
        return new FromConnectAccess();
    }

    public ToConnectAccess createToConnectAccess() {
        return new ToConnectAccess();
    }

    public FromDisconnectAccess createFromDisconnectAccess() {
        return new FromDisconnectAccess();
    }

    public ToDisconnectAccess createToDisconnectAccess() {
        return new ToDisconnectAccess();
    }

    public FreezeAccess createFreezeAccess() {
        return new FreezeAccess();
    }

    public ThawAccess createThawAccess() {
        return new ThawAccess();
    }

    public ExecuteAccess createExecuteAccess() {
        return new ExecuteAccess();
    }

    public ModifyFormAccess createModifyFormAccess() {
        return new ModifyFormAccess();
    }

    public ViewFormAccess createViewFormAccess() {
        return new ViewFormAccess();
    }

    public GrantAccess createGrantAccess() {
        return new GrantAccess();
    }

    public RevokeAccess createRevokeAccess() {
        return new RevokeAccess();
    }

    public ShowAccess createShowAccess() {
        return new ShowAccess();
    }

    public MajorreviseAccess createMajorreviseAccess() {
        return new MajorreviseAccess();
    }

    public ApproveAccess createApproveAccess() {
        return new ApproveAccess();
    }

    public RejectAccess createRejectAccess() {
        return new RejectAccess();
    }

    public IgnoreAccess createIgnoreAccess() {
        return new IgnoreAccess();
    }

    public ReserveAccess createReserveAccess() {
        return new ReserveAccess();
    }

    public UnreserveAccess createUnreserveAccess() {
        return new UnreserveAccess();
    }

    /**
     * This is the last of the per-permission factories; the mixed-case SOV in the class name must
     * match exactly, since Java names are case-sensitive.
     */
    public ChangeSOVAccess createChangeSOVAccess() {
        return new ChangeSOVAccess();
    }

    public ReservedBy createReservedBy() {
        return new ReservedBy();
    }

    /**
     * Was is a bound class of this package; the factory only instantiates it and sets none of its
     * fields.
     */
    public Was createWas() {
        return new Was();
    }

    /**
     * For is a legal class name because Java keywords are case-sensitive: only lower-case for is
     * reserved.
     */
    public For createFor() {
        return new For();
    }

    public CommandRefList createCommandRefList() {
        return new CommandRefList();
    }

    public CommandRef createCommandRef() {
        return new CommandRef();
    }

    public WebreportRefList createWebreportRefList() {
        return new WebreportRefList();
    }

    public WebreportRef createWebreportRef() {
        return new WebreportRef();
    }

    public DataObjectRefList createDataObjectRefList() {
        return new DataObjectRefList();
    }

    public DataObjectRef createDataObjectRef() {
        return new DataObjectRef();
    }

    public VisibleUserList createVisibleUserList() {
        return new VisibleUserList();
    }

    public DataObjectList createDataObjectList() {
        return new DataObjectList();
    }

    public DataObject createDataObject() {
        return new DataObject();
    }

    public WebreportDataList createWebreportDataList() {
        return new WebreportDataList();
    }

    public WebreportData createWebreportData() {
        return new WebreportData();
    }

    /**
     * Ctime, Mtime, Atime and Stime are four separate classes, so each gets its own binding and
     * its own factory method.
     */
    public Ctime createCtime() {
        return new Ctime();
    }

    public FileList createFileList() {
        return new FileList();
    }

    /**
     * File resolves to this package's class because java.io.File is not imported; adding that
     * import would make this method fail to compile.
     */
    public File createFile() {
        return new File();
    }

    /**
     * Like Ctime, this returns a fresh instance; none of the time classes share an instance or a
     * base object here.
     */
    public Mtime createMtime() {
        return new Mtime();
    }

    /**
     * A new Atime is returned on each call; no field is set.
     */
    public Atime createAtime() {
        return new Atime();
    }

    /**
     * Stime is the last of the four time classes, and it is created the same way as the others.
     */
    public Stime createStime() {
        return new Stime();
    }

    public Directory createDirectory() {
        return new Directory();
    }

    /**
     * AllowAllPolicies is built like AllowAllTypes and AllowAllRelationships, with a no-argument
     * constructor and no arguments passed.
     */
    public AllowAllPolicies createAllowAllPolicies() {
        return new AllowAllPolicies();
    }

    public Adminobjaddevent createAdminobjaddevent() {
        return new Adminobjaddevent();
    }

    public Resetonclone createResetonclone() {
        return new Resetonclone();
    }

    public LocalPathTypes createLocalPathTypes() {
        return new LocalPathTypes();
    }

    public PathDefList createPathDefList() {
        return new PathDefList();
    }

    public PathDef createPathDef() {
        return new PathDef();
    }

    public FromPathSide createFromPathSide() {
        return new FromPathSide();
    }

    public AllowAllTypes createAllowAllTypes() {
        return new AllowAllTypes();
    }

    public TypeRefList createTypeRefList() {
        return new TypeRefList();
    }

    public AllowAllRelationships createAllowAllRelationships() {
        return new AllowAllRelationships();
    }

    public RelationshipDefRefList createRelationshipDefRefList() {
        return new RelationshipDefRefList();
    }

    public ToPathSide createToPathSide() {
        return new ToPathSide();
    }

    /**
     * Abstract is a legal class name since only lower-case abstract is a Java keyword.
     */
    public Abstract createAbstract() {
        return new Abstract();
    }

    public LocalAttributes createLocalAttributes() {
        return new LocalAttributes();
    }

    public AttributeDefList createAttributeDefList() {
        return new AttributeDefList();
    }

    /**
     * AttributeDef is the definition object; the attributeDefRef element below names one as text
     * and does not link to an instance built here.
     */
    public AttributeDef createAttributeDef() {
        return new AttributeDef();
    }

    public Multiline createMultiline() {
        return new Multiline();
    }

    public Resetonrevision createResetonrevision() {
        return new Resetonrevision();
    }

    public RangeList createRangeList() {
        return new RangeList();
    }

    /**
     * Range is the item type for RangeList; the rangeValue and rangeSecondValue elements are
     * separate text wrappers.
     */
    public Range createRange() {
        return new Range();
    }

    public IncludingValue createIncludingValue() {
        return new IncludingValue();
    }

    public IncludingSecondValue createIncludingSecondValue() {
        return new IncludingSecondValue();
    }

    public TriggerList createTriggerList() {
        return new TriggerList();
    }

    /**
     * Each call yields an unattached Trigger, which the caller adds to a TriggerList.
     */
    public Trigger createTrigger() {
        return new Trigger();
    }

    public RangeProgram createRangeProgram() {
        return new RangeProgram();
    }

    public Keepformat createKeepformat() {
        return new Keepformat();
    }

    public AttributeDefRefList createAttributeDefRefList() {
        return new AttributeDefRefList();
    }

    public DerivedFromPathType createDerivedFromPathType() {
        return new DerivedFromPathType();
    }

    public PathDefRefList createPathDefRefList() {
        return new PathDefRefList();
    }

    public Active createActive() {
        return new Active();
    }

    public PackageList createPackageList() {
        return new PackageList();
    }

    public AppliesToList createAppliesToList() {
        return new AppliesToList();
    }

    public Folder createFolder() {
        return new Folder();
    }

    public Assignee createAssignee() {
        return new Assignee();
    }

    public LoadProgram createLoadProgram() {
        return new LoadProgram();
    }

    /**
     * Role is returned fresh each time; roleRef and roleType elements are built by their own
     * String-taking methods.
     */
    public Role createRole() {
        return new Role();
    }

    public ParentRole createParentRole() {
        return new ParentRole();
    }

    public AssignmentList createAssignmentList() {
        return new AssignmentList();
    }

    public Assignment createAssignment() {
        return new Assignment();
    }

    public HomeSite createHomeSite() {
        return new HomeSite();
    }

    public QueryList createQueryList() {
        return new QueryList();
    }

    /**
     * A new Query is returned on every call and is not added to any QueryList.
     */
    public Query createQuery() {
        return new Query();
    }

    public WebreportList createWebreportList() {
        return new WebreportList();
    }

    /**
     * Webreport is the class; its many webreport-prefixed text elements are produced separately.
     */
    public Webreport createWebreport() {
        return new Webreport();
    }

    public WebreportGroupbyList createWebreportGroupbyList() {
        return new WebreportGroupbyList();
    }

    public WebreportGroupby createWebreportGroupby() {
        return new WebreportGroupby();
    }

    public WebreportSummaryList createWebreportSummaryList() {
        return new WebreportSummaryList();
    }

    public WebreportSummary createWebreportSummary() {
        return new WebreportSummary();
    }

    public WebreportGroupbyRefList createWebreportGroupbyRefList() {
        return new WebreportGroupbyRefList();
    }

    public WebreportDataRefList createWebreportDataRefList() {
        return new WebreportDataRefList();
    }

    public WebreportResultList createWebreportResultList() {
        return new WebreportResultList();
    }

    /**
     * WebreportResult is the object type, distinct from the webreportResultXml,
     * webreportResultIndex and related text elements below.
     */
    public WebreportResult createWebreportResult() {
        return new WebreportResult();
    }

    public PortalList createPortalList() {
        return new PortalList();
    }

    public Portal createPortal() {
        return new Portal();
    }

    public ChannelRefList createChannelRefList() {
        return new ChannelRefList();
    }

    public ChannelRef createChannelRef() {
        return new ChannelRef();
    }

    public CueList createCueList() {
        return new CueList();
    }

    public Cue createCue() {
        return new Cue();
    }

    public FilterList createFilterList() {
        return new FilterList();
    }

    public Filter createFilter() {
        return new Filter();
    }

    /**
     * The class name is spelled TraverseForewards, and the factory, any binding and any caller
     * must use that exact spelling.
     */
    public TraverseForewards createTraverseForewards() {
        return new TraverseForewards();
    }

    public TraverseBackwards createTraverseBackwards() {
        return new TraverseBackwards();
    }

    public TipList createTipList() {
        return new TipList();
    }

    public Tip createTip() {
        return new Tip();
    }

    public ToolsetList createToolsetList() {
        return new ToolsetList();
    }

    public Toolset createToolset() {
        return new Toolset();
    }

    public SetList createSetList() {
        return new SetList();
    }

    /**
     * Set is the package's own class; java.util.Set is not imported, and importing it would make
     * this constructor call fail, because that Set is an interface.
     */
    public Set createSet() {
        return new Set();
    }

    public BusinessObjectRefList createBusinessObjectRefList() {
        return new BusinessObjectRefList();
    }

    public TableList createTableList() {
        return new TableList();
    }

    /**
     * Table is created independently of TableList and ColumnList, and the caller assembles them.
     */
    public Table createTable() {
        return new Table();
    }

    public ColumnList createColumnList() {
        return new ColumnList();
    }

    public Column createColumn() {
        return new Column();
    }

    public UsesBusinessObject createUsesBusinessObject() {
        return new UsesBusinessObject();
    }

    public UsesRelationship createUsesRelationship() {
        return new UsesRelationship();
    }

    /**
     * Geometry holds layout data as its own class, separate from the xLocation, yLocation, width
     * and height text elements.
     */
    public Geometry createGeometry() {
        return new Geometry();
    }

    public AbsoluteX createAbsoluteX() {
        return new AbsoluteX();
    }

    public AbsoluteY createAbsoluteY() {
        return new AbsoluteY();
    }

    public AutoWidth createAutoWidth() {
        return new AutoWidth();
    }

    public AutoHeight createAutoHeight() {
        return new AutoHeight();
    }

    public Editable createEditable() {
        return new Editable();
    }

    public Global createGlobal() {
        return new Global();
    }

    public FieldUserList createFieldUserList() {
        return new FieldUserList();
    }

    public FieldSettingList createFieldSettingList() {
        return new FieldSettingList();
    }

    public FieldSetting createFieldSetting() {
        return new FieldSetting();
    }

    public ViewList createViewList() {
        return new ViewList();
    }

    public View createView() {
        return new View();
    }

    public FromEnd createFromEnd() {
        return new FromEnd();
    }

    public PolicyRefList createPolicyRefList() {
        return new PolicyRefList();
    }

    public TaskList createTaskList() {
        return new TaskList();
    }

    /**
     * A new Task is returned, not yet part of any TaskList.
     */
    public Task createTask() {
        return new Task();
    }

    public Interactive createInteractive() {
        return new Interactive();
    }

    public Automated createAutomated() {
        return new Automated();
    }

    public ToList createToList() {
        return new ToList();
    }

    public RouteUser createRouteUser() {
        return new RouteUser();
    }

    public RejectUserList createRejectUserList() {
        return new RejectUserList();
    }

    public PolicyAccess createPolicyAccess() {
        return new PolicyAccess();
    }

    public Relcustomevent createRelcustomevent() {
        return new Relcustomevent();
    }

    public Adminobjrenameevent createAdminobjrenameevent() {
        return new Adminobjrenameevent();
    }

    public Busobjbsfevent createBusobjbsfevent() {
        return new Busobjbsfevent();
    }

    /**
     * Policy is the object form; policyRef below wraps only a name as text, and nothing ties the
     * two together here.
     */
    public Policy createPolicy() {
        return new Policy();
    }

    public FormatRefList createFormatRefList() {
        return new FormatRefList();
    }

    public DefaultFormat createDefaultFormat() {
        return new DefaultFormat();
    }

    public EnforceLocking createEnforceLocking() {
        return new EnforceLocking();
    }

    /**
     * AllstateDef is separate from StateDef, and each has its own factory method.
     */
    public AllstateDef createAllstateDef() {
        return new AllstateDef();
    }

    public OwnerAccess createOwnerAccess() {
        return new OwnerAccess();
    }

    public OwnerRevoke createOwnerRevoke() {
        return new OwnerRevoke();
    }

    public PublicAccess createPublicAccess() {
        return new PublicAccess();
    }

    public PublicRevoke createPublicRevoke() {
        return new PublicRevoke();
    }

    public UserAccessList createUserAccessList() {
        return new UserAccessList();
    }

    public UserAccess createUserAccess() {
        return new UserAccess();
    }

    public UserAccessRevoke createUserAccessRevoke() {
        return new UserAccessRevoke();
    }

    public UserAccessLoginRole createUserAccessLoginRole() {
        return new UserAccessLoginRole();
    }

    public StateRule createStateRule() {
        return new StateRule();
    }

    public StateDefList createStateDefList() {
        return new StateDefList();
    }

    /**
     * StateDef instances are built empty and joined to a StateDefList by the caller.
     */
    public StateDef createStateDef() {
        return new StateDef();
    }

    public Revisionable createRevisionable() {
        return new Revisionable();
    }

    public Majorrevisionable createMajorrevisionable() {
        return new Majorrevisionable();
    }

    public Published createPublished() {
        return new Published();
    }

    public Versionable createVersionable() {
        return new Versionable();
    }

    public AutoPromotion createAutoPromotion() {
        return new AutoPromotion();
    }

    public CheckoutHistory createCheckoutHistory() {
        return new CheckoutHistory();
    }

    public NotifyUserList createNotifyUserList() {
        return new NotifyUserList();
    }

    public NotifyAllSigners createNotifyAllSigners() {
        return new NotifyAllSigners();
    }

    public ActionProgram createActionProgram() {
        return new ActionProgram();
    }

    public CheckProgram createCheckProgram() {
        return new CheckProgram();
    }

    public SignatureDefList createSignatureDefList() {
        return new SignatureDefList();
    }

    /**
     * SignatureDef is the definition class; Signature, further down, is a different type with its
     * own factory.
     */
    public SignatureDef createSignatureDef() {
        return new SignatureDef();
    }

    public ApproveUserList createApproveUserList() {
        return new ApproveUserList();
    }

    public IgnoreUserList createIgnoreUserList() {
        return new IgnoreUserList();
    }

    public Blocked createBlocked() {
        return new Blocked();
    }

    public EnforceReserveAccess createEnforceReserveAccess() {
        return new EnforceReserveAccess();
    }

    public ReportFieldList createReportFieldList() {
        return new ReportFieldList();
    }

    public ReportField createReportField() {
        return new ReportField();
    }

    public AssociatedLabel createAssociatedLabel() {
        return new AssociatedLabel();
    }

    public ToObjectId createToObjectId() {
        return new ToObjectId();
    }

    public ExpressionObject createExpressionObject() {
        return new ExpressionObject();
    }

    public Reladdevent createReladdevent() {
        return new Reladdevent();
    }

    public Checksumwarnonly createChecksumwarnonly() {
        return new Checksumwarnonly();
    }

    /**
     * RelationshipDef is distinct from Relationship; relationshipDefRef and relationshipRef are
     * the text references for each.
     */
    public RelationshipDef createRelationshipDef() {
        return new RelationshipDef();
    }

    public FromSide createFromSide() {
        return new FromSide();
    }

    public PropagateModify createPropagateModify() {
        return new PropagateModify();
    }

    public PropagateConnection createPropagateConnection() {
        return new PropagateConnection();
    }

    public ToSide createToSide() {
        return new ToSide();
    }

    public Dynamic createDynamic() {
        return new Dynamic();
    }

    public DerivedFromRelationship createDerivedFromRelationship() {
        return new DerivedFromRelationship();
    }

    public PreventDuplicates createPreventDuplicates() {
        return new PreventDuplicates();
    }

    public HashedFilenames createHashedFilenames() {
        return new HashedFilenames();
    }

    public Wizard createWizard() {
        return new Wizard();
    }

    public FormAccess createFormAccess() {
        return new FormAccess();
    }

    public PasswordNeverExpires createPasswordNeverExpires() {
        return new PasswordNeverExpires();
    }

    public FolderList createFolderList() {
        return new FolderList();
    }

    public ValidateProgram createValidateProgram() {
        return new ValidateProgram();
    }

    public PersonAccess createPersonAccess() {
        return new PersonAccess();
    }

    public Relmodifytoevent createRelmodifytoevent() {
        return new Relmodifytoevent();
    }

    /**
     * Vault is returned fresh; vaultRef and vaultPattern are text elements built elsewhere in this
     * class.
     */
    public Vault createVault() {
        return new Vault();
    }

    public Pathvault createPathvault() {
        return new Pathvault();
    }

    public NodeDef createNodeDef() {
        return new NodeDef();
    }

    public ProgramRefList createProgramRefList() {
        return new ProgramRefList();
    }

    public WidgetList createWidgetList() {
        return new WidgetList();
    }

    /**
     * Widget is a class, while widgetName, widgetType, widgetValue and widgetNumber are text
     * elements.
     */
    public Widget createWidget() {
        return new Widget();
    }

    public CommandProgram createCommandProgram() {
        return new CommandProgram();
    }

    public Scrollable createScrollable() {
        return new Scrollable();
    }

    public PasswordProtected createPasswordProtected() {
        return new PasswordProtected();
    }

    public ObserverProgram createObserverProgram() {
        return new ObserverProgram();
    }

    public Border createBorder() {
        return new Border();
    }

    public ServerAccess createServerAccess() {
        return new ServerAccess();
    }

    public Frame createFrame() {
        return new Frame();
    }

    public MasterFrame createMasterFrame() {
        return new MasterFrame();
    }

    public StatusFrame createStatusFrame() {
        return new StatusFrame();
    }

    public PrologueProgram createPrologueProgram() {
        return new PrologueProgram();
    }

    public EpilogueProgram createEpilogueProgram() {
        return new EpilogueProgram();
    }

    public SignatureList createSignatureList() {
        return new SignatureList();
    }

    /**
     * Signature is instantiated alone; SignatureList and Signed have their own methods.
     */
    public Signature createSignature() {
        return new Signature();
    }

    public Signed createSigned() {
        return new Signed();
    }

    public Valid createValid() {
        return new Valid();
    }

    public Pooled createPooled() {
        return new Pooled();
    }

    public ParentGroup createParentGroup() {
        return new ParentGroup();
    }

    public Busobjcheckinevent createBusobjcheckinevent() {
        return new Busobjcheckinevent();
    }

    public FromRelationshipList createFromRelationshipList() {
        return new FromRelationshipList();
    }

    /**
     * Relationship is the item object; FromRelationshipList and ToRelationshipList are separate
     * containers.
     */
    public Relationship createRelationship() {
        return new Relationship();
    }

    public RelatedObject createRelatedObject() {
        return new RelatedObject();
    }

    public FromObjectId createFromObjectId() {
        return new FromObjectId();
    }

    public OwnershipList createOwnershipList() {
        return new OwnershipList();
    }

    public Ownership createOwnership() {
        return new Ownership();
    }

    public PathList createPathList() {
        return new PathList();
    }

    public Reservation createReservation() {
        return new Reservation();
    }

    public StartDate createStartDate() {
        return new StartDate();
    }

    public ComposeeList createComposeeList() {
        return new ComposeeList();
    }

    public Custom createCustom() {
        return new Custom();
    }

    public AllowAllPathTypes createAllowAllPathTypes() {
        return new AllowAllPathTypes();
    }

    /**
     * BusinessObject is the full object, and BusinessObjectRef is the lighter reference class
     * built earlier.
     */
    public BusinessObject createBusinessObject() {
        return new BusinessObject();
    }

    public Bestsofar createBestsofar() {
        return new Bestsofar();
    }

    public Granted createGranted() {
        return new Granted();
    }

    public GrantedList createGrantedList() {
        return new GrantedList();
    }

    public Locker createLocker() {
        return new Locker();
    }

    public StateList createStateList() {
        return new StateList();
    }

    /**
     * State and StateList are built separately; the caller links them.
     */
    public State createState() {
        return new State();
    }

    public Current createCurrent() {
        return new Current();
    }

    public ActualInfo createActualInfo() {
        return new ActualInfo();
    }

    public ScheduledInfo createScheduledInfo() {
        return new ScheduledInfo();
    }

    public EndDate createEndDate() {
        return new EndDate();
    }

    public Revisions createRevisions() {
        return new Revisions();
    }

    public NextRevision createNextRevision() {
        return new NextRevision();
    }

    public ToRelationshipList createToRelationshipList() {
        return new ToRelationshipList();
    }

    public VcfileList createVcfileList() {
        return new VcfileList();
    }

    /**
     * Vcfile is the item type for VcfileList; vcIndex is a separate text element.
     */
    public Vcfile createVcfile() {
        return new Vcfile();
    }

    public VcfolderList createVcfolderList() {
        return new VcfolderList();
    }

    public Vcfolder createVcfolder() {
        return new Vcfolder();
    }

    public HadFiles createHadFiles() {
        return new HadFiles();
    }

    /**
     * Form and Webform are distinct classes, each with its own factory.
     */
    public Form createForm() {
        return new Form();
    }

    public Webform createWebform() {
        return new Webform();
    }

    public FieldList createFieldList() {
        return new FieldList();
    }

    /**
     * Field here is the package's class; java.lang.reflect.Field is not imported, so there is no
     * clash.
     */
    public Field createField() {
        return new Field();
    }

    public MenuRefList createMenuRefList() {
        return new MenuRefList();
    }

    public MenuRef createMenuRef() {
        return new MenuRef();
    }

    public AssociationAccess createAssociationAccess() {
        return new AssociationAccess();
    }

    public VaultConnectionList createVaultConnectionList() {
        return new VaultConnectionList();
    }

    public VaultConnection createVaultConnection() {
        return new VaultConnection();
    }

    public Inactive createInactive() {
        return new Inactive();
    }

    /**
     * Eventmonitor is created empty; the event classes such as Busobjdelevent are instantiated by
     * their own methods.
     */
    public Eventmonitor createEventmonitor() {
        return new Eventmonitor();
    }

    public Busobjdelevent createBusobjdelevent() {
        return new Busobjdelevent();
    }

    public Reldelevent createReldelevent() {
        return new Reldelevent();
    }

    public Busobjcustomevent createBusobjcustomevent() {
        return new Busobjcustomevent();
    }

    public Busobjaddevent createBusobjaddevent() {
        return new Busobjaddevent();
    }

    public Busobjmodifyevent createBusobjmodifyevent() {
        return new Busobjmodifyevent();
    }

    public Relbsfevent createRelbsfevent() {
        return new Relbsfevent();
    }

    public Relmodifyevent createRelmodifyevent() {
        return new Relmodifyevent();
    }

    public Relmodifyfromevent createRelmodifyfromevent() {
        return new Relmodifyfromevent();
    }

    public Relmodifytypeevent createRelmodifytypeevent() {
        return new Relmodifytypeevent();
    }

    public Adminobjmodifyevent createAdminobjmodifyevent() {
        return new Adminobjmodifyevent();
    }

    public Adminobjdeleteevent createAdminobjdeleteevent() {
        return new Adminobjdeleteevent();
    }

    public Transactioncommitevent createTransactioncommitevent() {
        return new Transactioncommitevent();
    }

    public Busobjsyncevent createBusobjsyncevent() {
        return new Busobjsyncevent();
    }

    /**
     * JavaProgram, MqlProgram, CSharpProgram and EklProgram are separate classes with separate
     * factories.
     */
    public JavaProgram createJavaProgram() {
        return new JavaProgram();
    }

    public HomeVault createHomeVault() {
        return new HomeVault();
    }

    /**
     * Index and Unique are independent classes; indexspace is a text element, not part of Index.
     */
    public Index createIndex() {
        return new Index();
    }

    public Unique createUnique() {
        return new Unique();
    }

    public ProductList createProductList() {
        return new ProductList();
    }

    public Deferred createDeferred() {
        return new Deferred();
    }

    /**
     * Server is the object form, and serverRef names one as text.
     */
    public Server createServer() {
        return new Server();
    }

    public StoreConnectionList createStoreConnectionList() {
        return new StoreConnectionList();
    }

    public StoreConnection createStoreConnection() {
        return new StoreConnection();
    }

    public Foreign createForeign() {
        return new Foreign();
    }

    public PasswordChangeRequired createPasswordChangeRequired() {
        return new PasswordChangeRequired();
    }

    public LocationAccess createLocationAccess() {
        return new LocationAccess();
    }

    public OnlineInstanceList createOnlineInstanceList() {
        return new OnlineInstanceList();
    }

    public OnlineInstance createOnlineInstance() {
        return new OnlineInstance();
    }

    public PersonList createPersonList() {
        return new PersonList();
    }

    public CasualHourList createCasualHourList() {
        return new CasualHourList();
    }

    public CasualHour createCasualHour() {
        return new CasualHour();
    }

    public Inquiry createInquiry() {
        return new Inquiry();
    }

    public GroupAccess createGroupAccess() {
        return new GroupAccess();
    }

    /**
     * Member is the item type for MemberList and is not added to one here.
     */
    public Member createMember() {
        return new Member();
    }

    public Product createProduct() {
        return new Product();
    }

    public UnitDefault createUnitDefault() {
        return new UnitDefault();
    }

    public MenuAccess createMenuAccess() {
        return new MenuAccess();
    }

    /**
     * Menu is distinct from MenuRef and MenuRefList, each built by its own method.
     */
    public Menu createMenu() {
        return new Menu();
    }

    public AccessRule createAccessRule() {
        return new AccessRule();
    }

    public Trusted createTrusted() {
        return new Trusted();
    }

    public Report createReport() {
        return new Report();
    }

    public DisplayRuler createDisplayRuler() {
        return new DisplayRuler();
    }

    public UsesInterface createUsesInterface() {
        return new UsesInterface();
    }

    /**
     * Mail is created alone; CcList and From are built separately and attached by the caller.
     */
    public Mail createMail() {
        return new Mail();
    }

    public CcList createCcList() {
        return new CcList();
    }

    /**
     * From is a plain class name; only lower-case keywords are reserved, and from is not a Java
     * keyword in any case.
     */
    public From createFrom() {
        return new From();
    }

    public ProgramAccess createProgramAccess() {
        return new ProgramAccess();
    }

    public ExpressionObjectAccess createExpressionObjectAccess() {
        return new ExpressionObjectAccess();
    }

    public RelationshipruleAccess createRelationshipruleAccess() {
        return new RelationshipruleAccess();
    }

    public Locked createLocked() {
        return new Locked();
    }

    public InheritanceRule createInheritanceRule() {
        return new InheritanceRule();
    }

    public InheritanceRuleItemList createInheritanceRuleItemList() {
        return new InheritanceRuleItemList();
    }

    public InheritanceRuleItem createInheritanceRuleItem() {
        return new InheritanceRuleItem();
    }

    public ToEnd createToEnd() {
        return new ToEnd();
    }

    /**
     * Workflow is returned fresh; the Node and NodeList objects it may hold come from their own
     * methods.
     */
    public Workflow createWorkflow() {
        return new Workflow();
    }

    public NodeList createNodeList() {
        return new NodeList();
    }

    /**
     * Node is this package's class; org.w3c.dom.Node is not imported, so the name is unambiguous
     * here.
     */
    public Node createNode() {
        return new Node();
    }

    public UserRefList createUserRefList() {
        return new UserRefList();
    }

    public MailList createMailList() {
        return new MailList();
    }

    public FullUser createFullUser() {
        return new FullUser();
    }

    public AutoStart createAutoStart() {
        return new AutoStart();
    }

    public BusinessAdministrator createBusinessAdministrator() {
        return new BusinessAdministrator();
    }

    /**
     * Unit is the object; unitRef, unitLabel, unitOffset and unitMultiplier are text elements.
     */
    public Unit createUnit() {
        return new Unit();
    }

    public RoleAccess createRoleAccess() {
        return new RoleAccess();
    }

    public WizardAccess createWizardAccess() {
        return new WizardAccess();
    }

    public AttributeDefAccess createAttributeDefAccess() {
        return new AttributeDefAccess();
    }

    public PageAccess createPageAccess() {
        return new PageAccess();
    }

    public RuleAccess createRuleAccess() {
        return new RuleAccess();
    }

    public MqlPipe createMqlPipe() {
        return new MqlPipe();
    }

    public SiteAccess createSiteAccess() {
        return new SiteAccess();
    }

    public Encrypted createEncrypted() {
        return new Encrypted();
    }

    public Application createApplication() {
        return new Application();
    }

    public MemberList createMemberList() {
        return new MemberList();
    }

    public MethodList createMethodList() {
        return new MethodList();
    }

    /**
     * Ematrix is created with its no-argument constructor like every other bound class here.
     */
    public Ematrix createEmatrix() {
        return new Ematrix();
    }

    public CreationProperties createCreationProperties() {
        return new CreationProperties();
    }

    /**
     * Location is distinct from LocationRefList and from the locationRef text element.
     */
    public Location createLocation() {
        return new Location();
    }

    public SingleDirectory createSingleDirectory() {
        return new SingleDirectory();
    }

    public Site createSite() {
        return new Site();
    }

    /**
     * Store is returned fresh; storeRef and storeType are separate text elements.
     */
    public Store createStore() {
        return new Store();
    }

    public LocationRefList createLocationRefList() {
        return new LocationRefList();
    }

    public Checksum createChecksum() {
        return new Checksum();
    }

    /**
     * Group is created alone; ParentGroup and GroupAccess are separate classes.
     */
    public Group createGroup() {
        return new Group();
    }

    /**
     * Person is the full object; personRef wraps only a text reference.
     */
    public Person createPerson() {
        return new Person();
    }

    public WantsEmail createWantsEmail() {
        return new WantsEmail();
    }

    public SystemAdministrator createSystemAdministrator() {
        return new SystemAdministrator();
    }

    public ApplicationsOnly createApplicationsOnly() {
        return new ApplicationsOnly();
    }

    public AdminAccess createAdminAccess() {
        return new AdminAccess();
    }

    public TypeAccess createTypeAccess() {
        return new TypeAccess();
    }

    public RelationshipDefAccess createRelationshipDefAccess() {
        return new RelationshipDefAccess();
    }

    public FormatAccess createFormatAccess() {
        return new FormatAccess();
    }

    public ReportAccess createReportAccess() {
        return new ReportAccess();
    }

    public PropertyAccess createPropertyAccess() {
        return new PropertyAccess();
    }

    public StoreAccess createStoreAccess() {
        return new StoreAccess();
    }

    public VaultAccess createVaultAccess() {
        return new VaultAccess();
    }

    public ProcessAccess createProcessAccess() {
        return new ProcessAccess();
    }

    public PortalAccess createPortalAccess() {
        return new PortalAccess();
    }

    public ResourceAccess createResourceAccess() {
        return new ResourceAccess();
    }

    public InquiryAccess createInquiryAccess() {
        return new InquiryAccess();
    }

    public TableAccess createTableAccess() {
        return new TableAccess();
    }

    public DefaultApplication createDefaultApplication() {
        return new DefaultApplication();
    }

    public PasswordModification createPasswordModification() {
        return new PasswordModification();
    }

    /**
     * Association is returned new each time; associationRef is its text reference element.
     */
    public Association createAssociation() {
        return new Association();
    }

    /**
     * Program is the general class, separate from the language-specific program classes above.
     */
    public Program createProgram() {
        return new Program();
    }

    public MqlProgram createMqlProgram() {
        return new MqlProgram();
    }

    public NeedsContext createNeedsContext() {
        return new NeedsContext();
    }

    public FrameList createFrameList() {
        return new FrameList();
    }

    public Downloadable createDownloadable() {
        return new Downloadable();
    }

    public CSharpProgram createCSharpProgram() {
        return new CSharpProgram();
    }

    public EklProgram createEklProgram() {
        return new EklProgram();
    }

    /**
     * Type is this package's class; java.lang.reflect.Type is not imported, so no clash arises.
     */
    public Type createType() {
        return new Type();
    }

    public DerivedFrom createDerivedFrom() {
        return new DerivedFrom();
    }

    /**
     * Format resolves to the package's class because java.text.Format is not imported.
     */
    public Format createFormat() {
        return new Format();
    }

    /**
     * Same-package types shadow java.lang names, so this builds the package's Process, not
     * java.lang.Process.
     */
    public Process createProcess() {
        return new Process();
    }

    public NodeDefList createNodeDefList() {
        return new NodeDefList();
    }

    public LinkDefList createLinkDefList() {
        return new LinkDefList();
    }

    /**
     * LinkDef is the item type for LinkDefList, built independently.
     */
    public LinkDef createLinkDef() {
        return new LinkDef();
    }

    /**
     * Page is returned fresh; pageContent is a separate text element.
     */
    public Page createPage() {
        return new Page();
    }

    public Resource createResource() {
        return new Resource();
    }

    /**
     * Command is distinct from CommandRef and from the viewCommand, editCommand and printCommand
     * elements.
     */
    public Command createCommand() {
        return new Command();
    }

    /**
     * InterfaceType is a class, while interface and interfaceTypeRef below are text elements.
     */
    public InterfaceType createInterfaceType() {
        return new InterfaceType();
    }

    public DerivedFromInterface createDerivedFromInterface() {
        return new DerivedFromInterface();
    }

    /**
     * Dimension is the object, and dimensionRef wraps only its name as text.
     */
    public Dimension createDimension() {
        return new Dimension();
    }

    public UnitList createUnitList() {
        return new UnitList();
    }

    /**
     * Tenant is returned fresh; tenantRef and tenantuid are text elements.
     */
    public Tenant createTenant() {
        return new Tenant();
    }

    /**
     * Same-package types shadow java.lang, so Package here is this package's class rather than
     * java.lang.Package.
     */
    public Package createPackage() {
        return new Package();
    }

    /**
     * Customevent is separate from Busobjcustomevent and Relcustomevent, and each has its own
     * factory.
     */
    public Customevent createCustomevent() {
        return new Customevent();
    }

    /**
     * Uniquekey is built with its no-argument constructor; no key value is set here.
     */
    public Uniquekey createUniquekey() {
        return new Uniquekey();
    }

    /**
     * UnitRefList is the last class factory; the String-taking element factories start after it.
     */
    public UnitRefList createUnitRefList() {
        return new UnitRefList();
    }

    /**
     * It wraps the text in a new JAXBElement named by _WebreportResultLocked_QNAME; the null scope
     * argument makes JAXBElement use its global scope.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportResultLocked")
    public JAXBElement<String> createWebreportResultLocked(String value) {
        return new JAXBElement<String>(_WebreportResultLocked_QNAME, String.class, null, value);
    }

    /**
     * The reference is carried only as text, for example "r1" becomes the value of an
     * accessRuleRef element, and nothing is looked up.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "accessRuleRef")
    public JAXBElement<String> createAccessRuleRef(String value) {
        return new JAXBElement<String>(_AccessRuleRef_QNAME, String.class, null, value);
    }

    /**
     * The result has declared type String, so a later setValue on the returned element must also
     * pass a String.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "sortProgram")
    public JAXBElement<String> createSortProgram(String value) {
        return new JAXBElement<String>(_SortProgram_QNAME, String.class, null, value);
    }

    /**
     * A null value makes the returned element report isNil as true, while an empty string does
     * not.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "definition")
    public JAXBElement<String> createDefinition(String value) {
        return new JAXBElement<String>(_Definition_QNAME, String.class, null, value);
    }

    /**
     * A new JAXBElement is returned per call; the QName inside it is the shared constant, which is
     * immutable.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "matchProject")
    public JAXBElement<String> createMatchProject(String value) {
        return new JAXBElement<String>(_MatchProject_QNAME, String.class, null, value);
    }

    /**
     * The rate value is stored as text, so "1.5" and "abc" are both accepted unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "rate")
    public JAXBElement<String> createRate(String value) {
        return new JAXBElement<String>(_Rate_QNAME, String.class, null, value);
    }

    /**
     * The annotation's name signatureName must match the constant's local part exactly, since XML
     * names are case-sensitive.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "signatureName")
    public JAXBElement<String> createSignatureName(String value) {
        return new JAXBElement<String>(_SignatureName_QNAME, String.class, null, value);
    }

    /**
     * The text is wrapped as given, with no trimming, so a value with trailing spaces keeps them.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "indexspace")
    public JAXBElement<String> createIndexspace(String value) {
        return new JAXBElement<String>(_Indexspace_QNAME, String.class, null, value);
    }

    /**
     * For createRightMargin("10"), getName().getLocalPart() is "rightMargin" and getValue() is
     * "10".
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "rightMargin")
    public JAXBElement<String> createRightMargin(String value) {
        return new JAXBElement<String>(_RightMargin_QNAME, String.class, null, value);
    }

    /**
     * The index is kept as text; no integer parsing happens, so "07" stays "07".
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportMainResultIndex")
    public JAXBElement<String> createWebreportMainResultIndex(String value) {
        return new JAXBElement<String>(_WebreportMainResultIndex_QNAME, String.class, null, value);
    }

    /**
     * The duration arrives as a String and is returned inside the element without any conversion.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "duration")
    public JAXBElement<String> createDuration(String value) {
        return new JAXBElement<String>(_Duration_QNAME, String.class, null, value);
    }

    /**
     * Like every method in this group, it uses String.class as the declared type and null as the
     * scope.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "roleType")
    public JAXBElement<String> createRoleType(String value) {
        return new JAXBElement<String>(_RoleType_QNAME, String.class, null, value);
    }

    /**
     * The local name starts with a lower-case y; "YLocation" would name a different element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "yLocation")
    public JAXBElement<String> createYLocation(String value) {
        return new JAXBElement<String>(_YLocation_QNAME, String.class, null, value);
    }

    /**
     * interface is a Java keyword but a valid XML local name, which is why the method is
     * createInterface while the element is interface.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "interface")
    public JAXBElement<String> createInterface(String value) {
        return new JAXBElement<String>(_Interface_QNAME, String.class, null, value);
    }

    /**
     * The title text is not escaped here; escaping happens when JAXB writes the element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "title")
    public JAXBElement<String> createTitle(String value) {
        return new JAXBElement<String>(_Title_QNAME, String.class, null, value);
    }

    /**
     * The maximum is passed as text, so a value like "5" is neither range-checked nor parsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportGroupbyMaxGroupings")
    public JAXBElement<String> createWebreportGroupbyMaxGroupings(String value) {
        return new JAXBElement<String>(_WebreportGroupbyMaxGroupings_QNAME, String.class, null, value);
    }

    /**
     * Passing null yields an element whose isNil is true, which JAXB may write as a nil element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "description")
    public JAXBElement<String> createDescription(String value) {
        return new JAXBElement<String>(_Description_QNAME, String.class, null, value);
    }

    /**
     * The pattern is wrapped as plain text; no pattern syntax is checked here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "typePattern")
    public JAXBElement<String> createTypePattern(String value) {
        return new JAXBElement<String>(_TypePattern_QNAME, String.class, null, value);
    }

    /**
     * The element named string carries a Java String; its local name has no effect on its type.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "string")
    public JAXBElement<String> createString(String value) {
        return new JAXBElement<String>(_String_QNAME, String.class, null, value);
    }

    /**
     * The color value is kept as supplied, in whatever notation the caller uses.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "color")
    public JAXBElement<String> createColor(String value) {
        return new JAXBElement<String>(_Color_QNAME, String.class, null, value);
    }

    /**
     * It names an attribute definition as text; an AttributeDef object from createAttributeDef is
     * not involved.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "attributeDefRef")
    public JAXBElement<String> createAttributeDefRef(String value) {
        return new JAXBElement<String>(_AttributeDefRef_QNAME, String.class, null, value);
    }

    /**
     * The file type is stored as text without validation.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fileType")
    public JAXBElement<String> createFileType(String value) {
        return new JAXBElement<String>(_FileType_QNAME, String.class, null, value);
    }

    /**
     * The same text goes in and comes back out via getValue.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "calculatedType")
    public JAXBElement<String> createCalculatedType(String value) {
        return new JAXBElement<String>(_CalculatedType_QNAME, String.class, null, value);
    }

    /**
     * The comment text becomes the element's value exactly as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "comment")
    public JAXBElement<String> createComment(String value) {
        return new JAXBElement<String>(_Comment_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, tenantuid, and must stay so to match the annotation.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "tenantuid")
    public JAXBElement<String> createTenantuid(String value) {
        return new JAXBElement<String>(_Tenantuid_QNAME, String.class, null, value);
    }

    /**
     * The sort type is plain text; an unexpected value is not rejected here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "sortType")
    public JAXBElement<String> createSortType(String value) {
        return new JAXBElement<String>(_SortType_QNAME, String.class, null, value);
    }

    /**
     * The command text is wrapped unchanged; nothing here runs or checks it.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "viewCommand")
    public JAXBElement<String> createViewCommand(String value) {
        return new JAXBElement<String>(_ViewCommand_QNAME, String.class, null, value);
    }

    /**
     * The flags are one text value, not a parsed set.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "objectFlags")
    public JAXBElement<String> createObjectFlags(String value) {
        return new JAXBElement<String>(_ObjectFlags_QNAME, String.class, null, value);
    }

    /**
     * For createToNodeName("n2"), the element is toNodeName with value "n2"; fromNodeName is a
     * separate method.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "toNodeName")
    public JAXBElement<String> createToNodeName(String value) {
        return new JAXBElement<String>(_ToNodeName_QNAME, String.class, null, value);
    }

    /**
     * The revision is kept as text, so "A" and "01" are equally accepted.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "objectRevision")
    public JAXBElement<String> createObjectRevision(String value) {
        return new JAXBElement<String>(_ObjectRevision_QNAME, String.class, null, value);
    }

    /**
     * The user name is not checked against any Person; it is wrapped as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "userName")
    public JAXBElement<String> createUserName(String value) {
        return new JAXBElement<String>(_UserName_QNAME, String.class, null, value);
    }

    /**
     * Each call returns its own JAXBElement, so changing one message element's value does not
     * affect another.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "message")
    public JAXBElement<String> createMessage(String value) {
        return new JAXBElement<String>(_Message_QNAME, String.class, null, value);
    }

    /**
     * The label text is wrapped with the shared _Label_QNAME constant.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "label")
    public JAXBElement<String> createLabel(String value) {
        return new JAXBElement<String>(_Label_QNAME, String.class, null, value);
    }

    /**
     * The permission is wrapped as text; it is not mapped to any of the Access classes above.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "permission")
    public JAXBElement<String> createPermission(String value) {
        return new JAXBElement<String>(_Permission_QNAME, String.class, null, value);
    }

    /**
     * The full name is stored as one string and is not split into parts.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fullName")
    public JAXBElement<String> createFullName(String value) {
        return new JAXBElement<String>(_FullName_QNAME, String.class, null, value);
    }

    /**
     * The revision pattern is passed through as text, with no checks.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "revisionPattern")
    public JAXBElement<String> createRevisionPattern(String value) {
        return new JAXBElement<String>(_RevisionPattern_QNAME, String.class, null, value);
    }

    /**
     * It references a site by text only; a Site object is not created or looked up.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "siteRef")
    public JAXBElement<String> createSiteRef(String value) {
        return new JAXBElement<String>(_SiteRef_QNAME, String.class, null, value);
    }

    /**
     * The format name is text; an object from createFormat is not linked.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "formatRef")
    public JAXBElement<String> createFormatRef(String value) {
        return new JAXBElement<String>(_FormatRef_QNAME, String.class, null, value);
    }

    /**
     * The kind is plain text, not an enum, so any string is accepted.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "inheritanceRuleKind")
    public JAXBElement<String> createInheritanceRuleKind(String value) {
        return new JAXBElement<String>(_InheritanceRuleKind_QNAME, String.class, null, value);
    }

    /**
     * It wraps the given text under the objectKind name with the global scope.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "objectKind")
    public JAXBElement<String> createObjectKind(String value) {
        return new JAXBElement<String>(_ObjectKind_QNAME, String.class, null, value);
    }

    /**
     * The status is text; an empty string gives a non-nil element with empty content.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "stateStatus")
    public JAXBElement<String> createStateStatus(String value) {
        return new JAXBElement<String>(_StateStatus_QNAME, String.class, null, value);
    }

    /**
     * The key text is wrapped as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "stateKey")
    public JAXBElement<String> createStateKey(String value) {
        return new JAXBElement<String>(_StateKey_QNAME, String.class, null, value);
    }

    /**
     * It names a program as text; no Program instance is created.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "programRef")
    public JAXBElement<String> createProgramRef(String value) {
        return new JAXBElement<String>(_ProgramRef_QNAME, String.class, null, value);
    }

    /**
     * The enumeration value is a single string; splitting it, if needed, is left to the caller.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "enumeration")
    public JAXBElement<String> createEnumeration(String value) {
        return new JAXBElement<String>(_Enumeration_QNAME, String.class, null, value);
    }

    /**
     * The mixed-case local name appliestoBus has a lower-case t and must match exactly.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "appliestoBus")
    public JAXBElement<String> createAppliestoBus(String value) {
        return new JAXBElement<String>(_AppliestoBus_QNAME, String.class, null, value);
    }

    /**
     * The notify text is wrapped unchanged under _NotifyMessage_QNAME.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "notifyMessage")
    public JAXBElement<String> createNotifyMessage(String value) {
        return new JAXBElement<String>(_NotifyMessage_QNAME, String.class, null, value);
    }

    /**
     * The expression is stored as text and is not parsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "expressionFilter")
    public JAXBElement<String> createExpressionFilter(String value) {
        return new JAXBElement<String>(_ExpressionFilter_QNAME, String.class, null, value);
    }

    /**
     * It wraps the tablespace text; indexspace is a separate element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "tablespace")
    public JAXBElement<String> createTablespace(String value) {
        return new JAXBElement<String>(_Tablespace_QNAME, String.class, null, value);
    }

    /**
     * The relationship name is text; no Relationship object is involved.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "relationshipName")
    public JAXBElement<String> createRelationshipName(String value) {
        return new JAXBElement<String>(_RelationshipName_QNAME, String.class, null, value);
    }

    /**
     * The object type is passed through as a string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "objectType")
    public JAXBElement<String> createObjectType(String value) {
        return new JAXBElement<String>(_ObjectType_QNAME, String.class, null, value);
    }

    /**
     * Policy objects come from createPolicy, but this method links nothing to them; the reference
     * is only the text passed in.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "policyRef")
    public JAXBElement<String> createPolicyRef(String value) {
        return new JAXBElement<String>(_PolicyRef_QNAME, String.class, null, value);
    }

    /**
     * It names a process as text; the Process class from this package is not used here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "processRef")
    public JAXBElement<String> createProcessRef(String value) {
        return new JAXBElement<String>(_ProcessRef_QNAME, String.class, null, value);
    }

    /**
     * The connection type is kept as plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "connectionType")
    public JAXBElement<String> createConnectionType(String value) {
        return new JAXBElement<String>(_ConnectionType_QNAME, String.class, null, value);
    }

    /**
     * It wraps the value under the local name fmt, paired with _Fmt_QNAME.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fmt")
    public JAXBElement<String> createFmt(String value) {
        return new JAXBElement<String>(_Fmt_QNAME, String.class, null, value);
    }

    /**
     * The MIME type string is not checked for form, so "text/plain" and "x" are both accepted.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "mimeType")
    public JAXBElement<String> createMimeType(String value) {
        return new JAXBElement<String>(_MimeType_QNAME, String.class, null, value);
    }

    /**
     * The input value is carried as text under attributeInputValue.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "attributeInputValue")
    public JAXBElement<String> createAttributeInputValue(String value) {
        return new JAXBElement<String>(_AttributeInputValue_QNAME, String.class, null, value);
    }

    /**
     * The text is carried as given; no transformation of the value happens in this method.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "passwordEncrypted")
    public JAXBElement<String> createPasswordEncrypted(String value) {
        return new JAXBElement<String>(_PasswordEncrypted_QNAME, String.class, null, value);
    }

    /**
     * The suffix is stored exactly, including any leading dot the caller supplies.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fileSuffix")
    public JAXBElement<String> createFileSuffix(String value) {
        return new JAXBElement<String>(_FileSuffix_QNAME, String.class, null, value);
    }

    /**
     * It names a unit as text, independent of createUnit.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "unitRef")
    public JAXBElement<String> createUnitRef(String value) {
        return new JAXBElement<String>(_UnitRef_QNAME, String.class, null, value);
    }

    /**
     * The notes are one string value, with line breaks kept as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "notes")
    public JAXBElement<String> createNotes(String value) {
        return new JAXBElement<String>(_Notes_QNAME, String.class, null, value);
    }

    /**
     * The agent text is wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "agent")
    public JAXBElement<String> createAgent(String value) {
        return new JAXBElement<String>(_Agent_QNAME, String.class, null, value);
    }

    /**
     * The instructions are stored as text and not interpreted.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "instructions")
    public JAXBElement<String> createInstructions(String value) {
        return new JAXBElement<String>(_Instructions_QNAME, String.class, null, value);
    }

    /**
     * The file content travels as a String, so the caller must supply text, not bytes.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fileContent")
    public JAXBElement<String> createFileContent(String value) {
        return new JAXBElement<String>(_FileContent_QNAME, String.class, null, value);
    }

    /**
     * For createName("x"), the element's local part is "name" and its value is "x".
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "name")
    public JAXBElement<String> createName(String value) {
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }

    /**
     * The clone action is plain text; no action is carried out here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "cloneAction")
    public JAXBElement<String> createCloneAction(String value) {
        return new JAXBElement<String>(_CloneAction_QNAME, String.class, null, value);
    }

    /**
     * attrVal is a text element and is unrelated to the AttrVals class built by createAttrVals.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "attrVal")
    public JAXBElement<String> createAttrVal(String value) {
        return new JAXBElement<String>(_AttrVal_QNAME, String.class, null, value);
    }

    /**
     * The port is text, so "8080" is kept as the string "8080" and is not range-checked.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "port")
    public JAXBElement<String> createPort(String value) {
        return new JAXBElement<String>(_Port_QNAME, String.class, null, value);
    }

    /**
     * The kind list is one text value, not a collection.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "kindList")
    public JAXBElement<String> createKindList(String value) {
        return new JAXBElement<String>(_KindList_QNAME, String.class, null, value);
    }

    /**
     * The filter value is wrapped as supplied.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "filterValue")
    public JAXBElement<String> createFilterValue(String value) {
        return new JAXBElement<String>(_FilterValue_QNAME, String.class, null, value);
    }

    /**
     * The font name is stored as text, with no lookup.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fontName")
    public JAXBElement<String> createFontName(String value) {
        return new JAXBElement<String>(_FontName_QNAME, String.class, null, value);
    }

    /**
     * The node type is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "nodeType")
    public JAXBElement<String> createNodeType(String value) {
        return new JAXBElement<String>(_NodeType_QNAME, String.class, null, value);
    }

    /**
     * The status text is wrapped under _NodeStatus_QNAME.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "nodeStatus")
    public JAXBElement<String> createNodeStatus(String value) {
        return new JAXBElement<String>(_NodeStatus_QNAME, String.class, null, value);
    }

    /**
     * The revision action is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "revisionAction")
    public JAXBElement<String> createRevisionAction(String value) {
        return new JAXBElement<String>(_RevisionAction_QNAME, String.class, null, value);
    }

    /**
     * It references a state definition by text; createStateDef is not involved.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "stateDefRef")
    public JAXBElement<String> createStateDefRef(String value) {
        return new JAXBElement<String>(_StateDefRef_QNAME, String.class, null, value);
    }

    /**
     * The revision text is wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "replacesRevision")
    public JAXBElement<String> createReplacesRevision(String value) {
        return new JAXBElement<String>(_ReplacesRevision_QNAME, String.class, null, value);
    }

    /**
     * The index is text, distinct from webreportMainResultIndex above.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportResultIndex")
    public JAXBElement<String> createWebreportResultIndex(String value) {
        return new JAXBElement<String>(_WebreportResultIndex_QNAME, String.class, null, value);
    }

    /**
     * It wraps the text under webreportResultCurrent, one of several webreportResult text
     * elements.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportResultCurrent")
    public JAXBElement<String> createWebreportResultCurrent(String value) {
        return new JAXBElement<String>(_WebreportResultCurrent_QNAME, String.class, null, value);
    }

    /**
     * The address text is not validated for form.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "email")
    public JAXBElement<String> createEmail(String value) {
        return new JAXBElement<String>(_Email_QNAME, String.class, null, value);
    }

    /**
     * The line style is kept as a string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "lineStyle")
    public JAXBElement<String> createLineStyle(String value) {
        return new JAXBElement<String>(_LineStyle_QNAME, String.class, null, value);
    }

    /**
     * It wraps the value under the local name uid.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "uid")
    public JAXBElement<String> createUid(String value) {
        return new JAXBElement<String>(_Uid_QNAME, String.class, null, value);
    }

    /**
     * The user text is wrapped unchanged under stateUser.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "stateUser")
    public JAXBElement<String> createStateUser(String value) {
        return new JAXBElement<String>(_StateUser_QNAME, String.class, null, value);
    }

    /**
     * The stored file name is text; storeFileAlias and storeFileId are separate elements.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "storeFilename")
    public JAXBElement<String> createStoreFilename(String value) {
        return new JAXBElement<String>(_StoreFilename_QNAME, String.class, null, value);
    }

    /**
     * The column is text, so "2" stays "2" and is not parsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "portalColumn")
    public JAXBElement<String> createPortalColumn(String value) {
        return new JAXBElement<String>(_PortalColumn_QNAME, String.class, null, value);
    }

    /**
     * The value is wrapped as text under bulkExport.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "bulkExport")
    public JAXBElement<String> createBulkExport(String value) {
        return new JAXBElement<String>(_BulkExport_QNAME, String.class, null, value);
    }

    /**
     * widgetValue2 is its own element, separate from widgetValue, with its own constant.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "widgetValue2")
    public JAXBElement<String> createWidgetValue2(String value) {
        return new JAXBElement<String>(_WidgetValue2_QNAME, String.class, null, value);
    }

    /**
     * The grant key is passed through as text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "grantKey")
    public JAXBElement<String> createGrantKey(String value) {
        return new JAXBElement<String>(_GrantKey_QNAME, String.class, null, value);
    }

    /**
     * The expression text is not parsed; it is distinct from expressionFilter.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "localExpressionFilter")
    public JAXBElement<String> createLocalExpressionFilter(String value) {
        return new JAXBElement<String>(_LocalExpressionFilter_QNAME, String.class, null, value);
    }

    /**
     * The icon value is a String, so binary image data must already be encoded as text by the
     * caller.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "icon")
    public JAXBElement<String> createIcon(String value) {
        return new JAXBElement<String>(_Icon_QNAME, String.class, null, value);
    }

    /**
     * XML given as text here is kept as one string value; when JAXB writes it, its markup
     * characters are escaped.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportResultXml")
    public JAXBElement<String> createWebreportResultXml(String value) {
        return new JAXBElement<String>(_WebreportResultXml_QNAME, String.class, null, value);
    }

    /**
     * The type kind is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "typeKind")
    public JAXBElement<String> createTypeKind(String value) {
        return new JAXBElement<String>(_TypeKind_QNAME, String.class, null, value);
    }

    /**
     * The host name is stored without resolution or checks.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "hostName")
    public JAXBElement<String> createHostName(String value) {
        return new JAXBElement<String>(_HostName_QNAME, String.class, null, value);
    }

    /**
     * The format string is wrapped as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "formatString")
    public JAXBElement<String> createFormatString(String value) {
        return new JAXBElement<String>(_FormatString_QNAME, String.class, null, value);
    }

    /**
     * The units value is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "editorUnits")
    public JAXBElement<String> createEditorUnits(String value) {
        return new JAXBElement<String>(_EditorUnits_QNAME, String.class, null, value);
    }

    /**
     * It references a relationship definition by text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "relationshipDefRef")
    public JAXBElement<String> createRelationshipDefRef(String value) {
        return new JAXBElement<String>(_RelationshipDefRef_QNAME, String.class, null, value);
    }

    /**
     * The config value is one string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "config")
    public JAXBElement<String> createConfig(String value) {
        return new JAXBElement<String>(_Config_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, minororder, and pairs with _Minororder_QNAME.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "minororder")
    public JAXBElement<String> createMinororder(String value) {
        return new JAXBElement<String>(_Minororder_QNAME, String.class, null, value);
    }

    /**
     * The alias is text, wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "storeFileAlias")
    public JAXBElement<String> createStoreFileAlias(String value) {
        return new JAXBElement<String>(_StoreFileAlias_QNAME, String.class, null, value);
    }

    /**
     * It names a location as text; the Location class is not used.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "locationRef")
    public JAXBElement<String> createLocationRef(String value) {
        return new JAXBElement<String>(_LocationRef_QNAME, String.class, null, value);
    }

    /**
     * The offset is text, so "-3" is kept as written and not parsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "unitOffset")
    public JAXBElement<String> createUnitOffset(String value) {
        return new JAXBElement<String>(_UnitOffset_QNAME, String.class, null, value);
    }

    /**
     * It wraps the value under the lower-case local name updatestamp.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "updatestamp")
    public JAXBElement<String> createUpdatestamp(String value) {
        return new JAXBElement<String>(_Updatestamp_QNAME, String.class, null, value);
    }

    /**
     * The dimension reference is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "dimensionRef")
    public JAXBElement<String> createDimensionRef(String value) {
        return new JAXBElement<String>(_DimensionRef_QNAME, String.class, null, value);
    }

    /**
     * The server reference is text, independent of createServer.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "serverRef")
    public JAXBElement<String> createServerRef(String value) {
        return new JAXBElement<String>(_ServerRef_QNAME, String.class, null, value);
    }

    /**
     * The owner pattern is a plain string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "ownerPattern")
    public JAXBElement<String> createOwnerPattern(String value) {
        return new JAXBElement<String>(_OwnerPattern_QNAME, String.class, null, value);
    }

    /**
     * The value is wrapped under replaces; replacesRevision is a different element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "replaces")
    public JAXBElement<String> createReplaces(String value) {
        return new JAXBElement<String>(_Replaces_QNAME, String.class, null, value);
    }

    /**
     * The admin type is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "adminType")
    public JAXBElement<String> createAdminType(String value) {
        return new JAXBElement<String>(_AdminType_QNAME, String.class, null, value);
    }

    /**
     * It references an application by text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "applicationRef")
    public JAXBElement<String> createApplicationRef(String value) {
        return new JAXBElement<String>(_ApplicationRef_QNAME, String.class, null, value);
    }

    /**
     * The expression is stored unparsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "expression")
    public JAXBElement<String> createExpression(String value) {
        return new JAXBElement<String>(_Expression_QNAME, String.class, null, value);
    }

    /**
     * The address is one string value.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "address")
    public JAXBElement<String> createAddress(String value) {
        return new JAXBElement<String>(_Address_QNAME, String.class, null, value);
    }

    /**
     * The colour text is kept as supplied.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "backgroundColor")
    public JAXBElement<String> createBackgroundColor(String value) {
        return new JAXBElement<String>(_BackgroundColor_QNAME, String.class, null, value);
    }

    /**
     * For createLeftMargin("8"), the value is the string "8"; rightMargin has its own method.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "leftMargin")
    public JAXBElement<String> createLeftMargin(String value) {
        return new JAXBElement<String>(_LeftMargin_QNAME, String.class, null, value);
    }

    /**
     * The height is text, so units or numbers are kept exactly as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "height")
    public JAXBElement<String> createHeight(String value) {
        return new JAXBElement<String>(_Height_QNAME, String.class, null, value);
    }

    /**
     * The disk file name is stored as text, separate from storeFilename.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "diskFilename")
    public JAXBElement<String> createDiskFilename(String value) {
        return new JAXBElement<String>(_DiskFilename_QNAME, String.class, null, value);
    }

    /**
     * The tenant reference is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "tenantRef")
    public JAXBElement<String> createTenantRef(String value) {
        return new JAXBElement<String>(_TenantRef_QNAME, String.class, null, value);
    }

    /**
     * The value type is a string, not a Class.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "valueType")
    public JAXBElement<String> createValueType(String value) {
        return new JAXBElement<String>(_ValueType_QNAME, String.class, null, value);
    }

    /**
     * It names a webreport groupby as text; WebreportGroupby objects are not linked.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportGroupbyRef")
    public JAXBElement<String> createWebreportGroupbyRef(String value) {
        return new JAXBElement<String>(_WebreportGroupbyRef_QNAME, String.class, null, value);
    }

    /**
     * The value is wrapped as text under matchReserve.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "matchReserve")
    public JAXBElement<String> createMatchReserve(String value) {
        return new JAXBElement<String>(_MatchReserve_QNAME, String.class, null, value);
    }

    /**
     * The meaning text is wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "meaning")
    public JAXBElement<String> createMeaning(String value) {
        return new JAXBElement<String>(_Meaning_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, logicalid, matching _Logicalid_QNAME.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "logicalid")
    public JAXBElement<String> createLogicalid(String value) {
        return new JAXBElement<String>(_Logicalid_QNAME, String.class, null, value);
    }

    /**
     * The text is wrapped exactly as passed; the method applies no processing of its own.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "password")
    public JAXBElement<String> createPassword(String value) {
        return new JAXBElement<String>(_Password_QNAME, String.class, null, value);
    }

    /**
     * The minimum height is text, with no comparison against height.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "minHeight")
    public JAXBElement<String> createMinHeight(String value) {
        return new JAXBElement<String>(_MinHeight_QNAME, String.class, null, value);
    }

    /**
     * The criteria are stored as one string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "searchcriteria")
    public JAXBElement<String> createSearchcriteria(String value) {
        return new JAXBElement<String>(_Searchcriteria_QNAME, String.class, null, value);
    }

    /**
     * The value is wrapped under matchMaturity; maturity is a separate element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "matchMaturity")
    public JAXBElement<String> createMatchMaturity(String value) {
        return new JAXBElement<String>(_MatchMaturity_QNAME, String.class, null, value);
    }

    /**
     * The field number is text, so "3" is not parsed to an int.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fieldNumber")
    public JAXBElement<String> createFieldNumber(String value) {
        return new JAXBElement<String>(_FieldNumber_QNAME, String.class, null, value);
    }

    /**
     * The multiplier is text; "0.001" is kept as written.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "unitMultiplier")
    public JAXBElement<String> createUnitMultiplier(String value) {
        return new JAXBElement<String>(_UnitMultiplier_QNAME, String.class, null, value);
    }

    /**
     * The file name is text, distinct from diskFilename and toFileName.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fileName")
    public JAXBElement<String> createFileName(String value) {
        return new JAXBElement<String>(_FileName_QNAME, String.class, null, value);
    }

    /**
     * The field type is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fieldType")
    public JAXBElement<String> createFieldType(String value) {
        return new JAXBElement<String>(_FieldType_QNAME, String.class, null, value);
    }

    /**
     * It wraps the value under the lower-case local name proxystamp.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "proxystamp")
    public JAXBElement<String> createProxystamp(String value) {
        return new JAXBElement<String>(_Proxystamp_QNAME, String.class, null, value);
    }

    /**
     * The address text is not validated.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "updateUrl")
    public JAXBElement<String> createUpdateUrl(String value) {
        return new JAXBElement<String>(_UpdateUrl_QNAME, String.class, null, value);
    }

    /**
     * The size is text, so "1024" is kept as a string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "size")
    public JAXBElement<String> createSize(String value) {
        return new JAXBElement<String>(_Size_QNAME, String.class, null, value);
    }

    /**
     * The colour value is stored as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "highlightColor")
    public JAXBElement<String> createHighlightColor(String value) {
        return new JAXBElement<String>(_HighlightColor_QNAME, String.class, null, value);
    }

    /**
     * The input text is wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "input")
    public JAXBElement<String> createInput(String value) {
        return new JAXBElement<String>(_Input_QNAME, String.class, null, value);
    }

    /**
     * The access key is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "userAccessKey")
    public JAXBElement<String> createUserAccessKey(String value) {
        return new JAXBElement<String>(_UserAccessKey_QNAME, String.class, null, value);
    }

    /**
     * The widget type is plain text, not tied to any Widget instance.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "widgetType")
    public JAXBElement<String> createWidgetType(String value) {
        return new JAXBElement<String>(_WidgetType_QNAME, String.class, null, value);
    }

    /**
     * The duration is kept as a string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "stateDuration")
    public JAXBElement<String> createStateDuration(String value) {
        return new JAXBElement<String>(_StateDuration_QNAME, String.class, null, value);
    }

    /**
     * The specifier type is text; specifier is a separate element.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "specifierType")
    public JAXBElement<String> createSpecifierType(String value) {
        return new JAXBElement<String>(_SpecifierType_QNAME, String.class, null, value);
    }

    /**
     * The version is text, so "2.0" and "2" are distinct values.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "version")
    public JAXBElement<String> createVersion(String value) {
        return new JAXBElement<String>(_Version_QNAME, String.class, null, value);
    }

    /**
     * It references a role by text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "roleRef")
    public JAXBElement<String> createRoleRef(String value) {
        return new JAXBElement<String>(_RoleRef_QNAME, String.class, null, value);
    }

    /**
     * The foreground colour is wrapped as supplied.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "foregroundColor")
    public JAXBElement<String> createForegroundColor(String value) {
        return new JAXBElement<String>(_ForegroundColor_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, majororder.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "majororder")
    public JAXBElement<String> createMajororder(String value) {
        return new JAXBElement<String>(_Majororder_QNAME, String.class, null, value);
    }

    /**
     * The association reference is text, independent of createAssociation.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "associationRef")
    public JAXBElement<String> createAssociationRef(String value) {
        return new JAXBElement<String>(_AssociationRef_QNAME, String.class, null, value);
    }

    /**
     * The limit is text, so "255" is not parsed or enforced here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "maxlength")
    public JAXBElement<String> createMaxlength(String value) {
        return new JAXBElement<String>(_Maxlength_QNAME, String.class, null, value);
    }

    /**
     * The person reference is text; Person objects are not linked.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "personRef")
    public JAXBElement<String> createPersonRef(String value) {
        return new JAXBElement<String>(_PersonRef_QNAME, String.class, null, value);
    }

    /**
     * The type reference is a string, not the Type class.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "typeRef")
    public JAXBElement<String> createTypeRef(String value) {
        return new JAXBElement<String>(_TypeRef_QNAME, String.class, null, value);
    }

    /**
     * The id is text and is not checked for form.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "objectId")
    public JAXBElement<String> createObjectId(String value) {
        return new JAXBElement<String>(_ObjectId_QNAME, String.class, null, value);
    }

    /**
     * The parameter and the element are both named value, and the text is stored under
     * _Value_QNAME.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "value")
    public JAXBElement<String> createValue(String value) {
        return new JAXBElement<String>(_Value_QNAME, String.class, null, value);
    }

    /**
     * The primitive type name is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "primitiveType")
    public JAXBElement<String> createPrimitiveType(String value) {
        return new JAXBElement<String>(_PrimitiveType_QNAME, String.class, null, value);
    }

    /**
     * Page content travels as a String value.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "pageContent")
    public JAXBElement<String> createPageContent(String value) {
        return new JAXBElement<String>(_PageContent_QNAME, String.class, null, value);
    }

    /**
     * The vault reference is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "vaultRef")
    public JAXBElement<String> createVaultRef(String value) {
        return new JAXBElement<String>(_VaultRef_QNAME, String.class, null, value);
    }

    /**
     * The duration text is wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportResultDuration")
    public JAXBElement<String> createWebreportResultDuration(String value) {
        return new JAXBElement<String>(_WebreportResultDuration_QNAME, String.class, null, value);
    }

    /**
     * The creator is recorded as plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportResultCreator")
    public JAXBElement<String> createWebreportResultCreator(String value) {
        return new JAXBElement<String>(_WebreportResultCreator_QNAME, String.class, null, value);
    }

    /**
     * It references a package by text, not the Package class.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "packageRef")
    public JAXBElement<String> createPackageRef(String value) {
        return new JAXBElement<String>(_PackageRef_QNAME, String.class, null, value);
    }

    /**
     * The local name is versionid, distinct from version.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "versionid")
    public JAXBElement<String> createVersionid(String value) {
        return new JAXBElement<String>(_Versionid_QNAME, String.class, null, value);
    }

    /**
     * The total is text, so "12" is not summed or parsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "total")
    public JAXBElement<String> createTotal(String value) {
        return new JAXBElement<String>(_Total_QNAME, String.class, null, value);
    }

    /**
     * The scale is a string value.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "scale")
    public JAXBElement<String> createScale(String value) {
        return new JAXBElement<String>(_Scale_QNAME, String.class, null, value);
    }

    /**
     * The output type is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "outputType")
    public JAXBElement<String> createOutputType(String value) {
        return new JAXBElement<String>(_OutputType_QNAME, String.class, null, value);
    }

    /**
     * The setting name pairs with fieldSettingValue, and each has its own method.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fieldSettingName")
    public JAXBElement<String> createFieldSettingName(String value) {
        return new JAXBElement<String>(_FieldSettingName_QNAME, String.class, null, value);
    }

    /**
     * The timezone is text and is not resolved to a zone.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "timezone")
    public JAXBElement<String> createTimezone(String value) {
        return new JAXBElement<String>(_Timezone_QNAME, String.class, null, value);
    }

    /**
     * The footer text is wrapped as given; header is separate.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "footer")
    public JAXBElement<String> createFooter(String value) {
        return new JAXBElement<String>(_Footer_QNAME, String.class, null, value);
    }

    /**
     * The trigger value is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "replicationTrigger")
    public JAXBElement<String> createReplicationTrigger(String value) {
        return new JAXBElement<String>(_ReplicationTrigger_QNAME, String.class, null, value);
    }

    /**
     * It wraps the value under the local name gid.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "gid")
    public JAXBElement<String> createGid(String value) {
        return new JAXBElement<String>(_Gid_QNAME, String.class, null, value);
    }

    /**
     * The relationship id is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "compositionRelId")
    public JAXBElement<String> createCompositionRelId(String value) {
        return new JAXBElement<String>(_CompositionRelId_QNAME, String.class, null, value);
    }

    /**
     * The field name is a string, not the Field class.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fieldName")
    public JAXBElement<String> createFieldName(String value) {
        return new JAXBElement<String>(_FieldName_QNAME, String.class, null, value);
    }

    /**
     * The code text is stored unchanged and never run.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "code")
    public JAXBElement<String> createCode(String value) {
        return new JAXBElement<String>(_Code_QNAME, String.class, null, value);
    }

    /**
     * The file id is text, one of several storeFile elements.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "storeFileId")
    public JAXBElement<String> createStoreFileId(String value) {
        return new JAXBElement<String>(_StoreFileId_QNAME, String.class, null, value);
    }

    /**
     * The path name is text, with no file system access.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "pathName")
    public JAXBElement<String> createPathName(String value) {
        return new JAXBElement<String>(_PathName_QNAME, String.class, null, value);
    }

    /**
     * The setting value is text and pairs with fieldSettingName.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fieldSettingValue")
    public JAXBElement<String> createFieldSettingValue(String value) {
        return new JAXBElement<String>(_FieldSettingValue_QNAME, String.class, null, value);
    }

    /**
     * The user value is text; there is no User class in this factory.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "user")
    public JAXBElement<String> createUser(String value) {
        return new JAXBElement<String>(_User_QNAME, String.class, null, value);
    }

    /**
     * The category is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "category")
    public JAXBElement<String> createCategory(String value) {
        return new JAXBElement<String>(_Category_QNAME, String.class, null, value);
    }

    /**
     * The object name is wrapped as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "objectName")
    public JAXBElement<String> createObjectName(String value) {
        return new JAXBElement<String>(_ObjectName_QNAME, String.class, null, value);
    }

    /**
     * The value is text; widgetValue2 has its own method.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "widgetValue")
    public JAXBElement<String> createWidgetValue(String value) {
        return new JAXBElement<String>(_WidgetValue_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, majorsequence.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "majorsequence")
    public JAXBElement<String> createMajorsequence(String value) {
        return new JAXBElement<String>(_Majorsequence_QNAME, String.class, null, value);
    }

    /**
     * The report type is text under webreportReporttype, which has a lower-case second t.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportReporttype")
    public JAXBElement<String> createWebreportReporttype(String value) {
        return new JAXBElement<String>(_WebreportReporttype_QNAME, String.class, null, value);
    }

    /**
     * The element is named boolean, but the value is a String, so "yes" is accepted unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "boolean")
    public JAXBElement<String> createBoolean(String value) {
        return new JAXBElement<String>(_Boolean_QNAME, String.class, null, value);
    }

    /**
     * It references a user by text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "userRef")
    public JAXBElement<String> createUserRef(String value) {
        return new JAXBElement<String>(_UserRef_QNAME, String.class, null, value);
    }

    /**
     * The cardinality is text, so "1" and "n" are both kept as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "cardinality")
    public JAXBElement<String> createCardinality(String value) {
        return new JAXBElement<String>(_Cardinality_QNAME, String.class, null, value);
    }

    /**
     * The flag is text, not a Boolean.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportCheckAccess")
    public JAXBElement<String> createWebreportCheckAccess(String value) {
        return new JAXBElement<String>(_WebreportCheckAccess_QNAME, String.class, null, value);
    }

    /**
     * The vault pattern is a plain string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "vaultPattern")
    public JAXBElement<String> createVaultPattern(String value) {
        return new JAXBElement<String>(_VaultPattern_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, derivedtable.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "derivedtable")
    public JAXBElement<String> createDerivedtable(String value) {
        return new JAXBElement<String>(_Derivedtable_QNAME, String.class, null, value);
    }

    /**
     * The relationship reference is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "relationshipRef")
    public JAXBElement<String> createRelationshipRef(String value) {
        return new JAXBElement<String>(_RelationshipRef_QNAME, String.class, null, value);
    }

    /**
     * The relationship kind is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "relationshipKind")
    public JAXBElement<String> createRelationshipKind(String value) {
        return new JAXBElement<String>(_RelationshipKind_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, channelowner.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "channelowner")
    public JAXBElement<String> createChannelowner(String value) {
        return new JAXBElement<String>(_Channelowner_QNAME, String.class, null, value);
    }

    /**
     * The tag is wrapped as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "tag")
    public JAXBElement<String> createTag(String value) {
        return new JAXBElement<String>(_Tag_QNAME, String.class, null, value);
    }

    /**
     * The date-time is text, with no parsing or time zone applied.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "datetime")
    public JAXBElement<String> createDatetime(String value) {
        return new JAXBElement<String>(_Datetime_QNAME, String.class, null, value);
    }

    /**
     * The protocol name is a string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "protocol")
    public JAXBElement<String> createProtocol(String value) {
        return new JAXBElement<String>(_Protocol_QNAME, String.class, null, value);
    }

    /**
     * The mode is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "mode")
    public JAXBElement<String> createMode(String value) {
        return new JAXBElement<String>(_Mode_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, familyid.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "familyid")
    public JAXBElement<String> createFamilyid(String value) {
        return new JAXBElement<String>(_Familyid_QNAME, String.class, null, value);
    }

    /**
     * The value is text under operatesOn.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "operatesOn")
    public JAXBElement<String> createOperatesOn(String value) {
        return new JAXBElement<String>(_OperatesOn_QNAME, String.class, null, value);
    }

    /**
     * The rule key is wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "ruleKey")
    public JAXBElement<String> createRuleKey(String value) {
        return new JAXBElement<String>(_RuleKey_QNAME, String.class, null, value);
    }

    /**
     * The value is text under matchOrganization.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "matchOrganization")
    public JAXBElement<String> createMatchOrganization(String value) {
        return new JAXBElement<String>(_MatchOrganization_QNAME, String.class, null, value);
    }

    /**
     * The element is named integer, but "12" and "twelve" are both stored as text, since no
     * parsing occurs.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "integer")
    public JAXBElement<String> createInteger(String value) {
        return new JAXBElement<String>(_Integer_QNAME, String.class, null, value);
    }

    /**
     * The condition is text and is not evaluated.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "transitionCondition")
    public JAXBElement<String> createTransitionCondition(String value) {
        return new JAXBElement<String>(_TransitionCondition_QNAME, String.class, null, value);
    }

    /**
     * It references an interface type by text, not by an InterfaceType object.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "interfaceTypeRef")
    public JAXBElement<String> createInterfaceTypeRef(String value) {
        return new JAXBElement<String>(_InterfaceTypeRef_QNAME, String.class, null, value);
    }

    /**
     * The subject text is wrapped as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "subject")
    public JAXBElement<String> createSubject(String value) {
        return new JAXBElement<String>(_Subject_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, derivedfield.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "derivedfield")
    public JAXBElement<String> createDerivedfield(String value) {
        return new JAXBElement<String>(_Derivedfield_QNAME, String.class, null, value);
    }

    /**
     * The where clause is stored as text and not run.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "whereClause")
    public JAXBElement<String> createWhereClause(String value) {
        return new JAXBElement<String>(_WhereClause_QNAME, String.class, null, value);
    }

    /**
     * The connect string is passed through unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "connectString")
    public JAXBElement<String> createConnectString(String value) {
        return new JAXBElement<String>(_ConnectString_QNAME, String.class, null, value);
    }

    /**
     * It references a path definition by text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "pathDefRef")
    public JAXBElement<String> createPathDefRef(String value) {
        return new JAXBElement<String>(_PathDefRef_QNAME, String.class, null, value);
    }

    /**
     * The group reference is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "groupRef")
    public JAXBElement<String> createGroupRef(String value) {
        return new JAXBElement<String>(_GroupRef_QNAME, String.class, null, value);
    }

    /**
     * It names webreport data as text; WebreportData objects are not linked.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportDataRef")
    public JAXBElement<String> createWebreportDataRef(String value) {
        return new JAXBElement<String>(_WebreportDataRef_QNAME, String.class, null, value);
    }

    /**
     * The format reference is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fromFormatRef")
    public JAXBElement<String> createFromFormatRef(String value) {
        return new JAXBElement<String>(_FromFormatRef_QNAME, String.class, null, value);
    }

    /**
     * The header text is wrapped as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "header")
    public JAXBElement<String> createHeader(String value) {
        return new JAXBElement<String>(_Header_QNAME, String.class, null, value);
    }

    /**
     * The checksum is text and is not computed or verified here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "storeFileChecksum")
    public JAXBElement<String> createStoreFileChecksum(String value) {
        return new JAXBElement<String>(_StoreFileChecksum_QNAME, String.class, null, value);
    }

    /**
     * The sequence is a string value.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "sequence")
    public JAXBElement<String> createSequence(String value) {
        return new JAXBElement<String>(_Sequence_QNAME, String.class, null, value);
    }

    /**
     * The value is text under relevant.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "relevant")
    public JAXBElement<String> createRelevant(String value) {
        return new JAXBElement<String>(_Relevant_QNAME, String.class, null, value);
    }

    /**
     * The message text is wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "routeMessage")
    public JAXBElement<String> createRouteMessage(String value) {
        return new JAXBElement<String>(_RouteMessage_QNAME, String.class, null, value);
    }

    /**
     * The element is named real, but "1.5" stays a String with no floating-point conversion.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "real")
    public JAXBElement<String> createReal(String value) {
        return new JAXBElement<String>(_Real_QNAME, String.class, null, value);
    }

    /**
     * The store reference is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "storeRef")
    public JAXBElement<String> createStoreRef(String value) {
        return new JAXBElement<String>(_StoreRef_QNAME, String.class, null, value);
    }

    /**
     * The order list is one string, not a collection.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "orderList")
    public JAXBElement<String> createOrderList(String value) {
        return new JAXBElement<String>(_OrderList_QNAME, String.class, null, value);
    }

    /**
     * It wraps the value under the short local name alt.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "alt")
    public JAXBElement<String> createAlt(String value) {
        return new JAXBElement<String>(_Alt_QNAME, String.class, null, value);
    }

    /**
     * The signature type is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "signatureType")
    public JAXBElement<String> createSignatureType(String value) {
        return new JAXBElement<String>(_SignatureType_QNAME, String.class, null, value);
    }

    /**
     * The kind is text, wrapped under _Kind_QNAME.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "kind")
    public JAXBElement<String> createKind(String value) {
        return new JAXBElement<String>(_Kind_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, physicalid.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "physicalid")
    public JAXBElement<String> createPhysicalid(String value) {
        return new JAXBElement<String>(_Physicalid_QNAME, String.class, null, value);
    }

    /**
     * The value is text under matchOwner.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "matchOwner")
    public JAXBElement<String> createMatchOwner(String value) {
        return new JAXBElement<String>(_MatchOwner_QNAME, String.class, null, value);
    }

    /**
     * The name pattern is a plain string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "namePattern")
    public JAXBElement<String> createNamePattern(String value) {
        return new JAXBElement<String>(_NamePattern_QNAME, String.class, null, value);
    }

    /**
     * The access kind is text, distinct from userAccessKey.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "userAccessKind")
    public JAXBElement<String> createUserAccessKind(String value) {
        return new JAXBElement<String>(_UserAccessKind_QNAME, String.class, null, value);
    }

    /**
     * The element is named map, but it carries one String and no key-value structure.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "map")
    public JAXBElement<String> createMap(String value) {
        return new JAXBElement<String>(_Map_QNAME, String.class, null, value);
    }

    /**
     * The event value is text, unrelated to the event classes above.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "event")
    public JAXBElement<String> createEvent(String value) {
        return new JAXBElement<String>(_Event_QNAME, String.class, null, value);
    }

    /**
     * The row is text, paired in style with portalColumn.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "portalRow")
    public JAXBElement<String> createPortalRow(String value) {
        return new JAXBElement<String>(_PortalRow_QNAME, String.class, null, value);
    }

    /**
     * The address text is stored without checks.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "searchUrl")
    public JAXBElement<String> createSearchUrl(String value) {
        return new JAXBElement<String>(_SearchUrl_QNAME, String.class, null, value);
    }

    /**
     * The product reference is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "productRef")
    public JAXBElement<String> createProductRef(String value) {
        return new JAXBElement<String>(_ProductRef_QNAME, String.class, null, value);
    }

    /**
     * The value is wrapped under the local name unknown, which is an ordinary element here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "unknown")
    public JAXBElement<String> createUnknown(String value) {
        return new JAXBElement<String>(_Unknown_QNAME, String.class, null, value);
    }

    /**
     * The field value is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fieldValue")
    public JAXBElement<String> createFieldValue(String value) {
        return new JAXBElement<String>(_FieldValue_QNAME, String.class, null, value);
    }

    /**
     * It wraps the value under the lower-case local name cestamp.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "cestamp")
    public JAXBElement<String> createCestamp(String value) {
        return new JAXBElement<String>(_Cestamp_QNAME, String.class, null, value);
    }

    /**
     * The protection value is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "protection")
    public JAXBElement<String> createProtection(String value) {
        return new JAXBElement<String>(_Protection_QNAME, String.class, null, value);
    }

    /**
     * The flags are one string, not a parsed set.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "flags")
    public JAXBElement<String> createFlags(String value) {
        return new JAXBElement<String>(_Flags_QNAME, String.class, null, value);
    }

    /**
     * The pattern is text, with no matching performed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "pattern")
    public JAXBElement<String> createPattern(String value) {
        return new JAXBElement<String>(_Pattern_QNAME, String.class, null, value);
    }

    /**
     * The arguments are one string, not a list.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "inputArguments")
    public JAXBElement<String> createInputArguments(String value) {
        return new JAXBElement<String>(_InputArguments_QNAME, String.class, null, value);
    }

    /**
     * The widget name is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "widgetName")
    public JAXBElement<String> createWidgetName(String value) {
        return new JAXBElement<String>(_WidgetName_QNAME, String.class, null, value);
    }

    /**
     * The value is text under activityDefName; activityName is separate.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "activityDefName")
    public JAXBElement<String> createActivityDefName(String value) {
        return new JAXBElement<String>(_ActivityDefName_QNAME, String.class, null, value);
    }

    /**
     * The specifier is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "specifier")
    public JAXBElement<String> createSpecifier(String value) {
        return new JAXBElement<String>(_Specifier_QNAME, String.class, null, value);
    }

    /**
     * The first range value is text; rangeSecondValue has its own method.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "rangeValue")
    public JAXBElement<String> createRangeValue(String value) {
        return new JAXBElement<String>(_RangeValue_QNAME, String.class, null, value);
    }

    /**
     * The value is text under complete.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "complete")
    public JAXBElement<String> createComplete(String value) {
        return new JAXBElement<String>(_Complete_QNAME, String.class, null, value);
    }

    /**
     * It references an inheritance rule by text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "inheritanceRuleRef")
    public JAXBElement<String> createInheritanceRuleRef(String value) {
        return new JAXBElement<String>(_InheritanceRuleRef_QNAME, String.class, null, value);
    }

    /**
     * The width is a string, so "120" is not parsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "width")
    public JAXBElement<String> createWidth(String value) {
        return new JAXBElement<String>(_Width_QNAME, String.class, null, value);
    }

    /**
     * The local name starts with a lower-case x, and it pairs with yLocation.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "xLocation")
    public JAXBElement<String> createXLocation(String value) {
        return new JAXBElement<String>(_XLocation_QNAME, String.class, null, value);
    }

    /**
     * Binary data must already be text when passed in, since the value type is String.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "shortbinary")
    public JAXBElement<String> createShortbinary(String value) {
        return new JAXBElement<String>(_Shortbinary_QNAME, String.class, null, value);
    }

    /**
     * The mixed-case local name appliestoRel pairs with appliestoBus.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "appliestoRel")
    public JAXBElement<String> createAppliestoRel(String value) {
        return new JAXBElement<String>(_AppliestoRel_QNAME, String.class, null, value);
    }

    /**
     * The parent id is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "parentId")
    public JAXBElement<String> createParentId(String value) {
        return new JAXBElement<String>(_ParentId_QNAME, String.class, null, value);
    }

    /**
     * The value is text under webreportResultFull.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportResultFull")
    public JAXBElement<String> createWebreportResultFull(String value) {
        return new JAXBElement<String>(_WebreportResultFull_QNAME, String.class, null, value);
    }

    /**
     * The creator value is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fileCreator")
    public JAXBElement<String> createFileCreator(String value) {
        return new JAXBElement<String>(_FileCreator_QNAME, String.class, null, value);
    }

    /**
     * The target type is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "targetType")
    public JAXBElement<String> createTargetType(String value) {
        return new JAXBElement<String>(_TargetType_QNAME, String.class, null, value);
    }

    /**
     * The minimum width is text, with no comparison against width.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "minWidth")
    public JAXBElement<String> createMinWidth(String value) {
        return new JAXBElement<String>(_MinWidth_QNAME, String.class, null, value);
    }

    /**
     * The rule user is text only.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "ruleUser")
    public JAXBElement<String> createRuleUser(String value) {
        return new JAXBElement<String>(_RuleUser_QNAME, String.class, null, value);
    }

    /**
     * The index is text, so "0" is kept as a string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "vcIndex")
    public JAXBElement<String> createVcIndex(String value) {
        return new JAXBElement<String>(_VcIndex_QNAME, String.class, null, value);
    }

    /**
     * The store type is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "storeType")
    public JAXBElement<String> createStoreType(String value) {
        return new JAXBElement<String>(_StoreType_QNAME, String.class, null, value);
    }

    /**
     * The order is a string, distinct from majororder and minororder.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "order")
    public JAXBElement<String> createOrder(String value) {
        return new JAXBElement<String>(_Order_QNAME, String.class, null, value);
    }

    /**
     * The size is text, not an int.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "attributeSize")
    public JAXBElement<String> createAttributeSize(String value) {
        return new JAXBElement<String>(_AttributeSize_QNAME, String.class, null, value);
    }

    /**
     * The number is stored as text and not formatted.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fax")
    public JAXBElement<String> createFax(String value) {
        return new JAXBElement<String>(_Fax_QNAME, String.class, null, value);
    }

    /**
     * The reference text is kept unchanged; rangeHref is separate.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "href")
    public JAXBElement<String> createHref(String value) {
        return new JAXBElement<String>(_Href_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, zlevel.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "zlevel")
    public JAXBElement<String> createZlevel(String value) {
        return new JAXBElement<String>(_Zlevel_QNAME, String.class, null, value);
    }

    /**
     * The delimiter is text, so a multi-character string is accepted.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "delimiter")
    public JAXBElement<String> createDelimiter(String value) {
        return new JAXBElement<String>(_Delimiter_QNAME, String.class, null, value);
    }

    /**
     * The state name is text, not a State object.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "stateName")
    public JAXBElement<String> createStateName(String value) {
        return new JAXBElement<String>(_StateName_QNAME, String.class, null, value);
    }

    /**
     * The label text is wrapped as given.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "unitLabel")
    public JAXBElement<String> createUnitLabel(String value) {
        return new JAXBElement<String>(_UnitLabel_QNAME, String.class, null, value);
    }

    /**
     * The node name is text; toNodeName is its counterpart.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fromNodeName")
    public JAXBElement<String> createFromNodeName(String value) {
        return new JAXBElement<String>(_FromNodeName_QNAME, String.class, null, value);
    }

    /**
     * The value type is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "attrValueType")
    public JAXBElement<String> createAttrValueType(String value) {
        return new JAXBElement<String>(_AttrValueType_QNAME, String.class, null, value);
    }

    /**
     * The order is text, so "2" is not parsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "fieldOrder")
    public JAXBElement<String> createFieldOrder(String value) {
        return new JAXBElement<String>(_FieldOrder_QNAME, String.class, null, value);
    }

    /**
     * The report field type is text, not a ReportField.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "reportFieldType")
    public JAXBElement<String> createReportFieldType(String value) {
        return new JAXBElement<String>(_ReportFieldType_QNAME, String.class, null, value);
    }

    /**
     * The second range value is text and pairs with rangeValue.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "rangeSecondValue")
    public JAXBElement<String> createRangeSecondValue(String value) {
        return new JAXBElement<String>(_RangeSecondValue_QNAME, String.class, null, value);
    }

    /**
     * The default value is stored as given and not applied anywhere here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "defaultValue")
    public JAXBElement<String> createDefaultValue(String value) {
        return new JAXBElement<String>(_DefaultValue_QNAME, String.class, null, value);
    }

    /**
     * The release value is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "release")
    public JAXBElement<String> createRelease(String value) {
        return new JAXBElement<String>(_Release_QNAME, String.class, null, value);
    }

    /**
     * The trigger name is text, not a Trigger object.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "triggerName")
    public JAXBElement<String> createTriggerName(String value) {
        return new JAXBElement<String>(_TriggerName_QNAME, String.class, null, value);
    }

    /**
     * The flag is text under webreportResultHidden.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "webreportResultHidden")
    public JAXBElement<String> createWebreportResultHidden(String value) {
        return new JAXBElement<String>(_WebreportResultHidden_QNAME, String.class, null, value);
    }

    /**
     * The local name is all lower case, majorid.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "majorid")
    public JAXBElement<String> createMajorid(String value) {
        return new JAXBElement<String>(_Majorid_QNAME, String.class, null, value);
    }

    /**
     * The command text is stored and never run here.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "editCommand")
    public JAXBElement<String> createEditCommand(String value) {
        return new JAXBElement<String>(_EditCommand_QNAME, String.class, null, value);
    }

    /**
     * The element is named binary, but the value is a String, so encoding is up to the caller.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "binary")
    public JAXBElement<String> createBinary(String value) {
        return new JAXBElement<String>(_Binary_QNAME, String.class, null, value);
    }

    /**
     * The qualifier is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "qualifier")
    public JAXBElement<String> createQualifier(String value) {
        return new JAXBElement<String>(_Qualifier_QNAME, String.class, null, value);
    }

    /**
     * The number is text, kept exactly as written.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "phone")
    public JAXBElement<String> createPhone(String value) {
        return new JAXBElement<String>(_Phone_QNAME, String.class, null, value);
    }

    /**
     * The parent name is text; parentId is separate.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "parentName")
    public JAXBElement<String> createParentName(String value) {
        return new JAXBElement<String>(_ParentName_QNAME, String.class, null, value);
    }

    /**
     * The target file name is text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "toFileName")
    public JAXBElement<String> createToFileName(String value) {
        return new JAXBElement<String>(_ToFileName_QNAME, String.class, null, value);
    }

    /**
     * The admin name is wrapped unchanged.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "adminName")
    public JAXBElement<String> createAdminName(String value) {
        return new JAXBElement<String>(_AdminName_QNAME, String.class, null, value);
    }

    /**
     * It references an expression object by text, not by an ExpressionObject.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "expressionObjectRef")
    public JAXBElement<String> createExpressionObjectRef(String value) {
        return new JAXBElement<String>(_ExpressionObjectRef_QNAME, String.class, null, value);
    }

    /**
     * The priority is text, so "1" is not parsed.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "priority")
    public JAXBElement<String> createPriority(String value) {
        return new JAXBElement<String>(_Priority_QNAME, String.class, null, value);
    }

    /**
     * The widget number is a string.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "widgetNumber")
    public JAXBElement<String> createWidgetNumber(String value) {
        return new JAXBElement<String>(_WidgetNumber_QNAME, String.class, null, value);
    }

    /**
     * The activity name is text, distinct from activityDefName.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "activityName")
    public JAXBElement<String> createActivityName(String value) {
        return new JAXBElement<String>(_ActivityName_QNAME, String.class, null, value);
    }

    /**
     * The value is text under matchCategory.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "matchCategory")
    public JAXBElement<String> createMatchCategory(String value) {
        return new JAXBElement<String>(_MatchCategory_QNAME, String.class, null, value);
    }

    /**
     * The info is one string under dtdInfo.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "dtdInfo")
    public JAXBElement<String> createDtdInfo(String value) {
        return new JAXBElement<String>(_DtdInfo_QNAME, String.class, null, value);
    }

    /**
     * The flag is text under isSet, not a Boolean.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "isSet")
    public JAXBElement<String> createIsSet(String value) {
        return new JAXBElement<String>(_IsSet_QNAME, String.class, null, value);
    }

    /**
     * The maturity value is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "maturity")
    public JAXBElement<String> createMaturity(String value) {
        return new JAXBElement<String>(_Maturity_QNAME, String.class, null, value);
    }

    /**
     * The reference text is stored as given, separate from href.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "rangeHref")
    public JAXBElement<String> createRangeHref(String value) {
        return new JAXBElement<String>(_RangeHref_QNAME, String.class, null, value);
    }

    /**
     * The range type is plain text.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "rangeType")
    public JAXBElement<String> createRangeType(String value) {
        return new JAXBElement<String>(_RangeType_QNAME, String.class, null, value);
    }

    /**
     * As with every element method above, the value is wrapped unchanged with String.class and a
     * null scope; printCommand is the last element declared.
     */
    @XmlElementDecl(namespace = "http://tempuri.org/ematrixml", name = "printCommand")
    public JAXBElement<String> createPrintCommand(String value) {
        return new JAXBElement<String>(_PrintCommand_QNAME, String.class, null, value);
    }

}

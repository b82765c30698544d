/*
 * Concrete web exception whose codes and texts all come from one common resource bundle. The
 * public static fields name error codes. Callers pass one to a constructor, and getMessage and
 * getHttpCode later append ".msg" or ".httpcode" to it for the bundle lookup. Each constructor
 * hands its arguments to the matching AbstractWebException constructor and then logs the new
 * exception at DEBUG level, so every instance is logged once when created, whether or not it is
 * thrown.
 */
package com.lanvebex.platform.model;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CommonWebException extends AbstractWebException {
    /**
     * Instance field, so it is only assigned after the superclass constructor returns. The logger
     * name follows the runtime class, so subclasses log under their own name.
     */
    private final XLogger _logger = XLoggerFactory.getXLogger(getClass().getName());
    /**
     * Same text as internal_ErrorCode, and codes are compared with equals, so passing this sends
     * lookups through the internal-code branch of the superclass.
     */
    public static String internalDefault_ErrorCode = "Error.Internal";
    /**
     * Each code needs "<code>.msg" for getMessage and "<code>.httpcode" for getHttpCode in the
     * common bundle; a missing entry makes that call throw MissingResourceException.
     */
    public static String resourceDoesNotExist_ErrorCode = "Error.ResourceDoesNotExist";;
    public static String urlNotSupported_ErrorCode = "Error.URLNotSupported";
    public static String unknownAttribute_ErrorCode = "Error.UnknownAttribute";;
    public static String privateAttribute_ErrorCode = "Error.PrivateAttribute";
    /**
     * Holds the same key as notModifiableAttribute_ErrorCode, so either field yields identical
     * lookups.
     */
    public static String NotModifiableAttribute_ErrorCode = "Error.NotModifiableAttribute";
    /**
     * A separate key from privateAttribute_ErrorCode, so it needs its own bundle entries.
     */
    public static String privateAttributes_ErrorCode = "Error.PrivateAttributes";
    public static String mismatchAttribute_ErrorCode = "Error.MismatchAttribute";
    public static String mismatchAttributes_ErrorCode = "Error.MismatchAttributes";
    public static String attributesOnMissingInterface_ErrorCode = "Error.AttributesOnMissingInterface";
    public static String requestwithWrongInputArguments_ErrorCode = "Error.RequestWithWrongInputArgs";
    /**
     * Used as an error code like the others although its name lacks the _ErrorCode suffix.
     */
    public static String tooManyExtendedStreams = "Error.TooManyExtendedStreams";
    public static String notModifiableAttribute_ErrorCode = "Error.NotModifiableAttribute";
    public static String concurrentAccess_ErrorCode = "Error.ConcurrentAccess";
    public static String unknownType_ErrorCode = "Error.UnknownType";
    public static String unknownInterface_ErrorCode = "Error.UnknownInterface";
    public static String typeNotAKindOf_ErrorCode = "Error.TypeNotAKindOf";
    public static String serviceNotFound_ErrorCode = "Error.ServiceNotFound";
    public static String badInput_ErrorCode = "Error.BadInput";
    public static String unsupportedType_ErrorCode = "Error.UnsupportedType";
    public static String castFailed_ErrorCode = "Error.CastFailed";
    public static String creationtFailed_ErrorCode = "Error.CreationFailed";
    public static String badInitialization_ErrorCode = "Error.BadInitialization";
    public static String serviceFailed_ErrorCode = "Error.ServiceFailed";
    public static String queryFailed_ErrorCode = "Error.QueryFailed";
    public static String flushSession_ErrorCode = "Error.FlushSession";
    public static String plmqlCommit_ErrorCode = "Error.PlmqlCommit";
    public static String notIsometricPositionMatrix_ErrorCode = "Error.NotIsometricPositionMatrix";
    public static String Reference_insertNotAllow_ErrorCode = "Error.Reference_insertNotAllow";
    public static String ExtensionNotUnique_ErrorCode = "Error.ExtensionNotUnique";
    public static String forbiddenCharacterInFileName_ErrorCode = "Error.ForbiddenCharacterInFileName";
    public static String tooLongFileName_ErrorCode = "Error.TooLongFileName";
    public static String reorderException_ErrorCode = "Error.ReorderException";
    public static String nonPublicOrNonExistentAttribute_ErrorCode = "Error.NonPublicOrNonExistentAttribute";
    public static String setInEBOMUserInvalidValue_ErrorCode = "Error.SetInEBOMUserInvalidValue";
    public static String setPhantomRevisedProduct_ErrorCode = "Error.SetPhantomRevisedProduct";
    public static String instanceFixed_ErrorCode = "Error.InstanceFixed";
    public static String noModifyAccessOnObject_ErrorCode = "Error.NoModifyAccessOnObject";
    public static String mappingxCAD_idNotUnique_ErrorCode = "Error.MappingxCAD_idNotUnique";
    public static String mappingxCAD_rootReferenceNotUnique_ErrorCode = "Error.MappingxCAD_rootReferenceNotUnique";
    /**
     * The field name and the key spell the word differently; the lookup uses the key text
     * "Error.MappingxCAD_objectNotInMapping".
     */
    public static String mappingxCAD_objetNotInMapping_ErrorCode = "Error.MappingxCAD_objectNotInMapping";
    public static String mappingxCAD_noMappingXCADAttached_ErrorCode = "Error.MappingxCAD_noMappingXCADAttached";
    public static String aggregatedRep_insertNotAllow_ErrorCode = "Error.AggregatedRep_insertNotAllow";
    public static String aggregatedRep_deleteNotAllow_ErrorCode = "Error.AggregatedRep_deleteNotAllow";
    public static String insertAllowOnlyIntoRef_ErrorCode = "Error.InsertAllowOnlyIntoRef";
    public static String insertAllowOnlyForRepOrRef_ErrorCode = "Error.InsertAllowOnlyForRepOrRef";
    public static String insertNotAllowToHaveCycle_ErrorCode = "Error.InsertNotAllowToHaveCycle";
    public static String insertDoCreateFailed_ErrorCode = "Error.InsertDoCreateFailed";
    public static String duplicateDoCreateFailed_ErrorCode = "Error.DuplicateDoCreateFailed";
    public static String deleteRelationshipFailed_ErrorCode = "Error.DeleteRelationshipFailed";
    public static String insertNotSameParent_ErrorCode = "Error.InsertNotSameParent";
    public static String isNotVPLMControlled_ErrorCode = "Error.IsNotVPLMControlled";
    public static String isNotAllowGeneric_ErrorCode = "Error.IsNotAllowGeneric";
    public static String insertNotAllowCompatibility_ErrorCode = "Error.InsertNotAllowCompatibility";
    public static String replaceNotAllowed_ErrorCode = "Error.ReplaceNotAllowed";
    public static String PGPNotExistingObjectInDatabase_ErrorCode = "Error.PGPNotExistingObjectInDatabase";
    public static String PGPCorruptedDataMissingInheritance_ErrorCode = "Error.PGPCorruptedDataMissingInheritance";
    public static String PGPObjectWithOldPGPData_ErrorCode = "Error.PGPObjectWithOldPGPData";
    public static String PGPValueNotInRange_ErrorCode = "Error.PGPValueNotInRange";
    public static String createPubDoCreateFailed_ErrorCode = "Error.CreatePubDoCreateFailed";
    public static String createPubAllowOnlyIntoRepOrRef_ErrorCode = "Error.CreatePubAllowOnlyIntoRepOrRef";
    public static String createPubNameEmpty_ErrorCode = "Error.CreatePubNameEmpty";
    public static String createPubNameNotUnique_ErrorCode = "Error.CreatePubNameNotUnique";
    public static String createPubInvalidName_ErrorCode = "Error.CreatePubInvalidName";
    public static String createPubNameTooLong_ErrorCode = "Error.CreatePubNameTooLong";
    public static String busCreationFailedFromType_ErrorCode = "Error.BusCreationFailedFromType";
    public static String busCreationFailedFromProxies_ErrorCode = "Error.BusCreationFailedFromProxies";
    public static String referenceCreationFailed_ErrorCode = "Error.ReferenceCreationFailed";
    public static String representationCreationFailed_ErrorCode = "Error.RepresentationCreationFailed";
    public static String part3DReferenceCreationFailed_ErrorCode = "Error.Part3DReferenceCreationFailed";
    public static String part3DRepRefCreationFailed_ErrorCode = "Error.Part3DRepRefCreationFailed";
    public static String XCADReferenceCreationFailed_ErrorCode = "Error.XCADReferenceCreationFailed";
    public static String XCADRepRefCreationFailed_ErrorCode = "Error.XCADRepRefCreationFailed";
    public static String ContinousQuantityNegativeValue_ErrorCode = "Error.ContinousQuantityNegativeValue";
    public static String MoreThanOneContinousQuantityInterface_ErrorCode = "Error.MoreThanOneContinousQuantityInterface";
    public static String AlreadyDeformableOrDeformed_ErrorCode = "Error.AlreadyDeformableOrDeformed";
    public static String SetAsDeformableTwice_ErrorCode = "Error.SetAsDeformableTwice";
    public static String SetAsDeformedTwice_ErrorCode = "Error.SetAsDeformedTwice";
    public static String ObjectNotDeformable_ErrorCode = "Error.ObjectNotDeformable";
    public static String ObjectNotDeformed_ErrorCode = "Error.ObjectNotDeformed";
    /**
     * Same literal as the common bundle name in AbstractWebException, so internal and non-internal
     * codes resolve against the same bundle name. They differ only in that, without a locale, the
     * internal branch uses the instance loaded at class initialization.
     */
    private final static String _commonExceptionProperties = "i3DxMdCommonExceptions";

    @Override
    protected String getBundleName() {
        return _commonExceptionProperties;
    }

    public CommonWebException(final String errorCode, final String message, final Throwable cause) {
        super(errorCode, message, cause);
        // Logged after super so the code and messages are already set; XLogger.catching records
        // the throwable at the given level under a catching marker.
        _logger.catching(XLogger.Level.DEBUG, this);
    }

    /**
     * The code given here decides which bundle keys are read; params stay null, so the ".msg" text
     * is returned without formatting.
     */
    public CommonWebException(final String errorCode, final String message) {
        super(errorCode, message);
        _logger.catching(XLogger.Level.DEBUG, this);
    }

    /**
     * params must be non-null and are applied to the ".msg" text with String.format; without
     * params the text is returned as written, specifiers included.
     */
    public CommonWebException(final String errorCode, final String[] params, final String message, final Throwable cause) {
        super(errorCode, params, message, cause);
        _logger.catching(XLogger.Level.DEBUG, this);
    }

    public CommonWebException(final String errorCode, final String[] params, final String message) {
        super(errorCode, params, message);
        _logger.catching(XLogger.Level.DEBUG, this);
    }

    /**
     * No code is taken, so the code becomes internal_ErrorCode and the texts come from
     * "Error.Internal.msg" and "Error.Internal.httpcode".
     */
    public CommonWebException(final String message, final Throwable cause) {
        super(message, cause);
        _logger.catching(XLogger.Level.DEBUG, this);
    }

    public CommonWebException(final String message) {
        super(message);
        _logger.catching(XLogger.Level.DEBUG, this);
    }

    /**
     * Stores no internal message, so getLocalizedMessage returns null and the development-stage
     * suffix reads " [InternalMessage:null]".
     */
    public CommonWebException(final Throwable cause) {
        super(cause);
        _logger.catching(XLogger.Level.DEBUG, this);
    }
}

package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.implement.ExpandProfileAdapter;
import com.lanvebex.platform.model.services.MdDictionaryServices;

import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Class for expanding Part to its Shape Representation.
 * 
 *
 */
public class PrdRepresentationExpandProfile extends ExpandProfileAdapter {
    /**
     * Null until the constructor resolves it. After construction it is always non-null.
     */
    private String businessTypesPattern = null;

    private StringList prdBusSelectStatements = null;

    private StringList prdRelSelectStatements = null;

    /**
     * Constructs a profile to expand from Part to ShapeRepresentation.
     * 
     * @param iContext
     *            ENO context for a transaction
     * @param iTypesToExpand
     *            List of representation type to expand (default is ALL ie VPMRepReference)
     * @param iRelAttributesToReturn
     *            List of relationship attribute to be returned
     * @param iBusAttributesToReturn
     *            List of business object attribute to be returned
     * @throws CommonWebException
     */
    PrdRepresentationExpandProfile(Context iContext, List<String> iTypesToExpand, List<String> iRelAttributesToReturn,
            List<String> iBusAttributesToReturn) throws CommonWebException, MatrixException {
        // The dictionary is used both for type checks and for filtering public attributes.
        MdDictionaryServices objectDef = MdDictionaryServices.getDictionaryServices();

        // A null list and an empty list both fall back to "VPMRepReference".
        if (null != iTypesToExpand) {
            StringBuilder typePattern = new StringBuilder();

            // Construct type pattern
            int i = 0;
            // Types are joined with commas: ["A","B"] gives "A,B". One type that is not a kind of
            // VPMRepReference fails the whole constructor.
            for (String type : iTypesToExpand) {
                // verify that the type derives from shape representation
                if (!objectDef.isKindOf(iContext, type, "VPMRepReference")) {
                    throw new CommonWebException(String.format("%s is not a kind of %s", type,
                            "VPMRepReference"));
                }

                if (0 != i) {
                    typePattern.append(',');
                }
                typePattern.append(type);
                i++;
            }

            // An empty list leaves the pattern null, so the default below applies.
            if (0 != typePattern.length()) {
                this.businessTypesPattern = typePattern.toString();
            }
        }
        if (null == this.businessTypesPattern) {
            this.businessTypesPattern = "VPMRepReference";
        }

        // A null attribute list leaves its statements null, and the select getters then return
        // only the defaults.
        if (null != iBusAttributesToReturn) {
            // for each expected business objet attribute
            // check if it is public and build the correct select statement
            this.prdBusSelectStatements = buildPublicSelectStatements(iContext, objectDef, iBusAttributesToReturn);
        }

        if (null != iRelAttributesToReturn) {
            // for each expected relationship attribute
            // check if it is public and build the correct select statement
            this.prdRelSelectStatements = buildPublicSelectStatements(iContext, objectDef, iRelAttributesToReturn);
        }
    }

    /**
     * Build the CAA V6 select statements corresponding to list of public attributes passed
     * 
     * @param iContext
     *            ENO context for a transaction
     * @param iMdDictionaryServices
     *            dictionnary services API
     * @param iOcrAttributes
     *            attributes for which selectstatements are needed
     * @return the corresponding CAA V6 select statements
     * @throws CommonWebException
     * @throws MatrixException
     */
    private StringList buildPublicSelectStatements(Context iContext, MdDictionaryServices iMdDictionaryServices,
            List<String> iOcrAttributes) throws CommonWebException, MatrixException {

        List<String> listPublicAttribute = null;
        // keep only the public attributes from ocrAttributes list
        listPublicAttribute = iMdDictionaryServices.getPublicAttributes(iContext, iOcrAttributes);

        // check the expected attributes are public or not
        if (listPublicAttribute.size() != iOcrAttributes.size()) {
            // Any non-public attribute rejects the whole list. No partial select list is built.
            throw new CommonWebException(CommonWebException.privateAttributes_ErrorCode,
                    "Some of the provided attributes are not public.");
        }

        StringList iReturnSelectStatements = new StringList();

        // for each expected attribute
        for (String iOcrAttribute : listPublicAttribute) {
            // basic attributes are selected directly
            if (iMdDictionaryServices.isBasicAttribute(iOcrAttribute)) {
                // Basic attributes are selected by name. Others are wrapped, e.g. "Foo" becomes
                // "attribute[Foo]".
                iReturnSelectStatements.add(iOcrAttribute);
            }
            else {
                iReturnSelectStatements.add(String.format("attribute[%s]", iOcrAttribute));
            }
        }

        return iReturnSelectStatements;
    }

    /**
     * Returns profile name.
     * 
     * @return a String, the profile name
     */
    @Override
    public String getProfileName() {
        return "PrdRepresentationExpand";
    }

    /**
     * Get the traversal direction in relationship.
     * 
     * @return the traversal direction is from Part to ShapeRepresentation
     */
    @Override
    public boolean getFrom() {
        // The expand follows relationships from the starting object only, never toward it.
        return true;
    }

    /**
     * Get the traversal direction in relationship.
     * 
     * @return the traversal direction is not to ShapeRepresentation
     */
    @Override
    public boolean getTo() {
        return false;
    }

    /**
     * Get the depth level of expand requested.
     * 
     * @return the Depth level is 1
     */
    @Override
    public short getDepthLevel() {
        // The depth is fixed at 1, so only representations directly under the start object are
        // returned.
        return 1;
    }

    /**
     * Get the relationships' patterns.
     * 
     * @return the relationshipsPattern
     */
    @Override
    public String getRelationshipsPattern() {
        return "VPMRepInstance";
    }

    /**
     * Get the business objects' patterns.
     * 
     * @return the businessObjectsPattern
     */
    @Override
    public String getBusinessTypesPattern() {
        return this.businessTypesPattern;
    }

    @Override
    public StringList getRelationshipsSelectStatements() {
        // The defaults are copied before appending, so the shared defaults are never modified.
        // Custom selects come after the defaults.
        StringList iResults = new StringList(this.defaultRelSelectStatements);
        if (null != prdRelSelectStatements) {
            iResults.addAll(prdRelSelectStatements);
        }
        return iResults;
    }

    @Override
    public StringList getBusinessObjectsSelectStatements() {
        // The same rule applies here: defaults are copied first, then custom business selects are
        // appended.
        StringList iResults = new StringList(this.defaultBusSelectStatements);
        if (null != prdBusSelectStatements) {
            iResults.addAll(prdBusSelectStatements);
        }
        return iResults;
    }

    /**
     * Unused limit given for connection selection.
     * 
     * @return null
     */
    @Override
    public String getRelationshipsWhereClause() {
        return null;
    }

    /**
     * Unused limit given for filtering business objects.
     * 
     * @return null
     */
    @Override
    public String getBusinessObjectsWhereClause() {
        return null;
    }

    /**
     * Unused limit given for filtering end objects.
     * 
     * @return null
     */
    @Override
    public String getEndObjectWhereClause() {
        return null;
    }

    /**
     * No filtering.
     * 
     * @return null
     */
    @Override
    public String getFilterExpression() {
        return null;
    }
}

package com.lanvebex.platform.model.product.navigation.implementation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.product.itf.IProductNavigation;
import com.lanvebex.platform.model.templates.services.NavigationTemplates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * To traverse the Resource product structure such as children instances, Aggregating MBReference, Reference of
 * Representation Instances and so forth.
 */
public class ProductNavigation implements IProductNavigation {
    /**
     * Columns fetched for every row; physicalid and type are exactly what each Oxid is built from.
     * The list is shared and read-only, so callers needing more columns must copy it.
     */
    private static final List<String> attrListForOxid = Collections
            .unmodifiableList(Arrays.asList(new String[] { "physicalid", "type" }));

    /**
     * List instances aggregated by the input oxid.
     *
     * @param context
     *        User's matrix context.
     * @param oxid
     *        businessobject aggregating instances
     * @param sorted
     *        if set to true the returned list will be ordered based on {@code PLMInstance.V_TreeOrder}
     * @return List of {@link Oxid}, null if not exist.
     *
     * @throws MatrixException
     */
    @Override
    public List<Oxid> listChildrenInstances(Context context, Oxid oxid, boolean sorted) throws MatrixException {
        // check the sort option
        String orderingAttrName = null;
        // Without the sort flag the attribute is not fetched and rows keep the template's order.
        if (sorted)
            orderingAttrName = "PLMInstance.V_TreeOrder";
        // traverse
        return listChildrenInstances(context, oxid, "VPMInstance", orderingAttrName);
    }

    /**
     * List representation instances aggregated by the input oxid.
     *
     * @param context
     *        User's matrix context.
     * @param oxid
     *        businessobject aggregating representation instances
     * @param sorted
     *        if set to true the returned list will be ordered based on {@code PLMInstance.V_TreeOrder}
     * @return List of {@link Oxid}, null if not exist.
     *
     * @throws MatrixException
     */
    @Override
    public List<Oxid> listChildrenRepInstances(Context context, Oxid oxid, boolean sorted) throws MatrixException {
        // check the sort option
        String orderingAttrName = null;
        if (sorted)
            orderingAttrName = "PLMInstance.V_TreeOrder";

        // traverse
        return listChildrenInstances(context, oxid, "VPMRepInstance", orderingAttrName);
    }

    /**
     * @param context
     *        User's matrix context.
     * @param oxid
     *        businessobject aggregating the children
     * @param childType
     *        relationship type of the children
     * @param orderingAttrName
     *        if != null, sort on this crit
     * @return List of {@link Oxid}, null if not exist.
     * @throws MatrixException
     */
    private List<Oxid> listChildrenInstances(Context context, Oxid oxid, String childType, String orderingAttrName) throws MatrixException {

        List<Oxid> results = null;
        List<Map<String, Object>> relDataSet = null;

        // get additional attributes on relationship.
        List<String> attrList = attrListForOxid;
        // add the ordering attribute if not null
        if (null != orderingAttrName) {
            // Copy the shared column list before adding to it, because the constant is
            // unmodifiable and add on it would throw UnsupportedOperationException.
            attrList = new ArrayList<String>(attrListForOxid); // make it modifiable
            attrList.add(orderingAttrName);
        }

        // get the relationship that satisfies the input.
        relDataSet = NavigationTemplates.getRelationshipsFrom_fromBusinessObject(context, oxid.getPhysicalid(),
                childType, attrList);

        // A null from the template is passed on as null, while an empty list yields an empty
        // result.
        if (null == relDataSet)
            return null;

        // sort results in ascending order of the ordering attribute.
        sortOnOrderingAttributeIfNeeded(relDataSet, orderingAttrName);

        // create a list out of resultant list.
        results = new ArrayList<Oxid>(relDataSet.size());
        // Rows are relationships, so each Oxid is built with kind connection.
        for (Map<String, Object> relData : relDataSet) {
            results.add(new Oxid((String) relData.get("physicalid"),
                    (String) relData.get("type"), BaseKind.connection));
        }

        return results;
    }

    /**
     * Get the reference instance aggregating the input instance.
     *
     * @param context
     *        User's matrix context.
     * @param oxid
     *        Oxid, this has to be a businessobject instance or a physical id of vpminstance
     * @return Input instance's parent reference if exist; null if not.
     * @throws MatrixException
     */
    @Override
    public Oxid getAggregatingReference(Context context, Oxid oxid) throws MatrixException {
        Map<String, Object> relData = null;

        // Instances are relationships, so the aggregating reference is the object on their from
        // side.
        if (oxid.getKind() == BaseKind.connection) // this is vpminstance
        {
            relData = NavigationTemplates.getFromBusinessObject_fromRelationship(context, oxid.getPhysicalid(),
                    "VPMReference", attrListForOxid);
        } else // a business object, get its owning reference through the port owner relationship.
        {
            List<Map<String, Object>> relDataSet = NavigationTemplates
                    .getInverseBusinessObjectToBusinessObjects(context, oxid.getPhysicalid(), "VPLMrel/PLMPort/V_Owner",
                            "PLMReference", attrListForOxid);
            // Only the first owner row is used; a non-null list is taken to hold at least one row.
            if (null != relDataSet)
                relData = relDataSet.get(0);
        }

        // The parent is always built as a business object, whichever branch found it.
        if (null != relData)
            return new Oxid((String) relData.get("physicalid"),
                    (String) relData.get("type"), BaseKind.businessobject);
        else
            return null;

    }

    /**
     * to get the reference instance of the input vpminstance.
     *
     * @param context
     *        User's matrix context.
     * @param vpmInstanceOxid
     *        Oxid, cannot be null. This has to be a vpminstance.
     * @return the reference usage object
     * @throws MatrixException
     */
    @Override
    public Oxid getReferenceInstanceOf(Context context, Oxid vpmInstanceOxid) throws MatrixException {
        Map<String, Object> relData = null;

        relData = NavigationTemplates.getToBusinessObject_fromRelationship(context, vpmInstanceOxid.getPhysicalid(),
                "VPMReference", attrListForOxid);

        // Unlike getAggregatingReference, this method never returns null: if no row is found,
        // relData.get throws NullPointerException.
        return new Oxid((String) relData.get("physicalid"),
                (String) relData.get("type"), BaseKind.businessobject);

    }

    /**
     * to get the rep reference of the input vpmrepinstance.
     *
     * @param context
     *        User's matrix context.
     * @param vpmRepInstanceOxid
     *        Oxid, cannot be null. This has to be a vpmrepinstance.
     * @return the rep reference usage object
     * @throws MatrixException
     */
    @Override
    public Oxid getRepReferenceInstanceOf(Context context, Oxid vpmRepInstanceOxid) throws MatrixException {
        Map<String, Object> relData = null;

        relData = NavigationTemplates.getToBusinessObject_fromRelationship(context, vpmRepInstanceOxid.getPhysicalid(),
                "VPMRepReference", attrListForOxid);

        // As in getReferenceInstanceOf, a missing row ends in NullPointerException rather than a
        // null result.
        return new Oxid((String) relData.get("physicalid"),
                (String) relData.get("type"), BaseKind.businessobject);

    }

    /**
     * To get the rep reference relation between vpmrepinstances and vpmrepreferences for the given vpmrepinstances
     * @param context
     *        User's matrix context.
     * @param vpmRepInstanceOxidList {@link List} of {@link Oxid} of vpmrepinstance for which the corresponding vpmrepreferences to determine.
     * @return {@link List} of {@link Oxid} of "VPMRepReference"
     * @throws MatrixException
     */
    @Override
    public List<Oxid> getRepReferenceInstanceOf_bulk(Context context, List<Oxid> vpmRepInstanceOxidList)
            throws MatrixException {
        //get physicalids of passed VPMRepInstance oxids
        List<String> repInstancePhysicalIds = new ArrayList<String>(vpmRepInstanceOxidList.size());
        // All physical ids are gathered first so that one template call serves the whole list.
        for (Oxid oxid : vpmRepInstanceOxidList)
            repInstancePhysicalIds.add(oxid.getPhysicalid());

        List<Map<String, Object>> maps = NavigationTemplates.getToBusinessObjects_fromRelationships(context,
                repInstancePhysicalIds, "VPMRepReference", attrListForOxid);

        int listSize;
        // A null from the template becomes an empty list here, so this method never returns null,
        // unlike listChildrenInstances.
        if (maps != null)
            listSize = maps.size();
        else
            listSize = 0;

        List<Oxid> results = new ArrayList<>(listSize);
        if(maps != null) {
            for (Map<String, Object> tmpMap : maps)
                results.add(new Oxid((String) tmpMap.get("physicalid"),
                        (String) tmpMap.get("type"), BaseKind.businessobject));
        }

        return results;
    }

    /**
     * Sorts the rows in ascending numeric order of the given column, if a column name is given.
     * @param relDataSet
     * @param orderingAttrName
     */
    private void  sortOnOrderingAttributeIfNeeded(List<Map<String, Object>> relDataSet, final String orderingAttrName) {
        // Collections.sort reorders relDataSet in place, so the list handed in must be modifiable.
        // The sort is stable, so rows with equal order values keep the order in which they were
        // retrieved.
        if (null != orderingAttrName)
            Collections.sort(relDataSet, new Comparator<Map<String, Object>>() {
                // comparator method
                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    // Values come back as strings and are compared as numbers, so "10" sorts after
                    // "9" rather than before it. A row lacking the attribute makes Double.valueOf
                    // throw NullPointerException, and a non-numeric value throws
                    // NumberFormatException.
                    double d1 = Double.valueOf((String) o1.get(orderingAttrName));
                    double d2 = Double.valueOf((String) o2.get(orderingAttrName));
                    if (d1 > d2)
                        return 1;
                    else if (d1 < d2)
                        return -1;
                    else
                        return 0;
                }

            });
    }

    /**
     * Lists the instance relationships on the to side of the given reference, each returned with
     * kind connection.
     */
    @Override
    public List<Oxid> listInstances(Context context, Oxid referenceOxid) throws MatrixException, CommonWebException {
        List<Oxid> oxids = new ArrayList<>();
        List<Map<String, Object>> map = NavigationTemplates.getRelationshipsTo_fromBusinessObject(context, referenceOxid.getPhysicalid(), "VPMInstance", attrListForOxid);
        // The template result is iterated without a null check, so a null from it ends in
        // NullPointerException.
        for (final Map<String, Object> tmpMap : map) {
            oxids.add(new Oxid((String) tmpMap.get("physicalid"),
                    (String) tmpMap.get("type"), BaseKind.connection));
        }
        return oxids;
    }

}

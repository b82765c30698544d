/*
 * Finds the Composition Rules binaries linked to configuration models and applies them, level by
 * level, to a filter expression. applyAllRulesOnFilter pulls the model physical ids out of the
 * filter, then walks down the Model Template hierarchy with getChildrenModelsPids until a level
 * has no children. For each level it fills a fresh map through retrieveDictionaryRulesBinaries and
 * passes all dictionary data gathered so far to prepareFilterForContext, whose output becomes the
 * input of the next level. Tracing is governed by the static areTracesOn flag, read once from the
 * environment when the class loads.
 */
package com.lanvebex.platform.model.config.services;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.config.interfaces.IConfigRulesServices;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigFilteringServices;
import com.lanvebex.vplm.config.services.tools.ConfigTraceUtil;
import com.matrixone.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Service class that retrieves the Composition Rules binaries of models and applies them on filters.
 */
public class ConfigCompositionRulesServices implements IConfigRulesServices {

    /**
     * Used only by getChildrenModelsPids, which logs child model names at info level when
     * ConfigTraceUtil tracing is on.
     */
    private static final XLogger _xlog = XLoggerFactory.getXLogger(ConfigCompositionRulesServices.class);

    /**
     * Works on the caller's map in place: a null value means the model still has to be queried,
     * and a non-null value is left as it is. For example, with {A: null, B: [x]} only A is
     * queried, and B keeps [x].
     */
    @Override
    public boolean retrieveDictionaryRulesBinaries(matrix.db.Context ctx,
                                                   Map<String, String[]> cacheCfgctxRules5R25) throws CommonWebException, matrix.util.MatrixException
    {
        TRACE("----> retrieveDictionaryRulesBinaries()");
        TRACE("Objects in cache: " + cacheCfgctxRules5R25.size());
        // The environment is printed only when tracing is on, so this costs nothing in normal
        // runs.
        if (areTracesOn)
            ConfigTraceUtil.printEnvironment(ctx);

        /**
         * Build the list of object to query. Check if there is any in the cache
         */
        final Set<String> modelsToQuery = new HashSet<>();
        // The models to query are collected into a set first, so the map is not written to while
        // its entry set is being iterated.
        for (Map.Entry<String, String[]> e : cacheCfgctxRules5R25.entrySet())
        {
            if (e.getValue() == null)
            {
                modelsToQuery.add(e.getKey());
                TRACE("Added Dictionary to query: " + e.getKey().toString());
            } else
                TRACE("Found data in cache (will not be queried): cfg context '" + e.getKey().toString() + "' > " + e
                    .getValue().length + " rules binaries.");
        }
        // Every entry already has data, so no query is run and the map is left unchanged; the
        // false result tells the caller nothing was added.
        if (modelsToQuery.isEmpty())
        {
            TRACE("No query needed, the cache contains all the data");
            TRACE("<--- retrieveDictionaryRulesBinaries()");
            return false;
        }
        TRACE("Models to query: " + modelsToQuery.size());
        // The set is copied into an array because the query takes its ids as a StringList built
        // from that array.
        String[] modelsPid = new String[modelsToQuery.size()];
        int k = 0;
        for (String k1 : modelsToQuery)
            modelsPid[k++] = k1;

        // Only models that produced at least one binary get an entry here; any queried model
        // missing from this map later receives the sentinel value.
        Map<String, List<String>> dictionaryToRules = new HashMap<String, List<String>>();
        TRACE("Query for Composition Rules on " + modelsPid.length + " models.");

        // Each of the five binary paths reads the Composition Binary attribute through a different
        // relationship route from the model. The matching Key paths are used only in trace
        // messages.
        String sPro2Pro = "from[Main Product].to.to[Child Composition Binary].attribute[Composition Binary]";
        String sKey_Pro2Pro = "from[Main Product].to.to[Child Composition Binary].attribute[Composition Binary Key]";
        String sCla2Cla = "from[Products].to.to[Child Composition Binary].attribute[Composition Binary]";
        String sKey_Cla2Cla = "from[Products].to.to[Child Composition Binary].attribute[Composition Binary Key]";

        // Unlike the other routes, the build route reaches the binary through Parent Composition
        // Binary rather than Child Composition Binary.
        String sBui2Bui = "from[Model Build].to.to[Parent Composition Binary].attribute[Composition Binary]";
        String sKey_Bui2Bui = "from[Model Build].to.to[Parent Composition Binary].attribute[Composition Binary Key]";

        String sMfgPlm2MfgPlmRoot = "to[Series Master].from.from[Managed Root].to.to[Child Composition Binary].attribute[Composition Binary]";
        String sKey_MfgPlm2MfgPlmRoot = "to[Series Master].from.from[Managed Root].to.to[Child Composition Binary].attribute[Composition Binary Key]";
        String sMfgPlm2MfgPlmSeries = "to[Series Master].from.from[Managed Series].to.to[Child Composition Binary].attribute[Composition Binary]";
        String sKey_MfgPlm2MfgPlmSeries = "to[Series Master].from.from[Managed Series].to.to[Child Composition Binary].attribute[Composition Binary Key]";
        // Compute the select statements of the query
        StringList objectSelects = new StringList();
        // physicalid is always selected because it is the key under which each object's rules are
        // stored and later looked up.
        objectSelects.addElement("physicalid");
        // Names and keys are only needed for trace messages, so they are added to the query only
        // when tracing is on.
        if (areTracesOn)
        {
            objectSelects.addElement("name");
            objectSelects.addElement("from[Products].to.name");
            objectSelects.addElement("from[Model Build].to.name");
            objectSelects.addElement("to[Series Master].from.from[Managed Series].to.name");
            objectSelects.addElement(sKey_Cla2Cla);
            objectSelects.addElement(sKey_Bui2Bui);
            objectSelects.addElement(sKey_MfgPlm2MfgPlmSeries);
        }
        // The five binary selects are always added, whatever the trace setting, because they are
        // the data this method returns.
        objectSelects.addElement(sPro2Pro);
        objectSelects.addElement(sCla2Cla);
        objectSelects.addElement(sBui2Bui);
        objectSelects.addElement(sMfgPlm2MfgPlmRoot);
        objectSelects.addElement(sMfgPlm2MfgPlmSeries);

        QueryIterator queryIterator =
            QueryParams.getParams().setIds(new StringList(modelsPid)).setSelectStatements(objectSelects)
                       .setSubstitute(false).exec(ctx);
        // A null iterator is treated as a failure instead of as an empty result, so the cache is
        // never marked complete without a query having run.
        if (queryIterator == null)
        {
            throw new CommonWebException("UNEXPECTED: QueryParams() returned NULL/EMPTY");
        }

        /**
         * Collect the composition rules of every queried model
         */
        try
        {
            for (Iterator<BusinessObjectWithSelect> iterator = queryIterator.iterator(); iterator.hasNext(); /* Nothing */)
            {
                // A new list is created for each returned object so that the rules of one model
                // never mix with those of another.
                final List<String> _sCompositionRulesPids = new LinkedList<String>();

                matrix.db.BusinessObjectWithSelect objData = iterator.next();
                // Results are matched to cache keys by this value, so only cache keys that are
                // physical ids will receive real binaries; any other key ends up with the
                // sentinel.
                String objModelPid = objData.getSelectData("physicalid");
                if (areTracesOn)
                    TRACE("Process Model:" + objData.getSelectData("name") + ", pid:" + objModelPid);
                //**************************************************************************************
                // 1- Check PRODUCTS Composition Rule for Main Product
                /////////////////////////////////////////////////////////////////////////////////

                StringList sCompositionRulesPidsPro2Pro = objData.getSelectDataList(sPro2Pro);
                // A null or empty list means the model has no such relationship route; the search
                // then moves on to the next route. Binaries are appended in a fixed order: Main
                // Product, Products, Model Build, Managed Root, Managed Series.
                if (null != sCompositionRulesPidsPro2Pro && !sCompositionRulesPidsPro2Pro.isEmpty())
                {
                    _sCompositionRulesPids.addAll(sCompositionRulesPidsPro2Pro);
                    if (areTracesOn)
                    {
                        StringList sCompositionRulesPidsKey = objData.getSelectDataList(sKey_Pro2Pro);
                        StringList sMainProduct = objData.getSelectDataList("from[Main Product].to.name");
                        TRACE("PRODUCTS composition Rule found for Main Product:" + (null != sMainProduct ? sMainProduct
                            .toString() : "#ERROR#") + ", rules:" + sCompositionRulesPidsPro2Pro.toString() + ", key:"
                            + (null != sCompositionRulesPidsKey ? sCompositionRulesPidsKey.toString() : "#ERROR#"));
                    }
                } else
                    TRACE("No PRODUCTS Composition Rules found for Main Product\n");

                //**************************************************************************************
                // 2- Check PRODUCTS Composition Rule for Products
                ////////////////////////////////////////////////////////////////////////////////

                StringList sCompositionRulesPidsCla2Cla = objData.getSelectDataList(sCla2Cla);
                if (null != sCompositionRulesPidsCla2Cla && !sCompositionRulesPidsCla2Cla.isEmpty())
                {
                    _sCompositionRulesPids.addAll(sCompositionRulesPidsCla2Cla);
                    if (areTracesOn)
                    {
                        StringList sCompositionRulesPidsKey = objData.getSelectDataList(sKey_Cla2Cla);
                        StringList sProductClass = objData.getSelectDataList("from[Products].to.name");
                        TRACE("PRODUCTS composition Rule found for Products:" + (null != sProductClass ? sProductClass
                            .toString() : "#ERROR#") + ", rules:" + sCompositionRulesPidsCla2Cla.toString() + ", key:"
                            + (null != sCompositionRulesPidsKey ? sCompositionRulesPidsKey.toString() : "#ERROR#"));
                    }
                } else
                    TRACE("No PRODUCTS Composition Rules found for Products\n");

                //**************************************************************************************
                // 3- Check BUILD Composition Rule [ex.Coupling Rule]
                /////////////////////////////////////////////////////////////////////////////////

                StringList sCompositionRulesPidsBui2Bui = objData.getSelectDataList(sBui2Bui);
                if (null != sCompositionRulesPidsBui2Bui && !sCompositionRulesPidsBui2Bui.isEmpty())
                {
                    _sCompositionRulesPids.addAll(sCompositionRulesPidsBui2Bui);
                    if (areTracesOn)
                    {
                        StringList sCompositionRulesPidsKey = objData.getSelectDataList(sKey_Bui2Bui);
                        StringList sMainBuild = objData.getSelectDataList("from[Model Build].to.name");
                        TRACE("BUILDS coupling Rule found for Builds:" + (null != sMainBuild ? sMainBuild
                            .toString() : "#ERROR#") + ", rules:" + sCompositionRulesPidsBui2Bui.toString() + ", key:"
                            + (null != sCompositionRulesPidsKey ? sCompositionRulesPidsKey.toString() : "#ERROR#"));
                    }
                } else
                    TRACE("NO BUILDS coupling Rule found for Builds\n");

                //**************************************************************************************
                // 4- Check manuf plan Composition Rules for Manuf. Plan Root
                /////////////////////////////////////////////////////////////////////////////////

                StringList sCompositionRulesPidsMfgPlm2MfgPlmRoot = objData.getSelectDataList(sMfgPlm2MfgPlmRoot);
                if (null != sCompositionRulesPidsMfgPlm2MfgPlmRoot && !sCompositionRulesPidsMfgPlm2MfgPlmRoot.isEmpty())
                {
                    _sCompositionRulesPids.addAll(sCompositionRulesPidsMfgPlm2MfgPlmRoot);
                    if (areTracesOn)
                    {
                        StringList sCompositionRulesPidsKey = objData.getSelectDataList(sKey_MfgPlm2MfgPlmRoot);
                        StringList sMainMfgPlm = objData.getSelectDataList("to[Series Master].from.from[Managed Root].to.name");
                        TRACE("MANUF-PLANS composition Rule found for main Manuf Plan:" + (null != sMainMfgPlm ? sMainMfgPlm
                            .toString() : "#ERROR#") + ", rules:" + sCompositionRulesPidsMfgPlm2MfgPlmRoot.toString() + ", key:"
                            + (null != sCompositionRulesPidsKey ? sCompositionRulesPidsKey.toString() : "#ERROR#"));
                    }
                } else
                    TRACE("No MANUF-PLAN composition rules found for Managed Root\n");

                //**************************************************************************************
                // 5- Check manuf plan Composition Rules for Manuf. Plans
                /////////////////////////////////////////////////////////////////////////////////

                StringList sCompositionRulesPidsMfgPlm2MfgPlmSeries = objData.getSelectDataList(sMfgPlm2MfgPlmSeries);
                if (null != sCompositionRulesPidsMfgPlm2MfgPlmSeries && !sCompositionRulesPidsMfgPlm2MfgPlmSeries.isEmpty())
                {
                    _sCompositionRulesPids.addAll(sCompositionRulesPidsMfgPlm2MfgPlmSeries);
                    if (areTracesOn)
                    {
                        StringList sCompositionRulesPidsKey = objData.getSelectDataList(sKey_MfgPlm2MfgPlmSeries);
                        StringList sMainMfgPlm = objData.getSelectDataList("to[Series Master].from.from[Managed Series].to.name");
                        TRACE("MANUF-PLANS composition Rule found for Manuf Plans:" + (null != sMainMfgPlm ? sMainMfgPlm
                            .toString() : "#ERROR#") + ", rules:" + sCompositionRulesPidsMfgPlm2MfgPlmSeries.toString() + ", key:"
                            + (null != sCompositionRulesPidsKey ? sCompositionRulesPidsKey.toString() : "#ERROR#"));
                    }
                } else
                    TRACE("No MANUF-PLANS composition Rule found for Manuf Plans\n");

                //**************************************************************************************

                if (!_sCompositionRulesPids.isEmpty())
                    dictionaryToRules.put(objModelPid, _sCompositionRulesPids);
            }

        } catch (RuntimeException e)
        {
            // Runtime errors raised while reading select data are rethrown as MatrixException,
            // which keeps the method's declared exception types.
            throw new matrix.util.MatrixException(e);
        } finally
        {
            // This runs in finally, so the iterator is closed whether the loop ends normally or by
            // an exception.
            queryIterator.close(); // close the iterator to clean up the associated internal objects
        }
        // Every queried model gets a non-null array here, so a second call with the same map finds
        // nothing to query and returns false.
        for (String modelPid_tmp : modelsToQuery)
        {
            List<String> composRules_tmp = dictionaryToRules.get(modelPid_tmp);
            String[] rules = null;
            if (null != composRules_tmp)
            {
                rules = new String[composRules_tmp.size()];
                int i = 0;
                for (String k11 : composRules_tmp)
                    rules[i++] = k11;
            } else
                rules = new String[]{"NO_COMPOSITION_MATRIX_FOR_MODEL"};
            // For example, if model A had binaries r1 from Main Product and r2 from Model Build, A
            // maps to [r1, r2]. A model with no binaries maps to the single-element array holding
            // NO_COMPOSITION_MATRIX_FOR_MODEL.
            cacheCfgctxRules5R25.put(modelPid_tmp, rules);
        }
        TRACE("<--- retrieveDictionaryRulesBinaries()");
        // Returns true only on the path where a query was actually run and its results were
        // written into the map.
        return true;
    }

    /**
     * debug stuff
     */
    public static boolean areTracesOn = (null != System.getenv("CFG_NAVSERVICES_TRACES"));

    /**
     * Forwards the message to ConfigTraceUtil only when the environment variable that sets
     * areTracesOn was present when the class loaded.
     */
    public static void TRACE(String s)
    {
        if (areTracesOn)
            ConfigTraceUtil.TRACE(s);
    }

    /**
     * Apply rules on all models found in filter.
     *
     * @param ctx    Matrix context
     * @param sFilter The filter to be parsed.
     * @return the filter expression after the rules of the referenced models and their children were applied.
     * @throws CommonWebException
     */
    @Override
    public String applyAllRulesOnFilter(matrix.db.Context ctx,
        String sFilter) throws CommonWebException
    {
        // This working copy is replaced after each hierarchy level, so each level's rules are
        // applied on top of the previous level's result.
        String _sFilter = sFilter;
        String[] modelPids;
        List<IConfigFilteringServices.DictionaryData> list;
        String out;
        try
        {

            final IConfigFilteringServices _srv = ConfigServicesToolbox.getFilteringServices();

            modelPids = _srv.extractFilterContextUUID(_sFilter);

            // If the filter names no models, the input is returned unchanged and no query is made.
            if (null == modelPids || modelPids.length <= 0)
            {
                TRACE("No models referenced in filter, do not apply rules. Output : " + _sFilter);
                return sFilter;
            }

            // Each entry holds one level of the hierarchy: the filter's own models first, then
            // their children, then the children of those. The loop stops when
            // getChildrenModelsPids returns null.
            List<String[]> models = new ArrayList<String[]>();
            while (modelPids != null)
            {
                models.add(modelPids);
                modelPids = getChildrenModelsPids(ctx,
                        modelPids);
            }

            // This list is never cleared, so each call to prepareFilterForContext receives the
            // dictionaries of the current level and of every earlier level.
            list = new ArrayList<IConfigFilteringServices.DictionaryData>();
            // For each level of the model hierarchy, apply the rules of its models on the filter
            for (String[] modelFamilly_tmp : models)
            {
                // Put models in Map as keys
                Map<String, String[]> modelsData = new HashMap<>();
                // All values start as null so that retrieveDictionaryRulesBinaries queries every
                // model of the level; because the map is new for each level, nothing is cached
                // between levels.
                for (int i = 0; i < modelFamilly_tmp.length; i++)
                    modelsData.put(modelFamilly_tmp[i], null);

                // Retrieve the rules binaries of these models
                retrieveDictionaryRulesBinaries(ctx, modelsData);

                // Collect the dictionary data of each model
                for (Map.Entry<String, String[]> e : modelsData.entrySet())
                    list.add(new IConfigFilteringServices.DictionaryData(e.getKey(), e.getValue()));

                // The list is never empty at this point, since every level holds at least one
                // model, so the array contains only real entries.
                IConfigFilteringServices.DictionaryData[] modelElements = list.toArray(new IConfigFilteringServices.DictionaryData[1]);
                TRACE("Applying rules on filter : " + _sFilter);
                // The false argument is passed as is. The returned filter becomes the input for
                // the next level.
                out = _srv.prepareFilterForContext(_sFilter, modelElements, false);
                _sFilter = out;
                TRACE("Resulting filter : " + _sFilter);
            }
        } catch (Exception e)
        {
            // Any failure, including a MatrixException from the queries, is wrapped in
            // CommonWebException, which is the only checked exception this method declares.
            throw new CommonWebException(e);
        }

        TRACE("Filter on output of applyAllRulesOnFilter : " + _sFilter);

        return _sFilter;
    }

    /**
     * Returns the physical ids of the objects reached over the Model Template relationship from
     * each given model, in query order and without removing duplicates. Returns null when no model
     * has children or the query returns nothing, and that null is what ends the caller's level
     * loop.
     */
    public String[] getChildrenModelsPids(matrix.db.Context ctx,
        String[] modelPids) throws MatrixException
    {
        String[] result = null;
        StringList objectSelects = new StringList();
        // The relationship's real name is looked up through PropertyUtil from its schema symbolic
        // name each time it is used.
        objectSelects.add("from[" + PropertyUtil.getSchemaProperty("relationship_ModelTemplate") + "].to.id");
        objectSelects.add("from[" + PropertyUtil.getSchemaProperty("relationship_ModelTemplate") + "].to.physicalid");
        objectSelects.add("physicalid");
        // Tracing here depends on ConfigTraceUtil.areTracesOn() rather than on this class's
        // areTracesOn field, so the two can differ.
        if (ConfigTraceUtil.areTracesOn())
        {
            objectSelects.add("name");
            objectSelects.add("from[" + PropertyUtil.getSchemaProperty("relationship_ModelTemplate") + "].to.name");
        }

        QueryIterator queryIterator =
            QueryParams.getParams().setIds(new StringList(modelPids)).setSelectStatements(objectSelects)
                       .setSubstitute(false).exec(ctx);

        // A null iterator skips all processing, and the method returns null.
        if (queryIterator != null)
        {
            Iterator<matrix.db.BusinessObjectWithSelect> iterator = queryIterator.iterator();
            List<String> pidsOfChildren = new ArrayList<String>();
            String objId;
            try
            {
                while (iterator.hasNext())
                {
                    final matrix.db.BusinessObjectWithSelect objData = iterator.next();
                    StringList objIds =
                        objData.getSelectDataList("from[" + PropertyUtil.getSchemaProperty("relationship_ModelTemplate") + "].to.physicalid");
                    if (ConfigTraceUtil.areTracesOn())
                    {
                        StringList objNames =
                            objData.getSelectDataList("from[" + PropertyUtil.getSchemaProperty("relationship_ModelTemplate") + "].to.name");
                        String parentName = objData.getSelectData("name");
                        if (null != objNames)
                            _xlog.info("For model : " + parentName + ", model children are : " + objNames.toString());
                        else
                            _xlog.info("No model children for model : " + parentName);

                    }
                    // A null list means this model has no Model Template children, so it adds
                    // nothing.
                    if (null != objIds)
                    {
                        for (Iterator iterator1 = objIds.iterator(); iterator1.hasNext(); /**/)
                        {
                            objId = (String) iterator1.next();
                            pidsOfChildren.add(objId);
                        }
                    }
                }
            } catch (RuntimeException e)
            {
                throw new matrix.util.MatrixException(e);
            } finally
            {
                // The iterator is closed in finally, as in retrieveDictionaryRulesBinaries, even
                // when reading select data fails.
                queryIterator.close(); // close the iterator to clean up the associated internal objects
            }
            // An empty list becomes null rather than an empty array, so the caller's level loop
            // stops instead of querying with no ids.
            if (!pidsOfChildren.isEmpty())
            {
                result = pidsOfChildren.toArray(new String[1]);
            }
        }

        return result;
    }
}

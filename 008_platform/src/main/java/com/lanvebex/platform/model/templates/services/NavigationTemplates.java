package com.lanvebex.platform.model.templates.services;

import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreClassItf;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreFactory;
import com.lanvebex.iPLMDictionaryCoreItf.IPLMDictionaryCoreItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicEntityItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusPath;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.util.MdConstants;
import com.lanvebex.platform.model.util.UtilsForCommonFactories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.ObjectWithSelect;
import matrix.db.Path;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.PathWithSelectList;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.QueryParamsBase;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public final class NavigationTemplates extends MdNavigationBaseServices {

    // XLogger instance
    private static XLogger _logger = XLoggerFactory.getXLogger(NavigationTemplates.class);
    private static final IPLMDictionaryCoreItf _coreDictionary = (new IPLMDictionaryCoreFactory()).getDictionary();

    /**
     * Constructor
     */
    private NavigationTemplates() {
        super();
    }


    /**
     * Expands business objects providing an id, with a specified level and some additional criteria available
     * in the API
     * @param iContext   Matrix context
     * @param iId        Bus ID (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iFrom         true if from expansion is expected (downstream)
     * @param iTo         true if to expansion is expected (upstream)
     * @param iRecursionLevel      Levels of recursion. Zero to return first level.
     * @param iTypePatterns        List of Types to filer with. Can be*. Null means* (no filter)
     * @param iRelationshipPatterns     List of Relationship types to filter with. Can be*. Null means* (no filter)
     * @param iBusSelectStatements           List of business object attribute names whose values will be returned
     * @param iRelSelectStatements   List of relationship attribute names whose values will be returned
     * @return a list of maps: for each result, the relationship attributes (name->value) followed by
     *          the target business object attributes (name->value), both with their level
     * @throws MatrixException
     * @throws CommonWebException
     */
    public static <M extends Map> List<M> expand(Context iContext, String iId, boolean iFrom, boolean iTo, short iRecursionLevel, List<String> iTypePatterns, List<String> iRelationshipPatterns, List<String> iBusSelectStatements, List<String> iRelSelectStatements) throws MatrixException, CommonWebException {
        _logger.debug("Expand on businessobjects {}",iId);

        List<Map<String,Object>> vRes = new ArrayList<>();

        BusinessObject busObj  = new BusinessObject(iId);
        busObj.open(iContext);

        StringList selectBusList = buildSimpleSelectStatements(iBusSelectStatements);
        StringList selectRelList = buildSimpleSelectStatements(iRelSelectStatements);

        // BUILD TYPE MATCH STRINGS
        StringBuilder typePattern = new StringBuilder();
        StringBuilder relPattern = new StringBuilder();

        for(int i=0;iTypePatterns!=null && i<iTypePatterns.size();i++){
            if (i>0) typePattern.append(',');
            typePattern.append('*').append(iTypePatterns.get(i)).append('*');
        }
        for(int i=0;iRelationshipPatterns!=null && i<iRelationshipPatterns.size();i++){
            if (i>0) relPattern.append(',');
            relPattern.append('*').append(iRelationshipPatterns.get(i)).append('*');
        }

        if (iTypePatterns==null || iTypePatterns.isEmpty()) typePattern=new StringBuilder("*");
        if (iRelationshipPatterns==null || iRelationshipPatterns.isEmpty()) relPattern=new StringBuilder("*");
        // END BUILD TYPE MATCH STRINGS


        ExpansionIterator exp = busObj.getExpansionIterator(iContext,
                relPattern.toString(),
                typePattern.toString(),
                selectBusList,
                selectRelList,
                iTo,
                iFrom,
                iRecursionLevel,
                null, null, (short)0, true, true, (short)200);

        try {
        while(exp.hasNext()){
            _logger.debug("Treatment of results");

            RelationshipWithSelect relWithSel = (RelationshipWithSelect) exp.next();
            Map<String,Object> m_relations = new HashMap<>();

            List<String> relSelectedValues = relWithSel.getSelectValues();

            short relLevel = relWithSel.getLevel();
            _logger.debug("Level : {}",relLevel);

            if (iRelSelectStatements.size()!=relSelectedValues.size()){
                throw new CommonWebException(CommonWebException.internal_ErrorCode, "Expand result corrupted");
            }
            for (int i=0;i<iRelSelectStatements.size();i++){
                String attrName = iRelSelectStatements.get(i);
                String attrValue = relSelectedValues.get(i);
                _logger.debug("Rel Mapping : {}={}",attrName,attrValue);
                if (attrName.equals("kind")){
                    m_relations.put(attrName, BaseKind.fromString(attrValue).toString());
                }else {
                    m_relations.put(attrName, attrValue);
                }
            }
            m_relations.put("level", String.valueOf(relLevel));
            vRes.add(m_relations);

            BusinessObjectWithSelect busWithSel = relWithSel.getTarget();
            Map<String,Object> m_bo = new HashMap<>();

            List<String> busSelectedValues = busWithSel.getSelectValues();
            if (iBusSelectStatements.size()!=busSelectedValues.size()){
                throw new CommonWebException(CommonWebException.internal_ErrorCode, "Expand result corrupted");
            }
            for (int i=0;i<iBusSelectStatements.size();i++){
                String attrName = iBusSelectStatements.get(i);
                String attrValue = busSelectedValues.get(i);
                _logger.debug("Bus Mapping : {}={}",attrName,attrValue);
                if (attrName.equals("kind")){
                    m_bo.put(attrName, BaseKind.fromString(attrValue).toString());
                }else {
                    m_bo.put(attrName, attrValue);
                }
            }
            m_bo.put("level", String.valueOf(relLevel));
            vRes.add(m_bo);
        }
        } finally {
            exp.close();
        }
        return (List) vRes;
    }



    /**
     * Retrieve business object connected from the specified end by a relationship.
     * @param iContext      Matrix context
     * @param iRelId        Relationship id (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iBusType      Businessobject types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iAttributesNames    List of requested relationship attributes names. It can be empty.
     * @param iEnd          "from" or "to"
     * @return a map containing the requested businessobjects data
     * @throws MatrixException
     */
    private static Map<String,Object> getBusinessObject_fromRelationship(Context iContext,
                                                                         String iRelId, String iBusType,
                                                                         List<String> iAttributesNames,
                                                                         String iEnd) throws MatrixException {

        StringList selectStatementsList = buildSelectStatements(iAttributesNames,iBusType,iEnd);
        RelationshipQueryIterator relIter = RelationshipQueryParams.getParams()
                .setIds( new StringList(Arrays.asList( iRelId)))
                .setSelectStatements( selectStatementsList )
                .setSubstitute( false )
                .exec( iContext );

        // unprocessed result of the query
        Map<String,Object> resultMap = new HashMap<String,Object>(selectStatementsList.size());

        try{
            for (Iterator iterator = relIter.iterator(); iterator.hasNext(); ) {
                RelationshipWithSelect currentRel = (RelationshipWithSelect) iterator.next();
                _logger.debug("getAttributes result : "+currentRel);

                for (String currentAttr:iAttributesNames){
                    StringList currentAttrValues = currentRel.getSelectDataList(buildAttributeSelectable(currentAttr,iBusType,iEnd));
                    if (currentAttrValues!=null){
                        if(currentAttrValues.size()!=1){
                            resultMap.put(currentAttr,currentAttrValues);
                        }else{
                            resultMap.put(currentAttr,currentAttrValues.get(0));
                        }
                    }
                }
            }
        }catch (RuntimeException e){
            _logger.error(e.getMessage());
            throw new MatrixException(e);
        } finally {
            relIter.close();
        }
        _logger.debug("Attributes map contains  : "+resultMap.toString());
        return resultMap;
    }


    private static List<Map<String,Object>> getBusinessObjects_fromRelationships(Context iContext,
                                                                                 List<String> iRelIdList, String iBusType,
                                                                                 List<String> iAttributesNames,
                                                                                 String iEnd) throws MatrixException {

        StringList selectStmtsOnRel = buildSelectStatements(new ArrayList(MdConstants.compute_MIB_ID()),iBusType,iEnd);
        _logger.debug("getBusinessObjects_fromRelationships: selectStmts for relship: {}",selectStmtsOnRel);
        RelationshipQueryIterator relQueryIter = RelationshipQueryParams.getParams()
                .setIds(new StringList(iRelIdList))
                .setSelectStatements(selectStmtsOnRel)
                .setSubstitute(false)
                .exec(iContext);

        StringList busFromRelList = new StringList();
        try {
            for (Iterator iterator = relQueryIter.iterator(); iterator.hasNext(); ) {
                RelationshipWithSelect relCurrent = (RelationshipWithSelect) iterator.next();
                List keys = relCurrent.getSelectKeys();
                if(!keys.isEmpty()){
                    String busPhysicalId = relCurrent.getSelectData((String) keys.get(0));
                    String contentUrl=null;
                    String attachedBranch=null;
                    if (keys.size()>1){
                        contentUrl = relCurrent.getSelectData((String) keys.get(1));
                        attachedBranch = relCurrent.getSelectData((String) keys.get(2));
                    }

                    if (contentUrl!=null && !contentUrl.isEmpty()){
                        busFromRelList.add(contentUrl+"/"+attachedBranch);
                    }else {
                        busFromRelList.add(busPhysicalId);
                    }
                    _logger.debug("getBusinessObjects_fromRelationships: busPhysicalid: {}",busPhysicalId);
                }
            }
        } catch (RuntimeException e) {
            throw new MatrixException(e);
        } finally {
            relQueryIter.close();
        }


        //BUS SELECT STATEMENTS
        StringList selectStmtsOnBus = buildSimpleSelectStatements(iAttributesNames);

        _logger.debug("getBusinessObjects_fromRelationships: selectStmts for bus: {}",selectStmtsOnBus);

        QueryIterator busQueryIter = QueryParams.getParams()
                .setIds(busFromRelList)
                .setSelectStatements(selectStmtsOnBus)
                .setSubstitute(false)
                .exec(iContext);

        Iterator busIt = busQueryIter.iterator();
        List<Map<String,Object>> resultList = new ArrayList<Map<String,Object>>(iRelIdList.size());


        try {
            while (busIt.hasNext()){
                BusinessObjectWithSelect busCur = (BusinessObjectWithSelect) busIt.next();
                Map<String,Object> resultMap = new HashMap<String,Object>(iAttributesNames.size());
                for(String busAttributeName:iAttributesNames) {
                    String value = busCur.getSelectData(buildSimpleAttributeSelectable(busAttributeName));
                    _logger.debug("getBusinessObjects_fromRelationships: busAttributeName: {}",busAttributeName);
                    _logger.debug("getBusinessObjects_fromRelationships: value: {}",value);
                    if (value!=null){
                        if (busAttributeName.equals("kind")){
                            resultMap.put(busAttributeName, BaseKind.fromString(value).toString());
                        }else{
                            resultMap.put(busAttributeName, value);
                        }
                    }
                }
                resultList.add(resultMap);
            }

        }finally {
            busQueryIter.close();
        }

       return resultList;
    }


    /**
     * Retrieve business object of a specified type connected forwardly or backwardly to other business objects,
     * and the informations concerning these relationships.
     * @param iContext      Matrix context
     * @param iBusIdList        Businessobject ids (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iRelType      Relationship types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iBusType      Businessobject types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iRelAttributes  List of requested relationship attributes names. It can be empty.
     * @param iBusAttributes  List of requested bus attributes names. It can be empty.
     * @param iDirect       true to get business objects connected forwardly, false to get business objects connected backwardly
     * @return For each input business object, a list of pairs [relationship attributes, connected business object attributes]
     * @throws MatrixException
     */
    private static List<List<Map<String,Object>[]>> getDirectOrInverseBusinessObjectsToBusinessObjectsWithRelInfos(Context iContext,
                                                                                                                List<String> iBusIdList,
                                                                                                                String iRelType,
                                                                                                                String iBusType,
                                                                                                                List<String> iRelAttributes,
                                                                                                                List<String> iBusAttributes,
                                                                                                                boolean iDirect) throws MatrixException {
        // for information, the way this method work is a bit different from other like getDirectBusinessObjectsToBusinessObjects
        // because here results are crossed so cannot do the stuff the same way
        List<List<Map<String,Object>[]>> refProcessedRelResultList =new ArrayList<List<Map<String,Object>[]>>();

        ArrayList<String> newRelAttributes = new ArrayList<String>(iRelAttributes);
        if (!newRelAttributes.contains("physicalid")) newRelAttributes.add("physicalid");
        if (MdConstants.isMIBActivated() && !newRelAttributes.contains("attachedbranch")) newRelAttributes.add("attachedbranch");
        if (MdConstants.isMIBActivated() && !newRelAttributes.contains("contenturl")) newRelAttributes.add("contenturl");

        List<List<Map<String, Object>>> vResultsRel = null;
        if (iDirect){
            vResultsRel = getRelationshipsFrom_fromBusinessObjects(iContext, iBusIdList, iRelType, newRelAttributes);
        }else{
            vResultsRel = getRelationshipsTo_fromBusinessObjects(iContext, iBusIdList, iRelType, newRelAttributes);
        }

        //extract related id in relationships result for each business object
        List<String> vBusIds = new ArrayList<>();
        List<int[]> vBusRelLocIndexes = new ArrayList<>();

        for(int b=0;b<vResultsRel.size();b++){
            if (b>=refProcessedRelResultList.size()){
                refProcessedRelResultList.add(new ArrayList<Map<String,Object>[]>());
            }
            for(int rr =0; rr<vResultsRel.get(b).size();rr++){
                if ((rr>=refProcessedRelResultList.get(b).size())){
                    refProcessedRelResultList.get(b).add(new Map[2]);
                }

                String busId = (String) vResultsRel.get(b).get(rr).get("physicalid");
                String contentUrl = (String) vResultsRel.get(b).get(rr).get("contenturl");
                String attachedBranch = (String) vResultsRel.get(b).get(rr).get("attachedbranch");

                if (contentUrl!=null && !contentUrl.isEmpty()){
                    vBusIds.add(contentUrl+"/"+attachedBranch);
                }else{
                vBusIds.add(busId);
                }
                vBusRelLocIndexes.add(new int[]{b, rr});
            }
        }

        List<Map<String, Object>> vResultsBus = null;
        if (iDirect){
            vResultsBus = getToBusinessObjects_fromRelationships(iContext,vBusIds,iBusType,iBusAttributes);
        }else{
            vResultsBus = getFromBusinessObjects_fromRelationships(iContext,vBusIds,iBusType,iBusAttributes);
        }
        for (int rr=0; rr<vBusIds.size();rr++){
            int[] vIndex = vBusRelLocIndexes.get(rr);
            Map[] relation = refProcessedRelResultList.get(vIndex[0]).get(vIndex[1]);

            relation[0] = vResultsRel.get(vIndex[0]).get(vIndex[1]);
            relation[1] = vResultsBus.get(rr);
        }

        return refProcessedRelResultList;
    }

    public static <M extends Map> List<List<M[]>> getDirectBusinessObjectsToBusinessObjectsWithRelInfos(Context iContext,
                                                                                                         List<String> iBusId,
                                                                                                         String iRelType,
                                                                                                         String iBusType,
                                                                                                         List<String> iRelAttributes,
                                                                                                         List<String> iBusAttributes) throws MatrixException {

        _logger.debug("Get from {} business objects of type {} connected forwardly by rel of type {}",iBusId,iBusType,iRelType);

        return (List) getDirectOrInverseBusinessObjectsToBusinessObjectsWithRelInfos(iContext,
                iBusId,
                iRelType,
                iBusType,
                iRelAttributes,
                iBusAttributes,
                true);
    }


    public static <M extends Map> List<List<M[]>> getInverseBusinessObjectsToBusinessObjectsWithRelInfos(Context iContext,
                                                                                                          List<String> iBusId,
                                                                                                          String iRelType,
                                                                                                          String iBusType,
                                                                                                          List<String> iRelAttributes,
                                                                                                          List<String> iBusAttributes) throws MatrixException {
        _logger.debug("Get from {} business objects of type {} connected backwardly by rel of type {}",iBusId,iBusType,iRelType);

        return (List) getDirectOrInverseBusinessObjectsToBusinessObjectsWithRelInfos(iContext,
                iBusId,
                iRelType,
                iBusType,
                iRelAttributes,
                iBusAttributes,
                false);
    }


    public static <M extends Map> List<M> getDirectBusinessObjectToBusinessObjects(Context iContext,
                                                                                     String iBusId,
                                                                                     String iRelType,
                                                                                     String iBusType,
                                                                                     List<String> iBusAttributes) throws MatrixException {

        _logger.debug("Get from {} busines object of type {} connected forwardly by rel of type {}",iBusId,iBusType,iRelType);
        List<String> iBusIdList = new ArrayList<>();
        iBusIdList.add(iBusId);
        List<List<Map<String, Object>>> vResultsBus = getDirectOrInverseBusinessObjectsToBusinessObjects(iContext,iBusIdList,iRelType,iBusType,iBusAttributes,true);
        if (vResultsBus.size()==1){
            return (List) vResultsBus.get(0);
        }else{
            return (List) new ArrayList<Map<String,Object>>();
        }
    }


    /**
     * Retrieve business object of a specified type connected forwardly or backwardly to other business objects.
     * @param iContext      Matrix context
     * @param iBusIdList        Businessobject ids (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iRelType      Relationship types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iBusType      Businessobject types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iBusAttributes  List of requested bus attributes names. It can be empty.
     * @param iDirect       true to get business objects connected forwardly, false to get business objects connected backwardly
     * @return For each input business object, the list of connected business objects with a map of key value pairs of every requested attribute
     * @throws MatrixException
     */
    private static List<List<Map<String, Object>>> getDirectOrInverseBusinessObjectsToBusinessObjects(Context iContext,
                                                                                                      List<String> iBusIdList,
                                                                                                      String iRelType,
                                                                                                      String iBusType,
                                                                                                      List<String> iBusAttributes,
                                                                                                      boolean iDirect) throws MatrixException {

        StringList selectStmtsOnBus = buildSelectStatements2(iBusAttributes,null,iRelType,iDirect,iBusType);

        QueryIterator boQueryIter = QueryParams.getParams()
                .setIds(new StringList(iBusIdList.toArray(new String[0])))
                .setSelectStatements(selectStmtsOnBus)
                .setSubstitute(false)
                .exec(iContext);

        List<List<Map<String,Object>>> refProcessedBusResultList = new ArrayList<List<Map<String,Object>>>();

        try {
            Iterator boIter = boQueryIter.iterator();

            while(boIter.hasNext()){

                List<Map<String,Object>> vIterResultList = new ArrayList<Map<String,Object>>();
                BusinessObjectWithSelect boWithSel = (BusinessObjectWithSelect) boIter.next();

                for(int a=0; a<selectStmtsOnBus.size(); a++) {
                    String busAttributeName = iBusAttributes.get(a);
                    StringList values = boWithSel.getSelectDataList((String) selectStmtsOnBus.get(a));

                    if (null!=values){
                        int vSize = values.size();
                        for( int v=0;v<vSize;v++){
                            Map<String,Object> element = null;
                            if (v<vIterResultList.size()) element = vIterResultList.get(v);
                            if (null==element){
                                element = new HashMap<String,Object>(iBusAttributes.size());
                                vIterResultList.add(element);
                            }
                            if (busAttributeName.equals("kind")){
                                element.put(busAttributeName, BaseKind.fromString((String) values.get(v)).toString());
                            }else{
                                element.put(busAttributeName, values.get(v));
                            }

                        }
                    }
                }
                refProcessedBusResultList.add(vIterResultList);

            }
        } catch (RuntimeException e) {
            throw new MatrixException(e);
        } finally {
            boQueryIter.close();
        }

        return refProcessedBusResultList;
    }

    public static <M extends Map> List<List<M>> getDirectBusinessObjectsToBusinessObjects(Context iContext,
                                                                                            List<String> iBusIdList,
                                                                                            String iRelType,
                                                                                            String iBusType,
                                                                                            List<String> iBusAttributes) throws MatrixException {
        _logger.debug("Get from {} business objects of type {} connected forwardly by rel of type {}",iBusIdList,iBusType,iRelType);
        return (List) getDirectOrInverseBusinessObjectsToBusinessObjects(iContext,
                                                                  iBusIdList,
                                                                  iRelType,
                                                                  iBusType,
                                                                  iBusAttributes,
                                                                  true);
    }

    /**
     * Retrieve business object connected from the "from" end.
     * Please see {@link #getBusinessObject_fromRelationship} for further information
     * @param iContext      Matrix context
     * @param iRelId        Relationship id (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iBusType      Businessobject types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iAttributesNames    List of requested relationship attributes names. It can be empty.
     * @return a map containing the requested businessobjects data
     * @throws MatrixException
     */
    public static <M extends Map> M getFromBusinessObject_fromRelationship(Context iContext, String iRelId, String iBusType, List<String> iAttributesNames ) throws MatrixException {

        _logger.debug("Get business object of type {} connect by the from end of the rel {}",iBusType,iRelId);
        return (M) getBusinessObject_fromRelationship(iContext , iRelId, iBusType, iAttributesNames, "from");
    }

    /**
     * Retrieve business objects connected from the "from" end.
     * Please see {@link #getBusinessObjects_fromRelationships} for further information
     * @param iContext      Matrix context
     * @param iRelIdList        Relationship id (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iBusType      Businessobject types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iBusAttributes    List of requested business object attributes names. It can be empty.
     * @return a list of maps containing the requested businessobjects data
     * @throws MatrixException
     */
    public static <M extends Map> List<M> getFromBusinessObjects_fromRelationships(Context iContext,
                                                                                    List<String> iRelIdList,
                                                                                    String iBusType,
                                                                                    List<String> iBusAttributes ) throws MatrixException {

        _logger.debug("Get business object of type {} connect by the from end of the rel {}",iBusType,iRelIdList);
        return (List) getBusinessObjects_fromRelationships(iContext , iRelIdList, iBusType, iBusAttributes, "from");
    }

    /**
     * Retrieve business object of a specified type connected backwardly to another business object.
     * @param iContext      Matrix context
     * @param iBusId        Businessobject id (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iRelType      Relationship types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iBusType      Businessobject types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iAttributesNames  List of requested bus attributes names. It can be empty.
     * @return For each business object, a map of key value pairs of every business object attribute type requested
     * @throws MatrixException
     */
    public static <M extends Map> List<M> getInverseBusinessObjectToBusinessObjects(Context iContext,
                                                                                      String iBusId,
                                                                                      String iRelType,
                                                                                      String iBusType,
                                                                                      List<String> iAttributesNames) throws MatrixException {

        _logger.debug("Get from {} business object of type {} connected backwardly by rel of type {}",iBusId,iBusType,iRelType);
        List<String> iBusIdList = new ArrayList<>();
        iBusIdList.add(iBusId);
        List<List<Map<String, Object>>> vResultsBus = getDirectOrInverseBusinessObjectsToBusinessObjects(iContext,iBusIdList,iRelType,iBusType,iAttributesNames,false);
        if (vResultsBus.size()==1){
            return (List) vResultsBus.get(0);
        }else{
            return (List) new ArrayList<Map<String,Object>>();
        }
    }

    public static <M extends Map> List<List<M>> getInverseBusinessObjectsToBusinessObjects(Context iContext,
                                                                                             List<String> iBusIdList,
                                                                                             String iRelType,
                                                                                             String iBusType,
                                                                                             List<String> iAttributesNames) throws MatrixException {

        _logger.debug("Get from {} business objects of type {} connected backwardly by rel of type {}",iBusIdList,iBusType,iRelType);
        return (List) getDirectOrInverseBusinessObjectsToBusinessObjects(iContext,
                                                                   iBusIdList,
                                                                   iRelType,
                                                                   iBusType,
                                                                   iAttributesNames,
                                                                   false);
    }



    public static <M extends Map> List<List<M>> getPointedThroughPath_fromBusinessObject(Context iContext,
                                                                                           String iBusId,
                                                                                           String iPathType) throws MatrixException {
        _logger.debug("Get objects pointed by path of type {} from business object {}",iPathType,iBusId);
        List<String> iBusIdList = new ArrayList<>();
        iBusIdList.add(iBusId);
        Map<String,List<List<Map<String,Object>>>> vResultsBus = getPointedThroughPath_fromBusinessObjectsMap(iContext,iBusIdList,iPathType);
        if (vResultsBus.containsKey(iBusId)){
            return (List) vResultsBus.get(iBusId);
        }else{
            return (List) new ArrayList<List<Map<String,Object>>>();
        }
    }


    public static <M extends Map> List<List<List<M>>> getPointedThroughPath_fromBusinessObjects(Context iContext,
                                                                                                List<String> iBusIdList,
                                                                                                String iPathType) throws MatrixException {
        _logger.debug("Get objects pointed by path of type {} from business objects {}",iPathType,iBusIdList);
        StringList pathSelectList = new StringList();
        pathSelectList.add("paths[SemanticRelation].path.id");

        QueryIterator it = QueryParams
                .getParams()
                .setSubstitute(false)
                .setIds(new StringList(iBusIdList))
                .setSelectStatements(pathSelectList)
                .exec(iContext);

        String pathId;
        List<String> pathIdList= new ArrayList<>();
        HashMap<String,Integer> pathIndexList=new HashMap<>();
        BusinessObjectWithSelect result;
        try{
            int boCounter = 0;
            for(Iterator iterator = it.iterator();iterator.hasNext(); boCounter++)
            {
                result = (BusinessObjectWithSelect) iterator.next();
                StringList pathIdStringList = result.getSelectDataList("paths[SemanticRelation].path.id");
                if(pathIdStringList!=null){
                    for (Iterator pathIdIt = pathIdStringList.iterator();pathIdIt.hasNext();){
                        pathId=(String) pathIdIt.next();
                        pathIdList.add(pathId);
                        pathIndexList.put(pathId,boCounter);
                    }
                }
            }
        }catch (RuntimeException e){
            throw new MatrixException(e);
        }finally{
            it.close();
        }
        int doPathTypeFilter=0;
        String subPathType=null;
        if (iPathType.contains("SemanticRelation")){
            subPathType=iPathType.substring("SemanticRelation".length()+1);
            doPathTypeFilter=1;
        }
        StringList pathSelectList2 = new StringList();
        pathSelectList2.add("id");
        pathSelectList2.add("type");
        pathSelectList2.add("value");
        if (doPathTypeFilter!=0){
            pathSelectList2.add("attribute[RoleSemantics]");
        }
        List<List<List<Map<String,Object>>>> resultMap=new ArrayList<List<List<Map<String,Object>>>>();

        if (!pathIdList.isEmpty()) {

            PathWithSelectList listPathWithSelect = Path.getSelectPathData(iContext, pathIdList.toArray(new String[0]), pathSelectList2, false);

            for(int i=0; i<iBusIdList.size();i++){
                resultMap.add(new ArrayList<List<Map<String,Object>>>());
            }

            for(PathWithSelect pathWithSelect:listPathWithSelect){

                StringList pathIdStringList = (StringList) pathWithSelect.getSelectDataList("id");
                StringList typeStringList = pathWithSelect.getSelectDataList("type");
                StringList valueStringList = pathWithSelect.getSelectDataList("value");
                StringList roleStringList = null;
                if (doPathTypeFilter!=0) {
                    roleStringList = pathWithSelect.getSelectDataList("attribute[RoleSemantics]");
                }

                for(int i=0;null!=typeStringList && i<typeStringList.size();i++){
                    pathId=(String) pathIdStringList.get(i);
                    List<Map<String,Object>> businessObjectList = new ArrayList<Map<String,Object>>();
                    String refType = doPathTypeFilter!=0?(String) roleStringList.get(i):(String)typeStringList.get(i);

                    if(refType.equalsIgnoreCase(iPathType)||(doPathTypeFilter!=0&&refType.equalsIgnoreCase(subPathType))){
                        String [] record=((String)valueStringList.get(i)).split("\\^");
                        for (int j=1;j<record.length;j++){
                            String [] objStrType = record[j].split(",");
                            HashMap<String,Object> m = new HashMap<>(2);
                            m.put("physicalid", objStrType[2]);
                            m.put("logicalid", objStrType[3]);
                            m.put("majorid", objStrType[4]);
                            m.put("type", objStrType[1]);
                            m.put("proxystamp", objStrType[5]);
                            m.put("kind", BaseKind.fromString(objStrType[0]).toString());
                            businessObjectList.add(m);
                        }
                        resultMap.get(pathIndexList.get(pathId)).add(businessObjectList);
                    }

                }
            }
        }
        return (List) resultMap;

    }


    public static <M extends Map> Map<String, List<List<M>>> getPointedThroughPath_fromBusinessObjectsMap(Context iContext,
                                                                                           List<String> iBusIdList,
                                                                                           String iPathType) throws MatrixException {
        _logger.debug("Get objects pointed by path of type {} from business objects {}",iPathType,iBusIdList);
        StringList pathSelectList = new StringList();
        pathSelectList.add("paths[SemanticRelation].path.id");
        pathSelectList.add("physicalid");

        QueryIterator it = QueryParams
                .getParams()
                .setSubstitute(false)
                .setIds(new StringList(iBusIdList))
                .setSelectStatements(pathSelectList)
                .exec(iContext);

        HashMap<String, String> pathOwnerList=new HashMap<>();
        BusinessObjectWithSelect result;
        List<String> pathIdList= new ArrayList<>();
        try{
            int boCounter = 0;
            for(Iterator iterator = it.iterator();iterator.hasNext(); boCounter++)
            {
                result = (BusinessObjectWithSelect) iterator.next();
                StringList pathIdStringList = result.getSelectDataList("paths[SemanticRelation].path.id");

                if(pathIdStringList!=null){
                    for (int i=0;i<pathIdStringList.size();i++){
                        String pathId=(String) pathIdStringList.get(i);
                        pathIdList.add(pathId);
                        pathOwnerList.put(pathId,iBusIdList.get(boCounter));
                    }
                }
            }
        }catch (RuntimeException e){
            throw new MatrixException(e);
        }finally{
            it.close();
        }

        it.close();
        int doPathTypeFilter=0;
        String subPathType=null;
        if (iPathType.contains("SemanticRelation")){
            subPathType=iPathType.substring("SemanticRelation".length()+1);
            doPathTypeFilter=1;
        }
        StringList pathSelectList2 = new StringList();
        pathSelectList2.add("type");
        pathSelectList2.add("value");
        pathSelectList2.add("id");
        pathSelectList2.add("service");
        if (doPathTypeFilter!=0){
            pathSelectList2.add("attribute[RoleSemantics]");
        }
        Map<String, List<List<Map<String,Object>>>> resultMap = new HashMap<>();

        if (!pathIdList.isEmpty()) {

            PathWithSelectList listPathWithSelect = Path.getSelectPathData(iContext, pathIdList.toArray(new String[0]), pathSelectList2, false);

            for(int i=0; i<iBusIdList.size();i++){
                ArrayList<List<Map<String,Object>>> pointedPaths = new ArrayList<>();
                resultMap.put(iBusIdList.get(i), pointedPaths);
            }
            StringList pathIdStringList2;
            for(PathWithSelect pathWithSelect:listPathWithSelect){
                pathIdStringList2 = pathWithSelect.getSelectDataList("id");
                StringList typeStringList = pathWithSelect.getSelectDataList("type");
                StringList valueStringList = pathWithSelect.getSelectDataList("value");
                String serviceVal = pathWithSelect.getSelectData("service");
                StringList roleStringList = null;
                if (doPathTypeFilter!=0) {
                    roleStringList = pathWithSelect.getSelectDataList("attribute[RoleSemantics]");
                }
                List<Map<String,Object>> businessObjectList;
                for(int i=0;null!=typeStringList && i<typeStringList.size();i++){
                    businessObjectList = new ArrayList<Map<String,Object>>();
                    String pathId = (String) pathIdStringList2.get(i);
                    String refType = doPathTypeFilter!=0?(String) roleStringList.get(i):(String)typeStringList.get(i);
                    if(refType.equalsIgnoreCase(iPathType)||(doPathTypeFilter!=0&&refType.equalsIgnoreCase(subPathType))){
                        String [] record=((String)valueStringList.get(i)).split("\\^");
                        for (int j=1;j<record.length;j++){
                            String [] objStrType = record[j].split(",");
                            HashMap<String,Object> m = new HashMap<>(2);
                            m.put("physicalid", objStrType[2]);
                            m.put("logicalid", objStrType[3]);
                            m.put("majorid", objStrType[4]);
                            m.put("type", objStrType[1]);
                            m.put("proxystamp", objStrType[5]);
                            m.put("kind", BaseKind.fromString(objStrType[0]).toString());
                            if (serviceVal!=null && !serviceVal.isEmpty()){
                                m.put("service", serviceVal);
                            }
                            businessObjectList.add(m);
                        }
                        resultMap.get(pathOwnerList.get(pathId)).add(businessObjectList);
                    }

                }
            }
        }
        return (Map) resultMap;

    }

    public static void getPointedThroughAllPaths_fromBusinessObject(Context iContext,
                                                                                           String iBusId,
                                                                                           List<List<Map<String,Object>>> allPaths,
                                                                                           List<String> allSemantics) throws MatrixException {
        _logger.debug("Get objects pointed by all paths from business object {}",iBusId);
        StringList pathSelectList = new StringList();
        pathSelectList.add("paths[SemanticRelation].path.type");
        pathSelectList.add("paths[SemanticRelation].path.value");
        pathSelectList.add("physicalid");
        pathSelectList.add("paths[SemanticRelation].path.attribute[RoleSemantics]");
        String[] busIds = {iBusId};

        QueryIterator it = QueryParams
                .getParams()
                .setSubstitute(false)
                .setIds(new StringList(busIds))
                .setSelectStatements(pathSelectList)
                .exec(iContext);
        try {

            for (Iterator iterator = it.iterator(); iterator.hasNext(); ) {
                BusinessObjectWithSelect result = (BusinessObjectWithSelect) iterator.next();

                StringList pathStringList = result.getSelectDataList("paths[SemanticRelation].path.type");
                StringList valueStringList = result.getSelectDataList("paths[SemanticRelation].path.value");
                StringList roleStringList = result.getSelectDataList("paths[SemanticRelation].path.attribute[RoleSemantics]");
                if (roleStringList == null) continue;
                allSemantics.addAll(roleStringList.toList());
                for (int i = 0; null != pathStringList && i < pathStringList.size(); i++) {

                    List<Map<String, Object>> businessObjectList = new ArrayList<Map<String, Object>>();

                    String[] record = ((String) valueStringList.get(i)).split("\\^");
                    for (int j = 1; j < record.length; j++) {
                        String[] objStrType = record[j].split(",");
                        HashMap<String, Object> m = new HashMap<>(2);
                        m.put("physicalid", objStrType[2]);
                        m.put("logicalid", objStrType[3]);
                        m.put("majorid", objStrType[4]);
                        m.put("type", objStrType[1]);
                        m.put("proxystamp", objStrType[5]);
                        m.put("kind", BaseKind.fromString(objStrType[0]).toString());
                        businessObjectList.add(m);
                    }
                    allPaths.add(businessObjectList);
                }
            }
        } catch (RuntimeException e) {
            throw new MatrixException(e);
        } finally {
            it.close();
        }
        return;
    }

    /**
     * Return objects pointed to through a specified type of path, from the bus/rel objects pointing to the given objects.
     * @param iContext          Matrix context
     * @param iID               List of Bus/Rel IDs. (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iPointingPathKind     Either [RelKind] or [PathKind]
     * @param iPointingPathType     Type of Path shared by the given objects and the objects pointing on them.
     * @param iPointingPathRole  Type the pointing objects must be kind of. Null or empty means no filter.
     * @param iPointedPathType  Type of Path shared by the pointing objects and objects pointed by them.
     * @return      Returns business objects list and relationships list.
     * @throws MatrixException
     * @throws CommonWebException
     */

    public static <M extends Map> List<List<M>> getPointedThroughPath_fromPointingThroughPath_fromBusOrRel(Context iContext,
                                                                                                     List<String> iID,
                                                                                                     PathQuery.QueryKind iPointingPathKind,
                                                                                                     String iPointingPathType,
                                                                                                     String iPointingPathRole,
                                                                                                     String iPointedPathType
    ) throws MatrixException, CommonWebException {

        _logger.info("getPointedThroughPath_fromPointingThroughPath_fromBusOrRel");
        //########################################## BULK METHOD CALLS
        //Get objects pointing by a given path type, from specified business object
        List<Map<String, Object>> owners;
        owners = getPointingThroughPath_fromBusOrRel(iContext, iID, iPointingPathKind,iPointingPathType,iPointingPathRole);

        //########################################## BULK METHOD CALLS

        //Sort ids from either businessobjects (RPCs) or relationships (IRPCs)
        List<String> businessObjectPhysicalIds = new ArrayList<>();
        List<String> relationPhysicalId = new ArrayList<>();
        for(int i=0;i<owners.size();i++){
            Map<String,Object> owner = owners.get(i);

            if (owner.get("kind").equals(BaseKind.businessobject.toString())){
                businessObjectPhysicalIds.add((String) owner.get("physicalid"));
            }else{
                if (owner.get("kind").equals(BaseKind.connection.toString())){
                    relationPhysicalId.add((String) owner.get("physicalid"));
                }else {
                    throw new CommonWebException(CommonWebException.internal_ErrorCode, "Kind not supported");
                }
            }
        }

        List<List<Map<String, Object>>> returnQueryInfos = new ArrayList<>();


        if (!businessObjectPhysicalIds.isEmpty()){
            //Get objects pointed by specified path type, from objects returned by first step
            List<List<List<Map<String, Object>>>> pointedQueryInfos = getPointedThroughPath_fromBusinessObjects(iContext,
                    businessObjectPhysicalIds,
                    iPointedPathType);
            for(List<List<Map<String, Object>>> pointedQueryInfo:pointedQueryInfos)
                returnQueryInfos.addAll(pointedQueryInfo);
        }

        if (!relationPhysicalId.isEmpty()){
            //Get objects pointed by specified path type, on relationships returned by first step
            List<List<List<Map<String, Object>>>> pointedQueryInfos = getPointedThroughPath_fromRelationships(iContext,
                    relationPhysicalId,
                    iPointedPathType);
            for(List<List<Map<String, Object>>> pointedQueryInfo:pointedQueryInfos)
                returnQueryInfos.addAll(pointedQueryInfo);

        }

        return (List) returnQueryInfos;

    }


    public static <M extends Map> List<List<M>> getPointedThroughPath_fromRelationship(Context iContext,
                                                                                      String iRelId,
                                                                                      String iPathType) throws MatrixException {
        _logger.debug("Get objects pointed by path of type {} from relationship {}",iPathType,iRelId);
        List<String> iRelationshipIdList = new ArrayList<>();
        iRelationshipIdList.add(iRelId);
        Map<String,List<List<Map<String,Object>>>> vResultsRel = getPointedThroughPath_fromRelationshipsMap(iContext,iRelationshipIdList,iPathType);
        if (vResultsRel.containsKey(iRelId)){
            return (List) vResultsRel.get(iRelId);
        }else{
            return (List) new ArrayList<List<Map<String,Object>>>();
        }
    }

    /**
     * Get objects pointed by specified path type, from other relationships
     * @param iContext          Matrix context
     * @param iRelIdList        Relationship ids (Physical, Logical, Major, ExternalID/ContentUrl).
     * @param iPathType         Type of Path shared by a relationship and objects pointed by it.
     * @return                  Returns business objects list and relationships list.
     * @throws MatrixException
     */

    public static <M extends Map> List<List<List<M>>> getPointedThroughPath_fromRelationships(Context iContext,
                                                                                                 List<String> iRelIdList,
                                                                                                 String iPathType
    ) throws MatrixException {

        _logger.debug("Get objects pointed by path of type {} from relationship {}",iPathType,iRelIdList);
        int doPathTypeFilter=0;
        String subPathType=null;
        if (iPathType.contains("SemanticRelation")){
            subPathType=iPathType.substring("SemanticRelation".length()+1);
            doPathTypeFilter=1;
        }
        StringList pathSelectList = new StringList();
        pathSelectList.add("paths[SemanticRelation].path.type");
        pathSelectList.add("paths[SemanticRelation].path.value");
        if (doPathTypeFilter!=0){
            pathSelectList.add("paths[SemanticRelation].path.attribute[RoleSemantics]");
        }

        RelationshipQueryIterator it = RelationshipQueryParams
                .getParams()
                .setSubstitute(false)
                .setIds(new StringList(iRelIdList.toArray(new String[0])))
                .setSelectStatements(pathSelectList)
                .exec(iContext);

        RelationshipWithSelect relWithSel;
        List<List<List<Map<String,Object>>>> resultMaps=new ArrayList<List<List<Map<String,Object>>>>();

        try{
            for(Iterator iterator = it.iterator();iterator.hasNext();)
            {
                relWithSel = (RelationshipWithSelect) iterator.next();

                StringList pathStringList = relWithSel.getSelectDataList("paths[SemanticRelation].path.type");
                StringList valueStringList = relWithSel.getSelectDataList("paths[SemanticRelation].path.value");
                StringList roleStringList = null;
                if (doPathTypeFilter!=0) {
                    roleStringList = relWithSel.getSelectDataList("paths[SemanticRelation].path.attribute[RoleSemantics]");
                }

                List<List<Map<String,Object>>> pathList = new ArrayList<List<Map<String,Object>>>();

                for(int i=0;null!=pathStringList && i<pathStringList.size();i++){

                    List<Map<String,Object>> currentPath = new ArrayList<Map<String,Object>>();

                    String refType = doPathTypeFilter!=0?(String) roleStringList.get(i):(String)pathStringList.get(i);
                    if(refType.equalsIgnoreCase(iPathType)||(doPathTypeFilter!=0&&refType.equalsIgnoreCase(subPathType))){
                        String [] record=((String)valueStringList.get(i)).split("\\^");
                        for (int j=1;j<record.length;j++){

                            String [] objStrType = record[j].split(",");
                            HashMap<String,Object> m = new HashMap<>(2);
                            m.put("physicalid", objStrType[2]);
                            m.put("type", objStrType[1]);
                            m.put("kind", BaseKind.fromString(objStrType[0]).toString());
                            currentPath.add(m);
                        }

                        pathList.add(currentPath);


                    }

                }
                resultMaps.add(pathList);
            }
        }catch (RuntimeException e){
            throw new MatrixException(e);
        }finally{
        it.close();
        }
        return (List) resultMaps;

    }


    /**
     * Get objects pointed by specified path type, from other relationships
     * @param iContext          Matrix context
     * @param iRelIdList        Relationship ids (Physical, Logical, Major, ExternalID/ContentUrl).
     * @param iPathType         Type of Path shared by a relationship and objects pointed by it.
     * @return                  Returns, for each relationship physical id, the lists of objects pointed by its paths.
     * @throws MatrixException
     */

    public static <M extends Map> Map<String,List<List<M>>> getPointedThroughPath_fromRelationshipsMap(Context iContext,
                                                                                               List<String> iRelIdList,
                                                                                               String iPathType
    ) throws MatrixException {

        _logger.debug("Get objects pointed by path of type {} from relationship {}",iPathType,iRelIdList);
        Map<String, Map<String, List<Map<String, Object>>>> pathsInfo = getPaths_fromRelationshipsMap(iContext, iRelIdList, iPathType);
        Map<String,List<List<Map<String,Object>>>> resultMaps = new HashMap<>();

        for (Map.Entry<String, Map<String, List<Map<String, Object>>>> currentRelPathInfo:pathsInfo.entrySet()){
            Map<String, List<Map<String, Object>>> pathObjects = currentRelPathInfo.getValue();
            List<List<Map<String, Object>>> currenRelPathPointedObjectsInfo = new ArrayList<>();
            for(Map.Entry<String, List<Map<String, Object>>> objectInfoForPathInfoEntry:pathObjects.entrySet()){
                List<Map<String, Object>> currentPathPointedObjectsInfo = objectInfoForPathInfoEntry.getValue();
                currenRelPathPointedObjectsInfo.add(currentPathPointedObjectsInfo);
            }


            resultMaps.put(currentRelPathInfo.getKey(),currenRelPathPointedObjectsInfo);
        }
        return (Map) resultMaps;

    }





    /**
     * Get objects pointed by specified path type, from other relationships
     * @param iContext          Matrix context
     * @param iRelIdList        Relationship ids (Physical, Logical, Major, ExternalID/ContentUrl).
     * @param iPathType         Type of Path shared by a relationship and objects pointed by it.
     * @return                  Returns, for each relationship physical id, the objects pointed by each of its paths, keyed by path id.
     * @throws MatrixException
     */

    public static <M extends Map> Map<String,Map<String,List<M>>> getPaths_fromRelationshipsMap(Context iContext,
                                                                                                     List<String> iRelIdList,
                                                                                                     String iPathType
    ) throws MatrixException {

        _logger.debug("Get objects pointed by path of type {} from relationship {}",iPathType,iRelIdList);
        int doPathTypeFilter=0;
        String subPathType=null;
        if (iPathType.contains("SemanticRelation")){
            subPathType=iPathType.substring("SemanticRelation".length()+1);
            doPathTypeFilter=1;
        }
        StringList pathSelectList = new StringList();
        pathSelectList.add("paths[SemanticRelation].path.type");
        pathSelectList.add("paths[SemanticRelation].path.value");
        pathSelectList.add("paths[SemanticRelation].path.id");
        pathSelectList.add("physicalid");
        pathSelectList.add("paths[SemanticRelation].path.service");
        if (doPathTypeFilter!=0){
            pathSelectList.add("paths[SemanticRelation].path.attribute[RoleSemantics]");
        }

        RelationshipQueryIterator it = RelationshipQueryParams
                .getParams()
                .setSubstitute(false)
                .setIds(new StringList(iRelIdList.toArray(new String[0])))
                .setSelectStatements(pathSelectList)
                .exec(iContext);

        RelationshipWithSelect relWithSel;
        Map<String,Map<String,List<Map<String,Object>>>> resultMaps=new HashMap<>();

        try{
            for(Iterator iterator = it.iterator();iterator.hasNext();)
            {
                relWithSel = (RelationshipWithSelect) iterator.next();

                StringList pathStringList = relWithSel.getSelectDataList("paths[SemanticRelation].path.type");
                StringList valueStringList = relWithSel.getSelectDataList("paths[SemanticRelation].path.value");
                StringList idStringList = relWithSel.getSelectDataList("paths[SemanticRelation].path.id");
                String physicalId = relWithSel.getSelectData("physicalid");
                StringList serviceValList = relWithSel.getSelectDataList("paths[SemanticRelation].path.service");
                StringList roleStringList = null;
                if (doPathTypeFilter!=0) {
                    roleStringList = relWithSel.getSelectDataList("paths[SemanticRelation].path.attribute[RoleSemantics]");
                }

                Map<String,List<Map<String,Object>>> pathList = new HashMap<>();
                List<Map<String,Object>> pathValueList;

                for(int i=0;null!=pathStringList && i<pathStringList.size();i++){

                    pathValueList = new ArrayList<>();
                    String serviceVal = (null != serviceValList && i < serviceValList.size()) ? (String) serviceValList.get(i) : null;

                    String refType = doPathTypeFilter!=0?(String) roleStringList.get(i):(String)pathStringList.get(i);
                    if(refType.equalsIgnoreCase(iPathType)||(doPathTypeFilter!=0&&refType.equalsIgnoreCase(subPathType))){
                        String [] record=((String)valueStringList.get(i)).split("\\^");
                        for (int j=1;j<record.length;j++){

                            String [] objStrType = record[j].split(",");
                            HashMap<String,Object> m = new HashMap<>(2);
                            m.put("physicalid", objStrType[2]);
                            m.put("logicalid", objStrType[3]);
                            m.put("majorid", objStrType[4]);
                            m.put("type", objStrType[1]);

                            m.put("proxystamp", objStrType[5]);
                            m.put("kind", BaseKind.fromString(objStrType[0]).toString());
                            if (serviceVal!=null && !serviceVal.isEmpty()){
                                m.put("service", serviceVal);
                            }
                            pathValueList.add(m);
                        }

                        pathList.put((String)idStringList.get(i),pathValueList);


                    }

                }
                resultMaps.put(physicalId,pathList);
            }
        }catch (RuntimeException e){
            throw new MatrixException(e);
        }finally{
            it.close();
        }
        return (Map) resultMaps;

    }


    /**
     * Return bus/rel objects pointing to a given object, of specified type.
     * @param iContext          Matrix context
     * @param iID               List of Bus/Rel IDs. (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iPathQueryKind     Either [RelKind] or [PathKind]
     * @param iPathType         Type of Relationship or Path shared by a business object and objects pointing on it.
     * @param iPathTypeCritName  Type the pointing objects must be kind of. Null or empty means no filter.
     * @return a List of maps describing the objects pointing on iID through iPathType
     * @throws MatrixException
     */

    public static <M extends Map> List<M> getPointingThroughPath_fromBusOrRel(Context iContext,
                                                                               List<String> iID,
                                                                               PathQuery.QueryKind iPathQueryKind,
                                                                               String iPathType,
                                                                               String iPathTypeCritName
    ) throws MatrixException {

        _logger.debug("Get objects pointing by path of type {} on the rels/bus {}",iPathType,iID);

        StringList selectStatementsList = new StringList();
        selectStatementsList.add("owner.physicalid");
        selectStatementsList.add("owner.type.admintype");
        selectStatementsList.add("owner.type");
        selectStatementsList.add("owner.logicalid");
        selectStatementsList.add("owner.majorid");

        selectStatementsList.add("owner.from.physicalid");
        selectStatementsList.add("owner.from.type");
        selectStatementsList.add("owner.to.physicalid");
        selectStatementsList.add("owner.to.type");

        PathQuery iQuery = new PathQuery();

        iQuery.setCriterion(iPathQueryKind, iID);

        if (iPathTypeCritName!=null && !iPathTypeCritName.isEmpty()) {
            String vaultPattern = "";
            Set<String> vaultsList = new HashSet<>();
            vaultsList.add(iPathTypeCritName);
            try {
                vaultPattern = UtilsForCommonFactories.retrieveVaultPattern(iContext, vaultsList);
            } catch (CommonWebException e) {
                throw new MatrixException(e);
            }
            iQuery.setVaultPattern(vaultPattern);
        }

        _logger.debug("pathQueryKind : {}",iPathQueryKind.toString());
        _logger.debug("physicalids : {}",iID.toString());

        StringBuilder pathTypeFilter=null;
        if (null!=iPathType) {
            if (iPathType.contains("SemanticRelation")) {
                String pathSubType = iPathType.substring("SemanticRelation".length() + 1);
                iQuery.setPathType("SemanticRelation");
                pathTypeFilter = new StringBuilder("attribute[RoleSemantics]=='").append(pathSubType).append('\'');
            } else {
                iQuery.setPathType(iPathType);
            }
        }

        if (null != pathTypeFilter) {
            iQuery.setWhereExpression(pathTypeFilter.toString());
        }

        _logger.debug("where clause : {}",pathTypeFilter);

        PathQueryIterator pit = iQuery.getIterator(iContext, selectStatementsList,(short)0,null,false);
        List<Map<String,Object>> resultList = new ArrayList<>();
        try {
        if (pit.hasNext()){
            while (pit.hasNext()) {
                PathWithSelect ob = (PathWithSelect)pit.next();

                String objectPhysicalId = ob.getSelectData("owner.physicalid");
                String objAdminType = ob.getSelectData("owner.type.admintype");
                String objectType = ob.getSelectData("owner.type");
                String objectLogicalId = ob.getSelectData("owner.logicalid");
                String objectMajorId = ob.getSelectData("owner.majorid");

                if (iPathTypeCritName!=null && !iPathTypeCritName.isEmpty()) {
                    // Skip owners whose type is not kind of the requested type
                    IPLMDictionaryPublicItf dicIntf = (new IPLMDictionaryPublicFactory()).getDictionary();
                    IPLMDictionaryPublicEntityItf busTypeCrit = dicIntf.getClass(iContext, objectType);

                    if (objAdminType.equals("relationship")){
                        busTypeCrit=dicIntf.getRelationClass(iContext,objectType);
                    }

                    if (busTypeCrit==null) {
                        IPLMDictionaryCoreClassItf busTypeCrit2 = _coreDictionary.getClass(iContext, objectType);

                        if (busTypeCrit2==null || !busTypeCrit2.isKindOf(iContext, iPathTypeCritName)) {
                            continue;
                        }
                    }else if (!busTypeCrit.isKindOf(iContext, iPathTypeCritName)) {
                        continue;
                    }
                }

                HashMap<String,Object> m = new HashMap<>();
                m.put("physicalid", objectPhysicalId);
                m.put("type", objectType);
                m.put("logicalid", objectLogicalId);
                m.put("majorid", objectMajorId);

                m.put("kind", BaseKind.fromString(objAdminType).toString());

                //########SPE for relationship = IRPC
                if (objAdminType.equals("type")){
                    m.put("kind", BaseKind.businessobject.toString());
                }else if (objAdminType.equals("relationship")){
                    m.put("kind", BaseKind.connection.toString());
                    String isolatedrelfromobjectPhysicalId = ob.getSelectData("owner.from.physicalid");
                    String isolatedrelfromobjectType = ob.getSelectData("owner.from.type");
                    String isolatedreltoobjectPhysicalId = ob.getSelectData("owner.to.physicalid");
                    String isolatedreltoobjectType = ob.getSelectData("owner.to.type");
                    m.put("from.physicalid", isolatedrelfromobjectPhysicalId);
                    m.put("from.type", isolatedrelfromobjectType);
                    m.put("from.kind", BaseKind.businessobject);
                    m.put("to.physicalid", isolatedreltoobjectPhysicalId);
                    m.put("to.type", isolatedreltoobjectType);
                    m.put("to.kind", BaseKind.businessobject);
                }
                //########SPE

                resultList.add(m);
            }
        }
        } finally {
            pit.close();
        }
        return (List) resultList;

    }

    public static <M> List<List<M>> getPointingThroughPath_fromBusOrRel_Bulk(Context context,
                                                                             List<List<String>> listOfphysicalids,
                                                                             String pathSRType, boolean prefix) throws CommonWebException, MatrixException {
        List<List<Map<String, Object>>> result = new ArrayList<>();
        Set<String> roles = new HashSet<>();
        for (List<String> physicalids:listOfphysicalids) {
            result.add(new ArrayList<>());
            if (null != physicalids && !physicalids.isEmpty()) {
                // LastPIDAndRoles contains last pid in the path and role
                roles.add(physicalids.get(physicalids.size() - 1) + "|" + pathSRType);
            } else {
                throw new CommonWebException(
                        "[:NavigationTemplates:getPointingThroughPath_fromBusOrRel_Bulk] listOfphysicalids shouldn't be null or empty");
            }
        }
        List<String> attrToReturn = new ArrayList<>();
        attrToReturn.add("owner.type.admintype");
        attrToReturn.add("owner.type");
        attrToReturn.add("owner.logicalid");
        attrToReturn.add("owner.majorid");
        attrToReturn.add("owner.from.physicalid");
        attrToReturn.add("owner.from.type");
        attrToReturn.add("owner.to.physicalid");
        attrToReturn.add("owner.to.type");
        List<PathQueryIterator> iteratorList = getSRsFromLastPIDAndRole(context, roles,
                attrToReturn);

        try {
        for (PathQueryIterator pathQueryIterator : iteratorList) {

            while (pathQueryIterator.hasNext()) {
                PathWithSelect ob = (PathWithSelect) pathQueryIterator.next();
                String ownerPhysicalid = ob.getSelectData("owner.physicalid");
                String ownerAdminType = ob.getSelectData("owner.type.admintype");
                String ownerType = ob.getSelectData("owner.type");
                String ownerLogicalid = ob.getSelectData("owner.logicalid");
                String ownerMajorid = ob.getSelectData("owner.majorid");
                String elementPidsValue = ob.getSelectData("element.physicalid");
                String[] elementPids = elementPidsValue.split("\u0007");
                boolean trouve = false;
                List<Integer> ownerFoundIndexList = new ArrayList<>();
                int curIndex = 0;
                for(List<String> physicalids :listOfphysicalids){
                    if (prefix && null != elementPids && elementPids.length == physicalids.size()) {
                        boolean allmatch = true;
                        int checkIndex = 0;
                        for (String elementId : physicalids) {
                            if (!elementId.equals(elementPids[checkIndex])) {
                                allmatch = false;
                                break;
                            }
                            checkIndex += 1;
                        }
                        if (allmatch) {
                            trouve = true;
                            ownerFoundIndexList.add(curIndex);
                        }
                    } else if (!prefix && null != elementPids && elementPids.length >= physicalids.size()) {
                        boolean allmatch = true;
                        int startCheckIndex = 0;
                        for (int reverseIndex = physicalids.size() - 1; reverseIndex >= 0; reverseIndex--) {
                            if (!physicalids.get(reverseIndex).equals(elementPids[elementPids.length - 1 - startCheckIndex])) {
                                allmatch = false;
                                break;
                            }
                            startCheckIndex += 1;
                        }
                        if (allmatch) {
                            trouve = true;
                            ownerFoundIndexList.add(curIndex);
                        }
                    }
                    curIndex++;
                }
                if (trouve) {
                    Map<String, Object> currentOject = new HashMap<>();
                    currentOject.put("physicalid", ownerPhysicalid);
                    currentOject.put("type", ownerType);
                    currentOject.put("logicalid", ownerLogicalid);
                    currentOject.put("majorid", ownerMajorid);
                    currentOject.put("kind", "".equals(ownerAdminType) ? "" : BaseKind.fromString(ownerAdminType).toString());

                    //########SPE for relationship = IRPC
                    if (ownerAdminType.equals("type")) {
                        currentOject.put("kind", BaseKind.businessobject.toString());
                    } else if (ownerAdminType.equals("relationship")) {
                        currentOject.put("kind", BaseKind.connection.toString());
                        String isolatedrelfromobjectPhysicalId = ob.getSelectData("owner.from.physicalid");
                        String isolatedrelfromobjectType = ob.getSelectData("owner.from.type");
                        String isolatedreltoobjectPhysicalId = ob.getSelectData("owner.to.physicalid");
                        String isolatedreltoobjectType = ob.getSelectData("owner.to.type");
                        currentOject.put("from.physicalid", isolatedrelfromobjectPhysicalId);
                        currentOject.put("from.type", isolatedrelfromobjectType);
                        currentOject.put("from.kind", BaseKind.businessobject);
                        currentOject.put("to.physicalid", isolatedreltoobjectPhysicalId);
                        currentOject.put("to.type", isolatedreltoobjectType);
                        currentOject.put("to.kind", BaseKind.businessobject);
                    }
                    for(int i: ownerFoundIndexList){
                        result.get(i).add(currentOject);
                    }
                    //########SPE
                }
            }
        }
        } finally {
            for (PathQueryIterator pathQueryIterator : iteratorList) {
                pathQueryIterator.close();
            }
        }

        return (List) result;

    }


    /**
     * Retrieve relationship -from,and - to connected to a business object, of specified type, from specified end.
     * @param iContext      Matrix context
     * @param iId       Businessobject id (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iRelType      Relationship types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iAttributesNames    List of requested relationship attributes names. It can be empty.
     * @param iEnd      "from" or "to" end
     * @return a list of maps associating value to each requested key (Map[0]=first relationship)
     * @throws MatrixException
     */
    private static List<Map<String, Object>> getRelationships_fromBusinessObject(Context iContext, String iId, String iRelType, List<String> iAttributesNames,String iEnd) throws MatrixException {
        StringList selectStmts = buildSelectStatements(iAttributesNames,iRelType,iEnd);
        QueryIterator boQueryIter = QueryParams.getParams()
                .setIds( new StringList(Arrays.asList(iId)))
                .setSelectStatements( selectStmts)
                .setSubstitute( false )
                .exec( iContext );
        List<Map<String,Object>> result = null;
        int busSize = -1;

        BusinessObjectWithSelect currentBo = null;
        try {
            for (Iterator busIterator = boQueryIter.iterator(); busIterator.hasNext();) {
                currentBo = (BusinessObjectWithSelect) busIterator.next();
            }
        }catch (RuntimeException e){
            throw new MatrixException(e);
        }finally {
            boQueryIter.close();
        }

        boolean firstAttr=true;
        for (String currentAttr:iAttributesNames){
            StringList busAttributeResult = currentBo.getSelectDataList(buildAttributeSelectable(currentAttr,iRelType,iEnd));
            if (busAttributeResult!=null){
                if (null == result){
                    busSize = busAttributeResult.size();
                    result = new ArrayList<Map<String,Object>>(busSize);
                }
                for(int r=0;r<busSize;r++){
                    Map<String, Object> resultMap = null;
                    if (firstAttr){
                        resultMap = new HashMap<>(iAttributesNames.size());
                        result.add(resultMap);
                    }else {
                        resultMap = result.get(r);
                    }
                    String attrValue = (String) busAttributeResult.get(r);
                    _logger.debug("for relationship number {}, {}:{}",r,currentAttr,attrValue);

                    if (currentAttr.equals("kind")){
                        resultMap.put(currentAttr, BaseKind.fromString(attrValue).toString());
                    }else {
                        resultMap.put(currentAttr, attrValue);
                    }
                }
                firstAttr=false;
            }
        }
        if (result==null){
            result = new ArrayList<Map<String,Object>>();
        }
        return result;
    }

    private static List<List<Map<String,Object>>> getRelationships_fromBusinessObjects(Context iContext,
                                                                                       List<String> iIdList,
                                                                                       String iRelType,
                                                                                       List<String> iAttributesNames,
                                                                                       String iEnd) throws MatrixException {

        //RELATIONSHIP CONNECTED TO BO
        StringList selectStmtsOnBus = buildSelectStatements(new ArrayList(MdConstants.compute_MIB_ID()),iRelType,iEnd);
        _logger.debug("getRelationships_fromBusinessObjects: print selectStmtsOnBus: {}",selectStmtsOnBus);
        QueryIterator busQueryIter =  QueryParams.getParams()
                .setIds(new StringList(iIdList))
                .setSelectStatements(selectStmtsOnBus)
                .setSubstitute(false)
                .exec(iContext);

        StringList relFromBusList = new StringList();
        int currentBo = 0;
        Integer[] pathsNB = new Integer[iIdList.size()];
        try {
            for (Iterator iterator = busQueryIter.iterator(); iterator.hasNext(); ) {
                BusinessObjectWithSelect boWithSel = (BusinessObjectWithSelect) iterator.next();

                StringList currentBoRelation = boWithSel.getSelectDataList((String) selectStmtsOnBus.get(0));
                _logger.debug("getRelationships_fromBusinessObjects: relship pid: {}",currentBoRelation);
                StringList contentUrlList = null;
                StringList attachedBranchList = null;
                if (MdConstants.isMIBActivated()) {
                    contentUrlList = boWithSel.getSelectDataList((String) selectStmtsOnBus.get(1));
                    attachedBranchList = boWithSel.getSelectDataList((String) selectStmtsOnBus.get(2));
                }
                    if (null != contentUrlList) {

                        for(int i=0; i<contentUrlList.size();i++ ){
                            contentUrlList.set(i, contentUrlList.get(i)+ "/" +attachedBranchList.get(i));
                        }

                        relFromBusList.addAll((matrix.util.List) contentUrlList);
                        pathsNB[currentBo] = contentUrlList.size();
                    } else{

                        if (null != currentBoRelation) {
                            relFromBusList.addAll((matrix.util.List) currentBoRelation);
                            pathsNB[currentBo] = currentBoRelation.size();
                        } else {
                            pathsNB[currentBo] = 0;
                        }


                    }
                    currentBo++;

            }
        } catch (RuntimeException e) {
            throw new MatrixException(e);
        } finally {
            busQueryIter.close();
        }

        //get relInfos
        StringList selectStmtsOnRel = buildSimpleSelectStatements(iAttributesNames);
        _logger.debug("getRelationships_fromBusinessObjects: print selectStmtsOnRel: {}",selectStmtsOnRel);
        RelationshipQueryIterator relQueryIter = RelationshipQueryParams.getParams()
                .setIds( new StringList(relFromBusList.toArray(new String[0])))
                .setSelectStatements(selectStmtsOnRel)
                .setSubstitute(false)
                .exec(iContext);

        Iterator relIt = relQueryIter.iterator();

        // in the same order as the input id list

        List<List<Map<String, Object>>> refOutputResultList;

        refOutputResultList = new ArrayList<>(currentBo);

        int i1 = 0;
        int i2 = 0;
        List<Map<String, Object>> tempResult = null;
        // adding dummies to be sure to have same size between result list and input list
        for( ; i1 <pathsNB.length && pathsNB[i1]==0;i1++){
            refOutputResultList.add(new ArrayList<Map<String, Object>>());
        }


        while (relIt.hasNext()){
            for( ; i1 <pathsNB.length && pathsNB[i1]==0;i1++){
                refOutputResultList.add(new ArrayList<Map<String, Object>>());
            }

            if (pathsNB[i1]!=0 && null==tempResult) tempResult = new ArrayList<>();
            RelationshipWithSelect relWithSel = (RelationshipWithSelect) relIt.next();
            Map<String,Object> processedRelResultList = new HashMap<>();
            for(String attribute:iAttributesNames){
                String attributeValue = (String) relWithSel.getSelectData(buildSimpleAttributeSelectable(attribute));
                if (attributeValue!=null && !attributeValue.equals("")) {
                    _logger.debug("getRelationships_fromBusinessObjects: relAttributeName: {}",attribute);
                    _logger.debug("getRelationships_fromBusinessObjects: attributeValue: {}",attributeValue);
                    if (attribute.equals("kind")){
                        processedRelResultList.put(attribute, BaseKind.fromString(attributeValue).toString());
                    }else{
                        processedRelResultList.put(attribute, attributeValue);
                    }
                }
            }

            tempResult.add(processedRelResultList);
            i2++;
            if (i2>=pathsNB[i1]) {
                i1++;
                i2=0;
                refOutputResultList.add(tempResult);
                tempResult=null;
            }
        }

        relQueryIter.close();

        // adding dummies to be sure to have same size between result list and input list
        for( ; i1 <pathsNB.length && pathsNB[i1]==0;i1++){
            refOutputResultList.add(new ArrayList<Map<String, Object>>());
        }
        return refOutputResultList;
    }

    public static <M extends Map> List<M> getRelationshipsFrom_fromBusinessObject(Context iContext,
                                                                                    String iId,
                                                                                    String iRelType,
                                                                                    List<String> iAttributesNames) throws MatrixException {
        _logger.debug("Get from {}, the rel type {} connected forwardly ",iId,iRelType);
        return (List) getRelationships_fromBusinessObject(iContext,iId,iRelType,iAttributesNames,"from");
    }

    public static <M extends Map> List<List<M>> getRelationshipsFrom_fromBusinessObjects(Context iContext,
                                                                                          List<String> iIdList,
                                                                                          String iRelType,
                                                                                          List<String> iAttributesNames) throws MatrixException {
        _logger.debug("Get from {}, the rel type {} connected forwardly ",iIdList,iRelType);
        return (List) getRelationships_fromBusinessObjects(iContext,iIdList,iRelType,iAttributesNames,"from");
    }

    public static <M extends Map> List<M> getRelationshipsTo_fromBusinessObject(Context iContext,
                                                                                  String iId,
                                                                                  String iRelType,
                                                                                  List<String> iAttributesNames) throws MatrixException {
        _logger.debug("Get from {}, the rel type {} connected backwardly ",iId,iRelType);
        return (List) getRelationships_fromBusinessObject(iContext,iId,iRelType,iAttributesNames,"to");
    }

    public static <M extends Map> List<List<M>> getRelationshipsTo_fromBusinessObjects(Context iContext,
                                                                                        List<String> iIdList,
                                                                                        String iRelType,
                                                                                        List<String> iAttributesNames) throws MatrixException {
        _logger.debug("Get from {}, the rel type {} connected backwardly ",iIdList,iRelType);
        return (List) getRelationships_fromBusinessObjects(iContext,iIdList,iRelType,iAttributesNames,"to");
    }

    /**
     * Retrieve business object connected to the "to" end.
     * Please see {@link #getBusinessObject_fromRelationship} for further information
     * @param iContext      Matrix context
     * @param iRelId        Relationship id (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iBusType      Businessobject types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iAttributesNames    List of requested relationship attributes names. It can be empty.
     * @return a map containing the requested businessobjects data
     * @throws MatrixException
     */
    public static <M extends Map> M getToBusinessObject_fromRelationship(Context iContext,
                                                                          String iRelId, String iBusType,
                                                                          List<String> iAttributesNames) throws MatrixException {
        _logger.debug("Get business object of type {} connect by the to end of the rel {}",iBusType,iRelId);
        return (M) getBusinessObject_fromRelationship(iContext , iRelId, iBusType, iAttributesNames, "to");
    }

    /**
     * Retrieve business objects connected to the "to" end.
     * Please see {@link #getBusinessObjects_fromRelationships} for further information
     * @param iContext      Matrix context
     * @param iRelIdList        Relationship id (Physical, Logical, Major, ExternalID/ContentUrl)
     * @param iBusType      Businessobject types to filter with. Can be$*. Leave it empty to get everything in one call.
     * @param iBusAttributes    List of requested business object attributes names. It can be empty.
     * @return a list of maps containing the requested businessobjects data
     * @throws MatrixException
     */
    public static <M extends Map> List<M> getToBusinessObjects_fromRelationships(Context iContext,
                                                                                  List<String> iRelIdList, String iBusType,
                                                                                  List<String> iBusAttributes) throws MatrixException {
        _logger.debug("Get business object of type {} connect by the to end of the rel {}",iBusType,iRelIdList);
        return (List) getBusinessObjects_fromRelationships(iContext , iRelIdList, iBusType, iBusAttributes, "to");
    }


    /**
     * Service permettant de naviguer en partant de la liste {@code iListOfListOfPIDs} des bus/rel
     * vers les objets pointes par les connexions (IRPC) qui les referencent.
     * @param iContext
     * @param iListOfListOfPIDs
     * @param iFilter
     * @param iPathSRType
     * @param iPointedPathType
     * @return pour chaque cle (concatenation des PIDs d'une liste d'entree), la liste des objets pointes
     * @throws MatrixException
     * @throws Exception 
     */
    public static <M extends Map> Map<String, List<List<M>>> NavigateFromPIDs_ToPIDS_ThroughIRPCConnection(Context iContext,
            List<List<String>> iListOfListOfPIDs, String iFilter, String iPathSRType, String iPointedPathType) throws MatrixException, Exception {

        _logger.entry(iListOfListOfPIDs);

        Map<String, List<List<Map<String,Object>>>>  opResult = new HashMap<>();
                
       try {
           // Etape 1 : on cherche les IRPC connectes au {@code BusinessObject}
           List<String> lLastConnectionPIDs = new ArrayList<>();
           List<String> lKeys = new ArrayList<>();
           // Les resultats; Map<PID d'un des {@code BusinessObject} point de depart, List des {@Map<String,Object>}
            Map<String, List<String>> lAssociatedKeyToPIDObjectConnected = new HashMap<>();
            _logger.debug("[NavigationTemplates::NavigateFromPIDs_ToPIDS_ThroughIRPCConnection]: get connexions from input PIDs");
            _logger.trace("[NavigationTemplates::NavigateFromPIDs_ToPIDS_ThroughIRPCConnection]: input PIDs: {}", iListOfListOfPIDs);
            List<List<Map<String, Object>>> lListOfListOfObjects
                    = getPointingThroughPath_fromBusOrRel_Bulk(iContext,
                            iListOfListOfPIDs, iPathSRType, true);
            for (List<String> lTemp : iListOfListOfPIDs) {
                String lK = "";

                for (String k : lTemp) {
                    lK += k;
                }

                lKeys.add(lK);

            }
            int lIndexKey = 0;
            for (List<Map<String, Object>> lList:lListOfListOfObjects) {
            String lKey = lKeys.get(lIndexKey);

                for (Map<String, Object> lItem : lList) {
                    String lConnectionPID = (String) lItem.get("physicalid");

                        List<String> lTempList;
                        if (lAssociatedKeyToPIDObjectConnected.containsKey(lKey)) {
                            lTempList = lAssociatedKeyToPIDObjectConnected.get(lKey);
                        } else {
                            lTempList = new ArrayList<>();
                        }
                        lTempList.add(lConnectionPID);

                        lAssociatedKeyToPIDObjectConnected.put(lKey, lTempList);
                        _logger.trace("[NavigationTemplates::NavigateFromPIDs_ToPIDS_ThroughIRPCConnection]: connexion PID: {}", lConnectionPID);
                        if (!lLastConnectionPIDs.contains(lConnectionPID)) {
                            lLastConnectionPIDs.add(lConnectionPID);
                    }

                }
                lIndexKey++;
            }
            // Etape 2 : on récupère les objets autres que IRPC connectes aux IRPC (Route, BusinessInterface, etc.)
            _logger.debug("[NavigationTemplates::NavigateFromPIDs_ToPIDS_ThroughIRPCConnection]: get pointed objects");
            Map<String, List<List<Map<String, Object>>>> lPointedResult_fromIRPC
                    = getPointedThroughPath_fromBusinessObjectsMap(iContext,
                            lLastConnectionPIDs, iPointedPathType);
            for (String lLocalKey : lKeys) {
                List<List<Map<String, Object>>> lListToBind = new ArrayList<>();
                if (opResult.containsKey(lLocalKey)) {
                    lListToBind = opResult.get(lLocalKey);                        
            }

                if (lAssociatedKeyToPIDObjectConnected.containsKey(lLocalKey)) {
                    List<String> lTempListOfConnexionPIDs = lAssociatedKeyToPIDObjectConnected.get(lLocalKey);
                    if (lTempListOfConnexionPIDs != null && !lTempListOfConnexionPIDs.isEmpty()) {
                        for (String lConnexionPIDs : lTempListOfConnexionPIDs) {
                            List<List<Map<String, Object>>> lConnectedPIDs = lPointedResult_fromIRPC.get(lConnexionPIDs);
                            if (lConnectedPIDs != null && !lConnectedPIDs.isEmpty()) {
                                for (List<Map<String, Object>> lConnectedPID : lConnectedPIDs) {
                                lListToBind.add(lConnectedPID);
                                }

                            }
                        }
                    }
                }
                opResult.put(lLocalKey, lListToBind);
            }
        
        _logger.exit();
        } catch (Exception e) {

        _logger.catching(e);
        _logger.exit();
            throw e;
        }
        return (Map) opResult;
    }

    
    /**
     * Return the list of {@code PathQueryIterator} iterators corresponding to SRs.
     * <br>The list contains one iterator per packet of path ids (at most about 800 path ids per packet)<br>
     * @param iContext
     * @param iOwnerPids              mandatory, can not be null nor empty. Contains the list of pids of the owners for which we are specified.
     * @param iRoleValues                mandatory, can not be null nor empty.
     * @param iSemantics                mandatory, can not be null nor empty.
     * @param iAttributesList           attributes to retrieved in the SRs.
     * @param iVaultPattern             mandatory, can not be null.
     * @return                          one iterator per packet of path ids
     * @throws MatrixException
     * @throws CommonWebException       <br>throw if iOwnerPids is null or empty
     *                                  <br>throw if iRolesValue is null or empty
     *                                  <br>throw if iSemantics is null or empty
     *                                  <br>throw if iVaultPattern is null
     */
    public static List<PathQueryIterator> getSRsFromOwnerPIDRoleSemantics(Context iContext, Set<String> iOwnerPids,
            Set<String> iRoleValues, Set<String> iSemantics, List<String> iAttributesList, String iVaultPattern) throws MatrixException, CommonWebException{
	    final String[] methodName = {"[getSRsFromOwnerPIDRoleSemantics]"};
	    _logger.entry(methodName[0]);
	    if(iVaultPattern == null) throw new CommonWebException("iVaultPattern must not be null");
	    if(iOwnerPids == null || iOwnerPids.isEmpty()) throw new CommonWebException("iOwnerPids must not be null nor empty");
	    if(iRoleValues == null || iRoleValues.isEmpty()) throw new CommonWebException("iRoles must not be null nor empty");
	    if(iSemantics == null || iSemantics.isEmpty())throw new CommonWebException("iSemantics must not be null nor empty");
	    
	    List<PathQueryIterator> listOfPathQueryIterator = new ArrayList<>();
	    List<String> lPathID = new ArrayList<>();
	    Set<String> iOwnerPidsIds = new HashSet<>();
	    iOwnerPidsIds.addAll(iOwnerPids);
	
	    // 1 - For BusinessObjects
	    Query vQuery = new Query();
	    vQuery.setBusinessObjectType("*");
	    vQuery.setVaultPattern(iVaultPattern);
	    
	    String criteria_physicalid_filter = "physicalid";
	    // By default sort on object physical id 
	    
	    String selpathsID = "paths[SemanticRelation].path.id";
	    
	    
	    List<String> l_listOfPID_ownerPidsIds = getWhereClauses(iOwnerPidsIds, criteria_physicalid_filter);

	    StringList sortList = new StringList(criteria_physicalid_filter);
	    StringList iAttributesList2 = new StringList();
	    iAttributesList2.add(criteria_physicalid_filter);
	    iAttributesList2.add(selpathsID);
	
	    for (String elemWhereClause : l_listOfPID_ownerPidsIds) {
	        vQuery.setWhereExpression(elemWhereClause);
	        QueryIterator it = vQuery.getIterator(iContext, iAttributesList2,(short)300,sortList);
	
	        if (it.hasNext()) {
	            while (it.hasNext()) {
	                    ObjectWithSelect obj = it.next();
	                    if( obj instanceof BusinessObjectWithSelect) {
	                        BusinessObjectWithSelect roadIntObj = (BusinessObjectWithSelect)obj;
	                        String ownerPid = roadIntObj.getSelectData(criteria_physicalid_filter);
	                        StringList iPathsIdList = roadIntObj.getSelectDataList(selpathsID);
	                        
	                        // Supprime le object déjà parcouru
	                        iOwnerPidsIds.remove(ownerPid);
	                        	
	                        if ((iPathsIdList != null) && (!iPathsIdList.isEmpty())) {
	                        	_logger.trace("For BO [{}], found paths:" );
	                            for (Iterator iterator = iPathsIdList.iterator(); iterator.hasNext();) {
	                                String pathID = (String) iterator.next();
	                                _logger.trace("- {}", pathID);
	                                lPathID.add(pathID);
	                            }
	                        }
	                    } 
	            }
	        }
	        it.close();
	    }
	    
	    // 1 - For Relationships
	    l_listOfPID_ownerPidsIds = getWhereClauses(iOwnerPidsIds, criteria_physicalid_filter);
	    StringList objectSelects_rel = new StringList();
	    objectSelects_rel.add(criteria_physicalid_filter);      // all objects return their physical IDs
	    objectSelects_rel.add(selpathsID);
	    
	    for (String elemWhereClause : l_listOfPID_ownerPidsIds) {
	        
	        RelationshipQueryIterator it = RelationshipQueryParams.getParams()
	        		.setTypePattern("*")
	        		.setVaultPattern(iVaultPattern)
	        		.setWhereExpression(elemWhereClause)
	        		.setSelectStatements(objectSelects_rel)
	        		.setOrderbys(sortList)
	        		.exec(iContext);
	
	        if (it.hasNext()) {
	            while (it.hasNext()) {
	                    ObjectWithSelect obj = it.next();
	                    if( obj instanceof RelationshipWithSelect) {
	                        RelationshipWithSelect roadIntObj = (RelationshipWithSelect)obj;
	                        String ownerPid = roadIntObj.getSelectData(criteria_physicalid_filter);
	                        StringList iPathsIdList = roadIntObj.getSelectDataList(selpathsID);
	                        
	                        // Supprime le object déjà parcouru
	                        iOwnerPidsIds.remove(ownerPid);
	                        	
	                        if ((iPathsIdList != null) && (!iPathsIdList.isEmpty())) {
	                        	_logger.trace("For Rel [{}], found paths:" );
	                            for (Iterator iterator = iPathsIdList.iterator(); iterator.hasNext();) {
	                                String pathID = (String) iterator.next();
	                                _logger.trace("- {}", pathID);
	                                lPathID.add(pathID);
	                            }
	                        }
	                    } 
	            }
	        }
	        it.close();
	    }
	    
	    if (!iOwnerPidsIds.isEmpty()) {
	    	_logger.debug("Some of the owner ids were not found in the database:" );
        	for( String pid : iOwnerPidsIds) {
                _logger.debug("- {}", pid);
        	}
	    }
	    
	    // 2 - For SRs	    
	    StringList pathWhereClause = new StringList();
	    if (iAttributesList!=null) pathWhereClause.addAll(iAttributesList);
	    pathWhereClause.add("element.physicalid");
	    pathWhereClause.add("attribute[LastPIDAndRole]");
	    pathWhereClause.add("owner.physicalid");
	    pathWhereClause.add("id");

	    int nbP = lPathID.size();
	    int sP = 800;
	    int nbPacket = Math.max(nbP / sP, 1);
	    if (nbP - sP * nbPacket > 0) {
	        nbPacket++;
	        // avoid the cut of last packet by having a packet size greater
	        sP = nbP / nbPacket + 1;
	    }

	    _logger.debug("nbPacket : ", nbPacket);
	    _logger.debug("packetSize : ", sP);
    
	    Iterator<String> itPathsID = lPathID.iterator();
	    Iterator<String> roleI = iRoleValues.iterator();
	    Iterator<String> semanticI = iSemantics.iterator();

	    int iterOutter = 0;
	    StringBuffer vector_where_clause_str = null;
	    StringBuffer where_clause_roles = new StringBuffer("(").append("attribute[Role]").append(" matchlist '");
	    int vi = 0;
	    while (roleI.hasNext()) {
	        if (vi != 0) {
	            where_clause_roles.append(',');
	        }
	        vi += 1;
	        where_clause_roles.append(roleI.next());
	    }
	    where_clause_roles.append("' ',')");
	    StringBuffer where_clause_semantics = new StringBuffer("(").append("attribute[Semantics]").append(" matchlist '");
	    vi=0;
	    while (semanticI.hasNext()) {
	        if (vi != 0) {
	            where_clause_semantics.append(',');
	        }
	        vi += 1;
	        where_clause_semantics.append(semanticI.next());
	    }
	    where_clause_semantics.append("' ',')");

	    while (itPathsID.hasNext() && iterOutter < nbPacket) {
	        vector_where_clause_str = new StringBuffer("(").append("id").append(" matchlist '");
	        int iter = 0;
	        while ((iter < sP) && itPathsID.hasNext()) {
	            if (iter != 0) {
	                vector_where_clause_str.append(',');
	            }
	            iter += 1;
	            vector_where_clause_str.append(itPathsID.next());
	        }
	        iterOutter += 1;
	        vector_where_clause_str.append("' ','").append(")&&").append(where_clause_roles.toString()).append("&&").append(where_clause_semantics.toString());

	        _logger.debug("setWhereExpression : {}", vector_where_clause_str.toString());
	        PathQuery pq = new PathQuery();
	        pq.setPathType("SemanticRelation");
	        pq.setWhereExpression(vector_where_clause_str.toString());
	        pq.setVaultPattern(iVaultPattern);

	        // No sort order is mandated so use default
	        listOfPathQueryIterator.add(pq.getIterator(iContext, pathWhereClause,(short)0,new StringList(),false));

        }
	    _logger.exit("[getSRsFromOwnerPidAndRole]");
 		return listOfPathQueryIterator;
	 }


	private static List<String> getWhereClauses(Collection<String> physicalids, String attributeName) {
        Iterator<String> it = physicalids.iterator();
        int currentSizeMaxPhysicalid = 800;

        List<String> iWhereClauses = new ArrayList<>();
        while (it.hasNext()) {

            StringJoiner vector_where_clause_str = new StringJoiner(",");
            vector_where_clause_str.add("(" + attributeName + " matchlist '");
            int iter = 0;
            List<String> lAlreadyreferencedID = new ArrayList<>();
            while ((iter < currentSizeMaxPhysicalid) && it.hasNext()) {
                // Optimisation, contourne le segment du Set qui peut avoir des doublons
                // de pid
                String sPhysicalId = it.next();
                if( !lAlreadyreferencedID.contains(sPhysicalId)) {
                    lAlreadyreferencedID.add(sPhysicalId);
                    vector_where_clause_str.add(sPhysicalId);
                }
                iter += 1;
            }

            iWhereClauses.add(new StringBuilder(vector_where_clause_str.toString()).append("' ','").append(")").toString());
        }
        return iWhereClauses;
    }

	/**
	 * Return the list of {@code PathQueryIterator} iterators on the SRs whose attribute[LastPIDAndRole]
	 * matches one of the given values, one iterator per packet of at most about 800 values.
	 * @param iContext
	 * @param iLastPIDAndRole   values "lastPid|role" to match
	 * @param iAttributesList   attributes to retrieve in the SRs
	 * @param iVaultPattern     mandatory, can not be null
	 * @throws MatrixException
	 * @throws CommonWebException throw if iVaultPattern is null
	 */
	public static List<PathQueryIterator> getSRsFromLastPIDAndRole(Context iContext,
	        Set<String> iLastPIDAndRole,
	        List<String> iAttributesList,
			String iVaultPattern)
	            throws MatrixException, CommonWebException{
	
		_logger.debug(">>[getSRsFromLastPIDAndRole]");
		if(iVaultPattern == null) {
			throw new CommonWebException("iVaultPattern must not be null");
		}
		List<PathQueryIterator> vLisOfit = new ArrayList<>();
	
		StringList pathWhereClause = new StringList();
		if(iAttributesList!=null) pathWhereClause.addAll(iAttributesList);
		
		pathWhereClause.add("element.physicalid");
		pathWhereClause.add("owner.physicalid");
		pathWhereClause.add("owner.contenturl");
		pathWhereClause.add("owner.contenturl");
		pathWhereClause.add("owner.attachedbranch");
		pathWhereClause.add("owner.attachedbranch");
		pathWhereClause.add("element.contenturl");

		pathWhereClause.add("id");
	
	    int nbP = iLastPIDAndRole.size();
	    int sP = 800;
	    int nbPacket = Math.max(nbP / sP,1);
	    if( (nbP - nbPacket*sP > 0)) {
	        nbPacket++;
            // avoid the cut of last packet by having a packet size greater
	        sP = nbP/nbPacket+1;
	    }
	    
	    _logger.debug( "[getSRsFromLastPIDAndRole] nbPacket : ", nbPacket);
		_logger.debug( "[getSRsFromLastPIDAndRole] packetSize : ", sP);
	
	    Iterator<String> it = iLastPIDAndRole.iterator();
	    int iterOutter = 0;
	    StringBuffer vector_where_clause_str = null;
	
		while( it.hasNext() && iterOutter < nbPacket ) {
			vector_where_clause_str = new StringBuffer("attribute[LastPIDAndRole]");
	
			vector_where_clause_str.append(" matchlist '");
			int iter = 0;
			while((iter < sP) && it.hasNext()) {
				if( iter != 0 ) {
					vector_where_clause_str.append(',');
				}
				iter +=1;
				vector_where_clause_str.append(it.next());
			}
			iterOutter += 1;
			vector_where_clause_str.append("' ','");
	
			_logger.debug( "[getSRsFromLastPIDAndRole] setWhereExpression : {}",vector_where_clause_str.toString());
			
            PathQuery it2 = new PathQuery();
            it2.setPathType("SemanticRelation");
            it2.setWhereExpression(vector_where_clause_str.toString());
            it2.setVaultPattern(iVaultPattern);
            if (MdConstants.isMIBActivated()) {
                it2.setQueryScope(QueryParamsBase.QueryScope.MIB);
            }
            vLisOfit.add(it2.getIterator(iContext, pathWhereClause, (short)0, new StringList(), false));
		}
		_logger.debug( "<<[getSRsFromLastPIDAndRole]");
		return vLisOfit;
	}
	
	
	public static List<PathQueryIterator> getSRsFromLastPIDAndRole(Context iContext, Set<String> iLastPIDAndRole, List<String> iAttributesList) throws MatrixException, CommonWebException{
	
		return getSRsFromLastPIDAndRole(iContext, iLastPIDAndRole, iAttributesList, "*");
	}
    


	/**
	 * Retrieve, for each owner, the SR whose owner, elements, role and semantics match,
	 * as a map of the requested attributes values plus the semantics value.
	 * 
	 * @param iContext             : matrix context
	 * @param iOwners              : owner elements
	 * @param iElementsLists       : for each owner, the elements of the SR; the last one is
	 *                             joined with "|" and the role value to query attribute[LastPIDAndRole]
	 * @param iRoleValues          : for each owner, the role value to match
	 * @param iSemantics           : for each owner, the semantics value to match
	 * @param iAttributesList      : attributes whose values are retrieved. Can be null.
	 * @return one map per owner, or null where no SR matches
	 **/
        public static <M extends Map> List<M> getSRsFromOwnerElementsRoleAndSemantics(Context iContext, List<Oxid> iOwners,
                List<List<Oxid>> iElementsLists, List<String> iRoleValues, List<String> iSemantics,List<String> iAttributesList)
                throws MatrixException, CommonWebException {

	    _logger.debug(">>[getSRsFromOwnerElementsRoleAndSemantics]");

	    if (iContext == null) {
	        throw new CommonWebException(
	                " Input parameter : iContext is mandatory");
	    }
	    if (iOwners == null || iOwners.isEmpty()) {
	        throw new CommonWebException(
	                " Input parameter : iOwners is mandatory and should not be empty");
	    }
	    if (iElementsLists == null || iElementsLists.isEmpty()) {
	        throw new CommonWebException(
	                " Input parameter : iElementsLists is mandatory and should not be empty");
	    }
	    if (iRoleValues == null || iRoleValues.isEmpty()) {
	        throw new CommonWebException(
	                " Input parameter : iRoleValues is mandatory and should not be empty");
	    }
	    if (iSemantics == null || iSemantics.isEmpty()) {
	        throw new CommonWebException(
	                " Input parameter : iSemantics is mandatory and should not be empty");
	    }

	    if ((iOwners.size() != iElementsLists.size())
	            || (iOwners.size() != iRoleValues.size())
	            || (iOwners.size() != iSemantics.size())) {
	        throw new CommonWebException(
	                " Input parameter : iOwners, iElementsLists, iRoleValues and iSemantics should have same size");
	    }

        List<PathQueryIterator> it;

	    List<String> vSelectList = new ArrayList<>();
	    List<String> vSelectList2 = new ArrayList<>();
	
	    // Add semantics always
	    if (iAttributesList!=null) {
	        vSelectList.addAll(iAttributesList);
	        vSelectList2.addAll(NavigationTemplates.buildSimpleSelectStatements(iAttributesList));
	    }
	    vSelectList.add("Semantics");

	    vSelectList2.add(NavigationTemplates.buildSimpleAttributeSelectable("Semantics"));

        Set<String> lLastPidAndRole = new HashSet<String>();

	    for (int i = 0; i < iRoleValues.size(); i++) {
	        String roleValue = iRoleValues.get(i);
	        List<Oxid> elementArray = iElementsLists.get(i);
	        Oxid lastElement = elementArray.get(elementArray.size() - 1);
	        String lastPid = lastElement.getId();
	        lLastPidAndRole.add(lastPid + "|" + roleValue);
	    }

	    // Search a SR directly by path
	    it = NavigationTemplates.getSRsFromLastPIDAndRole(iContext, lLastPidAndRole,
	            vSelectList2);

	    List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>(iOwners.size());
	    for (int i = 0; i < iOwners.size(); i++) {
	        resultList.add(null);		// initialisaztion to null
	    }

        Set<Integer> lIndexAlreadyResolved = new HashSet<>();
	    for (PathQueryIterator pathQueryIterator : it) {
	        while (pathQueryIterator.hasNext()) {
	            PathWithSelect ob = (PathWithSelect) pathQueryIterator.next();
	            String semanticsValue = ob.getSelectData(NavigationTemplates.buildSimpleAttributeSelectable("Semantics"));
	            String ownerPhysicalid = ob.getSelectData("owner.physicalid");
	            String ownerContentUrl = ob.getSelectData("owner.contenturl");
	            String ownerAttachedBranch = ob.getSelectData("owner.attachedbranch");
	            String elementPhysicalidValue = ob.getSelectData("element.physicalid");
		        String elementContentUrl = ob.getSelectData("element.contenturl");
		        String elementAttachedBranch = ob.getSelectData("element.attachedbranch");

	
	            String[] elementPhysicalids = elementPhysicalidValue.split(""+(char)0x07);

			if(iOwners.get(0).isMIB()) {
				ownerPhysicalid = ownerContentUrl + "/" + ownerAttachedBranch;
				elementPhysicalidValue = elementContentUrl;
				elementPhysicalids = elementContentUrl.split(""+(char)0x07);
				for(int i = 0; i < elementPhysicalids.length; i++ ) {
					elementPhysicalids[i] = elementPhysicalids[i] + "/" + ownerAttachedBranch;
				}
			}

	            boolean result = false;
	            int j = 0;
	            while (!result && j < iOwners.size()) {
	                if( !lIndexAlreadyResolved.contains(new Integer(j))) {
	                	String id = iOwners.get(j).getId();
	                    if (id.equals(ownerPhysicalid) && semanticsValue.equals(iSemantics.get(j))) {
                        List<Oxid> elements = iElementsLists.get(j);
                        if (elements.size() == elementPhysicalids.length) {
	                            boolean equals = true;
	                            int k = 0;
	                           	while( equals && k < elements.size() ) {
	                           		equals = (elements.get(k)).getId().equals(elementPhysicalids[k]);
	                           		k++;
	                           	}
	                            
	                            if( equals ) {
	                            		Map<String, Object> resultSpec = new HashMap<>();
                            		for(String attr: vSelectList) {
                            			String keyMap = buildSimpleAttributeSelectable(attr);
                                    	String value = ob.getSelectData(keyMap);
                                    	resultSpec.put(attr,value);
                                	}
                                	resultSpec.put("element.id", elementPhysicalidValue);
	                                resultSpec.put("owner.id", ownerPhysicalid);
	                                resultSpec.put("id", ob.getSelectData("id"));
	                                
	                                result = true;
	                                resultList.set(j, resultSpec);
		                        lIndexAlreadyResolved.add(new Integer(j));
	                            }
	                        }
	                    }
	                }
	                j++;
	            }
	        }
	
	        pathQueryIterator.close();
	    }
	
	    _logger.debug("<<[getSRsFromOwnerElementsRoleAndSemantics]");
	    return (List) resultList;
	}

	public static <M extends Map> Map<INavBusPath, M> getOwnersFromSRs(Context iContext, List<INavBusPath> iNavBusPaths,List<String> iAttributesNames)
			throws CommonWebException {

		if (iContext == null) {
			throw new CommonWebException(" Input parameter : iContext is mandatory");
		}
		if (iNavBusPaths == null) {
			throw new CommonWebException(" Input parameter : iNavBusPaths is mandatory");
		}
		if (iNavBusPaths.isEmpty()) {
			throw new CommonWebException(" Input parameter : iNavBusPaths should not be empty");
		}
		if (iAttributesNames == null) {
			throw new CommonWebException(" Input parameter : iAttributesNames is mandatory");
		}
        if (iAttributesNames.isEmpty()) {
			throw new CommonWebException(" Input parameter : iAttributesNames should not be empty");
		}
		
		final String[] methodName = {"getOwnersFromSRs"};
		_logger.entry(methodName[0]);
		_logger.debug("Input parameters are : ");
		_logger.debug(" - iNavBusPaths = {}", iNavBusPaths);
		_logger.debug(" - iAttributesNames = {}", iAttributesNames);
		
		List<String> physicalIdsList = new ArrayList<>();
		Map<String, INavBusPath> mapPidNavPath = new HashMap<>();
		for (INavBusPath navBusPath : iNavBusPaths) {
			String physicalId = ((IOxIdentifiable) navBusPath).getOxid().getPhysicalid();
			physicalIdsList.add(physicalId);
			mapPidNavPath.put(physicalId, navBusPath);
		}
		
		String[] physicalIdsArray = new String[physicalIdsList.size()];
		physicalIdsArray = physicalIdsList.toArray(physicalIdsArray);
		
		if (!iAttributesNames.contains("physicalid")) {
			iAttributesNames.add("physicalid");
		}

		StringList selectStatementsList;
		try {
			selectStatementsList = buildSelectStatements(iAttributesNames, null, "owner");
		} catch (MatrixException e) {
			throw new CommonWebException("buildSelectStatements failed",e);
		}
		
		selectStatementsList.add("id");
		PathWithSelectList results;
		try {
			results = Path.getSelectPathData(iContext, physicalIdsArray, selectStatementsList, false );
		} catch (MatrixException e) {
			throw new CommonWebException("getSelectPathData failed",e);
		}
		Map<INavBusPath, Map<String, Object>> objectsList = new HashMap<>();
		Iterator<PathWithSelect> itr = results.iterator();
		while (itr.hasNext()) {
			@SuppressWarnings("unchecked")
			Map<String, Object> unprocessedResult = new HashMap<>();
			PathWithSelect currentDataSet = itr.next();
			String currentPid = currentDataSet.getSelectData("id");

			for(String currentAttr : iAttributesNames) {
			    String modifiedAttrName="";
				try {
					modifiedAttrName = buildAttributeSelectable(currentAttr,null,"owner");
				} catch (MatrixException e) {
					throw new CommonWebException("buildAttributeSelectable failed",e);
				}
			    StringList currentAttrValues = currentDataSet.getSelectDataList(modifiedAttrName);
			    if(currentAttrValues!=null){
			        if(currentAttrValues.size()!=1){
			            unprocessedResult.put(currentAttr,currentAttrValues);
			        }else{
			            unprocessedResult.put(currentAttr,currentAttrValues.get(0));
			        }
			    }
			}
			objectsList.put(mapPidNavPath.get(currentPid),unprocessedResult);
		}
		return (Map) objectsList;

	}
	
}

package com.lanvebex.platform.model.product.pgp.optimisation;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.implement.nav.NavBusProvider;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.product.PGPPropertiesValues.PGPPropertyType;
import com.lanvebex.platform.model.product.PrdNavBusContainer;
import com.lanvebex.platform.model.product.ProductConstants;
import com.lanvebex.platform.model.product.itf.IPGPServices;
import com.lanvebex.platform.model.product.services.ProductBrowseProvider;
import com.lanvebex.platform.model.services.MdNavigationBaseServices;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.PathQuery;
import matrix.db.PathQueryIterator;
import matrix.db.PathWithSelect;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class VPLMJPrdPGPOptimisation {

    public Context _ctx=null;

    MQLCommand  _mql;
    String returnStr = "";

    String  _outputFile       = "busToDelete.mql";
    String  _outputDir        = System.getProperty("file.separator")+ "tmp";
    boolean _helpAsked        = false;
    boolean _verbose          = false;
    private static String _sListMID = null;

    private static List<Map<String, Object>> SRs;
    private static List<Map<String, Object>> Insts;
    private static List<Map<String, Object>> Refs;
    private static Map<String, Integer> InheritanceBits = new HashMap<String, Integer>();
    private static Map<String, PGPPropertyType> PGPTypes = new HashMap<String, PGPPropertyType>();


    private static List<Map<String, Object>> ToOptimize = new ArrayList<Map<String, Object>>();

    private static List<String> PGPAttrs = new ArrayList<String>();

    private static boolean optimize = false;
    private static List<Map<String, Object>> SRBackup = new ArrayList<Map<String, Object>>();
    private static IPGPServices pgpServices; 

    
    public static void reinitialize() {
    	SRBackup = new ArrayList<Map<String, Object>>();
    }
    
    private static boolean NO_PRD_PGP_ON_OCCURRENCE = (System.getenv("NO_PRD_PGP_ON_OCCURRENCE") != null)
            && System.getenv("NO_PRD_PGP_ON_OCCURRENCE").equals("1");

    public static Context currentContext;
    
    public VPLMJPrdPGPOptimisation(Context iContext, String[] iArgs) {
    }


    public static void runOptim(Context ctx, boolean optim){
        InheritanceBits.values().forEach((i)-> print(i.toString()));
        optimize = optim;
        analysePGP(ctx,optimize, null);
        createHTML("PGPOptimisationReport.xml");
        writeOptimisation();
    }


    public static List<Map<String, Object>> analysePGP(Context ctx, boolean optim, Entry<String,String> changes){
    	
 

        optimize = optim;
        if(optimize)
        	print("optimization option is ON");

        currentContext = ctx;

        ToOptimize = new ArrayList<Map<String, Object>>();
        InheritanceBits = new HashMap<String, Integer>();

        PGPTypes = new HashMap<String, PGPPropertyType>();

        PGPAttrs = new ArrayList<String>();

        InheritanceBits.put("PGPLineTypeExtension.V_PGP_LineType", ProductConstants.lineTypeBit);
        InheritanceBits.put("PGPColorExtension.V_PGP_ColorRGB", ProductConstants.colorBit);
        InheritanceBits.put("PGPOpacityExtension.V_PGP_Opacity", ProductConstants.opacityBit);
        InheritanceBits.put("PGPWidthExtension.V_PGP_Width", ProductConstants.widthBit);

        PGPTypes.put("PGPLineTypeExtension.V_PGP_LineType", PGPPropertyType.LineType);
        PGPTypes.put("PGPColorExtension.V_PGP_ColorRGB", PGPPropertyType.Color);
        PGPTypes.put("PGPOpacityExtension.V_PGP_Opacity", PGPPropertyType.Opacity);
        PGPTypes.put("PGPWidthExtension.V_PGP_Width", PGPPropertyType.Width);
        PGPTypes.put("PGPShowExtension.V_PGP_Show", PGPPropertyType.Show);
        PGPTypes.put("PGPPickExtension.V_PGP_Pick", PGPPropertyType.Pick);


        try {
            pgpServices = ProductBrowseProvider.getPGPServices();

            print("START");

            PGPAttrs.add("PGPOpacityExtension.V_PGP_Opacity");
            PGPAttrs.add("PGPColorExtension.V_PGP_ColorRGB");
            PGPAttrs.add("PGPWidthExtension.V_PGP_Width");
            PGPAttrs.add("PGPLineTypeExtension.V_PGP_LineType");
            PGPAttrs.add("PGPPickExtension.V_PGP_Pick");
            PGPAttrs.add("PGPShowExtension.V_PGP_Show");

            Insts = new ArrayList<Map<String, Object>>();

            queryInst(ctx, changes);

            Refs = new ArrayList<Map<String, Object>>();
            queryRef(ctx, changes);

            SRs = new ArrayList<Map<String, Object>>();
            querySR(ctx, _sListMID, changes);


            print("find ref matches for each SR");

            List<Map<String, Object>> listToAnalyse = new ArrayList<Map<String, Object>>();
            if(changes!=null) {
                String oid = changes.getValue().split(" ")[0];
                System.out.println(oid);
                listToAnalyse = SRs.stream().filter(j -> j.get("owner.physicalid").equals(oid)).collect(Collectors.toList());
            }
            else {
                listToAnalyse = SRs;
            }

            analyseDataset(listToAnalyse, (map, attr) -> getSRIdWithUpperPathFromSR(map, attr), (map, relids) -> optimizeSR(map, relids));

            listToAnalyse = new ArrayList<Map<String, Object>>();
            if(changes!=null) {
                String oid = changes.getValue().split(" ")[0];
                System.out.println(oid);
                listToAnalyse = Insts.stream().filter(j -> j.get("physicalid").equals(oid)).collect(Collectors.toList());
            }
            else {
                listToAnalyse = Insts;
            }
            if(listToAnalyse.size()>0)
                analyseDataset(listToAnalyse, (map, attr) -> getInstIdWithUpperPathFromInst(map, attr), (map, relids) -> optimizeInst(map, relids));


            ToOptimize.forEach(l -> {
                if(l.get("type").equals("SemanticRelation"))
                    print((String) l.get("id"));
                else
                    print((String) l.get("physicalid"));
            });


            print("NUMBER OF SR: " + Integer.toString(SRs.size()));
            print("NUMBER OF INSTANCES: " + Integer.toString(Insts.size()));
            print("NUMBER OF REFERENCES: " + Integer.toString(Refs.size()));
            print("NUMBER OF PGP TO OPTIMIZE: " + ToOptimize.size());
            print("FINISHED");

        } catch (Exception e) {
            print("A PROBLEM OCCURED END OF THE PROCESS");
            e.printStackTrace();
        }
        return ToOptimize; 
    }

    private static void analyseDataset(List<Map<String, Object>> listToAnalyse, BiFunction<Map<String, Object>, String, List<Map<String, Object>>> getUpperPath, BiConsumer<Map<String, Object>,List<String>> optimizer) {
        listToAnalyse.forEach(l -> {
            boolean at_least_one_pgp = false;
            List<String> attrToDelete = new ArrayList<String>();
            for(String attr:PGPAttrs) {
                if(attr.equals("PGPShowExtension.V_PGP_Show") ||attr.equals("PGPPickExtension.V_PGP_Pick")) {
                    if(l.get(attr) != null && !l.get(attr).toString().equals("")){
                        at_least_one_pgp = true;
                        List<Map<String, Object>> Upper = getUpperPath.apply(l, attr);
                        if(Upper != null && (l.get(attr).toString().equals(Upper.get(0).get(attr).toString()))){
                            print("Useless PGP Property, attributes are equal");
                            addOptimisation(l, attr);
                            attrToDelete.add(attr);
                        }
                        else{
                            print("PGP is OK");
                        }
                    }
                }
                else{
                    if(!((String) l.get("PGPInheritanceExtension.V_PGP_Inheritance")).equals("")){
                        int inheritance = Integer.valueOf((String) l.get("PGPInheritanceExtension.V_PGP_Inheritance"));
                        int bit = (int) InheritanceBits.get(attr);
                        if(((l.get(attr) != null && !l.get(attr).toString().equals(""))
                                && ((inheritance & bit) != 0))
                                || ((l.get(attr) == null || l.get(attr).toString().equals(""))
                                && ((inheritance & (int) InheritanceBits.get(attr)) == 0))){
                            print(String.valueOf(l.get(attr)));
                            at_least_one_pgp = true;
                            List<Map<String, Object>> upper = getUpperPath.apply(l, attr);
                            if( ((inheritance & (int) InheritanceBits.get(attr)) == 0 )&& upper==null){
                                print("Useless PGP Property, source inheritance is 0 but there is no upper PGP");
                                addOptimisation(l, attr);
                                attrToDelete.add(attr);
                            }
                            else if(upper != null && !"".equals(upper.get(0).get("PGPInheritanceExtension.V_PGP_Inheritance"))){
                                int inheritanceFromRef = Integer.valueOf((String)(upper.get(0).get("PGPInheritanceExtension.V_PGP_Inheritance")));
                                if(((inheritance & (int) InheritanceBits.get(attr)) != 0 )
                                        && ((inheritanceFromRef & (int) InheritanceBits.get(attr)) != 0)
                                        && l.get(attr).toString().equals(upper.get(0).get(attr).toString())){
                                            print("Useless PGP Property, both PGP have the same value");
                                            addOptimisation(l, attr);
                                            attrToDelete.add(attr);
                                        }
                                else if(((inheritance & (int) InheritanceBits.get(attr)) == 0 ) && ((inheritanceFromRef & (int) InheritanceBits.get(attr)) == 0)){
                                    print("Useless PGP Property, both inheritances equal to 0");
                                    addOptimisation(l, attr);
                                    attrToDelete.add(attr);
                                }
                                else{
                                    print("PGP is OK");
                                }
                            }
                            else{
                                print("PGP is OK");
                            }
                        }
                    }
                }

            }
            if(attrToDelete.size() != 0 && optimize)
                optimizer.accept(l,attrToDelete);
            if(!at_least_one_pgp)
                print("SR without any set PGP params");
        });
    }

    private static void addOptimisation(Map<String, Object> bus, String attr) {
        Object warnings = bus.get("WARNINGS");
        //remove to update warnings
        if(ToOptimize.contains(bus)){
            ToOptimize.remove(bus);
        }
        if(warnings instanceof List){
            ((ArrayList<String>)warnings).add(PGPTypes.get(attr).toString());
            bus.put("WARNINGS",warnings);
        }
        ToOptimize.add(bus);
    }

    private static void optimizeSR(Map<String, Object> map, List<String> attrToDelete) {
        try {

            List<String> ids = new ArrayList<String>(Arrays.asList(map.get("element.physicalid").toString().split("\u0007")));
            List<String> types = new ArrayList<String>(Arrays.asList(map.get("element.type").toString().split("\u0007")));
            List<INavBusConnection> listies = new ArrayList<INavBusConnection>();
            listies.add((( NavBusProvider ) NavigationServicesProvider.getNavBusProvider()).createNavBusConnection( currentContext, new Oxid(( String ) map.get("owner.physicalid"), ( String ) map.get("owner.type"), BaseKind.connection)));
            for (int i = 0; i < types.size(); i++) {

                listies.add((( NavBusProvider ) NavigationServicesProvider.getNavBusProvider()).createNavBusConnection( currentContext, new Oxid(ids.get(i), types.get(i), BaseKind.connection)));
            }

            if(!NO_PRD_PGP_ON_OCCURRENCE) {
                PrdNavBusContainer cont = new PrdNavBusContainer(listies);
                Set<PGPPropertyType> ToDelete = new HashSet<>();
                ToDelete.addAll(attrToDelete.stream().map(x->PGPTypes.get(x)).collect(Collectors.toSet()));
                print("PROPERTIES");
                ToDelete.forEach(prop -> print(prop.toString()));
                pgpServices.deleteGraphicProperties(currentContext, cont, ToDelete);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void optimizeInst(Map<String, Object> map, List<String> attrToDelete) {
        try {

            INavBusConnection listies = (( NavBusProvider ) NavigationServicesProvider.getNavBusProvider()).createNavBusConnection( currentContext, new Oxid(( String ) map.get("physicalid"), ( String ) map.get("type"), BaseKind.connection));

            if(!NO_PRD_PGP_ON_OCCURRENCE) {
                PrdNavBusContainer cont = new PrdNavBusContainer(listies);
                Set<PGPPropertyType> ToDelete = new HashSet<>();
                ToDelete.addAll(attrToDelete.stream().map(x->PGPTypes.get(x)).collect(Collectors.toSet()));
                print("PROPERTIES");
                ToDelete.forEach(prop -> print(prop.toString()));
                pgpServices.deleteGraphicProperties(currentContext, cont, ToDelete);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private static List<Map<String, Object>> getSRIdWithUpperPathFromSR(Map<String, Object> l, String attr) {
        List<String> ids = new ArrayList<String>(Arrays.asList(l.get("element.physicalid").toString().split("\u0007")));
        List<Map<String, Object>> upper = new ArrayList<Map<String, Object>>();
        while(upper.size()==0 && ids.size()>1) {
            print("values for source id: "+ l.get("id"));
            print(ids.toString());
            String first = ids.get(0);
            ids.remove(0);
            upper = SRs.stream()
                    .filter(j -> new ArrayList<String>(Arrays.asList(j.get("element.physicalid").toString().split("\u0007"))).equals(ids)
                            && j.get(attr) !=null && !j.get(attr).equals("")
                            && j.get("owner.physicalid").equals(first))
                    .collect(Collectors.toList());
            for (Map<String, Object> u : upper) {
                print("number of matches: "+upper.size());
                print("IDs and Path matching with ref for source id: "+ l.get("id"));
                print("matching found for " + u.get("id") + " with the following path");
                List<String> infos = Arrays.asList(u.get("element.physicalid").toString().split("\u0007"));
                infos.forEach(infosBrowse -> print(infosBrowse));
                print("value for attribute "+attr+" is "+u.get(attr));
            }
        }
        if(upper.size()!=0) {
            print("FINISHED FOR ID: "+l.get("id"));
            return upper;
        }
        if(ids.size()==1) {
            print("only one value or no matching SR detected for: "+l.get("id"));
            List<Map<String, Object>> upper_inst = Insts.stream()
                    .filter(j -> j.get("physicalid").toString().equals(ids.get(0)))
                    .collect(Collectors.toList());
            print("number of matches for instances: "+ upper_inst.size());
            upper_inst.forEach(inst -> print("Instance id is: "+inst.get("physicalid").toString()));
            List<Map<String, Object>> upper_inst_backup = new ArrayList<Map<String, Object>>();
            upper_inst_backup = upper_inst.stream().filter(j -> j.get(attr) == null ||j.get(attr).equals(""))
                    .collect(Collectors.toList());
            if(upper_inst_backup.size()!=upper_inst.size()) {
                for (Map<String, Object> i : upper_inst)
                    print("value for attribute "+attr+" is "+i.get(attr));
                return upper_inst.stream()
                        .filter(j -> j.get(attr) !=null && !j.get(attr).equals(""))
                        .collect(Collectors.toList());
            }
            else {
                for(Map<String, Object> i : upper_inst_backup) {
                    print("find Refs for inst id: " + i.get("to.physicalid").toString());
                    List<Map<String, Object>> upper_ref = Refs.stream()
                            .filter(j -> i.get("to.physicalid").equals(j.get("physicalid"))
                                    && j.get(attr) !=null && !j.get(attr).equals(""))
                            .collect(Collectors.toList());
                    upper_ref.forEach(ref -> print("Reference found: "+ref.get("physicalid").toString()));
                    if(upper_ref.size()>0) {
                        upper_ref.forEach(ref -> print("Attr for reference: "+ref.get(attr).toString()));
                        return upper_ref;
                    }
                }
            }
        }
        return null;
    }

    private static List<Map<String, Object>> getInstIdWithUpperPathFromInst(Map<String, Object> l, String attr) {
        List<Map<String, Object>> upper = new ArrayList<Map<String, Object>>();
        print("find Refs for PID physicalid");
        print("inst id is "+l.get("to.physicalid").toString());
        upper = Refs.stream()
                .filter(j -> ((String)l.get("to.physicalid")).equals((String) j.get("physicalid"))
                        && j.get(attr) !=null && !j.get(attr).equals(""))
                .collect(Collectors.toList());
        upper.forEach(j -> print("Ref id found: "+j.get("physicalid").toString()));
        if(upper.size()>0) {
            upper.forEach(j -> print("attr for ref: "+j.get(attr).toString()));
            return upper;
        }
        return null;
    }



    public static void querySR(Context ctx, String oid, Entry<String,String> changes) throws MatrixException {
        if(changes != null && changes.getKey().equals("InstRef"))
            return;
        StringBuffer strWhere = new StringBuffer(MdNavigationBaseServices.buildSimpleAttributeSelectable("Role"));
        strWhere.append(" matchlist '").append("476")
                .append("' ','");

        System.out.println(strWhere);
        StringList l = new StringList();
        l.add("element.physicalid");
        l.add("owner.physicalid");
        l.add("id");
        l.add("type");
        l.add("attribute[LastPIDAndRole]");
        l.add("element.physicalid");
        l.add("element.type");
        l.add("owner.type");
        l.add("attribute[IDRel]");
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable(
                "Role"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPShowExtension.V_PGP_Show"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPPickExtension.V_PGP_Pick"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPColorExtension.V_PGP_ColorRGB"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPOpacityExtension.V_PGP_Opacity"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPWidthExtension.V_PGP_Width"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPLineTypeExtension.V_PGP_LineType"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPInheritanceExtension.V_PGP_Inheritance"));
        PathQuery pattern = new PathQuery();
        pattern.setPathType("SemanticRelation");

        pattern.setWhereExpression(strWhere.toString());
        pattern.setVaultPattern("vplm");

        StringList busSelect = new StringList();

        PathQueryIterator pit = null;
        Map<String, Object> SR;
        if(SRBackup.isEmpty()) { 
            try {
                pit = pattern.getIterator(ctx, l, (short) 0, busSelect, false);

                while (pit.hasNext()) {

                    SR = new HashMap<String, Object>();
                    PathWithSelect pws = (PathWithSelect) pit.next();
                    SR.put("id", pws.getSelectData("id"));
                    SR.put("type", pws.getSelectData("type"));
                    SR.put("element.physicalid", pws.getSelectData("element.physicalid"));
                    SR.put("element.type", pws.getSelectData("element.type"));
                    SR.put("attribute[LastPIDAndRole]", pws.getSelectData("attribute[LastPIDAndRole]"));
                    SR.put("owner.physicalid", pws.getSelectData("owner.physicalid"));
                    SR.put("owner.type", pws.getSelectData("owner.type"));
                    SR.put("PGPColorExtension.V_PGP_ColorRGB",
                            pws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPColorExtension.V_PGP_ColorRGB")));
                    SR.put("PGPWidthExtension.V_PGP_Width",
                            pws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPWidthExtension.V_PGP_Width")));
                    SR.put("PGPOpacityExtension.V_PGP_Opacity",
                            pws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPOpacityExtension.V_PGP_Opacity")));
                    SR.put("PGPLineTypeExtension.V_PGP_LineType",
                            pws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPLineTypeExtension.V_PGP_LineType")));
                    SR.put("PGPInheritanceExtension.V_PGP_Inheritance", pws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPInheritanceExtension.V_PGP_Inheritance")));

                    SR.put("PGPShowExtension.V_PGP_Show", pws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPShowExtension.V_PGP_Show")));
                    SR.put("PGPPickExtension.V_PGP_Pick", pws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPPickExtension.V_PGP_Pick")));
                    SR.put("WARNINGS", new ArrayList<>());
                    SRs.add(SR);
                    System.out.println(SR);
                }
                if(changes!=null && !changes.getValue().isEmpty()) {
                     SRBackup = SRs;
                }
            } catch (NullPointerException e) {
                System.out.println("null allowed here");
            } finally {
                if (null != pit) {
                    pit.close();
                }
            }
            SR = null;
        }
        if(changes!=null && !changes.getValue().isEmpty()) {
            System.out.println(changes);
            SRs = SRBackup.stream().filter(j -> j.get("owner.physicalid").equals(changes.getValue().split(" ")[0]) 
                                                || j.get("owner.physicalid").equals(changes.getValue().split(" ")[1]) )
                                                          .collect(Collectors.toList());
        }
        
    }

    public static void queryRef(Context ctx, Entry<String,String> changes) throws MatrixException {
        if(changes != null && changes.getKey().equals("OccOcc") || changes != null && changes.getKey().equals("OccInst"))
            return; 
        if(changes != null && changes.getKey().equals("InstRef")) {
            Map<String, Object> refmap = new HashMap<String, Object>();
            Map<String, Object> instmap= Insts.get(0);

            refmap.put("physicalid", instmap.get("to.physicalid"));
            refmap.put("type", instmap.get("to.type"));
            refmap.put("PGPColorExtension.V_PGP_ColorRGB", instmap.get("to.PGPColorExtension.V_PGP_ColorRGB"));
            refmap.put("PGPWidthExtension.V_PGP_Width", instmap.get("to.PGPWidthExtension.V_PGP_Width"));
            refmap.put("PGPOpacityExtension.V_PGP_Opacity", instmap.get("to.PGPOpacityExtension.V_PGP_Opacity"));
            refmap.put("PGPLineTypeExtension.V_PGP_LineType", instmap.get("to.PGPLineTypeExtension.V_PGP_LineType"));
            refmap.put("PGPInheritanceExtension.V_PGP_Inheritance", instmap.get("to.PGPInheritanceExtension.V_PGP_Inheritance"));
            refmap.put("PGPShowExtension.V_PGP_Show", instmap.get("to.PGPShowExtension.V_PGP_Show"));
            refmap.put("PGPPickExtension.V_PGP_Pick", instmap.get("to.PGPPickExtension.V_PGP_Pick"));
            Refs.add(refmap);
            return;
        }
        Query q = new Query();
        q.open(ctx); 
        q.setBusinessObjectType("*");
        q.setVaultPattern("*");

        StringList l = new StringList();

        l.add("physicalid");
        l.add("type");
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("Role"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPShowExtension.V_PGP_Show"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPPickExtension.V_PGP_Pick"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPColorExtension.V_PGP_ColorRGB"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPOpacityExtension.V_PGP_Opacity"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPWidthExtension.V_PGP_Width"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPLineTypeExtension.V_PGP_LineType"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPInheritanceExtension.V_PGP_Inheritance"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("to.physicalid"));

        StringList busSelect = new StringList("majorid");

        q.setWhereExpression("interface ~~ PGPLineTypeExtension || interface ~~ PGPColorExtension || interface ~~ PGPOpacityExtension || interface ~~ PGPWidthExtension || interface ~~ PGPShowExtension || interface ~~ PGPPickExtension || interface ~~ PGPInheritanceExtension");
        StringBuffer strWhere = new StringBuffer();
        if(changes!=null && !changes.getValue().isEmpty()) {
            System.out.println(changes);
            strWhere.append("physicalid ~~ "+changes.getValue().split(" ")[1]);
            q.setWhereExpression(strWhere.toString());
        }
        System.out.println(strWhere);
        System.out.println(q.getWhereExpression());
        QueryIterator q2 = null;   
        Map<String, Object> PID = null;
        try {
            q2 = q.getIterator(ctx, l, (short) 16960, busSelect);

            while (q2.hasNext()) {
                PID = new HashMap<String, Object>();
                BusinessObjectWithSelect bws = (BusinessObjectWithSelect) q2.next();

                PID.put("physicalid", bws.getSelectData("physicalid"));
                PID.put("type", bws.getSelectData("type"));
                PID.put("PGPColorExtension.V_PGP_ColorRGB",
                        bws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPColorExtension.V_PGP_ColorRGB")));
                PID.put("PGPWidthExtension.V_PGP_Width",
                        bws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPWidthExtension.V_PGP_Width")));
                PID.put("PGPOpacityExtension.V_PGP_Opacity",
                        bws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPOpacityExtension.V_PGP_Opacity")));
                PID.put("PGPLineTypeExtension.V_PGP_LineType",
                        bws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPLineTypeExtension.V_PGP_LineType")));
                PID.put("PGPInheritanceExtension.V_PGP_Inheritance", bws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPInheritanceExtension.V_PGP_Inheritance")));

                PID.put("PGPShowExtension.V_PGP_Show", bws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPShowExtension.V_PGP_Show")));
                PID.put("PGPPickExtension.V_PGP_Pick", bws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPPickExtension.V_PGP_Pick")));

                PID.put("to.physicalid",
                        bws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("to.physicalid")));

                Refs.add(PID);
            }
        } catch (NullPointerException e) {
            System.out.println("null allowed here");
        } finally {
            if (null != q2) {
                q2.close();
            }
            q.close(ctx);
        }
        PID = null;   
    }

    private static void queryInst(Context ctx, Entry<String, String> changes) throws MatrixException {
        if(changes != null && changes.getKey().equals("OccOcc"))
            return;
        RelationshipQuery q = null; 
        q = new RelationshipQuery();
        q.open(ctx); 
        q.setRelationshipType("*");
        q.setVaultPattern("*");
        StringList l = new StringList();
        l.add("physicalid");
        l.add("type");
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("Role"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPShowExtension.V_PGP_Show"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPPickExtension.V_PGP_Pick"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPColorExtension.V_PGP_ColorRGB"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPOpacityExtension.V_PGP_Opacity"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPWidthExtension.V_PGP_Width"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPLineTypeExtension.V_PGP_LineType"));
        l.add(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPInheritanceExtension.V_PGP_Inheritance"));

        l.add("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPShowExtension.V_PGP_Show"));
        l.add("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPPickExtension.V_PGP_Pick"));
        l.add("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPColorExtension.V_PGP_ColorRGB"));
        l.add("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPOpacityExtension.V_PGP_Opacity"));
        l.add("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPWidthExtension.V_PGP_Width"));
        l.add("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPLineTypeExtension.V_PGP_LineType"));
        l.add("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPInheritanceExtension.V_PGP_Inheritance"));

        l.add("to.physicalid");
        l.add("to.type");
        l.add("physicalid");


        q.setWhereExpression("interface ~~ PGPLineTypeExtension || interface ~~ PGPColorExtension || interface ~~ PGPOpacityExtension || interface ~~ PGPWidthExtension || interface ~~ PGPShowExtension || interface ~~ PGPPickExtension || interface ~~ PGPInheritanceExtension || to.interface ~~ PGPLineTypeExtension || to.interface ~~ PGPColorExtension || to.interface ~~ PGPOpacityExtension || to.interface ~~ PGPWidthExtension || to.interface ~~ PGPShowExtension || to.interface ~~ PGPPickExtension || to.interface ~~ PGPInheritanceExtension");
        StringBuffer strWhere = new StringBuffer();
        if(changes!=null && !changes.getValue().isEmpty()) {
            System.out.println(changes);
            if(changes.getValue().split(" ").length<3) {
                if(changes.getKey().equals("OccInst")) {
                    strWhere.append("physicalid ~~ "+changes.getValue().split(" ")[0]+" || ");
                    strWhere.append("physicalid ~~ "+changes.getValue().split(" ")[1]);
                }
                else if(changes.getKey().equals("InstRef")) {
                    strWhere.append("physicalid ~~ "+changes.getValue().split(" ")[0]+" || ");
                    strWhere.append("physicalid ~~ "+changes.getValue().split(" ")[1]);
                }
            }
            else {
                strWhere.append("physicalid ~~ "+changes.getValue().split(" ")[0]+" || physicalid ~~ "+changes.getValue().split(" ")[1]+" || physicalid ~~ "+changes.getValue().split(" ")[2]);
            }
            q.setWhereExpression(strWhere.toString());
        }
        System.out.println(strWhere);
        System.out.println(q.getWhereExpression());
        RelationshipQueryIterator  reit2 = null;   

        Map<String, Object> Rel = null;
        try {
            reit2 = q.getIterator(ctx, l, (short) 16960);

            while (reit2.hasNext()) {
                Rel = new HashMap<String, Object>();
                RelationshipWithSelect rws = (RelationshipWithSelect) reit2.next();

                Rel.put("physicalid", rws.getSelectData("physicalid"));
                Rel.put("type", rws.getSelectData("type"));
                Rel.put("PGPColorExtension.V_PGP_ColorRGB",rws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPColorExtension.V_PGP_ColorRGB")));
                Rel.put("PGPWidthExtension.V_PGP_Width",rws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPWidthExtension.V_PGP_Width")));
                Rel.put("PGPOpacityExtension.V_PGP_Opacity",rws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPOpacityExtension.V_PGP_Opacity")));
                Rel.put("PGPLineTypeExtension.V_PGP_LineType",rws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPLineTypeExtension.V_PGP_LineType")));
                Rel.put("PGPInheritanceExtension.V_PGP_Inheritance",rws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPInheritanceExtension.V_PGP_Inheritance")));

                Rel.put("PGPShowExtension.V_PGP_Show",rws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPShowExtension.V_PGP_Show")));
                Rel.put("PGPPickExtension.V_PGP_Pick",rws.getSelectData(MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPPickExtension.V_PGP_Pick")));

                Rel.put("to.physicalid", rws.getSelectData("to.physicalid"));

                Rel.put("to.PGPColorExtension.V_PGP_ColorRGB",rws.getSelectData("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPColorExtension.V_PGP_ColorRGB")));
                Rel.put("to.PGPWidthExtension.V_PGP_Width",rws.getSelectData("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPWidthExtension.V_PGP_Width")));
                Rel.put("to.PGPOpacityExtension.V_PGP_Opacity",rws.getSelectData("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPOpacityExtension.V_PGP_Opacity")));
                Rel.put("to.PGPLineTypeExtension.V_PGP_LineType",rws.getSelectData("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPLineTypeExtension.V_PGP_LineType")));
                Rel.put("to.PGPInheritanceExtension.V_PGP_Inheritance",rws.getSelectData("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPInheritanceExtension.V_PGP_Inheritance")));

                Rel.put("to.PGPShowExtension.V_PGP_Show",rws.getSelectData("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPShowExtension.V_PGP_Show")));
                Rel.put("to.PGPPickExtension.V_PGP_Pick",rws.getSelectData("to."+MdNavigationBaseServices.buildSimpleAttributeSelectable("PGPPickExtension.V_PGP_Pick")));
                Rel.put("WARNINGS", new ArrayList<>());

                Rel.put("to.type", rws.getSelectData("to.type"));
                Insts.add(Rel);
            }
        } catch (NullPointerException e) {
            System.out.println("null allowed here");
        } finally {
            if (null != reit2) {
                reit2.close();
            }
            q.close(ctx);
        }
        Rel = null;   
    }

    static void print(String iLine)
    {
        System.out.println(iLine);
    }

    void printVerbose(String iLine)
    {
        if(_verbose)
        {print(iLine);}
    }



    public static void writeOptimisation() {
        String outputFilePath = "PGPOptimisationReport.xml";
        FileOutputStream output = null;

        Writer w = null;
        try {
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFilePath), "utf-8"));
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
            w.write("<OPTIMIZE_LIST>\n");
            for( Map<String, Object> m:ToOptimize){
                String name = (String) m.get("type");
                String OBJECTID = null;
                if(name.equals("SemanticRelation"))
                    OBJECTID = (String)m.get("id");
                else
                    OBJECTID = (String)m.get("physicalid");
                String TYPE = (String) m.get("type");
                String ADMINOBJECTKIND= (String) m.get("type");
                w.write(" ");
                w.write("\t<TO_OPTIMIZE"+"\tNAME=\""+name+"\"\n");
                w.write("\t\tTYPE=\""+TYPE+"\"\n");
                w.write("\t\tOBJECTID=\""+OBJECTID+"\"\n");
                w.write("\t\tADMINOBJECTKIND=\""+ADMINOBJECTKIND+"\">\n");
                if( null != m) {
                    for (Entry<String, Object> entry : m.entrySet()) {
                        String key = entry.getKey().toString();
                        String value = entry.getValue() == null ? null : entry.getValue().toString();
                        if (key == null) {
                            continue;
                        }
                        if (value == null) {
                            value = "";
                        }
                        w.write(getValXMLAttribute(key, value));
                    }
                }
                w.write("\t</TO_OPTIMIZE>\n");
            }
            w.write("</OPTIMIZE_LIST>\n");

            w.close();

        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    protected static String getValXMLAttribute(String name, String value)
    {
        String xmlElem = "";
        try {
                String valueinfo = "";
                String [] val=value.split("\u0007");
                for (String infos:val)
                    valueinfo = valueinfo + infos+" ";
                StringBuffer strb = new StringBuffer();
                strb.append("<VAL NAME=\"");
                strb.append(name);
                strb.append("\">");
                strb.append(valueinfo);
                strb.append("</VAL>\n");

                xmlElem = strb.toString();

        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return xmlElem;
    }
    public static void createHTML(String filename) {
        String outputFilePath = "PGPOptimisationReport.html";
        Writer w = null;
        try {
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFilePath), "utf-8"));
            w.write("<!DOCTYPE html> " +
                    "<html> " +
                    "<style> " +
                    "table,th,td { " +
                    "border-collapse: collapse; " +
                    "} " +
                    "table{ " +
                    "width: 100%; " +
                    "} " +
                    "th { " +
                    "background-color: #006699; " +
                    "color: white; " +
                    "width:75%; " +
                    "} " +
                    "th,td { " +
                    "cursor: pointer; " +
                    "border-bottom: 1px solid #ddd; " +
                    "text-align: left; " +
                    "padding: 20px 15px; " +
                    "} " +
                    "tr{ " +
                    "background-color: #ffffff; " +
                    "} " +
                    "tr:nth-child(even) { " +
                    "background-color: #e2e2e2; " +
                    "} " +
                    "td{ " +
                    "border-bottom: solid 1px rgba(255,255,255,0.1); " +
                    "} " +
                    "fieldset{ " +
                    "color: #ffffff; " +
                    "} " +
                    "#module{ " +
                    "width:50%; " +
                    "margin: 0 auto; " +
                    "} " +
                    "body{ " +
                    "background-color: #006699; " +
                    "} " +
                    "</style> " +
                    "<body> " +
                    "<br><br> " +
                    "<div id='module'> " +
                    "<fieldset> " +
                    " <legend id='filename'></legend> " +
                    " <label for='errors'>PGP Optimisation Report</label> " +
                    "    <BR><BR>  " +
                    "   <input type='text' id='filter' oninput='filterall()' placeholder='Filter' title='Filter'> " +
                    "</fieldset> " +
                    "<div id='errorlist'> " +
                    "</div> " +
                    "</div> " +
                    "<script> " +
                    "window.onload=loadXMLDoc(); " +
                    " function loadXMLDoc() { " +
                    "   var xmlhttp = new XMLHttpRequest(); " +
                    "    xmlhttp.onreadystatechange = function() { " +
                    "    if (this.readyState == 4 && this.status == 200) { " +
                    "      myFunction(this); " +
                    "    } " +
                    "    }; " +
                    "   xmlhttp.open('GET', '"+filename+"', true);  " +
                    " xmlhttp.send(); " +
                    "} " +
                    "function myFunction(xml) { " +
                    "   var i; " +
                    "   var errors = new Map();  " +
                    "   var xmlDoc = xml.responseXML;  " +
                    "   var table; " +
                    " var x = xmlDoc.getElementsByTagName('TO_OPTIMIZE'); " +
                    "    for (i = 0; i <x.length; i++) { " +
                    "    table = \"<tr onclick='display(\"+i+\")' style='display:none'><td colspan='2'><a>\" + x[i].getAttribute('OBJECTID') + '<br> <ul id='+i+\" style='display:none'>\"; " +
                    "   var y = x[i].getElementsByTagName('VAL');  " +
                    "   for (j = 0; j <y.length; j++){ " +
                    "     table+='<li>'+y[j].getAttribute('NAME')+': '+y[j].textContent+'</li>'; " +
                    "   } " +
                    "    table+='</ul>'; " +
                    "    table+='</a></td></tr>' ; " +
                    "    if(errors.has(x[i].getAttribute('NAME'))==false){ " +
                    "      var newtable='<table id='+x[i].getAttribute('NAME')+\"><tr onclick='display2(\"+x[i].getAttribute('NAME')+\")'><th>\"+x[i].getAttribute('NAME')+'</th><th>Objects found: </th></tr>'+table; " +
                    "      errors.set(x[i].getAttribute('NAME'), newtable); " +
                    "   } else { " +
                    "     errors.set(x[i].getAttribute('NAME'),errors.get(x[i].getAttribute('NAME'))+table); " +
                    "   } " +
                    "    } " +
                    "    var render=''; " +
                    "   for (var val of errors.values()) { " +
                    "   val+='</table>'; " +
                    "   render+=val; " +
                    "   } " +
                    "    document.getElementById('errorlist').innerHTML = render; " +
                    " addtotal(0); " +
                    "} " +

                    "function display(ivar) { " +
                    "    if(document.getElementById(ivar).style.display === 'none'){ " +
                    "    document.getElementById(ivar).style.display='block'; " +
                    "   } else { " +
                    "   document.getElementById(ivar).style.display='none'; " +
                    "    } " +
                    "} " +
                    "function display2(ivar) { " +
                    "    var z = ivar.getElementsByTagName('tr'); " +
                    "   for (k = 1; k <z.length; k++) { " +
                    "    if(z[k].style.display=='none'){ " +
                    "      z[k].style.display='table-row'; " +
                    "    } else { " +
                    "     z[k].style.display='none'; " +
                    "   } " +
                    "    } " +
                    "} " +
                    "function addtotal(ivar){ " +
                    "   var elem=document.getElementById('errorlist'); " +
                    "   var w = elem.getElementsByTagName('table'); " +
                    "    var addition; " +
                    "    var l,m; " +
                    "   for (l = 0; l <w.length; l++) { " +
                    "    if(ivar==0){ " +
                    "     addition=w[l].getElementsByTagName('tr').length-1; " +
                    "     w[l].getElementsByTagName('th')[1].innerHTML='Objects found :'+addition+''; " +
                    "    } else { " +
                    "     addition=w[l].getElementsByTagName('tr').length-1; " +
                    "     var input, filter, i; " +
                    "      input = document.getElementById('filter'); " +
                    "     filter = input.value.toUpperCase(); " +
                    "      var tdlist = w[l].getElementsByTagName('td'); " +
                    "      for (i = 0; i < tdlist.length; i++) { " +
                    "        if (tdlist[i].innerHTML.toUpperCase().indexOf(filter) == -1) { " +
                    "         addition=addition-1; " +
                    "       } " +
                    "      } " +
                    "      w[l].getElementsByTagName('th')[1].innerHTML='Objects found :'+addition+''; " +
                    "    } " +
                    "    } " +
                    "} " +
                    "function filterall(){ " +
                    "    var input, filter, i; " +
                    "  input = document.getElementById('filter'); " +
                    " filter = input.value.toUpperCase(); " +
                    "  var errorelem = document.getElementById('errorlist'); " +
                    "  var tdlist = errorelem.getElementsByTagName('td'); " +
                    "   var color='#e2e2e2'; " +
                    " for (i = 0; i < tdlist.length; i++) { " +
                    "    if (tdlist[i].innerHTML.toUpperCase().indexOf(filter) > -1) { " +
                    "      tdlist[i].style.display = 'table-cell'; " +
                    "      tdlist[i].style.backgroundColor = color; " +
                    "     if(color=='#e2e2e2'){ " +
                    "        color='#ffffff'; " +
                    "     } else { " +
                    "       color='#e2e2e2'; " +
                    "     } " +
                    "    } else { " +
                    "     tdlist[i].style.display = 'none'; " +
                    "    } " +
                    "  } " +
                    "  addtotal(1); " +
                    "} " +
                    "</script> " +
                    "</div> " +
                    "</body> " +
                    "</html>");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
           try {
               w.close();

           } catch (Exception ex) {
               if (w != null) ex.printStackTrace();
           }
        }
    }
}

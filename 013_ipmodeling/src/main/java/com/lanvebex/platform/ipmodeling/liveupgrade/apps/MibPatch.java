package com.lanvebex.platform.ipmodeling.liveupgrade.apps;

import com.lanvebex.enovia.util.Chunk;
import com.lanvebex.platform.ipmodeling.liveupgrade.LiveUpgradeLogger;
import com.lanvebex.platform.ipmodeling.liveupgrade.PostLUAction;
import com.lanvebex.platform.ipmodeling.liveupgrade.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.db.SelectConstants;
import matrix.db.Transport;
import matrix.util.DateFormatUtil;
import matrix.util.MQLExecWithBindParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class MibPatch implements PostLUAction {

    private static final int CHUNK_SIZE = 100;

    private static final int NOTHING_BRANCH_ITER = -1;
    private static final String RELATIONSHIP = "relationship";
    private static final String BUSINESSOBJECT = "businessobject";

    private static final BiFunction<String, String, String> MERGE_NAMES = (a, b) -> a.equals(b) ? a : a + " or " + b;

    private static final String WILD = "*";

    private Map<String, String> adminNames = new HashMap<>();
    private Set<String> content = new HashSet<>();

    private Context sourceTenantCtx;
    private Context targetGlobalCtx;
    private Context targetTenantCtx;

    private String sourcePath;

    private Date splitDate;
    private File targetPath;

    @Override
    public void action(Context srcTenantCtx, Context targetTenantCtx, Context targetGlobalCtx, Date splitDate,
            File modelNormalization) throws Exception {
        this.targetGlobalCtx = targetGlobalCtx;
        this.sourceTenantCtx = srcTenantCtx;
        this.targetTenantCtx = targetTenantCtx;
        this.splitDate = splitDate;
        this.sourcePath = srcTenantCtx.createWorkspace().getPath();
        journal("is source tenant mib: " + Utils.isMib(srcTenantCtx));
        if (!Utils.isMib(srcTenantCtx)) {
            return;
        }

        setupFolder();
        fixTargetMibFlag();

        // Enable scope on all admins in both tenants before copying MIB admins.
        Utils.enableScopeAll(srcTenantCtx);
        Utils.enableScopeAll(targetTenantCtx);

        for (String type : Arrays.asList("sandbox", "tag", "selectorList")) {
            removedAdmins(type);
        }

        Map<String, Map<String, Integer>> changedModules = getChangedSourceModules();
        Set<String> moduleIds = changedModules.keySet();

        Map<String, Map<String, Integer>> modulesInTarget = getTargetModules(moduleIds);

        findChangedObjects(changedModules, modulesInTarget);

        transferAdmin("module", moduleIds);

        Set<String> sandboxes = getChangedSandboxesAndContent();
        transferAdmin("sandbox", sandboxes);

        reservations();

        transferContent("firstPass", content);

        undoContent(sandboxes);

        for (String type : Arrays.asList("tag", "selectorList")) {
            transferAdmin(type, getChangedAdmin(type));
        }

        deletedBranches(changedModules, modulesInTarget);

        for (String type : Arrays.asList("module")) {
            removedAdmins(type);
        }

        journal("Mib patch done");
    }

    private Set<String> getChangedAdmin(String type) throws MatrixException, RuntimeException {
        Set<String> results = new HashSet<>();
        for (String user : Arrays.asList("user ${*}", "system")) {
            for (Map<String, String> admin : logAndExecList(MQLExecWithBindParams.getParams()
                    .setCmd("list ${type} " + user + " modified after ${date}").setSubstitue(false).setArgsMap(WILD, WILD, "type", type, "date",
                            DateFormatUtil.getGenericDateFormat().format(splitDate))
                    .setSelects("uuid", "name"), sourceTenantCtx)) {
                String uuid = admin.get("uuid");
                results.add(uuid);
                adminNames.put(uuid, admin.get("name"));
            }
        }
        return results;
    }

    private void fixTargetMibFlag() throws MatrixException {
        boolean mib = Utils.isMib(targetTenantCtx);
        journal("is target tenant mib: " + mib);

        if (mib) {
            return;
        }

        String tenant = targetTenantCtx.getTenant();
        logAndExec(targetGlobalCtx, "mod tenant " + tenant + " mib");
    }

    private void reservations() throws MatrixException {
        journal("Looking for reservation changes");
        journal("Looking for reservation in source");
        Set<String> reservedSource = linesToSet(logAndExec(sourceTenantCtx, "util reservedContent"));

        journal("Looking for reservation in target");
        Set<String> reservedTarget = linesToSet(logAndExec(targetTenantCtx, "util reservedContent"));

        Set<String> contentReservationDiff = symmetricDiff(reservedSource, reservedTarget);

        Set<String> extraContentReservationDiff = contentReservationDiff.stream().map(s -> s.split(",")[0])
                .filter(c -> !content.contains(c)).collect(Collectors.toSet());
        journal("Content that was not already on the import list: " + extraContentReservationDiff);
        transferContent("reservations", extraContentReservationDiff);
    }

    private <T> Set<T> symmetricDiff(Set<T> a, Set<T> b) {
        Set<T> both = new HashSet<>(a);
        both.addAll(b);

        Set<T> intersection = new HashSet<>(a);
        intersection.retainAll(b);

        both.removeAll(intersection);

        return both;
    }

    private void undoContent(Set<String> sandboxes) {
        for (String sb : sandboxes) {
            journal("Looking for undone content in sandbox " + displayAdmin(sb));
            try {
                String result = logAndExec(targetTenantCtx,
                        "print sandbox " + sb + " select attachedbranch.workingcontent.contentinst attachedbranch.workingcontent.kind dump");
                String[] arr = result.split(",");
                int middle = arr.length / 2;
                for (int i = 0; i < middle; i++) {
                    String c = arr[i];
                    String kind = arr[i + middle];
                    String type;
                    if (BUSINESSOBJECT.equals(kind)) {
                        type = "bocontent";
                    } else {
                        if (!RELATIONSHIP.equals(kind)) {
                            failureLog("instance " + c + " has type " + kind + " that is not supported.");
                            continue;
                        }
                        type = "rocontent";
                    }

                    String exists = logAndExec(sourceTenantCtx, "print contentinst " + type + " " + c + " select exists dump");
                    journal("Instance " + type + " " + c + " exists in source: " + exists);
                    if (!Boolean.parseBoolean(exists)) {
                        logAndExecNoHistoryNoTriggers(targetTenantCtx, "delete contentinst " + type + " " + c);
                    }
                }
            } catch (MatrixException e) {
                failureLog("Failed during undo content", e);
            }
        }
    }

    private Set<String> getChangedSandboxesAndContent() throws MatrixException {
        String workingContent = "attachedbranch.workingcontent";

        Set<String> sandboxIds = new HashSet<>();
        for (Map<String, String> sandbox : logAndExecList(MQLExecWithBindParams.getParams()
                .setWhereMask("modified >= \"${date}\"")
                .setWhereParams("date", DateFormatUtil.getGenericDateFormat().format(splitDate))
                .setCmd("list sandbox user ${*} where <bound>")
                .setSubstitue(false)
                .setArgsMap(WILD, WILD)
                .setSelects("uuid", "name", workingContent),
                sourceTenantCtx)) {
            String uuid = sandbox.get("uuid");
            sandboxIds.add(uuid);
            adminNames.put(uuid, sandbox.get("name"));

            journal("Looking at sandbox " + displayAdmin(uuid));

            List<String> c = parseToStringList(sandbox.get(workingContent));
            content.addAll(c);
            journal("Added content to import: " + c);
        }
        return sandboxIds;
    }

    private String displayAdmin(String id) {
        return id + " " + adminNames.getOrDefault(id, "name not found");
    }

    private void findChangedObjects(Map<String, Map<String, Integer>> sourceModules, Map<String, Map<String, Integer>> modulesInTarget)
            throws MatrixException {
        for (String module : sourceModules.keySet()) {
            journal("Looking at module " + displayAdmin(module));
            Map<String, Integer> sourceModule = sourceModules.get(module);
            Map<String, Integer> targetModule = modulesInTarget.getOrDefault(module, Collections.emptyMap());
            for (String branch : sourceModule.keySet()) {

                journal("Looking at branch " + displayAdmin(branch));
                if (!targetModule.containsKey(branch)) {
                    journal("New branch. Copy content of iteration " + 0);
                    String lastIterCont = "iteration[0].content";
                    StringList selects = StringList.create(lastIterCont);
                    List<String> c = parseToStringList(
                            logAndExec(MQLExecWithBindParams.getParams().setCmd("print branch $1").setArgs(branch).setSelects(selects).setSubstitue(false),
                                    sourceTenantCtx).get(lastIterCont));
                    content.addAll(c);
                    journal("Added content to import: " + c);
                }

                int targetIteration = targetModule.getOrDefault(branch, 0);
                int sourceIteration = sourceModule.get(branch);

                journal("Source iter: " + sourceIteration + " target iter: " + targetIteration);
                if (targetIteration < sourceIteration) {
                    String boCont = "delta[" + targetIteration + "..last]." + "bocontent";
                    String roCont = "delta[" + targetIteration + "..last]." + "rocontent";
                    StringList selects = StringList.create(roCont, boCont);
                    Map<String, String> results = logAndExec(
                            MQLExecWithBindParams.getParams().setCmd("print branch $1").setArgs(branch).setSelects(selects).setSubstitue(false),
                            sourceTenantCtx);

                    List<String> c = parseToStringList(results.get(boCont));
                    journal("Added bo content to import: " + c);
                    content.addAll(c);
                    c = parseToStringList(results.get(roCont));
                    journal("Added ro content to import: " + c);
                    content.addAll(c);
                }
            }
        }
    }

    private String logAndExecNoHistoryNoTriggers(Context ctx, String cmd) throws MatrixException {
        journal(cmd);
        return MQLCommand.exec(ctx, cmd, true, false);
    }

    private String logAndExec(Context ctx, String cmd) throws MatrixException {
        journal(cmd);
        return MQLCommand.exec(ctx, cmd);
    }

    private Map<String, String> logAndExec(MQLExecWithBindParams mexec, Context ctx) throws MatrixException {
        journal(mexec.getCmd() + " " + mexec.getArgs());
        return mexec.exec(ctx);
    }

    private List<Map<String, String>> logAndExecList(MQLExecWithBindParams mexec, Context ctx) throws MatrixException {
        try {
            return mexec.execList(ctx);
        } finally {
            journal(mexec.getCmd() + " " + mexec.getArgs());
        }
    }

    private Map<String, Map<String, Integer>> getChangedSourceModules() throws MatrixException {
        return getModules(sourceTenantCtx, MQLExecWithBindParams.getParams()
                .setWhereMask("modified >= \"${date}\" || allbranch.modified >= \"${date}\"")
                .setWhereParams("date", DateFormatUtil.getGenericDateFormat().format(splitDate)));
    }

    private Map<String, Map<String, Integer>> getTargetModules(Set<String> moduleIds) throws MatrixException {
        return getModules(targetTenantCtx,
                MQLExecWithBindParams.getParams().setWhereMask("uuid matchlist \"${uuids}\" \",\"").setWhereParams("uuids", String.join(",", moduleIds)));
    }

    private Map<String, Map<String, Integer>> getModules(Context ctx, MQLExecWithBindParams q) throws MatrixException {
        Map<String, Map<String, Integer>> results = new HashMap<>();
        for (Map<String, String> m : logAndExecList(q.setCmd("list module where <bound>").setSubstitue(false).setSelects("uuid", "name",
                "allbranch.uuid", "allbranch.lastiteration", "allbranch.name", "eolbranch.uuid", "eolbranch.name"), ctx)) {
            String id = m.get("uuid");
            adminNames.merge(id, m.get("name"), MERGE_NAMES);
            Map<String, Integer> branches = new HashMap<>();
            results.put(id, branches);
            String matrixSeparator = "\u0007";
            String[] uuids = m.get("allbranch.uuid").split(matrixSeparator);
            String[] iters = m.get("allbranch.lastiteration").split(matrixSeparator);
            String[] branchNames = m.get("allbranch.name").split(matrixSeparator);
            String[] eolBranchUuids = m.get("eolbranch.uuid").split(matrixSeparator);
            String[] eolBranchNames = m.get("eolbranch.name").split(matrixSeparator);
            for (int i = 0; i < uuids.length; i++) {
                if (uuids[i].length() > 0) {
                    branches.put(uuids[i], Integer.valueOf(iters[i]));
                    adminNames.merge(uuids[i], branchNames[i], MERGE_NAMES);
                }
            }
            for (int i = 0; i < eolBranchUuids.length; i++) {
                if (eolBranchUuids[i].length() > 0) {
                    branches.put(eolBranchUuids[i], NOTHING_BRANCH_ITER);
                    adminNames.merge(eolBranchUuids[i], eolBranchNames[i], MERGE_NAMES);
                }
            }

        }
        return results;
    }

    private List<String> parseToStringList(String result) {
        if (result.isEmpty()) {
            return new ArrayList<>();
        }
        return SelectConstants.parseToStringList(result);
    }

    private void removedAdmins(String type) throws MatrixException {
        Set<String> dest = findAdmins(type, targetTenantCtx);
        journal(type + " in target " + dest);
        Set<String> srcAdmin = findAdmins(type, sourceTenantCtx);
        journal(type + " in source " + srcAdmin);

        dest.removeAll(srcAdmin);

        String toFix = "";
        if ("sandbox".equals(type) || "module".equals(type)) {
            toFix = "force";
        }
        for (String admin : dest) {
            try {
                logAndExec(targetTenantCtx, "del " + type + " " + admin + " " + toFix);
                journal(type + " " + admin + " removed");
            } catch (MatrixException e) {
                failureLog(type + " " + admin, e);
            }
        }
    }

    private Set<String> findAdmins(String type, Context ctx) throws MatrixException {
        List<String> users;
        if ("sandbox".equals(type)) {
            users = Arrays.asList("user " + WILD);
        } else if (Arrays.asList("tag", "selectorList").contains(type)) {
            users = Arrays.asList("user " + WILD, "system");
        } else {
            users = Arrays.asList("");
        }

        Set<String> results = new HashSet<>();
        for (String user : users) {
            results.addAll(linesToSet(logAndExec(ctx, "list " + type + " " + user + " select uuid dump")));
        }
        return results;
    }

    private Set<String> linesToSet(String result) {
        return Arrays.stream(result.split("\n")).filter(e -> !e.isEmpty()).collect(Collectors.toSet());
    }

    private void setupFolder() throws Exception {
        String matrixinstall = Environment.getValue(targetTenantCtx, "MATRIXINSTALL") + File.separator + Environment.getValue(targetTenantCtx, "MX_ARCH");
        File path = new File(matrixinstall, "xml");
        targetPath = new File(path.getAbsolutePath(), "LUMIB" + targetTenantCtx.getTenant());
        if (!targetPath.exists()) {
            targetPath.mkdir();
        }

        Utils.copyEMatrixDTD(targetTenantCtx, targetPath.getAbsolutePath());

    }

    private void transferContent(String prefix, Set<String> c) {
        int i = 0;
        for (List<String> chunk : Chunk.of(c).size(CHUNK_SIZE)) {
            try {
                String contentXml = prefix + "Content_" + i + ".xml";
                File contentXmlFile = new File(targetPath, contentXml);
                String contentStringPath = sourcePath + File.separatorChar + contentXml;

                String contentExceptionXml = prefix + "Content_Exception_" + i + ".log";

                String contentExceptionTarget = targetPath.getAbsolutePath() + File.separatorChar + contentExceptionXml;
                String contentExceptionSource = sourcePath + File.separatorChar + contentExceptionXml;

                String exportCmd = "export content " + String.join(",", chunk) + " continue xml !archive into file " + contentStringPath + " exception "
                        + contentExceptionSource;
                logAndExec(sourceTenantCtx, exportCmd);

                transferFile(sourceTenantCtx, contentXmlFile);

                String importCmd = "import content * commit 1 continue overwrite reimport from file " + contentXmlFile + " use exception "
                        + contentExceptionTarget;
                logAndExecNoHistoryNoTriggers(targetTenantCtx, importCmd);
            } catch (Exception e) {
                failureLog("transfer content chunk " + i, e);
            }
            i++;
        }
    }

    private void transferFile(Context ctx, File f) throws MatrixException, IOException, FileNotFoundException {
        journal("Transfering file " + f.getName());
        try (BufferedOutputStream file = new BufferedOutputStream(new FileOutputStream(f))) {
            new Transport(ctx).download(f.getName(), true, file);
        }
        journal("Transfer done");
    }

    private void journal(String msg) {
        LiveUpgradeLogger.journal(targetTenantCtx, targetPath, msg);
    }

    private void failureLog(String msg) {
        LiveUpgradeLogger.failureLog(targetTenantCtx, targetPath, msg);
    }

    private void failureLog(String msg, Exception e) {

        try (StringWriter stringWriter = new StringWriter();
                PrintWriter pw = new PrintWriter(stringWriter);
                    ) {
            pw.write(msg);
            pw.write(' ');
            e.printStackTrace(pw);

            LiveUpgradeLogger.failureLog(targetTenantCtx, targetPath, stringWriter.toString());
        } catch (IOException e1) {
            LiveUpgradeLogger.failureLog(targetTenantCtx, targetPath, msg + e.getMessage() + e1.getMessage());
        }
    }

    private void transferAdmin(String type, Set<String> modules) {
        Set<String> toImport = new HashSet<>(modules);
        int previousSize;
        do {
            previousSize = toImport.size();
            journal("Transfer " + type + " size " + previousSize);
            for (Iterator<String> iter = toImport.iterator(); iter.hasNext();) {
                String id = iter.next();
                String adminXml = type + "_" + (id.replace(':', '_')) + ".xml";
                File adminXmlFile = new File(targetPath, adminXml);
                String adminXmlStringPath = sourcePath + File.separatorChar + adminXml;
                try {
                    String exportModule = "export " + type + " " + id + " !archive xml into file " + adminXmlStringPath;
                    logAndExec(sourceTenantCtx, exportModule);
                    transferFile(sourceTenantCtx, adminXmlFile);
                    logAndExecNoHistoryNoTriggers(targetTenantCtx, "import " + type + " * overwrite from file " + adminXmlFile);
                    iter.remove();
                } catch (Exception e) {
                    failureLog(displayAdmin(id), e);
                }
            }
        } while (toImport.size() > 0 && toImport.size() != previousSize);
    }

    private void deletedBranches(Map<String, Map<String, Integer>> sourceModules, Map<String, Map<String, Integer>> targetModules) throws MatrixException {
        journal("Looking at deleted (EOL/removed) branches");
        for (String module : sourceModules.keySet()) {
            journal("Looking at module " + displayAdmin(module));
            Map<String, Integer> sourceModule = sourceModules.get(module);
            Map<String, Integer> targetModule = targetModules.getOrDefault(module, Collections.emptyMap());

            journal("Branches in target " + targetModule.keySet());
            for (Map.Entry<String, Integer> branchAndIteration : targetModule.entrySet()) {
                if (branchAndIteration.getValue() == NOTHING_BRANCH_ITER) {
                    continue;
                }

                String id = branchAndIteration.getKey();
                journal("Looking at branch in target " + displayAdmin(id));
                if (sourceModule.containsKey(id)) {
                    if (sourceModule.get(id) == NOTHING_BRANCH_ITER) {
                        journal("Branch that was EOL is source: " + displayAdmin(id));
                        try {
                            logAndExec(targetTenantCtx, "del branch " + id + " force eol");
                            journal("branch " + id + " eol");
                        } catch (MatrixException e) {
                            failureLog("branch " + id, e);
                        }
                    }
                } else {
                    journal("Branch that was removed in source: " + displayAdmin(id));
                    try {
                        logAndExec(targetTenantCtx, "del branch " + id + " force remove");
                        journal("branch " + id + " removed");
                    } catch (MatrixException e) {
                        failureLog("branch " + id, e);
                    }
                }
            }
        }
    }
}

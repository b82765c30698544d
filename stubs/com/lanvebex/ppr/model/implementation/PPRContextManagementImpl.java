// Stand-in for the platform's API (not the platform's code): attachments of MBOM references (kinds of DELFmiFunctionReference)
// and process references (kinds of DELLmiProductionSystemReference) to a PPR context (PLMPPRContextRef): a
// semantic relation owned by the context, pointing to the reference, of role PLM_PPRContextLink_Process
// (MBOM) or PLM_PPRContextLink_System (process); filters attached to an MBOM, process, resource or product
// reference (resources and products: kinds of VPMReference): a PPRFilterAttachment relationship from the
// reference to the filter, its V_FilterOption the physical id of the filter option.
// Loaded by name by IPPRContextManagementProvider.
package com.lanvebex.ppr.model.implementation;

import static com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices.*;

import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.PPRContext.itf.IPPRContextManagementItf;
import com.lanvebex.platform.model.itf.ISRService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo;
import com.lanvebex.platform.model.services.links.LinkOutputAndErrorInfo.status;
import com.lanvebex.platform.model.services.links.LinkRelationInformation;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;
import matrix.db.StandInStore;
import matrix.db.StandInTypes;

public class PPRContextManagementImpl implements IPPRContextManagementItf {
    public static final String CONTEXT = "PLMPPRContextRef", MBOM = "DELFmiFunctionReference", PROCESS = "DELLmiProductionSystemReference",
            PRODUCT = "VPMReference", FILTER = "PPRFilterAttachment", OPTION = "PPRFilterAttachment.V_FilterOption";
    private static final String MBOM_ROLE = ISRService.SR_RoleName_PLM_PPRContextLink_Process,
            PROCESS_ROLE = ISRService.SR_RoleName_PLM_PPRContextLink_System;

    private static boolean isKind(Context ctx, INavBus n, String type) {
        StandInStore.Bus b = ctx.store().bus(pid(n));
        return b != null && StandInTypes.isKindOf(b.type, type);
    }

    private static CommonWebException bad(String message) {
        return new CommonWebException(CommonWebException.badInput_ErrorCode, new String[] { message }, message);
    }

    private static void checkContext(Context ctx, INavBus context) throws CommonWebException {
        if (!isKind(ctx, context, CONTEXT)) throw bad("not a PPR context: " + pid(context));
    }

    private static LinkOutputAndErrorInfo out(INavBus source, INavBus target, status st, String reason) {
        List<INavBus> s = new ArrayList<>(), t = new ArrayList<>();
        if (source != null) s.add(source);
        if (target != null) t.add(target);
        return new LinkOutputAndErrorInfo(s, t, st, reason, 0, null);
    }

    private static void checkPairs(List<?> a, List<?> b) throws CommonWebException {
        if (a == null || b == null || a.size() != b.size())
            throw bad("the two input lists must be given, of the same size");
    }

    // ---- references attached to a PPR context

    private List<LinkOutputAndErrorInfo> attach(Context ctx, List<INavBusObject> refs, INavBusObject context, String type, String role) throws Exception {
        checkContext(ctx, context);
        if (refs == null) throw bad("no reference given");
        List<LinkOutputAndErrorInfo> result = new ArrayList<>();
        for (INavBusObject ref : refs) {
            if (ref == null) result.add(out(null, context, status.invalidArg, "null reference"));
            else if (!isKind(ctx, ref, type)) result.add(out(ref, context, status.notSupportedType, pid(ref) + " is not a kind of " + type));
            else if (srOwnersPointing(ctx, pid(ref), role, true).contains(pid(context))) result.add(out(ref, context, status.ILAlreadyExisting, null));
            else {
                srCreate(ctx, pid(context), role, "Reference", List.of(pid(ref)));
                result.add(out(ref, context, status.succeeded, null));
            }
        }
        return result;
    }

    private List<LinkRelationInformation> attached(Context ctx, INavBusObject context, boolean[] crossNavigation, String role) throws Exception {
        checkContext(ctx, context);
        if (crossNavigation != null && crossNavigation.length > 0) crossNavigation[0] = false;
        List<LinkRelationInformation> result = new ArrayList<>();
        for (List<String> path : srElements(ctx, pid(context), role)) {
            List<INavBus> objects = toNavBuses(ctx, path);
            result.add(new LinkRelationInformation(List.of(objects), List.of(objects.size() == path.size()), List.of(true), null, role));
        }
        return result;
    }

    private List<List<INavBusObject>> contextsOf(Context ctx, List<INavBusObject> refs, String role) throws Exception {
        if (refs == null) throw bad("no reference given");
        List<List<INavBusObject>> result = new ArrayList<>();
        for (INavBusObject ref : refs) {
            List<INavBusObject> contexts = new ArrayList<>();
            for (INavBus c : toNavBuses(ctx, srOwnersPointing(ctx, pid(ref), role, true))) contexts.add((INavBusObject) c);
            result.add(contexts);
        }
        return result;
    }

    private List<LinkOutputAndErrorInfo> detachAll(Context ctx, INavBusObject ref, String role) throws Exception {
        if (pid(ref) == null) throw bad("no reference given");
        List<LinkOutputAndErrorInfo> result = new ArrayList<>();
        for (String context : srOwnersPointing(ctx, pid(ref), role, true)) {
            srDelete(ctx, context, role, pid(ref));
            result.add(out(ref, toNavBus(ctx, context), status.succeeded, null));
        }
        if (result.isEmpty()) result.add(out(ref, null, status.noIL, "not attached to a PPR context"));
        return result;
    }

    private List<LinkOutputAndErrorInfo> detach(Context ctx, List<INavBusObject> refs, List<INavBusObject> contexts, String role) throws Exception {
        checkPairs(refs, contexts);
        List<LinkOutputAndErrorInfo> result = new ArrayList<>();
        for (int i = 0; i < refs.size(); i++) {
            INavBusObject ref = refs.get(i), context = contexts.get(i);
            if (pid(ref) == null || pid(context) == null) result.add(out(ref, context, status.invalidArg, "null input"));
            else if (srDelete(ctx, pid(context), role, pid(ref)) > 0) result.add(out(ref, context, status.succeeded, null));
            else result.add(out(ref, context, status.noIL, pid(ref) + " is not attached to " + pid(context)));
        }
        return result;
    }

    public List<LinkOutputAndErrorInfo> attachMBOMReferenceToPPRContext(Context c, List<INavBusObject> refs, INavBusObject context) throws Exception {
        return attach(c, refs, context, MBOM, MBOM_ROLE);
    }

    public List<LinkOutputAndErrorInfo> attachProcessReferenceToPPRContext(Context c, List<INavBusObject> refs, INavBusObject context) throws Exception {
        return attach(c, refs, context, PROCESS, PROCESS_ROLE);
    }

    public List<LinkRelationInformation> getAttachedMBOMs(Context c, INavBusObject context, boolean[] crossNavigation) throws Exception {
        return attached(c, context, crossNavigation, MBOM_ROLE);
    }

    public List<LinkRelationInformation> getAttachedProcesses(Context c, INavBusObject context, boolean[] crossNavigation) throws Exception {
        return attached(c, context, crossNavigation, PROCESS_ROLE);
    }

    public List<List<INavBusObject>> getListPPRContextAttachedToMBOMRef(Context c, List<INavBusObject> refs) throws Exception {
        return contextsOf(c, refs, MBOM_ROLE);
    }

    public List<List<INavBusObject>> getListPPRContextAttachedToProcessRef(Context c, List<INavBusObject> refs) throws Exception {
        return contextsOf(c, refs, PROCESS_ROLE);
    }

    public List<LinkOutputAndErrorInfo> deleteAllAttachementToMBOM(Context c, INavBusObject ref) throws Exception {
        return detachAll(c, ref, MBOM_ROLE);
    }

    public List<LinkOutputAndErrorInfo> deleteAllAttachementToProcess(Context c, INavBusObject ref) throws Exception {
        return detachAll(c, ref, PROCESS_ROLE);
    }

    public List<LinkOutputAndErrorInfo> deleteAttachementBetweenMBOMAndPPRContext(Context c, List<INavBusObject> refs, List<INavBusObject> contexts) throws Exception {
        return detach(c, refs, contexts, MBOM_ROLE);
    }

    public List<LinkOutputAndErrorInfo> deleteAttachementBetweenProcessAndPPRContext(Context c, List<INavBusObject> refs, List<INavBusObject> contexts) throws Exception {
        return detach(c, refs, contexts, PROCESS_ROLE);
    }

    // ---- filters attached to references

    private static StandInStore.Rel filterLink(Context ctx, INavBus ref, INavBus filter) {
        for (StandInStore.Rel r : ctx.store().relsFrom(pid(ref), FILTER)) if (r.toId.equals(pid(filter))) return r;
        return null;
    }

    private List<LinkOutputAndErrorInfo> attachFilter(Context ctx, List<INavBusObject> refs, List<INavBusObject> filters, List<INavBusObject> options,
            String type) throws Exception {
        checkPairs(refs, filters);
        if (options != null) checkPairs(refs, options);
        List<LinkOutputAndErrorInfo> result = new ArrayList<>();
        for (int i = 0; i < refs.size(); i++) {
            INavBusObject ref = refs.get(i), filter = filters.get(i), option = options == null ? null : options.get(i);
            if (ctx.store().bus(pid(ref)) == null || ctx.store().bus(pid(filter)) == null) result.add(out(ref, filter, status.invalidArg, "null or unknown input"));
            else if (!isKind(ctx, ref, type)) result.add(out(ref, filter, status.notSupportedType, pid(ref) + " is not a kind of " + type));
            else if (filterLink(ctx, ref, filter) != null) result.add(out(ref, filter, status.ILAlreadyExisting, null));
            else {
                StandInStore.Rel r = ctx.store().connect(FILTER, pid(ref), pid(filter));
                if (pid(option) != null) ctx.store().setRelAttribute(r.id, OPTION, pid(option));
                result.add(out(ref, filter, status.succeeded, null));
            }
        }
        return result;
    }

    private List<INavBusObject> filtersOf(Context ctx, List<INavBusObject> refs, List<INavBusObject> filterTypes) throws Exception {
        if (refs == null) throw bad("no reference given");
        List<String> ids = new ArrayList<>();
        for (INavBusObject ref : refs)
            for (StandInStore.Rel r : ctx.store().relsFrom(pid(ref), FILTER)) {
                boolean kept = filterTypes == null || filterTypes.isEmpty();
                for (INavBusObject t : filterTypes == null ? List.<INavBusObject>of() : filterTypes)
                    kept |= ctx.store().bus(pid(t)) != null && StandInTypes.isKindOf(ctx.store().bus(r.toId).type, ctx.store().bus(pid(t)).type);
                if (kept && !ids.contains(r.toId)) ids.add(r.toId);
            }
        List<INavBusObject> result = new ArrayList<>();
        for (INavBus f : toNavBuses(ctx, ids)) result.add((INavBusObject) f);
        return result;
    }

    private List<LinkOutputAndErrorInfo> removeFilter(Context ctx, List<INavBusObject> refs, List<INavBusObject> filters) throws Exception {
        checkPairs(refs, filters);
        List<LinkOutputAndErrorInfo> result = new ArrayList<>();
        for (int i = 0; i < refs.size(); i++) {
            StandInStore.Rel r = filterLink(ctx, refs.get(i), filters.get(i));
            if (r != null) ctx.store().disconnect(r.id);
            result.add(out(refs.get(i), filters.get(i), r == null ? status.noIL : status.succeeded, r == null ? "filter not attached" : null));
        }
        return result;
    }

    public List<LinkOutputAndErrorInfo> attachFilterToMBOMReference(Context c, List<INavBusObject> r, List<INavBusObject> f, List<INavBusObject> o) throws Exception {
        return attachFilter(c, r, f, o, MBOM);
    }

    public List<INavBusObject> getFilterAttachedToMBOMReference(Context c, List<INavBusObject> r, List<INavBusObject> t) throws Exception {
        return filtersOf(c, r, t);
    }

    public List<LinkOutputAndErrorInfo> removeFilterFromMBOMReference(Context c, List<INavBusObject> r, List<INavBusObject> f) throws Exception {
        return removeFilter(c, r, f);
    }

    public List<LinkOutputAndErrorInfo> attachFilterToProcessReference(Context c, List<INavBusObject> r, List<INavBusObject> f, List<INavBusObject> o) throws Exception {
        return attachFilter(c, r, f, o, PROCESS);
    }

    public List<INavBusObject> getFilterAttachedToProcessReference(Context c, List<INavBusObject> r, List<INavBusObject> t) throws Exception {
        return filtersOf(c, r, t);
    }

    public List<LinkOutputAndErrorInfo> removeFilterFromProcessReference(Context c, List<INavBusObject> r, List<INavBusObject> f) throws Exception {
        return removeFilter(c, r, f);
    }

    public List<LinkOutputAndErrorInfo> attachFilterToResourceReference(Context c, List<INavBusObject> r, List<INavBusObject> f, List<INavBusObject> o) throws Exception {
        return attachFilter(c, r, f, o, PRODUCT);
    }

    public List<INavBusObject> getFilterAttachedToResourceReference(Context c, List<INavBusObject> r, List<INavBusObject> t) throws Exception {
        return filtersOf(c, r, t);
    }

    public List<LinkOutputAndErrorInfo> removeFilterFromResourceReference(Context c, List<INavBusObject> r, List<INavBusObject> f) throws Exception {
        return removeFilter(c, r, f);
    }

    public List<LinkOutputAndErrorInfo> attachFilterToProductReference(Context c, List<INavBusObject> r, List<INavBusObject> f, List<INavBusObject> o) throws Exception {
        return attachFilter(c, r, f, o, PRODUCT);
    }

    public List<INavBusObject> getFilterAttachedToProductReference(Context c, List<INavBusObject> r, List<INavBusObject> t) throws Exception {
        return filtersOf(c, r, t);
    }

    public List<LinkOutputAndErrorInfo> removeFilterFromProductReference(Context c, List<INavBusObject> r, List<INavBusObject> f) throws Exception {
        return removeFilter(c, r, f);
    }
}

/*
 * Builds two MBOM references, each owning a how-to link through V_Owner, with a requirement set as
 * the link's PLM_SpecifyingReq target by srCreate, plus one plain product reference. It checks
 * that one completion procedure expands references into links and their targets and that the other
 * turns links into targets. It also checks that MBOMHowToLinkNav navigates back from a target to
 * its link.
 */
package com.lanvebex.platform.model.commonprocedures.procedures;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.mbom.implementation.MBOMHowToLinkNav;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.ppr.model.services.i3DxPPRBaseNavigationSevices;
import java.util.List;
import matrix.db.BusinessObject;
import matrix.db.Context;
import org.junit.jupiter.api.Test;

/** The how-to link completion procedures find links and their targets from the ids given. */
class HowToLinkProceduresTest {

    @Test
    void linksAndTargetsFromReferencesAndLinks() throws Exception {
        Context ctx = new Context("");
        ctx.setUser("creator");
        ctx.setPassword("creator");
        ctx.setTenant("T" + System.nanoTime());
        ctx.connect();
        String mbom = ctx.store().create("DELFmiFunctionReference", "M1", "A", "vplm", "", "creator").id;
        String other = ctx.store().create("VPMReference", "P1", "A", "vplm", "", "creator").id;
        String requirement = ctx.store().create("VPMReference", "R1", "A", "vplm", "", "creator").id;
        String link = ctx.store().create("PLMReqSpecifyHowToCnx", "L1", "A", "vplm", "", "creator").id;
        // The owner relation runs from MBOM to link, and the procedures reach the link from the
        // reference through it.
        ctx.store().connect("VPLMrel/PLMConnection/V_Owner", mbom, link);
        // The requirement becomes the link's target under role PLM_SpecifyingReq with kind
        // Reference, the value the procedures and navigation read back.
        i3DxPPRBaseNavigationSevices.srCreate(ctx, link, "PLM_SpecifyingReq", "Reference", List.of(requirement));

        String mbom2 = ctx.store().create("DELFmiFunctionReference", "M2", "A", "vplm", "", "creator").id;
        String requirement2 = ctx.store().create("VPMReference", "R2", "A", "vplm", "", "creator").id;
        String link2 = ctx.store().create("PLMReqSpecifyHowToCnx", "L2", "A", "vplm", "", "creator").id;
        ctx.store().connect("VPLMrel/PLMConnection/V_Owner", mbom2, link2);
        i3DxPPRBaseNavigationSevices.srCreate(ctx, link2, "PLM_SpecifyingReq", "Reference", List.of(requirement2));

        // a reference that is neither MBOM nor process is left out; each reference's targets come once
        assertEquals(List.of(link, requirement, link2, requirement2),
                new ProcedureCalls_MBOMAndProcessHowToLinkTargetAndCnxs().main(ctx, List.of(mbom, other, mbom2), List.of()));
        // Given a link and an MBOM id, only the link yields a target; the MBOM id adds nothing to
        // this result.
        assertEquals(List.of(requirement),
                new ProcedureCalls_MBOMAndProcessHowToLinkTargetFromCnx().main(ctx, List.of(link, mbom), List.of()));
        // the MBOM navigation finds the relation from its target by the role's value (PID|324)
        INavBusObject target = NavigationServicesProvider.getNavBusProvider().createNavBusObject(ctx, new BusinessObject(requirement));
        // The result is nested, one list per target given; [0][0] is the first link found for the
        // requirement.
        INavBusObject owner = new MBOMHowToLinkNav().getHowLinkMBOMsFromTargets(ctx, List.of(target)).get(0).get(0);
        assertEquals(link, ((IOxIdentifiable) owner).getOxid().getPhysicalid());
    }
}

// Stand-in for the platform's API (not the platform's code): the links of data-collect plan rows to resources, MBOM and requirements; the project's VPLMDataCollectPlanRowLinkMngt implements it.
package com.lanvebex.vplm.ProcessManagementItf.interfaces;

import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import java.util.List;
import matrix.db.Context;

public interface IVPLMDataCollectPlanRowLinkMngt {
    void AssignResource(matrix.db.Context Context, List< List<INavBusObject> >InputResources, List<INavBusObject> inputListCapableResourceLinkDCPR, List<List<INavBus>> inputListOcc) throws Exception;
    List<List<INavBusObject>> GetAssignedResource(matrix.db.Context Context, List<INavBusObject> inputListCapableResourceLinkDCPR, List<List<INavBus>> inputListOcc) throws Exception;
    List<List<INavBusObject>> GetAssignedDCPRFromResource(matrix.db.Context Context, List<INavBusObject> inputListCapableResourceLink, List<List<INavBus>> inputListOcc) throws Exception;
    void RemoveLinkToAllResources(matrix.db.Context Context, List<INavBusObject> inputListCapableResourceLinkDCPR) throws Exception;
    void RemoveLinkToResource(matrix.db.Context Context, List<INavBusObject> inputListCapableResourceLinkDCPR, List<INavBusObject> inputListCapableResourceLink) throws Exception;
    void AssignMBOM(matrix.db.Context Context, List<List<INavBusObject>> ListInputListIlmBOM, List<INavBusObject> inputListIlmBOMDCPR, List<List<INavBus> > inputListOcc) throws Exception;
    List<List<INavBusObject>> GetAssignedMBOM(matrix.db.Context Context, List<INavBusObject> inputListIlmBOMDCPR, List<List<INavBus> > inputListOcc) throws Exception;
    List<List<INavBusObject>> GetAssignedDCPRFromMBOM(matrix.db.Context Context, List<INavBusObject> inputListIlmBOMDCPR, List<List<INavBus> > inputListOcc) throws Exception;
    void RemoveLinkToAllMBOM(matrix.db.Context Context, List<INavBusObject> inputListIlmBOMDCPR) throws Exception;
    void RemoveLinkToMBOM(matrix.db.Context Context, List<INavBusObject> inputListIlmBOMDCPR, List<INavBusObject> inputListIlmBOM) throws Exception;
    void AssignRequirement(matrix.db.Context Context, List<List<INavBusObject>> ListInputListROQ, List<INavBusObject> inputListROQDCPR, List<List<INavBus>> inputListOcc) throws Exception;
    List<List<INavBusObject>> GetAssignedRequirement(matrix.db.Context Context, List<INavBusObject> inputListROQDCPR, List<List<INavBus>> inputListOcc) throws Exception;
    List<List<INavBusObject>> GetAssignedDCPRFromRequirement(matrix.db.Context Context, List<INavBusObject> inputListReq, List<List<INavBus>> inputListOcc) throws Exception;
    void RemoveLinkToAllRequirement(matrix.db.Context Context, List<INavBusObject> inputListROQDCPR)throws Exception;
    void RemoveLinkToRequirement(matrix.db.Context Context, List<INavBusObject> inputListROQDCPR, List<INavBusObject> inputListReq) throws Exception;
}

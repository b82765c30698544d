// Stand-in for the platform's API (not the platform's code): what a modeler gives the integration layer to author its objects.
package com.matrixone.vplmintegrationitf.itf;

import com.lanvebex.platform.model.itf.IMdBusinessObjectInputParameters;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.vplmintegration.sdk.VPLMIntegException;
import java.util.Hashtable;
import java.util.List;
import matrix.db.Context;

public interface IInternalCollaborationModelerServicesAbstraction {
    List<INavBusObject> createObjects(Context ctx, List<IMdBusinessObjectInputParameters> ctiObjects) throws VPLMIntegException;
    void modifyObject(Context ctx, INavBusObject ctiObject, Hashtable<String, Object> options, String attrName, Object attrValue) throws VPLMIntegException;
    void modifyObject(Context ctx, INavBusObject ctiObject, Hashtable<String, Object> options, Hashtable<String, Object> attributeByName) throws VPLMIntegException;
    INavBusObject cloneObject(Context ctx, INavBusObject ctiObjectToClone, Hashtable<String, Object> options, Hashtable<String, Object> attributeByName) throws VPLMIntegException;
    INavBusObject reviseObject(Context ctx, INavBusObject ctiObjectToRevise, Hashtable<String, Object> options) throws VPLMIntegException;
    void deleteObject(Context ctx, Hashtable<String, Object> options, List<INavBusObject> ctiObjects) throws VPLMIntegException;
    void modifyRel(Context ctx, Hashtable<String, Object> options, INavBusConnection ctiConnection, String attrName, String attrValue) throws VPLMIntegException;
    void modifyRel(Context ctx, Hashtable<String, Object> options, INavBusConnection ctiConnection, Hashtable<String, Object> attributeByName) throws VPLMIntegException;
    INavBusConnection duplicateRel(Context ctx, Hashtable<String, Object> options, INavBusConnection ctiConnection) throws VPLMIntegException;
}

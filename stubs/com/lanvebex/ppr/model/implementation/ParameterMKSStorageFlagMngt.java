// Stand-in for the platform's API (not the platform's code): which values of a resource parameter are stored in MKS units: the
// flag "<Kind>ValueEditionInfo.MKSStorage" of the parameter's V_PSTypeMagnitudeUnitOrFormat JSON, next
// to its "Stack". Loaded by name by IMKSStorageProvider.
package com.lanvebex.ppr.model.implementation;

import com.lanvebex.platform.model.PPRBase.itf.IParameterMKSStorageFlagMngt;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.ppr.model.services.i3DxJsonMngtServices;
import matrix.db.Context;

public class ParameterMKSStorageFlagMngt implements IParameterMKSStorageFlagMngt {
    private static final String OWNER = "DELResourcePrmAbstract", ATTR = "V_PSTypeMagnitudeUnitOrFormat";

    public void SetMKSStorageFlag(Context ctx, INavBusObject parameter, PrmValueKind kind) throws Exception {
        i3DxJsonMngtServices.SetValueInJsonObject(ctx, parameter, OWNER, ATTR, kind + "ValueEditionInfo.MKSStorage", "TRUE",
                i3DxJsonMngtServices.PPRJsonObjectType.String);
    }

    public boolean GetMKSStorageFlag(Context ctx, INavBusObject parameter, PrmValueKind kind) throws Exception {
        return "TRUE".equals(i3DxJsonMngtServices.GetValueFromJsonObject(ctx, parameter, OWNER, ATTR, kind + "ValueEditionInfo.MKSStorage"));
    }

    public String GetStackFlag(Context ctx, INavBusObject parameter, PrmValueKind kind) throws Exception {
        Object stack = i3DxJsonMngtServices.GetValueFromJsonObject(ctx, parameter, OWNER, ATTR, kind + "ValueEditionInfo.Stack");
        return stack == null ? "" : stack.toString();
    }
}

package com.lanvebex.platform.model.implement.nav;

import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.RemoteOxid;
import com.lanvebex.platform.model.itf.nav.IRemoteNavBus;
import com.lanvebex.platform.model.itf.nav.IRemoteNavBusInfo;
import com.lanvebex.platform.model.itf.nav.IRemoteNavBusModeler;
import com.lanvebex.platform.model.itf.nav.IRemoteOxIdentifiable;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementation of IRemoteNavBus based on RemoteOxid.
 *
 * @see RemoteOxid
 */
public class RemoteNavBusOxid implements IRemoteNavBusModeler, IRemoteOxIdentifiable ,IRemoteNavBusInfo {

    // Log
    final private static XLogger _xlog = XLoggerFactory.getXLogger(IRemoteNavBus.class);

    // RemoteOxid
    private RemoteOxid _rOxid = null;

    /**
     * @param iContext      Context
     * @param iRemoteOxidIn RemoteOxid as input
     * @throws CommonWebException
     */
    public RemoteNavBusOxid(Context iContext , RemoteOxid iRemoteOxidIn) throws CommonWebException {

    	// Store
        if (iRemoteOxidIn == null) {
            // The remote oxid is checked before the context, so when both are null this message is
            // the one reported.
            throw new CommonWebException("The input Working Form RemoteOxid to create the Navigable Object is null");
        }
        // Check context
        if (iContext == null) {
            throw new CommonWebException("The input Context is null ");
        }

        // Only assigned here, so every getter below can rely on a non-null value after
        // construction.
        _rOxid = iRemoteOxidIn;

        // The logger is registered under IRemoteNavBus, not this class.
        _xlog.debug("Create Nav Bus from Oxid [{}] ", _rOxid);
    }

    /**
     * Check equality.
     * May not be simple identity as different remote instances may point toward the same working form.
     * @param iRemoteNavBusIn Remote to compare
     * @return iReturnValue true if same working form
     */
    @Override
    public boolean equals(IRemoteNavBus iRemoteNavBusIn) {

        // Only IRemoteNavBusModeler instances can compare equal. Any other implementation gives
        // false even if it refers to the same working form.
        if( iRemoteNavBusIn instanceof IRemoteNavBusModeler) {
            IRemoteNavBusModeler rNav = (IRemoteNavBusModeler) iRemoteNavBusIn;
            // Equality is delegated to RemoteOxid.equals on the two working forms. This method
            // does not override Object.equals, so hash collections still compare instances by
            // identity.
            if (rNav.getWorkingForm().equals(this.getWorkingForm())) return true;

        }
        return false;
    }


    /**
     * @return iReturnValue Working Form
     */
    @Override
    public Object getWorkingForm() {
        // Returns the stored RemoteOxid instance itself.
        return _rOxid;
    }
    
    /**
     * @return ret Short standardized Oxid
     */
    @Override
    public String toString() {
    	return _rOxid.toString();
    }

	@Override
	public RemoteOxid getRemoteOxid() {
		return _rOxid;
	}

	public String getPhysicalid() {
		return _rOxid.getPhysicalid();
	}

	public String getLogicalId() {
		return _rOxid.getLogicalId();
	}

	public String getMajorId() {
		return _rOxid.getMajorId();
	}

	public String getType() {
		return _rOxid.getType();
	}

	public BaseKind getKind() {
		return _rOxid.getKind();
	}

	public String getServiceName() {
		return _rOxid.getServiceName();
	}

	public String getOOTBResourceExt() {
		return _rOxid.getOOTBResourceExt();
	}





}

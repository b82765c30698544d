package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.util.MdConstants;

/**
 * This class gathers Common generic Internal parameters.
 * <br><b>Usage:</b> to modify the call feature without changing the general contract/signature design. eg techno specific behavior
 */
public class MdCommonInternalParameters extends MdParameters {
	
	//////////////////
	// DESACTIVATION INITBL PARAMETER //
	/////////////////
	
	
	private boolean _DesactivationInitBLValue = false;
	private String _ProxyModelerKey = null;
	
	public void setDesactivationInitBL(boolean iLunchInitBL) {
		_DesactivationInitBLValue =  iLunchInitBL;
	}

	/**
	 * Autoboxes the primitive field, so this never returns null; it is false until the setter is
	 * called.
	 */
	public Boolean getDesactivationInitBL() {
		return _DesactivationInitBLValue;
	}

	@Override
	public String toString() {
		return "MdCommonInternalParameters [_DesactivationInitBLValue=" + _DesactivationInitBLValue  + "]";
	}
	
	/** Set Proxy Modeler Key 
	 */
	public void setProxyModelerKey() {
		// Takes no argument, so the key can only be set to this constant; it stays null until this
		// is called.
		_ProxyModelerKey = MdConstants.i3DxProxyModelerKey;	
	}
	
	/** Get Proxy Modeler Key 
	 */
	public String getProxyModelerKey() {
		return _ProxyModelerKey; 
	}	
}

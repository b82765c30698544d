/*
 * Carries the inputs a business-rule call needs. These are the database Context; the role,
 * organization and project read from its security token; an activation flag; a policy string; and
 * a map of named rule values such as OperationId, OperationDetail, IdString and CustoType. Values
 * enter through addContextParameterFromString or addContextParameterFromInstance, which wrap them
 * with the value factory and honour a force-reset flag. deduceBRContext copies the whole map into
 * a generated rule context. The map is created on first insert, so readers treat a null map as
 * empty.
 */
package com.lanvebex.platform.business_logic;

import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;
import com.lanvebex.knowledge_itfs.KweInterfacesServices;
import com.lanvebex.knowledge_itfs.KweValueException;
import com.lanvebex.vplmsecurity.PLMSecurityToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

@Deprecated
public class WebCoreBLParameters {
	// Log
	private final XLogger _logger = XLoggerFactory.getXLogger(getClass().getName());

	private Context _m1ctx;
	private String _sRole;
	private String _sOrganization;
	private String _sProject;
	private String _policy;
	private boolean _bActivateBL;
	/**
	 * Null until the first successful add; keys are parameter names such as OperationId or
	 * CustoType.
	 */
	private Map<String, IKweValue> _mapParameters;
	
	// Public API
	public WebCoreBLParameters(Object iContext) throws Exception {
		this._m1ctx = (Context) iContext;
		splitContextRole();
		_bActivateBL = true;
		_policy = null;
	}

	/**
	 * A null operationId or operationDetail is not stored, because addContextParameterFromString
	 * rejects null values.
	 */
	public WebCoreBLParameters(Context ctx, String operationId, String operationDetail) throws Exception {
		_m1ctx = ctx;
		splitContextRole();
		setOperationId(operationId);
		setOperationDetail(operationDetail);
		_bActivateBL = true;
		_policy = null;
	}

	@Override
	public String toString() {
		return new String("WebCoreBLParameters[Policy[" + _policy + "] Activated[" + Boolean.toString(_bActivateBL) + "] ContextParameters["	+ getContextParameters() + "]]");
	}

	public void setBLActivation(boolean iActivate) {
		this._bActivateBL = iActivate;
	}

	public boolean isBLActivated() {
		return _bActivateBL;
	}

	/**
	 * Generates a rule context for brId from the user, role, project and organization, then copies
	 * every stored parameter into it. Parameters added after this call do not reach that context.
	 */
	IKweInstance deduceBRContext(String brId) throws Exception {
		if (brId == null || brId.isEmpty()) {
			throw new Exception("isBRId is null or empty");
		}

		_logger.debug("Deducing BRContext...");
			IKweInstance iBRContext1 = KweInterfacesServices.getBRServices().generateContext(_m1ctx, "BRContext", brId, getUser(), getRole(), getProject(),getOrganization());

			Map<String, IKweValue> mapParameters = getContextParameters();
			_logger.debug("Adding parameters to BRContext [{}]", mapParameters.toString());
			for (Map.Entry<String, IKweValue> entry : mapParameters.entrySet()) {
				iBRContext1.setValue(_m1ctx, entry.getKey(), entry.getValue());
			}

			return iBRContext1;
	}

	public Context getContext() {
		return _m1ctx;
	}

	public String getOperationId() {
		return getContextParameterAsString("OperationId");
	}

	/**
	 * The one-argument setters force-reset, overwriting any existing value under the key.
	 */
	public void setOperationId(String operationId) {
		this.setOperationId(operationId, true);
	}

	public void setOperationId(String operationId, boolean forceReset) {
		this.addContextParameterFromString("OperationId", operationId, forceReset);
	}

	public String getOperationDetail() {
		return getContextParameterAsString("OperationDetail");
	}

	public void setOperationDetail(String operationDetail) {
		this.setOperationDetail(operationDetail, true);
	}

	public void setOperationDetail(String operationDetail, boolean forceReset) {
		this.addContextParameterFromString("OperationDetail", operationDetail, forceReset);
	}

	public String getPolicy() {
		return this._policy;
	}

	public void setPolicy(String policy) {
		this._policy = policy;
	}

	public String getIdString() {
		return getContextParameterAsString("IdString");
	}

	public void setIdString(String idString) {
		this.addContextParameterFromString("IdString", idString, true);
	}

	/**
	 * Null when no Context was given.
	 */
	public String getUser() {
		if (this._m1ctx != null)
			return this._m1ctx.getUser();
		return null;
	}

	public String getRole() {
		return this._sRole;
	}

	public String getProject() {
		return this._sProject;
	}

	public String getOrganization() {
		return this._sOrganization;
	}

	/**
	 * Returns a new map filled from the stored one, so callers can add or remove entries without
	 * affecting stored parameters.
	 */
	public Map<String, IKweValue> getContextParameters() {
		Map<String, IKweValue> m = new HashMap<String, IKweValue>(); 
		if (_mapParameters != null)
			m.putAll(_mapParameters);
		return m;
	}

	public IKweValue getContextParameterValue(String strKey) {
		if (_mapParameters == null)
			return null;
		return this._mapParameters.get(strKey);
	}

	/**
	 * Null when the key is absent or the value cannot be converted to a string; a conversion
	 * failure is only logged.
	 */
	public String getContextParameterAsString(String strKey) {
		IKweValue val = getContextParameterValue(strKey);
		if (val == null)
			return null;
		String strReturn = null;
		try {
			strReturn = val.stringValue();
		} catch (KweValueException e) {
			_logger.error("WebCoreBLParameters: parameter[" + strKey + "] cannot be converted to String"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		return strReturn;
	}

	/**
	 * Returns false for a null value, or when the key exists and bForceReset is false. Otherwise
	 * it stores a new string value, replacing any previous one, and returns true.
	 */
	public boolean addContextParameterFromString(String strKey, String strValue, boolean bForceReset) {
		_logger.trace("Adding string Parameter[{}] Value[{}] Force[{}]", strKey, strValue, Boolean.toString(bForceReset)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// Null values are forbidden
		if (strValue == null)
			return false;

		// Check if parameter already exists
		IKweValue existingValue = null;
		if (_mapParameters != null)
			existingValue = this._mapParameters.get(strKey);
		if (existingValue != null) {
			if (bForceReset == false) {
				_logger.debug("Parameter already present, not added."); //$NON-NLS-1$
				return false;
			}
		}

		IKweValue iNewValue = KweInterfacesServices.getKweValueFactory().createString(_m1ctx, strValue);
		if (_mapParameters == null)
			_mapParameters = new HashMap<String, IKweValue>();
		_mapParameters.put(strKey, iNewValue);

		return true;
	}

	/**
	 * Same rules as the string variant, except that a null instance returns false before any
	 * lookup.
	 */
	public boolean addContextParameterFromInstance(String strKey, IKweInstance iValue, boolean bForceReset) {
		if (iValue == null) {
			_logger.trace("Adding Instance Parameter[{}] Value[null] Force[{}] - not added !", strKey,Boolean.toString(bForceReset)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
		_logger.trace("Adding Instance Parameter[{}] Value[{}] Force[{}]", strKey, iValue.toString(), Boolean.toString(bForceReset)); //$NON-NLS-1$

		// Check if parameter already exists
		IKweValue existingValue = null;
		if (_mapParameters != null)
			existingValue = this._mapParameters.get(strKey);
		if (existingValue != null) {
			if (bForceReset == false) {
				_logger.debug("Parameter already present, not added."); //$NON-NLS-1$
				return false;
			}
		}

		IKweValue iNewValue = KweInterfacesServices.getKweValueFactory().createValueFromInstance(_m1ctx, iValue);
		if (_mapParameters == null)
			_mapParameters = new HashMap<String, IKweValue>();
		_mapParameters.put(strKey, iNewValue);

		return true;
	}

	/**
	 * Reads role, organization and project from a security token built on the context. It is
	 * skipped when there is no context or a role is already set.
	 */
	private void splitContextRole() throws Exception {
		if ((_m1ctx != null) && (_sRole == null)) {
			PLMSecurityToken token = new PLMSecurityToken(_m1ctx);
			_sRole = token.getRoleId();
			_sOrganization = token.getOrganizationId();
			_sProject = token.getProjectId();
		}
	}

	/**
	 * Splits on every occurrence of sep and trims each piece, keeping empty pieces. For example,
	 * split("a, b,,c", ",") gives [a, b, , c], and a string without sep gives a one-element list
	 * holding the trimmed string.
	 */
	public static final List<String> split(String str, String sep) {
		List<String> l = new ArrayList<String>();
		int current = 0;
		int found;
		int sep_len = sep.length();
		found = str.indexOf(sep);
		while (found >= 0) {
			l.add(str.substring(current, found).trim());
			current = found + sep_len;
			found = str.indexOf(sep, current);
		}
		l.add(str.substring(current).trim());
		return l;
	}
}

/*
 * Holds one module-to-branch pair and a sandbox name for MIB operations.
 */
package com.lanvebex.platform.model.implement;

import com.lanvebex.platform.model.itf.IMIBParameters;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MIBParameters implements IMIBParameters
{

	private String _moduleName;
	private String _branchName;
	private String _sandboxName;
	
	public void setMIBParameters (String iModuleName, String iBranchName) {
		_moduleName = iModuleName;
		_branchName = iBranchName;
	}

	@Override
	public Map<String, String> getMIBParameters () {
		// The result always has exactly one entry; before setMIBParameters is called it maps null
		// to null. The map is built fresh on each call and returned read-only.
		Map<String, String> aMap = new HashMap<String, String>();
		aMap.put(_moduleName, _branchName);
		return Collections.unmodifiableMap(aMap);
	}

	public String getSandboxName () {
		return _sandboxName;
	}

	public void setSandboxName (String iSandboxName) {
		_sandboxName = iSandboxName;
	}
	
	@Override
	public String toString()
	{
		return "MIBParameters [_moduleName=" + _moduleName + ", _branchName=" + _branchName + "]";
	}
}

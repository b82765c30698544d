/*
 * Extends IMdParameters with string key-value MIB parameters and a sandbox name, each with a
 * setter and getter.
 */
package com.lanvebex.platform.model.itf;

import java.util.Map;

public interface IMIBParameters extends IMdParameters
{
    void setMIBParameters(String key, String value);
    
    Map<String, String> getMIBParameters();
    
    String getSandboxName();
    
    void setSandboxName(String sandboxName);
  
}

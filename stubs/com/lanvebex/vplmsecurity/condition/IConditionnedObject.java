// Stand-in for the platform's API (not the platform's code): an object as seen by the policy rules: its id and its values
// (type, name, revision, policy, vault, owner, or an attribute name).
package com.lanvebex.vplmsecurity.condition;

public interface IConditionnedObject {
    String getId();
    String getValue(String key);
}
